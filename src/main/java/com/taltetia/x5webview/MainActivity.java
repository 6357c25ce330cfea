/*
 * Hosts the game page in a full-screen web view and bridges it to the HaoWanImp account and
 * payment SDK and the FusionADSDKImp reward-ad SDK. The page calls the @JavascriptInterface
 * methods through the object named "android", and results go back through callJs. callJs builds
 * javascript: URLs and drops every call until the page has finished loading. Login runs as a
 * staged chain in doInitSdk: initialise the SDK, then log in, then send loginCallback. Flags
 * shared across callbacks record how far that chain has got. Every lifecycle callback is forwarded
 * to the SDKs.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.jalrevo.api.FusionADSDKImp;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.hw.libcommon.api.HaoWanImp;
import com.hw.libcommon.listener.IExitListener;
import com.hw.libcommon.listener.IInitListener;
import com.hw.libcommon.listener.ILoginListener;
import com.hw.libcommon.listener.ILogoutListener;
import com.hw.libcommon.model.OrderInfo;
import com.hw.libcommon.model.RoleInfo;
import com.hw.libcommon.model.UserInfo;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private static MainActivity instance;
    private X5WebView mX5WebView;
    private ImageButton loginBtn;

    /**
     * Set only by a successful SDK init; doInitSdk stays in its init stage while this is false.
     */
    private boolean sdkInited = false;
    /**
     * Picks the branch in doInitSdk: true after onLoginSuccess, false again after onLogoutSuccess.
     */
    private boolean isLogin = false;
    private int stateFlag = 1;
    /**
     * Stops repeated button taps from starting overlapping login rounds; every login outcome
     * clears it.
     */
    private boolean sdkLoginNow = false;

    /**
     * Non-null once the error dialog has been built, so loadingError shows that dialog at most
     * once per activity.
     */
    public AlertDialog.Builder tips = null;

    /**
     * Ends with a query mark so that the random number appended in onCreate becomes the query
     * string.
     */
    public String GAME_URL  = "https://game.example/index_haowan19_and_ad_mz_100016.html?";
    /**
     * Set by onPageFinished; until then callJs discards everything, so results sent earlier never
     * reach the page.
     */
    public boolean loadingFinish = false;

    /**
     * Last successful login, reused by doInitSdk to resend login data without a new SDK login;
     * cleared on logout.
     */
    public UserInfo userInfo = null;

    /**
     * Set when the page calls showLoginBtn, so that a later SDK init success continues straight
     * into login.
     */
    public boolean isWebInit = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback in this class forwards the same event to the SDK after the
        // platform handling.
        HaoWanImp.getInstance().onStart(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The immersive flags are applied inside a try, and any failure is ignored so the activity
        // still starts.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {

        }

        // Math.random yields a value such as 0.4213, so the address becomes "...html?0.4213" and
        // differs on every launch.
        GAME_URL += Math.random();

        setContentView(R.layout.activity_main);

        // The SDK receives onCreate after the layout is set and before any of its listeners are
        // registered below.
        HaoWanImp.getInstance().onCreate(this, savedInstanceState);
        mX5WebView = findViewById(R.id.mX5WebView);
        // Builds a web view in code when the layout lookup returns null.
        if(mX5WebView == null){
            System.out.println("nenwnenwne mx5web");
            mX5WebView = new X5WebView(this);
        }

        AndroidBug5497Workaround.assistActivity(this);

        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MainActivity.this.loadingFinish = true;
                System.out.println("加载成功");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                System.out.println("加载失败1" + request.getUrl());
                if(MainActivity.this.loadingFinish){
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("加载失败2");
                // Only a failure of the main document opens the error dialog; failed sub-resources
                // are just logged.
                if (request.isForMainFrame()) loadingError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient implementation cancels the request, so a certificate
                // error stops that load; this override only adds a log line.
                super.onReceivedSslError(view, handler, error);
                System.out.println("加载失败3");

            }

        });
        mX5WebView.loadUrl(GAME_URL);
        // Page script reaches every method marked @JavascriptInterface in this activity through
        // the object named "android".
        mX5WebView.addJavascriptInterface(this, "android");

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        loginBtn = findViewById(R.id.loginBtn);
        // Hidden at start; SdkInit reveals it after an init or login failure or a cancel, offering
        // a manual retry.
        loginBtn.setVisibility(View.INVISIBLE);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a login round from an earlier tap is still waiting for its
                // outcome.
                if(sdkLoginNow){
                    return;
                }
                sdkLoginNow = true;
                // Each tap re-enters the staged chain, so the same button either retries init or
                // retries login.
                doInitSdk();
                System.out.println("init Click");

            }
        });
        HaoWanImp.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(final UserInfo userInfo1) {
                sdkLoginNow = false;
                System.out.println("userInfo " + userInfo1.uid);
                MainActivity.this.isLogin = true;
                loginBtn.setVisibility(View.INVISIBLE);
                JSONObject pData = new JSONObject();
                // The ad SDK is initialised only here, on a successful login, using the
                // application handle from GameApplication.
                FusionADSDKImp.getInstance().initOnApplication(GameApplication.app);
                try {
                    // Builds an object such as {"uid":…,"token":…,"username":…} that callJs
                    // inserts as a script literal, giving javascript:loginCallback({...}).
                    pData.put("uid", userInfo1.uid);
                    pData.put("token", userInfo1.getToken());
                    pData.put("username", userInfo1.getUserName());
                    MainActivity.this.userInfo = userInfo1;
                    System.out.println("getUserName1" + pData.toString());
                    // Discarded silently if the page has not yet reported onPageFinished.
                    callJs("loginCallback", pData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("登录失败");
                // Failure and cancel both clear the guard and show the button through SdkInit, so
                // the player can start again.
                MainActivity.this.sdkLoginNow = false;
                SdkInit();
            }

            @Override
            public void onLoginCancel() {
                sdkLoginNow = false;
                System.out.println("用户取消登录");
                SdkInit();
            }
        });

        HaoWanImp.getInstance().setLogoutListener(new ILogoutListener() {
            @Override
            public void onLogoutSuccess() {
                MainActivity.this.isLogin = false;
                MainActivity.this.userInfo = null;

                // Tells the page about the logout with the argument 1, then opens the SDK login
                // again straight away.
                callJs("loginOut", "1");

                HaoWanImp.getInstance().login(MainActivity.this);
            }

            @Override
            public void onLogoutFailed(String msg) {

            }
        });

        HaoWanImp.getInstance().setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {

                //complete exit
                System.exit(0);
                MainActivity.this.finish();
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }


    /**
     * On success it marks the SDK ready and, if the page has already asked, re-enters doInitSdk,
     * which now moves on to login. For example: page calls showLoginBtn, then init, then
     * onInitSuccess, then doInitSdk, then login, then onLoginSuccess, then loginCallback.
     */
    private void initHaoWanSdk() {
        HaoWanImp.getInstance().init(this, new IInitListener() {
            @Override
            public void onInitSuccess() {
                System.out.println("初始化成功！");
                System.out.println("isWebInit ！" + isWebInit);
                MainActivity.this.sdkInited = true;
                if(isWebInit){
                    doInitSdk();
                }
            }

            @Override
            public void onInitFailed(String msg) {
                System.out.println("初始化" + msg);
                // A failed init falls back to the visible button, so a tap retries init through
                // doInitSdk.
                SdkInit();
            }
        });
    }


    @JavascriptInterface
    public void showLoginBtn(){
        System.out.println("showLoginBtnshowLoginBtnshowLoginBtn" + sdkInited);
        System.out.println("showLoginBtnshowLoginBtnshowLoginBtn2" + isLogin);
        isWebInit = true;
        doInitSdk();

    }

    @JavascriptInterface
    public void SdkInit(){
        loginBtn.setVisibility(View.VISIBLE);
    }

    @JavascriptInterface
    public void showAd(){
        System.out.println("showAdshowAdshowAd");
        FusionADSDKImp.getInstance().loadRewardVideoAd(this, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                System.out.println("rewardVideo AdLoad");
                showAdVideo();
            }

            @Override
            public void onRewardVideoCached() {
                System.out.println("rewardVideo cached");
                showAdVideo();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                System.out.println("rewardVideo cached1");
                showAdVideo();
            }
        });

    }


    /**
     * Of all the playback events, only onRewardArrived acts. It calls the page with empty
     * arguments, giving javascript:awardVideoPlayed().
     */
    public void showAdVideo(){
        FusionADSDKImp.getInstance().showRewardVideoAd(this,new TTRewardVideoAd.RewardAdInteractionListener(){

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMessage) {
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardArrived(boolean verified, int type, Bundle extra) {
                System.out.println("rewared arrived");
                // With an empty argument string, callJs produces a call with no arguments.
                callJs("awardVideoPlayed", "");
            }
        });

    }



    /**
     * Both buttons end the process, and the dialog cannot be cancelled, so the player cannot
     * dismiss it and keep playing.
     */
    public void loadingError(){
        if(tips != null)return;
        tips = new AlertDialog.Builder(this)
                .setTitle("错误")
                .setMessage("网络错误加载失败，重新加载")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                System.exit(0);

                            }
                        }
                );
        tips.setCancelable(false);
        tips.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                System.exit(0);
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key it shows a confirm dialog whose positive button ends the process; the
        // negative button only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("退出");
            ad.setMessage("是否退出游戏?");

            ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);

                }
            });
            ad.setNegativeButton("取消", null);
            ad.show();

        }
        // Returns false for every key, reporting the event as not consumed.
        return false;
    }

    /**
     * Takes a complete javascript: URL. post queues the load on the view's thread, so bridge
     * methods running off that thread can call it too.
     */
    public void callJs(final String jsArgs) {
        if(!loadingFinish)return;
            mX5WebView.post(new Runnable() {
                @Override
                public void run() {
                    mX5WebView.loadUrl(jsArgs);
                }
            });
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>2  callllljs  " +jsArgs);
    }

    /**
     * The arguments are pasted in unquoted, so callers pass a script literal: fun "notchCallback"
     * with args "true" gives javascript:notchCallback(true).
     */
    public void callJs(String fun,String args){
        String url = "javascript:"+fun+"("+args+")";
        System.out.println(url);
        callJs(url);
    }

    @JavascriptInterface
    public  void jsCallAndroidArgs(String pArgs){

        try {
            // The input is parsed only to log its pp1 field. A parse failure is logged, and the
            // echo below still runs.
            JSONObject json = new JSONObject(pArgs);
            System.out.println(json.get("pp1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>> js call me "+pArgs);
        // Passes a ready-made javascript: URL to the one-argument callJs, echoing the raw input to
        // javacalljs.
        callJs("javascript:javacalljs("+pArgs+")");
    }

    /**
     * Moves the chain one stage per call. Without an initialised SDK it starts init and returns;
     * without a login it opens the SDK login; once logged in it hides the button and resends the
     * stored user data.
     */
    public void doInitSdk(){

        if(!sdkInited) {
            initHaoWanSdk();
            return ;
        }

        if (!isLogin) {
            HaoWanImp.getInstance().login(MainActivity.this);
            return;
        }else{
            loginBtn.setVisibility(View.INVISIBLE);
            final JSONObject pData = new JSONObject();
            try {
                // Relies on userInfo having been filled by onLoginSuccess before isLogin made this
                // branch reachable.
                pData.put("uid", userInfo.uid);
                pData.put("token", userInfo.getToken());
                pData.put("username", userInfo.getUserName());
                System.out.println("getUserName" + pData.toString());
                callJs("loginCallback", pData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

    }


    @JavascriptInterface
    public void JSCallExit(){
        System.out.println("JSCallExit...");
        System.exit(0);
    }


    @JavascriptInterface
    public void callRoleReport(String data){
        try {
            System.out.println("callRoleReport--->>>>" + data);
            final RoleInfo role = new RoleInfo();
            JSONObject jsonObject = new JSONObject(data);
            role.setServer_id(jsonObject.getString("srvid"));
            role.setServer_name(jsonObject.getString("entryname"));
            role.setRole_id(jsonObject.getString("actorID"));
            role.setRole_name(jsonObject.getString("rolename"));
            role.setRole_level(jsonObject.getString("level"));
            // createtime must be a number in the JSON: for example 1690000000 is read with getInt
            // and stored as the string "1690000000".
            role.setRole_createtime(String.valueOf(jsonObject.getInt("createtime")));
            role.setRole_leveltime(jsonObject.getString("leveltime"));
            role.setRole_gender(jsonObject.getString("sex"));
            role.setRole_vip(jsonObject.getString("vip"));
            role.setRole_balance(jsonObject.getString("balance"));
            role.setRole_fightvalue(jsonObject.getString("power"));
            role.setRole_profession(jsonObject.getString("profession"));
            role.setRole_partyname(jsonObject.getString("partyname"));
            int type = jsonObject.getInt("type");
            // type 1 reports a new role, 2 reports entering the game and 3 reports a level-up; any
            // other value sends nothing.
            switch (type){
                case 1:
                    HaoWanImp.getInstance().createNewRole(this, role);
                    break;
                case 2:
                    HaoWanImp.getInstance().enterGame(this, role);
                    break;
                case 3:
                    HaoWanImp.getInstance().roleLevelUp(this,role);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void payReport(String data){
        System.out.println(data);
        try {
            System.out.println("payReport--->>>>" + data);
            final RoleInfo role = new RoleInfo();
            JSONObject jsonObject = new JSONObject(data);
            role.setServer_id(jsonObject.getString("srvid"));
            role.setServer_name(jsonObject.getString("entryname"));
            role.setRole_id(jsonObject.getString("actorID"));
            role.setRole_name(jsonObject.getString("rolename"));
            role.setRole_level(jsonObject.getString("level"));
            role.setRole_gender(jsonObject.getString("sex"));
            role.setRole_vip(jsonObject.getString("vip"));
            role.setRole_balance(jsonObject.getString("balance"));
            role.setRole_fightvalue(jsonObject.getString("power"));
            role.setRole_profession(jsonObject.getString("profession"));
            role.setRole_partyname(jsonObject.getString("partyname"));
            final OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderId(jsonObject.getString("order"));
            // money is read with getInt and passed to the SDK as the price without conversion.
            orderInfo.setPrice(jsonObject.getInt("money"));
            orderInfo.setGoodsName(jsonObject.getString("itemName"));
            orderInfo.setExtraParams(jsonObject.getString("ext"));
            HaoWanImp.getInstance().pay(this, orderInfo, role);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }








    @Override
    protected void onDestroy() {
        // The web view is destroyed before the platform teardown, and the SDKs are told
        // afterwards.
        if (mX5WebView != null)
            mX5WebView.destroy();
        super.onDestroy();
        HaoWanImp.getInstance().onDestroy(this);
        FusionADSDKImp.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HaoWanImp.getInstance().onRestart(this);
        // A restart is forwarded to the ad SDK as its onStart.
        FusionADSDKImp.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HaoWanImp.getInstance().onPause(this);
        FusionADSDKImp.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HaoWanImp.getInstance().onResume(this);
        FusionADSDKImp.getInstance().onResume(this);
    }



    @Override
    protected void onStop() {
        super.onStop();
        HaoWanImp.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HaoWanImp.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HaoWanImp.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HaoWanImp.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HaoWanImp.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HaoWanImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling with the SDK exit flow; the exit listener ends the
        // process on success.
        HaoWanImp.getInstance().exitGame();
    }




    @JavascriptInterface
    public void checkNotch(){
        System.out.println("checkNotch ........");
        try {
            Context context = getApplicationContext();
            boolean hasNotch = MainActivity.hasNotchXiaoMi(this);
            if(!hasNotch){
                hasNotch = hasNotchInHuawei(context);
            }
            if(!hasNotch){
                hasNotch = hasNotchInOppo(context);
            }
            if(!hasNotch){
                hasNotch = hasNotchInVivo(context);
            }
            System.out.println("checkNotch ........2" + hasNotch);
            callJs("notchCallback", hasNotch + "");
        } catch (Exception e) {
            e.printStackTrace();
            callJs("notchCallback", "0");
        }
    }


    // 小米刘海屏判断
    private static boolean hasNotchXiaoMi(Activity activity) {
        // Calls the hidden SystemProperties.getInt through reflection with a default of 0. Only a
        // value of exactly 1 counts as a notch, and any reflection failure counts as none.
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // getInt is static, so the receiver passed to invoke is ignored.
            int result = (int) getInt.invoke(systemProperties, "ro.miui.notch", 0);
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    // oppo 刘海屏判断
    public static boolean hasNotchInOppo(Context context) {
        try {
            // A plain system feature query; a missing feature gives false without throwing.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    // vivo 刘海屏判断
    private static boolean hasNotchInVivo(Context context) {
        try {
            // A missing vendor class throws, and the catch turns that into false. The first
            // declared method whose name matches is called statically.
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            // look the method up by name among the declared ones, ignoring case
            Method[] methods = FtFeature.getDeclaredMethods();
            for (Method get : methods) {
                if (get.getName().equalsIgnoreCase("isFeatureSupport")) {
                    return (boolean) get.invoke(FtFeature, 0x00000020);
                }
            }
            // Reached when the class exists but has no matching method.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 华为刘海屏判断
    public static boolean hasNotchInHuawei(Context context) {
        // Stays false when the vendor class or method is missing, because the catch only logs.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
