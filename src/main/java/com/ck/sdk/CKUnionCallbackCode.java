/*
 * Fixed integer status codes for SDK callbacks. Codes 0–15 cover network, init, login, logout, pay
 * and exit outcomes.
 */
package com.ck.sdk;

public class CKUnionCallbackCode {
	public final static int CODE_NO_NETWORK = 0; // 没有网络
	public final static int CODE_INIT_SUCCESS = 1; // 初始化成功
	public final static int CODE_INIT_FAIL = 2; // 初始化失败
	public final static int CODE_UNINIT = 3; // 未初始化
	public final static int CODE_LOGIN_SUCCESS = 4; // 登陆成功
	public final static int CODE_LOGIN_FAIL = 5; // 登陆失败
	public final static int CODE_LOGIN_CANCEL = 6; // 取消登陆
	public final static int CODE_LOGIN_TIMEOUT = 7; // 登陆超时
	public final static int CODE_UNLOGIN = 8; // 未登录
	public final static int CODE_LOGOUT_SUCCESS = 9; // 登出成功
	public final static int CODE_LOGOUT_FAIL = 10; // 登出失败
	
	public final static int CODE_PAY_SUCCESS = 11; // 支付成功
	public final static int CODE_PAY_FAIL = 12; // 支付失败、异常
	public final static int CODE_PAY_CANCEL = 13; // 支付取消
	public final static int CODE_EXIT_SUCCESS = 14; // 用户退出成功
	public final static int CODE_EXIT_FAIL = 15; // 用户退出失败
	/**
	 * Age-verification results use a separate range starting at 1001, so they cannot collide with
	 * the 0–15 codes.
	 */
	public final static int CODE_AGEL_SUCCESS = 1001; // 年龄确定
	public final static int CODE_AGEL_CANCEL = 1002; // 年龄取消
	public final static int CODE_AGEL_FAIL = 1003; // 年龄验证失败
}
