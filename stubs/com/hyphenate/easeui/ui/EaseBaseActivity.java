// Stand-in for the EaseUI kit's EaseBaseActivity: a support FragmentActivity, so that EaseChatFragment
// can be added to it.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
