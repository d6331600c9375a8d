/*
 * Sends the account-creation and device requests: user-name, phone and device-identifier
 * registration, phone-and-code validation, fetching a device identifier, and asking for the phone
 * number. All but GetIspPhone fill a name/value list, pass it to CCDeviceInfo.setDeviceInfo and
 * post it with CCSDKHttpPost. GetIspPhone sends a CCHttpGet with no parameters. Each response
 * ignores the status code and passes CCResultUtil.parseServerReturn's result, for its own type
 * constant, to the caller's handler. The three registrations share URL.Regist and differ in their
 * pairs, including tp.
 */
package com.valnetec.sdkmodel;

import com.valnetec.android.http.CCHttpGet;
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
 * 注册方式的Model层
 * 
 *
 */
public class CCRegistModel {

    /**
     * 用用户名注册
     * 
     * @param un String 用户名
     * @param pwd String 密码
     * @param appid String 用来唯一标识游戏
     * @param handler 处理返回的结果
     */
    public static void RegistUnPwd(String un, String pwd, String appid, final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();

        // Only the password goes through getMd5; the user name is sent as given.
        String password = CCHttpURLs.getMd5(pwd);
        
        paramValuePairs.add(new BasicNameValuePair("un", un));// 用户名
        paramValuePairs.add(new BasicNameValuePair("pwd", password));// 密码
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // tp is the one fixed pair that differs among the three calls to URL.Regist: "1" here, "2"
        // in RegistPhone and "3" in RegistMid.
        paramValuePairs.add(new BasicNameValuePair("tp", "1"));// 类型
        //将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Regist), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        // Parsed as IT_REGIST_UN, so the result type follows the method rather
                        // than the URL, which all three registrations share.
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_REGIST_UN, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 用手机号注册
     * @param phone String 手机号
     * @param code String 验证码
     * @param appid String 用来唯一标识游戏
     * @param handler
     */
    public static void RegistPhone(String phone, String code, String appid, final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Phone registration sends the code under "ath" and no password.
        paramValuePairs.add(new BasicNameValuePair("ph", phone));// 手机号
        paramValuePairs.add(new BasicNameValuePair("ath", code));// 验证码
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        paramValuePairs.add(new BasicNameValuePair("tp", "2"));// 类型
        //将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs); 
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Regist), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_REGIST_PH, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 验证手机号和验证码
     * @param phone String 手机号
     * @param code String 验证码
     * @param appid String 用来唯一标识游戏
     * @param handler 处理结果的接口
     */
    public static void ValidationQuery(String phone, String code, String appid, final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Sends the same ph, ath and aid pairs as RegistPhone but without tp, posts them to
        // URL.Validation and parses the reply as IT_VALIDATION.
        paramValuePairs.add(new BasicNameValuePair("ph", phone));// 手机号
        paramValuePairs.add(new BasicNameValuePair("ath", code));// 验证码
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        //将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs); 
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Validation), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_VALIDATION, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 获取MID
     * @param aid String 用来唯一标识游戏
     * @param handler 处理结果的接口
     */
    public static void ObtainMid(String aid, final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Only aid is added before setDeviceInfo, and the reply, parsed as IT_MID, is the string
        // the handler receives.
        paramValuePairs.add(new BasicNameValuePair("aid", aid));// 用来唯一标识游戏
        //将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs); 
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.GetMid), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_MID, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 生成MID用户
     * @param mid String 设备唯一标识
     * @param aid String 应用 ID
     * @param handler 处理结果的接口
     */
    public static void RegistMid(String mid, String aid, final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        // Registers with the caller's mid and no password, with tp fixed at "3"; the reply is
        // parsed as IT_REGIST_MID.
        paramValuePairs.add(new BasicNameValuePair("mid", mid));// 设备唯一标识
        paramValuePairs.add(new BasicNameValuePair("aid", aid));// 应用ID
        paramValuePairs.add(new BasicNameValuePair("tp", "3"));// 用户类型
        //将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs); 
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Regist), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_REGIST_MID, ret);
                        handler.onCallBack(result);
                    }
                });

    }

    /**
     * 运营商获取本机号码
     * @param handler 处理结果的接口
     */
    public static void GetIspPhone(final CCISDKHttpCallBackHandler handler) {

        // Unlike every other method in this class, this sends a CCHttpGet: no pairs are built and
        // setDeviceInfo is not called.
        CCSDKHttpEnginer.sendNetworkRequest(new CCHttpGet(CCHttpURLs.getURL(CCHttpURLs.URL.GetIspPhone)),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        // The body is parsed as IT_ISP, and, as in the other methods, scode is not
                        // read.
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_ISP, ret);
                        handler.onCallBack(result);
                    }
                });
    }

}
