/*
 * Pairs a type code and display name with a COCO_TYPE; makePayment branches on the COCO_TYPE and
 * sends _type as either cardtype or payment_type.
 */
package com.valnetec.sdk.pay.entity;

/** 支付信息 */
public class CCPayType {
	/** 类型 */
	public String _type;
	
	/** 名称  */
	public String _name;
	
	/** 拓展名称*/
	public String _ext;
	
	/** 支付方式 */
	public CCPayConstant.COCO_TYPE _cocoType ;

	public CCPayType(String mtype,String name,CCPayConstant.COCO_TYPE cocotype){
		_type = mtype;
		_name = name;
		_cocoType = cocotype;
	}
	
}
