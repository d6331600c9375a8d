/*
 * Static helpers for the payment module. They read app, channel and user identity from CCSystem,
 * build the merchant ID and timestamp strings, and cache the last pay type used. They also fill
 * {0}/{1} placeholders in text views, and map pay types to drawable names, denomination indices
 * and display names.
 */
package com.valnetec.sdk.pay.util;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdkmodel.util.CCCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CCPayUtils {
	public static String getAppid() {
		return CCSystem.getInstance().getAppId();
	}

	public static String getChannelid() {
		return CCSystem.getInstance().getChannelId();
	}

	public static String getUid() {
		// When no user is logged in the result is "". getThirdUser below returns 0 in the same
		// case.
		return (CCSystem.getInstance().getLoginedUser() == null) ? "" : CCSystem.getInstance().getLoginedUser().getUid();
	}

	public static int getThirdUser() {
		return (CCSystem.getInstance().getLoginedUser() == null) ? 0 : CCSystem.getInstance().getLoginedUser().getThirdUser();
	}

	public static String getMerchantId() {
		// For example, app ID "100" and channel ID "7" give "100_7".
		return getAppid() + "_" + getChannelid();
	}

	public static String getTime() {
		// The result is milliseconds since the epoch, written as a decimal string.
		return System.currentTimeMillis() + "";
	}
	
	/**
	 * 保存支付方式缓存
	 * 
	 * @param type 支付类型
	 * @param name 支付名称
	 */
	public static void savePayCache(Context context, String type, String name) {
		// A single JSON object with pay_type and pay_name is handed to the cache manager's
		// saveCacheUserPayOne.
		JSONObject ojb = new JSONObject();
		try {
			ojb.put("pay_type", type);
			ojb.put("pay_name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CCCacheManager.getInstance(context).saveCacheUserPayOne(ojb);
	}

	/**
	 * 替换text的 {0}... 为相应的值
	 * 
	 * @param source
	 * @param reStr
	 * @param reStr1
	 */
	public static void setTextReplace(TextView source, String reStr, String reStr1) {
		// Every occurrence of each placeholder is replaced. A null argument leaves its placeholder
		// in place, so "Pay {0} for {1}" with "6" and null becomes "Pay 6 for {1}".
		String strr = source.getText().toString();
		if (reStr != null)
			strr = strr.replace("{0}", reStr);
		if (reStr1 != null)
			strr = strr.replace("{1}", reStr1);

		source.setText(strr);
	}

	/**
	 * 替换Button的 {0}... 为相应的值
	 * 
	 * @param button
	 * @param str
	 */
	public static void setButtonReplace(Button button, String str) {
		// Unlike setTextReplace, there is no null check here, and String.replace throws on a null
		// replacement, so str must not be null.
		String strr = button.getText().toString().replace("{0}", str);
		button.setText(strr);
	}

	public static String getIcon(CCPayConstant.COCO_TYPE type) {
		// Each known COCO_TYPE maps to a drawable name, and any other value, including null, gives
		// "".
		return (type == CCPayConstant.COCO_TYPE.COCO_ALI) ? "cc_pay_ali4"
				: ((type == CCPayConstant.COCO_TYPE.COCO_UNION) ? "cc_pay_union4"
						: ((type == CCPayConstant.COCO_TYPE.COCO_COIN) ? "cc_pay_coin4"
								: ((type == CCPayConstant.COCO_TYPE.COCO_GAME_CARD) ? "cc_pay_game4"
										: ((type == CCPayConstant.COCO_TYPE.COCO_SMS_CARD) ? "cc_pay_sms4"
												: ((type == CCPayConstant.COCO_TYPE.COCO_WX_WAP) ? "cc_pay_weichat4" : "")))));
	}

	/**
	 * 根据卡类型来初始化选择哪个下拉面额
	 * 
	 * @param cardType
	 * @return
	 */
	public static int selectDenoIndex(String cardType) {
		// cardType must not be null, because equals is called on it. Listed types map to indices 0
		// to 6, for example CC_PAY_PERFECT_C gives 2, and every other type falls through to 7.
		int ii = 0;
		if (cardType.equals(CCPayConstant.CC_PAY_QQ_C)) {
			ii = 0;
		} else if (cardType.equals(CCPayConstant.CC_PAY_ZHENGTU_C)) {
			ii = 1;
		} else if (cardType.equals(CCPayConstant.CC_PAY_PERFECT_C)) {
			ii = 2;
		} else if (cardType.equals(CCPayConstant.CC_PAY_NETEASE_C)) {
			ii = 3;
		} else if (cardType.equals(CCPayConstant.CC_PAY_JIUYOU_C)) {
			ii = 4;
		} else if (cardType.equals(CCPayConstant.CC_PAY_SOUHU_C)) {
			ii = 5;
		} else if (cardType.equals(CCPayConstant.CC_PAY_SMS_C)) {
			ii = 6;
		} else {
			ii = 7;
		}
		return ii;
	}

	/**
	 * 将支付类型英文字符转换为标准更改
	 * 
	 * @param type
	 */
	public static String type2name(String type) {
		// coco_coin and unknown types give an empty name.
		return type.equals(CCPayConstant.CC_PAY_ALIPAY) ? "支付宝" : (type.equals(CCPayConstant.CC_PAY_UNION_PAY) ? "银行卡" : (type.equals(CCPayConstant.CC_PAY_WX_WAP_NEW) ? "微信"
				: (type.equals(CCPayConstant.CC_PAY_COCO) ? "" : ((type.equals(CCPayConstant.CC_PAY_EASYOWN_C) || type.equals(CCPayConstant.CC_PAY_TELE_C) || type.equals(CCPayConstant.CC_PAY_UNICOM_C) || type
						.equals(CCPayConstant.CC_PAY_SMS_C)) ? "话费卡" : (type.equals(CCPayConstant.CC_PAY_JIUYOU_C) ? "久游卡" : (type.equals(CCPayConstant.CC_PAY_JUNNET_C) ? "骏网卡"
						: (type.equals(CCPayConstant.CC_PAY_NETEASE_C) ? "网易卡" : (type.equals(CCPayConstant.CC_PAY_PERFECT_C) ? "完美卡" : (type.equals(CCPayConstant.CC_PAY_QQ_C) ? "Q币卡"
								: (type.equals(CCPayConstant.CC_PAY_SNDA_C) ? "盛大卡" : (type.equals(CCPayConstant.CC_PAY_SOUHU_C) ? "搜狐卡"
										: (type.equals(CCPayConstant.CC_PAY_TIANHONG_C) ? "天宏一卡通" : (type.equals(CCPayConstant.CC_PAY_TIANXIA_C) ? "天下一卡通"
												: (type.equals(CCPayConstant.CC_PAY_ZHENGTU_C) ? "征途卡" : (type.equals(CCPayConstant.CC_PAY_ZONGYOU_C) ? "纵游一卡通" : "")))))))))))))));
	}
}
