/*
 * Callback for a task that reports completion with a single integer result.
 */
package cn.symenex.dealer.drugdealer.sda;

public interface AsyncTaskResponse {
    void processFinish(int result);
}
