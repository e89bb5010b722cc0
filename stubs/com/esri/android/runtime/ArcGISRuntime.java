// Stand-in for com.esri.android.runtime.ArcGISRuntime of the ArcGIS runtime 10.x: the licence of
// the maker's runtime is not needed by this replacement, so setting a client id does nothing.
package com.esri.android.runtime;

public class ArcGISRuntime {

    public static void setClientId(String clientId) {
    }
}
