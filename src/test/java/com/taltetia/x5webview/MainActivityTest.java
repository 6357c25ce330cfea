/*
 * Each test starts MainActivity through Robolectric and reaches the page-side API through the
 * object registered as the WebView's android interface, which is the activity itself. No page
 * really loads, so tests call onPageFinished and onReceivedError on the shadow's WebViewClient by
 * hand. They read what the activity sent to the page as the WebView's last loaded URL, a
 * javascript: call, after draining the main looper. SDK effects are checked through the log lines
 * HaoWanImp and TTAdSdk write under their TAGs.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hw.libcommon.api.HaoWanImp;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role fields in the page's key names, without braces so each test can append times, type or
     * order fields.
     */
    private static final String ROLE = "\"srvid\":\"7\",\"entryname\":\"S7\",\"actorID\":\"a1\","
            + "\"rolename\":\"Li\",\"level\":\"12\",\"sex\":\"1\",\"vip\":\"3\",\"balance\":\"50\","
            + "\"power\":\"900\",\"profession\":\"mage\",\"partyname\":\"Sky\"";
    /**
     * Expected RoleInfo text for ROLE, which fixes the key mapping: srvid to server_id, entryname
     * to server_name, actorID to role_id, power to role_fightvalue, partyname to role_partyname.
     * The two %s take the create and level times, and String.format prints null for a missing one.
     */
    private static final String ROLE_TEXT = "role{server_id=7, server_name=S7, role_id=a1, role_name=Li,"
            + " role_level=12, role_createtime=%s, role_leveltime=%s, role_gender=1, role_vip=3,"
            + " role_balance=50, role_fightvalue=900, role_profession=mage, role_partyname=Sky}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainActivity page;
    private WebView webView;
    private View loginBtn;
    /**
     * In Robolectric's paused main looper, posted tasks run only when a test calls idle or
     * runOneTask, so each test decides when the activity's posted work happens.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.mX5WebView);
        loginBtn = activity.findViewById(R.id.loginBtn);
        // Calling methods on this object directly takes the place of the page's JavaScript calls.
        page = (MainActivity) shadowOf(webView).getJavascriptInterface("android");
    }

    private void pageFinished() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, activity.GAME_URL);
    }

    private String lastUrl() {
        // Idles first so that loads the activity posted to the main thread have happened before
        // the URL is read.
        looper.idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private JSONObject loginCallback() throws Exception {
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript:loginCallback({"));
        // Example: for javascript:loginCallback({"uid":"1"}) the 25-character prefix and the final
        // parenthesis are cut, leaving {"uid":"1"} to parse.
        return new JSONObject(url.substring("javascript:loginCallback(".length(), url.length() - 1));
    }

    private static List<String> sdkLog(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A request that answers only isForMainFrame and getUrl (the game URL). Every other method
     * returns null, so a call to a boolean method such as isRedirect would throw
     * NullPointerException on unboxing.
     */
    private WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame
                        : method.getName().equals("getUrl") ? Uri.parse(activity.GAME_URL) : null);
    }

    @Test
    public void startLoadsTheGameUrlInTheLayoutsWebView() {
        assertTrue(webView instanceof X5WebView);
        // The query must be numeric text such as 0.5 or 1.0E-4; the regex allows only digits,
        // dots, E and minus.
        assertTrue(activity.GAME_URL, activity.GAME_URL.matches(
                "https://game\\.example/index_haowan19_and_ad_mz_100016\\.html\\?[0-9.E-]+"));
        assertEquals(activity.GAME_URL, lastUrl());
        assertSame(activity, page);
        assertEquals(View.INVISIBLE, loginBtn.getVisibility());
        // The application must keep a static reference to itself in GameApplication.app.
        assertSame(RuntimeEnvironment.getApplication(), GameApplication.app);
    }

    @Test
    public void callsWaitForThePageAndALoadErrorShowsTheDialog() {
        // Before onPageFinished the call sends nothing, so the game URL stays the last load; after
        // it, the same call reaches the page as a javascript: URL.
        page.checkNotch();
        assertEquals(activity.GAME_URL, lastUrl());
        pageFinished();
        page.checkNotch();
        assertTrue(lastUrl().startsWith("javascript:"));

        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed subresource (not the main frame) must raise no dialog; only a main-frame error
        // shows the reload dialog.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), error);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), error);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("错误", shadowOf(dialog).getTitle().toString());
        assertEquals("网络错误加载失败，重新加载", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void showLoginBtnLogsInAndAgainSendsTheStoredUser() throws Exception {
        pageFinished();
        page.showLoginBtn();
        JSONObject user = loginCallback();
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertFalse(user.getString("username").isEmpty());

        // A second showLoginBtn must resend the same user without a second SDK login; exactly one
        // log line starting with login proves this.
        page.showLoginBtn();
        assertEquals(user.toString(), loginCallback().toString());
        assertEquals(1, sdkLog(HaoWanImp.TAG).stream().filter(m -> m.startsWith("login")).count());
    }

    @Test
    public void sdkInitShowsTheButtonAndATapLogsIn() throws Exception {
        pageFinished();
        activity.isWebInit = true; // the page has asked for log-in, as on every path to SdkInit
        page.SdkInit();
        assertEquals(View.VISIBLE, loginBtn.getVisibility());

        // performClick returns true only when a click listener ran, so this also checks that the
        // button has one.
        assertTrue(loginBtn.performClick());
        loginCallback();
        // The tap path must initialise the platform SDK before logging in, and the button hides
        // again once the callback is sent.
        assertTrue(sdkLog(HaoWanImp.TAG).contains("init"));
        assertEquals(View.INVISIBLE, loginBtn.getVisibility());
    }

    @Test
    public void platformLogoutTellsThePageAndLogsInAgain() throws Exception {
        pageFinished();
        page.showLoginBtn();
        String token = loginCallback().getString("token");

        // The platform's own log-out must reach the page as loginOut(1) in one posted task. The
        // activity then logs in again and stores the new, different token.
        HaoWanImp.getInstance().logout(activity);
        looper.runOneTask();
        assertEquals("javascript:loginOut(1)", shadowOf(webView).getLastLoadedUrl());
        String newToken = loginCallback().getString("token");
        assertNotEquals(token, newToken);
        assertEquals(newToken, activity.userInfo.getToken());
    }

    @Test
    public void showAdPlaysOnceAfterLoginAndSendsNothingBefore() {
        pageFinished();
        // Before login, showAd posts nothing and loads nothing. After login, a single posted task
        // plays the ad and reports awardVideoPlayed, leaving the queue empty.
        page.showAd();
        assertTrue(looper.isIdle());
        assertEquals(activity.GAME_URL, lastUrl());

        page.showLoginBtn();
        lastUrl();
        page.showAd();
        looper.runOneTask();
        assertEquals("javascript:awardVideoPlayed()", shadowOf(webView).getLastLoadedUrl());
        assertTrue(looper.isIdle());
    }

    @Test
    public void roleReportReachesTheSdkByTypeAndNotWithAKeyMissing() {
        ShadowLog.clear();
        // createtime arrives as a number and leveltime as a string; both must reach RoleInfo as
        // the text 1700000000 and 1700000100.
        String times = ",\"createtime\":1700000000,\"leveltime\":\"1700000100\"";
        // Types 1, 2 and 3 must map to createNewRole, enterGame and roleLevelUp, in that order.
        for (int type = 1; type <= 3; type++) {
            page.callRoleReport("{" + ROLE + times + ",\"type\":" + type + "}");
        }
        // This report lacks leveltime; since the expected log has only three lines, a report
        // missing a key must reach no SDK method.
        page.callRoleReport("{" + ROLE + ",\"createtime\":1700000000,\"type\":1}");
        String role = String.format(ROLE_TEXT, "1700000000", "1700000100");
        assertEquals(List.of("createNewRole " + role, "enterGame " + role, "roleLevelUp " + role),
                sdkLog(HaoWanImp.TAG));
    }

    @Test
    public void payHandsOrderAndRoleToTheSdkAnsweredUnpaid() {
        ShadowLog.clear();
        // Example: order o-1, money 6, itemName gems and ext x become cpOrderId, price, goodsName
        // and extraParams. The role has no times here, so both print as null.
        page.payReport("{" + ROLE + ",\"order\":\"o-1\",\"money\":6,\"itemName\":\"gems\",\"ext\":\"x\"}");
        assertEquals(List.of("pay order{cpOrderId=o-1, price=6, goodsName=gems, extraParams=x} "
                + String.format(ROLE_TEXT, null, null) + ": unpaid, billing is a stand-in"), sdkLog(HaoWanImp.TAG));
    }

    @Test
    public void jsCallAndroidArgsEchoesToThePage() {
        pageFinished();
        page.jsCallAndroidArgs("{\"pp1\":\"hi\"}");
        // The argument must come back unchanged inside javacalljs(...), with no quoting added.
        assertEquals("javascript:javacalljs({\"pp1\":\"hi\"})", lastUrl());
    }

    @Test
    public void checkNotchAnswersFalseWithoutAVendorNotch() {
        pageFinished();
        page.checkNotch();
        // Robolectric's device reports no vendor notch, so the page gets false.
        assertEquals("javascript:notchCallback(false)", lastUrl());
    }

    @Test
    public void backKeyAsksBeforeExiting() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // The negative answer must only close the dialog once the looper has run its dismissal.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        looper.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void destroyReleasesThePlayedAdAndForwardsTheLifecycle() {
        pageFinished();
        page.showLoginBtn();
        page.showAd();
        lastUrl();
        // Destroy must destroy the WebView and release the ad played earlier (slot 900000001). The
        // platform SDK must see each lifecycle step exactly once and in order; other log lines are
        // filtered out before comparing.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertTrue(sdkLog(TTAdSdk.TAG).contains("reward video for slot 900000001 released"));
        List<String> lifecycle = new ArrayList<>(sdkLog(HaoWanImp.TAG));
        lifecycle.removeIf(m -> !m.startsWith("on"));
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), lifecycle);
    }
}
