/*
 * Lists each GSM, WCDMA and LTE cell the telephony service reports as one formatted row, with a
 * signal figure beneath them. The list is built once after creation through refreshHandler, and
 * the list's refresh callback is a CelltowerRefreshListener holding this activity. Signal-strength
 * listening is tied to onResume and onPause, so no signal callbacks arrive while the screen is in
 * the background.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.selsalor.utils.refreshlist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cells that the telephony service reports, with the current signal; pulled down, the
 * list refreshes.
 */
public class Celltower_list_activity extends Activity {

	RefreshListView listView;
	private TextView signalView;
	private TelephonyManager telephonyManager;
	private SignalStrengthListener signalListener;
	int gsmDbm = 0;
	/**
	 * Signal value in dBm shown under the list; it stays 0 until assigned.
	 */
	int signalDbm = 0;

	/**
	 * Created on the main thread, so showCells runs there; any message, whatever its what,
	 * triggers one full rebuild.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showCells();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celltower_list_activity);
		signalView = (TextView) findViewById(R.id.celltower_signal);
		listView = (RefreshListView) findViewById(R.id.celltower_list);
		listView.setRefreshCallback(new CelltowerRefreshListener(this));
		listView.setOnItemClickListener(new CelltowerItemClickListener(this));
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		signalListener = new SignalStrengthListener(this);
		// Posted instead of called directly, so the first rebuild runs after onCreate has
		// returned.
		refreshHandler.sendEmptyMessage(0);
	}

	/** One row a reported cell: its cell id, area code and dBm. */
	void showCells() {
		List<String> rows = new ArrayList<String>();
		// getAllCellInfo may return null when no cell information is available; the loop then
		// walks an empty list and the screen shows no rows.
		List<CellInfo> cells = telephonyManager.getAllCellInfo();
		for (CellInfo cell : cells == null ? new ArrayList<CellInfo>() : cells) {
			// Cells of any other type, such as CDMA, add no row.
			if (cell instanceof CellInfoGsm) {
				CellIdentityGsm identity = ((CellInfoGsm) cell).getCellIdentity();
				rows.add(getString(R.string.celltower_row, identity.getCid(), identity.getLac(),
						((CellInfoGsm) cell).getCellSignalStrength().getDbm()));
			} else if (cell instanceof CellInfoWcdma) {
				CellIdentityWcdma identity = ((CellInfoWcdma) cell).getCellIdentity();
				rows.add(getString(R.string.celltower_row, identity.getCid(), identity.getLac(),
						((CellInfoWcdma) cell).getCellSignalStrength().getDbm()));
			} else if (cell instanceof CellInfoLte) {
				CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
				// LTE identities carry ci and tac instead of cid and lac; they fill the same two
				// slots of the row format.
				rows.add(getString(R.string.celltower_row, identity.getCi(), identity.getTac(),
						((CellInfoLte) cell).getCellSignalStrength().getDbm()));
			}
		}
		// A new adapter each time replaces every earlier row.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, rows));
		// The figure is whatever signalDbm holds at the moment of this rebuild.
		signalView.setText(getString(R.string.celltower_signal, signalDbm));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and switched off with LISTEN_NONE in onPause, so callbacks
		// only come while the screen is in front.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		StatService.onPause(this);
	}
}
