/*
 * Reports whether a config load succeeded or failed, one method each.
 */
package com.solbelor.felad;

public interface ConfigListener {
    void onConfigLoadSuccess();

    void onConfigLoadFailed();
}
