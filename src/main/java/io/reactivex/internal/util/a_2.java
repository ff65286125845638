/*
 * Lock-free arithmetic on an AtomicLong request counter in which Long.MAX_VALUE means unbounded. a
 * adds demand, c subtracts what was produced, and b is the saturating addition that a relies on.
 * Each update retries compareAndSet until no other thread has changed the value in between.
 */
package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicLong;

import app.rx.RxPlugins;

public final class a_2 {

    /**
     * Returns the value from before the addition: with 5 stored and n = 3, it stores 8 and returns
     * 5. Once the count is Long.MAX_VALUE, it stays there.
     */
    public static long a(AtomicLong requested, long n) {
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, b(current, n)));
        return current;
    }

    /**
     * 从请求数中减去已生产的数量
     *
     * @param produced 减数
     * @return long 剩余请求数
     */
    public static long c(AtomicLong requested, long produced) {
        long current;
        long update;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            // Producing more than was requested is reported to RxPlugins and the count is clamped
            // at 0. For example, 3 requested and 5 produced stores 0.
            update = current - produced;
            if (update < 0) {
                RxPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
        } while (!requested.compareAndSet(current, update));
        return update;
    }

    // 溢出时返回 Long.MAX_VALUE
    public static long b(long first, long second) {
        // With non-negative inputs, a sum that wraps past Long.MAX_VALUE turns negative and is
        // capped, so MAX-1 + 5 gives MAX.
        long sum = first + second;
        if (sum < 0) {
            return Long.MAX_VALUE;
        }
        return sum;
    }
}
