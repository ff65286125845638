/*
 * Reads a capacity whose sign acts as a flag, with a negative value meaning unbounded. a builds a
 * single-producer, single-consumer queue, and b requests either Long.MAX_VALUE or exactly the
 * capacity.
 */
package io.reactivex.internal.util;

import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import app.reactive.Requester;

public final class e_2 {

    // 容量为负数时使用链式队列
    public static <T> SimplePlainQueue<T> a(int capacity) {
        SimplePlainQueue<T> queue;
        if (capacity < 0) {
            // For example, -128 gives a growable linked queue built from chunks of 128, while 128
            // gives a fixed array queue.
            queue = new SpscLinkedArrayQueue<>(-capacity);
        } else {
            queue = new SpscArrayQueue<>(capacity);
        }
        return queue;
    }

    public static void b(Requester requester, int capacity) {
        long amount;
        if (capacity < 0) {
            amount = Long.MAX_VALUE;
        } else {
            amount = capacity;
        }
        // For example, a capacity of 16 requests 16, and -1 requests an unbounded amount.
        requester.request(amount);
    }
}
