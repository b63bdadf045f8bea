/*
 * Tracks sent requests until they are answered or time out, and routes incoming responses to
 * registered filters. A caller registers a request with addPendingCommand and reports its send
 * outcome through onSent or onRemoved. accepts marks the matching request answered and offers the
 * response to each filter in order. One scheduler thread runs timeoutChecker every second; it
 * drops finished requests and passes those pending 20 seconds or more to the filters through
 * timeoutHandler, until shutdown stops the thread.
 */
package com.bellelin.basdk.command;

import com.bellelin.basdk.data.BAMessageBase;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.listener.ItemFilter;
import com.bellelin.basdk.listener.ItemListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.util.SdkLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description	BA命令分发与超时管理
 */
public class CommandManager extends AbstractCommand implements ItemFilter, ItemListener, LoginManager.CommandClock {

    /**
     * Set for every incoming response in accepts and read through getLastCommandTime; it stays 0
     * until the first response arrives.
     */
    private long lastActiveTime;
    /**
     * Requests waiting for an answer, keyed by serial. The scheduler thread and the callers both
     * touch this map, so it is a concurrent map.
     */
    private Map<Integer, BAMessageBase> pendingCommands = new ConcurrentHashMap<Integer, BAMessageBase>();
    /**
     * Filters in registration order; the first one that returns true ends both response and
     * timeout dispatch.
     */
    private LinkedList<ItemFilter> listeners = new LinkedList<ItemFilter>();
    private ScheduledExecutorService scheduler;

    private static final long TIMEOUT_IN_MS = 20000;

    public interface Listener {
        public void onExpired(BAMessageBase command);
    }

    /**
     * Offers an expired request to the filters in order and stops at the first that accepts it;
     * whether any filter took it is not reported.
     */
    private Listener timeoutHandler = new Listener() {
        @Override
        public void onExpired(BAMessageBase command) {
            if (command instanceof BaseRequest) {
                BaseRequest request = (BaseRequest) command;
                for (ItemFilter itemFilter : listeners) {
                    if (itemFilter.accepts(request)) {
                        break;
                    }
                }
            }
        }

    };

    private Runnable timeoutChecker = new Runnable() {

        @Override
        public void run() {
            if (pendingCommands.size() == 0) {
                return;
            }
            // Works on a copy, so entries can be removed from the live map during the pass;
            // entries added meanwhile wait for the next pass.
            Map<Integer, BAMessageBase> map = new HashMap<Integer, BAMessageBase>();
            map.putAll(pendingCommands);
            Iterator<BAMessageBase> iterator = map.values().iterator();
            while (iterator.hasNext()) {
                long time = System.currentTimeMillis();
                BAMessageBase command = iterator.next();
                if (command instanceof BaseRequest) {
                    BaseRequest request = (BaseRequest) command;
                    // States 4, 3 and 0 are removed without an expiry callback. onRemoved stores 3
                    // and accepts stores 4 through setSendState, so failed and answered requests leave
                    // here; a sent request (2) waits for its answer.
                    if (request.getSendState() == 4 || request.getSendState() == 3 || request.getSendState() == 0) {
                        pendingCommands.remove(request.getSerial());
                        continue;
                    }
                    // 超时未应答的请求交给监听者处理
                    if ((time - command.getTime()) >= TIMEOUT_IN_MS) {
                        timeoutHandler.onExpired(command);
                        pendingCommands.remove(request.getSerial());
                    }
                } else {
                    // addPendingCommand stores only BaseRequest objects; any other entry ends the
                    // pass and leaves the remaining entries for the next second.
                    break;
                }

            }
        }

    };

    /**
     * The context is null here, so nothing in this class may use it. An initial delay of 0 runs
     * the first check at once.
     */
    public CommandManager(AllListener session) {
        super(session, null);
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(timeoutChecker, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Pending requests are cleared with no expiry callbacks; shutdownNow interrupts a pass in
     * progress.
     */
    public void shutdown() {
        clearPending();
        scheduler.shutdownNow();
        scheduler = null;
    }

    public void addListener(ItemFilter listener) {
        if (!listeners.contains(listener)) {
            listeners.addLast(listener);
        }
    }

    public void clearPending() {
        pendingCommands.clear();
    }

    /**
     * The timeout counts from this call, not from the actual send; a second request with the same
     * serial replaces the first.
     */
    public void addPendingCommand(BaseRequest command) {
        command.setTime(System.currentTimeMillis());
        pendingCommands.put(command.getSerial(), command);
    }

    /**
     * Marks a pending request with state 2 (sent), which the checker does not skip, so it can
     * still expire.
     */
    @Override
    public void onSent(BaseRequest request) {
        if (request != null) {
            BaseRequest cmd = (BaseRequest) pendingCommands.get(request.getSerial());
            if (cmd != null) {
                cmd.setSendState(2);
            }
        }

    }

    @Override
    public long getLastCommandTime() {
        return lastActiveTime;
    }

    /**
     * Stores state 3 (send failed), so the next checker pass drops it without an expiry.
     */
    @Override
    public void onRemoved(BaseRequest request) {
        if (request != null) {
            BaseRequest cmd = (BaseRequest) pendingCommands.get(request.getSerial());
            if (cmd != null) {
                cmd.setSendState(3);
            }
        }

    }

    /**
     * Handles only incoming commands: null and requests return false so that other handlers can
     * take them. A non-request is cast to DefaultResponse, so every other command type passed here
     * must be one.
     */
    @Override
    public boolean accepts(BaseCommand bacmd) {
        if (bacmd != null && !(bacmd instanceof BaseRequest)) {
            lastActiveTime = System.currentTimeMillis();
            DefaultResponse response = (DefaultResponse) bacmd;
            BaseRequest cmd = (BaseRequest) pendingCommands.get(response.getSerial());
            if (cmd != null) {
                // State 4 makes the next checker pass drop the request without an expiry, even
                // when no filter accepts the response.
                cmd.setSendState(4);
            }
            Iterator<ItemFilter> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                try {
                    ItemFilter filter = iterator.next();
                    if (filter.accepts(response)) {
                        return true;
                    }
                } catch (Exception e) {
                    SdkLogger.error("BACmdManager", "" + response.toString(), e);
                }
            }
            // Reports the response as handled even when no filter accepted it.
            return true;
        }
        return false;
    }

}
