/*
 * Swing action that, when fired, builds a new ISODATA dialog and shows it, ignoring the event.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * This action opens the ISODATA dialog.
 */

public class ISODATAAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
        // No dialog is kept between calls, so each invocation creates a new instance.
        ISODATADialog newIsodataDialog = new ISODATADialog();
        newIsodataDialog.setVisible(true);
    }
}
