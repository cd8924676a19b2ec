/*
 * Shows an alarm as a small, 90%-opaque dialog. The title and message come from the AlertMsgInfo
 * extra, ConfigHelper.applyTheme styles the layout, and the confirm button closes the dialog. If
 * the checkbox is ticked at confirm, ALARM_IGNORE_TIPS_KEY is stored as true in the
 * SIGNALGUARD_CONFIG_FILE_NAME preferences.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.config.ConfigHelper;

public class alarm_alert_activity extends Activity {

	TextView titleView,messageView;
	CheckBox checkBox;
	Button confirmButton;
	RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_alert_activity);
		// setFinishOnTouchOutside exists only from API 11 onward. Passing false keeps a touch
		// outside the dialog from dismissing it.
		if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
		this.setFinishOnTouchOutside(false);
		}
		titleView= (TextView)findViewById(R.id.alarm_alert_activity_title);
		messageView= (TextView)findViewById(R.id.alarm_alert_activity_message);
		confirmButton= (Button)findViewById(R.id.alarm_alert_activity_confirm_btn);
		checkBox = (CheckBox)findViewById(R.id.alarm_alert_activity_not_show_next_time);
		layout = (RelativeLayout) findViewById(R.id.alarm_alert_activity_desktop_ad_layout);
		
		 Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 lp.x = 0;
		 lp.y = 0;
		 
		 // Heights below 480 and exactly 480 both get 65%. 800 gets 50% (400 px), 960 gets 42.5%
		 // (408 px) and above 960 gets 45%. Other heights between 481 and 959 keep the window's
		 // current height.
		 if(defaultDisplay.getHeight()<480){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.65);
		 }else if(defaultDisplay.getHeight()==480){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.65);			 
		 }else if(defaultDisplay.getHeight()==800){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.5);			 
		 }else if(defaultDisplay.getHeight()==960){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.425);			 
		 }else if(defaultDisplay.getHeight()>960){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.45);			 
		 }
		 lp.width = (int) (defaultDisplay.getWidth() *0.9 ); 
		 lp.alpha = 0.9f; 

		 getWindow().setAttributes(lp);
		 // AlertMsgInfo must be present and hold "title&message". split drops trailing empty
		 // parts, so "title&" yields one element, and the message is then empty. Text after a
		 // second '&' is not shown.
		 String alertInfo = getIntent().getStringExtra("AlertMsgInfo");
		 // split takes a regular expression, but & has no special meaning there, so it splits on
		 // the literal character.
		 String[] parts = alertInfo.split("&");
		 String title = parts[0];
		 String msg = parts.length > 1 ? parts[1] : "";
		 titleView.setText(title);
		 messageView.setText(msg);
		 ConfigHelper.applyTheme(this, layout);	
			checkBox.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				if(checkBox.isChecked()){
					checkBox.setText(getResources().getString(R.string.alarm_ignore_tips));
				}else{
					checkBox.setText(getResources().getString(R.string.alarm_ignore_tips));											
				}
				}});
			
			confirmButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {	
					if(checkBox.isChecked()){
					// An unticked box writes nothing, so a true value stored earlier stays in
					// place. commit writes synchronously on the UI thread.
					alarm_alert_activity.this.getSharedPreferences(modelConsts.SIGNALGUARD_CONFIG_FILE_NAME,Context.MODE_PRIVATE).edit().putBoolean(modelConsts.ALARM_IGNORE_TIPS_KEY, true).commit();
					}
					alarm_alert_activity.this.finish();			
				}});		
				
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the analytics library can track time spent on this
		// screen.
		StatService.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
