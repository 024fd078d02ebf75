/*
 * The social screen keeps its views in static fields, so the choice listeners, runnables and
 * script callbacks can reach them without holding the activity, and each onCreate replaces them.
 * onCreate builds a header over a web view and loads mainUrl. The page's scripts call GLive to set
 * the title, the flags and the friend id, and each call posts a runnable so that views change on
 * the UI thread. Each finished page load records currentUrl and starts DelayedLayoutRunnable on
 * its own thread.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The social screen: a header (page title, add-friend and interact buttons) over a web view showing
 * the social site. The engine opens it; the page talks back through GLiveJavaScriptInterface.
 */
public class GLiveMain extends Activity {
    static WebView webView;
    static RelativeLayout headerLayout;
    static TextView titleText;
    static ImageButton sideButton;
    static ImageButton firstNavButton;
    static ImageButton secondNavButton;
    /**
     * Both are reset to false in onCreate, because the static values would otherwise carry over
     * from an earlier screen.
     */
    static boolean sideButtonAdded;
    static boolean navButtonsAdded;
    static String currentUrl;
    static String mainUrl = "http://social.example/glive/";
    static float scaleX;
    static float scaleY;
    static boolean dialogShowing;
    static AlertDialog interactDialog;
    static int[] dialogTitleIds = {R.string.glive_interact_title};
    static int choiceIndex;
    // Set by the page: primary "1" = a friend request is pending, secondary "1" = it was sent to
    // the player, alternate "1" = already friends.
    static String primaryFlag = "0";
    static String secondaryFlag = "0";
    static String alternateFlag = "0";
    static String friendRequestUrl = "http://social.example/glive/friends/answer/?id=FRIEND_ID&accept=";
    /**
     * Empty until the page calls setFriend; the choice listeners append it to their URLs as it
     * stands, so a pick before then sends an empty id.
     */
    static String friendId = "";
    static boolean twitterMode;
    static boolean facebookMode;
    static String[] pageTitles;
    static boolean titleUpdated;
    /**
     * The activity itself, which FirstChoicesClickListener uses to build its answer dialog.
     */
    Context dialogContext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dialogContext = this;
        // Button sizes are given for a 480x320 screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 1920x1080 screen gives scaleX 4.0 and scaleY 3.375, so the 48-unit header
        // below becomes 162 pixels tall.
        scaleX = metrics.widthPixels / 480.0f;
        scaleY = metrics.heightPixels / 320.0f;
        // Loaded before the page exists, so a setTitle call from the first page already finds the
        // titles.
        pageTitles = getResources().getStringArray(R.array.glive_page_titles);
        sideButtonAdded = false;
        navButtonsAdded = false;
        dialogShowing = false;

        headerLayout = new RelativeLayout(this);
        titleText = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerLayout.addView(titleText, titleParams);

        firstNavButton = new ImageButton(this);
        firstNavButton.setId(1);
        firstNavButton.setBackgroundResource(R.drawable.add);
        firstNavButton.setOnTouchListener(new AddFriendTouchListener(this));
        // No choice set is offered from the second array.
        DialogChoiceTouchListener interact = new DialogChoiceTouchListener(this, choices(R.array.glive_first_choices), null,
                choices(R.array.glive_third_choices), choices(R.array.glive_fourth_choices), choices(R.array.glive_fifth_choices));
        // Both buttons share one listener instance and so the same choice sets.
        secondNavButton = interactButton(interact);
        sideButton = interactButton(interact);

        webView = new WebView(this);
        // Scripts must be enabled, or the page could not call the GLive interface added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.addJavascriptInterface(new GLiveJavaScriptInterface(), "GLive");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (scaleY * 48.0f)));
        // A height of 0 with weight 1 gives the web view all the height left under the header.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        webView.loadUrl(mainUrl);
    }

    /**
     * The resource array becomes the only row, so only choiceIndex 0 has choices.
     */
    private CharSequence[][] choices(int arrayId) {
        // One row per choiceIndex.
        return new CharSequence[][]{getResources().getTextArray(arrayId)};
    }

    private ImageButton interactButton(DialogChoiceTouchListener listener) {
        ImageButton button = new ImageButton(this);
        button.setBackgroundResource(R.drawable.interact_new);
        button.setOnTouchListener(listener);
        return button;
    }

    /**
     * This only asks for a redraw; the page is not reloaded.
     */
    static void updateWebView() {
        webView.invalidate();
    }

    static final class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Updated on every finished load, before the layout thread is started.
            currentUrl = url;
            // DelayedLayoutRunnable waits before adding buttons, so it runs off the UI thread.
            new Thread(new DelayedLayoutRunnable(this)).start();
        }
    }

    /** Called by the page's scripts (on a background thread) as "GLive". */
    static final class GLiveJavaScriptInterface {
        int pageIndex;

        /** index 1.. names the page from pageTitles, 0 none; Twitter and Facebook pages name themselves. */
        @JavascriptInterface
        public void setTitle(int index, boolean twitter, boolean facebook) {
            // Kept on this instance, which is handed to the runnable, so the label update reads
            // the index from here.
            pageIndex = index;
            twitterMode = twitter;
            facebookMode = facebook;
            // post runs the label update on the UI thread, the only one allowed to change views;
            // twitterMode and facebookMode are static and are set just before.
            titleText.post(new SocialLabelUpdater(this));
        }

        @JavascriptInterface
        public void setFlags(String primary, String secondary, String alternate) {
            // The flags are written before the post, so the runnable sees the new values.
            primaryFlag = primary;
            secondaryFlag = secondary;
            alternateFlag = alternate;
            webView.post(new WebViewUpdater(this));
        }

        @JavascriptInterface
        public void setFriend(String id) {
            // The choice listeners read friendId when an item is picked, so it must be set before
            // the player opens the interact dialog.
            friendId = id;
            webView.post(new WebViewYieldRunnable(this));
        }
    }
}
