/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * File > Open. A file whose ending has a registered opener goes to it; any other is read by
 * I2kImageReader into a new image window.
 */
package gov.nasa.gsfc.i2k.main;

import gov.nasa.gsfc.i2k.geo.I2kImageReader;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.image.MultiBandSupport;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.media.jai.RenderedOp;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OpenAction extends AbstractAction {
    private static OpenAction sInstance = new OpenAction();
    /** The openers by file ending, in lower case. */
    static Hashtable openers = new Hashtable();

    private OpenAction() {
        super("Open...");
    }

    public static OpenAction getInstance() {
        return sInstance;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser dlg = new JFileChooser(Config.getI2kRoot());
        dlg.setDialogTitle(getValue("frametitle") == null ? "Open" : "Open " + getValue("frametitle"));
        if (dlg.showOpenDialog(Image2000.MainFrame) != JFileChooser.APPROVE_OPTION)
            return;
        File file = dlg.getSelectedFile();
        String name = file.getName();
        OpenTemplate opener = (OpenTemplate) openers.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (opener != null) {
            opener.load(file, null);
            return;
        }
        try {
            RenderedOp img = I2kImageReader.readImage(file.getAbsolutePath());
            LayerImageFrame lif = MultiBandSupport.createLIF(name, img);
            lif.display();
            lif.addImage(img);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Image2000.MainFrame, file.getAbsolutePath() + "\n" + ex.getMessage(),
                    "Image Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
