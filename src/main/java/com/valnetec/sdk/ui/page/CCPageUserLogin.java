/*
 * Runs the account login page, where the user types a name and password or picks a cached account
 * from a spinner. The password path checks input locally, calls CCLoginModel.LoginPassword, and on
 * success saves the logined user, caches the account, notifies the game through
 * CCResult.sdkCallBack and shows a success dialog. loginCache re-checks a cached session instead,
 * sharing mIsSwitchClicked with its loading dialog so that pressing the switch button drops the
 * pending network result. The spinner adapter, the delete handler and onItemSelected all read one
 * cacheuser list. A "cache" flag from setParam makes the next init read the latest cached user
 * once.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnetec.sdk.CCCacheUser;
import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialog;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.ui.widget.CCSpinner;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same object is both the click listener for the row delete buttons and the spinner's
 * selection listener.
 */
public class CCPageUserLogin extends CCPage implements
		AdapterView.OnItemSelectedListener {
	private Button mBtnLogin;
	private EditText mTvName;
	private EditText mTvPwd;
	private View mVShowCacheList;
	private CCSpinner mSpinner;
	private ListAdapter spinnerAdapter;
	private int layoutID;
	/**
	 * Backs the adapter directly, so spinner positions, delete-button tags and onItemSelected all
	 * index this list; any change must be followed by notifyDataSetChanged.
	 */
	private List<CCCacheUser> cacheuser = new ArrayList<CCCacheUser>();
	public static final int CACHE_LOGIN = 0;
	/**
	 * Single shared page, created on the first getInstance call and reused afterwards.
	 */
	private static CCPageUserLogin mInstance;
	// 用户点击切换账号后，忽略缓存登录的返回结果
	private boolean mIsSwitchClicked = false;
	/**
	 * Set from the "cache" bundle key in setParam and consumed once by init.
	 */
	private boolean mIsCacheLogin = false;

	public static CCPageUserLogin getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageUserLogin();
		}
		return mInstance;
	}
	
	@Override
	public void init() {
		this.mProcessType = PROCESS_NONE;
		super.init();
		CCAnalyse.onEvent("ULDIS", null, false);
		
		// 用户账号
		mTvName = (EditText) mContentView.findViewById(mContext.getResources()
				.getIdentifier("ed_name", "id", mContext.getPackageName()));
		// 用户密码
		mTvPwd = (EditText) mContentView.findViewById(mContext.getResources()
				.getIdentifier("ed_pwd", "id", mContext.getPackageName()));
		// 登录按钮
		mBtnLogin = (Button) mContentView
				.findViewById(mContext.getResources().getIdentifier(
						"ed_loginbutn", "id", mContext.getPackageName()));
		// 选择缓存账号的spinner
		mSpinner = (CCSpinner) mContentView.findViewById(mContext
				.getResources().getIdentifier("cache_user_list", "id",
						mContext.getPackageName()));
		mVShowCacheList = mContentView.findViewById(mContext.getResources()
				.getIdentifier("user_list_able", "id",
						mContext.getPackageName()));
		
		mWidgetsToRelease.add(mTvName);
		mWidgetsToRelease.add(mTvPwd);
		mWidgetsToRelease.add(mBtnLogin);
		
		// onClick below has no branch for menu_view, fowget_pwd or contacts, so clicks on those
		// reach only super.onClick; the last two are handled by the dialog in showMenu.
		setButtonListener("ed_loginbutn");
		setButtonListener("login_question");
		setButtonListener("login_tourist");
		setButtonListener("menu_view");
		setButtonListener("fowget_pwd");
		setButtonListener("contacts");
		setButtonListener("user_login_regist");
		setButtonListener("user_list_able");

		// The list and layout id must be loaded before the adapter is attached, since getView uses
		// both.
		initSpinnerAdapter();
		mSpinner.setAdapter(spinnerAdapter);
		mSpinner.setOnItemSelectedListener(this);
		// Preselects the first row without animation.
		mSpinner.setSelection(0, false);
		
		// The flag is cleared after use so a later init does not read the cache again.
		if (mIsCacheLogin) {
			CCCacheManager.getInstance(CCSystem.getInstance().getGameActivity()).readLatestCacheUser();
			mIsCacheLogin = false;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The view id is mapped back to its resource name so the branches can compare strings.
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("ed_loginbutn")) {
			CCAnalyse.onEvent("ULBALA", null, false);
			onLogin(mTvName.getText().toString(), mTvPwd.getText().toString());

		} else if (id.equals("login_question")) {
			CCAnalyse.onEvent("ULBALP", null, false);
			showMenu();

		} else if ("user_list_able".equalsIgnoreCase(id)) {
			mSpinner.performClick();

		} else if ("v_user_delete".equalsIgnoreCase(id)) {
			// The tag is the row position stored in getView. With three cached users, deleting
			// position 2 leaves two rows, refreshes the spinner, removes the entry from the cache
			// manager and keeps the toggle visible.
			int pos = Integer.parseInt(v.getTag().toString());
			// Guards against a tag that is stale after the list has shrunk.
			if(pos < cacheuser.size()) {
				CCCacheUser ccUser = cacheuser.get(pos);
				cacheuser.remove(pos);
				spinnerAdapter.notifyDataSetChanged();
				CCCacheManager.getInstance(mContext).delOneCacheUser(ccUser);
				// Hides the dropdown toggle once the last cached user is removed.
				setSpstatus();
			}

		} else if (id.equals("user_login_regist")) {
			CCAnalyse.onEvent("ULBARA", null, false);
			CCActivity.to("cc_page_regist_user", null);

		} else if (id.equals("login_tourist")) {
			CCAnalyse.onEvent("GUESTL", null, false);
			touristLogin();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Copies the picked account's display name into the name field; the password field is left
		// untouched.
		if(pos < cacheuser.size()) {
			CCCacheUser ccUser = cacheuser.get(pos);
			mTvName.setText(getUserShowName(ccUser));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The dropdown toggle is visible only while at least one cached user exists.
	 */
	private void setSpstatus() {
		if (mVShowCacheList != null) {
			boolean show = cacheuser.size() > 0;
			mVShowCacheList.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Falls back to the phone number only when the username is exactly the empty string.
	 */
	private String getUserShowName(CCCacheUser user) {
		String un = user.getUn();
		if("".equalsIgnoreCase(un)) {
			un = user.getPh();
		}
		return un;
	}

	/**
	 * Holds no copy of its own; every call reads the outer cacheuser list.
	 */
	private class ListAdapter extends BaseAdapter implements SpinnerAdapter {

		@Override
		public int getCount() {
			return cacheuser.size();
		}

		@Override
		public CCCacheUser getItem(int position) {
			return cacheuser.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			CCCacheUser user = getItem(position);
			// Recycled rows are reused and only a null convertView is inflated, from the layoutID
			// set in initSpinnerAdapter.
			if (convertView == null) {
				view = View.inflate(mContext, layoutID, null);
			}
			TextView text = (TextView) view.findViewById(mContext
					.getResources()
					.getIdentifier("tv_username", "id",
							mContext.getPackageName()));
			if (user != null) {
				text.setText(getUserShowName(user));
			}
			View v = view.findViewById(mContext.getResources().getIdentifier(
					"v_user_delete", "id", mContext.getPackageName()));
			// The tag is rewritten on every bind, because a recycled row still carries its old
			// position.
			if (v != null) {
				v.setOnClickListener(CCPageUserLogin.this);
				v.setTag(position);
			}
			return view;
		}
	}

	/**
	 * The dialog is built from three widget names, but the listener acts only on fowget_pwd and
	 * contacts.
	 */
	private void showMenu() {
		View.OnClickListener ml = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = CCUtil.getWidgetName(mContext, v.getId());
				if ("fowget_pwd".equals(id)) {
					CCAnalyse.onEvent("ULBAFP", null, false);
					Bundle param = new Bundle();
					param.putInt("process_type", PROCESS_RESET_PWD);
					CCActivity.to("cc_page_reset_pwd", param);
				} else if ("contacts".equals(id)) {
					CCAnalyse.onEvent("ULBACS", null, false);
					CCActivity.to("cc_page_contact_customer", null);
				}
			}
		};

		CCDialog dialog = CCDialog.Build(CCActivity.getCurrent(), ml,
				new String[] { "fowget_pwd",
						"contacts", "dialog_bg" });
		dialog.show();
	}

	/**
	 * Both fields are trimmed first. Empty input gives UN_PWD_EMPTY, and a password shorter than
	 * six characters gives UN_PWD_ERROR_LOCAL; for example " abc12 " trims to five characters and
	 * is rejected before any request.
	 */
	private void onLogin(String name, String pwd) {
		name = name.trim();
		pwd = pwd.trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			showErrorInfo(CCResultUtil.UN_PWD_EMPTY);
			return;
		}
		if (pwd.length() < 6) {
			showErrorInfo(CCResultUtil.UN_PWD_ERROR_LOCAL);
			return;
		}
		// The builder is final so the async callback can change the step of this same dialog and
		// close it.
		final CCDialog.Builder builder = new CCDialog.Builder(mContext);
		CCDialog dialog = builder.create(CCActivity.getCurrent());
		dialog.show();

		builder.setStep(CCDialog.Builder.STEP_LOADING, "", "",
				CCUtil.getResString(mContext, "cc_loading_1"), "");

		// A CheckPhone result of 0 marks the name as a phone number, sent as login type 2; any
		// other name is sent as type 1.
		boolean isPhone = CCUtil.CheckPhone(name) == 0;

		CCLoginModel.LoginPassword(name, pwd, isPhone ? 2 : 1, CCSystem
				.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {

			@Override
			public void onCallBack(String result) {
				// A reply with no error field is treated as DATA_ERROR.
				int error = CCUtil.parseModelReturn(result).optInt(
						"error", CCResultUtil.DATA_ERROR);
				// MORE_COCOID keeps the dialog open in STEP_HIDE with a message and a button that
				// only closes it; no user is saved.
				if (error == CCResultUtil.MORE_COCOID) {
					builder.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder.close();
						}
					});
					builder.setStep(
							CCDialog.Builder.STEP_HIDE,
							CCUtil.getResString(mContext,
									"cc_user_login_more_cocoid_btn"),
							CCUtil.getResString(mContext,
									"cc_user_login_more_cocoid"), "", "");
				} else {
					// On a model error the dialog closes and a failure event with the server's res
					// is logged, and nothing is saved or reported to the game.
					if (foundModelError(result)) {
						builder.close();
						String res = CCUtil.parseModelReturn(result).optString("res");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("from", "CocoLogin");
						params.put("res", res);
						CCAnalyse.onEvent("CMDUNL_F", params, false);
						return;
					}

					builder.close();
					// The user must be saved before getLoginedUser is read on the next line.
					CCSystem.getInstance().saveLoginedUser(result);

					CCUser user = CCSystem.getInstance().getLoginedUser();
					String uid = user.getUid();
					CCAnalyse.setUid(uid);
					
					String ltp = CCUtil.parseModelReturn(result).optJSONObject("data").optString("ltp");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("from", "CocoLogin");
					params.put("ltp", ltp);
					CCAnalyse.onEvent("CMDUNL_S", params, false);

					// The account is cached before the game is notified, so it appears in the
					// spinner on the next visit.
					saveCacheUser(result);
					String showName = TextUtils.isEmpty(user.getUn()) ? user
							.getPh() : user.getUn();
							
					// 通知游戏
					CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, user);
					
					// 显示登录成功提示
					CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2")
							+ showName, CCUtil.getResString(mContext, "cc_loading_11"));
				}
			}
		});
	}

	// 保存用户
	private void saveCacheUser(String data) {
		// The data object is passed to both cache calls; if parsing fails the exception is
		// swallowed and nothing is cached.
		JSONObject saveobj;
		try {
			saveobj = new JSONObject(data).optJSONObject("data");
			if (saveobj != null) {
				CCCacheManager.getInstance(mContext).saveCacheUserOne(saveobj);
				CCCacheManager.getInstance(mContext).saveCacheUser(saveobj);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
		// A missing "cache" key means no cache read on init.
		mIsCacheLogin = param.getBoolean("cache", false);
	}

	// 缓存登录
	public void loginCache(final CCCacheUser cachedUser) {
		// The loading dialog offers a switch-account button. The session is then checked with the
		// cached sid, uid and coco.
		CCAnalyse.onEvent("CLDIS", null, false);
		
		final String uname = TextUtils.isEmpty(cachedUser.getUn()) ? cachedUser.getPh() : cachedUser.getUn();
		
		CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_2") + uname, 
						   CCUtil.getResString(mContext, "cc_loading_3"),
						   CCUtil.getResString(mContext, "cc_loading_5"),
						   new CCDialogUtil.CCDialogCallback() {

			@Override
			public void onCallback() {
				// Dismisses the dialog and raises the flag so the pending network reply is
				// ignored.
				CCAnalyse.onEvent("CLBASA", null, false);
				CCDialogUtil.loadingDismiss();
				mIsSwitchClicked = true;
			}
		});

		CCLoginModel.LoginSid(cachedUser.getSid(), cachedUser.getUid(), cachedUser.getCoco(),  new CCISDKHttpCallBackHandler() {

			@Override
			public void onCallBack(String result) {
				// The reply is dropped and the flag reset, so only this one result is skipped and
				// the next cache login is handled normally.
				if(mIsSwitchClicked) {
					mIsSwitchClicked = false;
					return;
				}
				CCDialogUtil.loadingDismiss();
				int error = CCUtil.parseModelReturn(result).optInt("error", CCResultUtil.DATA_ERROR);
				
				// On success the user is rebuilt entirely from cached fields; the reply supplies
				// only ltp for analytics.
				if (error == 0) {
					CCUser user = new CCUser();
					user.set(cachedUser.getUid(), cachedUser.getUn(),
							cachedUser.getPh(), cachedUser.getCoco(),
							cachedUser.getSid(), cachedUser.getTkn(),
							cachedUser.getCert(), cachedUser.getAdult());
					CCSystem.getInstance().setLoginedUser(user);
					CCLog.e("sid login user = " + user.getUid());
					String uid = user.getUid();
					CCAnalyse.setUid(uid);
					
					String ltp = CCUtil.parseModelReturn(result).optJSONObject("data").optString("ltp");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("from", "CacheLogin");
					params.put("ltp", ltp);
					CCAnalyse.onEvent("CMDUNL_S", params, false);

					String showName = TextUtils.isEmpty(user.getUn()) ? user.getPh() : user.getUn();
					CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, user);
					CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + showName
							, CCUtil.getResString(mContext, "cc_loading_11"));
				} else {
					// A network disconnect keeps the cached accounts for a later retry, while any
					// other error calls deleteCacheUser.
					if(error != CCResultUtil.NETWORK_DISCONNECTED) {
						CCCacheManager.getInstance(CCSystem.getInstance().getGameActivity()).deleteCacheUser();
					}
					
					String res = CCUtil.parseModelReturn(result).optString("res");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("from", "CacheLogin");
					params.put("res", res);
					CCAnalyse.onEvent("CMDUNL_F", params, false);
					
					showErrorInfo(error);
				}
			}
		});
	}

	/**
	 * Only shows a short toast; no login request is made.
	 */
	private void touristLogin() {
		Toast.makeText(mContext, "touristLogin", Toast.LENGTH_SHORT).show();

	}

	private void initSpinnerAdapter() {
		// The row layout is resolved by name here because getView inflates it.
		layoutID = mContext.getResources().getIdentifier("cc_item_cache_user_list", "layout", mContext.getPackageName());
		spinnerAdapter = new ListAdapter();
		ArrayList<CCCacheUser> list = CCCacheManager.getInstance(mContext)
				.readAllCacheUser();
		// A null result leaves the current entries in place, while a non-null list replaces them
		// all.
		if (list != null) {
			cacheuser.clear();
			cacheuser.addAll(list);
		}
		setSpstatus();
	}
}
