/*
 * Sends a real-name registration for a user. The uid, identity number and real name go into a
 * name/value list, and CCDeviceInfo.setDeviceInfo processes that same list. The post to
 * URL.RealnameReg is parsed as IT_REALNAME_REG, and its result string goes to the caller's
 * handler.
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
 * 实名注册的Model层
 *
 */

public class CCRealnameRegModel {

    /**
     * 实名注册接口
     * @param IDCard String 身份证号
     * @param name String 真实姓名
     * @param uid String uid
     * @param handler
     */
    public static void Realnamereg(String IDCard, String name, String uid,
            final CCISDKHttpCallBackHandler handler) {
        ArrayList<NameValuePair> paramValuePairs = new ArrayList<NameValuePair>();
        paramValuePairs.add(new BasicNameValuePair("uid", uid));// 用户唯一标识
        // The identity number is sent under the key "num", and neither it nor the name is hashed
        // or checked before sending.
        paramValuePairs.add(new BasicNameValuePair("num", IDCard));// 身份证件号
        paramValuePairs.add(new BasicNameValuePair("name", name));// 真实名字
        // 将静态信息添加到参数中
        CCDeviceInfo.getInstance().setDeviceInfo(paramValuePairs);
        CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCHttpURLs.getURL(CCHttpURLs.URL.RealnameReg), paramValuePairs),
                new CCBaseSDKResponseHandler() {
                    @Override
                    public void onCallBack(int scode, String ret) {
                        String result = CCResultUtil.parseServerReturn(CCResultUtil.IT_REALNAME_REG, ret);
                        handler.onCallBack(result);
                    }
                });

    }

}
