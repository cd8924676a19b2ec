/*
 * Constant names shared between classes for the settings file and one setting key.
 */
package com.selsalor.signalguardpro;

public class modelConsts {
	/** The app's settings file. */
	public static final String SIGNALGUARD_CONFIG_FILE_NAME = "SignalGuardConfig";
	public static final String ALARM_IGNORE_TIPS_KEY = "AlarmIgnoreTips";
}
