package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for ActionEvents that occur when
 * resetting the group color image.
 * <p>
 */
class GaiaProjectPanelClosure6 implements ActionListener {
    /**
     * Reference to the panel associated with this ActionListener.
     */
    private final GaiaProjectPanel panel;

    /**
     * Constructs a GaiaProjectPanelClosure6 for the given panel.
     * @param panel the GaiaProjectPanel that this GaiaProjectPanelClosure6 is part of.
     */
    GaiaProjectPanelClosure6(GaiaProjectPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Invoked when the reset button is pressed.
     * Restores all color cells and groups to the
     * state found at the time when the GaiaProjectPanel
     * was first initalized.
     */
    public void actionPerformed(ActionEvent e) {
        panel.tableData.applyBackup();
        panel.panelIsDirty = true;

    }
}
