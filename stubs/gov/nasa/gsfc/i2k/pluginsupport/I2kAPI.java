/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * what a plug-in may ask of the host.
 */
package gov.nasa.gsfc.i2k.pluginsupport;

import gov.nasa.gsfc.i2k.image.ImageCollectionModel;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Image2000;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class I2kAPI {
    public static JFrame getI2kMainFrame() {
        return Image2000.MainFrame;
    }

    /** The current image window's layers, or null when the current window is not an image window. */
    public static ImageCollectionModel getCurrentImageCollection() {
        JInternalFrame frm = Child.getCurrent();
        return frm instanceof LayerImageFrame ? ((LayerImageFrame) frm).getLayerImages() : null;
    }
}
