// Stand-in for com.esri.core.symbol.TextSymbol of the ArcGIS runtime 10.x: a text label at a point.
// Nothing is drawn, so its size, text, colour and font family are taken and not kept.
package com.esri.core.symbol;

public class TextSymbol extends MarkerSymbol {

    public TextSymbol(int size, String text, int color) {
    }

    public void setFontFamily(String fontFamily) {
    }
}
