package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for ActionEvents that occur when
 * the save button is pressed.
 * <p>
 */
class GaiaProjectPanelClosure9 implements ActionListener {
    /**
     * Reference to the panel associated with this ActionListener.
     */
    private final GaiaProjectPanel panel;

    /**
     * Constructs a GaiaProjectPanelClosure9 for the given panel.
     * @param panel the GaiaProjectPanel that this GaiaProjectPanelClosure9 is part of
     */
    GaiaProjectPanelClosure9(GaiaProjectPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the save button is pressed.
     * Saves the resultant color cell image and
     * group table vector.
     */
    public void actionPerformed(ActionEvent e) {
        panel.save();
        
    }
}
