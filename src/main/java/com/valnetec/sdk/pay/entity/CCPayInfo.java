/*
 * Holds one order's parameters for makePayment: amount, product name, description and extension
 * text from the constructor, plus card amount, payment type and order id, which stay empty until
 * their setters run.
 */
package com.valnetec.sdk.pay.entity;

/*** 支付参数信息*/
public class CCPayInfo {
	/** 订单金额 */
	public String _money  ;
	/** 产品名称 */
	public String _name ;
	/** 产品描述 */
	public String _desc ;
	/** 游戏后台拓展信息 */
	public String _ext ;
	/** 充值卡金额 */
	public String _amt = "";
	/** 支付方式 */
	public  String _type = "";
	/** 订单号 */
	public  String _orderid = "";

	public CCPayInfo(String money, String produceName, String description, String strPayExt) {
		_money = money;
		_name = produceName;
		_desc = description;
		_ext = strPayExt;
	}
	
	public void setAmt(String args){
		_amt = args;
	}
	public void setType(String args){
		_type = args;
	}
	public void setOrderId(String args){
		_orderid = args;
	}
}
