/*
 * Finds a resource id at run time from its resource type name and entry name, searched in the
 * app's own package.
 */
package com.example.cancleaccount.utils;

import android.content.Context;

/**
 * 按类型和名字查资源id
 */
public class MResource {

    /**
     * Android's getIdentifier returns 0 when no resource with that type and name exists.
     */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
