/*
 * Static logging wrappers that write info, error and verbose messages under one fixed tag, each
 * skipped when isLog is false.
 */
package com.brilatec.qinjian;

import android.util.Log;

public class LogHelper {

	static String tag = "LogHelper";
	public static boolean isLog = true;

	public static void I(String messege) {
		if (isLog)
			Log.i(tag, messege);
	}

	public static void E(String messege) {
		if (isLog)
			Log.e(tag, messege);
	}

	public static void V(String messege) {
		if (isLog)
			Log.v(tag, messege);
	}
}
