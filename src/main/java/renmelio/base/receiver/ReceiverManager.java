/*
 * Keeps one process-wide registry that maps each IntentHandler to the BroadcastReceiver wrapping
 * it, so callers register and later unregister by handler alone. getInstance creates the manager
 * on its first call and keeps that first Context for every later registerReceiver and
 * unregisterReceiver call; contexts passed in later calls are ignored.
 */
package renmelio.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.HashMap;

public final class ReceiverManager {
    static ReceiverManager instance = null;
    private Context context;
    private final HashMap<IntentHandler, BroadcastReceiver> receivers =  new HashMap<IntentHandler, BroadcastReceiver>();

    public interface IntentHandler {
        void handle(Context context, Intent intent);
    }

    /**
     * The default filter listens for outgoing calls and for phone state changes.
     */
    public void register(final IntentHandler handler) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        this.registerWithFilter(handler, filter);
    }

    public void registerWithFilter(final IntentHandler handler, IntentFilter filter) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (handler != null) {
                    handler.handle(context, intent);
                }
            }
        };
        // unregister looks up this entry, so registering the same handler again replaces its entry
        // in the map.
        receivers.put(handler, receiver);
        this.context.registerReceiver(receiver, filter);
    }

    public void unregister(IntentHandler handler) {
        // An unknown or already removed handler yields null, so nothing is unregistered and
        // repeated calls do no harm.
        BroadcastReceiver receiver = receivers.remove(handler);
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
        }
    }

    public static ReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
        return instance;
    }

    private ReceiverManager(Context context) {
        this.context = context;
    }
}
