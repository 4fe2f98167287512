package com.solbelor.felad;

/**
 * Shows the self-ad dialog when FelAdManager.showFullScreenAd picks the self-ad branch.
 */
public interface GameShowListener {
    /**
     * Dancingflies builds a Dialog here, so the call has to come on the main thread.
     */
    void showGameShowDialog();
}
