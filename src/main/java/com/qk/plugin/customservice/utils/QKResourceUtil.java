/*
 * Each getter looks a name up in the context's own package under a fixed resource type.
 * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0 rather
 * than an exception.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host package, so the plug-in needs no generated R class.
 */
public class QKResourceUtil {

    private static int getId(Context context, String name, String type) {
        // Example: getDrawableId(context, "qk_cs_float_menu") finds drawable/qk_cs_float_menu in
        // the host package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }
}
