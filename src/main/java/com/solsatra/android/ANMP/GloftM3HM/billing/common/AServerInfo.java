package com.solsatra.android.ANMP.GloftM3HM.billing.common;

/**
 * Base of the server info the billing handler and the purchase screen hold.
 */
public abstract class AServerInfo {
    /**
     * The store's product id of the selected item, or null when none is selected.
     */
    public abstract String getProductId();
}
