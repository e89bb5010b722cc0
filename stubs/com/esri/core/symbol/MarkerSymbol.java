// Stand-in for com.esri.core.symbol.MarkerSymbol of the ArcGIS runtime 10.x: a symbol for a point,
// with a rotation angle in degrees and an offset in pixels.
package com.esri.core.symbol;

public abstract class MarkerSymbol implements Symbol {
    private float angle;
    private float offsetX;
    private float offsetY;

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
