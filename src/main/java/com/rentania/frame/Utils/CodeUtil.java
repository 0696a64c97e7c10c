package com.rentania.frame.Utils;

/**
 * Text helpers for logging.
 */
public class CodeUtil {
    /**
     * Turns \\uXXXX escapes into characters; other text, and null, is returned as it is.
     */
    public static String decodeUnicode(String s) {
        if (s == null || s.indexOf("\\u") < 0) {
            return s;
        }
        int len = s.length();
        StringBuilder sb = new StringBuilder(len);
        int i = 0;
        while (i < len) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < len) {
                if (s.charAt(i + 1) == 'u' && i + 6 <= len) {
                    try {
                        sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 6;
                        continue;
                    } catch (NumberFormatException e) {
                        // not an escape: kept as text
                    }
                }
                // other escapes (\\, \") stay as they are
                sb.append(c).append(s.charAt(i + 1));
                i += 2;
                continue;
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
