/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the wait cursor on the main window, from its making until finish().
 */
package gov.nasa.gsfc.i2k.util;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Cursor;

public class ShowWaitCursor {
    public ShowWaitCursor() {
        Image2000.MainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void finish() {
        Image2000.MainFrame.setCursor(Cursor.getDefaultCursor());
    }
}
