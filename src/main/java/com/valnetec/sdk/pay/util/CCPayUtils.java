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
		// With no logged-in user this gives an empty uid rather than null.
		return (CCSystem.getInstance().getLoginedUser() == null) ? "" : CCSystem.getInstance().getLoginedUser().getUid();
	}

	public static int getThirdUser() {
		return (CCSystem.getInstance().getLoginedUser() == null) ? 0 : CCSystem.getInstance().getLoginedUser().getThirdUser();
	}

	public static String getMerchantId() {
		// The merchant id joins app id and channel id with "_", e.g. app "10" and channel "3" give
		// "10_3".
		return getAppid() + "_" + getChannelid();
	}

	public static String getTime() {
		// Milliseconds since the epoch, as a decimal string.
		String temp = System.currentTimeMillis() + "";
		return temp;
	}
	
	/**
	 * 保存支付方式缓存
	 * 
	 * @param type 支付类型
	 * @param name 支付名称
	 */
	public static void savePayCache(Context context, String type, String name) {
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
		// Unlike setTextReplace, a null str is not skipped here.
		String strr = button.getText().toString().replace("{0}", str);
		button.setText(strr);
	}

	public static String getIcon(CCPayConstant.COCO_TYPE type) {
		// A type with no icon gives an empty name, which resolves to no drawable.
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
		int ii = 0;
		// Each card type maps to a fixed position in the denomination list, so reordering that
		// list breaks this mapping; unknown types go to 7. A null cardType throws.
		if (cardType.equals("qq_card")) {
			ii = 0;
		} else if (cardType.equals("zhengtu_card")) {
			ii = 1;
		} else if (cardType.equals("perfect_card")) {
			ii = 2;
		} else if (cardType.equals("netease_card")) {
			ii = 3;
		} else if (cardType.equals("jiuyou_card")) {
			ii = 4;
		} else if (cardType.equals("sohu_card")) {
			ii = 5;
		} else if (cardType.equals("smscard")) {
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
		return type.equals("alipay_mobile") ? "支付宝" : (type.equals("union_pay_mobile") ? "银行卡" : (type.equals("wx_wap_new") ? "微信"
				: (type.equals("coco_coin") ? "" : ((type.equals("easyown_card") || type.equals("tele_card") || type.equals("unicom_card") || type
						.equals("smscard")) ? "话费卡" : (type.equals("jiuyou_card") ? "久游卡" : (type.equals("junnet_card") ? "骏网卡"
						: (type.equals("netease_card") ? "网易卡" : (type.equals("perfect_card") ? "完美卡" : (type.equals("qq_card") ? "Q币卡"
								: (type.equals("snda_card") ? "盛大卡" : (type.equals("sohu_card") ? "搜狐卡"
										: (type.equals("tianhong_card") ? "天宏一卡通" : (type.equals("tianxia_card") ? "天下一卡通"
												: (type.equals("zhengtu_card") ? "征途卡" : (type.equals("zongyou_card") ? "纵游一卡通" : "")))))))))))))));
	}
}
