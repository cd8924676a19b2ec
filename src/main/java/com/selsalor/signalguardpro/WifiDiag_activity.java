/*
 * Diagnoses the current Wi-Fi. onCreate sizes the dialog window, styles the log and starts a
 * worker thread running runWifiScan. The worker takes three scans and keeps the largest. It finds
 * the band and channel of the connected access point and marks each other network's channel as
 * occupied and its neighbours as affected. It then posts either a one-more-AP hint or a ranking of
 * occupied, affected and unused channels. Progress lines reach messageHandler as Bundle messages
 * and are appended on the UI thread; toasts go through runOnUiThread.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.config.ConfigHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

//用于诊断当前wifi环境的界面类
public class WifiDiag_activity extends Activity {

	/**
	 * Read-only log. onCreate clears it, and after that only appendLog writes to it.
	 */
	private EditText logView;
	//信号图标
	ImageView signalIcon;
	//进度条
	ProgressBar progressBar;	
	/**
	 * Worker running scanTask, started at the end of onCreate.
	 */
	private Thread scanThread;
	//处理子线程发送的消息，追加到日志
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, where the activity built this handler, so it may touch
			// logView. It reads the infoStr key that postInfo writes.
			String infoStr = msg.getData().getString("infoStr");
			
			appendLog(infoStr);
		}
	};
	//启动按钮、退出按钮
	private Button scanButton, exitButton;
//	当前阶段
	public int stage = 0; 
	public int counter = 0;
//	信道帮助类
	ConfigHelper channelHelper = new ConfigHelper();
