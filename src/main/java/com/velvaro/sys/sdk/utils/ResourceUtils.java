/*
 * Looks up resource ids by name at run time, so the SDK's code can load layouts, views, images and
 * styles from whatever app package it is built into. Every getter passes its resource type to
 * getIdentifier, which searches the running app's own package.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;

/**
 * Resource ids by name, so the SDK's code needs no R class; 0 when there is no such resource.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getMipmapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
