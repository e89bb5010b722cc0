// Stand-in for com.baidu.mapapi.map.TextOptions of the Baidu map SDK: describes a Text; its text
// and position must be set.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (text == null || text.isEmpty() || position == null) {
            throw new IllegalArgumentException("a text needs a text and a position");
        }
        return new Text();
    }
}
