/*
 * Collects one HTTP request for RequestTask: the URL, method, header map, an Apache HttpClient
 * body entity from form pairs, text or bytes, and a callback. execute first fills the headers from
 * the union SDK's device, game and account info, then gives this object to a new RequestTask and
 * starts it.
 */
package com.tools.libproject.network;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

public class NetworkManager {
    public String url;
    /**
     * Filled by setHeader on each execute. put overwrites by name, so a caller's header with one
     * of these names is replaced.
     */
    public Map<String, String> headers = new HashMap<String, String>();
    /**
     * The last setEntity call wins. It stays null if none was called or if encoding failed.
     */
    public HttpEntity entity;
    public ICallback callback;
    NetworkMode requestMethod;
    public static final String ENCODING = "UTF-8";//默认编码都为UTF-8
    /**
     * Replaced on every execute, so only the most recent task is referenced.
     */
    private RequestTask task;

    public NetworkManager(String url, NetworkMode method) {
        this.url = url;
        this.requestMethod = method;
    }


    /**
     * 根据参数转换结果
     *
     * @param forms
     */
    public void setEntity(ArrayList<NameValuePair> forms) {
        try {
            // UTF-8 is always supported in Java, so this catch is not reached. On failure the
            // previous entity would stay.
            entity = new UrlEncodedFormEntity(forms, ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据postcontent发送给服务器，默认使用utf-8编码
     *
     * @param postContent
     */
    public void setEntity(String postContent) {
        try {
            // Any failure is only printed, leaving the previous entity in place.
            entity = new StringEntity(postContent, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEntity(byte[] bytes) {
        // The bytes are sent as given, with no charset conversion.
        entity = new ByteArrayEntity(bytes);
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * 设置http请求头信息
     */
    public void setHeader() {
        // Most values come from the static CKUnionSDK.infoEntity and are read fresh on each call.
        headers.put("phoneManufacturer", CKUnionSDK.infoEntity.getPhoneManufacturer());
        headers.put("device", CKUnionSDK.infoEntity.getDevice());
        headers.put("OS", CKUnionSDK.infoEntity.getOS());
        headers.put("terminal_resolution", CKUnionSDK.infoEntity.getTerminal_resolution());
        headers.put("memory", CKUnionSDK.infoEntity.getMemory());
        headers.put("idlememory", CKUnionSDK.infoEntity.getIdle_memory());
        headers.put("cpunumber", CKUnionSDK.infoEntity.getCpu_number());
        headers.put("cpumain", CKUnionSDK.infoEntity.getCpu_main());
        headers.put("cputype", CKUnionSDK.infoEntity.getCpu_type());
        headers.put("MAC", CKUnionSDK.infoEntity.getMAC());
        headers.put("androidId", CKUnionSDK.infoEntity.getAndroid_id());
        headers.put("unionid", CKUnionSDK.infoEntity.getUnion_id());
        headers.put("gameid", CKUnionSDKInterface.getInstance().getGameID());
        headers.put("channelid", CKUnionSDKInterface.getInstance().getCurrChannel());
        headers.put("sdkversion", CKUnionSDK.SDKVERSION);
        headers.put("gameversion", CKUnionSDK.infoEntity.getGame_version());
        headers.put("logintime", CKUnionSDK.infoEntity.getLogin_time());
        // uid is "" while CKUnionSDK.entity is null, for example before a user exists.
        headers.put("uid", CKUnionSDK.entity == null ? "" : CKUnionSDK.entity.getUser_id());
    }

    /**
     * 执行http请求
     */
    public void execute() {
        // Headers are rebuilt before each request, so values like uid and logintime reflect the
        // current state.
        setHeader();
        task = new RequestTask(this);
        task.execute();
    }

    /**
     * 请求类型的枚举
     */
    public enum NetworkMode {
        GET,
        POST,
        DELETE,
        PUT
    }
}
