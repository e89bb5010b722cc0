package com.example.mytu2.data;

import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.WebserviceUtiler;
import java.util.concurrent.atomic.AtomicInteger;

/** What the data tests share: the app's web-service client for one statement, new tourists, unique numbers. */
final class Calls {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private Calls() {
    }

    /** A number no other test uses (phones, keys, ids); 8 digits. */
    static String unique() {
        return String.valueOf(10000000L + (System.currentTimeMillis() / 10 % 9000000L * 10 + NEXT.incrementAndGet() % 10) % 90000000L);
    }

    /** The app's client for one statement, as its callers make it. */
    static WebserviceUtiler call(String sql) {
        return new WebserviceUtiler(new String[] {sql});
    }

    /** A new tourist with this phone, as registration leaves it; answers the TID (RegisterPage's query). */
    static int tourist(String phone) throws Exception {
        TestServers.web().execute("INSERT INTO TouristRegistrateInfo (MobilePhone, HXPassword, TPAreaCode) VALUES (?, ?, '86')",
                phone, phone);
        return call("SELECT [TID] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='" + phone
                + "' and [HXPassword]!='null' and [HXPassword]!=''").GetTouristID(WebserviceUtiler.WEBDATABASE);
    }
}
