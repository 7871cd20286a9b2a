/*
 * Holds one group's cell color, name and assigned class vector, set once by the package-private
 * constructor and exposed only through getters.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.Color;
import java.util.Vector;

public class ClassData {
	
	ClassData(Color cellColor, String groupName, Vector assignedClasses) {
		fCellColor = cellColor;
		fGroupName = groupName;
		fAssignedClasses = assignedClasses;
	}
	
	public Color getCellColor() {
		return fCellColor;
	}
	
	public String getGroupName() {
		return fGroupName;
	}
	
	public Vector getAssignedClasses() {
		return fAssignedClasses;
	}
	
	private Color fCellColor;
	private String fGroupName;
	/**
	 * The constructor replaces this initial empty vector with the caller's vector, stored by
	 * reference.
	 */
	private Vector fAssignedClasses = new Vector();
}
