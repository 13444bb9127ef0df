/*
 * Test helpers that find views by their resource name through ResourceUtils.getId, so tests reach
 * the same views the SDK looks up at runtime rather than compiled R ids.
 */
package com.velvaro.sys.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velvaro.sys.sdk.utils.ResourceUtils;

/** For tests: views by resource name, as the SDK finds them. */
public final class Views {
    public static View view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getId(a, id));
    }

    public static View view(Dialog d, String id) {
        return d.findViewById(ResourceUtils.getId(d.getContext(), id));
    }

    /**
     * The cast throws ClassCastException if the named view is not a TextView.
     */
    public static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }
}
