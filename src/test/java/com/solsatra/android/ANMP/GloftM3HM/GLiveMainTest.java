/*
 * Robolectric tests of GLiveMain. Before each test, open() builds and sets up the activity and
 * takes the JavaScript interface the static web view registered as "GLive". Tests drive the screen
 * through that interface, the view's WebViewClient and dispatched touches. They then check
 * GLiveMain's static fields, the header's children, the button images and the last loaded URL.
 * Work posted to the main looper runs only when idle() drains it.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GLiveMainTest {
    /**
     * Main page address; the tests build the other page addresses by appending paths to it.
     */
    private static final String MAIN = "http://social.example/glive/";

    private GLiveMain.GLiveJavaScriptInterface page;

    @Before
    public void open() {
        Robolectric.buildActivity(GLiveMain.class).setup();
        page = (GLiveMain.GLiveJavaScriptInterface) shadowOf(GLiveMain.webView).getJavascriptInterface("GLive");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds), draining the looper each time,
     * because the header's buttons may be posted later. It then asserts the exact count, so extra
     * children fail as well as missing ones.
     */
    private static void waitForHeaderChildren(int count) throws InterruptedException {
        for (int i = 0; i < 100 && GLiveMain.headerLayout.getChildCount() < count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, GLiveMain.headerLayout.getChildCount());
    }

    private static void touch(View view, int action, float x) {
        // Only x varies: y 5 lies inside every view the tests lay out (height 40), so x alone puts
        // the finger inside or outside a button.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
    }

    private static int image(View view) {
        // The drawable resource a background was created from is how the tests tell a button's
        // pressed image from its normal one.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String lastUrl() {
        return shadowOf(GLiveMain.webView).getLastLoadedUrl();
    }

    /**
     * The first main-page load adds two nav buttons next to the title (3 children), the second
     * placed left of the first. Reloading the main page adds nothing. A profile page adds the side
     * button (4) and sets currentUrl. A second profile page, even after a 700 ms wait, still
     * leaves 4.
     */
    @Test
    public void opensMainPageAndAddsEachButtonSetOnce() throws Exception {
        assertTrue(GLiveMain.headerLayout.isShown());
        assertSame(GLiveMain.headerLayout, GLiveMain.titleText.getParent());
        assertEquals(MAIN, lastUrl());

        WebViewClient client = shadowOf(GLiveMain.webView).getWebViewClient();
        client.onPageFinished(GLiveMain.webView, MAIN);
        waitForHeaderChildren(3);
        assertSame(GLiveMain.headerLayout, GLiveMain.firstNavButton.getParent());
        assertSame(GLiveMain.headerLayout, GLiveMain.secondNavButton.getParent());
        RelativeLayout.LayoutParams second = (RelativeLayout.LayoutParams) GLiveMain.secondNavButton.getLayoutParams();
        assertEquals(GLiveMain.firstNavButton.getId(), second.getRules()[RelativeLayout.LEFT_OF]);

        client.onPageFinished(GLiveMain.webView, MAIN);
        client.onPageFinished(GLiveMain.webView, MAIN + "profile/7/");
        waitForHeaderChildren(4);
        assertSame(GLiveMain.headerLayout, GLiveMain.sideButton.getParent());
        assertEquals(MAIN + "profile/7/", GLiveMain.currentUrl);
        client.onPageFinished(GLiveMain.webView, MAIN + "profile/8/");
        Thread.sleep(700);
        idle();
        assertEquals(4, GLiveMain.headerLayout.getChildCount());
    }

    @Test
    public void addFriendOpensOnReleaseInsideAndImageFollowsFinger() {
        // Laid out 100 wide: x 10 is inside, x 150 outside.
        View add = GLiveMain.firstNavButton;
        add.layout(0, 0, 100, 40);
        touch(add, MotionEvent.ACTION_DOWN, 10);
        assertEquals(R.drawable.add_on, image(add));
        touch(add, MotionEvent.ACTION_MOVE, 150);
        assertEquals(R.drawable.add, image(add));
        touch(add, MotionEvent.ACTION_MOVE, 10);
        assertEquals(R.drawable.add_on, image(add));
        // Releasing outside loads nothing, so the last URL stays the main page.
        touch(add, MotionEvent.ACTION_UP, 150);
        assertEquals(MAIN, lastUrl());

        touch(add, MotionEvent.ACTION_DOWN, 10);
        touch(add, MotionEvent.ACTION_UP, 10);
        assertEquals(MAIN + "friends/add-friends/", lastUrl());
        assertEquals(R.drawable.add, image(add));
    }

    /**
     * Lays the side button out 45 wide, presses at x 10 and releases at x, expecting the pressed
     * then the normal image. It returns the latest dialog, null if none was shown in this test.
     */
    private static AlertDialog tapInteract(float x) {
        View interact = GLiveMain.sideButton;
        interact.layout(0, 0, 45, 40);
        touch(interact, MotionEvent.ACTION_DOWN, 10);
        assertEquals(R.drawable.interact_new_on, image(interact));
        touch(interact, MotionEvent.ACTION_UP, x);
        assertEquals(R.drawable.interact_new, image(interact));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void interactOpensOneDialogAndAnswersFriendRequest() {
        page.setFlags("1", "1", "0");
        page.setFriend("42");
        idle();
        // Releasing at x 60, outside the 45-wide button, opens no dialog.
        assertNull(tapInteract(60));

        AlertDialog dialog = tapInteract(10);
        assertTrue(dialog.isShowing());
        assertEquals("Interact", shadowOf(dialog).getTitle().toString());
        assertEquals("[Answer friend request]", Arrays.toString(shadowOf(dialog).getItems()));
        // Tapping while the dialog shows returns the same dialog, so only one is ever open.
        assertSame(dialog, tapInteract(10));

        dialog.cancel();
        idle();
        assertFalse(GLiveMain.dialogShowing);
        AlertDialog again = tapInteract(10);
        assertNotSame(dialog, again);

        // Choosing the friend-request answer opens a second dialog whose item 0 accepts (accept=1)
        // and item 1 declines (accept=0), for friend 42.
        shadowOf(again).clickOnItem(0);
        idle();
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(answer).clickOnItem(0);
        assertEquals(MAIN + "friends/answer/?id=42&accept=1", lastUrl());
        assertFalse(GLiveMain.dialogShowing);

        shadowOf(tapInteract(10)).clickOnItem(0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(MAIN + "friends/answer/?id=42&accept=0", lastUrl());
    }

    @Test
    public void flagsPickTheChoiceSet() {
        page.setFriend("7");
        // Each row: three flags, the expected choices, and the URL choice 0 loads for friend 7.
        String[][] cases = {
            {"1", "0", "0", "[Cancel friend request]", MAIN + "friends/cancel/?id=7"},
            {"0", "1", "1", "[Send message, Remove friend]", MAIN + "messages/new/?to=7"},
            {"0", "0", "0", "[Send friend request]", MAIN + "friends/request/?id=7"},
        };
        for (String[] c : cases) {
            page.setFlags(c[0], c[1], c[2]);
            idle();
            AlertDialog dialog = tapInteract(10);
            assertEquals(c[3], Arrays.toString(shadowOf(dialog).getItems()));
            shadowOf(dialog).clickOnItem(0);
            assertEquals(c[4], lastUrl());
        }
    }

    @Test
    public void pageSetsTitleAndRefreshesView() {
        // Each row: page code, the two booleans for setTitle and the expected title. Code 2 gives
        // a title picked by the booleans, code 0 gives empty text.
        String[][] cases = {
            {"2", "false", "false", "Friends"},
            {"2", "true", "true", "Twitter"},
            {"2", "false", "true", "Facebook"},
            {"0", "false", "false", ""},
        };
        for (String[] c : cases) {
            // Both marks are cleared first so each row proves setTitle sets them itself.
            GLiveMain.titleUpdated = false;
            shadowOf(GLiveMain.webView).clearWasInvalidated();
            page.setTitle(Integer.parseInt(c[0]), Boolean.parseBoolean(c[1]), Boolean.parseBoolean(c[2]));
            idle();
            assertEquals(c[3], GLiveMain.titleText.getText().toString());
            assertTrue(GLiveMain.titleUpdated);
            assertTrue(shadowOf(GLiveMain.webView).wasInvalidated());
        }
    }
}
