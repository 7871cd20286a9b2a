/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the layers of an image window, bottom first.
 */
package gov.nasa.gsfc.i2k.image;

import java.awt.image.RenderedImage;
import java.util.Vector;

public class LayerImagePool implements ImageCollectionModel {
    LayerImageFrame frame;
    Vector layers = new Vector();

    LayerImagePool(LayerImageFrame frame) {
        this.frame = frame;
    }

    public int getImageCollectionSize() {
        return layers.size();
    }

    /** The layers' images, bottom first. */
    public Vector getImageVector() {
        Vector images = new Vector();
        for (int i = 0; i < layers.size(); i++)
            images.add(getLayerImage(i).image);
        return images;
    }

    public LayerImage getLayerImage(int index) {
        return (LayerImage) layers.get(index);
    }

    public RenderedImage getCurrentImage() {
        return getLayerImage(getCurrentIndex()).image;
    }

    public int getCurrentIndex() {
        return layers.size() - 1;
    }
}
