/*
 * Runs the login choice page, which offers one-click phone login, guest login, and links to
 * account login and the agreement. One-click login asks ObtainMid for a mid and sends it by SMS
 * through CCSmsManager. After a reported send, `runnable` polls LoginAKey using the shared fields
 * mMid and mPollCount. Guest login asks TouristCkid, then calls TouristReg or TouristLogin
 * according to "st". Both success paths store the user and cache it through saveCacheUser, and
 * most of them report through CCResult.sdkCallBack. When setParam passes cache=true and the
 * channel conditions hold, init starts one-click login after 3 seconds unless the loading dialog
 * is cancelled.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.CCRegistModel;
import com.valnetec.sdkmodel.CCSmsManager;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;
import com.valnetec.sdkmodel.util.CCDeviceMethod;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCPageGuestLogin extends CCPage {

	/**
	 * Created on the first getInstance call and reused afterwards, so fields such as
	 * mIsCacheLogin, mMid, mPollCount and mCacheLoginCancelled keep their values between openings
	 * of the page.
	 */
	private static CCPageGuestLogin mInstance = null;

	/**
	 * 直接注册登录
	 */
	private Button mRegistlogin;
	/**
	 * 游客登录
	 */
	private RelativeLayout mGuestLogin;

	/**
	 * EULA check box
	 */
	private CheckBox mEula;
	private TextView ePrompt1,ePrompt2;
	
	private CCPageGuestLogin() {
	}

	public static CCPageGuestLogin getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageGuestLogin();
		}
		return mInstance;
	}

	@Override
	public void init() {
		super.init();
		CCAnalyse.onEvent("OKLDIS", null, false);
		// Widgets are resolved by resource name at runtime through getIdentifier, so the layout
		// must declare ids with exactly these names.
		this.mEula = ((CheckBox) this.mContentView.findViewById(this.mContext
				.getResources().getIdentifier("cb_accept_eula", "id",
						this.mContext.getPackageName())));
		this.mRegistlogin = ((Button) this.mContentView.findViewById(this.mContext
				.getResources().getIdentifier("regist_loginbutn", "id",
						this.mContext.getPackageName())));
		this.mGuestLogin = ((RelativeLayout) this.mContentView.findViewById(this.mContext
				.getResources().getIdentifier("guest_loginbutn", "id",
						this.mContext.getPackageName())));
		this.ePrompt1 = ((TextView) this.mContentView.findViewById(this.mContext
				.getResources().getIdentifier("e_Prompt_1", "id",
						this.mContext.getPackageName())));
		this.ePrompt2 = ((TextView) this.mContentView.findViewById(this.mContext
				.getResources().getIdentifier("e_Prompt_2", "id",
						this.mContext.getPackageName())));
		mWidgetsToRelease.add(this.mEula);
		mWidgetsToRelease.add(this.mRegistlogin);
		mWidgetsToRelease.add(this.mGuestLogin);
		mWidgetsToRelease.add(this.ePrompt1);
		mWidgetsToRelease.add(this.ePrompt2);
		this.mRegistlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// onClick tells these widgets apart by the same resource names through
		// CCUtil.getWidgetName, so a name added here needs a matching branch there. Names without
		// a branch, such as cb_accept_eula, get only super.onClick.
		setButtonListener("regist_loginbutn");
		setButtonListener("guest_loginbutn");
		setButtonListener("cb_accept_eula");
		setButtonListener("tv_accept_eula");
		setButtonListener("bt_eula");
		setButtonListener("user_login_regist");
		setButtonListener("e_Prompt_2");
		
		boolean cocosPlay = CCUtil.getCocosPlay();
		String tag = CCChannel.getAutomaticTag();
		// Auto login needs all three conditions: cache=true from setParam, CCUtil.getCocosPlay()
		// true, and an automatic tag of exactly "YES". A null tag simply fails the equals check.
		if (mIsCacheLogin && cocosPlay && "YES".equals(tag)) {
			// 有缓存登录时显示loading，3秒内未取消则自动进行一键登录
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_2"), CCUtil.getResString(mContext, "cc_loading_3"), CCUtil.getResString(mContext, "cc_loading_5"), new CCDialogUtil.CCDialogCallback() {

				@Override
				public void onCallback() {
					CCAnalyse.onEvent("CLBASA", null, false);
					CCDialogUtil.loadingDismiss();
					mCacheLoginCancelled = true;
				}
			});
			// 3 * 1000 = 3000 ms, so the user has three seconds to cancel before runnableCache
			// fires.
			handlerCache.postDelayed(runnableCache, 3 * 1000);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("regist_loginbutn")) { // 直接注册
			CCAnalyse.onEvent("OKLBC", null, false);
			//判断sim卡状态和是否拥有短信发送权限， 若同时满足则优先进行短信登录
			if (CCDeviceMethod.isSimAvailable(mContext) && CCUtil.getSendSms(mContext)) {
				// LoginOneClick still checks the EULA box itself, so an unticked box stops here
				// with an error.
				LoginOneClick();
			}else {
				// Without a usable SIM or SMS permission, the captcha page opens with process_type
				// TYPE_PHONELOGIN, which makes it request a login code instead of a registration
				// code.
				Bundle param = new Bundle();
				param.putInt("process_type", CCPageRegistCaptcha.TYPE_PHONELOGIN);
				CCActivity.to("cc_page_regist_captcha", param);				
			}
			
		} else if (id.equals("guest_loginbutn")) { // 游客登录
			guestLoginClick();
		} else if (id.equals("tv_accept_eula")) {
			// The text label toggles the checkbox, so tapping either one changes acceptance.
			this.mEula.setChecked(!this.mEula.isChecked());
		} else if (id.equals("user_login_regist")) {// 跳转至已有账号登录页面
			CCAnalyse.onEvent("UAPLBAR", null, false);
			CCActivity.to("cc_page_user_login", null);
		} else if (id.equals("bt_eula")) {
			CCActivity.to("cc_page_registration_agreement", null);
		}
		else if(id.equals("e_Prompt_2")) {
			
			CCAnalyse.onEvent("OKBAL", null, false);
			CCActivity.back();
		}
	}
	
	/**
	 * Written by setParam from the "cache" entry and read by init. init only sees the value set by
	 * an earlier setParam call.
	 */
	private boolean mIsCacheLogin = false;

	@Override
	protected void setParam(Bundle param) {
		super.setParam(param);
		mIsCacheLogin = param.getBoolean("cache", false);
	}

    /** 一键登录使用的mid */
    private String mMid = null;
    /**
     * Both handlers are created with new Handler() when the instance is constructed, which binds
     * them to that thread's Looper. handler drives the LoginAKey polling, and handlerCache drives
     * the single 3-second auto login.
     */
    private Handler handler = new Handler();
	private boolean mCacheLoginCancelled = false;
	private Handler handlerCache = new Handler();
    final Runnable runnableCache = new Runnable() {
		
		@Override
		public void run() {
			// Runs 3 s after init. If the dialog was not cancelled, it closes the loading dialog
			// and starts one-click login.
			if (!mCacheLoginCancelled) {
				CCDialogUtil.loadingDismiss();
				LoginOneClick();
			}
			// Reset in every case, so the next cached opening starts uncancelled even if this one
			// was cancelled.
			mCacheLoginCancelled = false;
		}
	};
    
	/**
	 * 游客登录
	 */
    private void guestLoginClick() {
        // With the box unticked, the error is shown and the box is ticked for the user, so a
        // second tap goes ahead with guest login.
        if (!mEula.isChecked()) {
            showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
            mEula.setChecked(true);
        } else {
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_3")); //tourist loading 3
			final String appid = CCSystem.getInstance().getAppId();  //appid的获取
			// 向服务器查询游客账号状态，决定走注册还是登录接口
			CCLoginModel.TouristCkid(appid,new CCISDKHttpCallBackHandler() {
				public void onCallBack(String result) {
					CCLog.d("TouristCkid:"+result);
					if (CCPageGuestLogin.this.foundModelError(result)) {
						CCDialogUtil.loadingDismiss();
					}else{
						JSONObject data = CCUtil.parseModelReturn(result).optJSONObject("data");
						String st = data.optString("st");
						
						if (st.equals("0")) { // 走游客注册登录接口
							CCLoginModel.TouristReg(appid,new CCISDKHttpCallBackHandler() {
								public void onCallBack(String result) {
									// The loading dialog closes before either outcome. On failure,
									// only a CMDUNL_F event with from=GuestLogin and the reply's
									// res is recorded here.
									CCDialogUtil.loadingDismiss();
									CCLog.d("TouristReg:"+result);
									if (CCPageGuestLogin.this.foundModelError(result)) {
										String res = CCUtil.parseModelReturn(result).optString("res");
										Map<String,Object> map = new HashMap<String,Object>();
										map.put("from", "GuestLogin");
										map.put("res", res);
										CCAnalyse.onEvent("CMDUNL_F", map, false);
									} else {
										CCPageGuestLogin.this.onGuestLoginSuccess(result);
									}
								}
							});
						}else { // 走游客登录接口
							CCLoginModel.TouristLogin(appid,new CCISDKHttpCallBackHandler() {
								public void onCallBack(String result) {
									CCDialogUtil.loadingDismiss();
									CCLog.d("TouristLogin:"+result);
									if (CCPageGuestLogin.this.foundModelError(result)) {
										String res = CCUtil.parseModelReturn(result).optString("res");
										Map<String,Object> map = new HashMap<String,Object>();
										map.put("from", "GuestLogin");
										map.put("res", res);
										CCAnalyse.onEvent("CMDUNL_F", map, false);
									} else {
										CCPageGuestLogin.this.onGuestLoginSuccess(result);
									}
								}
							});
						}
					}
				}
			});
        }

    }

    /** 一键登录重试次数*/
    int mPollCount = 0;
    /**
     * 一键登录:用户点击注册按钮后验证eula是否勾选，
     * 没有勾选显示错误信息,并选中eula，选好后进行网络获取mid，当sms回调返回成功状态
     * 2s后将发送登录验证，并将验证结果进行处理
     */
    private void LoginOneClick() {
        if (!mEula.isChecked()) {
            showErrorInfo(CCResultUtil.NEED_ACCEPT_EULA);
            mEula.setChecked(true);
        } else {
			CCDialogUtil.loading(CCUtil.getResString(mContext, "cc_loading_3"));             //tourist loading 3
            // On a model error the dialog closes and nothing else happens. Otherwise data.mid is
            // stored and sent by SMS.
            CCRegistModel.ObtainMid(CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {

                @Override
                public void onCallBack(String result) {

					CCLog.d("ObtainMid:"+result);
					if (CCPageGuestLogin.this.foundModelError(result)) {
						CCDialogUtil.loadingDismiss();
						return;
					}
					JSONObject data = CCUtil.parseModelReturn(result).optJSONObject("data");
					
                    // mMid is stored in a field because the delayed runnable reads it for every
                    // LoginAKey retry.
                    mMid = data.optString("mid");
                    CCLog.d("LoginAKey ObtainMid succ, mid: " + mMid);

                    CCSmsManager.getInstance(mContext).sendMsg(mMid, new CCISDKHttpCallBackHandler() {

                        @Override
                        public void onCallBack(String result) {
							CCLog.d("sendMsg result:"+result);
                            CCLog.d("LoginAKey sendMsg result: " + result);
                            // "true" resets mPollCount and starts polling after 2000 ms. "false"
                            // shows AKEY_LOGIN_FAIL and moves to account login 1000 ms later. Any
                            // other result string takes neither branch.
                            if ("true".equals(result)) {
                                mPollCount = 0;
                                handler.postDelayed(runnable, 2000);
                            } else if ("false".equals(result)) {
                                showErrorInfo(CCResultUtil.AKEY_LOGIN_FAIL);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        jumpTo_cc_page_user_login();
                                    }

                                }, 1000);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Used when the SMS send fails. It records CMDRA_F with res "-2", closes the loading dialog
     * and opens the account login page.
     */
    private void jumpTo_cc_page_user_login() {
		Map<String, Object> map = new HashMap<>();
		map.put("from", "OneClickLogin");
		map.put("res", "-2");
		CCAnalyse.onEvent("CMDRA_F", map, false);
		CCDialogUtil.loadingDismiss();
        CCActivity.to("cc_page_user_login", null);
    }

    /**
     * 一键登录界面实现登录
     */
    final Runnable runnable = new Runnable() {
        public void run() {
			CCLog.d("repeat Number= " + mPollCount);
            // Reads mMid as set by the last ObtainMid reply, so this must only be posted after
            // that reply has been handled.
            CCLoginModel.LoginAKey(mMid, 3, CCSystem.getInstance().getAppId(), new CCISDKHttpCallBackHandler() {

                @Override
                public void onCallBack(String result) {
					CCLog.d("LoginAKey result" + result);
                    // An absent error field takes CCResultUtil.DATA_ERROR, and that value goes
                    // through the same comparison with 0 below.
                    int error = CCUtil.parseModelReturn(result).optInt("error", CCResultUtil.DATA_ERROR);
                    CCLog.d("LoginAKey error= " + error);
                    if (error != 0) {
                        // Polls LoginAKey every 2 seconds while the server reports an error.
                        // mPollCount counts retries up to 5, so there are at most 6 calls, about 12
                        // seconds after the first. Each one-click attempt starts it again at 0.
                        if (mPollCount < 5) {
                            mPollCount++;
                            handler.postDelayed(runnable, 2000);
                        } else {
							// Once the retries are used up, the dialog closes, OKLOGIN_F is
							// recorded with the reply's res, and the last error code is shown.
							CCDialogUtil.loadingDismiss();
							String res = CCUtil.parseModelReturn(result).optString("res");
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("res", res);
							CCAnalyse.onEvent("OKLOGIN_F", map, false);
                            showErrorInfo(error);
                        }
                    } else {
						onLoginSuccess(result);
                    }
                }
            });
        }
    };

    private void onGuestLoginSuccess(String result) {
        CCUtil.parseModelReturn(result).optJSONObject("data");
		CCDialogUtil.loadingDismiss();
        CCSystem.getInstance().saveLoginedUser(result);
        CCUser user = CCSystem.getInstance().getLoginedUser();
		String uid = user.getUid();
		CCAnalyse.setUid(uid);
		// Guest logins always report ltp "5", while onLoginSuccess takes ltp from the server's
		// data.
		String ltp = "5";
        
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("from", "CMDUNL_S");
		map.put("ltp", ltp);
		CCAnalyse.onEvent("OKLOGIN_S", map, false);
        saveCacheUser(result);
        // When CCUtil.isLoginNeedBindPhone says so, the page moves to the guest bind page, and no
        // sdkCallBack or success dialog is issued here.
        if (CCUtil.isLoginNeedBindPhone(mContext,user)) {
            CCActivity.to("cc_page_guest_bind", null);
        } else {
            // The name shown is un, or ph when un is null or empty. For example, un="" and
            // ph="138..." shows the phone.
            String showName = TextUtils.isEmpty(user.getUn()) ? user.getPh() : user.getUn();

			CCResult.sdkCallBack(CCResult.RESULT_SUCCESS,user);
            CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + showName, CCUtil.getResString(mContext, "cc_loading_11"));
        }
    }

    /**
     * Completes a one-click login. It stores the user, sets the analytics uid, records OKLOGIN_S
     * with the server's ltp, caches the user, and reports success to the SDK caller.
     */
    private void onLoginSuccess(String result) {
        JSONObject data = CCUtil.parseModelReturn(result).optJSONObject("data");
		CCDialogUtil.loadingDismiss();
        CCSystem.getInstance().saveLoginedUser(result);
        CCUser user = CCSystem.getInstance().getLoginedUser();
		String uid = user.getUid();
		CCAnalyse.setUid(uid);
		String ltp = data.optString("ltp");
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("from", "CocoLogin");
		map.put("ltp", ltp);
		CCAnalyse.onEvent("OKLOGIN_S", map, false);
        saveCacheUser(result);
        String showName = TextUtils.isEmpty(user.getUn()) ? user.getPh() : user.getUn();
		CCResult.sdkCallBack(CCResult.RESULT_SUCCESS,user);
        CCDialogUtil.success(CCUtil.getResString(mContext, "cc_loading_2") + showName, CCUtil.getResString(mContext, "cc_loading_11"));
    }

	/**
	 * 保存上次登录的用户，和所有登录过的用户
	 * @param result
	 */
	private void saveCacheUser(String result) {
		try {
			// Parses the raw reply again so that the cache receives the server's data object
			// directly.
			JSONObject saveobj = new JSONObject(result);
			JSONObject data = saveobj.optJSONObject("data");
			if (data != null) {
				CCCacheManager.getInstance(mContext).saveCacheUserOne(data);
				// Every successful login is saved as the last user. It is added to the saved
				// account list only when it has a "un" or "ph". A malformed JSON reply is ignored
				// silently.
				if (!TextUtils.isEmpty(data.optString("un")) || !TextUtils.isEmpty(data.optString("ph"))) {
					CCCacheManager.getInstance(mContext).saveCacheUser(data);	
				}
			}
		} catch (JSONException e) {
		}
	}
}
