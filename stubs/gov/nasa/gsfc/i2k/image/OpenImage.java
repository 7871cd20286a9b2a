/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * adds an image file as a layer of an open image window.
 */
package gov.nasa.gsfc.i2k.image;

import gov.nasa.gsfc.i2k.geo.I2kImageReader;
import gov.nasa.gsfc.i2k.main.Config;
import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OpenImage {
    /** Asks for a file and adds it on top of the pool's window; the new layer, or null when cancelled. */
    public static LayerImage addImageLayer(LayerImagePool pool, ActionEvent e, String title) {
        JFileChooser dlg = new JFileChooser(Config.getI2kRoot());
        dlg.setDialogTitle("Open " + title);
        if (dlg.showOpenDialog(Image2000.MainFrame) != JFileChooser.APPROVE_OPTION)
            return null;
        File file = dlg.getSelectedFile();
        try {
            pool.frame.addImage(I2kImageReader.readImage(file.getAbsolutePath()));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Image2000.MainFrame, file.getAbsolutePath() + "\n" + ex.getMessage(),
                    "Image Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return pool.getLayerImage(pool.getCurrentIndex());
    }
}
