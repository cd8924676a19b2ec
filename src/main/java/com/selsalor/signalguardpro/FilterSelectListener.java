/*
 * Spinner selection handler that records the chosen position as the event page's filter and
 * reloads the log records for it.
 */
package com.selsalor.signalguardpro;

import android.view.View;
import android.widget.AdapterView;

class FilterSelectListener implements AdapterView.OnItemSelectedListener
{
	FilterSelectListener(Event_activity activity)
	{
		this.activity=activity;
	}
	
	final Event_activity activity;
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stored first so a later reload click reuses this same filter.
		activity.selectedFilter = position;
		activity.loadLogRecords(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
