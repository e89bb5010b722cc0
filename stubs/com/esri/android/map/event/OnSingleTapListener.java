// Stand-in for com.esri.android.map.event.OnSingleTapListener of the ArcGIS runtime 10.x: a tap on
// the MapView, in screen pixels.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnSingleTapListener extends Serializable {

    void onSingleTap(float x, float y);
}
