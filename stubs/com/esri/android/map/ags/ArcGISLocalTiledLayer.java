// Stand-in for com.esri.android.map.ags.ArcGISLocalTiledLayer of the ArcGIS runtime 10.x: the base
// map from a tile package (.tpk). It draws no tiles. The package is read as the zip it is: its
// conf.cdi gives the full extent, the <WKID> of conf.cdi or conf.xml the spatial reference and the
// <Scale>s of the levels in conf.xml the scale range. A file that is missing or not such a package
// gives no extent, and a map that starts from it fails to initialise.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArcGISLocalTiledLayer extends Layer {
    private final String path;
    private Envelope fullExtent;
    private SpatialReference spatialReference;
    private double minScale;
    private double maxScale;

    public ArcGISLocalTiledLayer(String path) {
        this.path = path;
        String cdi = null;
        String xml = null;
        try {
            ZipFile zip = new ZipFile(path);
            try {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName().toLowerCase();
                    if (name.endsWith("conf.cdi") && cdi == null) {
                        cdi = read(zip.getInputStream(entry));
                    } else if (name.endsWith("conf.xml") && xml == null) {
                        xml = read(zip.getInputStream(entry));
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException notAPackage) {
            return;
        }
        try {
            parse(cdi, xml);
        } catch (NumberFormatException badPackage) {
            fullExtent = null;
            spatialReference = null;
        }
    }

    private void parse(String cdi, String xml) {
        if (cdi != null) {
            double[] box = new double[4];
            String[] tags = {"XMin", "YMin", "XMax", "YMax"};
            for (int i = 0; i < 4; i++) {
                String v = first(cdi, tags[i]);
                box[i] = v == null ? Double.NaN : Double.parseDouble(v);
            }
            Envelope env = new Envelope(box[0], box[1], box[2], box[3]);
            fullExtent = env.isEmpty() ? null : env;
        }
        String wkid = cdi == null ? null : first(cdi, "WKID");
        if (wkid == null && xml != null) {
            wkid = first(xml, "WKID");
        }
        if (wkid != null) {
            spatialReference = SpatialReference.create(Integer.parseInt(wkid));
        }
        if (xml != null) {
            Matcher m = Pattern.compile("<Scale>\\s*([-+0-9.eE]+)\\s*</Scale>").matcher(xml);
            while (m.find()) {
                double scale = Double.parseDouble(m.group(1));
                minScale = Math.max(minScale, scale);
                maxScale = maxScale == 0 ? scale : Math.min(maxScale, scale);
            }
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    public Envelope getFullExtent() {
        return fullExtent == null ? null
                : new Envelope(fullExtent.getXMin(), fullExtent.getYMin(), fullExtent.getXMax(), fullExtent.getYMax());
    }

    @Override
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public double getMinScale() {
        return minScale;
    }

    @Override
    public double getMaxScale() {
        return maxScale;
    }

    private static String first(String text, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*([^<]*?)\\s*</" + tag + ">").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
