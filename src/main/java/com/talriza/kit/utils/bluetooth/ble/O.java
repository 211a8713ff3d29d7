/*
 * Logs messages at a chosen level and dumps bytes as bits or hex strings. Every level method, with
 * a fixed tag, a given tag or a tag taken from a Context's class name, funnels into DIYLog. DIYLog
 * checks the static isLog flag and then picks an android.util.Log call or standard output by a
 * LogType code.
 */
package com.talriza.kit.utils.bluetooth.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

@SuppressLint("DefaultLocale")
public class O {

	/**
	 * Integer codes that DIYLog switches on; code O sends output to System.out instead of
	 * android.util.Log.
	 */
	public static class LogType {
		public final static int I = 1;
		public final static int D = 2;
		public final static int E = 3;
		public final static int W = 4;
		public final static int V = 5;
		public final static int O = 6;
	}

	/**
	 * Checked on every DIYLog call; it is private and nothing in this class reassigns it, so
	 * logging stays on.
	 */
	private static boolean isLog = true;
	/**
	 * Tag used by the one-argument overloads.
	 */
	private static String TAG = "BTB";

	public static void i(String log) {
		DIYLog(LogType.I, TAG, log);
	}

	public static void d(String log) {
		DIYLog(LogType.D, TAG, log);
	}

	public static void e(String log) {
		DIYLog(LogType.E, TAG, log);
	}

	public static void w(String log) {
		DIYLog(LogType.W, TAG, log);
	}

	public static void v(String log) {
		DIYLog(LogType.V, TAG, log);
	}

	public static void o(String log) {
		DIYLog(LogType.O, TAG, log);
	}

	/**
	 * Log
	 */
	public static void DIYLog(int type, String tag, String log) {
		// When logging is off nothing is written, and a type code outside 1..6 reaches default and
		// is dropped.
		if (isLog) {
			switch (type) {
			case LogType.I:
				Log.i(tag, log);
				break;
			case LogType.D:
				Log.d(tag, log);
				break;
			case LogType.E:
				Log.e(tag, log);
				break;
			case LogType.W:
				Log.w(tag, log);
				break;
			case LogType.V:
				Log.v(tag, log);
				break;
			case LogType.O:
				// The tag is ignored on this path; only the message text is printed.
				System.out.println(log);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Info log
	 */
	public static void i(String tag, String log) {
		DIYLog(LogType.I, tag, log);

	}

	/**
	 * Debug log
	 */
	public static void d(String tag, String log) {
		DIYLog(LogType.D, tag, log);

	}

	/**
	 * Error log
	 */
	public static void e(String tag, String log) {
		DIYLog(LogType.E, tag, log);

	}

	/**
	 * Warn log
	 */
	public static void w(String tag, String log) {
		DIYLog(LogType.W, tag, log);

	}

	/**
	 * Verbose log
	 */
	public static void v(String tag, String log) {
		DIYLog(LogType.V, tag, log);

	}

	public static String getClassName(Context context) {
		String nameString = context.getClass().getName();
		int last = nameString.lastIndexOf(".");
		// The substring starts at the dot, so the dot is kept: a context class
		// "com.a.MainActivity" yields ".MainActivity" as the tag.
		return nameString.substring(last);
	}

	/**
	 * Info log
	 */
	public static void i(Context tag, String log) {
		DIYLog(LogType.I, getClassName(tag), log);

	}

	/**
	 * Debug log
	 */
	public static void d(Context tag, String log) {
		DIYLog(LogType.D, getClassName(tag), log);

	}

	/**
	 * Error log
	 */
	public static void e(Context tag, String log) {
		DIYLog(LogType.E, getClassName(tag), log);

	}

	/**
	 * Warn log
	 */
	public static void w(Context tag, String log) {
		DIYLog(LogType.W, getClassName(tag), log);

	}

	public static byte[] getBooleanArray(byte b) {
		byte[] array = new byte[8];
		// Fills from the last index, so array[7] holds the lowest bit: 0x05 gives
		// {0,0,0,0,0,1,0,1}.
		for (int i = array.length - 1; i >= 0; i--) {
			array[i] = (byte) (b & 1);
			b = (byte) (b >> 1);
		}
		return array;
	}

	public static String byteToBit(byte b) {
		// b is widened to int before each shift, but masking with 1 keeps only one bit, so
		// (byte)0x81 yields "10000001".
		return "" + ((b >> 7) & 0x1) + ((b >> 6) & 0x1) + ((b >> 5) & 0x1)
				+ ((b >> 4) & 0x1) + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
				+ ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
	}

	/**
	 * Verbose log
	 */
	public static void v(Context tag, String log) {
		DIYLog(LogType.V, getClassName(tag), log);
	}

	public static void outByteArgs(byte[] source) {
		StringBuffer sb = new StringBuffer();
		String out = "";
		for (byte element : source) {
			// Masking with 0xFF maps negative bytes to 0..255, so (byte)-1 prints as 0xFF; there
			// is no zero padding, so 0x0A prints as 0xA.
			int value = element & 0xFF;
			out = "0x" + Integer.toHexString(value).toUpperCase();
			sb.append(out + ",");
		}
		out = sb.toString();
		// Strips the trailing comma; an empty array leaves an empty buffer, so the fallback
		// message is printed instead.
		if (out.length() > 1) {
			out=out.substring(0, out.length()-1);
			System.out.println("" + out);
		} else
			System.out.println("The byte[] is no elements!");
	}

	public static String outHexByteArgs(byte[] source) {
		System.out.println("The Hex String:");
		StringBuffer sb = new StringBuffer();
		String out = "";
		for (byte element : source) {
			// The byte is sign-extended before conversion, so (byte)-1 becomes "ffffffff" while
			// 0x0A becomes "a".
			sb.append(Integer.toHexString(element) + ",");
		}
		out = sb.toString();
		if (out.length() > 1) {
			out=out.substring(0, out.length()-1);
			System.out.println("" + out);
		} else {
			System.out.println("The byte[] is no elements!");
			out = "";
		}
		return out;
	}

	public static String outHexByteArgsByLen(byte[] source, int len) {
		int tlen = 0;
		System.out.println("The Hex String:");
		StringBuffer sb = new StringBuffer();
		String out = "";
		for (byte element : source) {
			sb.append(Integer.toHexString(element) + ",");
			tlen++;
			// The count is checked after appending, so a len of 0 or less still emits the first
			// element.
			if (tlen >= len) {
				break;
			}
		}
		out = sb.toString();
		if (out.length() > 1) {
			out=out.substring(0, out.length()-1);
			System.out.println("" + out);
		} else {
			System.out.println("The byte[] is no elements!");
			out = "";
		}
		return out;
	}

}
