/*
 * Base class for the SDK screens. setParam stores the page name, and init then inflates the layout
 * resource with that same name, hooks the back, close and error-label ids to this listener, and
 * keeps the title and error views. Errors go from foundModelError into showErrorInfo. That method
 * picks the inline label for input-validation codes and the page label for all other codes, then
 * schedules a hide after five seconds on mAutoHideErrorTimer. MSG_ONPAUSE and MSG_ONRESUME on that
 * handler toggle mInBackGround, so the hide task is cancelled while away and posted again on
 * resume.
 */
package com.valnetec.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.pay.ui.page.CCPageSelectPayment;
import com.valnetec.sdk.ui.widget.CCPageTitle;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCResult;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.util.CCResultUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class CCPage implements View.OnClickListener {
	/**
	 * Values for mProcessType, read from KEY_PROCESS_TYPE in setParam; Bundle.getInt gives 0
	 * (PROCESS_NONE) when the key is absent.
	 */
	public static final int PROCESS_NONE = 0;
	public static final int PROCESS_REGIST_1CLICK = 1;
	public static final int PROCESS_REGIST_CAPTCHA = 2;
	public static final int PROCESS_RESET_PWD = 3; // 重置密码
	public static final String KEY_NAME = "name";
	public static final String KEY_NAME_FROM = "name_from";
	public static final String KEY_PROCESS_TYPE = "process_type";// 处理类型

	/**
	 * Message codes handled by mAutoHideErrorTimer; this class never sends them itself, callers
	 * reach the handler through getAutoHideErrorTimer.
	 */
	public static final int MSG_ONPAUSE = 0;
	public static final int MSG_ONRESUME = 1;

	// 游戏上下文
	protected Context mContext;
	// 页面内容
	protected View mContentView;
	// 页面标题
	protected CCPageTitle mTitle;
	// 错误信息提示
	protected TextView mErrorInfoText, mErrorInfoPage;
	// 页面名
	private String mName;
	// 页面来源
	private String mFromName;
	// 自动隐藏错误信息的任务
	protected Runnable autoHideError;
	// 页面传递的参数
	protected Bundle mPageParams;

	// 在onFinish中释放的控件

	protected List<View> mWidgetsToRelease = new ArrayList<View>();
	/**
	 * Set by MSG_ONPAUSE and cleared by MSG_ONRESUME; while true, showErrorInfo does not post the
	 * hide task.
	 */
	protected boolean mInBackGround = false;// 是在后台标志
	/**
	 * Tells the MSG_ONRESUME branch to post autoHideError again; it is only ever true after
	 * showErrorInfo has assigned autoHideError, so the reposted task is never null.
	 */
	protected boolean mNeedReShowError = false;// 是否需要重新显示错误
	// 处理类型：一键注册, 短信验证注册, 密码找回
	protected int mProcessType = PROCESS_NONE;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the page,
	 * so autoHideError and these messages run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mAutoHideErrorTimer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Leaving the foreground cancels the pending hide, so the error stays visible until
			// MSG_ONRESUME restarts a full five-second wait.
			case MSG_ONPAUSE:
				CCLog.d("MSG mInBackGround : " + mInBackGround);
				mInBackGround = true;
				mAutoHideErrorTimer.removeCallbacks(autoHideError);
				break;
			case MSG_ONRESUME:
				CCLog.d("MSG mNeedReShowError : " + mNeedReShowError);
				mInBackGround = false;
				// Reposts only when an error was shown since the last resume; the flag is cleared
				// so a second resume does not post it twice.
				if (mNeedReShowError) {
					mAutoHideErrorTimer.postDelayed(autoHideError, 5000);
					mNeedReShowError = false;
				}
			}
		}
	};

	public void init() {
		CCPageSelectPayment.setShieldClick(false);
		
		CCLog.d(mName + " process type: " + mProcessType);
		mContext = CCSystem.getInstance().getGameContext();
		// 装载构造页面布局
		int layoutID = mContext.getResources().getIdentifier(mName, "layout", mContext.getPackageName());
		// With no layout named mName, getIdentifier returns 0 and inflate throws; a null root
		// gives a detached view for the caller to attach.
		mContentView = LayoutInflater.from(mContext).inflate(layoutID, null);
		// 禁止单独处理每个触摸点事件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			((ViewGroup) mContentView).setMotionEventSplittingEnabled(false);
		}
		// Every id here is optional: setButtonListener skips ids that this layout lacks.
		setButtonListener("btn_back");
		setButtonListener("btn_close");
		setButtonListener("errorinfo_text");
		setButtonListener("errorinfo_page");
		// 获取页面标题
		mTitle = (CCPageTitle) mContentView.findViewById(mContext.getResources().getIdentifier("title", "id", mContext.getPackageName()));
		// 获取错误信息
		mErrorInfoText = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("errorinfo_text", "id", mContext.getPackageName()));
		// Either label may be null when the layout lacks it; such nulls are still added to
		// mWidgetsToRelease below.
		mErrorInfoPage = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("errorinfo_page", "id", mContext.getPackageName()));

		mWidgetsToRelease.add(mTitle);
		mWidgetsToRelease.add(mErrorInfoText);
		mWidgetsToRelease.add(mErrorInfoPage);
	}

	// 按钮点击监听
	protected void setButtonListener(String widgetIdStr) {
		View v = mContentView.findViewById(mContext.getResources().getIdentifier(widgetIdStr, "id", mContext.getPackageName()));
		// v is null when the name resolves to no view inside mContentView.
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	// 模块错误的返回值判断
	protected boolean foundModelError(String result) {
		JSONObject json = CCUtil.parseModelReturn(result);
		// A result without an "error" field counts as DATA_ERROR, so only an explicit 0 passes;
		// any non-zero code is shown and true is returned.
		int error = json.optInt("error", CCResultUtil.DATA_ERROR);
		if (error != 0) {
			showErrorInfo(error);
			return true;
		}
		return false;
	}

	// 显示错误信息
	protected void showErrorInfo(int error) {
		CCLog.d("showErrorInfo, error code: " + error);
		TextView errorView;
		String errorInfo;
		// Both labels are hidden first, so at most one error is visible at a time.
		if (mErrorInfoText != null) {
			mErrorInfoText.setVisibility(View.INVISIBLE);
		}
		if (mErrorInfoPage != null) {
			mErrorInfoPage.setVisibility(View.INVISIBLE);
		}
		// Codes with no description are shown as UNKNOWN_ERROR, and error is reassigned so the
		// switch routes by that code.
		if ((errorInfo = CCResultUtil.getErrorDescription(error)) == null) {
			errorInfo = CCResultUtil.getErrorDescription(error = CCResultUtil.UNKNOWN_ERROR);
		}
		// Input-validation codes go to the inline label; every other code goes to the page-level
		// label.
		switch (error) {
		case CCResultUtil.PASSWORD_INVALID:
		case CCResultUtil.CARDNUM_EMPTY:
		case CCResultUtil.PASSWORD_EMPTY:
		case CCResultUtil.CAPTCHA_INVALID:
		case CCResultUtil.PHONE_INVALID:
		case CCResultUtil.UN_PWD_EMPTY:
		case CCResultUtil.USERNAME_LENGTH_ERROR:
		case CCResultUtil.PASSWORD_LENGTH_ERROR:
		case CCResultUtil.USERNAME_INVALID:
		case CCResultUtil.UN_PWD_ERROR_LOCAL:
		case CCResultUtil.IDCARD_ERROR:
		case CCResultUtil.REALNAME_ERROR:
			errorView = mErrorInfoText;
			break;
		default:
			errorView = mErrorInfoPage;
			break;
		}
		// The chosen label must exist in the layout; a null one throws here.
		errorView.setText(errorInfo);
		errorView.setVisibility(View.VISIBLE);

		// The final copy lets the Runnable capture this label; each call builds a new task bound
		// to its own label.
		final TextView view = errorView;
		// The earlier error's pending hide is dropped, so the new error gets its full 5 seconds.
		mAutoHideErrorTimer.removeCallbacks(autoHideError);
		autoHideError = new Runnable() {
			@Override
			public void run() {
				CCLog.d("autoHideError");
				view.setVisibility(View.INVISIBLE);
			}
		};
		CCLog.d("MSG  run mInBackGround :" + mInBackGround);
		// In the background the hide is not posted, and MSG_ONRESUME posts it later. The flag is
		// set in both branches, so a pause and resume after the hide ran only hides the label
		// again.
		if (!mInBackGround) {
			mNeedReShowError = true;
			mAutoHideErrorTimer.postDelayed(autoHideError, 5000);
		} else {
			mNeedReShowError = true;
		}
	}

	// 关闭页面
	protected void onClose() {
		// Sends an analytics event, then reports RESULT_USER_CANCEL through sdkCallBack;
		// CCPageCert overrides this with its own callback.
		CCAnalyse.onEvent("CLBA", null, false);
		CCResult.sdkCallBack(CCResult.RESULT_USER_CANCEL, null);// 回调：-1
	}

	// 返回上一页
	protected void onBack() {
		CCActivity.back();
	}

	// 销毁页面
	public void onFinish() {
		for (View view : mWidgetsToRelease) {
		}
		// Pages are reused singletons, so clearing here lets the next init start from an empty
		// list.
		mWidgetsToRelease.clear();

		// getView returns null after this until init or setView runs again.
		mContentView = null;
	}

	// 获取当前页面布局
	public View getView() {
		return mContentView;
	}

	// 设置当前页面布局
	public void setView(View view) {
		mContentView = view;
	}

	// 设置参数，有页面名，跳转的来源
	protected void setParam(Bundle param) {
		// getString returns null for a missing key; init needs mName, because it looks up the
		// layout by that name.
		mName = param.getString(KEY_NAME);
		mFromName = param.getString(KEY_NAME_FROM);
		mProcessType = param.getInt(KEY_PROCESS_TYPE);
	}

	// 获取页面名
	public String getName() {
		return mName;
	}

	// 获取页面跳转源
	public String getFromName() {
		return mFromName;
	}

	// 获取处理类型
	public int getProcessType() {
		return mProcessType;
	}

	// 按钮监听事件处理
	@Override
	public void onClick(View v) {
		// 点击任意控件，5秒后自动隐藏的提示不用显示
		if (mAutoHideErrorTimer != null && autoHideError != null) {
			// autoHideError stays null until the first showErrorInfo call, hence the check.
			mAutoHideErrorTimer.removeCallbacks(autoHideError);
		}
		if (mErrorInfoText != null) {
			CCLog.d("onClick hideErrorInfo");
			mErrorInfoText.setVisibility(View.INVISIBLE);
		}
		if (mErrorInfoPage != null) {
			CCLog.d("onClick hideErrorInfo");
			mErrorInfoPage.setVisibility(View.INVISIBLE);
		}
		// Dispatch compares resource entry names, not ids; clicks on the error labels match no
		// branch and only get the hiding above.
		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("btn_back")) {
			onBack();
		} else if (id.equals("btn_close")) {
			onClose();
		}
	}

	// 获取计时器的句柄
	public Handler getAutoHideErrorTimer() {
		return mAutoHideErrorTimer;
	}

	public boolean onKeyBack() {
		// mTitle must be non-null here. For "only_close" pages in com.valnetec.sdk.ui.page, only the
		// two named pages close; others ignore back. Any other type does nothing.
		if (mTitle.getType().equals("both") || mTitle.getType().equals("only_back")) {
			onBack();
		} else {
			if (mTitle.getType().equals("only_close")) {
				if (getClass().getPackage().getName().equals("com.valnetec.sdk.ui.page")) {
					if (mName.equals("cc_page_user_login_akey")) {
						onClose();
					} else if (mName.equals("cc_page_regist_captcha")) {
						onClose();
					}
				} else {
					onClose();
				}
			}
		}
		// Returned in every branch, so the back key is consumed even when nothing happens.
		return true;// 是否拦截按键事件
	}
}
