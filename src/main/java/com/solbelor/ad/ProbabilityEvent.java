/*
 * Callback pair that MathUtil.probabilityEvent invokes, one branch per draw.
 */
package com.solbelor.ad;

public interface ProbabilityEvent {
    void in();

    void out();
}
