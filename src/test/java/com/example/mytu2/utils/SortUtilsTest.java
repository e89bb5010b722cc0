package com.example.mytu2.utils;

import static org.junit.Assert.assertEquals;

import com.example.mytu2.tourguide.GuideInformationBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** T1: the guide list's sort options (FilterFragment1 sorts with SortUtils(1, 1) and SortUtils(2, 2)). */
public class SortUtilsTest {

    private static GuideInformationBean guide(String id, String price, String years) {
        GuideInformationBean b = new GuideInformationBean();
        b.setTID(id);
        b.setTGPrice(price);
        b.setTGServiceYears(years);
        return b;
    }

    private static String ids(List<GuideInformationBean> list) {
        StringBuilder s = new StringBuilder();
        for (GuideInformationBean b : list) s.append(b.getTID());
        return s.toString();
    }

    @Test
    public void priceAscendingAndYearsDescending() {
        List<GuideInformationBean> list = new ArrayList<>(Arrays.asList(
                guide("a", "300", "2"), guide("b", "99.5", "10"), guide("c", "150", "5")));
        Collections.sort(list, new SortUtils(1, 1));
        assertEquals("bca", ids(list));
        Collections.sort(list, new SortUtils(2, 2));
        assertEquals("bca", ids(list));
        list.add(guide("d", "100", "7"));
        Collections.sort(list, new SortUtils(2, 2));
        assertEquals("bdca", ids(list));
    }
}
