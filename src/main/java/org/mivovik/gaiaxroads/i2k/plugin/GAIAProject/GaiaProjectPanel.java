/*
 * Manages a table of groups, each a colour, a group name and a list of class numbers, for a
 * classified image inside an internal frame. The constructor creates a GaiaProjectTableModel and
 * builds the Swing interface on top of it. Button listeners change the model and then call
 * adjustColumns so the columns fit the new contents. save and load write and parse the same fixed
 * plain-text layout, line by line. Edits set panelIsDirty; a completed save or load clears it, and
 * internalFrameClosing offers to save while it is still set.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Config;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.main.PrintPreview;
import gov.nasa.gsfc.i2k.util.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * <code>GaiaProjectPanel</code> a panel to manage class groups for classified 
 *  images  
*/

public class GaiaProjectPanel extends Child {
  /**
   * Model behind classNameTable; the button listeners, save, load and the display radio buttons
   * all work through it.
   */
  GaiaProjectTableModel tableData;

  // Panel elements
  String image = "image x, y";
  String classes = "classes x, y";
  JTextField imageXYField = new JTextField(image);
  JTextField classesXYField = new JTextField(classes);
  JRadioButton displayProjectRB = new JRadioButton("Project");
  JRadioButton displayImageRB = new JRadioButton("Image");
  JRadioButton displayBothRB = new JRadioButton("Image and project");
  ButtonGroup displayGroup = new ButtonGroup();

  // Global variables
  Vector groupVector = null;

  // Column elements
  private List fColumns = new ArrayList();
  /**
   * Scroll pane around classNameTable; its viewport listener keeps newly added rows in view.
   */
  private JScrollPane fScrollPane;
  /**
   * Viewport height seen by the last change event, used to tell when the table has grown.
   */
  int fViewSize = 0;

  // Table elements
  JTable classNameTable = null;

  // Panel common objects
  boolean sIsToBeDisplayed = false;
  /**
   * Frame size restored by display; internalFrameClosing overwrites it with the size at close, so
   * a reopened panel keeps the user's size.
   */
  private Dimension sSize = new Dimension(475, 200);
  private Point sLocation = null;
  boolean panelIsDirty = false;
  /**
   * Static, so every instance shares it; the save and load dialogs start here, and both reset it
   * to the folder of the file the user picked.
   */
  private static File sRecentDirectory = new File(Config.getI2kRoot() +
                                                  File.separator + "images");
  /** Creates the class grouping panel */
  public GaiaProjectPanel() {

    super("Class grouping", "className", "className");

    // Without a histogram vector there are no classes to group, so the constructor returns before
    // any interface is built and classNameTable stays null.
    tableData = new GaiaProjectTableModel();
    if (tableData.getHistogramVector() == null) return;
    getContentPane().setLayout(new BorderLayout());
    buildGUI();
    this.validate();
  }

