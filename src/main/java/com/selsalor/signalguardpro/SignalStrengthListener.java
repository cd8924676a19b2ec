package com.selsalor.signalguardpro;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalStrengthListener extends PhoneStateListener
{
	SignalStrengthListener(Celltower_list_activity activity)
	{
		this.activity=activity;
	}
	
	final Celltower_list_activity activity;
	
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		activity.gsmDbm = signalStrength.getGsmSignalStrength();
		// Non-negative ASU becomes dBm = -113 + 2·ASU, e.g. 15 gives -83. 99 is the platform's
		// "unknown", and becomes 0, the value that the screen starts with.
		if (activity.gsmDbm == 99) {
			activity.gsmDbm = 0;
		} else if (activity.gsmDbm >= 0) {
			activity.gsmDbm = (-113 + 2*Math.abs(activity.gsmDbm));
		}
		int dbmTemp = signalStrength.isGsm() ?activity.gsmDbm:signalStrength.getCdmaDbm();
		// Only the magnitude is kept: -83 dBm is stored as 83.
		activity.signalDbm = Math.abs(dbmTemp);
		super.onSignalStrengthsChanged(signalStrength);
	}
}
