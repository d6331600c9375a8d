/*
 * Offers a single cached preferred payment method, showing the price, the method name and its
 * icon, plus a button to choose another method. init reads the shared pay info and the cached
 * CCPayType from CCPayManager, logs an event for the method kind and fills in the view. The pay
 * button dispatches on the method's COCO_TYPE. CCAli, CCUnion and CCWeChat are started directly,
 * while game cards and phone-bill cards set the pay type and move to the denomination page. A
 * static shieldClick flag blocks repeated pay taps until setShieldClick clears it.
 */
package com.valnetec.sdk.pay.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.channel.CCAli;
import com.valnetec.sdk.pay.channel.CCAliCallback;
import com.valnetec.sdk.pay.channel.CCUnion;
import com.valnetec.sdk.pay.channel.CCWeChat;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayInfo;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCUtil;

public class CCPagePriority extends CCPage {

	private final String TAG = "CCPagePriority  ";
	/**
	 * 最优支付方式
	 */
	private CCPayType _paytype = null;
	/**
	 * 支付信息
	 */
	private CCPayInfo _payinfo = null;

	private TextView _text = null;
	private Button _payBtn = null;
	private Button _otherBtn = null;
	private ImageView _img = null;
	private static CCPagePriority mInstance = null;
	/**
	 * Static, so it carries over across inits and instances. init does not reset it.
	 */
	private static boolean shieldClick = false;

	/**
	 * 获取单例实例
	 * 
	 * @return 单例实例
	 */
	public static CCPagePriority getInstance() {
		if (mInstance == null) {
			mInstance = new CCPagePriority();
		}

		return mInstance;
	}

	@Override
	public void init() {
		super.init();

		_text = (TextView) mContentView.findViewById(mContext.getResources()
				.getIdentifier("pay_money", "id", mContext.getPackageName()));
		_payBtn = (Button) mContentView.findViewById(mContext.getResources()
				.getIdentifier("pay_priority_btn", "id",
						mContext.getPackageName()));
		_img = (ImageView) mContentView.findViewById(mContext.getResources()
				.getIdentifier("pay_type_icon", "id", mContext.getPackageName()));

		_otherBtn = (Button) mContentView.findViewById(mContext.getResources()
				.getIdentifier("pay_other_btn", "id", mContext.getPackageName()));

		setButtonListener("pay_priority_btn");
		setButtonListener("pay_other_btn");

		_payinfo = CCPayManager.getInstance().getPayInfo();

		// getCacheType must return a type, because its fields are read below with no null check.
		_paytype = CCPayManager.getInstance().getCacheType();

		// A cocoType outside these five kinds logs no open event, but the page is still filled in.
		if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_ALI) {
			CCAnalyse.onEvent("PYXALI", null, false);
		} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_UNION) {
			CCAnalyse.onEvent("PYXALICARD", null, false);
		} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_GAME_CARD) {
			// The game-card event carries the card type as a suffix, e.g. "PYXGC_X".
			CCAnalyse.onEvent("PYXGC" + "_"
					+ CCPayManager.getInstance().getCacheType()._type, null,
					false);
		} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_SMS_CARD) {
			CCAnalyse.onEvent("PYXMC", null, false);
		} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_WX_WAP) {
			CCAnalyse.onEvent("PYWXW", null, false);
		}
		

		CCLog.d(TAG + _paytype._type);

		CCPayUtils.setTextReplace(_text, _payinfo._money, null);

		CCPayUtils.setButtonReplace(_payBtn, _paytype._name);
		// The icon name is resolved as a drawable in the host package. An unknown name resolves to
		// 0.
		String icon = CCPayUtils.getIcon(_paytype._cocoType);
		_img.setImageResource(mContext.getResources().getIdentifier(icon, "drawable", mContext.getPackageName()));
	}

	@Override
	protected void onClose() {
		if (CCActivity.getCurrent() != null) {
			CCActivity.getCurrent().finish();
		}
		CCAnalyse.onEvent("PYXC", null, false);
		CCPayResult.payCallbackCancel();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("pay_priority_btn")) {
			// The flag is set before dispatching, so later pay taps do nothing until
			// setShieldClick(false) is called. It stays set even when the type matches none of the
			// branches.
			if (shieldClick == false) {
				shieldClick = true;
				CCLog.d(TAG + "type =" + _paytype._type);
				if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_ALI) {
					// 支付宝支付
					CCAnalyse.onEvent("PYXALIC", null, false);
					CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_ALIPAY);
					CCAli ccAli = new CCAli(CCPayManager.getInstance()
							.getContext());

					ccAli.ccAli_Pay(new CCAliCallback() {

						@Override
						public void onAliCallback(String content) {
							// Only the result string "9000" counts as success. Any other string
							// opens the failure page.
							if (content.equals("9000"))
								CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUCC);
							else
								CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_MSG_FAIL);
						}
					});

				} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_UNION) {
					CCAnalyse.onEvent("PYXALICARDC", null, false);
					// 银联钱包支付
					CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_UNION_PAY);
					// CCUnion and CCWeChat receive the current activity, while CCAli receives the
					// manager's context.
					CCUnion ccUnion = new CCUnion(CCActivity.getCurrent());
					ccUnion.ccunion_pay();

				} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_GAME_CARD) {

					CCAnalyse.onEvent("PYXGCC" + "_"
							+ CCPayManager.getInstance().getCacheType()._type,
							null, false);
					// 打开游戏充值卡列表
					String type = CCPayManager.getInstance().getCacheType()._type;
					CCPayManager.getInstance().getPayInfo().setType(type);
					// Both card kinds open the same denomination view. The pay type set just
					// before tells that view which card is in use.
					CCPayManager.getInstance().go(CCPayConstant.CC_PAY_VIEW_DENO, null);

				} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_SMS_CARD) {
					CCAnalyse.onEvent("PYXMCC", null, false);
					// 打开话费卡
					CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_SMS_C);
					CCPayManager.getInstance().go(CCPayConstant.CC_PAY_VIEW_DENO, null);

				} else if (_paytype._cocoType == CCPayConstant.COCO_TYPE.COCO_WX_WAP) {

					CCAnalyse.onEvent("PYWXW", null, false);
					// 微信支付
					CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_WX_WAP_NEW);
					CCWeChat ccWeChat = new CCWeChat(CCActivity.getCurrent());
					ccWeChat.ccWeChat_Pay();
				}
			}
		} else if (id.equals("pay_other_btn")) {

			// Choosing another method leaves shieldClick unchanged.
			CCAnalyse.onEvent("PYXO", null, false);

			CCPayManager.getInstance().goSelectPayment();
		}

	}

	/**
	 * This is the only way shown to clear the tap block once a pay tap has set it.
	 */
	public static void setShieldClick(boolean shield) {
		shieldClick = shield;
	}

}
