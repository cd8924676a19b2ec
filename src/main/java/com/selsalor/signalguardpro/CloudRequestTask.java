/*
 * Runs one cloud request off the UI thread and reports the outcome only through the activity's
 * handler. params[0] is the payload and params[1] the kind: ServerTypeInfo maps to code 50963 and
 * ServerTypeData to 50967. The payload is encrypted with ConfigCipher, sent through
 * ConfigHelper.request, and a non-null reply is decrypted. For ServerTypeData the payload is also
 * encoded by PayloadCodec before sending and decoded after, and the time from before encoding to
 * after decoding is stored in the static elapsedTime.
 */
package com.selsalor.signalguardpro;

import android.os.AsyncTask;
import android.os.Message;

import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.config.ConfigCipher;
import com.selsalor.utils.config.PayloadCodec;

class CloudRequestTask extends AsyncTask<String, Object, String> {

	CloudRequestTask(Cloud_activity activity)
	{
		this.activity=activity;
	}
	
	final Cloud_activity activity;
	/**
	 * 接口返回
	 */
	String response = null;
	String requestData = null;
	
	@Override
	protected String doInBackground(String... params) {

		int requestType = 0;
		long startTime = 0;
		Message message = null;
		String result = null;
		try {	
			if("ServerTypeInfo".equals(params[1])){
				requestType = 50963;
			}else if("ServerTypeData".equals(params[1])){
				startTime = System.currentTimeMillis();
				requestType = 50967;
				params[0] = PayloadCodec.encode(params[0]);
				}
		    requestData = ConfigCipher.encrypt(activity.rootView.getContext(), params[0]);
			response = ConfigHelper.request(activity.rootView.getContext(), requestType,requestData);
			if(response != null){
				result = ConfigCipher.decrypt(activity.rootView.getContext(),response);
			}else{
				result = null;
			}
			if("ServerTypeData".equals(params[1])){
				result = PayloadCodec.decode(result);
				Cloud_activity.elapsedTime =  System.currentTimeMillis() - startTime;
			}
			
		} catch (Exception e) {
           e.printStackTrace();
           result = null;
		} finally {
    		// The finally block sends a message even after an exception, then with obj null, so
    		// the handler takes its failure path. An unknown kind keeps what at 0, and the handler
    		// ignores it.
    		message = new Message(); 
    		message.obj = result;
    		message.what = requestType;
    		activity.handler.sendMessage(message); 
		}
		// The return value is always null; callers get the result only from the handler message.
		return null;
	}
}
