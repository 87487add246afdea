package com.welderel.redemption.sdk.util;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    public static boolean isNumber(String value) {
        return value != null && NUMBER.matcher(value.trim()).matches();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isValidEmail(String value) {
        return value != null && EMAIL.matcher(value.trim()).matches();
    }

    /**
     * A scanned barcode may carry the voucher code inside a link or a "key=value" payload; the code
     * is the last path segment or query value, trimmed.
     */
    public static String unwrapCouponCode(String scanned) {
        String code = scanned.trim();
        int cut = Math.max(code.lastIndexOf('/'), code.lastIndexOf('='));
        if (cut >= 0 && cut < code.length() - 1) {
            code = code.substring(cut + 1);
        }
        return code.trim();
    }
}
