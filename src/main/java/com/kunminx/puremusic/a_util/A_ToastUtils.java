/*
 * Shows a short toast through the application context, so callers need no context of their own.
 */
package com.kunminx.puremusic.a_util;

import android.widget.Toast;

import com.kunminx.puremusic.A_App;

public class A_ToastUtils {
    public static void show(String text) {
        Toast.makeText(A_App.getmContext(), text, Toast.LENGTH_SHORT).show();
    }
}
