/*
 * Shared constants for the payment SDK: the charset used for URL-encoding, payment and card type
 * codes, page tags, result codes and user-facing messages. CCPayModel reads CHARSET_NAME in
 * encodeUri and COCO_TYPE in makePayment, where COCO_SMS_CARD and COCO_GAME_CARD select the
 * prepaid-card request. ERROR_CODE and ERROR_MSG are parallel arrays matched by index, so
 * ERROR_CODE[1] "0004" pairs with ERROR_MSG[1] "APPID错误", and both must keep the same length and
 * order. CARDDENO holds eight rows of face values, each in ascending order.
 */
package com.valnetec.sdk.pay.entity;

public class CCPayConstant {
	/** 网络编码 */
	public static final String CHARSET_NAME = "UTF-8";
	
	/** 可乐币支付 */
	public static final String CC_PAY_COCO = "coco_coin";
	/** 银联支付 */
	public static final String CC_PAY_UNIONPAY = "unionpay_mobile";
	/** 阿里支付 */
	public static final String CC_PAY_ALIPAY = "alipay_mobile";
	/** 微信wap支付 */
	public static final String CC_PAY_WX_WAP = "wx_wap";
	/**
	 * A type code separate from CC_PAY_WX_WAP; the two strings differ, so code that matches one
	 * will not match the other.
	 */
	public static final String CC_PAY_WX_WAP_NEW = "wx_wap_new";
	/** 银联短信支付 */
	public static final String CC_PAY_UNION_PAY = "union_pay_mobile";
	/** 短信卡 */
	public static final String CC_PAY_SMS_C = "smscard";
	
	/** 联通 */
	public static final String CC_PAY_UNICOM_C = "unicom_card";
	/** 移动-神州行 */
	public static final String CC_PAY_TELE_C = "tele_card";
	/** Q币 */
	public static final String CC_PAY_QQ_C = "qq_card";
	/** 网易 */
	public static final String CC_PAY_NETEASE_C = "netease_card";
	/** 搜狐 */
	public static final String CC_PAY_SOUHU_C = "sohu_card";
	/** 盛大 */
	public static final String CC_PAY_SNDA_C = "snda_card";
	/** 久游 */
	public static final String CC_PAY_JIUYOU_C = "jiuyou_card";
	/** 征途 */
	public static final String CC_PAY_ZHENGTU_C = "zhengtu_card";
	/** 天下 */
	public static final String CC_PAY_TIANXIA_C = "tianxia_card";
	/** 天宏*/
	public static final String CC_PAY_TIANHONG_C ="tianhong_card";
	/** 金山 */
	public static final String CC_PAY_EASYOWN_C = "easyown_card";
	/** 纵游 */
	public static final String CC_PAY_ZONGYOU_C = "zongyou_card";
	/** 完美 */
	public static final String CC_PAY_PERFECT_C = "perfect_card";
	/** 骏网 */
	public static final String CC_PAY_JUNNET_C = "junnet_card";
	
	/** 可乐币充值页面-标志 */
	public static final String CC_PAY_VIEW_COCO = "cc_pay_page_coco";
	/** 输入卡充值或钻石充值-标志 */
	public static final String CC_PAY_VIEW_DENO = "cc_pay_page_deno";
	/** 点卡充值-标志 */
	public static final String CC_PAY_VIEW_GAMECARD = "cc_pay_page_game_card";
	/** 输入卡号密码-标志 */
	public static final String CC_PAY_VIEW_INPUT = "cc_pay_page_payinput_num_pw";
	/** 支付失败-标签 */
	public static final String CC_PAY_VIEW_PAYFAILED = "cc_pay_page_payfailed";
	/** 选择支付方式-标签 */
	public static final String CC_PAY_VIEW_SELECT = "cc_pay_page_selectpayment";
	/** 前6支付方式 */
	public static final String CC_PAY_VIEW_SELECT6 = "cc_pay_page_selectpayment6";

