/*
 * Sends the two password-change requests: ProPassword sets a new password by uid and device
 * identifier mid, and ProlPassword changes it by uid and sid together with the old password. Each
 * passes its password strings through CCHttpURLs.getMd5, builds name/value pairs, lets
 * CCDeviceInfo.setDeviceInfo process the same list, and posts it through CCSDKHttpEnginer. Each
 * response ignores the status code and hands CCResultUtil.parseServerReturn's output, for that
 * method's own result type, to the caller's handler.
 */
package com.valnetec.sdkmodel;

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
 * 个人设置的Model层
 *
 */
public class CCPersonalSettingsModel {

    /**
     * 忘记密码接口
     * 
     * @param uid
     *            String
     * @param mid
     *            String
     * @param pwd
     *            String
     * @param appid
     *            String 用来唯一标识游戏
     * @param handler
     *            处理返回结果
     */
    public static void ProPassword(String uid, String mid, String pwd,
            String appid, final CCISDKHttpCallBackHandler handler) {

        // Only the getMd5 output is put in the list, and no old password is needed here, unlike in
        // ProlPassword.
        String password = CCHttpURLs.getMd5(pwd);
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        paramValuePairs.add(new BasicNameValuePair("uid", uid));// 唯一标识
        paramValuePairs.add(new BasicNameValuePair("mid", mid));// 设备标识
        paramValuePairs.add(new BasicNameValuePair("pwd", password));// 密码
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        // Posts to URL.Propwd and parses the reply as IT_PWD_BEFORE_LOGIN, whereas ProlPassword
        // uses URL.Prolpwd and IT_PWD_AFTER_LOGIN.
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Propwd), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_PWD_BEFORE_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

    /**
     * 修改密码
     * @param uid String
     * @param sid String
     * @param pwd String
     * @param npwd String
     * @param appid String
     * @param handler
     */
    public static void ProlPassword(String uid, String sid, String pwd,
            String npwd, String appid, final CCISDKHttpCallBackHandler handler) {
        // 将传递过来的明文密码转换为密文
        String password = CCHttpURLs.getMd5(pwd);
        // The old and the new password each go through getMd5 separately before either is added to
        // the list.
        String newPassword = CCHttpURLs.getMd5(npwd);
        // 所有能用得到的参数可以放在paramValuePairs里面
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        paramValuePairs.add(new BasicNameValuePair("uid", uid));// 唯一标识
        // sid goes alongside uid here, where ProPassword sends mid instead.
        paramValuePairs.add(new BasicNameValuePair("sid", sid));
        paramValuePairs.add(new BasicNameValuePair("pwd", password));// 旧密码
        paramValuePairs.add(new BasicNameValuePair("npwd", newPassword));// 新密码
        paramValuePairs.add(new BasicNameValuePair("aid", appid));// 应用ID
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.Prolpwd), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_PWD_AFTER_LOGIN, ret);
                        handler.onCallBack(result);
                    }
                });
    }

}
