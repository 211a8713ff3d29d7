/*
 * Loads phone-number rows asynchronously from the contacts provider into MContactInfo objects,
 * each with name, number and, when present, a decoded photo. Both read methods start an
 * AsyncQueryHandler query and return the shared contacts list at once. onQueryComplete fills that
 * list later with one entry per phone-number row, so a contact with two numbers appears twice.
 */
package com.talriza.kit.utils.phone.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人工具类
 * 
 */
@SuppressLint("HandlerLeak")
public class MContactsContent {

	/**
	 * Each index constant is the position of its column in PHONES_PROJECTION, so reordering the
	 * array means updating these.
	 */
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	//联系人显示名称
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;
	//电话号码
	public static final int PHONES_NUMBER_INDEX = 1;
	//头像ID
	public static final int PHONES_PHOTO_ID_INDEX = 2;
	
	public static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	private Context context;
	ContentResolver resolver;
	List<MContactInfo> contacts = new ArrayList<MContactInfo>();
	
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			
			resolver = context.getContentResolver();
			if(cursor != null && cursor.moveToNext()) {
				do {
					MContactInfo mContactInfo = new MContactInfo();
					String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
					mContactInfo.setPhoneNum(phoneNumber);
					// Rows with an empty number are skipped, and the object built for them is
					// dropped.
					if(!MTextUtils.isEmpty(phoneNumber)) {
						String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
						mContactInfo.setContactName(contactName);
						Out.d(contactName);
						Long contactid = cursor.getLong(PHONES_CONTACT_ID_INDEX);
						Long photoid = cursor.getLong(PHONES_PHOTO_ID_INDEX);
						Bitmap contactPhoto = null;
//						photoid 大于0 表示联系人有头像
						if (photoid > 0) {
							Uri uri = ContentUris.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI, contactid);
							InputStream input = ContactsContract.Contacts
									.openContactPhotoInputStream(resolver, uri);
							contactPhoto = BitmapFactory.decodeStream(input);
						} 
						mContactInfo.setContactPhoto(contactPhoto);
						contacts.add(mContactInfo);
					}
				} while (cursor.moveToNext());
				cursor.close();
			} else {
				Out.e("MContactsContent", "cursor is null");
			}
			
		}
		
		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {
			super.onInsertComplete(token, cookie, uri);
		}
		
		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
			super.onUpdateComplete(token, cookie, result);
		}
		
		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {
			super.onDeleteComplete(token, cookie, result);
		}
	}
	public List<MContactInfo> readByPhoneNum(String mNumber) {
		// Substring LIKE match on the number, with token 0. The returned list is shared by all
		// reads, is never cleared between calls, and gains rows only when the query completes.
		MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(resolver);
        // 查询联系人数据
		asyncQueryHandler.startQuery(0,null, Phone.CONTENT_URI, PHONES_PROJECTION,Phone.NUMBER
				 + " LIKE ?", new String[] { "%" + mNumber + "%" }, null);
		return contacts;
    }
    // 读取通讯录的全部联系人
    public List<MContactInfo> readAll() {
    	MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(resolver);
        // 查询联系人数据
		asyncQueryHandler.startQuery(0,null, Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		return contacts;
    }
    
    /**
     * New handlers are built on the resolver set here; onQueryComplete reassigns it from context
     * on each run.
     */
    public MContactsContent(Context context) {
		this.context = context;
		this.resolver = this.context.getContentResolver();
	}
}