	/**
	 * Page tag with the cc_pay_page_ prefix that every CC_PAY_VIEW_* constant shares.
	 */
	public static final String CC_PAY_VIEW_PRIORITY = "cc_pay_page_priority";
	
	/** 错误码 */
	public static final String[] ERROR_CODE = new String[] { "0000", "0004", "0005", "0006", "0007", "0008", "0009" };
	/** 错误信息 */
	public static final String[] ERROR_MSG = new String[] { "获取支付列表成功", "APPID错误", "CHANNELID错误", "USER错误", "APPID不存在", "CHANNELID不存在", "支付列表为空" };

	/** 结果码-成功 */
	public static final String PAY_RESULT_CODE_SUCC = "0";
	/** 结果码-失败 */
	public static final String PAY_RESULT_CODE_FAIL = "1";
	/** 结果码-已提交 */
	public static final String PAY_RESULT_CODE_SUBMIT = "2";
	/** 结果码-取消 */
	public static final String PAY_RESULT_CODE_CANCEL = "-1";
	 

	/** 数据错误 */
	public static final String PAY_ERR_DATA = "数据错误";
	/** 支付方式列表错误 */
	public static final String PAY_ERR_LISTERR = "支付列表错误";
	/** 参数错误 */
	public static final String PAY_ERR_PARAM = "参数错误";
	/** 获取订单错误 */
	public static final String PAY_ERR_WXW_ORDER = "下单失败";
	/** 网络错误信息 */
	public static final String PAY_ERR_NET = "网络或参数错误";
	/** 支付失败 */
	public static final String PAY_MSG_FAIL = "支付失败";
	/** 支付失败 */
	public static final String PAY_MSG_FAIL_NULL = "支付失败,请检查充值卡是否有效";
	/** 支付取消 */
	public static final String PAY_MSG_CANCEL = "用户取消";
	/** 支付成功 */
	public static final String PAY_MSG_SUCC = "支付成功";
	/** 支付提交 */
	public static final String PAY_MSG_SUBMIT = "支付已提交";
	/** 验签失败 */
	public static final String PAY_ERR_SIGNATURE = "验签失败";

	/** 用户未登录 */
	public static final String PAY_ERR_ONLOGIN = "用户未登录";
	
	/** 支付方式 */
	public static enum COCO_TYPE{
		/**
		 * makePayment treats this value and COCO_GAME_CARD alike: payment_type becomes
		 * prepaid_card, and the card number, password and amount are sent.
		 */
		COCO_SMS_CARD, 	/*  短信卡*/
		COCO_GAME_CARD,	/* 游戏点卡  */	
		/**
		 * This value and every later one reach makePayment's else branch, which sends the
		 * CCPayType's own _type string as payment_type.
		 */
		COCO_ALI,		/*  支付宝支付*/
		COCO_WX_WAP,	/* 微信支付  */	
		COCO_UNION,		/*  银联支付*/
		/**
		 * Coin payments go through payCoco, which does not read COCO_TYPE at all.
		 */
		COCO_COIN , 	/* 可乐币支付  */	
		COCO_OTHER,		/*  其他支付*/
	}
	/** 各类卡面额 */
	public static final int[][] CARDDENO = new int[][] { 
		new int[] { 5, 10, 15, 20, 30, 50, 60, 100, 200 },
		new int[] { 5, 10, 15, 18, 20, 25, 30, 50, 60, 68, 100, 120, 180, 208, 250, 300, 468, 500 },
		new int[] { 15, 30, 50, 100 },
		new int[] { 10, 15, 20, 30, 50 },
		new int[] { 5, 10, 30, 50 },
		new int[] { 5, 10, 15, 30, 40, 100 }, 
		new int[] { 10, 20, 30, 50, 100, 200, 300, 500, 1000 }, 
		new int[] { 10, 30, 50, 100, 200, 500 } 
	};

}
