package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Listens for ActionEvents that occur when
 * editing a combination already existing in the panel.
 * <p>
 */
class GaiaProjectPanelClosure7 implements ActionListener {
    /**
     * Reference to the panel associated with this ActionListener.
     */
    private final GaiaProjectPanel panel;

    /**
     * Constructs a GaiaProjectPanelClosure7 for the given panel.
     * @param panel the GaiaProjectPanel that this GaiaProjectPanelClosure7 is part of
     */
    GaiaProjectPanelClosure7(GaiaProjectPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Invoked when the edit button is pressed.
     * Opens the EditAddDialog box with the currently selected
     * row values. Updates the panel with the done edits.
     */
    public void actionPerformed(ActionEvent e) {
        int[] selectedRows = panel.classNameTable.getSelectedRows();
        if (selectedRows.length > 0) {
            ImageIcon ii = (ImageIcon) panel.classNameTable.getValueAt(selectedRows[0], 0);
            BufferedImage bi = (BufferedImage) ii.getImage();
            int red = bi.getColorModel().getRed(0); 
            int green = bi.getColorModel().getGreen(0);
            int blue = bi.getColorModel().getBlue(0);
            Color groupColor = new Color(red, green, blue);
            String gn = (String) panel.classNameTable.getValueAt(selectedRows[0], 1);
            String classesString = (String) panel.classNameTable.getValueAt(selectedRows[0], 2);
            Vector selectedClasses = panel.tableData.stringToVector(classesString);
            Vector allClasses = panel.tableData.getHistogramVector();
            
            int[] selectionIndex = new int[selectedClasses.size()];
            for (int i = 0; i < selectedClasses.size(); i++) {
                int value = ((Integer) selectedClasses.get(i)).intValue();
                boolean notFound = true;
                for (int counter = 0; notFound && counter < allClasses.size(); counter++) {
                    int allClassesValue = ((Integer) allClasses.get(counter)).intValue();
                    if (value == allClassesValue) {
                        notFound = false;
                        selectionIndex[i] = counter;
                    }
                }
            }
            
            EditAddDialog dialog = new EditAddDialog(panel.tableData.getHistogramVector(), groupColor, gn, selectionIndex);
      
            dialog.setVisible(true);
            //get the new classes selected in the dialog box and
            //add them to the current classNameTable
            Vector newClasses = dialog.getNewClassVector();
            Color newColor = dialog.getGroupColor();
            String groupName = dialog.getGroupName();
            
            if (newClasses != null) {
                ClassData rowData = new ClassData(newColor, groupName, newClasses);
                panel.tableData.deleteRows(new int[] { selectedRows[0] });
                panel.tableData.addRow(rowData);
                Vector currentVector = panel.tableData.assignClasses(newClasses, rowData.getGroupName());
                panel.tableData.updateTable(currentVector);
            }
            panel.adjustColumns();
        }
        panel.panelIsDirty = true;
    }
}
