/*
 * Wraps Log.e and prefixes each message with its tag in brackets.
 */
package com.oblevik.util;

import android.util.Log;

public class LogUtils {
	/**
	 * 输出Log错误信息
	 */
	public static void LOGE (final String TAG, String msg) {
		Log.e(TAG, "[" + TAG + "] " + msg);
	}
}
