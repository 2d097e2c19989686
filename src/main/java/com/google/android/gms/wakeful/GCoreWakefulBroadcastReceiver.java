/*
 * Abstract base on the support library's wakeful broadcast receiver that holds only a static tag
 * string.
 */
package com.google.android.gms.wakeful;

import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class GCoreWakefulBroadcastReceiver extends WakefulBroadcastReceiver
{
    private static String tag;

    static
    {
        tag = "GCoreWakefulBroadcastReceiver";
    }
}
