package com.solbelor.ad;

public class MathUtil {

    /**
     * Calls event.in() with the probability p (0 never, 1 always), else event.out().
     */
    public static void probabilityEvent(float p, ProbabilityEvent event) {
        // Math.random() is in [0, 1), so with the strict < a p of 0 never passes and a p of 1
        // always does.
        if (Math.random() < p) {
            event.in();
        } else {
            event.out();
        }
    }
}
