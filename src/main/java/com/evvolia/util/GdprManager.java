package com.evvolia.util;

import android.app.Activity;

/**
 * Holds the running activity for code that has no other way to reach it. AppActivity sets it.
 */
public class GdprManager
{
    /**
     * Null until AppActivity.onCreate stores the new activity here.
     */
    public static Activity activity = null;
}
