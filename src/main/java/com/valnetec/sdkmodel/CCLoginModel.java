/*
 * Builds and sends the login-side account requests: password, third-party, one-key,
 * verification-code, tourist and sid login, tourist registration, phone binding and
 * verification-code requests. Each static method fills a fresh list of name/value pairs and passes
 * that list to CCDeviceInfo.setDeviceInfo, except TouristCkid. It then wraps the list in a
 * CCSDKHttpPost for a URL from CCHttpURLs and hands it to CCSDKHttpEnginer. Each response callback
 * ignores the status code, runs the raw body through CCResultUtil.parseServerReturn with a
 * result-type constant, and passes the parsed string to the caller's handler. No state is kept
 * between calls; only LoginSid shares flags between a timer and its network callback.
 */
package com.valnetec.sdkmodel;

import android.os.Handler;
import android.os.Looper;

import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdkmodel.http.CCBaseSDKResponseHandler;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.http.CCSDKHttpEnginer;
import com.valnetec.sdkmodel.http.CCSDKHttpPost;
import com.valnetec.sdkmodel.util.CCDeviceInfo;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录模块的Model层
 *
 */
public class CCLoginModel {
    /** 手机登录 **/
    public static final int LTP_PH = 2;
    /** 用户名登录 **/
    public static final int LTP_UN = 1;
    /** 一键登录 **/
    public static final int LTP_AKEY = 3;

