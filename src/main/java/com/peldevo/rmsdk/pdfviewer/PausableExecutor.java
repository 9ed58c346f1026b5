/*
 * A ThreadPoolExecutor that adds nothing of its own: each argument goes unchanged to the
 * superclass, so pool sizes, keep-alive and queue behave exactly as there.
 */
package com.peldevo.rmsdk.pdfviewer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor of the RMSDK worker thread.
 */
public class PausableExecutor extends ThreadPoolExecutor {

    public PausableExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            LinkedBlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
