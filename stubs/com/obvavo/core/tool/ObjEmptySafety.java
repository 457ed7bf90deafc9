// Stand-in for the host ad SDK's ObjEmptySafety: a mutable holder of a value that may be absent; the
// chained calls return a holder.
package com.obvavo.core.tool;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

public class ObjEmptySafety<T> {
    private T mValue;

    private ObjEmptySafety(T value) {
        mValue = value;
    }

    public static <T> ObjEmptySafety<T> createEmpty() {
        return new ObjEmptySafety<>(null);
    }

    public static <T> ObjEmptySafety<T> of(T value) {
        return new ObjEmptySafety<>(Objects.requireNonNull(value));
    }

    public static <T> ObjEmptySafety<T> ofNullable(T value) {
        return new ObjEmptySafety<>(value);
    }

    public ObjEmptySafety<T> set(T value) {
        mValue = value;
        return this;
    }

    public T get() {
        return mValue;
    }

    public boolean isPresent() {
        return mValue != null;
    }

    public ObjEmptySafety<T> ifPresent(Consumer<? super T> action) {
        if (mValue != null) {
            action.accept(mValue);
        }
        return this;
    }

    public ObjEmptySafety<T> ifNotPresent(Runnable action) {
        if (mValue == null) {
            action.run();
        }
        return this;
    }

    /** With the value absent, the action gets this holder, to set a value into it. */
    public ObjEmptySafety<T> ifNotPresent(Consumer<ObjEmptySafety<T>> action) {
        if (mValue == null) {
            action.accept(this);
        }
        return this;
    }

    public <R> ObjEmptySafety<R> map(Function<? super T, ? extends R> mapper) {
        return new ObjEmptySafety<>(mValue == null ? null : mapper.apply(mValue));
    }

    public T orElse(T other) {
        return mValue != null ? mValue : other;
    }
}
