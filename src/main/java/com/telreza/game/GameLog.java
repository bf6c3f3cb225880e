/*
 * Writes messages at error level under the GameLog tag, only while needPrint is true.
 */
package com.telreza.game;

import android.util.Log;

/**
 * using for log tool
 */
public class GameLog {

	public static final String flag = "GameLog";
	public static boolean needPrint = true;

	public static void print(String log) {

		if (needPrint)
			Log.e(flag, log);
	}

}
