// Stand-in for com.esri.core.symbol.PictureMarkerSymbol of the ArcGIS runtime 10.x: a point drawn
// as the given picture; its size is the picture's own.
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends MarkerSymbol {
    private final Drawable drawable;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public float getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    public float getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }
}
