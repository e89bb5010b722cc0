// Stand-in for Google Play services' App Indexing API: reporting that a page was viewed does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {

    public static final Object API = new Object();
    public static final IndexApi AppIndexApi = new IndexApi();

    public static class IndexApi {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
