/*
 * Resolves resource ids at run time from their names within the app's own package. The three
 * public lookups all go through getIdentifier and differ only in the resource type they ask for.
 */
package com.obvifen.base_lib;

import android.content.Context;

/**
 * Looks up the id of a resource of the app's package by its name.
 */
public class ResUtil {
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * Resources.getIdentifier answers 0 when the package has no resource of that name and type.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
