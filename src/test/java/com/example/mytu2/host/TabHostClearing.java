package com.example.mytu2.host;

import android.widget.TabHost;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's TabHost shadow keeps its own list of tab specs and has no clearAllTabs that clears it. */
@Implements(TabHost.class)
public class TabHostClearing extends ShadowTabHost {

    @Implementation
    protected void clearAllTabs() {
        ((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).clear();
        ReflectionHelpers.setField(this, "currentTab", -1);
    }
}
