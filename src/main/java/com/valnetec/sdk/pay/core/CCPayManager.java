/*
 * Takes a payment request from validation to the first payment screen. Pay checks the arguments
 * and the login. getPayList fetches the server pay list, verifies its signature, stores the coin
 * balance and rebuilds CCPayListManager. selectPayView then picks a view: coin payment when the
 * balance covers the amount, else the previously used method when the cache still applies, else a
 * selection view sized by goSelectPayment. Context, order info, callback, balance and cached
 * choice all live in fields of a lazily created singleton, so Pay must run before anything reads
 * _payInfo, and each new Pay overwrites the previous request.
 */
package com.valnetec.sdk.pay.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.CCPayCallback;
import com.valnetec.sdk.pay.channel.CCAli;
import com.valnetec.sdk.pay.channel.CCAliCallback;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayConstant.COCO_TYPE;
import com.valnetec.sdk.pay.entity.CCPayInfo;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CCPayManager {
    private static final String TAG = "CCPayManager";
    private static CCPayManager instance = null;
    public Context _context = null;

    private CCPayInfo _payInfo = null;
    private CCPayCallback _callback = null;
    /**
     * Only getCache sets this, and nothing here resets it to false, so once true it stays true for
     * later requests on this instance.
     */
    private boolean _isPayCache = false;

    private CCPayType _payCache = null;
    /**
     * The coin balance as whole-number text, taken from the pay-list response with any fractional
     * part cut off.
     */
    private String _cococoin = null;
    private String list_error_msg = null;

    public static synchronized CCPayManager getInstance() {
        if (instance == null) {
            instance = new CCPayManager();
        }
        return instance;
    }

    private CCPayManager() {
    }

    /**
     * The callback, context and order info are stored before validation, so even a rejected call
     * replaces the previous request's state. Failures are reported through
     * CCPayResult.payCallbackFail.
     */
    public void Pay(final Context context, String money, String name, String desc, String ext, CCPayCallback callback) {
        CCLog.d("pay run on thread: " + Thread.currentThread().getName());

        _callback = callback;
        _context = context;
        _payInfo = new CCPayInfo(money, name, desc, ext);

        if (checkPayParam(money, name, desc, ext)) {
            // A null or empty uid means no user is logged in; the list is fetched only after both
            // checks pass.
            if (CCPayUtils.getUid() == null || CCPayUtils.getUid().equals("")) {
                CCPayResult.payCallbackFail(CCPayConstant.PAY_ERR_ONLOGIN);
            } else {
                getPayList();
            }
        } else {
            CCPayResult.payCallbackFail(CCPayConstant.PAY_ERR_PARAM);
        }

    }

    private void getPayList() {
        CCPayModel.getPayList(new CCISDKHttpCallBackHandler() {
            @Override
            public void onCallBack(String result) {
                CCLog.d(TAG + result);
                // A missing key or malformed JSON here, including a missing sign, coins or
                // pay_list, ends in PAY_ERR_LISTERR.
                try {
                    JSONObject listdata = new JSONObject(result);
                    String code = listdata.get("code").toString();
                    // For any other code, isListsucc has already reported the failure, so nothing
                    // more happens here.
                    if (isListsucc(code)) {
                        if (CCPayModel.rsaSignatureVerification(listdata.getString("sign"))) {

                            String coco = listdata.get("coins").toString();
                            // The decimal part is cut off as text, so "12.50" becomes "12" and
                            // getCocoPay can parse it with Integer.parseInt.
                            int index = coco.indexOf(".");
                            if (index != -1) {
                                _cococoin = coco.substring(0, index);
                            } else {
                                _cococoin = listdata.get("coins").toString();
                            }
                            CCLog.d(TAG + "创建支付列表");
                            // The old list manager is discarded so the instance returned by the
                            // next getInstance() has no leftover Alipay, UnionPay, coin or WX
                            // entries.
                            CCPayListManager.getInstance().clean();

                            CCPayListManager.getInstance().makeAllList(listdata.get("pay_list").toString());
                            selectPayView();
                        } else {
                            CCPayResult.payCallbackFail("验签失败");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CCPayResult.payCallbackFail(CCPayConstant.PAY_ERR_LISTERR);
                }
            }
        }, _context);
    }

    /**
     * Coin payment wins whenever the balance covers the amount, even over a cached choice;
     * getCache is consulted only when it does not.
     */
    private void selectPayView() {
        if (getCocoPay()) {
            go(CCPayConstant.CC_PAY_VIEW_COCO, null);
        } else if (getCache()) {
            CCLog.d(TAG + "优先上次支付");
            COCO_TYPE cocotype = _payCache._cocoType;
            if (cocotype == COCO_TYPE.COCO_COIN) {
                go(CCPayConstant.CC_PAY_VIEW_COCO, null);
            } else {
                go(CCPayConstant.CC_PAY_VIEW_PRIORITY, null);
            }

        } else if (getAli()) {
            CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_ALIPAY);
            CCAli ccAli = new CCAli(getInstance().getContext());
            ccAli.ccAli_Pay(new CCAliCallback() {
                @Override
                public void onAliCallback(String result) {
                    if (result.equals("6001")) {
                        goSelectPayment();
                    } else if (result.equals("9000")) {
                        CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUCC);
                    } else {
                        getInstance().goPayFail(CCPayConstant.PAY_MSG_FAIL);
                    }
                    Log.d("hwr", "onAliCallback: " + result);
                }
            });
            CCAnalyse.onEvent("SALI" + getInstance().getPayInfo()._orderid, null, false);
        } else {
            goSelectPayment();
        }
    }

    public void go(String view, Bundle param) {
        CCActivity.to(view, param);
    }

    /**
     * Counts the offered categories, leaving out SMS cards when the amount is above 1000 and game
     * cards when it is above 500, and picks the larger layout when more than four remain. For
     * example, with six categories and an amount of 800 only game cards drop out, 5 > 4, so the
     * view is CC_PAY_VIEW_SELECT6. At 1200 both drop out, leaving 4, so the view is
     * CC_PAY_VIEW_SELECT.
     */
    public void goSelectPayment() {
        ArrayList<COCO_TYPE> paytype=CCPayListManager.getInstance().getCocoType();
        int size= paytype.size();
        // checkPayParam lets only amounts of up to 9 digits through, so the amount fits in an int.
        int money=Integer.parseInt(getInstance().getPayInfo()._money);
        for(int i=0;i<paytype.size();i++){
            COCO_TYPE type=paytype.get(i);
            if(type== COCO_TYPE.COCO_SMS_CARD){
                if(money>1000){
                    size--;
                }
            }else if(type== COCO_TYPE.COCO_GAME_CARD){
                if(money>500){
                    size--;
                }
            }

        }

        if(size>4){
            go(CCPayConstant.CC_PAY_VIEW_SELECT6, null);
        }else {
            go(CCPayConstant.CC_PAY_VIEW_SELECT, null);
        }

    }

    /**
     * The message reaches the failure view in the Bundle under the key "msg".
     */
    public void goPayFail(String msg) {
        Bundle b = new Bundle();
        b.putString("msg", msg);
        go(CCPayConstant.CC_PAY_VIEW_PAYFAILED, b);
    }

    /**
     * Restores the last used payment method only if it is still usable. The type must be known, a
     * coin choice needs a sufficient balance, a card choice needs an amount no larger than the
     * last entry of that card's denomination table, and the type must appear in the current pay
     * list. If pay_type cannot be read, type stays null, the list search is skipped and false is
     * returned.
     */
    private boolean getCache() {
        JSONObject cache = CCCacheManager.getInstance(_context).readPayCache();
        if (cache != null) {
            CCLog.d(TAG + cache.toString());
            String type = null;
            String name = null;
            COCO_TYPE cocotype = null;
            try {
                type = cache.getString("pay_type");
                name = cache.getString("pay_name");
                cocotype = CCPayListManager.getInstance().type2coco(type);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (cocotype == COCO_TYPE.COCO_OTHER) {
                return false;
            }

            if (cocotype == COCO_TYPE.COCO_COIN) {
                if (!getCocoPay()) {
                    CCLog.d(TAG + "get cache false 1");
                    return false;
                }
            }
            if (cocotype == COCO_TYPE.COCO_SMS_CARD || cocotype == COCO_TYPE.COCO_GAME_CARD) {
                int[] deno = CCPayConstant.CARDDENO[CCPayUtils.selectDenoIndex(type)];
                int moeny = Integer.parseInt(_payInfo._money);
                if (moeny > deno[deno.length - 1]) {
                    CCLog.d(TAG + "get cache false 2");
                    return false;
                }
            }

            // SMS-card entries sit in this array as CC_PAY_SMS_C, so a cached carrier-specific SMS
            // type matches only if it equals that constant.
            String[] alltype = CCPayListManager.getInstance().getAllType();
            if (type != null) {
                for (int i = 0; i < alltype.length; i++) {
                    if (alltype[i] != null && alltype[i].equals(type)) {
                        _payCache = new CCPayType(type, name, cocotype);
                        _isPayCache = true;
                        CCLog.d(TAG + "get cache true");
                        return true;
                    }
                }
            }
        }
        CCLog.d(TAG + "get cache false");
        return false;
    }


    /**
     * Returns true only when the truncated balance is non-zero, the current pay list has a coin
     * entry, and the balance is at least the amount. For example, balance "12" with amount "10"
     * gives true, while amount "15" gives false. Pay must have set _payInfo before this runs.
     */
    public boolean getCocoPay() {

        if (_cococoin != null && !"0".equals(_cococoin)) {
            int coco = Integer.parseInt(_cococoin);
            int money = Integer.parseInt(_payInfo._money);
            if (CCPayListManager.getInstance().getCoco() != null && coco >= money) {
                return true;
            }
        }
        return false;
    }

    private boolean getAli() {
        return false;
    }

    public CCPayInfo getPayInfo() {
        return _payInfo;
    }

    private boolean checkPayParam(String money, String name, String desc, String ext) {
        // Rejects an empty or "0" amount, any null field, amounts longer than 9 characters and
        // amounts with anything but digits; desc and ext may be empty strings.
        return (money == null || "".equals(money) || "0".equals(money) || name == null || (desc == null) || (ext == null) || (money.length() > 9) || !money.matches("[0-9]+")) ? false : true;
    }

    /**
     * The first ERROR_CODE entry is the success code; any other code is reported as a failure
     * here, so the caller only has to handle success.
     */
    private boolean isListsucc(String code) {
        boolean succ = false;
        if (code.equals(CCPayConstant.ERROR_CODE[0])) {
            succ = true;
        } else {
            CCPayResult.payCallbackFail(getListFailMsg(code));
        }
        return succ;
    }

    /**
     * ERROR_CODE and ERROR_MSG are parallel arrays matched by index; a code not in the table falls
     * back to PAY_ERR_LISTERR.
     */
    private String getListFailMsg(String code) {
        for (int i = 0; i < CCPayConstant.ERROR_CODE.length; i++) {
            if (CCPayConstant.ERROR_CODE[i].equals(code)) {
                return CCPayConstant.ERROR_MSG[i];
            }
        }
        return CCPayConstant.PAY_ERR_LISTERR;
    }

    /**
     * Holds the choice from the last getCache call that found one, and stays null until then.
     */
    public CCPayType getCacheType() {
        return _payCache;
    }

    public Context getContext() {
        return _context;
    }

    public String getCocoCoins() {
        return _cococoin;
    }

    public CCPayCallback getCallBack() {
        return _callback;
    }

    public boolean isPayCache() {
        return _isPayCache;
    }
}
