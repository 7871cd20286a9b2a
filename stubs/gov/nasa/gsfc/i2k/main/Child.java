/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * a window on the desktop. Closing it, from its title bar or by dispose(), goes through
 * internalFrameClosing, which a subclass may extend.
 */
package gov.nasa.gsfc.i2k.main;

import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class Child extends JInternalFrame implements InternalFrameListener {
    public Child(String title, String name, String helpId) {
        super(title, true, true, true, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(this);
    }

    /** The desktop's selected window. */
    public static JInternalFrame getCurrent() {
        return Image2000.desktop.getSelectedFrame();
    }

    /** Puts the window on the desktop, shown and selected. */
    public void display() {
        isClosed = false;
        pack();
        Image2000.desktop.add(this);
        setVisible(true);
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }
    }

    public void dispose() {
        internalFrameClosing(new InternalFrameEvent(this, InternalFrameEvent.INTERNAL_FRAME_CLOSING));
    }

    public void internalFrameClosing(InternalFrameEvent e) {
        super.dispose();
    }

    public void internalFrameOpened(InternalFrameEvent e) {
    }

    public void internalFrameClosed(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    /** The stand-in keeps no document file or changed state. */
    public void setDocFile(File file) {
    }

    public void setDocDirty(boolean dirty) {
    }
}
