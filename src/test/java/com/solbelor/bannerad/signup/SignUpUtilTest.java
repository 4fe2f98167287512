/*
 * Checks SignUpUtil.matchMailFormat against one accepted address and six refused ones: no @, no
 * dot in the domain, a trailing dot, an inner or a leading space, and a doubled @.
 */
package com.solbelor.bannerad.signup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignUpUtilTest {
    @Test
    public void mailFormatNeedsNameAtDomainDotTldWithoutSpaces() {
        // Dots and a plus in the name part and a multi-level domain are accepted.
        assertTrue(SignUpUtil.matchMailFormat("ann.lee+games@mail.example.com"));
        assertFalse(SignUpUtil.matchMailFormat("ann.lee.mail.example"));
        assertFalse(SignUpUtil.matchMailFormat("ann@localhost"));
        assertFalse(SignUpUtil.matchMailFormat("ann@mail.example."));
        assertFalse(SignUpUtil.matchMailFormat("ann lee@mail.example"));
        assertFalse(SignUpUtil.matchMailFormat(" ann@mail.example"));
        assertFalse(SignUpUtil.matchMailFormat("ann@@mail.example"));
    }
}
