/*
 * A plain android.webkit.WebView whose two constructors both turn JavaScript on, so a view
 * inflated from layout XML behaves the same as one made in code.
 */
package com.taltetia.x5webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The game's WebView. The page talks to the app only through JavaScript, so JavaScript is on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
