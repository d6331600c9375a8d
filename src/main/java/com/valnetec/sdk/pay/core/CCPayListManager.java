/*
 * Turns the server's pay-list JSON array into typed payment entries and reports which payment
 * categories can be offered. makeAllList maps each entry's type_ename through type2coco. It keeps
 * one entry for each single-entry category, collects SMS and game cards into lists, and records
 * every type string in an array that CCPayManager later searches when restoring a cached choice.
 * getCocoType builds an ordered category list from that state and asks CCPayManager about the coin
 * balance. The instance is a lazily created singleton; clean() drops it, so the next getInstance()
 * starts empty.
 */
package com.valnetec.sdk.pay.core;

import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.entity.CCPayConstant.COCO_TYPE;
import com.valnetec.sdk.pay.entity.CCPayType;
import com.valnetec.sdk.util.CCLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCPayListManager {
	/**
	 * 支付列表控制
	 *
	 */
	public static final String TAG = "CCPayListManager   ";

	private static CCPayListManager instance = null;
	private String _allList = null;
	/**
	 * Holds one type string per pay-list position, with SMS-card entries stored as CC_PAY_SMS_C;
	 * slots past the list length stay null.
	 */
	private String[] _alltype;
	private ArrayList<CCPayType> _gameCardList = new ArrayList<CCPayType>();
	private ArrayList<CCPayType> _smsCardList = new ArrayList<CCPayType>();
	private CCPayType _alipay = null;
	private CCPayType _union = null;
	private CCPayType _coco = null;
	private CCPayType _weichatpay = null;
	public int _listLength = 0;

	/**
	 * getCocoType clears and refills this list on every call, so every caller gets the same list
	 * object.
	 */
	private ArrayList<COCO_TYPE> _listType = new ArrayList<COCO_TYPE>();

	public static synchronized CCPayListManager getInstance() {
		if (instance == null) {
			instance = new CCPayListManager();
		}
		return instance;
	}

	private CCPayListManager() {
	}

	/**
	 * Drops only the singleton reference and leaves the fields alone: the current object keeps its
	 * data, but the next getInstance() returns a new, empty manager.
	 */
	public void clean() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Only the two card lists are cleared here, and the single-entry fields keep earlier values,
	 * so CCPayManager.getPayList calls clean() first to start from a fresh instance. A malformed
	 * entry is logged and skipped, and the loop goes on to the next one.
	 */
	public void makeAllList(String allList) {
		_allList = allList;
		_alltype = new String[25];
		JSONArray list = null;
		try {
			list = new JSONArray(_allList);
			CCLog.d(TAG + list.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (_gameCardList.size() > 0) {
			_gameCardList.clear();
		}
		if (_smsCardList.size() > 0) {
			_smsCardList.clear();
		}

		for (int i = 0; i < list.length(); i++) {
			JSONObject json;
			try {
				json = list.getJSONObject(i);
				String type = json.getString("type_ename");
				String name = json.getString("type_cname");
				COCO_TYPE cocotype = type2coco(type);
				// Every SMS-card entry is recorded under the generic CC_PAY_SMS_C, so searches of
				// getAllType match that constant rather than the carrier-specific type.
				if (cocotype == COCO_TYPE.COCO_SMS_CARD) {
					_alltype[i] = CCPayConstant.CC_PAY_SMS_C;
				} else {
					_alltype[i] = type;
				}

				CCPayType ctype = new CCPayType(type, name, cocotype);
				// If the list holds two entries of a single-entry category, the later one replaces
				// the earlier one.
				if (cocotype == COCO_TYPE.COCO_ALI) {
					_alipay = ctype;
				} else if (cocotype == COCO_TYPE.COCO_UNION) {
					_union = ctype;
				} else if (cocotype == COCO_TYPE.COCO_COIN) {
					_coco = ctype;
				} else if (cocotype == COCO_TYPE.COCO_SMS_CARD) {
					_smsCardList.add(ctype);
				} else if (cocotype == COCO_TYPE.COCO_GAME_CARD) {
					_gameCardList.add(ctype);
				} else if (cocotype == COCO_TYPE.COCO_WX_WAP) {
					_weichatpay = ctype;
				}

				CCLog.d(TAG + type);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Matching is exact and case-sensitive. Both WX constants map to COCO_WX_WAP, and any unlisted
	 * type maps to COCO_OTHER, which makeAllList stores in _alltype but in no category.
	 */
	public CCPayConstant.COCO_TYPE type2coco(String type) {
		if (type.equals(CCPayConstant.CC_PAY_ALIPAY)) {
			return CCPayConstant.COCO_TYPE.COCO_ALI;
		} else if (type.equals(CCPayConstant.CC_PAY_UNION_PAY)) {
			return CCPayConstant.COCO_TYPE.COCO_UNION;
		} else if (type.equals(CCPayConstant.CC_PAY_COCO)) {
			return CCPayConstant.COCO_TYPE.COCO_COIN;
		} else if (type.equals(CCPayConstant.CC_PAY_EASYOWN_C) ||
				type.equals(CCPayConstant.CC_PAY_TELE_C) ||
				type.equals(CCPayConstant.CC_PAY_UNICOM_C) ||
				type.equals(CCPayConstant.CC_PAY_SMS_C)) {
			return CCPayConstant.COCO_TYPE.COCO_SMS_CARD;
		} else if (type.equals(CCPayConstant.CC_PAY_JIUYOU_C) ||
				type.equals(CCPayConstant.CC_PAY_JUNNET_C) ||
				type.equals(CCPayConstant.CC_PAY_NETEASE_C) ||
				type.equals(CCPayConstant.CC_PAY_PERFECT_C) ||
				type.equals(CCPayConstant.CC_PAY_QQ_C) ||
				type.equals(CCPayConstant.CC_PAY_SNDA_C) ||
				type.equals(CCPayConstant.CC_PAY_SOUHU_C) ||
				type.equals(CCPayConstant.CC_PAY_TIANHONG_C) ||
				type.equals(CCPayConstant.CC_PAY_TIANXIA_C) ||
				type.equals(CCPayConstant.CC_PAY_ZHENGTU_C) ||
				type.equals(CCPayConstant.CC_PAY_ZONGYOU_C)) {
			return CCPayConstant.COCO_TYPE.COCO_GAME_CARD;
		} else if (type.equals(CCPayConstant.CC_PAY_WX_WAP)) {
			return CCPayConstant.COCO_TYPE.COCO_WX_WAP;
		} else if (type.equals(CCPayConstant.CC_PAY_WX_WAP_NEW)) {
			return CCPayConstant.COCO_TYPE.COCO_WX_WAP;
		} else {
			return CCPayConstant.COCO_TYPE.COCO_OTHER;
		}

	}

	/**
	 * The result follows the order of the checks: coin, Alipay, WX, UnionPay, SMS card, game card.
	 * For example, a list with Alipay and two game cards and too small a coin balance yields
	 * [COCO_ALI, COCO_GAME_CARD]. Coin is listed only when CCPayManager.getCocoPay() reports that
	 * the balance covers the amount.
	 */
	public ArrayList<CCPayConstant.COCO_TYPE> getCocoType() {
		_listType.clear();

		if ((_coco != null)&&CCPayManager.getInstance().getCocoPay()) {
			_listType.add(CCPayConstant.COCO_TYPE.COCO_COIN);
		}

		if (_alipay != null) {
			_listType.add(CCPayConstant.COCO_TYPE.COCO_ALI);
		}

        if (_weichatpay != null) {
            _listType.add(CCPayConstant.COCO_TYPE.COCO_WX_WAP);
        }

		if (_union != null) {
			_listType.add(CCPayConstant.COCO_TYPE.COCO_UNION);
		}

		if (!_smsCardList.isEmpty()) {
			_listType.add(CCPayConstant.COCO_TYPE.COCO_SMS_CARD);
		}

		if (!_gameCardList.isEmpty()) {
			_listType.add(CCPayConstant.COCO_TYPE.COCO_GAME_CARD);
		}

		return _listType;
	}

	/**
	 * Returns the live list, so any change a caller makes affects this manager.
	 */
	public ArrayList<CCPayType> getGameCardList() {
		return _gameCardList;
	}

	public ArrayList<CCPayType> getSmsCardList() {
		return _smsCardList;
	}

	public CCPayType getAlipay() {
		return _alipay;
	}
    public CCPayType getWeiChatPay() {
        return _weichatpay;
    }

	public CCPayType getUnion() {
		return _union;
	}

	public CCPayType getCoco() {
		return _coco;
	}

	public String getAllList() {
		return _allList;
	}


	public String[] getAllType() {
		return _alltype;
	}

}
