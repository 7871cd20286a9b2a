/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * an image window: a stack of layers, the newest on top and current.
 */
package gov.nasa.gsfc.i2k.image;

import gov.nasa.gsfc.i2k.main.Child;

import java.awt.Dimension;
import java.awt.image.RenderedImage;

import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;

public class LayerImageFrame extends Child {
    private LayerImagePool pool = new LayerImagePool(this);
    private JLayeredPane stack = new JLayeredPane();

    LayerImageFrame(String name) {
        super(name, "image", "image");
        getContentPane().add(new JScrollPane(stack));
    }

    public LayerImagePool getLayerImages() {
        return pool;
    }

    public ImageCollectionModel getModel() {
        return pool;
    }

    /** The newest layer's panel. */
    public ImagePanel2K getCurrentPanel() {
        return pool.getLayerImage(pool.getCurrentIndex()).panel;
    }

    /** Adds the image as a new layer on top, which becomes the current one. */
    public void addImage(RenderedImage image) {
        LayerImage layer = new LayerImage(image);
        stack.add(new ImagePanel2K(layer), Integer.valueOf(pool.layers.size()));
        pool.layers.add(layer);
        Dimension size = stack.getPreferredSize();
        stack.setPreferredSize(new Dimension(Math.max(size.width, image.getWidth()),
                Math.max(size.height, image.getHeight())));
        pack();
    }
}
