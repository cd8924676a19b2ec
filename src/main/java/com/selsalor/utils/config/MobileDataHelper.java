/*
 * Reports whether mobile data is turned on, as the telephony service sees it.
 */
package com.selsalor.utils.config;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileDataHelper {

	public static boolean isMobileDataEnabled(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
	}
}
