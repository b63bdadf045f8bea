/*
 * An eagerly created, process-wide singleton with four executor slots, of which execute uses only
 * the cached pool, created on first use. The shutdown methods stop a pool with shutdownNow, which
 * interrupts running tasks and discards queued ones. release also clears every slot, so a later
 * execute starts a fresh cached pool.
 */
package com.bellelin.basdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskExecutor {
    private static TaskExecutor instance = new TaskExecutor();
    private ScheduledExecutorService scheduledPool;
    private ExecutorService workPool;
    private ExecutorService extraPool;
    private ExecutorService cachedPool;

    public static TaskExecutor getInstance() {
        return instance;
    }

    private TaskExecutor() {
    }

    /**
     * After shutdownCached without release, the stopped pool stays in its slot, so execute hands
     * tasks to a shut-down executor, which rejects them.
     */
    public void execute(Runnable r) {
        if (this.cachedPool == null) {
            this.cachedPool = Executors.newCachedThreadPool();
        }

        this.cachedPool.execute(r);
    }

    public void shutdownCached() {
        if (this.cachedPool != null && !this.cachedPool.isShutdown()) {
            this.cachedPool.shutdownNow();
        }

    }

    public void shutdownWork() {
        if (this.workPool != null && !this.workPool.isShutdown()) {
            this.workPool.shutdownNow();
        }

    }

    public void shutdownScheduled() {
        if (this.scheduledPool != null && !this.workPool.isShutdown()) {
            this.scheduledPool.shutdownNow();
        }

    }

    public void shutdownExtra() {
        if (this.extraPool != null && !this.extraPool.isShutdown()) {
            this.extraPool.shutdownNow();
        }

    }

    public void shutdownAll() {
        this.shutdownCached();
        this.shutdownWork();
        this.shutdownScheduled();
        this.shutdownExtra();
    }

    public void release() {
        this.shutdownAll();
        this.cachedPool = null;
        this.workPool = null;
        this.scheduledPool = null;
        this.extraPool = null;
    }
}
