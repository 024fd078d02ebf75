/*
 * Activity that runs one in-app purchase for a payload and request id passed in its launch extras.
 * onCreate reads those extras and takes the shared GMPUtils and the server info from GMPHelper, or
 * finishes at once when either is missing. On resume it posts a ResumeRunnable to the UI thread.
 * startBilling hands the product id, the Base64 payload and a callback bound to this activity to
 * GMPUtils, and the result comes back through onActivityResult.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftM3HM.billing.common.AServerInfo;
import com.solsatra.android.ANMP.GloftM3HM.billing.common.Base64;

public class GMPActivity extends Activity {
    /**
     * Sent with the purchase flow so that GMPUtils can recognise the result it receives in
     * onActivityResult.
     */
    static final int REQUEST_CODE = 1357;
    private static String extraData = "";
    /**
     * Static, so each onCreate that finds a helper replaces it for every instance.
     */
    static AServerInfo serverInfo = null;
    GMPUtils utils;
    boolean finished;
    private boolean inProgress;
    int requestId;
    String payload;
    ResponseCallback listener;

    public GMPActivity() {
        this.finished = false;
        this.inProgress = false;
        this.requestId = -1;
        this.payload = null;
        // Callback given to the purchase flow, bound to this activity.
        this.listener = new BillingActivityCallback(this);
    }

    // Starts the purchase flow, falling back to the payload when the server gives no product id.
    void startBilling() {
        String productId = serverInfo.getProductId();
        // An empty or null product id from the server makes the payload itself serve as the
        // product id.
        if(TextUtils.isEmpty(productId)) {
            productId = this.payload;
        }

        // Needs a non-null payload, which onCreate reads from extra "a2".
        String encodedPayload = Base64.encode(this.payload.getBytes());
        this.utils.launchPurchaseFlow(this, productId, REQUEST_CODE, this.listener, encodedPayload);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that GMPUtils does not claim go to the default Activity handling.
        if(!this.utils.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.finished = false;
        Intent intent = this.getIntent();
        // Without a GMPHelper instance or launch extras the activity closes, and utils and
        // serverInfo are left unset.
        if(GMPHelper.getInstance() != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            this.payload = extras.getString("a2");
            // getInt yields 0 when "a3" is absent, replacing the -1 set in the constructor.
            this.requestId = extras.getInt("a3");
            this.utils = GMPUtils.getInstance();
            serverInfo = GMPHelper.getInstance().getServerInfo();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.runOnUiThread(new ResumeRunnable(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
