// Stand-in for com.esri.android.map.event.OnLongPressListener of the ArcGIS runtime 10.x: a long
// press on the MapView, in screen pixels.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnLongPressListener extends Serializable {

    boolean onLongPress(float x, float y);
}
