/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.jalnovia.banbanapp.rxtools.scaner.callback;

public interface ResultCallback<T> {

    void onResult(T result);
}
