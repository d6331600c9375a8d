/*
 * Implements IPay by forwarding each purchase, with the Activity given at construction, to the
 * PlatformSDK singleton.
 */
package com.platform.sdk;

import android.app.Activity;

import com.ck.sdk.CKPayGoods;
import com.ck.sdk.IPay;

public class PlatformPay implements IPay {
    private Activity context;

    public PlatformPay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(CKPayGoods data) {
        PlatformSDK.getInstance().pay(context, data);
    }
}
