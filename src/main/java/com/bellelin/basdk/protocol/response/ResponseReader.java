package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.protocol.frame.CommandHeader;

import java.io.InputStream;

/**
 * Read access to a received command, as the typed replies use it (implemented by DefaultResponse).
 */
public interface ResponseReader {
    CommandHeader getHeader();

    int getIntParam(String key);

    String getParam(int index);

    String getParam(String key);

    int getIntParam(int index);

    long getLongParam(int index);

    long getLongParam(String key);

    byte[] getBodyBytes();

    InputStream getBodyStream();
}
