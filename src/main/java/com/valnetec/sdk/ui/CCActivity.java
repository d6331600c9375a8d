/*
 * Hosts the SDK's login, registration and payment pages in one Activity, picking the page from the
 * "name" extra of the launching Intent. The static to and back methods move between pages by
 * starting a fresh instance from the game activity and finishing the one held in sCurrent, passing
 * along the previous page's name and process type. onCreate maps the name to a page singleton,
 * shows its view in a fixed-size centred window, and then runs a cached-account login if
 * setIsCacheLogin asked for one. Lifecycle callbacks pass pause, resume and the back key to the
 * page, and resume also polls the WeChat payment result when setWX_WAP flagged a pending payment.
 */
package com.valnetec.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnetec.sdk.CCCacheUser;
import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.pay.channel.CCUnionCallBack;
import com.valnetec.sdk.pay.channel.CCWXCallback;
import com.valnetec.sdk.pay.channel.CCWeChat;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.ui.page.CCPageCoco;
import com.valnetec.sdk.pay.ui.page.CCPageInputNumPw;
import com.valnetec.sdk.pay.ui.page.CCPagePayFailed;
import com.valnetec.sdk.pay.ui.page.CCPagePriority;
import com.valnetec.sdk.pay.ui.page.CCPageSelectDeno;
import com.valnetec.sdk.pay.ui.page.CCPageSelectGameCard;
import com.valnetec.sdk.pay.ui.page.CCPageSelectPayment;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.ui.page.CCPageCert;
import com.valnetec.sdk.ui.page.CCPageContactCustomer;
import com.valnetec.sdk.ui.page.CCPageGuestBind;
import com.valnetec.sdk.ui.page.CCPageGuestLogin;
import com.valnetec.sdk.ui.page.CCPageRegistAgreement;
import com.valnetec.sdk.ui.page.CCPageRegistCaptcha;
import com.valnetec.sdk.ui.page.CCPageRegistSuccess;
import com.valnetec.sdk.ui.page.CCPageRegistUser;
import com.valnetec.sdk.ui.page.CCPageRegisterAkey;
import com.valnetec.sdk.ui.page.CCPageResetPwd;
import com.valnetec.sdk.ui.page.CCPageSetNewPassword;
import com.valnetec.sdk.ui.page.CCPageUserLogin;
import com.valnetec.sdk.ui.page.CCPageUserLoginAkey;
import com.valnetec.sdk.ui.page.CCPageUserSelect;
import com.valnetec.sdk.ui.page.CCPageVerifyPhone;
import com.valnetec.sdk.ui.widget.CCDialog;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCActivity extends Activity {

	/**
	 * Instance most recently created: set in onCreate and set to null in finish, so it is null
	 * between finishing one page and creating the next; the static navigation methods read it.
	 */
	private static CCActivity sCurrent = null;
	/**
	 * Set through setWX_WAP before control leaves for a WeChat payment; onResume reads it once and
	 * clears it, and onCreate also clears it.
	 */
	private static boolean isWX_Wap = false;
	private CCPage mPage = null;
	/**
	 * Static so the request outlives the instance that set it; initLogin reads it once and clears
	 * it.
	 */
	private static boolean mIsCacheLogin = false; // 是否点击缓存账户登录
	/**
	 * Stays empty until the WeChat query replies, which lets the 12 second timer in onResume tell
	 * "no reply" apart from any answer.
	 */
	String mWXResult = "";
	private Context mContext = this;
	/**
	 * Set by the loading dialog's cancel button; the pending LoginSid callback then clears it and
	 * ignores that one result.
	 */
	private boolean mIsSwitchClicked = false; // 在等待过程中用户点击了取消则什么也不做

	/**
	 * Records the current page's name and process type before finishing it, so the new page can
	 * return through back(). A process_type the caller puts in param is kept unless it equals
	 * PROCESS_NONE, in which case the current page's type is inherited.
	 */
	public static void to(String targetName, Bundle param) {
		String from = "no_from";
		int type = CCPage.PROCESS_NONE;
		if (sCurrent != null) {
			if (sCurrent.mPage != null) {
				from = sCurrent.mPage.getName();
				type = sCurrent.mPage.getProcessType();
			}
			// Finishing first also sets sCurrent to null through the overridden finish, before the
			// new instance's onCreate runs.
			sCurrent.finish();
		}
		Context context = CCSystem.getInstance().getGameActivity();
		Intent intent = new Intent();
		if (param == null) {
			param = new Bundle();
		}
		param.putString("name", targetName);
		param.putString("name_from", from);
		if (param.getInt("process_type") == CCPage.PROCESS_NONE) {
			param.putInt("process_type", type);
		}
		intent.putExtras(param);
		// If there is no game activity, nothing is started, even though the current page has
		// already been finished.
		if (context != null) {
			intent.setClass(context, CCActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Needs a live current page because sCurrent is dereferenced. No name_from is sent, so
	 * onCreate skips setParam and the target page keeps the parameters it already holds.
	 */
	public static void back(String targetName) {
		Context ctx = CCSystem.getInstance().getGameActivity();
		Intent intent = new Intent();
		intent.putExtra("name", targetName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, CCActivity.class);
		ctx.startActivity(intent);
		// The reverse-direction animations are looked up by resource name at run time and applied
		// to the instance that is closing.
		sCurrent.overridePendingTransition(ctx.getResources().getIdentifier("cc_page_back_in", "anim",
				ctx.getPackageName()), ctx.getResources().getIdentifier("cc_page_back_out", "anim", ctx.getPackageName()));
		sCurrent.finish();
	}

	/**
	 * Returns to the page that opened the current one, as given by getFromName, after clearing the
	 * click shields of the payment-method and priority pages.
	 */
	public static void back() {
		CCPageSelectPayment.setShieldClick(false);
		CCPagePriority.setShieldClick(false);
		String target = sCurrent.mPage.getFromName();
		Context ctx = CCSystem.getInstance().getGameActivity();
		Intent intent = new Intent();
		intent.putExtra("name", target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, CCActivity.class);
		ctx.startActivity(intent);
		sCurrent.overridePendingTransition(ctx.getResources().getIdentifier("cc_page_back_in", "anim",
				ctx.getPackageName()), ctx.getResources().getIdentifier("cc_page_back_out", "anim", ctx.getPackageName()));
		sCurrent.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any loading dialog so it does not outlive the page that showed it.
		CCDialogUtil.loadingDismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance as both the current page and the SDK's game context before any
		// page code runs.
		sCurrent = this;
		isWX_Wap = false;
		CCSystem.getInstance().setGameContext(this);
		String pageName = getIntent().getStringExtra("name");
		String fromPageName = getIntent().getStringExtra("name_from");
		Bundle bundle = getIntent().getExtras();
		// Every launch must carry a "name" extra, since a null name would throw here. "empty"
		// shows no page and only notifies CCDialogUtil's handler.
		if (pageName.equals("empty")) {
			CCDialogUtil.handler.sendEmptyMessage(CCDialogUtil.EMPTY_ACTIVITY_CREATED);
		} else {
			if (pageName.equals("cc_page_guest_login")) {
				mPage = CCPageGuestLogin.getInstance();
			} else if (pageName.equals("cc_page_guest_bind")) {
				mPage = CCPageGuestBind.getInstance();
			} else if (pageName.equals("cc_page_regist_captcha")) {
				mPage = CCPageRegistCaptcha.getInstance();
			} else if (pageName.equals("cc_page_regist_user")) {
				mPage = CCPageRegistUser.getInstance();
			} else if (pageName.equals("cc_page_verify_phone")) {
				mPage = CCPageVerifyPhone.getInstance();
			} else if (pageName.equals("cc_page_regist_success")) {
				mPage = CCPageRegistSuccess.getInstance();
			} else if (pageName.equals("cc_page_set_new_password")) {
				mPage = CCPageSetNewPassword.getInstance();
			} else if (pageName.equals("cc_page_registration_agreement")) {
				mPage = CCPageRegistAgreement.getInstance();
			} else if (pageName.equals("cc_page_contact_customer")) {
				mPage = CCPageContactCustomer.getInstance();
			} else if (pageName.equals("cc_page_user_login")) {
				mPage = CCPageUserLogin.getInstance();
			} else if (pageName.equals("cc_page_user_login_akey")) {
				mPage = CCPageUserLoginAkey.getInstance();
			} else if (pageName.equals("cc_page_regist_akey")) {
				mPage = CCPageRegisterAkey.getInstance();
			} else if (pageName.equals("cc_page_regist_failure")) {
				// Some names share a page: regist_failure reuses the captcha page, verify_reset
				// reuses the verify-phone page, and both select-payment names map to one page. An
				// unknown name leaves mPage null, so no content is set and initLogin is skipped.
				mPage = CCPageRegistCaptcha.getInstance();
			} else if (pageName.equals("cc_page_reset_pwd")) {
				mPage = CCPageResetPwd.getInstance();
			} else if (pageName.equals("cc_pay_page_selectpayment") || pageName.equals("cc_pay_page_selectpayment6")) {
				mPage = CCPageSelectPayment.getInstance();
			} else if (pageName.equals("cc_pay_page_coco")) {
				mPage = CCPageCoco.getInstance();
			} else if (pageName.equals("cc_pay_page_deno")) {
				mPage = CCPageSelectDeno.getInstance();
			} else if (pageName.equals("cc_pay_page_game_card")) {
				mPage = CCPageSelectGameCard.getInstance();
			} else if (pageName.equals("cc_pay_page_payfailed")) {
				mPage = CCPagePayFailed.getInstance();
			} else if (pageName.equals("cc_pay_page_payinput_num_pw")) {
				mPage = CCPageInputNumPw.getInstance();
			} else if (pageName.equals("cc_pay_page_priority")) {
				mPage = CCPagePriority.getInstance();
			} else if (pageName.equals("cc_page_verify_reset")) {
				mPage = CCPageVerifyPhone.getInstance();
			} else if ("cc_page_user_select".equalsIgnoreCase(pageName)) {
				mPage = CCPageUserSelect.getInstance();
			} else if (pageName.equals("cc_page_cert")) {
				mPage = CCPageCert.getInstance();
			}
			if (mPage != null) {
				// Parameters are applied only for launches through to(), which always sets
				// name_from; launches from back() leave them out.
				if (fromPageName != null) {
					mPage.setParam(bundle);
				}
				mPage.init();
				FrameLayout.LayoutParams lp = null;
				// The window size comes from the cc_window_height and cc_window_width dimen
				// resources, so every page shares one centred frame.
				int height = getResources().getDimensionPixelSize(getResources().getIdentifier("cc_window_height", "dimen", getPackageName()));
				int width = getResources().getDimensionPixelSize(getResources().getIdentifier("cc_window_width", "dimen", getPackageName()));
				lp = new FrameLayout.LayoutParams(width, height);
				lp.gravity = Gravity.CENTER;
				// The page view is in place before initLogin, so a cached login can show its
				// errors on this page through showErrorInfo.
				this.setContentView(mPage.getView(), lp);
				// 登录
				initLogin();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key goes to the page, and its return value decides
		// whether the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mPage != null) {
			return mPage.onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells the page's auto-hide handler about pause and resume, so error display timing can
		// follow visibility.
		if (mPage != null && mPage.getAutoHideErrorTimer() != null) {
			mPage.getAutoHideErrorTimer().sendEmptyMessage(CCPage.MSG_ONPAUSE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPage != null && mPage.getAutoHideErrorTimer() != null) {
			mPage.getAutoHideErrorTimer().sendEmptyMessage(CCPage.MSG_ONRESUME);
		}

		// 判断是否为微信回调为微信回调的时候 默认查询
		if (isWX_Wap) {
			// Cleared before the query so the timer below can tell whether a reply came in.
			mWXResult = "";
			CCWeChat.queryResult(new CCWXCallback() {
				@Override
				public void onWXCallback(String result, String error_info) {
					mWXResult = result;
					CCWeChat.timer.cancel();
					// "00" reports success, "05" changes nothing here, and any other code goes to
					// the payment-failed flow; each reply also dismisses the loading dialog.
					if ("00".equals(mWXResult)) {
						// 支付成功
						CCPayResult.payCallbackSucc("0");
					} else if (!"05".equals(mWXResult)) {
						// 支付失败
						CCPayManager.getInstance().goPayFail(error_info);
					}
					CCDialogUtil.loadingDismiss();
				}
			});

			// One-shot 12 second timeout. The interval equals the duration, so the work is all in
			// onFinish, which reports failure only when no reply arrived. Any reply, even "05",
			// prevents it.
			CountDownTimer count = new CountDownTimer(12000, 12000) {// 12 second
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					CCDialogUtil.loadingDismiss();
					if (TextUtils.isEmpty(mWXResult)) {
						CCPayManager.getInstance().goPayFail("网络或参数错误");
					}
				}
			};
			count.start();
		}
		// Cleared on every resume so a later resume does not query again.
		isWX_Wap = false;
	}

	@Override
	public void finish() {
		// Lets the page clean up before the Activity closes. sCurrent is then set to null
		// whichever instance it points to.
		if (mPage != null) {
			mPage.onFinish();

		}
		super.finish();
		sCurrent = null;
	}

	public static CCActivity getCurrent() {
		return sCurrent;
	}

	/**
	 * Loads a class by name and calls a public static method with no arguments; reflection errors
	 * go to the caller.
	 */
	public Object invokeStaticMethod(String className, String methodName) throws Exception {
		Class<?> clazz = Class.forName(className);
		Method method = clazz.getMethod(methodName);
		return method.invoke(null);
	}

	/**
	 * 用于接收银联支付返回的结果
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed to CCUnionCallBack.
		if (requestCode == 1001) {
			CCUnionCallBack.onActivityResult(requestCode, resultCode, data);
		} else {
			CCUnionCallBack.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 * 登陆
	 */

	public static void setIsCacheLogin(boolean isCacheLogin) {
		// Has to be set before the next page is created, because it is only read from onCreate
		// through initLogin.
		mIsCacheLogin = isCacheLogin;
	}

	private void initLogin() {
		// The flag is cleared even when no cached user exists, so each request applies to one page
		// creation only.
		if (mIsCacheLogin) {
			// 从缓存中获取最后一次登陆成功的账户
			CCCacheUser cu = CCCacheManager.getInstance(CCSystem.getInstance().getGameActivity()).readLatestCacheUser();
			if (cu != null) {
				loginCache(cu);
			}
			mIsCacheLogin = false;
		}
	}

	/*
	 * 使用缓存中最近使用的账户登陆
	 */

	public void loginCache(final CCCacheUser cachedUser) {
		// 点击登陆的统计
		CCAnalyse.onEvent("CLDIS", null, false);
		CCLog.e("cachedUser uid = " + cachedUser.getUid());
		// The display name is the username, or the phone number when the username is empty.
		String userName = TextUtils.isEmpty(cachedUser.getUn()) ? cachedUser.getPh() : cachedUser.getUn();
		// Cancelling closes the dialog but does not stop the request; mIsSwitchClicked makes its
		// callback drop the result.
		CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_2") + userName,
				CCUtil.getResString(mContext, "cc_loading_3"), CCUtil.getResString(mContext, "cc_loading_5"),
				new CCDialogUtil.CCDialogCallback() {
					@Override
					public void onCallback() {
						// 点击取消登陆的统计
						CCAnalyse.onEvent("CLBASA", null, false);
						CCDialogUtil.loadingDismiss();
						mIsSwitchClicked = true;
					}
				});
		// Logs in again with the stored session id, uid and coco value rather than a password.
		CCLoginModel.LoginSid(cachedUser.getSid(), cachedUser.getUid(), cachedUser.getCoco(), new CCISDKHttpCallBackHandler() {
			@Override
			public void onCallBack(String handlerResult) {
				if (mIsSwitchClicked) {
					mIsSwitchClicked = false;
				} else {
					CCDialogUtil.loadingDismiss();
					CCLog.e("LoginSid ... error = " + CCUtil.parseModelReturn(handlerResult).optInt("error", CCResultUtil.DATA_ERROR));
					// A missing "error" field counts as DATA_ERROR, so only an explicit 0 means
					// success.
					int error = CCUtil.parseModelReturn(handlerResult).optInt("error", CCResultUtil.DATA_ERROR);
					if (error == 0) {
						// 解析服务器是否需要实名认证
						try {
							// Both flags are read before either is set, so if either key is
							// missing the JSONException leaves both cached values as they were.
							JSONObject data = CCUtil.parseModelReturn(handlerResult).getJSONObject("data");
							String iscert = data.getString("iscert");
							String isadult = data.getString("isadult");
							cachedUser.setCert(iscert);
							cachedUser.setAdult(isadult);
						} catch (JSONException e) {
						}
						CCUser user = new CCUser();
						// The logged-in user is built entirely from cached fields, with the cert
						// and adult values updated just above.
						user.set(cachedUser.getUid(), cachedUser.getUn(), cachedUser.getPh(), cachedUser.getCoco(), cachedUser.getSid(), cachedUser.getTkn(), cachedUser.getCert(), cachedUser.getAdult());

						// 获取成功则保存到系统并回调
						CCSystem.getInstance().setLoginedUser(user);

						// 数据统计对接，获取后台返回的uid，并设定给统计接口
						String uid = user.getUid();
						CCAnalyse.setUid(uid);

						String ltp = CCUtil.parseModelReturn(handlerResult).optJSONObject("data").optString("ltp");

						Map<String, Object> extra = new HashMap<String, Object>();
						extra.put("from", "CacheLogin");
						extra.put("ltp", ltp);
						CCAnalyse.onEvent("CMDUNL_S", extra, false);

						// The refreshed account is saved before choosing between the bind page and
						// the success callback.
						saveCacheUser(cachedUser);
						// When getGt() is "1" and isLoginNeedBindPhone agrees, the guest-bind page
						// opens instead, and sdkCallBack is not called on this path.
						if (cachedUser.getGt().equals("1") && CCUtil.isLoginNeedBindPhone(mContext, user)) {
							to("cc_page_guest_bind", null);
						} else {
							String name = TextUtils.isEmpty(user.getUn()) ? user.getPh() : user.getUn();
							CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, user);
							CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + name, CCUtil.getResString(mContext, "cc_loading_11"));
						}
					} else {
						// 自动登陆失败，直接删除缓存
						if (error != CCResultUtil.NETWORK_DISCONNECTED) {
							// The cached account is deleted for every failure except a network
							// disconnect, so it can be tried again once connectivity returns.
							CCCacheManager.getInstance(CCSystem.getInstance().getGameActivity()).deleteCacheUser();
						}
						// free key login error statistics
						String res = CCUtil.parseModelReturn(handlerResult).optString("res");

						Map<String, Object> extra = new HashMap<String, Object>();
						extra.put("from", "CacheLogin");
						extra.put("res", res);
						CCAnalyse.onEvent("CMDUNL_F", extra, false);

						// Depends on mPage, which initLogin guarantees because it only runs after
						// a page was created.
						showErrorInfo(error);
					}
				}
			}
		});
	}

	/**
	 * Static, so it works from any Context. The dialog opens before the request starts and is
	 * closed first in the callback. On success saveLoginedUser stores the user and the same
	 * success flow as the cache login follows.
	 */
	public static void loginThree(final Context context, final String loginToken, final String type) {
		final CCDialog.Builder builder = new CCDialog.Builder(context);
		builder.create(context).show();
		builder.setStep(CCDialog.Builder.STEP_LOADING, "", "", CCUtil.getResString(context, "cc_loading_1"), "");
		CCLoginModel.LoginThirdAccount(loginToken, CCSystem.getInstance().getAppId(), CCChannel.getChannel(), new CCISDKHttpCallBackHandler() {

			@Override
			public void onCallBack(String result) {
				builder.close();
				int errorCode = CCUtil.parseModelReturn(result).optInt("error", CCResultUtil.DATA_ERROR);
				if (errorCode == 0) {
					CCSystem.getInstance().saveLoginedUser(result);
					// 数据统计对接，获取后台返回的uid，设置给统计接口
					CCUser ccUser = CCSystem.getInstance().getLoginedUser();
					String uid = ccUser.getUid();
					CCAnalyse.setUid(uid);

					String ltp = CCUtil.parseModelReturn(result).optJSONObject("data").optString("ltp");

					Map<String, Object> extra = new HashMap<String, Object>();
					extra.put("from", "CocoLogin");
					extra.put("ltp", ltp);
					CCAnalyse.onEvent("CMDUNL_S", extra, false);

					String name = TextUtils.isEmpty(ccUser.getUn()) ? ccUser.getPh() : ccUser.getUn();
					CCResult.sdkCallBack(CCResult.RESULT_SUCCESS, ccUser);
					CCDialogUtil.success(CCUtil.getResString(context, "cc_loading_2") + name, CCUtil.getResString(context, "cc_loading_11"));
				} else {
					// 数据统计接口入口
					// free key login error statistics
					String res = CCUtil.parseModelReturn(result).optString("res");

					Map<String, Object> extra = new HashMap<String, Object>();
					extra.put("from", "CocoLogin");
					extra.put("res", res);
					CCAnalyse.onEvent("CMDUNL_F", extra, false);

					showResult(context, errorCode, loginToken, type);
				}
			}
		});
	}

	/**
	 * Retry calls loginThree again with the same token and type; cancel reports
	 * RESULT_USER_CANCEL. An errorCode of 1 gets the network message and every other code gets the
	 * verification message.
	 */
	protected static void showResult(final Context context, int errorCode, final String loginToken, final String type) {
		CCLog.i("xyz =====showResult =  " + errorCode);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				loginThree(context, loginToken, type);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CCResult.sdkCallBack(CCResult.RESULT_USER_CANCEL,null);
			}
		});
		builder.setTitle("登陆失败");
		if (errorCode == 1) {
			builder.setMessage("网络状态不好,请稍后重试");
		} else {
			builder.setMessage("第三方验证失败,请稍后重试");
		}
		builder.create().show();
	}

	/**
	 * The single latest-login slot is always written. The account list only gets entries that have
	 * a username or phone number.
	 */
	private void saveCacheUser(CCCacheUser cacheUser) {
		JSONObject saveobj = cacheUser.toJson();
		if (saveobj != null) {
			// 保存此次登陆账户(一个版本)
			CCCacheManager.getInstance(mContext).saveCacheUserOne(saveobj);
			if (!TextUtils.isEmpty(cacheUser.getUn()) || !TextUtils.isEmpty(cacheUser.getPh())) {
				// 只保存完整账号
				CCCacheManager.getInstance(mContext).saveCacheUser(saveobj);
			}
		}
	}

	/*
	 * 显示错误提示
	 */

	protected void showErrorInfo(int error) {
		// Hides both error views first so only one message is ever visible.
		CCLog.d("showErrorInfo, error code: " + error);

		if (mPage.mErrorInfoText != null) {
			mPage.mErrorInfoText.setVisibility(View.INVISIBLE);
		}
		if (mPage.mErrorInfoPage != null) {
			mPage.mErrorInfoPage.setVisibility(View.INVISIBLE);
		}

		// Codes with no description are shown as UNKNOWN_ERROR.
		String info = CCResultUtil.getErrorDescription(error);
		if (info == null) {
			error = CCResultUtil.UNKNOWN_ERROR;
			info = CCResultUtil.getErrorDescription(error);
		}
		TextView view = null;

		// 这些错误显示在输入框旁，其余显示在页面上
		switch (error) {
		case CCResultUtil.CAPTCHA_INVALID:
		case CCResultUtil.PHONE_INVALID:
		case CCResultUtil.UN_PWD_EMPTY:
		case CCResultUtil.USERNAME_LENGTH_ERROR:
		case CCResultUtil.USERNAME_INVALID:
		case CCResultUtil.UN_PWD_ERROR_LOCAL:
		case CCResultUtil.PASSWORD_LENGTH_ERROR:
		case CCResultUtil.PASSWORD_INVALID:
		case CCResultUtil.CARDNUM_EMPTY:
		case CCResultUtil.PASSWORD_EMPTY:
			// Input-validation errors go next to the input fields; every other code goes to the
			// page-level view.
			view = mPage.mErrorInfoText;
			break;
		default:
			view = mPage.mErrorInfoPage;
			break;
		}
		view.setText(info);
		view.setVisibility(View.VISIBLE);
		final TextView view2hide = view;
		// Removes the previous hide task first; otherwise it could hide this new message early
		// when both use the same view.
		mPage.mAutoHideErrorTimer.removeCallbacks(mPage.autoHideError);
		mPage.autoHideError = new Runnable() {
			@Override
			public void run() {
				CCLog.d("autoHideError");
				view2hide.setVisibility(View.INVISIBLE);
			}
		};
		CCLog.d("MSG  run mInBackGround :" + mPage.mInBackGround);
		// In the foreground the message hides after 5000 ms. In the background only the re-show
		// flag is set and no hide is scheduled here.
		if (!mPage.mInBackGround) {
			mPage.mNeedReShowError = true;
			mPage.mAutoHideErrorTimer.postDelayed(mPage.autoHideError, 5000);
		} else {
			mPage.mNeedReShowError = true;
		}
	}

	/**
	 * Call this before leaving for WeChat so the next onResume queries the payment result.
	 */
	public static void setWX_WAP(boolean isWX) {
		isWX_Wap = isWX;
	}

	/**
	 * Builds a long, centred toast from a plain TextView, white text on translucent black, sized
	 * in pixels from the cc_margin_10 dimen.
	 */
	public void showToast(String msg) {
		TextView view = new TextView(this);
		view.setText(msg);
		view.setTextColor(Color.parseColor("#FFFFFF"));
		view.setBackgroundColor(Color.parseColor("#e0000000"));
		float size = this.getResources().getDimensionPixelSize(mContext.getResources().getIdentifier("cc_margin_10", "dimen", mContext.getPackageName()));
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		float padding = this.getResources().getDimensionPixelSize(mContext.getResources().getIdentifier("cc_margin_10", "dimen", mContext.getPackageName()));
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		view.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		view.setGravity(Gravity.CENTER_HORIZONTAL);

		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
