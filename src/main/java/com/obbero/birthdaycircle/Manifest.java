/*
 * Holds two custom permission names as string constants, grouped under a nested permission class.
 */
package com.obbero.birthdaycircle;

public final class Manifest {
	  public static final class permission {
	        public static final java.lang.String JPUSH_MESSAGE="com.obbero.birthdaycircle.permission.JPUSH_MESSAGE";
	        public static final java.lang.String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
	    }
}
