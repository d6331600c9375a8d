/*
 * Stand-in for the UnionPay payment plug-in (billing: it takes no money). startPay opens it for a
 * result with the order's transaction number; it answers at once as a user who backs out of the
 * payment: pay_result "cancel", or "fail" without a transaction number. Only a test's own call
 * (paid = true) makes it answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final int REQUEST_CODE = 10;
    public static volatile boolean paid;

    public static void startPay(Activity activity, String tn) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        String result = tn == null || tn.isEmpty() ? "fail" : paid ? "success" : "cancel";
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
