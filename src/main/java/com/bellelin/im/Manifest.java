/*
 * Declares the app's JPush message permission name as a string constant.
 */
package com.bellelin.im;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bellelin.im.permission.JPUSH_MESSAGE";
  }
}
