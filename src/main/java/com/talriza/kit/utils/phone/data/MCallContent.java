/*
 * Reads, inserts, updates and deletes Android call-log rows through AsyncQueryHandler, so every
 * method returns before the provider answers and results arrive later in callbacks. Each public
 * call builds a new inner handler, which writes into the outer callinfos list and reports to the
 * outer OnCallSqlComplate listener. Both fields are read only when the operation finishes. Query
 * rows become MCallInfo objects holding number, cached name, call type and a formatted date. Set
 * the listener before starting an operation whose result matters.
 */
package com.talriza.kit.utils.phone.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.talriza.kit.utils.util.Out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通话记录 工具类
 * 
 */
@SuppressLint("HandlerLeak")
public class MCallContent {
	
	/**
	 * 返回SIM卡的号码
	 * @param context
	 * @return
	 */
	public static String getLocalNumber(Context context){
	    // The platform returns null when it does not know the line number.
	    TelephonyManager tManager= (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	    return tManager.getLine1Number();
	}
	
	/**
	 * Non-static, so each handler reaches the outer instance's fields. The outer methods create
	 * one handler per operation and never reuse it.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Rows are appended to the shared callinfos list, which is never cleared here, so each
			// completed query adds to earlier results. The listener is told only when at least one
			// row came back; an empty log or a failed query (null cursor) only logs an error and no
			// callback fires.
			if(cursor != null && cursor.moveToFirst()) {
				do {
					int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
					int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
					String number = cursor.getString(numberIndex);
					int type = cursor.getInt(typeIndex);
					MCallInfo callInfo = new MCallInfo();
					Out.i("CALL", "typeIndex :" + typeIndex);
					// Only incoming, missed and outgoing types are copied; any other type value
					// leaves setCalltype uncalled.
					switch (type) {
					case CallLog.Calls.INCOMING_TYPE:
						callInfo.setCalltype(CallLog.Calls.INCOMING_TYPE);
						break;
					case CallLog.Calls.MISSED_TYPE:
						callInfo.setCalltype(CallLog.Calls.MISSED_TYPE);
						break;
					case CallLog.Calls.OUTGOING_TYPE:
						callInfo.setCalltype(CallLog.Calls.OUTGOING_TYPE);
						break;
					default:
						Out.i("CALL", "defalut");
						break;
					}
					callInfo.setPhoneNum(number);
					String callerName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
					callInfo.setName(callerName);
					// The year is dropped and the device time zone is used: a call at 09:05 on 7
					// March becomes "03-07 09:05".
					SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
					Date date = new Date(cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE)));
					callInfo.setDate(sfd.format(date));
					callinfos.add(callInfo);
				} while(cursor.moveToNext());
				// Every query passes token 1 and a null cookie. By now the loop has moved the
				// cursor past its last row, so a listener must reposition it, for example with
				// moveToFirst, before reading it.
				if(onCallSqlComplate != null){
					onCallSqlComplate.onQueryComplete(token, cookie, cursor,callinfos);
				}
				super.onQueryComplete(token, cookie, cursor);
			} else {
				Out.e("通话记录", "目前没有通话记录");
			}
			
		}
		
		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {
			if(onCallSqlComplate != null){
				onCallSqlComplate.onInsertComplete(token, cookie, uri);
			}
			super.onInsertComplete(token, cookie, uri);
		}
		
		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
			if(onCallSqlComplate != null){
				onCallSqlComplate.onUpdateComplete(token, cookie, result);
			}
			super.onUpdateComplete(token, cookie, result);
		}
		
		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {
			if(onCallSqlComplate != null){
				onCallSqlComplate.onDeleteComplete(token, cookie, result);
			}
			super.onDeleteComplete(token, cookie, result);
		}
	}
	
	public interface OnCallSqlComplate{
		public void onQueryComplete(int token, Object cookie, Cursor cursor,List<MCallInfo> infos);
		public void onInsertComplete(int token, Object cookie, Uri uri);
		public void onUpdateComplete(int token, Object cookie, int result);
		public void onDeleteComplete(int token, Object cookie, int result);
	}
	
	/**
	 * Operations still running then finish without a callback, since handlers read this field only
	 * on completion.
	 */
	public void reMoveOnCallSqlComplate() {
		this.onCallSqlComplate = null;
	}
	
	public void setOnCallSqlComplate(OnCallSqlComplate onCallSqlComplate) {
		this.onCallSqlComplate = onCallSqlComplate;
	}
	
	
	
		/**
		 * 删除号码为number的通话记录
		 * @param number
		 */
		public void deleteCall(String[] number) {
			MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(context.getContentResolver());
			// The selection has one placeholder, so number must hold exactly one element. Rows
			// whose number matches it exactly are deleted, and onDeleteComplete receives the row
			// count.
			asyncQueryHandler.startDelete(1, null, CallLog.Calls.CONTENT_URI,CallLog.Calls.NUMBER+"=?", number);
		}
		/**
		 * 更新号码为number的通话记录
		 * @param callnum
		 * @param date
		 * @param isReaded
		 * @param number
		 */
		public void modifyCall(String callnum, long date, int isReaded,
				String[] number) {
			// All matched rows receive the same values. The type is always set to INCOMING_TYPE
			// and isReaded goes into the NEW column.
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
			values.put(CallLog.Calls.NUMBER, callnum);
			values.put(CallLog.Calls.DATE, date);
			values.put(CallLog.Calls.NEW, isReaded);
			MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(context.getContentResolver());
			asyncQueryHandler.startUpdate(1, null, CallLog.Calls.CONTENT_URI, values, CallLog.Calls.NUMBER+"=?", number);
		}
		
		
		/**
		 * 添加历史记录
		 * @param callnum			号码
		 * @param date				时间
		 * @param isReaded			是否已经读取
		 */
		public void addCall(String callnum, long date, int isReaded) {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
			values.put(CallLog.Calls.NUMBER, callnum);
			values.put(CallLog.Calls.DATE, date);
			values.put(CallLog.Calls.NEW, isReaded);
			MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(context.getContentResolver());
			// onInsertComplete receives the Uri of the inserted row.
			asyncQueryHandler.startInsert(1, null, CallLog.Calls.CONTENT_URI, values);
		}
		
		/**
		 * 获取全部历史记录
		 * @return
		 */
		public List<MCallInfo> getCalls() {
			// The shared list is returned at once, so it holds only earlier results until
			// onQueryComplete appends the new rows, newest DATE first.
			MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(context.getContentResolver());
			asyncQueryHandler.startQuery(1, null, CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
			return callinfos;
		}
		
		/**
		 * 根据电话号码查找历史记录
		 * @param phoneNum
		 * @return
		 */
		public List<MCallInfo> getCalls(String phoneNum) {
			MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(context.getContentResolver());
			// Substring match: "1380" finds "+8613800000000". A % or _ inside phoneNum acts as a
			// LIKE wildcard, and a null phoneNum becomes the pattern "%null%".
			asyncQueryHandler.startQuery(1, null, CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + " LIKE ?", new String[] { "%" + phoneNum + "%" }, CallLog.Calls.DATE + " DESC");
			return callinfos;
		}
		
		public Context context;
		List<MCallInfo> callinfos = new ArrayList<MCallInfo>();
		private OnCallSqlComplate onCallSqlComplate;
		public MCallContent(Context context) {
			this.context = context;
		}
}
