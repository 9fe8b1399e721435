/*
 * Three possible validation results: valid, invalid or unauthorized.
 */
package com.dormevo.messages.kinds;

public enum ValidationOutcome {
    VALID,
    INVALID,
    UNAUTHORIZED
}
