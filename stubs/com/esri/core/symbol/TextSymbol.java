// Stand-in for com.esri.core.symbol.TextSymbol of the ArcGIS runtime 10.x: a text label at a point,
// with its size, colour and font family.
package com.esri.core.symbol;

public class TextSymbol extends MarkerSymbol {
    private final int size;
    private final String text;
    private final int color;
    private String fontFamily;

    public TextSymbol(int size, String text, int color) {
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamily() {
        return fontFamily;
    }
}
