package com.example.mytu2.homeMoudle.TourMoudle;

import android.os.Bundle;

import com.example.mytu2.tools.TwoPageActivity;

/**
 * 一个景区的游记: 景区点评 (AllFeatureSpotsFrament) 与景点动态 (AllScenicSpotFragment) 两页, 两页从本页 intent 读 "aid"
 */
public class TourHisOpinonActivity extends TwoPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("游记", "景区点评", "景点动态", new AllFeatureSpotsFrament(), new AllScenicSpotFragment());
    }
}
