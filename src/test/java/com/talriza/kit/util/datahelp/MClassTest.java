/*
 * Exercises MClass's reflection helpers on plain objects, without Robolectric. They read one
 * property by name, collect named properties into a map, and copy properties from one object into
 * another of the same class, both through public fields and through setters and is-getters.
 */
package com.talriza.kit.util.datahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavoro.alizeewine.bean.UserModel;
import com.talriza.kit.utils.file.FileRequest;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class MClassTest {

	@Test
	public void readsListsAndCopiesFields() {
		UserModel from = new UserModel();
		from.Id = "7";
		from.NickName = "小李";
		from.Mobile = "13900000001";
		from.Sex = "女";
		assertEquals("13900000001", MClass.superGetMethod(from, "Mobile"));
		// A property that was never set reads back as an empty string, not null.
		assertEquals("", MClass.superGetMethod(from, "Token"));

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("NickName", "小李");
		expected.put("Sex", "女");
		// Names are separated by ";;", and only the listed properties appear in the map.
		assertEquals(expected, MClass.getKeyAndValue(from, "NickName;;Sex"));

		UserModel to = new UserModel();
		MClass.superCopyIn(from, to);
		assertEquals("小李", to.NickName);
		assertEquals("13900000001", to.Mobile);
		assertEquals("女", to.Sex);
		// Id is the one field set on the source that stays null in the copy.
		assertNull(to.Id);
	}

	@Test
	public void copiesInheritedAndYesNoProperties() {
		FileRequest from = new FileRequest();
		from.setUrl("http://www.shop.example/files/ppt1.png");
		from.setFileName("ppt1.png");
		from.setPicZoom(true);
		FileRequest to = new FileRequest();
		MClass.superCopyIn(from, to);
		assertEquals("http://www.shop.example/files/ppt1.png", to.getUrl());
		assertEquals("ppt1.png", to.getFileName());
		// The boolean property is copied through its is-getter.
		assertTrue(to.isPicZoom());
	}
}
