/*
 * Tracks outstanding requests by command order and times them out, while dispatching incoming
 * responses to registered handlers in registration order. addRequest stamps and stores a request;
 * onCmdSendOK, onCmdSendFailed and process update its status to 2, 3 and 4. A one-thread scheduler
 * checks the map each second: entries with status 0, 3 or 4 are dropped, and any other entry at
 * least 20 seconds old is passed to the same handler chain as a timeout, then dropped. The handler
 * list is shared by both the response path and the timeout path.
 */
package com.bellelin.basdk.manager;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.data.BAMessageBase;
import com.bellelin.basdk.interfaces.BICmdProcess;
import com.bellelin.basdk.interfaces.BIEventListener;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.utilites.BALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 指令管理器，处理指令超时和响应结果分发
 */
public class BACmdManager extends BABaseManager implements BIEventListener, BICmdProcess, BALoginManager.LastCmdTimeGetter {

    public static final String TAG = "BACmdManager";

    /**
     * Keyed by cmdOrder, so adding a second request with an existing order replaces the first
     * entry.
     */
    private Map<Integer, BAMessageBase> requestMap = new ConcurrentHashMap<>();

    /**
     * 保存回调数据
     */
    private LinkedList<BICmdProcess> processes = new LinkedList<>();

    /**
     * 数据操作超时监听
     */
    private DataOutTimeListener outTime = new DataOutTimeListener() {

        @Override
        public void onOutTime(BAMessageBase data) {
            // Handlers receive the timed-out BARequest itself instead of a BAResponse, which is
            // how they can tell a timeout from a reply.
            if (!(data instanceof BARequest)) {
                return;
            }
            BARequest request = (BARequest) data;
            for (BICmdProcess cmdProcess : processes) {
                try {
                    // The first handler returning true ends the chain; a handler's exception is
                    // logged and the next handler is tried.
                    if (cmdProcess.process(request))
                        break;
                } catch (Exception ex) {
                    BALog.e(TAG, "" + request.toString(), ex);
                }
            }
        }
    };

    /**
     * 定时任务
     */
    private Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs once a second on the executor thread. requestMap is a concurrent map, so other
            // threads may update it while this runs.
            if (requestMap.size() == 0) {
                return;
            }
            // Iterates a copy taken now, so requests added during this pass are first checked on
            // the next tick.
            Map<Integer, BAMessageBase> map = new HashMap<>();
            map.putAll(requestMap);
            for (BAMessageBase data : map.values()) {
                long time = System.currentTimeMillis();
                if (!(data instanceof BARequest)) {
                    return;
                }
                BARequest cmd = (BARequest) data;
                // 已应答、发送失败或状态为 0 的请求不再做超时检查
                if (cmd.getStatus() == 4 || cmd.getStatus() == 3 || cmd.getStatus() == 0) {
                    requestMap.remove(cmd.getCmdOrder());
                    continue;
                }
                // Example: a request stamped at 10000 ms with status 2 times out on the first tick
                // where the clock reads 30000 or later; at 29999 it stays. With one-second ticks,
                // the timeout fires between 20 and about 21 seconds after addRequest.
                if (time - data.getTime() >= 20 * 1000) {
                    outTime.onOutTime(data);
                    // Removing it right after the callback means each tracked request times out at
                    // most once.
                    requestMap.remove(cmd.getCmdOrder());
                }
            }
        }
    };

    /**
     * 操作监听定时器
     */
    private ScheduledExecutorService checkThread;

    private long lastCmdTime;

    public BACmdManager(BIServiceListener listener) {
        super(listener, null);
        // Starts checking immediately with no initial delay, on a single dedicated thread.
        checkThread = Executors.newScheduledThreadPool(1);
        checkThread.scheduleAtFixedRate(checkRunnable, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Drops all tracking without any timeout callbacks; registered handlers stay.
     */
    public void reset() {
        requestMap.clear();
    }

    public void exit() {
        reset();
        // shutdownNow interrupts the checker so no further timeout passes run.
        checkThread.shutdownNow();
        checkThread = null;
    }

    /**
     * 添加回调监听
     *
     * @param cmdProcess
     */
    public void addResponse(BICmdProcess cmdProcess) {
        // Duplicates are detected with equals; registration order is dispatch priority, so earlier
        // handlers can claim a command before later ones.
        if (!processes.contains(cmdProcess)) {
            processes.addLast(cmdProcess);
        }
    }

    public void addRequest(BARequest request) {
        // The timeout clock starts here, at registration, not when the send completes.
        request.setTime(System.currentTimeMillis());
        requestMap.put(request.getCmdOrder(), request);
    }

    /**
     * Stops tracking a request without firing the timeout chain.
     */
    public void removeRequest(int cmdOrder) {
        requestMap.remove(cmdOrder);
    }

    @Override
    public void onCmdSendFailed(BARequest failed) {
        // Only the tracked copy, found by cmdOrder, is changed; an untracked request is ignored.
        // Status 3 makes the next tick drop it without a timeout.
        if (failed != null) {
            BARequest request = (BARequest) requestMap.get(failed.getCmdOrder());
            if (request != null) {
                request.setStatus(3);
            }
        }
    }

    @Override
    public void onCmdSendOK(BARequest ok) {
        if (ok != null) {
            BARequest request = (BARequest) requestMap.get(ok.getCmdOrder());
            // Status 2 keeps the request under timeout checking until a response sets 4.
            if (request != null) {
                request.setStatus(2);
            }
        }
    }

    /********************
     * cmd 结果处理*******
     *******************/

    @Override
    public boolean process(BABaseCommand cmd) {
        // Requests passed here are refused with false; only responses are dispatched.
        if (cmd == null || cmd instanceof BARequest) {
            return false;
        }
        // Updated for each response, whether or not any handler claims it.
        lastCmdTime = System.currentTimeMillis();
        BAResponse response = (BAResponse) cmd;
        BARequest request = (BARequest) requestMap.get(response.getCmdOrder());
        // The entry is not removed here; status 4 makes the next tick drop it, so a reply at 19.5
        // seconds prevents the timeout.
        if (request != null) {
            request.setStatus(4);
        }
        // Stops at the first handler returning true; exceptions are logged and the loop moves on.
        for (BICmdProcess cmdProcess : processes) {
            try {
                if (cmdProcess.process(response)) {
                    return true;
                }
            } catch (Exception ex) {
                BALog.e(TAG, "" + response.toString(), ex);
            }
        }
        // Reports the response as consumed even if no handler claimed it.
        return true;
    }

    public interface DataOutTimeListener {

        void onOutTime(BAMessageBase data);
    }

    @Override
    public long getLastCmdTime() {
        // Zero until the first response has been processed.
        return lastCmdTime;
    }
}
