/*
 * Routes cloud request results on the handler's thread by msg.what. A non-empty string with 50963
 * goes to handlePhoneInfo and one with 50967 goes to handlePointData. An empty or null result
 * shows baidumap_request_failtips only for 50967; other codes are dropped silently.
 */
package com.selsalor.signalguardpro;

import android.os.Handler;
import android.os.Message;

class CloudMessageHandler extends Handler 
{
	
	CloudMessageHandler(Cloud_activity activity)
	{
		this.activity=activity;
	}
	
	final Cloud_activity activity;
	
	@Override
public void handleMessage(Message msg) {
	String result = (String)msg.obj;
	if(!"".equals(result)&&result!=null){
      switch(msg.what)
      {
      case 50963:
		  activity.handlePhoneInfo(result);
          break;
      case 50967:
    	  activity.handlePointData(result);
          break;
      }
	}else{
		if(msg.what == 50967){
			activity.showMessage(activity.getResources().getString(R.string.baidumap_request_failtips));
		}
	}

}};
