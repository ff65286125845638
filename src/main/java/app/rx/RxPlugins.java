/*
 * Global hook point for reactive code, holding an optional error handler and assembly hook in
 * volatile static fields. onAssembly passes each source through the assembly hook when one is set.
 * onError normalizes an error before offering it to the error handler. If no handler is set, or
 * the handler itself throws, the error is printed and sent to the current thread's
 * uncaught-exception handler.
 */
package app.rx;

import functions.ValueConsumer;
import util.function.ValueMapper;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

import reactive.ValueHolder;

public final class RxPlugins {

    static volatile ValueConsumer<? super Throwable> errorHandler;

    static volatile ValueMapper<? super ValueHolder, ? extends ValueHolder> assemblyHook;

    /**
     * Any Throwable from the mapper is rethrown through ExceptionHelper.wrapOrThrow, so callers
     * need no checked-exception handling.
     */
    static <T, R> R applyFunction(ValueMapper<T, R> f, T x) {
        try {
            return f.apply(x);
        } catch (Throwable me) {
            throw ExceptionHelper.wrapOrThrow(me);
        }
    }

    // Errors of these types are passed on as they are; all others get wrapped.
    static boolean isCriticalError(Throwable error) {
        if (error instanceof OnErrorNotImplementedException) {
            return true;
        }
        if (error instanceof MissingBackpressureException) {
            return true;
        }
        if (error instanceof IllegalStateException) {
            return true;
        }
        if (error instanceof NullPointerException) {
            return true;
        }
        if (error instanceof IllegalArgumentException) {
            return true;
        }
        return error instanceof CompositeException;
    }

    public static <T> ValueHolder<T> onAssembly(ValueHolder<T> source) {

        // The volatile field is read once into a local, so a concurrent change cannot swap the
        // hook between the null check and the call.
        ValueMapper<? super ValueHolder, ? extends ValueHolder> f = assemblyHook;
        if (f != null) {
            return (ValueHolder) applyFunction(f, source);
        }
        return source;
    }

    public static void onError(Throwable error) {

        ValueConsumer<? super Throwable> f = errorHandler;

        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // Example: an IOException arrives wrapped in UndeliverableException, while an
            // IllegalStateException reaches the handler unchanged.
            if (!isCriticalError(error)) {
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                reportUncaught(e);
            }
        }

        error.printStackTrace();
        reportUncaught(error);
    }

    static void reportUncaught(Throwable error) {
        Thread currentThread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler falls back to the thread's group when no handler was
        // set on the thread itself.
        Thread.UncaughtExceptionHandler handler = currentThread.getUncaughtExceptionHandler();
        handler.uncaughtException(currentThread, error);
    }
}
