/*
 * Checked exception type for billing failures, with an optional message and no other state.
 */
package com.solsatra.android.ANMP.GloftM3HM.billing.common;

public final class BillingException extends Exception {
    private static final long serialVersionUID = 1L;

    public BillingException(String message) {
        super(message);
    }

    public BillingException() {
        super();
    }
}
