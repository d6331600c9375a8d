/*
 * Shows the face values a card top-up can use for the current order as up to four buttons, and
 * records analytics for the page and for each value shown. init reads the shared pay info from
 * CCPayManager, picks a value table by pay type, and fills buttons only for values at or above the
 * order amount. If even the last table entry is below the amount, an error text replaces the
 * amount. A tap stores the chosen value on the pay info and moves to the input view.
 */
package com.valnetec.sdk.pay.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayInfo;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;

/**
 * 选择充值面额
 */
public class CCPageSelectDeno extends CCPage{
	private final String TAG = "CCPageSelectDeno  ";
	private static CCPageSelectDeno mInstance;
	private CCPayInfo payinfo = null;
	private Button[] btns = null;
	private TextView text = null;
	private TextView textb = null;
	private TextView smstext = null;
	/**
	 * Analytics key prefix set in init: "PMC" for the SMS card type, otherwise "PGC_" plus the
	 * type. The per-value and click events append to it.
	 */
	private String checkPoint = "";
	public static CCPageSelectDeno getInstance(){
		if(mInstance==null){
			mInstance = new CCPageSelectDeno();
		}
		return mInstance;
	}

	@Override
	public void init() {
		super.init();
		payinfo = CCPayManager.getInstance().getPayInfo();
		CCLog.d(TAG + "type = " + payinfo._type);
		if(payinfo._type.equals(CCPayConstant.CC_PAY_SMS_C)){
			checkPoint ="PMC";
			CCAnalyse.onEvent(checkPoint,null, false);
		}else{
			checkPoint ="PGC_"+payinfo._type;
			CCAnalyse.onEvent("PGCA",null, false);
		}
		textb = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("pay_money","id",mContext.getPackageName()));
		text = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("pay_card_error","id",mContext.getPackageName()));
		smstext = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("pay_deno_sms_text","id",mContext.getPackageName()));
		textb.setVisibility(View.VISIBLE);
		CCPayUtils.setTextReplace(textb, payinfo._money, null);
		if(payinfo._type.equals(CCPayConstant.CC_PAY_SMS_C)){
			smstext.setVisibility(View.VISIBLE);
		}else{
			smstext.setVisibility(View.INVISIBLE);
		}
		btns = new Button[4];
		// Throws NumberFormatException if _money is not a plain decimal integer.
		int money = Integer.parseInt(payinfo._money);
		int[] deno = CCPayConstant.CARDDENO[CCPayUtils.selectDenoIndex(payinfo._type)];
		// Only the last table entry is compared with the amount. When it is below, no button is
		// filled and the error text is shown instead.
		if(deno[deno.length-1]>= money){
			// j counts filled slots separately from i, so buttons cc_pay_deno_0 to cc_pay_deno_3
			// are used in order whatever entries are skipped. For example, with a table of 10, 30,
			// 50, 100, 300, 500 and an amount of 25, 10 is skipped and 30, 50, 100 and 300 fill
			// slots 0 to 3. 500 then finds btns[3] set and is dropped.
			for (int i = 0,j=0; i < deno.length; i++){
				if(deno[i] < money){
					continue;
				}
				if(btns[3] == null)
					{
						btns[j] = (Button) mContentView.findViewById(mContext.getResources().getIdentifier("cc_pay_deno_"+j,"id", mContext.getPackageName()));
						setButtonProperty(btns[j], deno[i]+"", new listener(deno[i]+""));
						j++;
						// 面额统计
						CCAnalyse.onEvent(checkPoint + "_" + deno[i], null, false);
					}
			}
		}else{
			text.setVisibility(View.VISIBLE);
			textb.setVisibility(View.INVISIBLE);
		}
	}

	private void setButtonProperty(Button btn, String text, listener ls) {
		btn.setText(text + "元面额卡");
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(ls);
	}
	
	@Override
	protected void onClose() {
		if(CCActivity.getCurrent()!=null){
			CCActivity.getCurrent().finish();
		}
		
		CCPayResult.payCallbackCancel();
	}
	
	private class listener implements View.OnClickListener{
		String _amt= "";
		public listener(String amt){
			_amt = amt;
		}
		@Override
		public void onClick(View view) {
			CCLog.d(TAG + _amt);
			CCAnalyse.onEvent(checkPoint + "_" + _amt + "_C", null, false);
			// Writes the chosen value to the shared pay info before navigating, so the input view
			// can read it.
			CCPayManager.getInstance().getPayInfo().setAmt(_amt);
			CCPayManager.getInstance().go(CCPayConstant.CC_PAY_VIEW_INPUT, null);
		}
	}

}
