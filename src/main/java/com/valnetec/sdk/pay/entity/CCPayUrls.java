/*
 * Endpoints that CCPayModel posts to: payment list, order creation, success-order push, coin
 * payment and WeChat result query, one constant per request method.
 */
package com.valnetec.sdk.pay.entity;

public class CCPayUrls {
	/** 获取支付列表URL */
	public static final String URL_GETPAYLIST = "http://gateway.example/p/gp";
	/** 获取支付订单URL */
	public static final String URL_MAKEPAYENT = "https://billing.example/billing/services/?method=billing.makePayment";
	/** 推送订单成功URL */
	public static final String URL_ORDERPUSH = "http://orders.example/billing/submit-order-state";
	/** 可乐币支付URL */
	public static final String URL_PAYCOCO = "http://gateway.example/p/r";
	
	/** 微信查询支付结果URL */
	public static final String URL_QUERYWXRESULT = "http://gateway.example/p/gwxos";
	
	
}
