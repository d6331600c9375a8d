/*
 * Game-side receiver for SDK results. CKUnionSDKInterface forwards each of its result methods here
 * with an int state and a message.
 */
package com.ck.sdk;

public interface CKUnionSDKListener {
	/***初始化回调*/
	public void CKUnionSDKInitCallBack(int state,final String spram);
	/***登陆回调*/
	public void CKUnionSDKLoginCallBack(int state, final String sta,final CKEntity user);
	/***支付回调*/
	public void CKUnionSDKPayCallBack(int state,final String spram);
	/***注销回调*/
	public void CKUnionSDKLogoutCallBack(int state,final String spram);
	/***退出游戏回调*/
	public void CKUnionSDKExitgameCallBack(int state,final String spram);
	/***防沉迷处理返回结果*/
	public void CKUnionSDKAgelgameCallBack(int state,final String spram);
	
}
