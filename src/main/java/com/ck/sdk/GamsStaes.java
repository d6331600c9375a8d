package com.ck.sdk;

/**
 * Callbacks for SDK state changes shown to the game.
 */
public interface GamsStaes {

	/***初始化SDK成功*/
	public void InitResult(String obj);
	/***登陆成功*/
	public void LoginResultSuccess(String ck_uid);
	/***登陆失败*/
	public void LoginResultFail();
	/***注销登陆状态*/
	public void LogoffResult();
	/***显示悬浮窗口*/
	public void ShowToolBar();
	/***隐藏悬浮窗口*/
	public void HideToolBar();
	/***切换账号*/
	public void SwitchAccount();
	
	
	
}
