/*
 * Shows the payment methods available for the order as icon buttons and starts the one the user
 * picks. init loads the amount and the method list, hides the SMS card method above 1000 and the
 * game card method above 500, and binds a listener to each shown method. A tap is accepted only
 * while the static shieldClick flag is false. It then records an event, sets the pay type on the
 * shared pay info, and either starts Alipay, UnionPay or WeChat, sends the coin payment request,
 * or moves to the face value or game card page. Success is reported through CCPayResult and
 * failure through CCPayManager.goPayFail.
 */
package com.valnetec.sdk.pay.ui.page;

import android.view.View;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.channel.CCAli;
import com.valnetec.sdk.pay.channel.CCAliCallback;
import com.valnetec.sdk.pay.channel.CCUnion;
import com.valnetec.sdk.pay.channel.CCWeChat;
import com.valnetec.sdk.pay.core.CCPayListManager;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.pay.ui.widget.CCTypeButton;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付类型
 */
public class CCPageSelectPayment extends CCPage{
	private static final String TAG = "CCPageSelectPayment  ";
	private static CCPageSelectPayment mInstance;
	private ArrayList<CCPayConstant.COCO_TYPE> paytype = null;
	private CCTypeButton[] btns = new CCTypeButton[6];
	/**
	 * Order amount parsed from the pay info. init throws NumberFormatException if _money is not an
	 * integer.
	 */
	private int money ;
	public static CCPageSelectPayment getInstance(){
		if(mInstance==null){
			mInstance = new CCPageSelectPayment();
		}
		return mInstance;
	}
	
	@Override
	public void init() {
		super.init();
		CCPagePriority.setShieldClick(false);
		CCAnalyse.onEvent("PL",null, false);
		money = Integer.parseInt(CCPayManager.getInstance().getPayInfo()._money);
		// With no previous page the title shows only a close control; otherwise it shows both
		// controls.
		if(getFromName().equals("no_from")){
			mTitle.setType("only_close");
		}else{
			mTitle.setType("both");
		}
		paytype = CCPayListManager.getInstance().getCocoType();
		for (int i=0;i<paytype.size();i++){
			CCPayConstant.COCO_TYPE type = paytype.get(i);
			// For example, an amount of 800 hides only the game card method, 1200 hides both, and
			// 500 shows both.
			if((type==CCPayConstant.COCO_TYPE.COCO_SMS_CARD&&money>1000)
					||(type==CCPayConstant.COCO_TYPE.COCO_GAME_CARD&&money>500)){
				continue;
			}
			// The slot index follows the method's position in the list, so a hidden method leaves
			// its slot cc_pay_select_i untouched and later methods are not shifted up.
			btns[i] = (CCTypeButton) mContentView.findViewById(mContext.getResources().getIdentifier("cc_pay_select_"+i,"id", mContext.getPackageName()));
			btns[i].setProperty(CCPayUtils.getIcon(type), getName(type),true);
			btns[i].setOnClickListener(new listener(type));
		}
	}
	
	
	private String getName(CCPayConstant.COCO_TYPE type) {
		// Any type not matched here gets an empty label.
		return type==CCPayConstant.COCO_TYPE.COCO_ALI?"支付宝":
				(type == CCPayConstant.COCO_TYPE.COCO_UNION?"银行卡":
						(type==CCPayConstant.COCO_TYPE.COCO_COIN?"coco币":
								(type==CCPayConstant.COCO_TYPE.COCO_GAME_CARD?"游戏点卡":
										(type==CCPayConstant.COCO_TYPE.COCO_SMS_CARD?"话费卡":
												(type== CCPayConstant.COCO_TYPE.COCO_WX_WAP?"微信":"")))));
	}

	/**
	 * Shared across instances. It is set true on the first accepted tap and stays true until
	 * setShieldClick(false) is called, so repeated taps do not start a second payment.
	 */
	private static boolean shieldClick = false;
	public static void setShieldClick(boolean shield){
		shieldClick = shield;
	}
	
	@Override
	protected void onBack() {
		super.onBack();
		CCAnalyse.onEvent("PLR", null, false);
	}
	
