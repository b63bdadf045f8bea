package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.ConditionalStringResponse;

import java.util.Map;

/**
 * Extra data arriving as a typed map or a conditional string, plus removal by type ID.
 */
public interface ExtraListener {
    void onExtraMap(String extraType, Map<String, String> extras);
    void onExtra(ConditionalStringResponse response);
    void onExtraRemoved(String typeid);
}
