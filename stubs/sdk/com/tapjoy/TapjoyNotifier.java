package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK (not served here): the points callback the game screen implements.
 */
public interface TapjoyNotifier {
}