    /**
     * 用户名/手机号与密码登录
     *
     */
    public static void LoginPassword(final String id, String pwd, final int ltp,
            final String appid, final CCISDKHttpCallBackHandler handler) {
        // 将传递过来的明文密码转换为密文
        String password = CCHttpURLs.getMd5(pwd);
        // 所有能用得到的参数可以放在paramValuePairs里面
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // The field name depends on ltp: LTP_UN (1) sends the id under "un", while any other
        // value, such as LTP_PH (2), sends it under "ph". Only the getMd5 output is added, so the
        // plain-text pwd argument never goes into the list.
        String name = (ltp == LTP_UN) ? "un" : "ph";
        paramValuePairs.add(new BasicNameValuePair(name, id));// 用户名或手机号
        paramValuePairs.add(new BasicNameValuePair("pwd", password));// 密码
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用id
        // ltp is sent as its decimal string, so LTP_PH gives "2".
        paramValuePairs.add(new BasicNameValuePair("ltp",String.valueOf(ltp)));// 登录途径
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        // setDeviceInfo has already run on this same list before it is wrapped here, so whatever
        // it puts in the list is part of the posted body. Password, third-party, one-key and code
        // login all post to URL.Login and differ only in their pairs, including ltp.
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Login), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        // scode is not read. The result depends only on the body ret, parsed as
                        // IT_LOGIN, and the parsed string rather than ret itself reaches the
                        // caller's handler.
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * 三方登录接口
     *
     */
    public static void LoginThirdAccount(String tuid, String appid, String cid,
            final CCISDKHttpCallBackHandler handler) {
        // tuid 开放平台用户标识
        // tun 开放平台的昵称

        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Third-party login sends no password; the account is given by tuid together with cid and
        // aid.
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用id
        paramValuePairs.add(new BasicNameValuePair("cid", cid));
        // Both tun and un are read from CCChannel.getThreeUn() at send time rather than passed in,
        // so that channel state is what goes into both fields.
        paramValuePairs.add(new BasicNameValuePair("tun", CCChannel.getThreeUn()));// 开放平台的昵称
        paramValuePairs.add(new BasicNameValuePair("tuid", tuid));// 开放平台标识
        paramValuePairs.add(new BasicNameValuePair("un", CCChannel.getThreeUn()));
        // ltp and thd are fixed literals here, taken from neither the constants above nor the
        // arguments.
        paramValuePairs.add(new BasicNameValuePair("ltp", "6"));// 登录途径
        paramValuePairs.add(new BasicNameValuePair("thd", "9"));
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Login), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * 一键登录接口
     *
     */
    public static void LoginAKey(String mid, int ltp, String appid, final CCISDKHttpCallBackHandler handler) {

        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // One-key login identifies the user by the device identifier mid, with no password or
        // code.
        paramValuePairs.add(new BasicNameValuePair("mid", mid));// 设备标识
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // LTP_AKEY + "" turns the constant 3 into the string "3".
        paramValuePairs.add(new BasicNameValuePair("ltp", LTP_AKEY + ""));// 登录状态
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Login), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 验证码登录接口
     *
     */
    public static void LoginCode(String ph, String code, String appid,
            final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Verification-code login sends the code under "ath" in place of a password, and ltp is
        // the fixed literal "8".
        paramValuePairs.add(new BasicNameValuePair("ph",ph));// 手机号
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        paramValuePairs.add(new BasicNameValuePair("ath", code));// 验证码
        paramValuePairs.add(new BasicNameValuePair("ltp", "8"));// 登录状态
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Login), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * 游客ckid接口
     *
     */
    public static void TouristCkid(String appid,
            final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Only the ckid read from the CCDeviceInfo singleton is sent. Unlike every other request
        // in this class, setDeviceInfo is not called, so the list holds exactly this one pair.
        paramValuePairs.add(new BasicNameValuePair("ckid", CCDeviceInfo.getInstance().getCkid()));

        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.TouristCkid), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        // The reply is parsed with IT_LOGIN, the same result type the login calls
                        // use.
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 游客注册接口
     *
     */
    public static void TouristReg(String appid,
            final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Tourist registration posts to its own URL.TouristReg with gt fixed at "1", and sends no
        // user name or password.
        paramValuePairs.add(new BasicNameValuePair("gt", "1"));// 帐号类型:游客:1
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.TouristReg), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 游客模式登录
     *
     */
    public static void TouristLogin(String appid, final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Tourist login posts to URL.TouristLogin, not URL.Login, and sends ltp "5" with only the
        // app id before the device information.
        paramValuePairs.add(new BasicNameValuePair("ltp", "5"));// 登录途径
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.TouristLogin), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 把手机号和用户账户绑定
     * @param phone String 手机号
     * @param ath String 验证码
     * @param uid String 唯一标识
     * @param isGuest boolean true 游客注册/登录，false为普通方式注册登录
     * @param appid String 用来唯一标识游戏
     * @param handler
     */
    public static void BindPhone(String phone, String uid, String ath,
            boolean isGuest, String appid, final CCISDKHttpCallBackHandler handler) {
        // Arguments arrive as phone, uid, ath in that order, matching the pairs added below, so
        // callers must pass the user id before the code.
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        paramValuePairs.add(new BasicNameValuePair("ph", phone));// 手机号
        paramValuePairs.add(new BasicNameValuePair("uid", uid));// 唯一标识
        paramValuePairs.add(new BasicNameValuePair("ath", ath));// 验证码
        // tp is "5" for a guest account and "1" otherwise; for example, isGuest true gives "5".
        paramValuePairs.add(new BasicNameValuePair("tp", isGuest ? "5" : "1"));// 类型
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.BindPhone), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 验证码获取接口
     *
     */
    public static void ProauthpCode(String phone, String appid,
            final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Requests a code for the phone from URL.Proauthp, and the reply is parsed as
        // IT_CAPTCHA_BEFORE_LOGIN.
        paramValuePairs.add(new BasicNameValuePair("ph", phone));// 手机号
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Proauthp), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_CAPTCHA_BEFORE_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * 验证码获取接口
     * @param phone
     * @param appid
     * @param atp
     * @param handler
     */
    public static void ProauthpCode(String phone, String appid,
            String atp, final CCISDKHttpCallBackHandler handler) {
        // Same URL and result type as the two-argument overload, plus one extra atp pair passed
        // through unchanged.
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        paramValuePairs.add(new BasicNameValuePair("ph", phone));// 手机号
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        paramValuePairs.add(new BasicNameValuePair("atp", atp));
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Proauthp), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_CAPTCHA_BEFORE_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * 忘记密码：验证码获取接口，手机号必须是已注册的，且是绑定到账户中的手机号，且未被其他账户绑定 
     *
     */
    public static void ProauthrCode(String phone, String appid,
            final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Sends the same ph and aid pairs as the two-argument ProauthpCode; only the URL
        // (Proauthr) and the parse type (IT_CAPTCHA_AFTER_LOGIN) differ.
        paramValuePairs.add(new BasicNameValuePair("ph", phone));// 手机号
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Proauthr), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_CAPTCHA_AFTER_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * Sid登录
     * @param sid String
     * @param uid String
     * @param coco String
     * @param handler
     */
    // 结果在服务器返回且3秒计时结束后才回调
    public static void LoginSid(String sid, String uid, String coco,
            final CCISDKHttpCallBackHandler handler) {
        // Sends sid, uid and coco, with st fixed at "1", to URL.LoginSid.
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        paramValuePairs.add(new BasicNameValuePair("sid", sid));
        paramValuePairs.add(new BasicNameValuePair("uid", uid));
        paramValuePairs.add(new BasicNameValuePair("coco", coco));
        paramValuePairs.add(new BasicNameValuePair("st", "1"));// 登录途径
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        // These one-element arrays let the anonymous Runnable and the response handler below
        // change the values, because captured locals must be final. The two flags and the saved
        // result are the only state the timer and the network callback share.
        final boolean[] isServerReturned = { false };
        final boolean[] isTimerFinished = { false };
        final String[] modelReturnString = { "" };
        // The timer is posted to the main looper, so its Runnable runs on the main thread 3000 ms
        // after this call.
        Handler timer = new Handler(Looper.getMainLooper());
        timer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Whichever of the two events happens second invokes the handler. A reply at 1 s
                // only stores its result, and the timer at 3 s sees isServerReturned and delivers
                // it. A reply at 5 s finds the timer already done and delivers at once. If the
                // response callback never runs, the handler is never called.
                isTimerFinished[0] = true;
                if (isServerReturned[0]) {
                    handler.onCallBack(modelReturnString[0]);
                }
            }
        }, 3000);

        // The timer is started before the request is sent, so the 3 s wait counts from this call
        // rather than from the reply.
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.LoginSid), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        // The reply is stored even when the timer has not finished, because in
                        // that case the timer's Runnable is what delivers it.
                        isServerReturned[0] = true;
                        modelReturnString[0] = CCResultUtil.parseServerReturn(CCResultUtil.IT_LOGIN_SID, ret);

                        if (isTimerFinished[0]) {
                            handler.onCallBack(modelReturnString[0]);
                        }
                    }
                });
    }

}
