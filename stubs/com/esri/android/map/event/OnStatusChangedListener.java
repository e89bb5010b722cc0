// Stand-in for com.esri.android.map.event.OnStatusChangedListener of the ArcGIS runtime 10.x:
// told by MapView when the map has been set up from its first layer, or could not be.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnStatusChangedListener extends Serializable {

    enum STATUS {
        INITIALIZED, INITIALIZATION_FAILED
    }

    void onStatusChanged(Object source, STATUS status);
}
