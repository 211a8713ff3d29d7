/*
 * Tests MCallContent's call-log queries and changes, whose results arrive through the
 * OnCallSqlComplate listener. setUp grants the call-log and phone-state permissions and registers
 * CallLogProvider under CallLog.AUTHORITY. It then makes calls, an instance whose listener writes
 * insert, update and delete results to done. Query results go to listed. add and list wait on
 * those fields, so each helper returns only after its own callback. rows counts entries through
 * the content resolver directly, without MCallContent.
 */
package com.talriza.kit.utils.phone.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.quavoro.alizeewine.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import device.CallLogProvider;

/** The call log, on the call-log provider stand-in; the device's own number from the telephony shadow. */
@RunWith(RobolectricTestRunner.class)
public class MCallContentTest {

	Application app;
	MCallContent calls;
	final List<String> done = new ArrayList<String>();
	List<MCallInfo> listed;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
				Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
		// calls is used for adding, changing and deleting. Queries go through the fresh instances
		// made by list().
		calls = listening(new MCallContent(app));
	}

	MCallContent listening(MCallContent c) {
		c.setOnCallSqlComplate(new MCallContent.OnCallSqlComplate() {
			public void onQueryComplete(int token, Object cookie, Cursor cursor, List<MCallInfo> infos) { listed = infos; }
			public void onInsertComplete(int token, Object cookie, Uri uri) { done.add("insert"); }
			public void onUpdateComplete(int token, Object cookie, int result) { done.add("update " + result); }
			public void onDeleteComplete(int token, Object cookie, int result) { done.add("delete " + result); }
		});
		return c;
	}

	void add(String number, long date) throws Exception {
		// The size is taken first, so the wait ends on this insert's callback and not on an
		// earlier one.
		int before = done.size();
		// Type 1 is CallLog.Calls.INCOMING_TYPE, which is what the listing test expects back.
		calls.addCall(number, date, 1);
		TestSupport.idleUntil(() -> done.size() > before);
	}

	List<MCallInfo> list(String number) throws Exception {
		// Reset first, so the wait below cannot pass on an earlier query's result.
		listed = null;
		MCallContent c = listening(new MCallContent(app));
		if (number == null)
			c.getCalls();
		else
			c.getCalls(number);
		TestSupport.idleUntil(() -> listed != null);
		return listed;
	}

	int rows() {
		// try-with-resources closes the cursor after counting.
		try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void givesTheDevicesOwnNumber() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13700001111");
		assertEquals("13700001111", MCallContent.getLocalNumber(app));
	}

	@Test
	public void addsCallsAndListsThemAllAndByNumber() throws Exception {
		Calendar at = Calendar.getInstance();
		at.set(2025, Calendar.MARCH, 7, 21, 40);
		// older is seven hours (7 × 3,600,000 ms) before newer.
		long newer = at.getTimeInMillis(), older = newer - 7 * 3600000L;
		add("13500000001", older);
		add("13600000002", newer);

		List<MCallInfo> all = list(null);
		assertEquals(2, all.size());
		assertEquals("13600000002", all.get(0).getPhoneNum()); // newest first
		assertEquals(CallLog.Calls.INCOMING_TYPE, all.get(0).getCalltype());
		// The date comes back in month-day hour:minute form, the minute set on at and without
		// seconds.
		assertEquals("03-07 21:40", all.get(0).getDate());
		assertEquals("13500000001", all.get(1).getPhoneNum());

		// "0000001" occurs only in 13500000001, not in 13600000002, so matching on part of the
		// number finds one call.
		List<MCallInfo> one = list("0000001");
		assertEquals(1, one.size());
		assertEquals("13500000001", one.get(0).getPhoneNum());
	}

	@Test
	public void changesAndDeletesACall() throws Exception {
		add("13500000003", 1700000000000L);
		// The call with the old number gets a new number, a new date and type 0; exactly one row
		// is expected to change.
		calls.modifyCall("13500000033", 1700000600000L, 0, new String[] { "13500000003" });
		TestSupport.idleUntil(() -> done.contains("update 1"));
		assertEquals("13500000033", list(null).get(0).getPhoneNum());

		calls.deleteCall(new String[] { "13500000033" });
		TestSupport.idleUntil(() -> done.contains("delete 1"));
		// Counted through the resolver, so the row is really gone from the provider.
		assertEquals(0, rows());
	}
}
