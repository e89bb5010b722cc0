// Stand-in for com.esri.core.symbol.LineSymbol of the ArcGIS runtime 10.x: a symbol for lines,
// with a colour and a width in pixels.
package com.esri.core.symbol;

public abstract class LineSymbol implements Symbol {
    private final int color;
    private final float width;

    protected LineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