  /**
   * Sets the 'To Be Displayed?' state for this panel.
   * @param displayed <code>boolean</code> the new 'To Be Displayed?' state
   */
  public void setToBeDisplayed(boolean displayed) { sIsToBeDisplayed = displayed; }
  /** save()saves the current project  */
  public void save() {
    BufferedWriter writer = null;

    // Writes a header line "This project has N groups" and a blank line. Each group then takes
    // four lines and a blank line: its name, its class numbers, a colour title and the colour
    // values. load reads this layout back line by line, so both methods must change together.
    try {
      JFileChooser dlg = new JFileChooser(sRecentDirectory);
      int result = dlg.showSaveDialog(Image2000.MainFrame);
      File file = dlg.getSelectedFile();

      // Check to see if the file exists
      if ((result == JFileChooser.APPROVE_OPTION) && (file != null) && file.exists()) {
        int code = JOptionPane.showConfirmDialog(getContentPane(),
            "File already exists\nDo you wish to overwrite?",
            "File Overwrite Warning",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (code != JOptionPane.YES_OPTION) return;
      }

      if ((result != JFileChooser.APPROVE_OPTION) || (file == null)) {
        // stop here, if there were problems or if the
        // dialog was canceled
        return;
      }

      sRecentDirectory = file.getParentFile();

      writer = new BufferedWriter(new FileWriter(file));

      writer.write("This project has " + tableData.getRowCount() + " groups");
      writer.newLine();
      writer.newLine();

      // Group description
      int row;
      for (row = 0; row < tableData.getRowCount(); row++) {
        // Column 2 holds the classes as a string; it is converted to Integers so each class can be
        // written followed by a single space.
        Vector classes = tableData.stringToVector((String) tableData.getValueAt(row,2));
        writer.write((String) tableData.getValueAt(row,1));
        writer.write(" has the following classes:");
        writer.newLine();
        for (int i=0; i < classes.size(); i++ ) {
          writer.write(((Integer) classes.get(i)).toString() + " ");
        }
        writer.newLine();
        writer.write("With the following color composition: ");
        writer.newLine();
        // Each RGB part is taken from the colour of the icon in column 0, giving a line such as
        // "Red: 12  Green: 34  Blue: 56".
        writer.write ("Red: " +
        new Integer(tableData.getColorFromIcon((ImageIcon) tableData.getValueAt(row,0)).getRed()).toString() + " ");
        writer.write (" Green: " +
        new Integer(tableData.getColorFromIcon((ImageIcon) tableData.getValueAt(row,0)).getGreen()).toString() + " ");
        writer.write (" Blue: " +
        new Integer(tableData.getColorFromIcon((ImageIcon) tableData.getValueAt(row,0)).getBlue()).toString());
        writer.newLine();
        writer.newLine();
      }
      writer.flush();
      writer.close();
      // Reached only when every row has been written; any exception skips this, so the panel stays
      // marked as unsaved.
      panelIsDirty = false;
    }
    catch (Exception ex) {
      // Any failure, including an unwritable file, is only logged; the finally block still closes
      // the writer.
      Log.out.println(ex.getMessage());
    }
    finally {
      try { if (writer != null) writer.close(); } catch (IOException ioe) {}
    }
  }
  /**<code>load()</code> displays a dialog to select a project  */
  public void load() {

    // Parsed groups collect here and replace the table only after the whole file has been read.
    Vector tableVector = new Vector();
    int groupIndex = 0;
    int redIndex = 0; int greenIndex = 0; int blueIndex = 0;
    int red = 0; int green = 0; int blue = 0;
    int numberOfRows = 0;
    BufferedReader reader = null;
    try {
      JFileChooser dlg = new JFileChooser(sRecentDirectory);
      int result = dlg.showOpenDialog(Image2000.MainFrame);
      File file = dlg.getSelectedFile();

      if ((result != JFileChooser.APPROVE_OPTION) || (file == null)) {
        // stop here, if there were problems or if the
        // dialog was canceled
        return;
      }

      sRecentDirectory = file.getParentFile();

      reader = new BufferedReader(new FileReader(file));
      String line = reader.readLine();

      // The count sits between index 16 and the space before "groups". For "This project has 3
      // groups", indexOf("groups") is 19, so substring(16, 18) gives " 3", which trims to 3.
      numberOfRows = (new Integer(
      		line.substring(16,line.indexOf("groups") - 1).trim())).intValue();

      for (int i=0; i < numberOfRows; i++) {
        // This skips the blank line after the header on the first pass and the blank line after
        // the previous group on later passes.
        line = reader.readLine(); // Skip blank line
        line = reader.readLine(); // Read group name
        groupIndex = line.indexOf("has the following");
        // The name is everything before the space that precedes "has the following".
        String groupName = line.substring(0,groupIndex - 1).trim();
        line = reader.readLine(); // Read class numbers
        // The class line that save wrote is turned back into a Vector by the same model helper
        // that save used.
        Vector classesVector = tableData.stringToVector(line);
        line = reader.readLine(); // Skip color composition title
        line = reader.readLine(); // Read color values
        redIndex = line.indexOf("Red:");
        greenIndex = line.indexOf("Green:");
        blueIndex = line.indexOf("Blue:");
        // Each number lies between its label and the next label. In "Red: 12  Green: 34  Blue:
        // 56", Green is at 9 and Blue at 20, so red is substring(4, 8) = " 12 ", green is
        // substring(15, 19) = " 34 ", and blue is substring(25) = " 56", each trimmed.
        red = (new Integer(line.substring(redIndex + 4, greenIndex - 1).trim())).intValue();
        green = (new Integer(line.substring(greenIndex + 6, blueIndex - 1).trim())).intValue();
        blue = (new Integer(line.substring(blueIndex + 5).trim())).intValue();
        Color groupColor = new Color (red, green, blue);
        ClassData currentRow = new ClassData(groupColor,groupName,classesVector);
        tableVector.add(currentRow);
      }
      reader.close();

    } catch (FileNotFoundException fnfe) {
        System.err.println("Exception: " + fnfe.toString());
        return;
    } catch (IOException ioe) {
        System.err.println("Exception: " + ioe.toString());
        return;
    } finally {
      try { if (reader != null) reader.close(); } catch (IOException ioe) {}
    }

    tableData.updateTable(tableVector);
    panelIsDirty = false;
  }
  /**
   * Returns the 'To Be Displayed?' state for this panel.
   * @return <code>boolean</code> the 'To Be Displayed?' state
   */
  public boolean isToBeDisplayed() { return sIsToBeDisplayed; }

  private void buildGUI() {
    // Ten buttons fill the 5 by 2 grid.
    JPanel buttonPanel = new JPanel(new GridLayout(5, 2));
    JPanel selectionPanel = new JPanel(new GridLayout(1, 3));
    JPanel mainPanel = new JPanel();

  	// Buttons!
    JButton assignButton = new JButton("Assign");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton addButton = new JButton("Add");
    JButton cancelButton = new JButton("Cancel");
    JButton resetButton = new JButton("Reset");
    JButton blinkButton = new JButton("Blink");
    JButton saveButton = new JButton("Save");
    JButton loadButton = new JButton("Load");
    JButton closeButton = new JButton("Close");

    // Radio buttons
    displayGroup.add(displayProjectRB);
    displayGroup.add(displayImageRB);
    displayGroup.add(displayBothRB);
    displayProjectRB.setSelected(true);

    // Use the cross-platform look and feel
    try {
      // If the cross-platform look and feel cannot be set, the trace is printed and building
      // carries on.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // With no selection the prompt names the last row, for example "Row #4" in a four-row
        // table. One selected row is shown by its 1-based number.
        if (tableData.getRowCount() > 0) {
          String msgStr = "Are you sure you want to delete ";
          int[] selectedRows = classNameTable.getSelectedRows();
          if (selectedRows.length == 0) {
            msgStr += "Row #" + String.valueOf(tableData.getRowCount());
          } else if (selectedRows.length == 1) {
            msgStr += "Row #" + (selectedRows[0] + 1);
          } else {
          	msgStr += "the selected rows";
          }
          int result = JOptionPane.showConfirmDialog(
              Image2000.MainFrame, msgStr, "WARNING",
              JOptionPane.YES_NO_OPTION);

          if (result  == JOptionPane.YES_OPTION) {
            tableData.deleteRows(selectedRows);
          }
          // Columns are refitted and the panel is marked dirty even when the user answers No.
          adjustColumns();
          panelIsDirty = true;
        }
      }
    });

