/*
 * Supplies only the titles and the two fragments; everything else comes from TwoPageActivity's
 * showPages.
 */
package com.example.mytu2.SettingPage;

import android.os.Bundle;

import com.example.mytu2.tools.TwoPageActivity;

/**
 * 我的点评: 我对景区的点评 (FeatureSpotsFrament) 与我发布的景点动态 (ScenicSpotFragment) 两页
 */
public class MyAdviceActivity extends TwoPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("我的点评", "景区点评", "景点动态", new FeatureSpotsFrament(), new ScenicSpotFragment());
    }
}
