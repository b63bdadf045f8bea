/*
 * Builds command 0x0072, which carries no params; the constructor passes null to BARequest.
 */
package com.bellelin.basdk.cmd.request;

public class BARequestSCL extends BARequest {

    public static final String TAG = BARequestSCL.class.getSimpleName();

    public BARequestSCL() {
        super(null);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode((short) 0x0072);
    }
}
