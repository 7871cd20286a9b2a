/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * one layer of an image window: its image, shown by its panel.
 */
package gov.nasa.gsfc.i2k.image;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public class LayerImage {
    RenderedImage image;
    ImagePanel2K panel;

    LayerImage(RenderedImage image) {
        this.image = image;
    }

    public void setVisible(boolean visible) {
        panel.setVisible(visible);
    }

    /** The samples at (x, y): "7" for one band, "10, 20, 30" for three. */
    public String getRawPixelValueString(int x, int y) {
        Raster data = image.getData(new Rectangle(x, y, 1, 1));
        String s = "";
        for (int b = 0; b < data.getNumBands(); b++)
            s += (b == 0 ? "" : ", ") + data.getSample(x, y, b);
        return s;
    }
}
