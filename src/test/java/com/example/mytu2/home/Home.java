package com.example.mytu2.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.TestSteps;
import com.example.mytu2.homeMoudle.TourMoudle.TourHisOpinonActivity;

/** Shared steps of the home-area tests: rows of the web service, the app's threads, the logged-in user. */
final class Home extends TestSteps {
    private Home() {
    }

    /** A Chinese scenic area of a city, as the area lists read it (V_ScenicAreasAll). */
    static void area(String aid, String name, String city, int recommend, int resources) throws Exception {
        TestServers.web().execute("INSERT INTO ScenicAreas (AID, ANAME, ASIMPLEREMARK, APIC, ALNG, ALAT, Recommend, AreaSort,"
                + " IsResources, isShowElv, PlayDistance, IsFreeAudition, AREACODE, AINTRODUCTION, ALanguage, ANation,"
                + " IsSpeekRestaurant) VALUES (?, ?, '简介', '', 117.2, 39.1, ?, 1, ?, 0, 50, 1, ?, '介绍', 'Chinese', 'China', 0)",
                aid, name, recommend, resources, city);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays a list out (RecyclerView rows exist only after a layout pass). */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A list of one of the travel notes' tabs (the area's reviews or its spot posts). */
    static ListView view(TourHisOpinonActivity host, Class<? extends Fragment> type, int id) {
        layout(host.findViewById(R.id.tabs_pager));
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
