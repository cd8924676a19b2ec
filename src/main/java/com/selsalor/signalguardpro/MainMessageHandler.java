package com.selsalor.signalguardpro;

import android.os.Handler;
import android.os.Message;

import com.selsalor.utils.config.ConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

class MainMessageHandler extends Handler
{
	MainMessageHandler(MainActivity activity)
	{
		this.activity=activity;
	}
	
	final MainActivity activity;
	
	/**
	 * A reply whose RetCode is not 0 registers the device; null (a failed request) or any other
	 * reply leaves it as it was.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		try {
			JSONObject phoneInfo = new JSONObject((String) msg.obj).getJSONObject("Phone_Info");
			if (phoneInfo.getInt("RetCode") != 0) {
				ConfigHelper.writeSectionInt(activity, "SystemParm", "IsRegistered", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
