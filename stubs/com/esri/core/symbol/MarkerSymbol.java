// Stand-in for com.esri.core.symbol.MarkerSymbol of the ArcGIS runtime 10.x: a symbol for a point.
// Nothing is drawn, so its rotation angle and offset are taken and not kept.
package com.esri.core.symbol;

public abstract class MarkerSymbol implements Symbol {

    public void setAngle(float angle) {
    }

    public void setOffsetX(float offsetX) {
    }

    public void setOffsetY(float offsetY) {
    }
}
