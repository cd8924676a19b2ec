// Stand-in for the wintterm LBS GPSTracker (not served here): reads the platform's last known locations.
package com.wintterm.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {
	private LocationManager lm;

	public GPSTracker(Context c) {
		lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest last-known fix from GPS or network, or null. */
	public Location getLocation(int unused) {
		if (lm == null) return null;
		Location best = null;
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l;
			try {
				l = lm.getLastKnownLocation(p);
			} catch (SecurityException | IllegalArgumentException e) {
				l = null; // no permission, or no such provider
			}
			if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
		}
		return best;
	}

	public void stop() { lm = null; }
}
