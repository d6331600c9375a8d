/*
 * Builds and posts the payment requests: payment list, coin payment, order creation, success-order
 * push and WeChat result query. Each one serializes its parameters, Base64-encodes them, scrambles
 * the text with ckEncode and posts it through CCSDKHttpEnginer. List and order replies go back
 * through ckEncode, which is its own inverse, and then through Base64 before reaching the caller's
 * handler. getRandStr stores every string it makes in the static randstr, and
 * rsaSignatureVerification checks a signature over whatever randstr holds. Verification must
 * therefore run after the request whose string was signed and before any later call to getPayList,
 * makePayment or queryWXPayResult.
 */
package com.valnetec.sdk.pay.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdk.pay.channel.CCWeChat;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConfig;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayInfo;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.pay.entity.CCPayUrls;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.http.CCBaseSDKResponseHandler;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.http.CCSDKHttpEnginer;
import com.valnetec.sdkmodel.http.CCSDKHttpPost;
import com.valnetec.sdkmodel.util.CCBase64;
import com.valnetec.sdkmodel.util.CCDateStatistical;
import com.valnetec.sdkmodel.util.CCMD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/*** 支付数据数据传输层 */
public class CCPayModel {
	/**
	 * Prefix for the log lines that makePayment and succOrder write.
	 */
	public static final String TAG = "CCPayModel";
	/**
	 * The last string getRandStr made; every request shares it, and rsaSignatureVerification reads
	 * it as the signed data. It starts empty until the first getRandStr call.
	 */
	public static String randstr = "";
	/**
	 * One generator, reused for every digit that getRandStr produces.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/** 获取支付方式列表 */
	public static void getPayList(final CCISDKHttpCallBackHandler handler, Context context) {
		
		// The dialog stays up until the response callback dismisses it, on success and on failure.
		CCDialogUtil.loadingPay("加载支付方式...");
		
		// The fields returned by CCDateStatistical.Statistical are sent together with the ones
		// added below.
		JSONObject basedata = CCDateStatistical.Statistical(context);
		try {
			// payCoco and queryWXPayResult send this same "5" entry.
			basedata.put("5", "1.2.7b");
			basedata.put("app_id", encodeUri(CCPayUtils.getAppid()));// 是
			basedata.put("channel_id", encodeUri(CCPayUtils.getChannelid()));// 是
			// Overwrites randstr, which rsaSignatureVerification reads later.
			basedata.put("rndstr", getRandStr());// 否
			basedata.put("user_id", encodeUri(CCPayUtils.getUid()));
			
			// Adds the keys 67, 68 and 69, each only when its channel value is non-empty.
			addSubChannel(basedata);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		CCLog.i("basedata = " + basedata);
		String param = CCBase64.encode(basedata.toString().getBytes());
		param = ckEncode(param);
		JSONObject data = new JSONObject();
		try {
			data.put("data", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCPayUrls.URL_GETPAYLIST, data), new CCBaseSDKResponseHandler() {

			@Override
			public void onCallBack(int scode, String response) {
				// Dismissed before scode is checked, so the dialog closes on every outcome.
				CCDialogUtil.loadingDismiss();
				// A nonzero scode reports a network error through CCPayResult, and the caller's
				// handler is not called.
				if (scode != 0) {
					CCPayResult.payCallbackFail(CCPayConstant.PAY_ERR_NET);
				} else {
					CCLog.d("get pay list return code=" + response);
					
					// The reply is undone in the reverse order of the request: first swapped back
					// with ckEncode, then Base64-decoded.
					String s = CCPayModel.ckEncode(response);
					//base64解码
					String decoded = new String(CCBase64.decode(s));
					CCLog.d("get pay list return decode=" + decoded);
					handler.onCallBack(decoded);
				}
			}
			
		});
	}

	/** 可乐币支付 */
	public static void payCoco(String money, String ext, final CCISDKHttpCallBackHandler handler) {
		CCDialogUtil.loading("支付中...");

		// The order of this array fixes the slots used below (keys[18] is "99", keys[19] to
		// keys[21] are "67" to "69") and the order of the pairs in the final query string.
		String[] keys = new String[] { "4", "5", "6", "7", "9", "24", "26", "28", "29", "30", "31", "32", "time", "47", "48", "49", "50", "52", "99", "67", "68", "69" };

		// The JSON is assembled by hand, so the MD5 covers this exact text. money and the channel
		// strings go in unescaped and must hold no quote or backslash for the text to parse.
		String strParam = "{";
		strParam += "\"" + keys[0] + "\":\"" + "xxxxx" + "\",";
		strParam += "\"" + keys[1] + "\":\"" + "1.2.7b" + "\",";
		strParam += "\"" + keys[2] + "\":\"" + "0" + "\",";
		strParam += "\"" + keys[3] + "\":\"" + encodeUri(CCPayUtils.getAppid()) + "\",";
		strParam += "\"" + keys[4] + "\":\"" + encodeUri(CCPayUtils.getChannelid()) + "\",";
		strParam += "\"" + keys[5] + "\":\"" + encodeUri(ext) + "\",";
		strParam += "\"" + keys[6] + "\":\"" + "xxxxx" + "\",";
		strParam += "\"" + keys[7] + "\":\"" + encodeUri(CCPayUtils.getUid()) + "\",";
		strParam += "\"" + keys[8] + "\":\"" + money + "\",";
		strParam += "\"" + keys[9] + "\":\"" + "1" + "\",";
		strParam += "\"" + keys[10] + "\":\"" + "1" + "\",";
		strParam += "\"" + keys[11] + "\":\"" + "1" + "\",";
		strParam += "\"" + keys[12] + "\":\"" + CCPayUtils.getTime() + "\",";
		strParam += "\"" + keys[13] + "\":\"" + "xxxxx" + "\",";
		strParam += "\"" + keys[14] + "\":\"" + "xxxxx" + "\",";
		strParam += "\"" + keys[15] + "\":\"" + "xxxxx" + "\",";
		strParam += "\"" + keys[16] + "\":\"" + "xxxxx" + "\",";
		strParam += "\"" + keys[17] + "\":\"" + "xxxxx" + "\",";
		
		// keys[18] is skipped here because it is added after the digest. Each of the three channel
		// entries is included only when non-empty.
		if (!TextUtils.isEmpty(CCChannel.getSubChannel())) {
			strParam += "\"" + keys[19] + "\":\"" + CCChannel.getSubChannel() + "\",";			
		}
		if (!TextUtils.isEmpty(CCChannel.getAdditional())) {
			strParam += "\"" + keys[20] + "\":\"" + CCChannel.getAdditional() + "\",";			
		}
		if (!TextUtils.isEmpty(CCChannel.getTAG())) {
			strParam += "\"" + keys[21] + "\":\"" + CCChannel.getTAG() + "\",";			
		}
		
		// Drops the trailing comma left by the last appended entry.
		strParam = strParam.substring(0, strParam.length() - 1);
		strParam += "}";

		// A digest of the exact text above, so any change to entry order or spacing changes it.
		String sCoco = CCMD5.getMessageDigest(strParam.getBytes());
		JSONObject data = null;
		try {
			data = new JSONObject(strParam);
			// The digest is stored under "99" after parsing, so it is not part of the text it
			// covers.
			data.put(keys[18], sCoco);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String payInfo = "";

		// Emits key=value& pairs in keys order; a key absent from data, such as an empty 67,
		// throws JSONException and is skipped. The result keeps a trailing &.
		for (int i = 0; i < keys.length; i++) {
			try {
				payInfo += keys[i] + "=" + data.getString(keys[i]) + "&";
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		String param = "";
		if (!"".equals(payInfo))
			param = CCBase64.encode(payInfo.getBytes());
		
		param = ckEncode(param);
		JSONObject parpams = new JSONObject();
		try {
			parpams.put("data", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCPayUrls.URL_PAYCOCO, parpams), new CCBaseSDKResponseHandler() {

			@Override
			public void onCallBack(int scode, String response) {
				CCDialogUtil.loadingDismiss();
				if (scode != 0) {
					// Failure goes to CCPayManager.goPayFail, unlike getPayList, which reports
					// through CCPayResult.
					CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_ERR_NET);
				} else {
					CCLog.d("pay coco return decode=" + response);
					// The coin reply is handed over as received, without the ckEncode and Base64
					// step used for the list and order replies.
					handler.onCallBack(response);
				}
			}
		});

	}

	/**
	 * 获取订单
	 * 
	 * @param info
	 *            支付参数{@link CCPayInfo}
	 * @param billingtype
	 *            支付类型{@link CCPayType}
	 * @param cardNum
	 *            点卡序列号
	 * @param cardPwd
	 *            点卡密码
	 * @param handler
	 */
	public static void makePayment(CCPayInfo info, CCPayType billingtype, String cardNum, String cardPwd, final CCISDKHttpCallBackHandler handler) {

		CCDialogUtil.loading("获取订单中");

		// The outer envelope is sent as plain fields; only the inner param object is encoded and
		// scrambled into its data entry.
		JSONObject basedata = new JSONObject();
		try {
			basedata.put("v", "4");
			basedata.put("encrypt", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject param = new JSONObject();
		try {
			param.put("v", "4");
			param.put("method", encodeUri("billing.makePayment"));// 是
			param.put("includeReceipt", "1");// 否
			param.put("product_id", encodeUri(""));// 否
			// 是，商户号
			param.put("merchant_id", encodeUri(CCPayUtils.getMerchantId()));
			// 是，游戏的用户在用户中心注册的用户id
			param.put("user_id", encodeUri(CCPayUtils.getUid()));
			// 否，第三方用户标志
			param.put("is_third_user", encodeUri(CCPayUtils.getThirdUser()+""));
			// 是，商品名称
			param.put("subject", encodeUri(info._name));
			// 是，商品描述
			param.put("body", encodeUri(info._desc));
			// 是，订单金额
			param.put("total_fee", encodeUri(info._money));
			// 否，扩展信息1
			param.put("expand_info_01", info._ext);
			// 否，扩展信息2，不可用
			param.put("expand_info_02", "");
			// 否，扩展信息3，不可用
			param.put("expand_info_03", "");
			// 否，扩展信息4，不可用
			param.put("expand_info_04", "");
			// 否
			param.put("rndstr", getRandStr());

			// SMS and game cards share the prepaid_card request, where _type becomes cardtype and
			// the card number, password and info._amt are added. info._amt stays empty unless
			// setAmt was called.
			if (billingtype._cocoType == CCPayConstant.COCO_TYPE.COCO_SMS_CARD || billingtype._cocoType == CCPayConstant.COCO_TYPE.COCO_GAME_CARD) {
				param.put("payment_type", encodeUri("prepaid_card"));// 是 卡支付
				param.put("cardtype", encodeUri(billingtype._type));// 点卡类型
				param.put("cardnum", encodeUri(cardNum)); // 是
				param.put("cardpass", encodeUri(cardPwd)); // 是
				param.put("cardAmt", encodeUri(info._amt)); // 是，充值卡金额
			} else {// 第三方充值
				// Every other COCO_TYPE sends _type itself as payment_type, with no card fields.
				param.put("payment_type", encodeUri(billingtype._type));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// 参数中含卡号和卡密，不写入日志
		CCLog.d(TAG + "makePayment payment_type=" + billingtype._type);
		// Encoded the same way as getPayList's request: Base64, then ckEncode.
		String dataparam = CCBase64.encode(param.toString().getBytes());
		dataparam = ckEncode(dataparam);
		
		try {
			basedata.put("data", dataparam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CCLog.i(TAG + "makePayment request built");

		CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCPayUrls.URL_MAKEPAYENT, basedata), new CCBaseSDKResponseHandler() {
			@Override
			public void onCallBack(int scode, String response) {
				CCDialogUtil.loadingDismiss();
				// As in payCoco, a failure goes to goPayFail and the handler is not called.
				if (scode != 0) {
					CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_ERR_NET);
				} else {
					CCLog.d("make payment return code=" + response);
					
					// Decoded like getPayList's reply: the ckEncode swap first, then Base64.
					String s = CCPayModel.ckEncode(response);
					//base64解码
					String decoded = new String(CCBase64.decode(s));
					CCLog.i("zxb make payment return decode=" + decoded);
					
					handler.onCallBack(decoded);
				}
			}
		});

	}

	/** 推送支付成功订单 */
	public static void succOrder(String orderNum) {
		
		CCLog.d(TAG + "post the succ order id");
		
		// The order number is Base64-encoded and scrambled on its own, with no JSON wrapper.
		String s = ckEncode(CCBase64.encode(orderNum.getBytes()));

		JSONObject data = new JSONObject();
		try {
			data.put("order_id", s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCPayUrls.URL_ORDERPUSH, data), new CCBaseSDKResponseHandler() {

			// Response and scode are ignored, so a failed push is neither retried nor reported.
			@Override
			public void onCallBack(int scode, String response) {
			}
		});

	}

	/** 生成12位随机数 */
	private static String getRandStr() {
		// Each of the 12 places gets a digit from 0 to 9, so leading zeros are kept, as in
		// 047381920356.
		int[] arr = new int[12];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			arr[i] = RANDOM.nextInt(10);
			sb.append(arr[i]);
		}
		// Stored before returning, so a later signature check runs over this string; each call
		// replaces the previous one.
		randstr = sb.toString();
		return randstr;
	}

	/** 编码 */
	private static String encodeUri(String str) {
		String iStr = str;
		try {
			// Percent-encodes as UTF-8; for example, a space becomes + and 支 becomes %E6%94%AF.
			iStr = URLEncoder.encode(str, CCPayConstant.CHARSET_NAME);
		} catch (UnsupportedEncodingException e) {
			// On UnsupportedEncodingException the input string is returned unchanged.
			e.printStackTrace();
		}
		return iStr;
	}

	/** ckey 加密 */
	public static String ckEncode(String sourceStr) {
		int i = 0;
		byte[] source = sourceStr.getBytes();
		int count = 0;
		// With even length the last four bytes stay in place, and with odd length the last three;
		// for example, "abcdefghij" becomes "badcfeghij". Inputs of four bytes or fewer, and empty
		// ones, come back as they are.
		if (source.length % 2 == 0) {
			count = 5;
		} else {
			count = 4;
		}
		for (i = 0; i < source.length - count; i += 2) {
			byte tempData = source[i + 1];
			source[i + 1] = source[i];
			source[i] = tempData;

		}
		return new String(source);
	}

	/** Base64验签方法 */
	public static boolean rsaSignatureVerification(String signature) {
		// Returns true only when the signature verifies over randstr's bytes; any caught key,
		// algorithm, signature or Base64 error gives false.
		try {

			// Decode the signature with base64
			byte[] sigbyte = Base64.decode(signature, Base64.DEFAULT);
			// Construct RSA key
			byte[] keyBytes = Base64.decode(CCPayConfig.publickey, Base64.DEFAULT);
			// The decoded key bytes are read as an X.509 SubjectPublicKeyInfo structure.
			X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(spec);
			// Verify the signature with the public key and orig
			Signature signature1 = Signature.getInstance("SHA1WithRSA");
			signature1.initVerify(pubKey);// 初始化签名
			// The signed data is randstr, the string from the latest getRandStr call, not anything
			// passed in.
			signature1.update(randstr.getBytes());// 获得签文数据
			// 验证签名
			boolean bverify = signature1.verify(sigbyte);
			return bverify;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Android's Base64.decode throws this on malformed input.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Puts the same 67, 68 and 69 channel entries that payCoco adds as keys[19] to keys[21], each
	 * only when non-empty.
	 */
	private static void addSubChannel(JSONObject obj) {
		try {
			if (!TextUtils.isEmpty(CCChannel.getSubChannel()))
				obj.put("67", CCChannel.getSubChannel());
			if (!TextUtils.isEmpty(CCChannel.getAdditional()))
				obj.put("68", CCChannel.getAdditional());
			if (!TextUtils.isEmpty(CCChannel.getTAG()))
				obj.put("69", CCChannel.getTAG());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 微信查询支付结果
	 * @param orderID
	 * @param callBackHandler
	 */
	public static void queryWXPayResult(String orderID,final CCISDKHttpCallBackHandler callBackHandler){
		
		
		JSONObject basedata = new JSONObject();

		try {
			basedata.put("5", "1.2.7b");
			basedata.put("app_id", encodeUri(CCPayUtils.getAppid()));// 是
			basedata.put("channel_id", encodeUri(CCPayUtils.getChannelid()));// 是
			// Also overwrites randstr, replacing any string that a pending verification expects.
			basedata.put("rndstr", getRandStr());// 否
			basedata.put("user_id", encodeUri(CCPayUtils.getUid()));
			basedata.put("order_id", encodeUri(orderID));
			// A second random value, 32 characters long from CCUtil, kept apart from rndstr and
			// not stored.
			basedata.put("rand_str", encodeUri(CCUtil.getRandomString(32)));
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		String param = CCBase64.encode(basedata.toString().getBytes());
		
		param = ckEncode(param);
		
		JSONObject data = new JSONObject();
		try {
			data.put("data", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CCSDKHttpEnginer.sendNetworkRequest(new CCSDKHttpPost(CCPayUrls.URL_QUERYWXRESULT, data), new CCBaseSDKResponseHandler() {
			
			@Override
			public void onCallBack(int scode, String response) {
				// On failure the static CCWeChat.timer is cancelled and callBackHandler is not
				// called.
				if (scode != 0) {
					CCWeChat.timer.cancel();
				} else {
					CCLog.d("queryWXPayResult return code=" + response);
					CCLog.d("queryWXPayResult return decode=" + response);
					// The reply is passed on as received; unlike the list and order replies, it is
					// not swapped back or Base64-decoded.
					callBackHandler.onCallBack(response);
				}
			}
		});
		
		
	}

}
