package com.example.mytu2.host;

import android.widget.TabHost;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps a TabHost's tabs in its own shadow and has no clearAllTabs, so the real one fails
 * on the widget it never set up; MainTabActivity rebuilds its tabs in onResume with clearAllTabs.
 */
@Implements(TabHost.class)
public class TabHostClearing extends ShadowTabHost {

    @Implementation
    protected void clearAllTabs() {
        ((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).clear();
        ReflectionHelpers.setField(this, "currentTab", -1);
    }
}
