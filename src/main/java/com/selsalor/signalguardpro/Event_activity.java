/*
 * Lists event log records from the logrecord table and lets the user filter or clear them.
 * onCreateView binds the back, reload and clear buttons and a three-entry filter spinner to
 * listener objects that hold this fragment. loadLogRecords queries the table for a filter mode and
 * fills the list, while clearLogRecords deletes every row and broadcasts the change. Both database
 * methods lock on the shared DatabaseHelper instance and close the database when they finish.
 * refreshTask is posted to handler on each resume and removed on pause.
 */
package com.selsalor.signalguardpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Event_activity extends Fragment {
	
	ImageButton backButton;
	ImageButton clearButton;
	ImageButton reloadButton;
	ListView logList;
	String text = null;
	int selectedFilter = 0;
	private LinearLayout headerLayout;
	
	
	View rootView = null;
	
    /**
     * onResume posts refreshTask to this handler and onPause removes it.
     */
    Handler handler = new Handler();
    
    Runnable refreshTask = new EventTickRunnable(this);
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.event_layout, container, false);
		backButton = (ImageButton)rootView.findViewById(R.id.event_back_btn);
		headerLayout = (LinearLayout)rootView.findViewById(R.id.event_header);
		ConfigHelper.applyTheme(rootView.getContext(), headerLayout);
		backButton.setOnClickListener(new BackClickListener(this));
        
		reloadButton = (ImageButton)rootView.findViewById(R.id.event_reload_btn);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		
		Spinner spinner = null;
		// Entries are added in the order all, quality, signal, so their spinner positions are 0, 1
		// and 2.
		ArrayAdapter adapter=new ArrayAdapter(
				getActivity(),
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getString(R.string.text_event_filter_all));
        adapter.add(getString(R.string.text_event_filter_quality));
        adapter.add(getString(R.string.text_event_filter_signal));
        spinner=(Spinner) rootView.findViewById(R.id.spinner_filtertype);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new FilterSelectListener(this));
        
		clearButton = (ImageButton)rootView.findViewById(R.id.event_clear_btn);
		clearButton.setOnClickListener(new ClearClickListener(this));
		
		return rootView;
	}
	
	/**
	 * Shows a confirm/cancel dialog whose buttons are handled by ConfirmClearListener and
	 * CancelClearListener.
	 */
	public void showClearConfirmDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.text_event_clearconfirm);
		builder.setTitle(R.string.text_event_cleartitle);
        builder.setPositiveButton(R.string.text_confirm, new ConfirmClearListener(this));
        builder.setNegativeButton(R.string.text_cancel, new CancelClearListener(this));
        builder.create().show();
	}
	
	/**
	 * Fills log_listview for a filter mode, highest id first: 0 lists all rows, 1 lists rows whose
	 * mode is not '1', and 2 lists rows whose mode is '1'. Each row becomes a map of icon, time
	 * (column 2) and text (column 3), with the icon chosen from column 1. For example, mode 3
	 * gives the warning_network icon, and a mode outside 1 to 5 gets no icon.
	 */
	public void loadLogRecords(int mode) {
		ArrayList<HashMap<String, Object>> logarray = null;
		DatabaseHelper db_helper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = db_helper.getReadableDatabase();
		// Locking on the shared helper keeps this read from overlapping clearLogRecords, which
		// locks on the same object.
		synchronized (db_helper) {
			// The finally block closes the database after every call, so an instance that comes
			// back closed is reopened here.
			if (!db.isOpen())
			{
				db = db_helper.getWritableDatabase();
			}
			db.beginTransaction();
			Cursor cursor = null;
			try {
				if(mode == 0) {
					cursor = db.rawQuery("select * from logrecord order by id desc", null);
				} else if(mode == 1) {
					cursor = db.rawQuery("select * from logrecord where mode!='1' order by id desc", null);
				} else if(mode == 2) {
					cursor = db.rawQuery("select * from logrecord where mode='1' order by id desc", null);
				}
				
				db.setTransactionSuccessful();
				// With no rows the method returns early, after finally has closed everything, and
				// leaves the list's current adapter in place.
				if (cursor.getCount() == 0)
				{
		        	return;
				}
				logList = (ListView)rootView.findViewById(R.id.log_listview);
				logList.setCacheColorHint(0);
				logarray = new ArrayList<HashMap<String, Object>>();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) { 
					int itemmode = cursor.getInt(1);
					String itemtime = cursor.getString(2); 
					String itemtext = cursor.getString(3);
					HashMap<String, Object> map = new HashMap<String, Object>();
					if(itemmode == 1) {
						map.put("ItemImage", R.drawable.warning_quality);
					} else if(itemmode == 2) {
						map.put("ItemImage", R.drawable.warning_roming);
					} else if(itemmode == 3) {
						map.put("ItemImage", R.drawable.warning_network);
					} else if(itemmode == 4) {
						map.put("ItemImage", R.drawable.warning_inf);
					} else if(itemmode == 5) {
						map.put("ItemImage", R.drawable.warning_conf);
					}
					map.put("ItemTitle", itemtime);
					map.put("ItemText", itemtext);
					logarray.add(map);   
					cursor.moveToNext(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
			   	{
		       		cursor.close();
		       	}
		       	db.endTransaction();
		        db.close();
			}
        }
		// The three keys map, in order, to the image, title and value views of load_layout.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), logarray,
		
		R.layout.load_layout,
		
		new String[] { "ItemImage", "ItemTitle", "ItemText" },
		
		new int[] {R.id.load_image, R.id.load_id, R.id.load_value}
		);
		
		logList.setAdapter(adapter);
	}
	
	public void updateConfig(Context context) { 
		ConfigHelper.reloadConfig(context);
	}
	
	/**
	 * Deletes every logrecord row. With an empty table it shows noLogRecord and returns false
	 * without broadcasting. Otherwise it deletes the rows, shows logRecords_cleard, broadcasts
	 * action com.selsalor.signalguardpro.SSService with extra FromEventClear=0, and returns true.
	 */
	public boolean clearLogRecords() {
		DatabaseHelper db_helper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = db_helper.getWritableDatabase();
        synchronized (db_helper) {	
        	if (!db.isOpen())
        	{        
        		db = db_helper.getWritableDatabase();
        	}
        	db.beginTransaction();
        	Cursor cursor = null;
        	try {
            	cursor = db.rawQuery("select * from logrecord ", null);
            	// Counting first lets an empty table report false instead of showing the success
            	// toast.
            	if (cursor.getCount() == 0)
            	{
            		Toast.makeText(getActivity().getApplicationContext(),R.string.text_noLogRecord, Toast.LENGTH_SHORT).show();
		        	return false;
            	}
            	db.execSQL("delete from logrecord");
            } catch (Resources.NotFoundException e) {
    			 e.printStackTrace();
    		}catch (SQLException e) {
    			 e.printStackTrace();
    		}finally{
	        	// On every path, including the early false return, finally closes the cursor,
	        	// marks the transaction successful, ends it and closes the database.
	        	if (cursor != null)
		       	{
		       		cursor.close();
		       	}
	        	db.setTransactionSuccessful();
			    db.endTransaction();
			    db.close();
        	}
        }
		Toast.makeText(getActivity().getApplicationContext(),R.string.text_logRecords_cleard, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
    	intent.setAction("com.selsalor.signalguardpro.SSService");
    	intent.putExtra("FromEventClear", 0);
    	getActivity().sendBroadcast(intent);
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Removing refreshTask drops any pending post, so it does not run while paused; onResume posts
	 * it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshTask);
		StatService.onPause(rootView.getContext());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		handler.post(refreshTask);
		StatService.onResume(rootView.getContext());
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

}
