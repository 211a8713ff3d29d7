/*
 * Tests MContactsContent reading phone-book rows from ContactsProvider, registered at
 * ContactsContract.AUTHORITY. setUp inserts three rows through Phone.CONTENT_URI: one with a 6×6
 * PNG photo, one without a photo and one with an empty number. readAll and readByPhoneNum return a
 * list that is filled later, so each test waits on its size before reading entries.
 */
package com.talriza.kit.utils.phone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.quavoro.alizeewine.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;

import device.ContactsProvider;

/** Reading the phone book, on the contacts provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MContactsContentTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 6×6 bitmap compressed to PNG, so the decoded photo's width of 6 can be checked.
		Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		add(1, "Li Lei", "13811112222", png.toByteArray());
		add(2, "Han Meimei", "13933334444", null);
		// A contact with an empty number. The reading test waits for two entries, the two contacts
		// that have numbers.
		add(3, "No Number", "", null);
	}

	void add(long contact, String name, String number, byte[] photo) {
		ContentValues v = new ContentValues();
		v.put(Phone.CONTACT_ID, contact);
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.NUMBER, number);
		// Only rows given a photo get the Photo.PHOTO column; the others read back with a null
		// photo.
		if (photo != null)
			v.put(Photo.PHOTO, photo);
		app.getContentResolver().insert(Phone.CONTENT_URI, v);
	}

	@Test
	public void readsAllContactsWithNumberNameAndPhoto() throws Exception {
		final List<MContactInfo> all = new MContactsContent(app).readAll();
		// The two contacts come back in insertion order.
		TestSupport.idleUntil(() -> all.size() == 2);
		assertEquals("Li Lei", all.get(0).getContactName());
		assertEquals("13811112222", all.get(0).getPhoneNum());
		assertEquals(6, all.get(0).getContactPhoto().getWidth());
		assertEquals("Han Meimei", all.get(1).getContactName());
		assertNull(all.get(1).getContactPhoto());
	}

	@Test
	public void findsAContactByNumber() throws Exception {
		// "3333" occurs only in 13933334444, not in 13811112222, so exactly one contact matches.
		final List<MContactInfo> found = new MContactsContent(app).readByPhoneNum("3333");
		TestSupport.idleUntil(() -> found.size() == 1);
		assertEquals("Han Meimei", found.get(0).getContactName());
		assertEquals("13933334444", found.get(0).getPhoneNum());
	}
}
