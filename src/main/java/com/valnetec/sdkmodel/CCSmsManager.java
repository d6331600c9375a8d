/*
 * Sends a text message through the platform SMS service to a number chosen from a server reply,
 * then reports "true" or "false" to one callback. sendMsg first registers a receiver for its own
 * sent-status broadcast, then asks the server for per-carrier numbers and sends. Three paths may
 * report: the receiver, the error path of the lookup, and a ten-second timer. They share the
 * instance fields sMsg and isCallBack. sendMsg resets both at the start of every call, so they
 * hold the state of the most recent call.
 */
package com.valnetec.sdkmodel;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.util.Log;

import com.valnetec.android.http.CCLog;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCDeviceMethod;

import org.json.JSONObject;

public class CCSmsManager {
	private Context context;
	private static CCSmsManager mInstance = null;
	/**
	 * Result text passed to the callback. It starts as "false", and only the receiver's RESULT_OK
	 * case sets it to "true".
	 */
	private String sMsg = "false";
	private static String smsNumber;
	/**
	 * Set once the receiver or the lookup's error path has reported, so the timer reports only
	 * when neither of them has.
	 */
	private boolean isCallBack;

	private CCSmsManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The context given on the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static synchronized CCSmsManager getInstance(Context pContext) {

		if (mInstance == null) {
			mInstance = new CCSmsManager(pContext);
		}

		return mInstance;
	}

	public void sendMsg(final String text,final CCISDKHttpCallBackHandler listener) {
		
		CCLog.d("sMsg0: " + sMsg);
		isCallBack = false;
		sMsg = "false";
		final String SENT_SMS_ACTION = "COCO_SENT_SMS_ACTION";
		Intent itSent = new Intent(SENT_SMS_ACTION);
		// Uses request code 0 and no flags, so each call yields a PendingIntent for the same
		// action, which the receiver registered below matches.
		final PendingIntent pi = PendingIntent.getBroadcast(context, 0, itSent, 0);
		final SmsManager smsManager = SmsManager.getDefault();
		 // register the Broadcast Receivers  
		final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
			  
		        @Override  
		        public void onReceive(Context _context, Intent _intent) {  
		          
		        // Only Activity.RESULT_OK changes sMsg; every listed failure code, and any other
		        // code, leaves it "false".
		        switch (getResultCode())   
		        {   
		            case Activity.RESULT_OK:   
		                sMsg = "true";
		                break;   
		            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:    
		                break;   
		            case SmsManager.RESULT_ERROR_RADIO_OFF:   
		                break;   
		            case SmsManager.RESULT_ERROR_NULL_PDU:   
		                break;   
		            case SmsManager.RESULT_ERROR_NO_SERVICE:
		                
		            	break;   
		        }   
		        context.unregisterReceiver(this);
		        if(listener != null){
		        	isCallBack = true;
		        	CCLog.d("sMsg1: " + sMsg);
					listener.onCallBack(sMsg);
				}
		          
		        }
		        
		    }; 
		IntentFilter intentFilter = new IntentFilter(SENT_SMS_ACTION);
    	 intentFilter.setPriority(1000);
         context.registerReceiver(mBroadcastReceiver, intentFilter);
         
         
         // Provider code from the device helper: "1", "2" and "3" pick the mobile, unicom and
         // telecom numbers, and anything else picks the default one.
         final String provider = CCDeviceMethod.getInstance(context).getProviders(context);
     		CCRegistModel.GetIspPhone(new CCISDKHttpCallBackHandler() {
     			@Override
     			public void onCallBack(String result) {

     				Log.d("ccc","======.CCRegistModel.ServerList onCallBack "+result);
     				try {
     					JSONObject resultJson = new JSONObject(result);
     					// Expects the reply shaped as data.sms_channel; a missing key throws
     					// JSONException and goes to the catch below.
     					JSONObject jsonSms = resultJson.getJSONObject("data").getJSONObject("sms_channel");

     					if(provider.equals("1")){
     						smsNumber = jsonSms.getString("mobile");
     					}else if(provider.equals("2")){
     						smsNumber = jsonSms.getString("unicom");
     					}else if(provider.equals("3")){
     						smsNumber = jsonSms.getString("telecom");
     					}else {
     						smsNumber = jsonSms.getString("default");
     					}
     					// No delivery intent is given, so only the sent status reaches the
     					// receiver.
     					smsManager.sendTextMessage(smsNumber, null, text, pi, null);

	    	    	  	} catch (Exception e) {
	    	  				// On any failure while parsing or sending, the receiver is removed and
	    	  				// the callback gets sMsg, which is still "false" from the reset above.
	    	  				isCallBack = true;
	    	  				context.unregisterReceiver(mBroadcastReceiver);
	    	  				if(listener != null)
	    	  					listener.onCallBack(sMsg);
	    					e.printStackTrace();
	    	  			}
     			
     			}
     		});
         
		// The single interval equals the total of 10000 ms, so onTick does nothing useful and
		// onFinish fires once after ten seconds.
		new CountDownTimer(10000, 10000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// Reports the current sMsg only if no other path has reported; any exception from
				// unregistering here is swallowed.
				if (!isCallBack) {
					if (listener != null) {
						CCLog.d("time out");
						listener.onCallBack(sMsg);
						try {
							context.unregisterReceiver(mBroadcastReceiver);
						} catch (Exception e) {

						}

					}
				}
			}
		}.start();
	}

}
