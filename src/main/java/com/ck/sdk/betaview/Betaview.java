/*
 * Builds simple test screens for an SDK's init, login, role report, survey, notice, payment and
 * exit steps. Each screen is a non-cancelable AlertDialog whose layout is assembled in code, and
 * outcomes go back through CKUnionSDK and CKUnionSDKInterface callbacks. A single shared instance
 * is reached through getInstance. Login is the only path that does network work: it posts a fixed
 * JSON body asynchronously, parses the reply and, on code 0, stores a new CKEntity in the static
 * CKUnionSDK.entity before the success callback. A draggable overlay TextView sends the logout
 * callback on a tap and repositions itself by screen side on release.
 */
package com.ck.sdk.betaview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKEntity;
import com.ck.sdk.CKPayGoods;
import com.ck.sdk.CKUnionCallbackCode;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.RoleInfo;
import com.ck.sdk.utils.SDKTools;
import com.tools.libproject.network.CKHttpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class Betaview {
	/**
	 * Lazily created by getInstance; null until the first call.
	 */
	private  static Betaview instance=null;
	/**
	 * This window manager, the params below and myFV are assigned only in createView, which adds
	 * myFV as an overlay window.
	 */
	private WindowManager wm=null;
	private WindowManager.LayoutParams wmParams=null;
	private MyFloatView myFV = null;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Betaview getInstance(){
    	if(instance==null){
    		instance=new Betaview();
    	}
    	return instance;
    }
    /**
     * Shows a full-screen white dialog, then reports init success after three seconds, so the game
     * gets its init callback only after this delay.
     */
    public void ShowInitView(final Activity activity){
    	 LinearLayout  layout=new LinearLayout(activity);
    	 LayoutParams layoutParam=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	 layout.setLayoutParams(layoutParam);
    	 layout.setOrientation(LinearLayout.VERTICAL);
    	 layout.setBackgroundColor(Color.WHITE);
    	 TextView initviewtest=new TextView(activity);
    	 initviewtest.setText("渠道初始化页面游戏必须第一帧显示");
    	 initviewtest.setTextColor(Color.BLACK);
    	 // Sized to the full display width and height so the centered message fills the dialog,
    	 // e.g. 1080 by 1920 on such a display.
    	 LayoutParams initviewtestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight());
    	 initviewtest.setLayoutParams(initviewtestlayoutParam);
    	 initviewtest.setGravity(Gravity.CENTER);
    	 initviewtest.setTextSize(25f);
    	 layout.addView(initviewtest);
    	 final AlertDialog dialog=new AlertDialog.Builder(activity).create();
    	 // The four zeros remove the spacing AlertDialog puts around a custom view, so the white
    	 // layout reaches the dialog edges.
    	 dialog.setView(layout,0,0,0,0);
    	 // Not cancelable: the back key and outside touches cannot close it, and only the worker
    	 // thread below dismisses it.
    	 dialog.setCancelable(false);
    	 dialog.show();
    	 // The wait runs on a new thread so the UI thread stays free to draw the dialog during the
    	 // three seconds.
    	 new Thread(new Runnable() {
     		@Override
     		public void run() {
     			try {
     				Thread.sleep(3*1000);
     				// The init callback runs on this worker thread, not the UI thread, and fires
     				// before the dismiss; Android allows view work only on the UI thread, so a
     				// listener that touches views must switch threads itself.
     				CKUnionSDK.getInstance().CKUnionSDKInitCallBack(CKUnionCallbackCode.CODE_INIT_SUCCESS, "");
     				dialog.dismiss();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
     	}).start();
    }
    /**
     * Returns a fixed message string and has no other effect.
     */
    public static String showAgel(){
    	return "调用了防沉迷！！";
    }
    /**
     * Shows a login dialog with quick-login and cancel buttons; the choice ends in a login
     * callback with a success, fail or cancel code.
     */
    @SuppressLint("NewApi")
	public void ShowLoginView(final Activity activity){
    	  // An empty game ID stops here with only a toast: no dialog is shown and no login
    	  // callback is sent.
    	  if (CKUnionSDKInterface.getInstance().getGameID().isEmpty()) {
			  Toast.makeText(activity, "请配置游戏gameid",Toast.LENGTH_LONG).show(); 
		  } else {
			  LinearLayout  layout=new LinearLayout(activity);
	       	 LayoutParams layoutParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	       	 layout.setLayoutParams(layoutParam);
	       	 layout.setOrientation(LinearLayout.VERTICAL);
	       	 layout.setGravity(Gravity.CENTER_HORIZONTAL);
	       	 layout.setBackgroundColor(Color.WHITE);
	       	 TextView logintitletest=new TextView(activity);
	       	 logintitletest.setText("测试渠道登陆");
	       	 logintitletest.setTextColor(Color.BLACK);
	       	 // Title width is half the display width, e.g. 540 px on a 1080 px display, with 20 px
	       	 // margins above and below.
	       	 LayoutParams initviewtestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
	       	 initviewtestlayoutParam.setMargins(0, 20, 0, 20);
	       	 logintitletest.setLayoutParams(initviewtestlayoutParam);
	       	 logintitletest.setGravity(Gravity.CENTER_HORIZONTAL);
	       	 logintitletest.setTextSize(18f);
	       	 LinearLayout btnlayout=new LinearLayout(activity);
	       	 // Fills the dialog width so centered gravity puts the two buttons in the middle of
	       	 // the row.
	       	 LayoutParams btnlayoutParam=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	       	 btnlayout.setLayoutParams(btnlayoutParam);
	       	 btnlayout.setOrientation(LinearLayout.HORIZONTAL);
	       	 btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
	       	 Button btnlogin=new Button(activity);
	       	 btnlogin.setText("快速登陆");
	       	 btnlogin.setTextColor(Color.BLACK);
	       	 Button btnclose=new Button(activity);
	       	 btnclose.setText("取消登陆");
	       	 btnclose.setTextColor(Color.BLACK);
	       	 btnlayout.addView(btnlogin);
	       	 btnlayout.addView(btnclose);
	       	 TextView explaintest=new TextView(activity);
	       	 explaintest.setText("此界面为测试渠道登陆界面，仅出现在游戏母包中");
	       	 explaintest.setTextColor(Color.RED);
	       	 layout.addView(logintitletest);
	       	 layout.addView(btnlayout);
	       	 layout.addView(explaintest);
	       	 final AlertDialog dialog=new AlertDialog.Builder(activity).create();
	       	 dialog.setView(layout, 0, 0, 0, 0);
	       	 // Non-cancelable, so the two buttons are the only way out of this dialog.
	       	 dialog.setCancelable(false);
	       	 dialog.show();
	       	btnlogin.setOnClickListener(new OnClickListener() {
	        	   @SuppressLint("NewApi")
	  			@Override
	  			public void onClick(View arg0) {
	        		   // The choice dialog is dismissed before the request, so its button cannot
	        		   // be tapped a second time; the progress dialog takes over.
	        		   dialog.dismiss();
	        		   final ProgressDialog prodialog=ProgressDialog.show(activity, "加载数据", "登录中。。");
	        		   // The request body holds two fixed string fields; a JSONException from put
	        		   // is only printed and the request is still sent with whatever was added.
	        		   JSONObject loginjson=new JSONObject();
	        		   try {
						loginjson.put("open_id", "OPEN_ID_PLACEHOLDER");
						loginjson.put("account_token", "ACCOUNT_TOKEN_PLACEHOLDER");
					} catch (JSONException e) {
						e.printStackTrace();
					}
	    			// The result arrives through this listener; each listener method below
	    			// dismisses prodialog.
	    			CKHttpUtils.asyncRequestWithoutTicket(activity, "https://sdk.login-host.example/api/user/login", loginjson,new CKHttpUtils.IRequestWithoutTicketListener() {
	    					@Override
	    					public void onMalformedURLException(
	    							MalformedURLException ex) {
	    						// URL, IO and file-not-found failures are handled alike: fail
	    						// code, a network-check message and a null entity.
	    						CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_FAIL,"认证失败,请检查网路",null);
	    						prodialog.dismiss();
	    					}
	    					@Override
	    					public void onIOException(IOException ex) {
	    						CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_FAIL,"认证失败,请检查网路",null);
	    						prodialog.dismiss();
	    					}
	    					@Override
	    					public void onFileNotFoundException(
	    							FileNotFoundException ex) {
	    						CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_FAIL,"认证失败,请检查网路",null);
	    						prodialog.dismiss();
	    					}
	    					@SuppressLint("NewApi")
	    					@Override
	    					public void onComplete(String resp) {
	    						// Dismissed before any parsing so it closes even when the body is
	    						// null or malformed.
	    						prodialog.dismiss();
	    						// A null response sends no login callback at all; a body that fails
	    						// to parse is reported as 5.
	    						if (resp != null) {
	    							Log.i(SDKTools.TAG, resp);
	    							try {
	    								// Shadows the request JSON of the same name; from here it
	    								// holds the parsed reply.
	    								JSONObject loginjson=new JSONObject(resp);
	    								// A missing or non-numeric code throws JSONException and
	    								// lands in the catch, which sends the fail callback.
	    								int code=loginjson.getInt("code");
	    								if(code==0){
	    								  // content is a JSON string nested inside the reply, so
	    								  // it is read as text and parsed a second time, e.g.
	    								  // {"code":0,"content":"{\"user_id\":\"7\",\"token\":\"t\"}"}.
	    								  String content=loginjson.getString("content");
	    								  JSONObject entiy=new JSONObject(content);
	    								  // The static entity is replaced before its fields are
	    								  // read, so if user_id or token is missing the
	    								  // JSONException leaves CKUnionSDK.entity as a new,
	    								  // partly filled object while the fail callback is sent.
	    								  CKUnionSDK.entity=new CKEntity();
	    								  CKUnionSDK.entity.setUser_id(entiy.getString("user_id"));
	    								  CKUnionSDK.entity.setAccount_token(entiy.getString("token"));
	    								 // Channel and game ID come from CKUnionSDKInterface, not
	    								 // from the reply.
	    								 CKUnionSDK.entity.setChannelid(CKUnionSDKInterface.getInstance().getCurrChannel());
	    								 CKUnionSDK.entity.setGameid(CKUnionSDKInterface.getInstance().getGameID());
	    								  // The success callback receives the same object that is
	    								  // stored in CKUnionSDK.entity.
	    								  CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_SUCCESS,"模拟登陆认证成功",CKUnionSDK.entity);
	    								  CKMyToast.showMessage(activity, "模拟登陆认证成功");
	    								}else{
	    									// Any nonzero code is a plain failure; nothing else
	    									// from the reply is passed on.
	    									CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_FAIL,"登陆认证失败",null);
	    								}
	    							} catch (JSONException e) {
	    								e.printStackTrace();
	    								CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_FAIL,"登陆认证失败",null);
	    							}
	    						}
	    					}
	    				});
	  			}
	        	   });
	       	// Cancel sends the cancel code with a null entity and never touches the network.
	       	btnclose.setOnClickListener(new OnClickListener() {
	        	   @Override
	  			public void onClick(View arg0) {
	        		   dialog.dismiss();
	        		   CKUnionSDKInterface.getInstance().UnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_CANCEL,"模拟登陆取消",null);
	        		   CKMyToast.showMessage(activity, "模拟登陆取消");
	  			}
	        	   });
		  }
    	
    }
    /**
     * Shows every RoleInfo field as name=value lines; myroleinfo must be non-null because each
     * getter is called on it.
     */
    public void ShowRoleInfoView(final Activity activity,RoleInfo myroleinfo){
   	 LinearLayout  layout=new LinearLayout(activity);
   	 LayoutParams layoutParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	 layout.setLayoutParams(layoutParam);
   	 layout.setOrientation(LinearLayout.VERTICAL);
   	 layout.setGravity(Gravity.CENTER_HORIZONTAL);
   	 layout.setBackgroundColor(Color.WHITE);
   	 TextView roletitletest=new TextView(activity);
   	 roletitletest.setText("游戏角色信息");
   	 roletitletest.setTextColor(Color.BLACK);
   	 LayoutParams roletitletestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
   	 roletitletestlayoutParam.setMargins(0, 20, 0, 20);
   	 roletitletest.setLayoutParams(roletitletestlayoutParam);
   	 roletitletest.setGravity(Gravity.CENTER_HORIZONTAL);
   	 roletitletest.setTextSize(18f);
   	 TextView roletest=new TextView(activity);
   	 // String concatenation prints a null field as the text null rather than failing.
   	 roletest.setText("sendtype="+myroleinfo.getSendtype()+"\n"
   	 		+ "roleid="+myroleinfo.getRoleid()+"\n"
   	 		+ "rolename="+myroleinfo.getRolename()+"\n"
   	 		+ "rolelevel="+myroleinfo.getRolelevel()+"\n"
   	 		+ "viplevel="+myroleinfo.getViplevel()+"\n"
   	 		+ "serverid="+myroleinfo.getServerid()+"\n"
   	 		+ "laborunion="+myroleinfo.getLaborunion()+"\n"
   	 		+ "servername="+myroleinfo.getServername()+"\n"
   	 		+ "roleCreateTime="+myroleinfo.getRoleCreateTime()+"\n"
   	 		+ "roleLevelMTime="+myroleinfo.getRoleLevelMTime()+"\n"
   	 		+ "extension="+myroleinfo.getExtension());
   	 roletest.setTextColor(Color.BLACK);
   	 LayoutParams roletestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
   	 roletestlayoutParam.setMargins(0, 20, 0, 20);
   	 roletest.setLayoutParams(roletestlayoutParam);
   	 roletest.setGravity(Gravity.CENTER_HORIZONTAL);
   	 roletest.setTextSize(13f);
   	 Button btnclose=new Button(activity);
   	 btnclose.setText("确定");
   	 btnclose.setTextColor(Color.BLACK);
   	 layout.addView(roletitletest);
   	 layout.addView(roletest);
   	 layout.addView(btnclose);
   	 final AlertDialog dialog=new AlertDialog.Builder(activity).create();
   	 dialog.setView(layout, 0, 0, 0, 0);
   	 dialog.setCancelable(false);
   	 dialog.show();
     // The button only toasts and dismisses; no SDK callback is sent from this dialog.
     btnclose.setOnClickListener(new OnClickListener() {
    	   @Override
 			public void onClick(View arg0) {
    		   CKMyToast.showMessage(activity, "角色上报成功");
    		   dialog.dismiss();
 			}
       });
   
   }
    /**
     * Lists the user ID with game, channel and role fields; both entity and myroleinfo must be
     * non-null since getters are called on them.
     */
    public void showSurveyView(final Activity activity,RoleInfo myroleinfo,CKEntity entity){
      	 LinearLayout  layout=new LinearLayout(activity);
      	 LayoutParams layoutParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      	 layout.setLayoutParams(layoutParam);
      	 layout.setOrientation(LinearLayout.VERTICAL);
      	 layout.setGravity(Gravity.CENTER_HORIZONTAL);
      	 layout.setBackgroundColor(Color.WHITE);
      	 TextView surveytitletest=new TextView(activity);
      	surveytitletest.setText("调查问卷信息");
      	surveytitletest.setTextColor(Color.BLACK);
      	 LayoutParams roletitletestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
      	roletitletestlayoutParam.setMargins(0, 20, 0, 20);
      	surveytitletest.setLayoutParams(roletitletestlayoutParam);
      	surveytitletest.setGravity(Gravity.CENTER_HORIZONTAL);
      	surveytitletest.setTextSize(18f);
      	 TextView surveytest=new TextView(activity);
      	// The uid comes from the entity argument, not from CKUnionSDK.entity set by login, so the
      	// caller decides which one is shown.
      	surveytest.setText("uid="+entity.getUser_id()+"\n"
      	 		+ "gameid="+CKUnionSDKInterface.getInstance().getGameID()+"\n"
      	 		+ "channelid="+CKUnionSDKInterface.getInstance().getCurrChannel()+"\n"
      	 		+ "serverid="+myroleinfo.getServerid()+"\n"
      	 		+ "playerid="+myroleinfo.getRoleid()+"\n"
      	 		+ "rolelevel="+myroleinfo.getRolelevel()+"\n"
      	 		+ "rolename="+myroleinfo.getRolename()+"\n"
      	 		+ "viplevel="+myroleinfo.getViplevel()+"\n"
      	 		+ "(正式测试请打渠道包测试)");
      	surveytest.setTextColor(Color.BLACK);
         LayoutParams surveytestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
      	surveytestlayoutParam.setMargins(0, 20, 0, 20);
      	surveytest.setLayoutParams(surveytestlayoutParam);
      	surveytest.setGravity(Gravity.CENTER_HORIZONTAL);
      	surveytest.setTextSize(13f);
      	 Button btnclose=new Button(activity);
      	 btnclose.setText("确定");
      	 btnclose.setTextColor(Color.BLACK);
      	 layout.addView(surveytitletest);
      	 layout.addView(surveytest);
      	 layout.addView(btnclose);
      	 final AlertDialog dialog=new AlertDialog.Builder(activity).create();
      	 dialog.setView(layout, 0, 0, 0, 0);
      	 dialog.setCancelable(false);
      	 dialog.show();
        // Closing only dismisses; nothing is reported back.
        btnclose.setOnClickListener(new OnClickListener() {
       	   @Override
    			public void onClick(View arg0) {
       		   dialog.dismiss();
    			}
          });
      
      }
    /**
     * Shows the game ID and the given type; a null type is printed as null.
     */
    public void showNoticeView(final Activity activity,String type){
     	 LinearLayout  layout=new LinearLayout(activity);
     	 LayoutParams layoutParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     	 layout.setLayoutParams(layoutParam);
     	 layout.setOrientation(LinearLayout.VERTICAL);
     	 layout.setGravity(Gravity.CENTER_HORIZONTAL);
     	 layout.setBackgroundColor(Color.WHITE);
     	 TextView surveytitletest=new TextView(activity);
     	surveytitletest.setText("公告信息");
     	surveytitletest.setTextColor(Color.BLACK);
     	 LayoutParams roletitletestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
     	roletitletestlayoutParam.setMargins(0, 20, 0, 20);
     	surveytitletest.setLayoutParams(roletitletestlayoutParam);
     	surveytitletest.setGravity(Gravity.CENTER_HORIZONTAL);
     	surveytitletest.setTextSize(18f);
     	 TextView surveytest=new TextView(activity);
     	surveytest.setText("gameid="+CKUnionSDKInterface.getInstance().getGameID()+"\n"
     	 		+ "type="+type+"\n"
     	 		+ "此页面为测试页面\n"
     	 		+ "正式页面请打渠道包");
     	surveytest.setTextColor(Color.BLACK);
        LayoutParams surveytestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
     	surveytestlayoutParam.setMargins(0, 20, 0, 20);
     	surveytest.setLayoutParams(surveytestlayoutParam);
     	surveytest.setGravity(Gravity.CENTER_HORIZONTAL);
     	surveytest.setTextSize(13f);
     	 Button btnclose=new Button(activity);
     	 btnclose.setText("确定");
     	 btnclose.setTextColor(Color.BLACK);
     	 layout.addView(surveytitletest);
     	 layout.addView(surveytest);
     	 layout.addView(btnclose);
     	 final AlertDialog dialog=new AlertDialog.Builder(activity).create();
     	 dialog.setView(layout, 0, 0, 0, 0);
     	 dialog.setCancelable(false);
     	 dialog.show();
       // Closing only dismisses; no callback follows.
       btnclose.setOnClickListener(new OnClickListener() {
      	   @Override
   			public void onClick(View arg0) {
      		   dialog.dismiss();
   			}
         });
    }
    /**
     * Shows the goods fields with simulate-pay and cancel buttons; neither button sends a payment
     * callback, only a toast or a dismiss.
     */
    public void ShowPayView(final Activity activity,CKPayGoods product){
      	 LinearLayout  layout=new LinearLayout(activity);
      	 LayoutParams layoutParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      	 layout.setLayoutParams(layoutParam);
      	 layout.setOrientation(LinearLayout.VERTICAL);
      	 layout.setGravity(Gravity.CENTER_HORIZONTAL);
      	 layout.setBackgroundColor(Color.WHITE);
      	 TextView roletitletest=new TextView(activity);
      	 roletitletest.setText("商品信息");
      	 roletitletest.setTextColor(Color.BLACK);
      	 LayoutParams roletitletestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
      	 roletitletestlayoutParam.setMargins(0, 20, 0, 20);
      	 roletitletest.setLayoutParams(roletitletestlayoutParam);
      	 roletitletest.setGravity(Gravity.CENTER_HORIZONTAL);
      	 roletitletest.setTextSize(18f);
      	 TextView productest=new TextView(activity);
      	 productest.setText("Goodsid="+product.getGoodsid()+"\n"
      	 		+ "GoodsName="+product.getGoodsName()+"\n"
      	 		+ "GoodsDesc="+product.getGoodsDesc()+"\n"
      	 		+ "price="+product.getPrice()+"\n"
      	 		+ "buyNum="+product.getBuyNum()+"\n"
      	 		+ "CoinNum="+product.getCoinNum()+"\n"
      	 		+ "currency="+product.getCurrency()+"\n"
      	 	    + "rate="+product.getRate()+"\n"
      	 		+ "extension="+product.getExtension());
      	 productest.setTextColor(Color.BLACK);
      	 LayoutParams productestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
      	productestlayoutParam.setMargins(0, 20, 0, 20);
      	productest.setLayoutParams(productestlayoutParam);
      	productest.setGravity(Gravity.CENTER_HORIZONTAL);
      	productest.setTextSize(13f);
      	 LinearLayout btnlayout=new LinearLayout(activity);
      	 LayoutParams btnlayoutParam=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
       	 btnlayout.setLayoutParams(btnlayoutParam);
       	 btnlayout.setOrientation(LinearLayout.HORIZONTAL);
       	 btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
      	 Button btnpay=new Button(activity);
      	 btnpay.setText("模拟支付");
      	 btnpay.setTextColor(Color.BLACK);
      	 Button btnclose=new Button(activity);
      	 btnclose.setText("取消支付");
      	 btnclose.setTextColor(Color.BLACK);
      	 btnlayout.addView(btnpay);
      	 btnlayout.addView(btnclose);
      	 layout.addView(roletitletest);
      	 layout.addView(productest);
      	layout.addView(btnlayout);
      	 final AlertDialog dialog=new AlertDialog.Builder(activity).create();
      	 dialog.setView(layout, 0, 0, 0, 0);
      	 dialog.setCancelable(false);
      	 dialog.show();
        // Shows a success toast and closes, but calls no SDK callback, so the game learns nothing
        // from this tap.
        btnpay.setOnClickListener(new OnClickListener() {
       	   @Override
    			public void onClick(View arg0) {
       		   CKMyToast.showMessage(activity, "充值成功");
       		   dialog.dismiss();
    			}
          });
       // Cancel dismisses silently.
       btnclose.setOnClickListener(new OnClickListener() {
      	   @Override
   			public void onClick(View arg0) {
      		   dialog.dismiss();
   			}
         });
      
      }
    /**
     * Both buttons dismiss first and then call CKUnionSDKExitgameCallBack, the exit button with
     * CODE_EXIT_SUCCESS and the continue button with CODE_EXIT_FAIL.
     */
    public void ShowExitgameView(final Activity activity){
     	 LinearLayout  layout=new LinearLayout(activity);
      	 LayoutParams layoutParam=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      	 layout.setLayoutParams(layoutParam);
      	 layout.setOrientation(LinearLayout.VERTICAL);
      	 layout.setGravity(Gravity.CENTER_HORIZONTAL);
      	 layout.setBackgroundColor(Color.WHITE);
      	 TextView logintitletest=new TextView(activity);
      	 logintitletest.setText("模拟渠道退出页面");
      	 logintitletest.setTextColor(Color.BLACK);
      	 LayoutParams initviewtestlayoutParam=new LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()/2, LayoutParams.WRAP_CONTENT);
      	 initviewtestlayoutParam.setMargins(0, 20, 0, 20);
      	 logintitletest.setLayoutParams(initviewtestlayoutParam);
      	 logintitletest.setGravity(Gravity.CENTER_HORIZONTAL);
      	 logintitletest.setTextSize(18f);
      	 LinearLayout btnlayout=new LinearLayout(activity);
      	 LayoutParams btnlayoutParam=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      	 btnlayout.setLayoutParams(btnlayoutParam);
      	 btnlayout.setOrientation(LinearLayout.HORIZONTAL);
      	 btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
      	 Button btnlogin=new Button(activity);
      	 btnlogin.setText("退出游戏");
      	 btnlogin.setTextColor(Color.BLACK);
      	 Button btnclose=new Button(activity);
      	 btnclose.setText("继续游戏");
      	 btnclose.setTextColor(Color.BLACK);
      	 btnlayout.addView(btnlogin);
      	 btnlayout.addView(btnclose);
      	 TextView explaintest=new TextView(activity);
      	 explaintest.setText("此界面为测试渠道退出游戏界面，仅出现在游戏母包中");
      	 explaintest.setTextColor(Color.RED);
      	 layout.addView(logintitletest);
      	 layout.addView(btnlayout);
      	 layout.addView(explaintest);
      	final AlertDialog dialog=new AlertDialog.Builder(activity).create();
      	 dialog.setView(layout, 0, 0, 0, 0);
      	 dialog.setCancelable(false);
      	 dialog.show();
      	btnlogin.setOnClickListener(new OnClickListener() {
       	   @SuppressLint("NewApi")
  			@Override
  			public void onClick(View arg0) {
       		   dialog.dismiss();
       		   CKUnionSDK.getInstance().CKUnionSDKExitgameCallBack(CKUnionCallbackCode.CODE_EXIT_SUCCESS, "模拟退出成功");
  			}
       	   });
      	btnclose.setOnClickListener(new OnClickListener() {
       	   @Override
 			public void onClick(View arg0) {
       		   dialog.dismiss();
       		   // Continuing play is reported with the fail code.
       		   CKUnionSDK.getInstance().CKUnionSDKExitgameCallBack(CKUnionCallbackCode.CODE_EXIT_FAIL, "模拟退出取消");
 			}
       	   });
    }
    /**
     * Creates the overlay logout button at the left edge, half way down the display; the
     * activity's Application must be a CKApplication or the cast throws ClassCastException.
     */
    private void createView(final Activity activity){
    	myFV=new MyFloatView(activity);	
    	myFV.setBackgroundColor(Color.WHITE);
    	myFV.setText("注销账号");
    	myFV.setTextSize(10f);
    	myFV.setTextColor(Color.BLUE);
    	wm = (WindowManager) activity.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
    	 // The params come from getMywmParams; MyFloatView reads the same getter, so its drag
    	 // updates act on whatever object that returns.
    	 wmParams = ((CKApplication) activity.getApplication()).getMywmParams();
    	// TYPE_PHONE is an overlay window type, which Android allows only with the
    	// draw-over-other-apps permission.
    	wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;   
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable so key input stays with the game; not touch modal so touches outside the
        // 95 by 35 box reach the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Top-left gravity makes x and y plain screen offsets, which the raw-coordinate drag math
        // in MyFloatView relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        // E.g. 960 on a 1920 px tall display.
        wmParams.y = activity.getWindowManager().getDefaultDisplay().getHeight()/2;
        wmParams.width = 95;
        wmParams.height = 35;
        wm.addView(myFV, wmParams);
    }
    /**
     * Overlay TextView that follows the finger while dragged and sends the logout callback when
     * pressed and released without any movement.
     */
    public class MyFloatView extends TextView{
    	private WindowManager wm = null;
        private WindowManager.LayoutParams wmParams = null;
        /**
         * Never assigned; the constructor's parameter of the same name shadows it.
         */
        Context context;
        /**
         * Display size read once at construction; UPupdateViewPosition uses width to pick a side.
         */
        int width;
        int height;
        /**
         * Touch point inside the view at ACTION_DOWN, subtracted from raw coordinates so the same
         * spot of the view stays under the finger.
         */
        private float mTouchStartX;
        private float mTouchStartY;
        /**
         * Latest raw screen coordinates, set on every event before the switch.
         */
        private float x;
        private float y;
        /**
         * Cleared by any ACTION_MOVE and set back to true on each release, so each gesture is
         * judged on its own.
         */
        private boolean isTap=true;
    	/**
    	 * context must be an Activity, cast below, and its application context must be a
    	 * CKApplication.
    	 */
    	public MyFloatView(Context context) {
    		super(context);
    		wm = (WindowManager) getContext().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
    		wmParams = ((CKApplication) getContext().getApplicationContext()).getMywmParams();
    		 // This local wm shadows the field and is used only to read the display size.
    		 WindowManager wm = ((Activity) context).getWindowManager();
    		 width = wm.getDefaultDisplay().getWidth();   
    		 height = wm.getDefaultDisplay().getHeight();
    	}
    	@Override  
        public boolean onTouchEvent(MotionEvent event) {  
            x = event.getRawX();   
            y = event.getRawY();
            switch (event.getAction()) {  
              case MotionEvent.ACTION_DOWN:  
                  // getX and getY are relative to the view, unlike the raw coordinates read above.
                  mTouchStartX = event.getX();   
                  mTouchStartY = event.getY();
                  break;  
              case MotionEvent.ACTION_UP:
            	   // a release without any move counts as a tap on the button
            	   if(isTap){
            		   CKUnionSDK.getInstance().CKUnionSDKLogoutCallBack(CKUnionCallbackCode.CODE_LOGOUT_SUCCESS, "模拟注销账号");
            	   }
            	  // Reset before the next gesture; then the view is repositioned and the offsets
            	  // cleared.
            	  isTap=true;
            	  UPupdateViewPosition();
                  mTouchStartX=mTouchStartY= 0;
                  break;  
              case MotionEvent.ACTION_MOVE:
            	  // Any move event at all counts, so a press that shifts even slightly drags
            	  // instead of logging out.
            	  isTap=false;
            	 MOVEupdateViewPosition();
            	  break;
              default:
            	  break;
            }  
            return true;  
        }  
    	private void MOVEupdateViewPosition() {
            // Places the view's corner at raw minus the down offset, e.g. pressed 20 px into the
            // view at raw x 300 gives wmParams.x 280.
            wmParams.x = (int) (x - mTouchStartX);
            wmParams.y = (int) (y - mTouchStartY);
            // Applies the new position to the overlay window; the view must already have been
            // added through wm.
            wm.updateViewLayout(this, wmParams);
            
        }
    	// Snaps the floating view to the left or right screen edge.
    	private void  UPupdateViewPosition() {
    		// The side test compares the current window x with half the width; the left half sets
    		// the offset to raw x so wmParams.x becomes 0, e.g. x 300 gives 0, while the right
    		// half sets it to minus width so wmParams.x becomes raw x plus width, e.g. 900 plus
    		// 1080 gives 1980.
    		if(wmParams.x<width/2){
    			mTouchStartX=x;
    		}else{
    			mTouchStartX=-width;
    		}
    		
            wmParams.x = (int) (x - mTouchStartX);
            // The y offset is still the ACTION_DOWN value here, since ACTION_UP clears it only
            // after this call, so the view stays at the height where the finger was released.
            wmParams.y = (int) (y - mTouchStartY);
            wm.updateViewLayout(this, wmParams);
           
        }
    }
}
