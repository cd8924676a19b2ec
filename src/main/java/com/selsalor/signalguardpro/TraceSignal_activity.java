/*
 * Plots recorded signal samples from the signalrecord table on a Google map. onCreate wires the
 * radio buttons and the GPS, trace and centre icons to listener classes, then requests the map
 * asynchronously. Once onMapReady stores the map it draws the 30-minute trace, and later calls to
 * drawTrace redraw it for another time window. drawTrace queries inside a transaction while
 * holding the DatabaseHelper lock, adds one marker per accepted sample, then joins the samples
 * with a red polyline and labels both ends. The IsGPSTraceSignal setting decides the starting
 * state of gpsTraceOn and of the trace icon.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.database.DatabaseHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TraceSignal_activity extends Activity implements OnMapReadyCallback{

	boolean gpsTraceOn = false;
	boolean flagSet = false;
	private GoogleMap map;
	private RadioButton firstRadio;
	private RadioButton secondRadio;
	private RadioButton thirdRadio;
	private RadioButton fourthRadio;
	RelativeLayout rl_map_canvas;
	ImageView imageGPS;
	private ImageView iv_center;
	private LinearLayout ll_traceback;

	private TextView toastInfo;

	private ImageView traceIcon;
	ConfigHelper config = new ConfigHelper();
	/**
	 * Section name passed to ConfigHelper when reading settings such as IsGPSTraceSignal.
	 */
	static String configName = "SystemParm";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trace_signal_activity);
		ConfigHelper.setupActivity(this);
		firstRadio = (RadioButton) findViewById(R.id.rb_option_fir_tk);
		secondRadio = (RadioButton) findViewById(R.id.rb_option_sec_tk);
		thirdRadio = (RadioButton) findViewById(R.id.rb_option_thi_tk);
		fourthRadio = (RadioButton) findViewById(R.id.rb_option_for_tk);
		rl_map_canvas = (RelativeLayout) findViewById(R.id.rl_map_canvas);

		imageGPS = (ImageView) findViewById(R.id.GPS);
		iv_center = (ImageView) findViewById(R.id.iv_center);
		ll_traceback = (LinearLayout) findViewById(R.id.ll_traceback);

		traceIcon = (ImageView) findViewById(R.id.traceback);
		
		MapFragment mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.mapFragment);
		// The map arrives later through onMapReady, which is also where the first trace is drawn.
		mapFragment.getMapAsync(this);		
		
		toastInfo = (TextView) findViewById(R.id.ll_location_info);
		
		imageGPS.setOnTouchListener(new SignalIconTouchListener(this));
		// A stored value of 0 means off; any other value switches both the trace icon and
		// gpsTraceOn on.
		if(ConfigHelper.readSectionInt(this, configName, "IsGPSTraceSignal")==0){
			setGpsIcon(false);
			gpsTraceOn = false;
		}else{
			setGpsIcon(true);
			gpsTraceOn = true;
		}
		traceIcon.setOnTouchListener(new TraceIconTouchListener(this));
		
		
		ConfigHelper.applyTheme(this,ll_traceback);
		iv_center.setOnTouchListener(new ToggleTouchListener(this));

		firstRadio.setOnClickListener(new FirstRadioClickListener(this));
		secondRadio.setOnClickListener(new SecondRadioClickListener(this));
		thirdRadio.setOnClickListener(new ThirdRadioClickListener(this));
		fourthRadio.setOnClickListener(new FourthRadioClickListener(this));
		
	}
	
	/**
	 * Swaps the trace icon between its on and off drawables; invalidate forces a redraw so the
	 * change shows at once.
	 */
	public void setGpsIcon(boolean on) {

		if (on) {
			traceIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.gps_traceon));
		} else {
			traceIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.gps_traceoff));
		}
		traceIcon.invalidate();
	}
	
	/**
	 * Renders text into a bitmap with IconGenerator and adds it as a marker at position. The
	 * anchor comes from the same generator, so it matches the rotated icon it produced.
	 */
	private void addTextMarker(GoogleMap map, String text, int color, int style, int rotation, int contentRotation, LatLng position) {
	    IconGenerator factory = new IconGenerator(this);
	    factory.setColor(color);
	    factory.setStyle(style);
	    factory.setRotation(rotation);
	    factory.setContentRotation(contentRotation);
	    map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(factory.makeIcon(text)))
	        .position(position).anchor(factory.getAnchorU(), factory.getAnchorV()));
	}
	
	/**
	 * Redraws the recorded signal trace. window picks the window: 1 is the last hour, 2 the last
	 * three hours, 3 today's records, and anything else the last 30 minutes. Needs map set by
	 * onMapReady first.
	 */
	public void drawTrace(int window) {
		StatService.onEvent(this, "TRACE_SIGNAL_DODRAW", "信号轨迹进行绘图", 1);
		// Removes earlier markers and polylines, so each call replaces the previous trace instead
		// of adding to it.
		map.clear();

		List<LatLng> allPointsTrace = new ArrayList<LatLng>();
		Cursor cursor = null;
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
			// 分别获得时间，并根据window设置存用的时间
			Date traceTime = new Date();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The lock keeps this block from overlapping other code that synchronizes on the same
			// helper. The database is reopened if a previous draw's close left it shut.
			synchronized (dbHelper) {
				if (!db.isOpen()) {
					db = dbHelper.getWritableDatabase();
				}
				db.beginTransaction();
				try {
					if (window == 1) {
						// 1 * 60 * 60 * 1000 is 3,600,000 ms, one hour back. The cut-off is
						// formatted as yyyy-MM-dd HH:mm:ss so SQLite's datetime() can compare it
						// with SLDTIME.
						Date from = new Date(traceTime.getTime() - 1 * 60 * 60
								* 1000);
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String fromText = sdf2.format(from);
						cursor = db.rawQuery(
								"select * from  signalrecord  where datetime(SLDTIME) > datetime(?)",
								new String[] { fromText });
					} else if(window ==2) {
						// Same query with a cut-off three hours back: 3 * 60 * 60 * 1000 =
						// 10,800,000 ms.
						Date from = new Date(traceTime.getTime() - 3 * 60 * 60
								* 1000);
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String fromText = sdf2.format(from);
						cursor = db.rawQuery(
								"select * from  signalrecord  where datetime(SLDTIME) > datetime(?)",
								new String[] { fromText });
					}
					else if(window ==3) {
						// The day's yyyy-MM-dd text plus % makes LIKE match every SLDTIME that
						// starts with today's date.
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
						String fromText = sdf2.format(traceTime);
	
						cursor = db.rawQuery(
								"select * from  signalrecord  where SLDTIME like ?",
								new String[] { fromText+"%" });
					}
					else{
						// Default for 0 and any unlisted window value: 30 * 60 * 1000 = 1,800,000
						// ms back.
						Date from = new Date(traceTime.getTime() - 30 * 60* 1000);
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String fromText = sdf2.format(from);
						cursor = db.rawQuery("select * from  signalrecord  where datetime(SLDTIME) > datetime(?)",new String[] { fromText });
					}
					// The transaction is marked successful right after the query, before any row
					// is read; endTransaction in finally then commits it.
					db.setTransactionSuccessful();
					int rc;
					double lat = 0.0;
					double lon = 0.0;
					String radio;
					String slDtime;
					String signalValue = "";
					String value0;
					String value1;
					if(cursor.getCount() != 0){
					while (cursor.moveToNext()) {
						rc = cursor.getInt(cursor.getColumnIndex("ILRETCODE"));
						// 只绘制这些定位返回码的记录
						if (rc == 61 || rc == 65 || rc == 66 || rc == 161) {
							lat = cursor.getDouble(cursor
									.getColumnIndex("DLLATITUDE"));
							lon = cursor.getDouble(cursor
									.getColumnIndex("DLLONTITUDE"));
							value0 = cursor.getString(cursor
									.getColumnIndex("SSVALUE0"));
							slDtime = cursor.getString(cursor
									.getColumnIndex("SLDTIME"));
							radio = cursor.getString(cursor
									.getColumnIndex("SRADIO"));

							// A SSVALUE0 of "0" makes the sample use SSVALUE1 instead. Whichever
							// value is chosen must parse as an integer, or parseInt throws
							// NumberFormatException.
							if ("0".equals(value0)) {
								value1 = cursor.getString(cursor
										.getColumnIndex("SSVALUE1"));
								signalValue = value1;
							} else {
								signalValue = value0;
							}

							// A radio string containing 4G sets isLt, which ConfigHelper combines
							// with the absolute signal value to choose the marker icon; e.g. "-95"
							// is passed as 95.
							boolean isLt = radio.contains("4G");
							LatLng latlng = new LatLng(lat, lon);
							allPointsTrace.add(latlng);
							MarkerOptions marker = new MarkerOptions().position(
									latlng).title(signalValue + " dbm").snippet(
									slDtime).icon(
									BitmapDescriptorFactory.fromResource(ConfigHelper.getSignalIconRes(
													this,isLt,
													Math.abs(Integer
															.parseInt(signalValue)))));
							map.addMarker(marker);
						}
					}
					
				}
				// Zero or one point cannot form a line, so a toast is shown and the method
				// returns. The finally block still closes the cursor and ends the transaction.
				if (allPointsTrace.size() <= 1) {
					Toast.makeText(this,getResources().getString(R.string.no_sample_trace),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
				catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} finally {
					// Runs on normal exit, on the early return and after NotFoundException.
					// Closing the database here is why the locked block checks isOpen before use.
					if (cursor != null) {
						cursor.close();
					}

					db.endTransaction();
					db.close();

				}
			}
			
			// 创建新轨迹，并添加到地图上。
			
			
			LatLng position = new LatLng(allPointsTrace.get(0).latitude, allPointsTrace.get(0).longitude);
			// Centres on the first sample at five zoom levels below the map's maximum.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, map.getMaxZoomLevel()-5));
			
			map.addPolyline(new PolylineOptions().color(Color.RED).width(5).addAll(allPointsTrace));
			
		    // Start and end labels use opposite icon and content rotations (90/-90 and -90/90), so
		    // each text stays upright while its bubble points a different way.
		    addTextMarker(map, getResources().getString(R.string.start_marker), Color.WHITE, IconGenerator.STYLE_PURPLE, 90, -90, allPointsTrace.get(0));
		    addTextMarker(map, getResources().getString(R.string.end_marker), Color.WHITE, IconGenerator.STYLE_PURPLE, -90, 90, allPointsTrace.get(allPointsTrace.size() - 1));
			
			// Reached only when at least two points were plotted; passes 1 to
			// ConfigHelper.updateTraceState.
			config.updateTraceState(this,1);
			
		} catch (Throwable throwable) {
			throw throwable;
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press (repeat count 0) closes the screen, with a fade-out exit
		// animation. Every key event returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			// 页面切换的动画效果
			this.overridePendingTransition(0, R.anim.alpha_disapper);
		}
		return false;
	}

	@Override
	public void onMapReady(GoogleMap map) {		
		this.map = map;
		// Window 0 matches no listed case, so the first draw shows the last 30 minutes.
		drawTrace(0);
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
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
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
