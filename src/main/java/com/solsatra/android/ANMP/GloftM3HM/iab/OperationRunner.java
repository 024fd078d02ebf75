/*
 * Runs InAppBilling.handleOperations with operation 0 on the calling thread and discards any
 * exception.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

final class OperationRunner implements Runnable {
    @Override
    public final void run() {
        try {
            InAppBilling.handleOperations(0);
        } catch (final Exception e) {
        }
    }
}
