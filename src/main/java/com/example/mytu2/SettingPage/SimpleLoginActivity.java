/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;

public class SimpleLoginActivity extends Activity {
}
