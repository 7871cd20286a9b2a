/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for the GAIA plug-in:
 * the colour model that an operation's result is to have.
 */
package javax.media.jai;

import java.awt.image.ColorModel;

public class ImageLayout {
    ColorModel colorModel;

    public ImageLayout() {
    }

    /**
     * JAI's setter returns the layout; this one returns nothing.
     */
    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
    }
}
