/*
 * Shows signal points around the device as a heat map on a Google map, with device statistics
 * fetched from a server. On view creation it sets up a child SupportMapFragment, sends a
 * phone-info request, and binds the radio group and refresh image to listener objects. Each resume
 * calls refresh, which checks connectivity and the report flag before requestPointData resolves a
 * location and sends a point request. handlePhoneInfo and handlePointData parse JSON replies keyed
 * by Phone_Info. handlePointData passes the parsed coordinates to showHeatMap, which centres on
 * the currentLocation that requestPointData sets before sending.
 */
package com.selsalor.signalguardpro;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.config.ConfigHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.wintterm.lbs.GPSTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cloud_activity extends Fragment {
	
	View rootView = null;
	
	ConfigHelper configHelper = new ConfigHelper();
	private LinearLayout progressLayout;
	
	TextView phoneModelView;
	TextView romNumView;
	TextView laLonView;
	TextView statusView;
	TextView messageView;
	TextView pointCountView;
	TextView elapsedTimeView;
	
	ImageView refreshImage;
	LinearLayout adContainer;
	LinearLayout legendLayout;
	private RadioGroup radioGroup = null;
	RadioButton radioFirst;
	RadioButton radioSecond;
	RadioButton radioThird;
	RadioButton radioFourth;
	
	GoogleMap map;
	
	/**
	 * status and dbmRange are read when each point request is built and are sent as its Status and
	 * DbmRange fields.
	 */
	int status = 0;
	int dbmRange = 7;
	
	boolean loading = false;
	private LatLng currentLocation = null;
	private MarkerOptions markerOptions;
	/**
	 * Being static, radius and distance are shared by every instance and are sent as Radius (100)
	 * and Distance (3000) in each point request.
	 */
	private static long radius = 100;
	private static long distance = 3000;
	/**
	 * This class only reads elapsedTime, printing it with an ms suffix after a point reply.
	 */
	static long elapsedTime = 0;
	
	private TileOverlay heatOverlay;
    private HeatmapTileProvider heatTileProvider;
    /**
     * The colours run from fully transparent cyan at the lowest intensity, through deeper blues,
     * to red at the highest, so sparse areas fade out instead of tinting the map.
     */
    private static final int[] heatColors = {
            android.graphics.Color.argb(0, 0, 255, 255),
            android.graphics.Color.argb(170, 0, 255, 255),
            android.graphics.Color.rgb(0, 191, 255),
            android.graphics.Color.rgb(0, 0, 127),
            android.graphics.Color.rgb(255, 0, 0)
    };
    /**
     * Each stop is the intensity fraction where the colour at the same index applies; Gradient
     * pairs the arrays by index, so both must keep five entries and the stops must stay ascending.
     */
    public static final float[] heatGradientStops = {
            0.0f, 0.1f, 0.2f, 0.6f, 1.0f
    };

    public static final Gradient heatGradient = new Gradient(heatColors, heatGradientStops);
	
	
    private SupportMapFragment mapFragment;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cloud_layout, container, false);
		
		progressLayout = (LinearLayout)rootView.findViewById(R.id.progresslayout);
		TextView progressText = (TextView)progressLayout.findViewById(R.id.progresstext);
		progressText.setText(this.getResources().getString(R.string.text_mapprogress));
		refreshImage = (ImageView)rootView.findViewById(R.id.cloudrefreshbtn);
		phoneModelView = (TextView)rootView.findViewById(R.id.tx_phonemodel);
		romNumView = (TextView)rootView.findViewById(R.id.tx_romnum);
		laLonView = (TextView)rootView.findViewById(R.id.tx_lalon);
		statusView = (TextView)rootView.findViewById(R.id.tx_cloudmessage);
		messageView = (TextView)rootView.findViewById(R.id.tx_message);
		pointCountView = (TextView)rootView.findViewById(R.id.tx_pointcount);
		elapsedTimeView = (TextView)rootView.findViewById(R.id.tx_elapsedtime);
		adContainer = (LinearLayout)rootView.findViewById(R.id.cloud_adcontainer);
		radioGroup = (RadioGroup)rootView.findViewById(R.id.cloud_radiogroup);
		radioFirst = (RadioButton)rootView.findViewById(R.id.cloud_radiofirst);
		radioSecond = (RadioButton)rootView.findViewById(R.id.cloud_radiosecond);
		radioThird = (RadioButton)rootView.findViewById(R.id.cloud_radiothird);
		radioFourth = (RadioButton)rootView.findViewById(R.id.cloud_radiofourth);
		legendLayout = (LinearLayout)rootView.findViewById(R.id.legend_layout);
		
		ConfigHelper.applyTheme(rootView.getContext(), adContainer);
		
		statusView.setVisibility(View.INVISIBLE);
		messageView.setVisibility(View.INVISIBLE);
				
		// Reuse the map fragment if the child manager already holds one; otherwise create one and
		// place it in the cloudmap container.
		mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.cloudmap);

        if (mapFragment == null)
        {
        	FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.cloudmap, mapFragment).commit();
        }

        if (mapFragment != null)
        {
        	// The map is delivered asynchronously to a callback object that holds this fragment.
        	mapFragment.getMapAsync(new CloudMapReadyCallback(this));
        }
        // Phone info is requested on every view creation, apart from the point request that
        // onResume triggers.
        requestPhoneInfo(rootView.getContext());
        radioGroup.setOnCheckedChangeListener(new CloudCheckedChangeListener(this));
        
        ConfigHelper.writeIntValue(rootView.getContext(), "FromSettingNowTodoReport", 1); 
        refreshImage.setOnTouchListener(new CloudTouchListener(this));
        
		return rootView;
	}
	
	/**
	 * Resets the reply display: empties the count and time texts, hides the status and progress
	 * views, and removes all markers and overlays from the map.
	 */
	private void clearResults() {
		pointCountView.setText("");
		elapsedTimeView.setText("");
		statusView.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
		map.clear();
	}
	
	/**
	 * Offline, this returns without any message. When SystemParm/IsEnableToReport reads 2, only
	 * the pointhint3 text is shown and no request is sent. Otherwise the progress panel and status
	 * line become visible, a statistics event is logged and requestPointData runs.
	 */
	void refresh(Context context) {
		if (!ConfigHelper.isOnline(rootView.getContext())) {
			return;
		}
		
		if(ConfigHelper.readSectionInt(context, "SystemParm", "IsEnableToReport") == 2) {
			showMessage(this.getResources().getString(R.string.text_pointhint3));
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			statusView.setVisibility(TextView.VISIBLE);
			StatService.onEvent(rootView.getContext(), "GetCloudInfo_BTN_CLICK", "获取云图数据点击", 1);
			requestPointData(rootView.getContext());
		}
	}
	
	/**
	 * Parses a reply shaped {Phone_Info:{RetCode, Phone_model_num, Phone_Rom_Num, LaLon_Num,
	 * RetMsg, IsNeedAdv, AdvType}}. Fields are read only when RetCode is non-zero; a zero code
	 * leaves the views untouched. The three counts reach their text views through posted updater
	 * runnables, the ad settings go to ConfigHelper, and RetMsg is rendered as HTML. Malformed
	 * JSON or a missing key is only printed.
	 */
	void handlePhoneInfo(String resultData) {
		try {
			JSONObject jObject = new JSONObject(resultData);
			JSONObject phoneInfo = (JSONObject)jObject.get("Phone_Info");
			long retCode= phoneInfo.getInt("RetCode");
			if(retCode != 0) {
				long phoneModel = phoneInfo.getLong("Phone_model_num");
				long romNum = phoneInfo.getLong("Phone_Rom_Num");
				long laLon = phoneInfo.getLong("LaLon_Num");
				String message = phoneInfo.getString("RetMsg");
				int isNeedAdv = phoneInfo.getInt("IsNeedAdv");
				int advType = phoneInfo.getInt("AdvType");
				ConfigHelper.applyAdConfig(rootView.getContext(), isNeedAdv, advType);
				phoneModelView.post(new CloudFirstTextUpdater(this, phoneModel));
				romNumView.post(new CloudSecondTextUpdater(this, romNum));
				laLonView.post(new CloudThirdTextUpdater(this, laLon));
				
				messageView.setVisibility(TextView.VISIBLE);
				messageView.setText(Html.fromHtml(message));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Redraws the map for one point reply. It clears the map, places a non-draggable centred
	 * marker at currentLocation and animates the camera to zoom 13 there. It then adds the heat
	 * layer only if the list is non-empty.
	 */
	private void showHeatMap(List<LatLng> heatList) {
		// If no map has reached the field yet, fetch it synchronously from the child map fragment.
		if (map== null) {
			map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.cloudmap)).getMap();
			ConfigHelper.log(rootView.getContext(), "addHeatMap mMap is null"); 
		}
		MapsInitializer.initialize(rootView.getContext());
		// clear() also removes the previous tile overlay, which is why a new overlay is added on
		// every call while the provider object is reused.
		map.clear();
		
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 13);
		
		markerOptions = new MarkerOptions();
	    markerOptions.position(new LatLng(currentLocation.latitude, currentLocation.longitude));
	    markerOptions.draggable(false);
	    markerOptions.visible(true) ;
	    markerOptions.anchor(0.5f, 0.5f);
	    markerOptions.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces));
	    map.addMarker(markerOptions);
	    
	    map.animateCamera(cameraUpdate);
	    
	    // HeatmapTileProvider rejects an empty point list in both build and setData, so an empty
	    // reply shows only the marker.
	    if (heatList.size() != 0) {
	    	if (heatTileProvider == null) {
				heatTileProvider = new HeatmapTileProvider.Builder().data(heatList).build();
			} else {
				heatTileProvider.setData(heatList);
			}
			
			heatTileProvider.setRadius(13);
			heatTileProvider.setGradient(heatGradient);
			heatTileProvider.setOpacity(0.7);
			
			heatOverlay = map.addTileOverlay(new TileOverlayOptions().tileProvider(heatTileProvider));
			// Dropping cached tiles makes the overlay render from the new list instead of tiles
			// drawn for an earlier one.
			heatOverlay.clearTileCache();
	    }
	}
	
	/**
	 * Builds {Phone_Info:{...}} with Operator 1, the device identifiers, the hash code as a string
	 * and the version code. It sends this through CloudRequestTask tagged ServerTypeInfo. If
	 * building the JSON fails, nothing is sent.
	 */
	private void requestPhoneInfo(Context context) {
		JSONObject jObject = new JSONObject();
		JSONObject phoneInfo = new JSONObject();
		try {
			phoneInfo.put("Operator", 1);
			phoneInfo.put("IMEI", configHelper.getImei(context));
			phoneInfo.put("IMSI", configHelper.getImsi(context));
			phoneInfo.put("HashCode", String.valueOf(ConfigHelper.getHashCode(context)));
			phoneInfo.put("VerCode", ConfigHelper.getVersionCode(context));
			phoneInfo.put("UserName", "UserTest");
			phoneInfo.put("SoftName", "SignalGuard");
			jObject.put("Phone_Info", phoneInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
        new CloudRequestTask(this).execute(jObject.toString(), "ServerTypeInfo");

	}
	
	/**
	 * Parses {Phone_Info:{RetCode, RetMsg}, ValueInfo:[{LATITUDE, LONTITUDE}, ...]}. A non-zero
	 * RetCode turns ValueInfo into LatLng points. Three entries, for example, give "Singal Point
	 * Count = 3" and a three-point heat layer, while zero entries draw only the marker and show
	 * the nocloudinfo text. A zero RetCode clears the results and shows RetMsg. Any JSON error
	 * shows a fixed failure text.
	 */
	void handlePointData(String resultData) {
		try {
			JSONObject jObject = new JSONObject(resultData);
			JSONObject phoneInfo = (JSONObject)jObject.get("Phone_Info");
			long retCode= phoneInfo.getInt("RetCode");
			if(retCode != 0) {
				JSONArray jsonArray = jObject.getJSONArray("ValueInfo");
				List<LatLng> heatList = new ArrayList<LatLng>();
				for (int i = 0; i < jsonArray.length(); ++ i) {
					JSONObject valueInfo = jsonArray.getJSONObject(i);
					double latitude = valueInfo.getDouble("LATITUDE");
					double longitude = valueInfo.getDouble("LONTITUDE");
					heatList.add(new LatLng(latitude, longitude));
				}
				
				pointCountView.setText("Singal Point Count = " + String.valueOf(heatList.size()));
				elapsedTimeView.setText("Elapsed Time = " + String.valueOf(elapsedTime) + "ms");
				showHeatMap(heatList);
				// Status and progress are hidden after drawing; the empty case below shows the
				// status line again with its own text.
				statusView.setVisibility(TextView.INVISIBLE);
				progressLayout.setVisibility(View.INVISIBLE);
				if(heatList.size() == 0) {
					statusView.setVisibility(TextView.VISIBLE);
					statusView.setText(this.getResources().getString(R.string.text_nocloudinfo));
				}
			} else {
				clearResults();
				showMessage(phoneInfo.getString("RetMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showMessage("Failed to analyse data pack.");
		}
	}
	
	/**
	 * Registration is checked first, then the report flag; a flag of 2 returns without showing a
	 * message.
	 */
	private void requestPointData(Context context) {
		
		if(!ConfigHelper.isRegistered(rootView.getContext())) {
			showMessage(this.getResources().getString(R.string.text_unregister));
			return;
		}
		
		if(ConfigHelper.readSectionInt(rootView.getContext(), "SystemParm", "IsEnableToReport") == 2) {
			
			return;
		}
		
		// A fresh GPS fix is used when available; otherwise the last fix cached as strings is
		// used. With neither, the nolocinfo text is shown and nothing is sent.
		GPSTracker tracker = new GPSTracker(context);
		Location location = tracker.getLocation(0);
		if(location == null) {
			String latitude = ConfigHelper.readValue(context, "LastLocationLat");
			String longitude = ConfigHelper.readValue(context, "LastLocationLong");
			if(latitude == null || "".equals(latitude) || longitude == null || "".equals(longitude)) {
				showMessage(this.getResources().getString(R.string.text_nolocinfo));
				return;
			} else {
				// The cached strings were written with String.valueOf(double) below, so
				// parseDouble reads back the same values.
				currentLocation = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			}
		} else {
			// Each fresh fix is cached, so a later request without GPS can still centre on it.
			ConfigHelper.writeValue(context, "LastLocationLat", String.valueOf(location.getLatitude()));
			ConfigHelper.writeValue(context, "LastLocationLong", String.valueOf(location.getLongitude()));
			currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
		}
		
		tracker.stop();
		
		// Besides the location, the request carries radius and distance, status and dbmRange,
		// "all" for the date range and base band, Operator 5 and the hash code as a raw value.
		JSONObject jObject = new JSONObject();
		JSONObject phoneInfo = new JSONObject();
		try {
			phoneInfo.put("Latitude", currentLocation.latitude);
			phoneInfo.put("Lontitude", currentLocation.longitude);
			phoneInfo.put("Radius", radius);
			phoneInfo.put("Distance", distance);
			phoneInfo.put("Operator", 5);
			phoneInfo.put("IMEI", configHelper.getImei(context));
			phoneInfo.put("IMSI", configHelper.getImsi(context));
			phoneInfo.put("DateRange", "all");
			phoneInfo.put("Status", status);
			phoneInfo.put("DbmRange", dbmRange);
			phoneInfo.put("BaseBand", "all");
			phoneInfo.put("HashCode", ConfigHelper.getHashCode(context));
			phoneInfo.put("VerCode", ConfigHelper.getVersionCode(context));
			jObject.put("Phone_Info", phoneInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			showMessage("Failed to generate data pack.");
			return;
		}
		
		// The status line shows the progress text while the ServerTypeData request is in flight.
		statusView.setVisibility(TextView.VISIBLE);
		statusView.setText(this.getResources().getString(R.string.text_mapprogress));
		new CloudRequestTask(this).execute(jObject.toString(), "ServerTypeData");
	}
	
	/**
	 * Common end state for hints and failures: hides the progress panel and shows the text in the
	 * status line.
	 */
	void showMessage(String text) {
		statusView.setVisibility(TextView.VISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
		statusView.setText(text);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Every resume starts a refresh, so coming back to this fragment fetches the points again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh(rootView.getContext());
		StatService.onResume(rootView.getContext());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(rootView.getContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	Handler handler = new CloudMessageHandler(this); 
}
