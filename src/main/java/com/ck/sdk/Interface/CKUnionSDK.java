/*
 * Wraps a game-facing SDK API around channel and beta back ends: each public call logs, hops to
 * the main thread through CKUnionSDKInterface, and then shows a Betaview screen when IsBeta is set
 * or forwards to UnionSDKUserInterface or UnionSDKPayInterface. CKUnionSDKInit must run first,
 * because it stores the activity in context, which nearly every method uses. It also fills
 * infoEntity and starts a polling thread that waits for a network, then runs VersionVerification
 * through a Handler to cache the goods mapping in mList and possibly prompt for an update. A
 * successful channel login is re-authenticated against a configured URL, and the result is stored
 * in the static entity. Payment needs entity, roleinfo and a non-empty mList, fetches an order
 * number, and then hands the product to the pay interface. Most steps report an event code through
 * CKUnionSDKDataBreakpoint, which sends device and session details when that reporting is switched
 * on.
 */
package com.ck.sdk.Interface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ck.sdk.CKEntity;
import com.ck.sdk.CKPayGoods;
import com.ck.sdk.CKSDKUtils;
import com.ck.sdk.CKUnionCallbackCode;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.CKUnionSDKListener;
import com.ck.sdk.IActivityListener;
import com.ck.sdk.InfoEntity;
import com.ck.sdk.RoleInfo;
import com.ck.sdk.betaview.Betaview;
import com.ck.sdk.betaview.CKInitDialog;
import com.ck.sdk.betaview.CKMyDialog;
import com.ck.sdk.betaview.CKMyToast;
import com.ck.sdk.components.UnionSDKPayInterface;
import com.ck.sdk.components.UnionSDKUserInterface;
import com.ck.sdk.utils.FileUtils;
import com.ck.sdk.utils.SDKTools;
import com.tools.libproject.network.CKHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CKUnionSDK {
	private static CKUnionSDK instance;
	public static String SDKVERSION = "1.0.2";

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls,
	 * so every caller shares the instance fields context, TDOA and Channel_goods_id.
	 */
	public static CKUnionSDK getInstance() {
		if (instance == null) {
			instance = new CKUnionSDK();
		}
		return instance;
	}

	private static final String TAG = "CKSDKLog";
	/**
	 * Set only when login authentication succeeds in CKUnionSDKLoginCallBack. Logout blanks its
	 * user id and token in place rather than replacing the object. CKUnionSDKPay refuses to start
	 * while this is null.
	 */
	public static CKEntity entity = null;
	/**
	 * Holds the last RoleInfo that passed RoleInfo.DetectionParam in CKUnionSDKRoleInfo. Payment
	 * reads its server id and role id.
	 */
	public static RoleInfo roleinfo = null;
	/**
	 * pay holds the mapping entry most recently built while parsing. mList holds every cp_goods_id
	 * to channel_goods_id pair from the init response and stays null until a non-empty
	 * channel_goods array arrives.
	 */
	public static pay pay;
	public static List<pay> mList = null;

	// 设置SDK的activity回调
	public void CKsetActivityCallback(IActivityListener listener) {
		CKUnionSDKInterface.getInstance().setActivityCallback(listener);
	}

	// SDK的回调
	public void CKUnionSDKListener(CKUnionSDKListener listener) {
		CKUnionSDKInterface.getInstance().setSDKListener(listener);
	}

	/**
	 * Reads through the stored context, so it depends on CKUnionSDKInit having run.
	 */
	public String CKUnionSDKGetCPSID() {
		return SDKTools.GetCPSID(context);
	}

	/**
	 * The order matters: context is assigned before initInfoEntity and CKUnionSDKDataBreakpoint,
	 * which both read it. BreakpointSession is built before the SDK_CREATE event so that even the
	 * first event carries a session. For example, an android id "a1" and a time "t9" give "a1_t9".
	 */
	public void CKUnionSDKInit(final Activity activity) {
		SDKTools.logd(SDKVERSION);
		context = activity;
		initInfoEntity(activity);
		BreakpointSession = SDKTools.GetAndroidId(activity) + "_"
				+ SDKTools.GetTime(activity);
		CKUnionSDKDataBreakpoint(SDK_CREATE, "");
		RotatingNetwork();
	}
	// IPermissionUtilsListener onComplete（）
	public interface IPermissionUtilsListener {
		void onComplete(int ques, String result);
	}

	/**
	 * Static slot for an IPermissionUtilsListener; no code in this class reads or calls it.
	 */
	public static IPermissionUtilsListener PermissionUtilsListenter;

	/**
	 * Static device snapshot shared by the whole SDK. The game version is read back by every data
	 * breakpoint event, and the login time stays empty until authentication succeeds.
	 */
	public static InfoEntity infoEntity = new InfoEntity();

	public void initInfoEntity(Activity activity) {
		infoEntity.setCpu_main(SDKTools.getMaxCPUFreq());
		infoEntity.setCpu_number(SDKTools.getCPUNumber() + "");
		infoEntity.setCpu_type(SDKTools.getCPUName());
		infoEntity.setDevice(SDKTools.getDeviceType());
		infoEntity.setIdle_memory(SDKTools.getAvailMemory(activity));
		infoEntity.setMAC(SDKTools.getMacAddress(activity));
		infoEntity.setMemory(SDKTools.getTotalMemory(activity));
		infoEntity.setNationid("");
		infoEntity.setOS(SDKTools.getDeviceRelease());
		infoEntity.setPhoneManufacturer(SDKTools.getPhoneManufacturer());
		infoEntity.setPlatform_id("");
		infoEntity.setTerminal_resolution(SDKTools.getdisplay(activity));
		infoEntity.setAndroid_id(SDKTools.GetAndroidId(activity));
		infoEntity.setLogin_time("");
		infoEntity.setUnion_id(SDKTools.GetCPSID(activity));
		infoEntity.setGame_version(SDKTools.GetVersionName(context));
	}

	// ----------------------init
	// 初始化ck-------------------------------------------

	private Activity context;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the singleton, so the
	 * polling thread's message runs VersionVerification there. The message content is ignored.
	 */
	Handler VersionVerificationHandler = new Handler() {
		public void handleMessage(Message msg) {
			VersionVerification();
		}
	};

	// 断点续传数据码
	public static String BreakpointSession = "";

	/**
	 * Event codes sent as EventType by CKUnionSDKDataBreakpoint, covering the init, login and
	 * order steps.
	 */
	public static String SDK_CREATE = "SDK_CREATE";		
	public static String SDK_INIT_CHANNE_OK = "SDK_INIT_CHANNE_OK";	
	public static String SDK_INIT_CHANNE_FAIL = "SDK_INIT_CHANNE_FAIL";
	public static String SDK_INIT_CK = "SDK_INIT_CK";			
	public static String SDK_UNIONCONFIG_FAIL = "SDK_UNIONCONFIG_FAIL";		
	public static String SDK_INIT_CK_OK = "SDK_INIT_CK_OK"; 			
	public static String SDK_INIT_CK_FAIL = "SDK_INIT_CK_FAIL";

	public static String SDK_LOGIN_CK_OK = "SDK_LOGIN_CK_OK";				
	public static String SDK_LOGIN_CK_CANCEL = "SDK_LOGIN_CK_CANCEL";		
	public static String SDK_LOGIN_CK_FAIL = "SDK_LOGIN_CK_FAIL";			
	public static String SDK_LOGIN_CHANNEL_OK = "SDK_LOGIN_CHANNEL_OK";		
	public static String SDK_LOGIN_CHANNEL_FAIL = "SDK_LOGIN_CHANNEL_FAIL";	
	public static String SDK_LOGIN_CHANNEL_CANCEL = "SDK_LOGIN_CHANNEL_CANCEL";
	public static String SDK_PAYMAKE = "SDK_PAYMAKE";
	public static String SDK_ORDERID_OK = "SDK_ORDERID_OK";	
	public static String SDK_ORDERID_FAIL = "SDK_ORDERID_FAIL";	
	                    

	/**
	 * 初始化渠道，并拉取商品对照表与版本更新信息
	 */
	private void VersionVerification() {
		// In beta mode only the beta init view is shown, and no request, mapping or update check
		// takes place.
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				if (CKUnionSDKInterface.getInstance().IsBeta == true) {
					Betaview.getInstance().ShowInitView(context);
				} else {
					
					CKUnionSDKDataBreakpoint(SDK_INIT_CK, "");
					
					// The channel SDK is initialised before the request. Its result arrives
					// separately through CKUnionSDKInitCallBack.
					CKUnionSDKInterface.getInstance().UnionSDKInit(context);
					// 注意打印出来的Json数据格式 {"game_id":"999","channel_id":"1"}
					JSONObject update = new JSONObject();
					try {
						update.put("game_id",
								CKUnionSDKInterface.getInstance().getGameID());
						update.put("channel_id", CKUnionSDKInterface
								.getInstance().getCurrChannel());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					SDKTools.logd("Update   Url="
							+ CKUnionSDKInterface.getInstance().getSDKParams()
									.getString("GameUpdateUrl") + "\nParams="
							+ update.toString());
					// An empty game id or channel id is only reported as SDK_UNIONCONFIG_FAIL with
					// the request body; the request is still sent.
					if (CKUnionSDKInterface.getInstance().getGameID().isEmpty()
							|| CKUnionSDKInterface.getInstance()
									.getCurrChannel().isEmpty()) {

						CKUnionSDKDataBreakpoint(SDK_UNIONCONFIG_FAIL,
								update.toString());
					}
					

					CKHttpUtils.asyncRequestWithoutTicket(
							context,
							CKUnionSDKInterface.getInstance().getSDKParams()
									.getString("GameUpdateUrl"),
							update,
							new CKHttpUtils.IRequestWithoutTicketListener() {

								@Override
								public void onMalformedURLException(
										MalformedURLException ex) {

									SDKTools.logd(ex + "");
									CKUnionSDKDataBreakpoint(SDK_INIT_CK_FAIL,
											"");
									
								}

								@Override
								public void onIOException(IOException ex) {

									SDKTools.logd(ex + "");
									CKUnionSDKDataBreakpoint(SDK_INIT_CK_FAIL,
											"");
									

								}

								@Override
								public void onFileNotFoundException(
										FileNotFoundException ex) {

									SDKTools.logd(ex + "");
									CKUnionSDKDataBreakpoint(SDK_INIT_CK_FAIL,
											"");
									

								}

								@Override
								public void onComplete(String resp) {

									if (resp != null) {
										SDKTools.logd("UpdateResult   "
												+ resp.toString());
										JSONObject json;
										try {
											json = new JSONObject(resp);

											int code = json.getInt("code");
											if (code == 0) {
												json.getString("message");
												String content = json
														.getString("content");
												//content的获取方式必须放在获取code之后否则找不到下一层的json,(顶层)
												if (null == content || content.isEmpty()) {
													CKInitDialog
															.showMessage(
																	context,
																	"初始化获取数据失败,请重新进入游戏");
													CKUnionSDKDataBreakpoint(
															SDK_INIT_CK_FAIL,
															resp);
												}else{
													// system_params is read before the goods array. The
													// goods are stored before system_params is parsed,
													// so a malformed system_params still leaves the new
													// mList in place while the failure path runs.
													JSONObject contents = new JSONObject(content);
														String system_params = contents
																.getString("system_params");
														JSONArray array = contents
																.getJSONArray("channel_goods");
														SDKTools.logd("JSONArray:"+array.toString());
														// An empty or absent array keeps whatever mList a
														// previous run stored.
														if (null == array
																|| array.length() == 0) {
														} else {
															// Builds a fresh list on each run. For example,
															// [{"channel_goods_id":"c1","cp_goods_id":"g1"}]
															// yields one entry mapping g1 to c1, which
															// CKUnionSDKPay matches by cp id.
															mList = new ArrayList<pay>();
															for (int j = 0; j < array
																	.length(); j++) {
																JSONObject mark = array
																		.getJSONObject(j);
																SDKTools.logd("channel_goods_id:"+mark.getString("channel_goods_id"));
																SDKTools.logd("cp_goods_id:"+mark.getString("cp_goods_id"));
																pay = new pay();
																pay.setChannel_goods_id(mark
																		.getString("channel_goods_id"));
																pay.setCp_goods_id(mark
																		.getString("cp_goods_id"));
																mList.add(pay);
															}
															SDKTools.logd("channel_goodslist:"+mList.toString());
														}

														// 版本更新
												
														if (null == system_params
																|| system_params
																		.isEmpty()) {
														} else {
															JSONObject system_param = new JSONObject(
																	system_params);
															SDKTools.logd("system_param:"
																	+ system_params
																			.toString());

															final String url = system_param
																	.getString("url");

															final String version = system_param
																	.getString("version");

															// A missing url or version counts as "no update" and
															// reports SDK_INIT_CK_OK.
															if (null == url
																	|| url.isEmpty()) {
																CKUnionSDKDataBreakpoint(
																		SDK_INIT_CK_OK,
																		"");
															} else {
																if (null == version
																		|| version
																				.isEmpty()) {
																	CKUnionSDKDataBreakpoint(
																			SDK_INIT_CK_OK,
																			"");
																} else {
																	SDKTools.logd("url:"
																			+ url);
																	SDKTools.logd("url:"
																			+ version);
																	// The prompt appears only when
																	// SDKTools.CompareVersion returns true for the
																	// installed version name and the server's version
																	// string. Otherwise init is reported OK.
																	if (SDKTools.CompareVersion(
																			SDKTools.GetVersionName(context),
																			version)) {
																		SDKTools.logd("version:"
																				+ version);
																		
																		// Views are built inside runOnUiThread, since
																		// Android views must be created on the UI thread.
																		context.runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				// 在主线程中运行
																				
																				LinearLayout layout = new LinearLayout(
																						context);
																				layout.setOrientation(LinearLayout.VERTICAL);
																				layout.setGravity(Gravity.CENTER_HORIZONTAL);
																				layout.setPadding(40, 40, 40, 40);
																				TextView text = new TextView(
																						context);
																				text.setText("发现新版本,建议在Wifi环境下更新");
																				text.setTextSize(17);
																				Button btn = new Button(
																						context);
																				btn.setText("更新");
																				layout.addView(text);
																				layout.addView(btn);
																				// 创建提示框构造器对象
																				AlertDialog.Builder dialog = new AlertDialog.Builder(
																						context);
																				dialog.setView(layout);// 设置对话框自定义的View
																				// The dialog cannot be cancelled and the button does
																				// not dismiss it, so it stays on screen after the
																				// button opens the link. This path sends no
																				// SDK_INIT_CK_OK event.
																				dialog.setCancelable(false);//设置对话框点击默认不消失
																				dialog.show();// 显示对话框
																				
																				btn.setOnClickListener(new View.OnClickListener() {
																					@Override
																					public void onClick(View v) {
																						// Opens the url with ACTION_VIEW. Any exception,
																						// such as no app able to handle the link, is
																						// swallowed and the tap does nothing.
																						try {
																							Intent intent = new Intent();
																							intent.setAction(Intent.ACTION_VIEW);
																							Uri content_url = Uri
																									.parse(url);
																							intent.setData(content_url);
																							context.startActivity(intent);
																						} catch (Exception e) {
																						}
																					}
																				});
																				
																			}
																		});
																		
																	} else {
																		CKUnionSDKDataBreakpoint(
																				SDK_INIT_CK_OK,
																				"");
																	}
																}
															}
														}
														
												}
													
												
												
												
												
											} else {

												// A non-zero code shows the re-enter message and
												// reports the raw response as the extension.
												CKInitDialog
														.showMessage(context,
																"初始化获取数据失败,请重新进入游戏");
												
												CKUnionSDKDataBreakpoint(
														SDK_INIT_CK_FAIL, resp);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											CKInitDialog
													.showMessage(context,
															"初始化获取数据失败,请重新进入游戏");
											CKUnionSDKDataBreakpoint(
													SDK_INIT_CK_FAIL, resp);
										}

									} else {

										// A null response reports SDK_INIT_CK_FAIL with a null
										// extension and shows no dialog.
										CKUnionSDKDataBreakpoint(
												SDK_INIT_CK_FAIL, resp);
									}
								}
							});

				}

			}
		});
	}

	// 是否继续进行版本验证,当未连接网络的时候做循环
	private void RotatingNetwork() {

		// 检查网络是否链接
		if (!SDKTools.isNetworkAvailable(context)) {

			// Being offline here is only logged; the polling thread below does the waiting.
			Log.d(TAG, "未链接网络，请检查");

		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				// 监听网络是否链接
				for (int i = 0; i < 300; i++) {

					if (SDKTools.isNetworkAvailable(context)) {
						Message msg = new Message();
						VersionVerificationHandler.sendMessage(msg);
						break;
					}
					try {

						Thread.sleep(2000);

					} catch (InterruptedException e) {
						// An interrupt is only printed, and the loop moves on to its next check
						// without the full delay.
						e.printStackTrace();
					}

				}

			}
		}).start();

	}

	/**
	 * The dialog cannot be cancelled. Confirming reruns CKUnionSDKInit, which makes a new
	 * BreakpointSession, reports SDK_CREATE again and starts a new polling thread.
	 */
	public void ShowDialogVersionFail(final Activity context,final String msg) {

		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context)
						.setTitle("版本验证").setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CKUnionSDKInit(context);
							}
						}).setCancelable(false).show();
			}
		});
	}

	/**
	 * 启动时显示两秒的提示框
	 * 
	 * @param context
	 */
	public void ShowLoading(final  Activity context) {

		// A separate thread sleeps 2000 ms and then dismisses the dialog. If it is interrupted
		// first, the dialog is left open.
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.create();
				dialog.setMessage("游戏正在启动，请稍等片刻 : )");
				dialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							dialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
		});
	}

	// ----------------------init 初始化
	// ck-------------------------------------------

	// --------------------------角色上报
	// ----------------------------------------------------

	public void CKUnionSDKRoleInfo(final RoleInfo myroleinfo) {
		// Builds the log line first, so a null myroleinfo throws here on the caller's thread
		// before anything is scheduled.
		SDKTools.logd("CKUnionSDKRoleInfo "+" sendtype="+myroleinfo.getSendtype()+ "playerid="+myroleinfo.getRoleid()+" rolename="+myroleinfo.getRolename()+" rolelevel="+myroleinfo.getRolelevel()+" viplevel="+myroleinfo.getViplevel()+" serverid="+myroleinfo.getServerid()+" laborunion="+myroleinfo.getLaborunion()+" servername="+myroleinfo.getServername()+"roleCreateTime="+myroleinfo.getRoleCreateTime()+"roleLevelMTime="+myroleinfo.getRoleLevelMTime()+" extension="+myroleinfo.getExtension());
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String detection=RoleInfo.DetectionParam(myroleinfo);
				// Parameters that fail detection are only logged. roleinfo keeps its previous
				// value, and the channel is not informed.
				if(!detection.equals("success")){
					
					Log.d(TAG,"角色参数异常:"+detection);
				}else{
					roleinfo = myroleinfo;
					if (CKUnionSDKInterface.getInstance().IsBeta) {
						Betaview.getInstance().ShowRoleInfoView(context, myroleinfo);
					} else {
						if (roleinfo != null) {
							// entity is passed as it stands and is null if no login has been
							// authenticated yet.
							UnionSDKUserInterface.getInstance().UnionSDKRoleInfo(roleinfo,
									entity);
						}
					}
				}
			}
		});

	}
	
	String CK_LOGIN_FLAG;
	/**
	 * Channel id matched by the latest CKUnionSDKPay call, read back in that call's order callback
	 * to tag the product.
	 */
	String Channel_goods_id;

	// --------------------------支付
	// ----------------------------------------------------

	public void CKUnionSDKPay(final CKPayGoods product) {
		
		// SDK_PAYMAKE is reported before any check, so it is sent even for attempts that are
		// refused below.
		CKUnionSDKDataBreakpoint(SDK_PAYMAKE, "");
		
		SDKTools.logd("CKUnionSDKPay "+" productId="+product.getGoodsid()+ " GoodsName="+product.getGoodsName()+" GoodsDesc="+product.getGoodsDesc()+" price="+product.getPrice()+" coinNum="+product.getCoinNum()+" buyNum="+product.getBuyNum()+" currency="+product.getCurrency()+" rate="+product.getRate()+" extension="+product.getExtension());
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
		@Override
		public void run() {

			// Gates in order: logged-in entity, reported role, beta short-circuit, then a loaded
			// goods mapping. Each refusal shows a toast and sends no request.
			if (entity == null) {
				Log.d(TAG, "请先登录");
				CKMyToast.showMessage(context, "请先登录");
			} else if (roleinfo == null) {
				Log.d(TAG, "角色信息异常");
				CKMyToast.showMessage(context, "角色信息异常,请上报角色信息");
			} else {
				if (CKUnionSDKInterface.getInstance().IsBeta) {
					if(roleinfo==null){
						CKMyToast.showMessage(context, "角色信息异常,请上报角色信息");
						return;
					}
					Betaview.getInstance().ShowPayView(context, product);
					return;
				} else if (mList == null || mList.size() == 0) {
					RotatingNetwork();
					CKMyToast.showMessage(context, "获取订单失败，请重新获取！");
					return;
				}

				Log.d(TAG, "获取订单号");

				// This progress dialog is dismissed in every request callback. The success path
				// dismisses it before parsing.
				final ProgressDialog prodialog = ProgressDialog.show(
						context, "加载数据", "获取订单号");
				JSONObject json = new JSONObject();
				Log.i(TAG, "mList:" + mList + "........");
				try {
					json.put("user_id", entity.getUser_id());
					json.put("token", entity.getAccount_token());
					json.put("server_id", roleinfo.getServerid() + "");
					json.put("cp_goods_id", product.getGoodsid());
					json.put("payext", product.getExtension());
					Channel_goods_id = null;
					// Scans the whole list, so when several entries share the product's cp id, the
					// last one wins. For example, product "g1" against [g1→c1, g2→c2] gives c1.
					// With no match, channel_goods_id is left out of the request and
					// Channel_goods_id stays null.
					for (int i = 0; i < mList.size(); i++) {
						pay paylist = mList.get(i);
						Log.i(TAG, "mList:" + paylist.toString() + "........");
						Log.i(TAG, "getCp_goods_id:"
								+ paylist.getCp_goods_id() + "........");
						Log.i(TAG, "getChannel_goods_id:"
								+ paylist.getChannel_goods_id() + "........");
						if (product.getGoodsid().equals(
								paylist.getCp_goods_id())) {
							Log.i(TAG, "channel_goods_id:"
									+ paylist.getChannel_goods_id());
							Channel_goods_id = paylist.getChannel_goods_id();
							json.put("channel_goods_id",
									paylist.getChannel_goods_id());
						} 
					}
					Log.i(TAG, "cp_goods_id:" + product.getGoodsid() + ",........");
					json.put("role_id", roleinfo.getRoleid());
					// Price is appended to an empty string so that it is sent as a string value.
					json.put("money", product.getPrice() + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKTools.logd("BuyOrder   Url="
						+ CKUnionSDKInterface.getInstance().getSDKParams()
								.getString("BuyOrderUrl"));
				
				CKHttpUtils.asyncRequestWithoutTicket(
						context,
						CKUnionSDKInterface.getInstance().getSDKParams()
								.getString("BuyOrderUrl"),
						json,
						new CKHttpUtils.IRequestWithoutTicketListener() {

							@Override
							public void onMalformedURLException(
									MalformedURLException ex) {
								CKUnionSDKDataBreakpoint(SDK_ORDERID_FAIL, "");
								prodialog.dismiss();
							}

							@Override
							public void onIOException(IOException ex) {
								CKUnionSDKDataBreakpoint(SDK_ORDERID_FAIL, "");
								prodialog.dismiss();
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException ex) {
								CKUnionSDKDataBreakpoint(SDK_ORDERID_FAIL, "");
								prodialog.dismiss();
							}

							@SuppressLint("NewApi")
							@Override
							public void onComplete(String resp) {
								prodialog.dismiss();
								
								SDKTools.logd(resp+"..");
								if (resp != null) {
									try {
										JSONObject jsonss = new JSONObject(
												resp);
										int code = jsonss.getInt("code");
										String message = jsonss
												.getString("message");
										// Code 0 parses content again for order_no, then sets the
										// order id and the matched channel goods id on the product
										// before the channel payment starts. Failures here only
										// report SDK_ORDERID_FAIL or show a dialog; no pay
										// callback is sent to the game from this method.
										if (code == 0) {
											// 订单号获取成功上报操作
											CKUnionSDKDataBreakpoint(SDK_ORDERID_OK, "");
											
											String orderid = new JSONObject(
													jsonss.getString("content"))
													.getString("order_no");
											product.setOrderId(orderid);
											product.setChannel_goods_id(Channel_goods_id);
											UnionSDKPayInterface
													.getInstance()
													.UnionSDKPay(product);

										} else {
											CKMyDialog
													.showMessage(context,
															"error--code:"
																	+ code
																	+ "\n"
																	+ message);
											// 订单号获取失败上报操作
											CKUnionSDKDataBreakpoint(SDK_ORDERID_FAIL, "");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										CKUnionSDKDataBreakpoint(SDK_ORDERID_FAIL, "");
									}
								}
							}
						});
			}
		}});
	}

	// --------------------------支付
	// ----------------------------------------------------

	// --------------------------登陆
	// ----------------------------------------------------

	public void CKUnionSDKShowLoginView() {
		// Beta mode shows the built-in login view. Otherwise the channel's login UI runs, and its
		// result comes back through CKUnionSDKLoginCallBack.
		SDKTools.logd("CKUnionSDKShowLoginView");
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() { 
		public void run() {
			if (CKUnionSDKInterface.getInstance().IsBeta) {

				Betaview.getInstance().ShowLoginView(context);

			} else {

				UnionSDKUserInterface.getInstance().UnionSDKShowLoginView();
			}
		} });

	}

	public void CKUnionSDKUserAgelView() {
		SDKTools.logd("CKUnionSDKShowLoginView");
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
		public void run() {
			if (CKUnionSDKInterface.getInstance().IsBeta) {
				// In beta mode the text returned by Betaview.showAgel is shown as a toast instead
				// of calling the channel.
				CKMyToast.showMessage(context, Betaview.getInstance().showAgel());
			} else {
				UnionSDKUserInterface.getInstance().UnionSDKUserAgel();
			}
		}});

	}

	// --------------------------注销
	// ----------------------------------------------------

	public void CKUnionSDKLogout() {
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				// In beta mode logout is reported as successful straight away through the
				// interface, without touching entity.
				if (CKUnionSDKInterface.getInstance().IsBeta) {
					CKUnionSDKInterface.getInstance().UnionSDKLogoutCallBack(
							CKUnionCallbackCode.CODE_LOGOUT_SUCCESS, "测试环境登出");
				} else {
					UnionSDKUserInterface.getInstance().UnionSDKLogout();
				}
			}});

	}

	// --------------------------退出
	// ----------------------------------------------------

	public void CKUnionSDKShowUserCenter() {
		SDKTools.logd("CKUnionSDKShowUserCenter");
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				// No beta branch: the channel's user center is always requested.
				UnionSDKUserInterface.getInstance().UnionSDKShowUserCenter();
			}});
	}

	/**
	 * 游戏退出游戏相关接口 调用第三方渠道退出功能，例:quicksdk
	 */
	public void CKUnionSDKShowExitgame() {
		SDKTools.logd("CKUnionSDKShowExitgame");
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				if (CKUnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowExitgameView(context);
				} else {
					UnionSDKUserInterface.getInstance().UnionSDKShowExitgame();
				}
			}});
		
	}

	public void CKUnionSDKShowWindowManager(final boolean isshow) {
		SDKTools.logd("CKUnionSDKShowWindowManager :" + isshow);
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				// Delegates showing or hiding the channel's floating window with the given flag.
				UnionSDKUserInterface.getInstance().UnionSDKShowWindowManager(
						isshow);
			}});

	}

	/**
	 * @return 判断是否支持浮标
	 */
	public boolean isSupportChangeWindowManager(String channelId) {
		// True only for the exact string "2001"; null or any other value gives false.
		return "2001".equals(channelId);
	}

	/**
	 * @return 判断是否是CK退出
	 */

	public boolean CKUnionSDKIsCKExitGame() {
		SDKTools.logd("CKUnionSDKIsCKExitGame");
		// The channel user interface decides whether exit is handled by this SDK.
		return UnionSDKUserInterface.getInstance().UnionSDKIsCKExitGame();
	}

	public int CKUnionSDKIsMusic() {
		return UnionSDKUserInterface.getInstance().UnionSDKIsMusic();
	}

	/**
	 * @return 判断渠道是否存在更多游戏
	 */
	public boolean CKUnionSDKIsShowMoreGames() {
		return UnionSDKUserInterface.getInstance().UnionSDKIsShowMoreGames();
	}

	/**
	 * 游戏更多游戏相关接口 调用第三方渠道更多游戏功能，例:QuickSDK
	 */

	public void CKUnionSDKMoreGames() {
		CKUnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				UnionSDKUserInterface.getInstance().UnionSDKMoreGames();
			}});

	}

	/**
	 * 游戏扩展
	 * 
	 * @return
	 */

	public String CKUnionSDKExtension() {
		return UnionSDKUserInterface.getInstance().UnionSDKExtension();
	}

	/**
	 * Only the init success and init failure codes produce an event. Every code, including others,
	 * is passed on to the interface unchanged.
	 */
	public void CKUnionSDKInitCallBack(int code, String msg) {
		SDKTools.logd("CKUnionSDKInitCallBack code=" + code);
		if(code==CKUnionCallbackCode.CODE_INIT_SUCCESS){
			CKUnionSDKDataBreakpoint(SDK_INIT_CHANNE_OK, "");
		}else if(code==CKUnionCallbackCode.CODE_INIT_FAIL){
			CKUnionSDKDataBreakpoint(SDK_INIT_CHANNE_FAIL, "");
		}
		CKUnionSDKInterface.getInstance().UnionSDKInitCallBack(code, msg);
	}

	public void CKUnionSDKLoginCallBack(int code, String msg, JSONObject params) {
		SDKTools.logd("CKUnionSDKLoginCallBack code=" + code);
		if(code==CKUnionCallbackCode.CODE_LOGIN_SUCCESS){
			CKUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_OK,"");
		}else if(code==CKUnionCallbackCode.CODE_LOGIN_FAIL){
			CKUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_FAIL, "");
		}else if(code==CKUnionCallbackCode.CODE_LOGIN_CANCEL){
			CKUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_CANCEL, "");
		}
		// Only channel success is authenticated, using the channel's params as the request body.
		// Any other code is passed on with a fixed message in place of msg.
		if (code == CKUnionCallbackCode.CODE_LOGIN_SUCCESS) {
			SDKTools.logd("LoginAuthenticationUrl   Url="
					+ CKUnionSDKInterface.getInstance().getSDKParams()
							.getString("LoginAuthenticationUrl"));
			CKHttpUtils.asyncRequestWithoutTicket(
					context,
					CKUnionSDKInterface.getInstance().getSDKParams()
							.getString("LoginAuthenticationUrl"), params,
					new CKHttpUtils.IRequestWithoutTicketListener() {

						@Override
						public void onMalformedURLException(
								MalformedURLException ex) {
							// Transport failures report SDK_LOGIN_CK_FAIL and send the game a
							// login failure with no entity.
							CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
							CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									CKUnionCallbackCode.CODE_LOGIN_FAIL, "认证失败,请检查网路", null);
						}

						@Override
						public void onIOException(IOException ex) {
							CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
							CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									CKUnionCallbackCode.CODE_LOGIN_FAIL, "认证失败,请检查网路", null);
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException ex) {
							CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
							CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									CKUnionCallbackCode.CODE_LOGIN_FAIL, "认证失败,请检查网路", null);
						}

						@SuppressLint("NewApi")
						@Override
						public void onComplete(String resp) {
							
							if (resp != null) {
								try {
									JSONObject loginjson = new JSONObject(resp);
									int code = loginjson.getInt("code");
									String message = loginjson
											.getString("message");
									// On code 0, entity is replaced with the returned user_id and
									// token, plus the current channel and game ids. The login time
									// is stamped, and the success callback runs before the
									// SDK_LOGIN_CK_OK event.
									if (code == 0) {
										String content = loginjson
												.getString("content");
										JSONObject entiy = new JSONObject(
												content);
										entity = new CKEntity();
										entity.setUser_id(entiy
												.getString("user_id"));
										entity.setAccount_token(entiy
												.getString("token"));
										entity.setChannelid(CKUnionSDKInterface
												.getInstance().getCurrChannel());
										entity.setGameid(CKUnionSDKInterface
												.getInstance().getGameID());
										// An empty user_id is treated as failure, even though
										// entity has already been replaced with that empty-id
										// object.
										if (!entity.getUser_id().isEmpty()) {

											infoEntity
													.setLogin_time(SDKTools.GetTime(context));

											CKUnionSDKInterface.getInstance()
													.UnionSDKLoginCallBack(
															CKUnionCallbackCode.CODE_LOGIN_SUCCESS,
															"登陆认证成功", entity);
											CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_OK, "");
										} else {
											CKUnionSDKInterface.getInstance()
													.UnionSDKLoginCallBack(
															CKUnionCallbackCode.CODE_LOGIN_FAIL,
															"登陆认证失败UID为空",
															null);
											CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
										}

									} else {
										// A non-zero code shows the code and server message in a
										// dialog and forwards the server message as the failure
										// text.
										CKMyDialog
												.showMessage(context, "error--code:"
														+ code + "\n" + message);
										CKUnionSDKInterface.getInstance()
												.UnionSDKLoginCallBack(
														CKUnionCallbackCode.CODE_LOGIN_FAIL,
														message,
														null);
										CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
									CKUnionSDKInterface.getInstance()
											.UnionSDKLoginCallBack(
													CKUnionCallbackCode.CODE_LOGIN_FAIL,
													"登陆认证失败",
													null);
								}
							}else{
								// A null response only reports the event; the game gets no login
								// callback in this case.
								CKUnionSDKDataBreakpoint(SDK_LOGIN_CK_FAIL, "");
							}

						}
					});
		} else {
			CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(code,
					"第三方登陆异常", null);
		}
	}

	public void CKUnionSDKPayCallBack(int code, String msg) {
		SDKTools.logd("CKUnionSDKPayCallBack code=" + code);
		// Passes the channel's payment result straight through; no event code is reported for
		// payment outcomes.
		CKUnionSDKInterface.getInstance().UnionSDKPayCallBack(code, msg);
	}

	public void CKUnionSDKUserAgelCallBack(int code, String msg) {
		SDKTools.logd("CKUnionSDKPayCallBack code=" + code);
		CKUnionSDKInterface.getInstance().UnionSDKUserAgelCallBack(code, msg);
	}

	public void CKUnionSDKLogoutCallBack(int code, String msg) {
		SDKTools.logd("CKUnionSDKLogoutCallBack code=" + code);
		// Blanks the id and token in place, keeping the same entity object, before passing the
		// result on.
		if (entity != null) {
			entity.setUser_id("");
			entity.setAccount_token("");
		}
		CKUnionSDKInterface.getInstance().UnionSDKLogoutCallBack(code, msg);
	}

	public void CKUnionSDKExitgameCallBack(int code, String msg) {
		SDKTools.logd("CKUnionSDKExitgameCallBack code=" + code);
		CKUnionSDKInterface.getInstance().UnionSDKExitgameCallBack(code, msg);
	}

	// //
	// ----------------------------------------------------------------------------

	// 数据断点续传

	private static String filePath = File.separator + ".CKSDK"
			+ File.separator + "CKUUID";

	/**
	 * Set to 2 once a call finds no stored device id. It is never reset here, so every later
	 * reply's deviceid keeps being saved to the file.
	 */
	public static int type = 0;
	public static String fileRootPath = Environment.getExternalStoragePublicDirectory("") + filePath;
	/**
	 * Read once when the class loads. After that it changes only when a breakpoint reply supplies
	 * a new value.
	 */
	public static String deviceid = FileUtils.readFile(fileRootPath);

	/**
	 * Taken when the singleton is created and sent unchanged with every event from that instance.
	 */
	long TDOA = System.currentTimeMillis();

	public static String DataBreakpointUrl;

	/**
	 * 
	 * @param EventType
	 *            事件码
	 */
	public void CKUnionSDKDataBreakpoint(String EventType, String extension) {
		Log.i(TAG, CKUnionSDKInterface.getInstance().IsDataBreakpoint());
		if (CKUnionSDKInterface.getInstance().IsDataBreakpoint().equals("1")) {
			if (TextUtils
					.isEmpty(CKSDKUtils.getString(context, "deviceidtype"))) {
				if (deviceid == null || deviceid.equals("")) {
					type = 2;
					CKSDKUtils.putString(context, "deviceidtype",
							"deviceidtype");
					DataBreakpointUrl = CKUnionSDKInterface.getInstance()
							.getSDKParams().getString("DataBreakpointUrl")
							+ "?deviceid_type=2";
				} else {
					DataBreakpointUrl = CKUnionSDKInterface.getInstance()
							.getSDKParams().getString("DataBreakpointUrl")
							+ "?deviceid_type=1";
				}
			} else {
				if (deviceid == null || deviceid.equals("")) {
					type = 2;
					CKSDKUtils.putString(context, "deviceidtype",
							"deviceidtype");
					DataBreakpointUrl = CKUnionSDKInterface.getInstance()
							.getSDKParams().getString("DataBreakpointUrl")
							+ "?deviceid_type=2";
				} else {
					DataBreakpointUrl = CKUnionSDKInterface.getInstance()
							.getSDKParams().getString("DataBreakpointUrl")
							+ "?deviceid_type=1";
				}
			}
			// A JSONException only stops the filling early, and whatever keys were already set are
			// still sent.
			JSONObject json = new JSONObject();
			try {
				json.put("EventType", EventType);
				json.put("TDOA", TDOA + "");
				json.put("BreakpointSession", BreakpointSession);
				json.put("androidId", SDKTools.GetAndroidId(context));
				json.put("Macaddress", SDKTools.getMacAddress(context));
				json.put("DeviceManufacturer", SDKTools.getPhoneManufacturer());
				json.put("DeviceType", SDKTools.getDeviceType());
				json.put("DeviceRelease", SDKTools.getDeviceRelease());
				json.put("DeviceOS", "android");
				json.put("ip", SDKTools.GetIp(context));
				json.put("NetType", SDKTools.getNetType(context));
				json.put("Display", SDKTools.getdisplay(context));
				json.put("AvailMemory", SDKTools.AvailMemory(context));
				json.put("SDCardMemory", SDKTools.getSDCardMemory());
				json.put("cpsid", SDKTools.GetCPSID(context));
				json.put("sdkversion", SDKVERSION);
				json.put("gameversion", infoEntity.getGame_version());
				json.put("extension", extension);
				json.put("gameid", CKUnionSDKInterface.getInstance().getGameID());
				json.put("channelid",
						CKUnionSDKInterface.getInstance().getCurrChannel());
			} catch (JSONException e) {
				e.printStackTrace();

			}
			SDKTools.logd("DataBreakpointUrl   Url=" + DataBreakpointUrl
					+ "\nParams=" + json.toString());
			Log.d("DataBreakpoint", "DataBreakpoint=" + json.toString());
			// Failures are ignored, so a lost event is neither retried nor reported.
			CKHttpUtils.asyncRequestWithoutTicket(context,
					DataBreakpointUrl, json,
					new CKHttpUtils.IRequestWithoutTicketListener() {

						@Override
						public void onMalformedURLException(@SuppressWarnings("unused") MalformedURLException ex) {
							
						}

						@Override
						public void onIOException(@SuppressWarnings("unused") IOException ex) {

						}

						@Override
						public void onFileNotFoundException(@SuppressWarnings("unused") FileNotFoundException ex) {

						}

						@SuppressLint("NewApi")
						@Override
						public void onComplete(String resp) {
							Log.i(TAG, resp);
							if (resp != null) {
								try {
									JSONObject json = new JSONObject(resp);
									int code = json.getInt("code");
									if (code == 0) {
										String content = json
												.getString("content");
										// A non-empty content replaces the static deviceid, so
										// later events in this process send deviceid_type=1. The
										// id is written to the file only when type is 2.
										if (!TextUtils.isEmpty(content)) {
											deviceid = new JSONObject(
													content)
													.getString("deviceid");
											if (type == 2) {
												saveUUID(context, deviceid);
											}
										}

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		} else {
			Log.d("DataBreakpoint", "DataBreakpoint未执行");
		}
	}

	/**
	 * Rebuilds the same external path that deviceid was read from and writes the id there; the
	 * context argument is not used.
	 */
	private static void saveUUID(Context context, String UUID) {
		String ExternalSdCardPath = Environment.getExternalStoragePublicDirectory("") + filePath;
		FileUtils.writeFile(ExternalSdCardPath, UUID);
	}

	/**
	 * Returns the MAC address SDKTools reads for the given activity, the same value sent with
	 * every breakpoint event.
	 */
	public String CKUnionSDKDGetMacAddress(Activity activity) {
		return SDKTools.getMacAddress(activity);
	}

	/**
	 * Uses the stored context rather than the activity argument, so it returns the same value as
	 * CKUnionSDKGetCPSID.
	 */
	public String CKUnionSDKDGetSubChannelId(Activity activity) {
		SDKTools.logd("SubChannelId=" + SDKTools.GetCPSID(context));
		return SDKTools.GetCPSID(context);
	}

	public void CKUnionRunToast(String msg) {
		// Shows the toast through the stored context, which is set by CKUnionSDKInit.
		SDKTools.runOnUIToast(context, msg);

	}

}
