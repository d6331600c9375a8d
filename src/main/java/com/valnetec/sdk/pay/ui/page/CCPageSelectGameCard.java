/*
 * Lists the game card types from CCPayListManager as buttons under the order amount. A tap stores
 * the chosen type on the shared pay info and opens the face value page, passing that type's value
 * table index. Closing finishes the current activity and reports a cancelled payment.
 */
package com.valnetec.sdk.pay.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.core.CCPayListManager;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;

import java.util.ArrayList;

/**
 * 选择游戏点卡类型
 */
public class CCPageSelectGameCard extends CCPage{
	private static CCPageSelectGameCard mInstance;
	private ArrayList<CCPayType> gameCardList = null;
	private Button[] gameCardBtns = new Button[11];
	private CCPayConstant.COCO_TYPE[] gameCardCocoType = new CCPayConstant.COCO_TYPE[11];
	private TextView text = null;
	public static CCPageSelectGameCard getInstance(){
		if(mInstance==null){
			mInstance = new CCPageSelectGameCard();
		}
		return mInstance;
	}
	
	@Override
	public void init() {
		super.init();
		CCAnalyse.onEvent("PGC",null, false);
		text = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("pay_money","id", mContext.getPackageName()));
		CCPayUtils.setTextReplace(text, CCPayManager.getInstance().getPayInfo()._money , null);
		gameCardList = CCPayListManager.getInstance().getGameCardList();
		// Creates one button per list entry, found by id cc_game_card_ plus its position. The
		// arrays hold 11 slots, so the list is expected to have at most 11 entries.
		for (int i = 0; i < gameCardList.size(); i++) {
			gameCardBtns[i] = (Button) mContentView.findViewById(mContext.getResources().getIdentifier("cc_game_card_"+i,"id", mContext.getPackageName()));
			setText(gameCardBtns[i],gameCardList.get(i)._name);
			gameCardBtns[i].setOnClickListener(new listener(gameCardList.get(i)._type));
		}
	}

	private void setText(Button btn, String name) {
		btn.setText(name + ">>");
		btn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onClose() {
		if(CCActivity.getCurrent()!=null){
			CCActivity.getCurrent().finish();
		}
		// Cancel is reported after the activity is asked to finish, and also when no activity is
		// current.
		CCPayResult.payCallbackCancel();
	}
	
	private class listener implements View.OnClickListener{
		String _type= null;
		public listener(String type){
			_type =type;
		}
		@Override
		public void onClick(View view) {
			CCLog.d("flx"+ _type);
			CCAnalyse.onEvent("PGC_"+ _type,null, false);
			// The type must be set before go, because CCPageSelectDeno reads _type from the pay
			// info in its init to pick the value table and analytics prefix.
			CCPayManager.getInstance().getPayInfo().setType(_type);
			int index = CCPayUtils.selectDenoIndex(_type);
			Bundle param = new Bundle();
			// Passed under the key "index". CCPageSelectDeno's init recomputes the index from the
			// pay info type and does not read this value.
			param.putInt("index", index);
			CCPayManager.getInstance().go(CCPayConstant.CC_PAY_VIEW_DENO, param);
		}
	}
	
}
