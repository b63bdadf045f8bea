/*
 * Holds just a log tag; no error code values are declared here.
 */
package com.bellelin.basdk.utilites;

public class BAErrorCode {

    public static final String TAG = "BAErrorCode";
}
