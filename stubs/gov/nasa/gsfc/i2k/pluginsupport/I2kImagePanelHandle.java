/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * a plug-in's handle on the image panels; the start makes one for all of them.
 */
package gov.nasa.gsfc.i2k.pluginsupport;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Child;

import javax.swing.JPanel;

public abstract class I2kImagePanelHandle {
    /** The current image window's current panel. */
    public JPanel getPanel() {
        return ((LayerImageFrame) Child.getCurrent()).getCurrentPanel();
    }
}
