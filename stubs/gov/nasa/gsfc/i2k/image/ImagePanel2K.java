/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the panel that shows one layer. The layers below show through its transparent pixels.
 */
package gov.nasa.gsfc.i2k.image;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;

import javax.swing.JPanel;

public class ImagePanel2K extends JPanel {
    private LayerImage layer;
    private ImageProcessor processor = new ImageProcessor(this);
    IndexColorModel lut;

    ImagePanel2K(LayerImage layer) {
        this.layer = layer;
        layer.panel = this;
        setOpaque(false);
        setSize(layer.image.getWidth(), layer.image.getHeight());
        addMouseListener(Image2000.signature);
    }

    public ImageProcessor getProcessor() {
        return processor;
    }

    public LayerImage getLayerImage() {
        return layer;
    }

    public void setImage(RenderedImage image) {
        layer.image = image;
        repaint();
    }

    public float getZoom() {
        return 1;
    }

    protected void paintComponent(Graphics g) {
        RenderedImage shown = layer.image;
        if (lut != null && shown.getSampleModel().getNumBands() == 1)
            shown = new BufferedImage(lut, shown.copyData(null), false, null);
        ((Graphics2D) g).drawRenderedImage(shown, new AffineTransform());
    }
}
