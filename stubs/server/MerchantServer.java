// Stand-in for the merchant REST server, which is outside code that cannot be had: a small working
// replacement serving only the paths the app calls (ApiMethod), in the app's envelope
// {"code","message","data"}. Run: java stubs/server/MerchantServer.java [stubs/server/data.json]
// (JDK 17, no libraries). State lives in memory, loaded from the data file: logout ends a token,
// a modified shop name or intro is what the next query returns, COUNT events are counted per key.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MerchantServer {

    static final String OK = "000000";
    static final String R = "/rest/v1.0/";
    static final List<String> MESSAGE_TYPES = List.of("TRADE", "OP", "PROMOTE");

    interface Api {
        Object call(Map<String, Object> user, Map<String, Object> body);
    }

    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<String, Api> apis = new HashMap<>();
    final Map<String, Map<String, Object>> sessions = new HashMap<>();
    final Map<String, Integer> counts = new LinkedHashMap<>();
    final Map<String, Object> data;
    final String appKey;

    MerchantServer(Map<String, Object> data) {
        this.data = data;
        this.appKey = str(data.get("appKey"));
        for (Object u : list(data.get("users"))) {
            sessions.put(str(map(map(u).get("userInfo")).get("accessToken")), map(u));
        }
        apis.put(R + "mt-merchant/merchant/authMerchantInfo", (u, b) -> u.get("auth"));
        apis.put(R + "mt-merchant/merchant/get-merchant-info", (u, b) -> {
            Map<String, Object> vip = new LinkedHashMap<>(map(u.get("shopVip")));
            vip.put("shopName", map(u.get("shopInfo")).get("shopName"));
            return vip;
        });
        apis.put(R + "mt-merchant/shop/queryShopInfo", (u, b) -> u.get("shopInfo"));
        apis.put(R + "mt-merchant/shop/modifyShopInfo", (u, b) -> {
            String type = str(b.get("type"));
            String value = str(b.get("value")).trim();
            int max = "SHOP_NAME".equals(type) ? 10 : "SHOP_DESC".equals(type) ? 50 : 0;
            if (max == 0) throw new ApiError("400", "不支持的修改类型");
            if (value.isEmpty()) throw new ApiError("400", "修改内容不能为空");
            if (value.codePointCount(0, value.length()) > max) throw new ApiError("400", "修改内容不能超过" + max + "个字");
            map(u.get("shopInfo")).put("SHOP_NAME".equals(type) ? "shopName" : "shopDesc", value);
            return null;
        });
        apis.put(R + "mt-customer/activityInfo/queryActivityList", (u, b) -> u.get("activityList"));
        apis.put(R + "mt-tools/push/query", (u, b) -> {
            String type = str(b.get("type"));
            if (!MESSAGE_TYPES.contains(type)) throw new ApiError("400", "消息类型错误");
            Object messages = map(u.get("messages")).get(type);
            return messages == null ? new ArrayList<>() : messages;
        });
        apis.put(R + "mt-marketing/profit/unsettle/query", (u, b) -> u.get("unsettledProfit"));
        apis.put(R + "mt-marketing/profit/settle/query", (u, b) -> u.get("settledProfit"));
        apis.put(R + "mt-merchant/user/logout", (u, b) -> {
            sessions.values().removeIf(x -> x == u);
            return null;
        });
        apis.put(R + "mt-merchant/version/check", (u, b) -> {
            if (str(b.get("versionName")).isEmpty()) throw new ApiError("400", "缺少版本号");
            return data.get("version");
        });
        apis.put(R + "mt-customer/statisticinfo/createuseractioninfo", (u, b) -> {
            String key = str(b.get("eventKey"));
            if (key.isEmpty()) throw new ApiError("400", "缺少事件");
            int n = counts.merge(key, 1, Integer::sum);
            System.out.println("COUNT " + key + " (" + str(b.get("eventValue")) + ") = " + n);
            return null;
        });
    }

    synchronized Map<String, Object> answer(String method, String path, String key, String authorization, String body) {
        Api api = apis.get(path);
        try {
            if (api == null) throw new ApiError("404", "接口不存在");
            if (!appKey.equals(key)) throw new ApiError("403", "appKey无效");
            if (!"POST".equals(method)) throw new ApiError("400", "请求方式错误");
            String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
            Map<String, Object> user = sessions.get(token);
            if (user == null) throw new ApiError("401", "登录已失效，请重新登录");
            Object parsed;
            try {
                parsed = body.isBlank() ? new LinkedHashMap<String, Object>() : Json.parse(body);
            } catch (IllegalArgumentException e) {
                throw new ApiError("400", "请求参数格式错误");
            }
            if (!(parsed instanceof Map)) throw new ApiError("400", "请求参数格式错误");
            Map<String, Object> params = map(parsed);
            String merchantNo = str(params.get("merchantNo"));
            if (!merchantNo.isEmpty() && !merchantNo.equals(map(user.get("userInfo")).get("merchantNo"))) {
                throw new ApiError("400", "商户号与登录用户不符");
            }
            return envelope(OK, "成功", api.call(user, params));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            Map<String, Object> env = answer(ex.getRequestMethod(), path,
                    ex.getRequestHeaders().getFirst("appKey"), ex.getRequestHeaders().getFirst("Authorization"), body);
            System.out.println(ex.getRequestMethod() + " " + path + " " + body + " -> " + env.get("code"));
            byte[] out = Json.write(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/server/data.json");
        Map<String, Object> data = map(Json.parse(Files.readString(file, StandardCharsets.UTF_8)));
        MerchantServer server = new MerchantServer(data);
        int port = ((Number) data.get("port")).intValue();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("MerchantServer listening on 127.0.0.1:" + port);
        System.out.flush();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        if (!(o instanceof Map)) throw new IllegalStateException("object expected in data: " + o);
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        if (!(o instanceof List)) throw new IllegalStateException("array expected in data: " + o);
        return (List<Object>) o;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Minimal JSON: objects (LinkedHashMap), arrays (ArrayList), strings, Long/Double, Boolean, null. */
    static final class Json {
        final String s;
        int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            j.ws();
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.err();
            return v;
        }

        IllegalArgumentException err() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        void ws() {
            while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++;
        }

        void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw err();
            i++;
        }

        Object value() {
            if (i >= s.length()) throw err();
            switch (s.charAt(i)) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return literal("true", Boolean.TRUE);
                case 'f': return literal("false", Boolean.FALSE);
                case 'n': return literal("null", null);
                default: return number();
            }
        }

        Object literal(String word, Object v) {
            if (!s.startsWith(word, i)) throw err();
            i += word.length();
            return v;
        }

        boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            expect('{');
            if (eat('}')) return m;
            do {
                ws();
                if (i >= s.length() || s.charAt(i) != '"') throw err();
                String k = string();
                if (!eat(':')) throw err();
                ws();
                m.put(k, value());
            } while (eat(','));
            if (!eat('}')) throw err();
            return m;
        }

        List<Object> array() {
            List<Object> l = new ArrayList<>();
            expect('[');
            if (eat(']')) return l;
            do {
                ws();
                l.add(value());
            } while (eat(','));
            if (!eat(']')) throw err();
            return l;
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw err();
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c < 0x20) throw err();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                if (i >= s.length()) throw err();
                char e = s.charAt(i++);
                switch (e) {
                    case '"': case '\\': case '/': b.append(e); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw err();
                        try {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException x) {
                            throw err();
                        }
                        i += 4;
                        break;
                    default: throw err();
                }
            }
        }

        Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            if (!t.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) throw err();
            if (t.matches("-?\\d{1,18}")) return Long.parseLong(t);
            return Double.parseDouble(t);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof String) {
                quote(b, (String) v);
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else {
                b.append(v); // null, Boolean, Long, Double (finite: only parsed numbers reach here)
            }
        }

        static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
