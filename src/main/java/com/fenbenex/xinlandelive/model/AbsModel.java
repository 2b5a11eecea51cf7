/*
 * Base for the model classes. It holds the listener only through a WeakReference, together with an
 * optional request tag, so subclasses reach the listener through getListener and must null-check
 * it on every callback.
 */
package com.fenbenex.xinlandelive.model;

import com.fenbenex.xinlandelive.model.listener.IListener;

import java.lang.ref.WeakReference;

/**
 * MVP Model的抽象类，包含了一个集成自IListener的监听器，IListener为
 * 各列表监听器的接口集合，
 */
public abstract class AbsModel<T extends IListener> {

    protected WeakReference<T> mListenerWeakReference;
    protected Object mTag;

    public AbsModel(T listener) {
        this(listener, null);
    }

    public AbsModel(T listener, Object tag) {
        this.mListenerWeakReference = new WeakReference<>(listener);
        this.mTag = tag;
    }

    /**
     * Returns null once the listener has been garbage-collected, or if a subclass has set the
     * reference field to null.
     */
    protected T getListener() {
        return mListenerWeakReference == null ? null : mListenerWeakReference.get();
    }
}
