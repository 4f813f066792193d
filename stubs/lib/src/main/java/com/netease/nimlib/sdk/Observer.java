// Stand-in for the NIM IM SDK (not served by any registry here): an event observer.
package com.netease.nimlib.sdk;

/** Told each event it is registered for. */
public interface Observer<T> {
    void onEvent(T event);
}
