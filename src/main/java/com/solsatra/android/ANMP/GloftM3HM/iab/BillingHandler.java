/*
 * Base for billing handlers bound to one AServerInfo. Subclasses must implement shouldProcess and
 * onError; isEnabled and isReady default to true, and onMessage and onStart do nothing unless
 * overridden.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import com.solsatra.android.ANMP.GloftM3HM.billing.common.AServerInfo;

abstract class BillingHandler {
    public AServerInfo        serverInfo = null;
    
    public BillingHandler(final AServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }
    
    public boolean isEnabled() {
        return true;
    }
    
    public boolean isReady() {
        return true;
    }
    
    public abstract boolean shouldProcess(String source);
   
    public void onMessage(final String message) {
    
    }
    
    public void onStart() {

    }
   
    public abstract void onError(int errorCode, String message);

}
