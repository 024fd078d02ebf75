package com.solsatra.android.ANMP.GloftM3HM.iab;

final class DelayedInitTask implements Runnable {    
    @Override
    public final void run() {
        /* Wait two seconds before requesting the items */
        try {
            // An interrupt cuts the wait short, but the item request still runs.
            Thread.sleep(2000);
        } catch (final Exception e) {
            
        }
        InAppBilling.requestItems();
    }
}
