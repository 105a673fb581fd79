/*
 * Pairs a value with a status so that one LiveData can report loading, success and failure. The
 * constructor is private, so instances come only from success, error and loading, and each fixes
 * its status; nothing rejects null data.
 */
package com.syravan.androidclient.cognoacore.utils.common;

/**
 * A value posted through LiveData together with the state of the work that produced it.
 */
public class SyravanResource<T> {

    public final SyravanResourceStatus status;
    public final T data;

    private SyravanResource(SyravanResourceStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    public static <T> SyravanResource<T> success(T data) {
        return new SyravanResource<>(SyravanResourceStatus.SUCCESS, data);
    }

    public static <T> SyravanResource<T> error(T data) {
        return new SyravanResource<>(SyravanResourceStatus.ERROR, data);
    }

    public static <T> SyravanResource<T> loading(T data) {
        return new SyravanResource<>(SyravanResourceStatus.LOADING, data);
    }
}
