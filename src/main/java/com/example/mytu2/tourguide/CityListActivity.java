package com.example.mytu2.tourguide;

/**
 * 城市选择: 与 DestinationActivity 相同的热门城市选择, 以 extra "resultCode" 给出的结果码返回 "city"
 */
public class CityListActivity extends DestinationActivity {
}
