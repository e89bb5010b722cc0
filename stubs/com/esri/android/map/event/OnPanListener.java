// Stand-in for com.esri.android.map.event.OnPanListener of the ArcGIS runtime 10.x: told before
// and after the MapView moves with a dragging finger (from, to in screen pixels) and when the
// finger is lifted (from the drag's start to its end).
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnPanListener extends Serializable {

    void prePointerMove(float fromx, float fromy, float tox, float toy);

    void postPointerMove(float fromx, float fromy, float tox, float toy);

    void prePointerUp(float fromx, float fromy, float tox, float toy);

    void postPointerUp(float fromx, float fromy, float tox, float toy);
}
