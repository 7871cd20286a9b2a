/*
 * Shows a modal dialog for creating or editing a group, with a multi-select class list, a name
 * field, a color swatch button, and OK and Done buttons. The one-argument constructor starts with
 * no name, no selection and a green default color. The four-argument one prefills name and color
 * and preselects the given list indices. OK copies name, selected classes and swatch color into
 * fields and clears done, while Done only sets done and leaves those fields as they were. After
 * displayDialog returns, the caller reads getDoneState, getGroupName, getGroupColor and
 * getNewClassVector.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.util.ColorSelector;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class EditAddDialog extends JDialog {
	
	private Vector classVector;	
	String groupName;
	boolean done;
	private Vector<Integer> newClassVector = new Vector<Integer> ();
	/**
	 * Default color when adding a group; the edit constructor replaces it.
	 */
	Color groupColor = new Color (0,200,0);
	Object[] classStringArray;
	/**
	 * Indices into classVector to preselect in the list; null means nothing is preselected.
	 */
	private int[] selectionIndex;	
	JTextField groupNameField;
	
	public EditAddDialog (Vector classVector) {
		super(Image2000.MainFrame, "Edit Group", true);
		this.classVector = classVector;
		createDialog();
	}
	
	public EditAddDialog (Vector classVector, Color groupColor, String groupName, int[] selectionIndex) {
		super(Image2000.MainFrame, "Edit Group", true);
		this.classVector = classVector;
		this.groupColor = groupColor;
		this.groupName = groupName;
		this.selectionIndex = selectionIndex;		
		createDialog();
	}	
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName (String groupName) {
		this.groupName = groupName;
		// groupNameField is created in createDialog, which both constructors run, so this works
		// right after construction.
		groupNameField.setText(groupName);
		groupNameField.setColumns(20);
	}	
	
	public Color getGroupColor() {
		return groupColor;
	}
	
	public boolean getDoneState() {
		return done;
	}
	
	public Vector getNewClassVector()
	{
		// Entries are appended, not replaced, so calling this twice after one OK doubles the list
		// unless resetNewClassVector runs in between. If OK was never clicked, the field is set to
		// null and null is returned.
		if (classStringArray != null) {
			for (int i=0; i<classStringArray.length; i++) {
				newClassVector.add((Integer)classStringArray[i]);
			}
		} else {
			newClassVector = null;
		}

		return newClassVector;
	}	
	
	public void resetNewClassVector() {
		newClassVector.clear();
	}
	
	private void createDialog() {
	
		// use the cross-platform look and feel
        try {
            UIManager.setLookAndFeel(
    			UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		JPanel editPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints ();
		editPanel.setLayout(gbl);
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,0,5,0);		
		// Grid bag placement puts the labels on row 0 and the class list at column 0 spanning rows
		// 1 to 5. The name field sits on row 1, the color panel on rows 2 and 3, and the buttons
		// on row 5.
		editPanel.add(new JLabel("Classes",SwingConstants.LEFT), gbc);
		
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,60,5,0);
		editPanel.add(new JLabel("Group Name",SwingConstants.LEFT), gbc);		
			
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 5;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,0,5,0);		
		JList classesBox = new JList(classVector);
		if (selectionIndex != null) {
			classesBox.setSelectedIndices(selectionIndex);
		}		
		JScrollPane sp = new JScrollPane(classesBox);
		classesBox.setVisibleRowCount(10);		
		editPanel.add(sp, gbc);
		
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,0,5,0);
		groupNameField = new JTextField(groupName, 20);
		editPanel.add(groupNameField, gbc);
		
		JPanel colorPanel = new JPanel (new GridLayout(2,1));
		colorPanel.add(new JLabel("Group Color"));
		JButton groupColorButton = new JButton("");
		groupColorButton.setBackground(groupColor);
		colorPanel.add(groupColorButton);
		
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(25,75,0,5);
		editPanel.add(colorPanel, gbc);
		
		JPanel buttonsPanel = new JPanel (new GridLayout(1,3));
		JButton okButton = new JButton ("OK");
		JButton doneButton = new JButton ("Done");		
		buttonsPanel.add(okButton);
		buttonsPanel.add(doneButton);
		
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(50,0,5,0);
		editPanel.add(buttonsPanel, gbc);
				
		groupColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ColorSelector colorDialog = new ColorSelector();
				// If the returned color is null, the swatch keeps its color. The chosen color
				// lives only in the button background until OK reads it back into groupColor.
				Color c = colorDialog.getColor();
				if (c != null) {
					groupColorButton.setBackground(c);
				}
			}
		});
		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				groupName = groupNameField.getText();
				classStringArray = classesBox.getSelectedValues();
				groupColor = groupColorButton.getBackground();
				// False tells the caller a group was submitted; Done sets it true instead and
				// skips reading the fields.
				done = false;
				dispose();
			}
		});

		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				done = true;
				dispose();
			}
		});		
		
		getContentPane().add(editPanel);
		pack();
		// Center the dialog on the frame
		setLocationRelativeTo(Image2000.MainFrame);
		setResizable(true);		
	}
	
	public void displayDialog() {
		// setVisible blocks on this modal dialog until OK or Done disposes it.
		setVisible(true);
	}
   
}
