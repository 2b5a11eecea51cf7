// Stand-in for Alipay's PayResult helper: splits the SDK's answer
// "resultStatus={..};memo={..};result={..}" into its parts.
package com.alipay.sdk.pay;

/**
 * The memo part is dropped here, unlike Alipay's PayResult, which returns it from getMemo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
