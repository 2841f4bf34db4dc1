/*
 * Common AppCompat base activity; it adds no behaviour of its own.
 */
package com.kunminx.puremusic.a_ui.a_base;

import androidx.appcompat.app.AppCompatActivity;

public class A_BaseActivity extends AppCompatActivity {
}
