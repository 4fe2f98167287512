package com.solbelor.felad;

/**
 * Called on the main looper once the remote ad config has loaded, or failed to.
 */
public interface InitAction {
    /**
     * Dancingflies shows its banner here.
     */
    void afterInit();
}
