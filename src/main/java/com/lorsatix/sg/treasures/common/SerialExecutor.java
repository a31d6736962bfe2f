/*
 * Runs submitted Runnables one at a time, in submission order, on a private ThreadPoolExecutor.
 * execute wraps each command so that its completion, even by exception, polls the next wrapper
 * from tasks and hands it to the pool. active holds the wrapper currently handed off. execute only
 * starts the chain when it is null. Both methods lock the same monitor, so queueing and advancing
 * never interleave.
 */
package com.lorsatix.sg.treasures.common;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;
    private final BlockingQueue<Runnable> workQueue;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPool;
    /**
     * On 4 processors this gives a core size of 5 and a maximum of 9. This executor still never
     * has more than one of its own tasks in the pool at once.
     */
    private final int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private final int parallelism = 1;

    public SerialExecutor() {
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
            }
        };
        
        // Bounded at 128, though this executor submits only one task at a time.
        workQueue = new LinkedBlockingQueue<Runnable>(128);
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, workQueue,
                threadFactory);
    }

    public synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    command.run();
                } finally {
                    // Running this in finally keeps the chain moving when a task throws. Without
                    // it, every later task would wait forever.
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        // When tasks is empty, active becomes null, so the next execute call restarts the chain.
        if ((active = tasks.poll()) != null) {
            threadPool.execute(active);
        }
    }
}
