// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Two growing pools of daemon threads, one for long tasks and one for light ones. */
public class DefaultExecutorSupplier {
    private static final DefaultExecutorSupplier INSTANCE = new DefaultExecutorSupplier();
    private final ExecutorService backgroundTasks = Executors.newCachedThreadPool(threads("jh-background"));
    private final ExecutorService lightWeightBackgroundTasks = Executors.newCachedThreadPool(threads("jh-light"));

    public static DefaultExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public ExecutorService forBackgroundTasks() {
        return backgroundTasks;
    }

    public ExecutorService forLightWeightBackgroundTasks() {
        return lightWeightBackgroundTasks;
    }

    private static ThreadFactory threads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
