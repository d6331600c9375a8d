/*
 * Stand-in for the Alipay app's payment client (billing: it takes no money). It takes the order
 * string the pay server made and answers as a user who leaves the payment: resultStatus 6001
 * (cancelled), or 4000 (failed) for an empty order. Only a test's own call (paid = true) makes it
 * answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        // Unlike Alipay's client, this sets no result or memo.
        result.put("resultStatus", orderInfo == null || orderInfo.isEmpty() ? "4000" : paid ? "9000" : "6001");
        return result;
    }
}
