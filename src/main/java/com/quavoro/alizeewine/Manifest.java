/*
 * Declares the JPush message permission name as a string constant.
 */
package com.quavoro.alizeewine;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.quavoro.alizeewine.permission.JPUSH_MESSAGE";
	}
}
