package com.peltero.cp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formatting of phone numbers and amounts for display.
 */
public class BizUtil {

    /**
     * "13812345678" → "138****5678"; shorter than 7 as given, null → "".
     */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * The amount with two decimals, "0.00" when empty or not a number.
     */
    public static String getAmount(String amount) {
        if (amount == null || amount.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }
}