//线程启动后运行的方法
	Runnable scanTask = new Runnable(){
		@Override
		public void run(){
			//在子线程中扫描，防止阻塞ui线程
			runWifiScan();
		}};
		/**
		 * Sleeps the calling thread. An interrupt only prints its trace and ends the pause early,
		 * so the scan goes on.
		 */
		private void pause(int ms){
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Must run on the UI thread. Each call reads the whole log, trims it and sets it again
		 * with one new line such as "[07:42:015]: text". Because the empty start text is trimmed,
		 * the first line is preceded only by a newline.
		 */
		private void appendLog(String info){
			// The pattern has no hour field, so stamps repeat every hour.
			DateFormat df = new SimpleDateFormat("mm:ss:SSS");
			String tempStr = df.format(new Date());
			String tempCnt = logView.getText().toString().trim();
			logView.setText(tempCnt+"\n["+tempStr+"]: "+info);
			logView.refreshDrawableState();
		}
		
		/**
		 * Lets any thread, above all the worker, pass a line to messageHandler under the key
		 * infoStr instead of calling appendLog directly.
		 */
		private void postInfo(String str){
			Bundle bl = new Bundle();
			bl.putString("infoStr", str);
			Message msg = new Message();
			msg.setData(bl);		
			messageHandler.sendMessage(msg);
		}
		/**
		 * Can be called from the scan thread: a Toast needs the UI thread.
		 */
		private void showTip(final String tip){
			runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Toast.makeText(getApplicationContext(),tip,Toast.LENGTH_SHORT).show();
				}});
		}
		//启动WIFI扫描的方法，应在子线程中运行，结果通过messageHandler显示
		public void runWifiScan(){
			// Blocks through fixed pauses totalling up to 2.7 s plus the service calls, which is
			// why it runs on scanThread. With Wi-Fi off, or on but not connected, it only shows a
			// toast and posts no log line.
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// 判断wifi是否开启   
			if (!wifi.isWifiEnabled()) {    
			    String tip = getResources().getString(R.string.wifi_disabled_tip);
			    showTip(tip);
			}else{
				   ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				   NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				   // Only a connected Wi-Fi network is analysed; otherwise enable_wifi_tip is
				   // shown.
				   if(NetworkInfo.State.CONNECTED == wifiNetwork.getState()){
//					   开始扫描Wifi环境
					   pause(50*6);
					   postInfo(getResources().getString(R.string.wifidiag_scan_start));
					   // startScan only requests a scan, and getScanResults returns whatever
					   // results the system holds at that moment. Results can therefore come from
					   // an earlier scan, and the three lists may be identical.
					   wifi.startScan();
					   List<ScanResult> scanResults1 = wifi.getScanResults();	
					   pause(50*6);
					   postInfo(getResources().getString(R.string.wifidiag_scan1stage_over));
					   wifi.startScan();
					   List<ScanResult> scanResults2 = wifi.getScanResults();
					   pause(50*6);
					   postInfo(getResources().getString(R.string.wifidiag_scan2stage_over));
					   wifi.startScan();
					   List<ScanResult> scanResults3 = wifi.getScanResults();
					   
					   List<ScanResult> largestScan =null;
//					   取三次扫描中结果最多的一次
					   if(scanResults1.size()>=scanResults2.size()){
						   if(scanResults1.size()>=scanResults3.size()){
							   largestScan = scanResults1;
						   }else{
							   largestScan = scanResults3;
						   }
					   }else{
						   if(scanResults2.size()>=scanResults3.size()){
							   largestScan = scanResults2;
						   }else{
							   largestScan = scanResults3;
						   }					   
					   }
					   	WifiInfo winfo = wifi.getConnectionInfo();
				    //取连接的BSSID
				    String connBssid  = winfo.getBSSID();
//				   取真实的网络信道
				    String netChannelAlias = null;
				    int netChannelNumber = 0;
				    boolean is5G = false;
				   // If the connected BSSID is missing from the chosen scan, the alias stays null
				   // and the channel 0, and the detail line is still posted with them. If there
				   // are several matches, the last one wins.
				   for(ScanResult scnRet :largestScan){
					   if(scnRet.BSSID.equals(connBssid)){
						   int freq = scnRet.frequency;
						   // The band comes from integer division: 5180 MHz gives 5 and takes the
						   // 5G branch, while 2437 gives 2. Every result other than 5, such as 6,
						   // takes the 2.4G branch.
						   int band = freq/1000;
						   if(band==5){
						   is5G = true;
						   netChannelNumber = channelHelper.frequencyTo5GChannel(freq);						   
						   netChannelAlias = "5G";
						   }else{
							   is5G = false;							   
							   netChannelNumber = channelHelper.frequencyTo24GChannel(freq);
							   netChannelAlias = "2.4G";
						   }
					   }
				   }
				   String netInfo = String.format(getResources().getString(R.string.wifidiag_network_detail),netChannelAlias,String.valueOf(netChannelNumber));
				   pause(300);
				   postInfo(netInfo);
				   
					 //各信道占用情况：0未用，1占用，2受影响
				   ArrayList<Integer> ch5G = new ArrayList<Integer>(Arrays.asList(
							0,0,0,0,0,
							0,0,0,0,0,
							0,0,0,0,0,
							0,0,0,0,0,
							0,0,0,0,0
						   ));  
				   // Both lists start at 0. ch5G has 25 slots found through indexOf5GChannel.
				   // ch2_4G has 14 slots with slot = channel − 1, covering channels 1 to 14.
				   ArrayList<Integer> ch2_4G = new ArrayList<Integer>(Arrays.asList(
							0,0,0,0,0,
							0,0,0,0,0,
							0,0,0,0
						   ));
					  //确定每个信道下的占用情况
				   for(ScanResult scnRet :largestScan){
					   // The connected AP itself is skipped, so its own slot is set only by other
					   // networks on it or next to it.
					   if(scnRet.BSSID.equals(connBssid)){						   
					   }else{
						   int freq = scnRet.frequency;
						   int band = freq/1000;
						   if(band==5){						   
							   int netChannel = channelHelper.frequencyTo5GChannel(freq);
							   int pos = channelHelper.indexOf5GChannel(netChannel);
							   // A 5G channel without a slot (index -1) marks nothing.
							   if(pos !=-1){
								   ch5G.set(pos, 1); //1是占用了
								   // A slot already at 1 is never lowered to 2, and a later
								   // network on a slot at 2 raises it to 1. The final marks
								   // therefore do not depend on scan order: 1 if any network is on
								   // the slot, else 2 if it borders an occupied slot, else 0.
								   if(pos>=1){
									   if(ch5G.get(pos-1)!=1){
									   ch5G.set(pos-1, 2); //标记相邻信道受影响
									   }
								   }
								   // pos <= 23 keeps pos+1 within index 24, the last of 25 slots.
								   // Neighbours here are list neighbours, whatever channel numbers
								   // they hold.
								   if(pos<=23){
									   if(ch5G.get(pos+1)!=1){
									   ch5G.set(pos+1, 2); //标记相邻信道受影响
									   }
								   }
							   }							   
						   }else{
							   int netChannel = channelHelper.frequencyTo24GChannel(freq);
							   int pos = netChannel-1;
							   // A channel result of 0 gives pos -1 and marks nothing.
							   if(pos !=-1){
								   ch2_4G.set(pos, 1); //1是占用了
								   if(pos >=1){
									   if(ch2_4G.get(pos-1)!=1){
									   ch2_4G.set(pos-1, 2); //标记相邻信道受影响
									   }
								   }
								   // pos <= 12 keeps pos+1 within index 13, the last slot. For
								   // example, channel 6 sets slot 5 to 1 and slots 4 and 6, which
								   // are channels 5 and 7, to 2.
								   if(pos<=12){
									   if(ch2_4G.get(pos+1)!=1){
									   ch2_4G.set(pos+1, 2); //标记相邻信道受影响
									   }
								   }
							   }							   
						   }						   
					   }					   
				   }

				   pause(1000);
				   postInfo(getResources().getString(R.string.wifidiag_analyz_channel));				   
				   // Each category string stays null until a channel falls into it.
				   String suggestStr = null;
				   String occupiedStr = null;
				   String affectStr = null;
				   String unusedStr = null;				   
				   // On 2.4G, the ranking is skipped only when the own slot is 0. On 5G, it is
				   // skipped when the slot is 0 or 2. Both post china_onemoreAP and end the scan.
				   // A channel without a slot (0 on 2.4G, say 191 for 5955 MHz) is always ranked.
				   if(!is5G){
					   if(netChannelNumber!=0 && ch2_4G.get(netChannelNumber-1)==0){
						   suggestStr= getResources().getString(R.string.china_onemoreAP);
						   postInfo(suggestStr);
						   return;
					   }else{
						   suggestStr = getResources().getString(R.string.got_the_suggest);
						   postInfo(suggestStr);
						   // Slots are listed in order, each followed by a comma. If only channels
						   // 1 and 6 are used, occupied is "1,6,", affected is "2,5,7," and unused
						   // is "3,4,8,9,10,11,12,13,14,".
						   for(int slot=0;slot<ch2_4G.size();slot++){
							   if(ch2_4G.get(slot)==1){
								   if(occupiedStr==null){
									   occupiedStr =String.valueOf( (slot+1) )+",";
								   }else
								   occupiedStr +=String.valueOf( (slot+1)  )+",";
							   }else if(ch2_4G.get(slot)==2){
								   if(affectStr==null){
									   affectStr =String.valueOf( (slot+1)   )+",";
								   }else
								   affectStr +=String.valueOf( (slot+1)   )+",";
							   }else {
								   if(unusedStr==null){
									   unusedStr =String.valueOf( (slot+1)   )+",";
								   }else
								   unusedStr +=String.valueOf( (slot+1)   )+",";
							   }
						   }	
					   }
				   }else{
					   if(channelHelper.indexOf5GChannel(netChannelNumber)!=-1 && ch5G.get(channelHelper.indexOf5GChannel(netChannelNumber))!=1){
						   suggestStr = getResources().getString(R.string.china_onemoreAP);
						   postInfo(suggestStr);
						   return;
					   }else{
						   suggestStr = getResources().getString(R.string.got_the_suggest);
						   postInfo(suggestStr);
						   // Same ranking as for 2.4G, but each entry is the channel number held
						   // in channelHelper.channels5G at that slot rather than slot+1.
						   for(int slot=0;slot<ch5G.size();slot++){
							   if(ch5G.get(slot)==1){
								   if(occupiedStr==null){
									   occupiedStr =String.valueOf( channelHelper.channels5G.get(slot)  )+",";
								   }else
								   occupiedStr +=String.valueOf( channelHelper.channels5G.get(slot)  )+",";
							   }else if(ch5G.get(slot)==2){
								   if(affectStr==null){
									   affectStr =String.valueOf( channelHelper.channels5G.get(slot)   )+",";
								   }else
								   affectStr +=String.valueOf( channelHelper.channels5G.get(slot)   )+",";
							   }else {
								   if(unusedStr==null){
									   unusedStr =String.valueOf( channelHelper.channels5G.get(slot)   )+",";
								   }else
								   unusedStr +=String.valueOf( channelHelper.channels5G.get(slot)   )+",";
							   }
						   }	
					   }
				   }
				   
				   // A category that got no channel is still null here; if wifidiag_ranked uses %s
				   // for it, String.format prints null.
				   String reportBack = String.format(getResources().getString(R.string.wifidiag_ranked),occupiedStr,affectStr,unusedStr);
				   pause(500);
				   postInfo(reportBack);
			   }else{
				   String tip = getResources().getString(R.string.enable_wifi_tip);
				    showTip(tip);
			   }
			}					
		}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.wifidiag_activity);		
		// setFinishOnTouchOutside exists only from API 11 onward, hence the guard. With false, a
		// touch outside the dialog does not close it.
		if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
			this.setFinishOnTouchOutside(false);
			}

		 Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 lp.x = 0;
		 lp.y = 0;
		 // The height factor depends on the exact display height: below 480 it is 75%, at 480 it
		 // is 65%, at 800 it is 60% (480 px), at 960 it is 42.5% and above 960 it is 45%. Any
		 // other height between 481 and 959 keeps the window's current height.
		 if(defaultDisplay.getHeight()<480){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.75);
		 }else if(defaultDisplay.getHeight()==480){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.65);			 
		 }else if(defaultDisplay.getHeight()==800){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.6);			 
		 }else if(defaultDisplay.getHeight()==960){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.425);			 
		 }else if(defaultDisplay.getHeight()>960){
			 lp.height = (int) (defaultDisplay.getHeight() * 0.45);			 
		 }
		 lp.width = (int) (defaultDisplay.getWidth() *0.9 ); 
		 lp.alpha = 0.9f; 
		 getWindow().setAttributes(lp);
		 logView = (EditText)findViewById(R.id.wifidiag_logview); 
		 signalIcon = (ImageView)findViewById(R.id.wifidiag_signalicon);
		 progressBar = (ProgressBar)findViewById(R.id.wifidiag_progressbar);
		 progressBar.setVisibility(View.GONE);
		  logView.setCursorVisible(false); // 隐藏光标
		  logView.setFocusable(false); // 不获得焦点
		  logView.setFocusableInTouchMode(false); // 不在触摸模式下获得焦点
		  logView.setBackgroundColor(Color.BLACK);
		  logView.setTextColor(Color.GREEN);
		 scanButton =(Button)findViewById(R.id.wifidiag_start_button);
		 exitButton =(Button)findViewById(R.id.wifidiag_exit_button);
		 stage = 0;
			 // Both buttons only finish the activity; the scan itself starts from onCreate, not
			 // from a button.
			 scanButton.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}});		
			 
			 exitButton.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
				finish();
					}});
		signalIcon.setOnTouchListener(new OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:	
				break;
			}
			return false;
		}});
		logView.setText("");
		progressBar.setVisibility(View.VISIBLE);
		// Started last, after the log is cleared and the progress bar is shown, so the first
		// posted line lands on an empty log.
		scanThread = new Thread(scanTask); 
        scanThread.start();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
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
	@Override
	protected void onStop() {
		super.onStop();
	}
}