	@Override
	protected void onClose() {
		CCAnalyse.onEvent("PLCC", null, false);
		if(CCActivity.getCurrent()!=null){
			CCActivity.getCurrent().finish();
		}
		CCPayResult.payCallbackCancel();
	}
	
	private class listener implements View.OnClickListener{
		CCPayConstant.COCO_TYPE _cocotype = null;
		public listener( CCPayConstant.COCO_TYPE type){
			_cocotype = type;
		}
		@Override
		public void onClick(View view) {
			if(shieldClick){
				return;
			}
			// Set before any branch runs, so taps on the other methods are also ignored while this
			// one is in progress.
			setShieldClick(true);
			CCLog.d(TAG+ _cocotype);
			if(_cocotype == CCPayConstant.COCO_TYPE.COCO_ALI){
				CCAnalyse.onEvent("PLALI", null, false);
				CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_ALIPAY);

				CCAli ccAli = new CCAli(CCPayManager.getInstance().getContext());
				ccAli.ccAli_Pay(new CCAliCallback() {
					@Override
					public void onAliCallback(String result) {
						// Only the result string "9000" counts as success; any other string goes
						// to the failure page.
						if(result.equals("9000")){
							CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUCC);

						} else{
							CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_MSG_FAIL);

						}
					}
				});
			} else if(_cocotype == CCPayConstant.COCO_TYPE.COCO_UNION){
				CCAnalyse.onEvent("PLALICARD", null, false);
				CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_UNION_PAY);
				CCUnion ccUnion = new CCUnion(CCActivity.getCurrent());
				ccUnion.ccunion_pay();
			}else if(_cocotype == CCPayConstant.COCO_TYPE.COCO_COIN){
				CCAnalyse.onEvent("PLC", null, false);
				final String _money= CCPayManager.getInstance().getPayInfo()._money;
				String _ext = CCPayManager.getInstance().getPayInfo()._ext;
				CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_COCO);
				CCPayModel.payCoco(_money, _ext, new CCISDKHttpCallBackHandler(){
					@Override
					public void onCallBack(String result) {
						try {
							CCLog.d(TAG+ result);
							JSONObject json = new JSONObject(result);
							// getInt throws JSONException when status is missing or not numeric,
							// and that case ends in the data error branch below.
							int status = json.getInt("status");
							if(status == 1){
								CCPayResult.payCallbackSucc(CCPayConstant.PAY_RESULT_CODE_SUCC);
								CCLog.d(TAG + "coco_coin pay succ");
							}else{
								CCLog.d(TAG + "coco_coin pay fail");
								CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_MSG_FAIL);
							}
						}catch (JSONException e){
							CCLog.d(TAG + "coco_coin pay fail");
							CCPayManager.getInstance().goPayFail(CCPayConstant.PAY_ERR_DATA);
						}
					}
				});
			}else if(_cocotype == CCPayConstant.COCO_TYPE.COCO_SMS_CARD){
				CCAnalyse.onEvent("PLMC", null, false);
				CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_SMS_C);
				// Sets the SMS card type so the face value page picks its value table and the PMC
				// analytics prefix from it.
				CCPayManager.getInstance().go(CCPayConstant.CC_PAY_VIEW_DENO, null);
			}else if(_cocotype == CCPayConstant.COCO_TYPE.COCO_GAME_CARD){
				CCAnalyse.onEvent("PLGC", null, false);
				// No pay type is set here; the game card page sets it when a card type is chosen.
				CCPayManager.getInstance().go(CCPayConstant.CC_PAY_VIEW_GAMECARD, null);
			}else if(_cocotype == CCPayConstant.COCO_TYPE.COCO_WX_WAP){
				//微信支付
				CCAnalyse.onEvent("PLWXW",null, false);
				CCPayManager.getInstance().getPayInfo().setType(CCPayConstant.CC_PAY_WX_WAP_NEW);
				CCWeChat ccWeChat = new CCWeChat(CCActivity.getCurrent());
				ccWeChat.ccWeChat_Pay();
			}
		}
	}
}
