/*
 * Splits a payment result string into its resultStatus and result values, cutting each from
 * between key={ and the next };.
 */
package com.rentania.frame.Android.alipy;

/** 解析支付结果串 resultStatus={9000};result={...};memo={...}。 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(String raw) {
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
    }

    private static String value(String raw, String key) {
        if (raw == null) {
            return "";
        }
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        start += key.length() + 2;
        // Example: for "resultStatus={9000};result={ok}" and key result, the match is at 20 and
        // start becomes 28. No "};" follows, so the last } at 30 ends the value and "ok" is
        // returned.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
