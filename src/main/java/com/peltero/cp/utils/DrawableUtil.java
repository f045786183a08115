/*
 * Turns a drawable resource name into its id in the app's own package, for code that picks images
 * by name.
 */
package com.peltero.cp.utils;

import android.content.Context;

/**
 * Drawable ids by name.
 */
public class DrawableUtil {

    /**
     * 0 when the name is empty or no drawable has it.
     */
    public static int getPathImage(Context context, String name) {
        if (context == null || StringUtil.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
