// Stand-in for com.esri.core.symbol.Symbol of the ArcGIS runtime 10.x: what a Graphic is drawn with.
package com.esri.core.symbol;

public interface Symbol {
}
