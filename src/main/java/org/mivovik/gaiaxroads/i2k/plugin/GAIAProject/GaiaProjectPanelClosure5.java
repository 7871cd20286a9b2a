package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

/**
 * Listens for ActionEvents that occur when
 * the close button is pressed.
 * <p>
 * 
 */
class GaiaProjectPanelClosure5 implements ActionListener {
    /**
     * Reference to the panel associated with this ActionListener.
     */
    private final GaiaProjectPanel panel;

    /**
     * Constructs a GaiaProjectPanelClosure5 for the given panel.
     * @param panel the GaiaProjectPanel that this GaiaProjectPanelClosure5 is part of
     */
    GaiaProjectPanelClosure5(GaiaProjectPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Invoked when the close button is pressed.
     * Closes this panel.
     */
    public void actionPerformed(ActionEvent e) {
        ((JInternalFrame) panel).dispose();
     }
}