  	addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EditAddDialog dialog = new EditAddDialog(tableData.getHistogramVector());
        boolean done = false;
        // The dialog opens again and again until it reports done, so several groups can be added
        // in one session.
        while (!done) {
          dialog.setVisible(true);
          done = dialog.getDoneState();
          if (!done) {
            Vector newClasses = dialog.getNewClassVector();
            Color newColor = dialog.getGroupColor();
            String groupName = dialog.getGroupName();
            // Make sure we have some classes to group with
            if (newClasses != null) {
              ClassData rowData = new ClassData(newColor,groupName,newClasses);
              tableData.addRow(rowData);
              // The model's assignClasses result replaces the table contents through updateTable
              // after the new row is added.
              Vector currentVector = tableData.assignClasses(newClasses,rowData.getGroupName());
              tableData.updateTable(currentVector);
            }
           adjustColumns();
           // The class selection and name are cleared so the next pass starts empty; the colour is
           // left as it was.
           dialog.resetNewClassVector();
           dialog.setGroupName("");
          }
        }
        adjustColumns();
        // Marked dirty on every Add session, even one that added nothing.
        panelIsDirty = true;
      }
    });

    // Assign button
    // Displays a dialog for the table model.
    assignButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ClassAssignDialog dialog = new ClassAssignDialog(tableData);
        dialog.setVisible(true);
        panelIsDirty = true;
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        GaiaProjectPanel.this.dispose();
      }
    });
    // Close button
    // Closes this panel.
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        GaiaProjectPanel.this.dispose();
      }
    });

    // Reset button
    // Restores all color cells and groups to the
    // state found at the time when the GaiaProjectPanel
    // was first initalized.
    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableData.applyBackup();
        panelIsDirty = true;
      }
    });

    // Edit button
    // Opens the EditAddDialog box with the currently selected
    // row values. Updates the panel with the done edits.
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int[] selectedRows = classNameTable.getSelectedRows();
        if (selectedRows.length > 0) {
          // The colour is recovered from the row's icon as the RGB that its colour model gives for
          // pixel value 0.
          ImageIcon ii = (ImageIcon) classNameTable.getValueAt(selectedRows[0], 0);
          BufferedImage bi = (BufferedImage) ii.getImage();
          int red = bi.getColorModel().getRed(0);
          int green = bi.getColorModel().getGreen(0);
          int blue = bi.getColorModel().getBlue(0);
          Color groupColor = new Color(red, green, blue);
          String gn = (String) classNameTable.getValueAt(selectedRows[0], 1);
          String classesString = (String) classNameTable.getValueAt(selectedRows[0], 2);
          Vector selectedClasses = tableData.stringToVector(classesString);
          Vector allClasses = tableData.getHistogramVector();

          // Each selected class number is turned into its position in the histogram vector, so the
          // dialog can preselect those entries. A class number missing from the histogram leaves
          // its entry at the default 0.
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

          EditAddDialog dialog = new EditAddDialog(tableData.getHistogramVector(), groupColor, gn, selectionIndex);

          dialog.setVisible(true);
          //get the new classes selected in the dialog box and
          //add them to the current classNameTable
          Vector newClasses = dialog.getNewClassVector();
          Color newColor = dialog.getGroupColor();
          String groupName = dialog.getGroupName();

          // The edit is applied only if the dialog returns classes. The old row is removed first
          // and then the rebuilt row is added, so the group is not listed twice.
          if (newClasses != null) {
            ClassData rowData = new ClassData(newColor, groupName, newClasses);
            tableData.deleteRows(new int[] { selectedRows[0] });
            tableData.addRow(rowData);
            Vector currentVector = tableData.assignClasses(newClasses, rowData.getGroupName());
            tableData.updateTable(currentVector);
          }
          adjustColumns();
        }
        // Set even when no row was selected and nothing changed.
        panelIsDirty = true;
      }
    });

    // Blink button
    // Creates and opens a new BlinkDialog. Images,
    // overlays, and/or both images and overlays are
    // brought to the front.
    blinkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        //creates and displays blink dialog
        BlinkDialog blinkDialog = new BlinkDialog(tableData);
        blinkDialog.setVisible(true);

        //makes selected images/overlays visible
        if (displayImageRB.isSelected()) {
          tableData.displayRGB();
          tableData.hideOverlay();
        }
        if (displayProjectRB.isSelected()) {
          tableData.displayClassified();
          tableData.showOverlay();
        }
        if (displayBothRB.isSelected()) {
          tableData.displayRGB();
          tableData.showOverlay();
        }
      }
    });

    // Save button
    // Saves the resultant color cell image and
    // group table vector.
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        save();
      }
    });
    loadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        load();
      }
    });
    // Image shows the RGB image without the overlay, Project shows the classified image with it,
    // and Image and project shows the RGB image with the overlay.
    displayImageRB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableData.displayRGB();
        tableData.hideOverlay();
      }
    });
    displayProjectRB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableData.displayClassified();
        tableData.showOverlay();
      }
    });
    displayBothRB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableData.displayRGB();
        tableData.showOverlay();
      }
    });
    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(assignButton);
    buttonPanel.add(deleteButton);
    buttonPanel.add(closeButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(resetButton);
    buttonPanel.add(blinkButton);
    buttonPanel.add(saveButton);
    buttonPanel.add(loadButton);
    selectionPanel.add(displayImageRB);
    selectionPanel.add(displayProjectRB);
    selectionPanel.add(displayBothRB);

    // The table must exist before the scroll pane wraps it and before adjustColumns looks up its
    // columns.
    initializeTable();
    JPanel tablePanel = new JPanel(new BorderLayout());
    fScrollPane = new JScrollPane(classNameTable);
    fScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    adjustColumns();

    tablePanel.add(fScrollPane);

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    mainPanel.setLayout(gbl);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 0, 5, 0);
    mainPanel.add(tablePanel, gbc);
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 50, 5, 0);
    mainPanel.add(buttonPanel, gbc);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 0, 5, 0);
    mainPanel.add(selectionPanel, gbc);
    // When the table's height grows past its last value and is taller than the visible area, the
    // view scrolls to the bottom. For example, growing to 160 with 100 visible sets the view to y
    // = 60, so a new last row shows.
    fScrollPane.getViewport().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ev) {
        JViewport viewport = (JViewport) ev.getSource();
        int viewSize = viewport.getViewSize().height;
        int extentSize = viewport.getExtentSize().height;
        if (fViewSize < viewSize && viewSize - extentSize > 0) {
          viewport.setViewPosition(new Point(0, viewSize - extentSize));
        }
        fViewSize = viewSize;
      }
    });
    // Buttons go on the right, the table in the centre and the display choices along the bottom.
    getContentPane().add(buttonPanel, BorderLayout.EAST);
    getContentPane().add(tablePanel, BorderLayout.CENTER);
    getContentPane().add(selectionPanel, BorderLayout.SOUTH);
  }

  private void initializeTable() {
    classNameTable = new JTable(tableData);
    TableColumnModel tcm = classNameTable.getColumnModel();
    for (int i = 0; i < tcm.getColumnCount(); i++) {
      // Keeps references to the TableColumn objects in their model order.
      fColumns.add(tcm.getColumn(i));
    }
    // Clicks select whole rows, which is what the Edit and Delete handlers read.
    classNameTable.setCellSelectionEnabled(false);
    classNameTable.setRowSelectionAllowed(true);
    classNameTable.setColumnSelectionAllowed(false);
  }

  protected int[] getSelectedRows() {
    // Returns null instead of an empty array when the table was never built, as when the
    // constructor returned early.
    int[] selectedRows = null;
    if (classNameTable != null)
      selectedRows = classNameTable.getSelectedRows();
    return selectedRows;
  }


  /**
   * Uses the wider of the header and the widest cell, plus 5 pixels. For a header of 60 and a
   * widest cell of 85 the result is 90.
   */
  public int getPreferredWidthForColumn(TableColumn col) {
    int hw = columnHeaderWidth(col);
    int cw = widestCellInColumn(col);
    return hw > cw ? hw + 5 : cw + 5;
  }

  private int columnHeaderWidth(TableColumn col) {
    TableCellRenderer renderer = col.getHeaderRenderer();
    // Falls back to a default renderer when the column has none, so the header can still be
    // measured.
    if (renderer == null) {
      renderer = new DefaultTableCellRenderer();
    }
    Component comp =
        renderer.getTableCellRendererComponent(
            classNameTable, col.getHeaderValue(), false, false, 0, 0);
    return comp.getPreferredSize().width;
  }
  /**
   * Asks each row's renderer for its preferred width and keeps the largest; an empty table gives
   * 0, so the header width decides.
   */
  private int widestCellInColumn(TableColumn col) {
    int c = col.getModelIndex();
    int width = 0;
    int maxw = 0;
    for (int r = 0; r < classNameTable.getRowCount(); r++) {
      TableCellRenderer renderer = classNameTable.getCellRenderer(r, c);
      Component comp =
          renderer.getTableCellRendererComponent(
              classNameTable, classNameTable.getValueAt(r, c), false, false, r, c);
      width = comp.getPreferredSize().width;
      maxw = width > maxw ? width : maxw;
    }
    return maxw;
  }

    // Force columns to preferred width.
  final void adjustColumns() {
    // Auto-resize is turned off so the preferred widths set below are not overridden.
    classNameTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn colorColumn =
    classNameTable.getColumn(GaiaProjectTableModel.fRegisteredNames[0]);
    // The colour swatch column is pinned at 40 pixels; the group and class columns are sized to
    // their contents.
    colorColumn.setMinWidth(40);
    colorColumn.setMaxWidth(40);
    colorColumn.sizeWidthToFit();
    TableColumn groupColumn =
    classNameTable.getColumn(GaiaProjectTableModel.fRegisteredNames[1]);
    groupColumn.setPreferredWidth(getPreferredWidthForColumn(groupColumn));
    TableColumn classColumn =
    classNameTable.getColumn(GaiaProjectTableModel.fRegisteredNames[2]);
    classColumn.setPreferredWidth(getPreferredWidthForColumn(classColumn));
    classNameTable.sizeColumnsToFit(-1);
  }



  /**
   * If there are unsaved changes the user may save first. Whatever the answer, the frame's size
   * and location are stored and the dirty flag is cleared, so the next session starts clean.
   */
  public void internalFrameClosing(InternalFrameEvent e) {
    if (panelIsDirty) {
      int code = JOptionPane.showConfirmDialog(getContentPane(),
          "This Project is not saved\nDo you want to save the project?",
          "Project not saved",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE);
      if (code == JOptionPane.YES_OPTION) save();
    }
    super.internalFrameClosing(e);
    sIsToBeDisplayed = false;
    sSize = getSize();
    sLocation = getLocation();
    panelIsDirty = false;
  }

  /**
   * A panel that is not showing is displayed at the stored size, at x = 200 and y equal to its
   * current height. A panel already showing is just brought forward.
   */
  public void display() {
    if (!(isShowing())) {
      super.display();
      this.setSize(sSize);
      this.setLocation(new Point(200, getHeight()));
    }
    else
      this.show();
  }

  public boolean isTextExportSupported() {
    return true;
  }

	public boolean isSaveAsSupported() { return false; }

  /**
   * The shared print preview is disabled whenever this frame becomes active.
   */
  public void internalFrameActivated(InternalFrameEvent e) {
    super.internalFrameActivated(e);
    PrintPreview.singletonSetEnabled(false);
  }


  public void print (ActionEvent evt) {

    Object[] buttonOptions = {"File", "Printer", "Cancel"};
    JOptionPane.showOptionDialog(Image2000.MainFrame,
      "Where to you wish to send the formatted output?",
      "Print Options", JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE, null, buttonOptions, buttonOptions[0]);
  }
}
