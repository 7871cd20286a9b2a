/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for the GAIA plug-in
 * and the Image2000 stand-in: an image computed at once that keeps its properties.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class RenderedOp extends BufferedImage {
    private Hashtable properties = new Hashtable();

    public RenderedOp(ColorModel cm, WritableRaster raster) {
        super(cm, raster, cm.isAlphaPremultiplied(), null);
    }

    public Object getProperty(String name) {
        Object value = properties.get(name);
        return value == null ? Image.UndefinedProperty : value;
    }

    public String[] getPropertyNames() {
        return (String[]) properties.keySet().toArray(new String[0]);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
