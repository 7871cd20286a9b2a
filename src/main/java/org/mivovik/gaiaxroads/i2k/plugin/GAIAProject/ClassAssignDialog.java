/*
 * Shows a modal dialog that lets the user pick histogram classes and one group, and pushes each
 * pick into the table model. The constructor reads the histogram and current group vectors from
 * the GaiaProjectTableModel before createDialog builds the two lists from them, so both must be
 * available at construction. Each Assign click records the selections and turns them into an
 * Integer vector through getNewClassVector. That vector and the group name go to assignClasses and
 * then updateTable. The dialog stays open for further assignments until Done disposes it.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class ClassAssignDialog extends JDialog{  

	Vector histogramVector;
	Vector groupVector;
	String groupName;
	private Vector<Integer> newClassVector = new Vector<Integer> ();
	Object[] classStringArray;
	GaiaProjectTableModel tableData;

	public ClassAssignDialog(GaiaProjectTableModel tableData) {
		super(Image2000.MainFrame, "Assign Classes", true);
        this.tableData = tableData;
		histogramVector = tableData.getHistogramVector();
		groupVector = tableData.getCurrentGroups();
		createDialog();
	}

	public String getGroupName()
	{
		return groupName;
	}

	public Vector getNewClassVector()
	{
		// classStringArray is null only until the first Assign click. After that the vector is
		// cleared and refilled from the latest selection, so repeated calls give the same
		// contents. Each selected entry must be an Integer, or the cast fails.
		if (classStringArray != null) {
			newClassVector.clear();
			for (int i=0; i<classStringArray.length; i++) {
				newClassVector.add((Integer)classStringArray[i]);
			}
		} else {
			newClassVector = null;
		}

		return newClassVector;
	}

	private void createDialog()
	{
		 // use the cross-platform look and feel
	        try {
	            // The Swing look and feel is global, so this also applies to components created
	            // later elsewhere; a failure is only printed and the current look stays.
	            UIManager.setLookAndFeel(
					UIManager.getCrossPlatformLookAndFeelClassName());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

		JPanel buttonsPanel = new JPanel (new GridLayout(1,2));
		JButton assignButton = new JButton("Assign");
		JButton doneButton = new JButton("Done");
		buttonsPanel.add(assignButton);
		buttonsPanel.add(doneButton);

		JPanel classPanel = new JPanel();
		JList classesBox = new JList(histogramVector);		
		JScrollPane sp1 = new JScrollPane(classesBox);
		classesBox.setVisibleRowCount(10);
		classPanel.add(new JLabel("Classes"));		
		classPanel.add(sp1);

		JPanel groupPanel = new JPanel();
		JList groupBox= new JList(groupVector);
		JScrollPane sp2 = new JScrollPane(groupBox);
		groupBox.setVisibleRowCount(5);
		groupPanel.add(new JLabel("Groups"));
		groupPanel.add(sp2);

		assignButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					
				groupName = (String)groupBox.getSelectedValue();
				classStringArray = classesBox.getSelectedValues();
				// getNewClassVector is called twice here; each call rebuilds the vector from the
				// same selection.
				if (getNewClassVector() != null) {					
					tableData.updateTable(tableData.assignClasses(getNewClassVector(), groupName));
				}
					
			}
		});

		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    histogramVector = null;
			    groupVector = null;
				dispose();
			}
		});

		getContentPane().add(classPanel, BorderLayout.WEST);
		getContentPane().add(groupPanel, BorderLayout.EAST);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		pack();
		// Center the dialog on the frame
		setLocationRelativeTo(Image2000.MainFrame);
		setResizable(true);
	}

	public void displayDialog()
	{
		// On this modal dialog, setVisible blocks the caller until Done disposes it.
		setVisible(true);	
	}
   
}
