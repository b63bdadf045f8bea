package com.bellelin.basdk.listener;

/**
 * A shortcut for implementing all listener interfaces at once.
 */
public interface AllListener extends PacketVisitor, ResponseHandler, PacketHandler, GroupListener,
        SessionListener, CollectListener, ContactListener, ErrorListener, ExtraListener,DataListener {

    /**
     * Redeclared here from SessionListener and adds no new contract.
     */
    @Override
    void onLostConnection();

}
