/*
 * Stand-in for the push SDK's JPushInterface, which no package registry serves.
 * It only logs each call, so that a run shows what the app asked of push.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /**
     * Each method only logs its own name, whereas the real SDK's init, resumePush and stopPush act
     * on the push service.
     */
    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush");
    }

    public static void stopPush(Context context) {
        Log.i(TAG, "stopPush");
    }
}
