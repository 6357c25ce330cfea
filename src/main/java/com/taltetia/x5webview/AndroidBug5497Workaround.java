/*
 * Adds a global-layout listener to the first child of the content frame. On each layout pass it
 * reads the window's visible frame; when its bottom differs from the height last applied, it sets
 * the child's layout height to that bottom and requests layout.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In a full-screen activity the content does not shrink when the soft keyboard opens: this
 * watches the content's layout and resizes it to the visible part of the window.
 */
public class AndroidBug5497Workaround {

    /**
     * Call after setContentView, because the constructor reads child 0 of the content frame; the
     * listener it adds keeps the instance reachable.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height; while the height stays the
     * same, the requestLayout it triggers does not loop.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Full screen: the content starts at the window's top, so the visible part ends at r.bottom.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
