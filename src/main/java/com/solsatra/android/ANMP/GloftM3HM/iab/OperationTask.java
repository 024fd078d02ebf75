/*
 * Runs InAppBilling.handleOperations for the operation fixed at construction, discarding any
 * exception so it does not end the running thread.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

final class OperationTask implements Runnable {
    OperationTask (final int operation) {
        super();
        operationType = operation;
    }
    final int operationType;
    @Override
    public final void run() {
        try {
            InAppBilling.handleOperations(operationType);
        } catch (final Exception e) {
        }
    }
}
