/*
 * Serializes signals from concurrent sources to a single ResultSubscriber. The AtomicInteger works
 * as a gate so that onNext, onError and onComplete never overlap, and errors are collected in the
 * AtomicThrowable. A caller that finds the gate at 0 delivers its signal itself. A terminal call
 * that finds the gate busy leaves delivery to the thread that is inside onNext.
 */
package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicInteger;

import app.reactive.ResultSubscriber;
import app.rx.RxPlugins;

public final class c_2 {

    public static void a(ResultSubscriber<?> resultSubscriber, AtomicInteger atomicInteger, AtomicThrowable atomicThrowable) {
        // Only the caller that moves the counter up from 0 emits, and a stored error takes
        // priority over onComplete.
        if (atomicInteger.getAndIncrement() == 0) {
            Throwable terminate = atomicThrowable.terminate();
            if (terminate != null) {
                resultSubscriber.onError(terminate);
            } else {
                resultSubscriber.onComplete();
            }
        }
    }

    public static void b(ResultSubscriber<?> resultSubscriber, Throwable error, AtomicInteger atomicInteger, AtomicThrowable atomicThrowable) {
        // When addThrowable returns false, the sequence has already terminated, so the error goes
        // to RxPlugins instead.
        if (atomicThrowable.addThrowable(error)) {
            if (atomicInteger.getAndIncrement() == 0) {
                resultSubscriber.onError(atomicThrowable.terminate());
                return;
            }
            return;
        }
        RxPlugins.onError(error);
    }

    public static <T> void c(ResultSubscriber<? super T> resultSubscriber, T value, AtomicInteger atomicInteger, AtomicThrowable atomicThrowable) {
        // The plain get() check avoids a CAS when the gate is busy, and a value arriving while
        // another signal is in progress is dropped. If a terminal call came in during onNext,
        // decrementAndGet is nonzero, and the terminal event is delivered here.
        if (atomicInteger.get() == 0 && atomicInteger.compareAndSet(0, 1)) {
            resultSubscriber.onNext(value);
            if (atomicInteger.decrementAndGet() != 0) {
                Throwable terminate = atomicThrowable.terminate();
                if (terminate != null) {
                    resultSubscriber.onError(terminate);
                } else {
                    resultSubscriber.onComplete();
                }
            }
        }
    }
}
