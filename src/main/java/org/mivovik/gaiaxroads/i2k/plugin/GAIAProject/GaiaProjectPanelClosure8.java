package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for ActionEvents that occur when
 * the blink button is pressed.
 * <p>
 */
class GaiaProjectPanelClosure8 implements ActionListener {
    /**
     * Reference to the panel associated with this ActionListener.
     */
    private final GaiaProjectPanel panel;

    /**
     * Constructs a new GaiaProjectPanelClosure8 for the given panel
     * @param panel the GaiaProjectPanel that this GaiaProjectPanelClosure8 is a part of
     */
    GaiaProjectPanelClosure8(GaiaProjectPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the blink button is pressed.
     * Creates and opens a new BlinkDialog. Images,
     * overlays, and/or both images and overlays are
     * brought to the front.
     */
    public void actionPerformed(ActionEvent e) {

        //creates and displays blink dialog
        BlinkDialog blinkDialog = new BlinkDialog(panel.tableData);
        blinkDialog.setVisible(true);
        
        //makes selected images/overlays visible
        if (panel.displayImageRB.isSelected()) {
            panel.tableData.displayRGB();
            panel.tableData.hideOverlay();
        }
        if (panel.displayProjectRB.isSelected()) {
            panel.tableData.displayClassified();  
            panel.tableData.showOverlay();
        }
        if (panel.displayBothRB.isSelected()) {
            panel.tableData.displayRGB();        
            panel.tableData.showOverlay();  
        }
    }
}
