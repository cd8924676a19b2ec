/*
 * Fragment that adds one button per screen of its page, each starting that activity. newInstance
 * keeps the page number in the arguments, so a fragment the framework recreates still knows its
 * page.
 */
package com.selsalor.signalguardpro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A launcher page of the main pager: page 0 opens the trace, Wi-Fi and cell-tower screens, page 1
 * the about and thanks screens.
 */
public class More_activity extends Fragment {

	/**
	 * Row p lists page p's screens; titles must have the same shape, since titles[p][i] labels
	 * screens[p][i].
	 */
	static final Class<?>[][] screens = {
			{ TraceSignal_activity.class, WifiDiag_activity.class, Celltower_list_activity.class },
			{ About_activity.class, Tks_list_activity.class } };
	static final int[][] titles = {
			{ R.string.title_trace, R.string.title_wifidiag, R.string.title_celltower },
			{ R.string.title_about, R.string.title_thanks } };

	static More_activity newInstance(int page) {
		More_activity fragment = new More_activity();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.more_layout, container, false);
		// Only 0 and 1 are valid pages, others throw ArrayIndexOutOfBoundsException; a fragment
		// made without newInstance has null arguments.
		int page = getArguments().getInt("page");
		for (int i = 0; i < screens[page].length; i++) {
			Button button = new Button(getActivity());
			button.setText(titles[page][i]);
			button.setOnClickListener(new ScreenClickListener(this, screens[page][i]));
			rootView.addView(button);
		}
		return rootView;
	}
}
