// Stand-in for PayResult, the app's parser for Alipay payment results (served by no registry).
package cn.symenex.dealer.drugdealer.alipay;

/**
 * Reads an Alipay result string such as "resultStatus={9000};memo={};result={...}".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    /** "9000" means paid; null when the string has no status. */
    public String getResultStatus() {
        return resultStatus;
    }
}
