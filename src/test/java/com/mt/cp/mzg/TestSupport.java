/*
 * Shared helpers for the Robolectric tests: fixture logins written straight into the user
 * singleton, a polling wait that drives the main looper, and queries over a static list of every
 * URL WebViews were asked to load. The list lives in the RecordingWebView shadow and grows across
 * a test until a test clears it, so loaded and lastLoaded see every load since the last clear.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.peltero.cp.base.bean.UserInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Shared test steps: the saved login the login screens would leave, and waiting for the stub server's answers. */
public final class TestSupport {
    /** Users of stubs/server/data.json; user 3 is the one the logout test ends. */
    public static final String USER_1 = "{\"accessToken\":\"token-merchant-1\",\"merchantNo\":\"M1001\",\"parentMerchantNo\":\"P2001\","
            + "\"phoneNumber\":\"13800001001\",\"userPhoto\":\"http://127.0.0.1:18431/static/m1001.png\",\"merchantType\":\"PERSONAL\"}";
    /**
     * Derived from USER_1 by replacing token, merchant number, phone and photo name, so the users
     * differ only in those fields; USER_3 changes token and merchant again but keeps USER_2's
     * phone.
     */
    public static final String USER_2 = USER_1.replace("merchant-1", "merchant-2").replace("M1001", "M1002")
            .replace("13800001001", "13800001002").replace("m1001", "m1002");
    public static final String USER_3 = USER_2.replace("merchant-2", "merchant-3").replace("M1002", "M1003");

    private TestSupport() {
    }

    public static void login(String userJson) {
        UserInstance.get().setUserInfo(userJson);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from a pool thread). */
    public static void await(BooleanSupplier condition) {
        // Deadline of 15 seconds; each 20 ms round idles the main looper so callbacks posted by
        // pool threads get to run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check after the loop, so a condition that came true during the final
        // sleep still passes and a timeout fails with the message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * True once every auth fetch the me tab started is answered: each start fetch pushes auth "" to the me page at
     * once, and its answer pushes the fetched state, so the pushes come in pairs.
     */
    public static boolean meFetchesAnswered() {
        // The prefix stops just before the auth value; the asked filter adds one more escaped
        // quote, so it matches only the empty-auth pushes.
        String push = "javascript:setUserInfo(\"{\\\"auth\\\":\\\"";
        long asked = RecordingWebView.URLS.stream().filter(url -> url.startsWith(push + "\\\"")).count();
        long pushed = RecordingWebView.URLS.stream().filter(url -> url.startsWith(push)).count();
        // Example: two fetches give two empty pushes; four pushes in all means both answered,
        // while three means one is still pending. Zero asked returns false, so a wait can't pass
        // before any fetch has started.
        return asked > 0 && pushed == 2 * asked;
    }

    public static boolean loaded(String prefix) {
        for (String url : RecordingWebView.URLS) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the last match in load order, or null when nothing matches.
     */
    public static String lastLoaded(String prefix) {
        String found = null;
        for (String url : RecordingWebView.URLS) {
            if (url.startsWith(prefix)) {
                found = url;
            }
        }
        return found;
    }

    /** Keeps every address a WebView was asked to load, javascript: calls included. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public static final List<String> URLS = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating to ShadowWebView, which still keeps the last loaded URL
            // and headers that tests read.
            URLS.add(url);
            super.loadUrl(url);
        }
    }
}
