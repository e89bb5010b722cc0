// Stand-in for com.esri.core.symbol.SimpleLineSymbol of the ArcGIS runtime 10.x: a solid or
// dashed line of a colour and width.
package com.esri.core.symbol;

public class SimpleLineSymbol extends LineSymbol {

    public enum STYLE {
        SOLID, DASH, DOT
    }

    private final STYLE style;

    public SimpleLineSymbol(int color, float width) {
        this(color, width, STYLE.SOLID);
    }

    public SimpleLineSymbol(int color, float width, STYLE style) {
        super(color, width);
        this.style = style;
    }

    public STYLE getStyle() {
        return style;
    }
}
