/*
 * Packs an id, two int arguments, an object and an optional delay. When run, it turns them into an
 * android.os.Message posted to the shared execute handler, so the work lands on that handler's
 * thread.
 */
package com.valnetec.sdk.analyse;

import android.os.Handler;
import android.os.Message;

public class CCMessage implements Runnable{
	
	private int mMessageId = 0;
	private int mArg1 = 0;
	private int mArg2 = 0;
	private Object mData = null;
	private long mDelay = 0;
	
	CCMessage(int messageId) {
		mMessageId = messageId;
	}
	CCMessage(int messageId,int arg1, int arg2, Object data) {
		mMessageId = messageId;
		mArg1 = arg1;
		mArg2 = arg2;
		mData = data;
	}
	
	public void setDelay(long delay) {
		mDelay = delay;
	}

	public void run() {

		Message msg = new Message();
		msg.what = mMessageId;
		msg.arg1 = mArg1;
		msg.arg2 = mArg2;
		msg.obj  = mData;
		Handler handler = CCHandler.getExecuteHandler();
		// A delay of zero or less sends the message at once.
		if(mDelay>0)
			handler.sendMessageDelayed(msg, mDelay);
		else 
			handler.sendMessage(msg);
	}

}
