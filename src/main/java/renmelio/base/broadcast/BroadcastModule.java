/*
 * Wraps one Context to register, unregister and send broadcasts, both system-wide through the
 * Context and in-process through LocalBroadcastManager. Each IBroadcastModuleReceiver callback is
 * wrapped in an anonymous BroadcastReceiver and kept in a map keyed by the callback, so
 * unregistering takes the same callback object that was registered. Global and local registrations
 * share that one map, so a callback must be removed through the unregister method matching how it
 * was registered. The instance comes from getBroadCastInstance and keeps the context given on its
 * first call.
 */
package renmelio.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

public final class  BroadcastModule {
	private Context mContext;
    /**
     * Created lazily by getBroadCastInstance and then reused for every later call.
     */
    static BroadcastModule msBroadcastInstance = null;
    
    public interface IBroadcastModuleReceiver {
        void onReceive(Context context, Intent intent);
    }

    private BroadcastModule(Context context) {
        mContext = context;
    }

    //注册电话通信接受广播
    public void registerPhoneStateReceiver(IBroadcastModuleReceiver receiver) {
        // The wrapped callback receives both the outgoing-call intent and the phone-state intent,
        // and must check the action to tell them apart.
        IntentFilter intentFilterReceiver = new IntentFilter();
        intentFilterReceiver.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentFilterReceiver.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(receiver, intentFilterReceiver);
    }
    
    /**
     * Shared by global and local registration; a null callback is a legal key because HashMap
     * accepts null.
     */
    private final HashMap<IBroadcastModuleReceiver, BroadcastReceiver> mReceivers = new HashMap<IBroadcastModuleReceiver, BroadcastReceiver>();
    public void registerReceiver(final IBroadcastModuleReceiver receiver, IntentFilter filter) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (receiver != null) {
                    receiver.onReceive(context, intent);
                }
            }
        };
        // Registering the same callback again overwrites its entry, so only the newest wrapper can
        // later be found for unregistering.
        mReceivers.put(receiver, broadcastReceiver);
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    public void unregisterReceiver(IBroadcastModuleReceiver receiver) {
        // remove returns null for a callback never registered or already removed, so such a call
        // does nothing.
        BroadcastReceiver broadcastReceiver = mReceivers.remove(receiver);
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }
    
    public void sendBroadcast(Intent intent, @Nullable String receiverPermission) {
        mContext.sendBroadcast(intent, receiverPermission);
    }
    
    /**
     * An ordered broadcast reaches receivers one at a time by priority.
     */
    public void sendOrderedBroadcast(Intent intent, @Nullable String receiverPermission) {
        mContext.sendOrderedBroadcast(intent, receiverPermission);
    }

    public void registerLocalReceiver(final IBroadcastModuleReceiver receiver, IntentFilter filter) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (receiver != null) {
                    receiver.onReceive(context, intent);
                }
            }
        };
        mReceivers.put(receiver, broadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
    }
    
    public void unregisterLocalReceiver(IBroadcastModuleReceiver receiver) {
        BroadcastReceiver broadcastReceiver = mReceivers.remove(receiver);
        if (broadcastReceiver != null) {
        	LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        }
    }
    /**
     * Returns true only when at least one local receiver matched the intent.
     */
    public boolean sendLocalBroadcast(Intent intent) {
        return LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
    /**
     * Dispatches on the calling thread and returns after the matching receivers have run.
     */
    public void sendLocalBroadcastSync(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }
    
    /**
     * A context passed after the first call is ignored.
     */
    public static BroadcastModule getBroadCastInstance(Context context) {
        if (msBroadcastInstance == null) {
            msBroadcastInstance = new BroadcastModule(context);
        }
        return msBroadcastInstance;
    }
    
}
