/*
 * Callback for one request: onSuccess gets the parsed reply, otherwise onError is called.
 */
package com.telvavex.bbkd.net;

public interface NetCallballl<T> {
    void onError();
    void onSuccess(T t);
}
