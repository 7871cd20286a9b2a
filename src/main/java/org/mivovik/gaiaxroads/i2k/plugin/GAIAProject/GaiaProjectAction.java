package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * Creates and displays a new project panel
 */

public class GaiaProjectAction extends AbstractAction {
	/**
	 * A null histogram vector means no image is displayed, and the action then returns without
	 * showing anything.
	 */
	public void actionPerformed(ActionEvent e) {
		GaiaProjectPanel newClassTable = new GaiaProjectPanel();
		
		// test to see if an image is being displayed
		if (newClassTable.tableData.getHistogramVector() == null) {
			return; //silently fail
		}
		newClassTable.setToBeDisplayed(true);

		display(newClassTable);
	}
	
	/**
	 * display a GaiaProjectPanel if it is marked to be displayed
	 * @param panel the panel to display
	 */
	public void display(GaiaProjectPanel panel) {
		// Panels not marked for display are ignored.
		if (panel.isToBeDisplayed())
		{
			panel.display();
		}
	}
}
