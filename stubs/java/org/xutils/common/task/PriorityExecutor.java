/*
 * Stand-in for xUtils 3's PriorityExecutor (xUtils is not served on Maven Central).
 * Here: a pool of poolSize threads; queued tasks run first-in-first-out when fifo is true,
 * newest first otherwise.
 */
package org.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityExecutor implements Executor {

    private final AtomicLong sequence = new AtomicLong();
    private final boolean fifo;
    private final ThreadPoolExecutor pool;

    public PriorityExecutor(int poolSize, boolean fifo) {
        this.fifo = fifo;
        this.pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        this.pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(new Ordered(runnable, sequence.getAndIncrement()));
    }

    private class Ordered implements Runnable, Comparable<Ordered> {
        private final Runnable runnable;
        private final long seq;

        Ordered(Runnable runnable, long seq) {
            this.runnable = runnable;
            this.seq = seq;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Ordered other) {
            int order = Long.compare(seq, other.seq);
            return fifo ? order : -order;
        }
    }
}
