/*
 * Shows a fixed list of names in a ListView inside a floating window, with a quit button. onCreate
 * sizes the window to a share of the screen and fills the list through an ArrayAdapter. It then
 * applies the configured theme and hands button and item clicks to separate listener classes that
 * receive this activity. onPause and onResume report to the Baidu statistics service.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.config.ConfigHelper;

public class Tks_list_activity extends Activity {
	ArrayAdapter adapter;
	private ListView listView;
	private Button button;
	private RelativeLayout layout;
    /**
     * Entries after the seventh are empty strings, so they appear as blank rows at the end of the
     * list.
     */
    String[] names = { "Alan Foster", "Lukas Becker", "Marco", "Kevin Lau", 
            "Peter Hale", "Brian Moss", "tianyu", "", "", "","","","","" };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before setContentView, or Android throws when the
    	// content is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tks_list_activity);
        // setFinishOnTouchOutside exists only from API 11, hence the version check; with false,
        // touches outside the window no longer close it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){  
        	     this.setFinishOnTouchOutside(false);  
        	 } 
		Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
		
		params.x = 0;
		params.y = 0;
		// 按屏幕高度调整窗口高度
		if(display.getHeight() < 480)
		{
			params.height = (int)(display.getHeight()*0.95);
		}
		else if(display.getHeight() == 480)
		{
			params.height = (int)(display.getHeight()*0.9);
		}
		else if(display.getHeight() == 800){
			params.height = (int)(display.getHeight()*0.85);
		}
		else if(display.getHeight() == 960){
			params.height = (int)(display.getHeight()*0.75);
		}
		else if(display.getHeight() > 960){
			params.height = (int)(display.getHeight()*0.7);
		}

		// Width is always 95% of the screen, e.g. 720 becomes 684, and alpha 0.95 makes the window
		// slightly see-through.
		params.width = (int)(display.getWidth() * 0.95);
		params.alpha = 0.95f;
		this.getWindow().setAttributes(params);
		
        listView = (ListView) findViewById(R.id.list_riview);
        adapter = new ArrayAdapter<String>(this, R.layout.list_item, names);
        listView.setAdapter(adapter);  

        button = (Button) findViewById(R.id.bt_quit);
        
		layout = (RelativeLayout)findViewById(R.id.rl_tks_list);
		ConfigHelper.applyTheme(this,layout);
		
        button.setOnClickListener(new ButtonClickListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	@Override
	protected void onStop() {
		super.onStop();
	}
}
