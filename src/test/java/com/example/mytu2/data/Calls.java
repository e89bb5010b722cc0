package com.example.mytu2.data;

import com.example.mytu2.WebService.WebserviceUtiler;
import java.util.concurrent.atomic.AtomicInteger;

/** What the data tests share: the app's web-service client for one statement, unique numbers. */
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
}
