/*
 * Callback with one method, onCreatShortCut, for shortcut creation.
 */
package com.solbelor.felad;

public interface ShortcutListener {
    void onCreatShortCut();
}
