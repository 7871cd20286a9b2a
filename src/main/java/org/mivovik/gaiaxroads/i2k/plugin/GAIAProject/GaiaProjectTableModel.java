package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.image.ImageCollectionModel;
import gov.nasa.gsfc.i2k.image.ImagePanel2K;
import gov.nasa.gsfc.i2k.image.ImageProcessor;
import gov.nasa.gsfc.i2k.image.LayerImage;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.image.LayerImagePool;
import gov.nasa.gsfc.i2k.image.OpenImage;
import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.OpenAction;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Objects;
import java.util.Vector;

import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

/**
 * Creates a table model for the table in the GAIAProject
 * plugin. The table model contains things like the new
 * image to be generated, a color cell image, group name
 * string and a vector of classes that make up a group.
 * <p>
 */
public class GaiaProjectTableModel extends DefaultTableModel {

    /** The current identifier of the next row to be added */
    private int fNextRowId = 1;

    /** The current column index of the image name. */
    private int sImageNameCol;

    /** The current column index of the image id. */
    private int fIdColumn = 0;

    /**
     * Source image.
     */
    private RenderedImage source;

    /**
     * Backup of table data with no modifications.
     */
    private Vector backupVector;

    /**
     * Frame for the current image.
     */
    private JInternalFrame frm;

    /**
     * Histogram vector contains one-band values.
     */
    private Vector histogramVector;
    private ImageCollectionModel collectionMdl;
    private int currentImageIndex = 0;
    private ImageProcessor ip;
    private ImagePanel2K classifiedPanel;
    private ImagePanel2K overlayPanel;
    private ImagePanel2K RGBPanel;

    /**
     * Overlay image.
     */
    private GaiaOverlayImage overlayImage = null;
    private byte[] overlayLUT = new byte[1024];
    private LayerImageFrame imgFrm = null;
    private byte[][] blackLUT = new byte[3][256];
    /**
     * Names of registered columns.
     */
    protected static Object[] fRegisteredNames = { "Color", "Group", "Classes", };

    /**
     * Constructs table model.
     */
    public GaiaProjectTableModel() {
        // Starts with the three columns Color, Group and Classes and no rows.
        super(fRegisteredNames, 0);
        ActionEvent e = new ActionEvent(this, 0, "");
        OpenAction gaiaOpen = OpenAction.getInstance();
        gaiaOpen.putValue("frametitle", "the multispectral image");
        // Fires the shared open action so the user picks the multispectral image; the frame it
        // opens is then taken as the current child frame.
        gaiaOpen.actionPerformed(e);

        frm = Child.getCurrent();

        if (frm != null && frm instanceof LayerImageFrame) {
            imgFrm = (LayerImageFrame) frm;
            // Captured before the project layer is added, so RGBPanel keeps the multispectral
            // panel while later getCurrentPanel calls return newer layers.
            RGBPanel = imgFrm.getCurrentPanel();

            LayerImagePool fLayerImages = imgFrm.getLayerImages();

            LayerImage image = null;
            if (fLayerImages != null) {
                // Adds the project image as a new layer of the same frame; a null result means the
                // user cancelled.
                image = OpenImage.addImageLayer(fLayerImages, e, "the project image");
            }
            // User chose "cancel"
            if (image == null) {
                // Every early return leaves the model with no rows and with the fields assigned
                // after that point still null.
                return;
            }
            // Get classified image.
            if (frm != null && frm instanceof LayerImageFrame) {
                collectionMdl = imgFrm.getModel();
                source = collectionMdl.getCurrentImage();
                currentImageIndex = collectionMdl.getCurrentIndex();
                // With the project layer just added, the current panel is the classified image
                // panel.
                classifiedPanel = imgFrm.getCurrentPanel();
                if (classifiedPanel != null) {
                    ip = classifiedPanel.getProcessor();
                    blackLUT = createBlackLUT();
                    // Paints the classified layer all black until groups are overlaid.
                    ip.updateLookupTable(blackLUT);

                    // A saved grouping travels with the image as this property; a Vector here is
                    // taken as rows of ClassData.
                    Object tableModelObject = source.getProperty("groupTableModel");
                    histogramVector = initializeGroupList(source);
                    // Only indexed or gray images produce a value list; any other image ends setup
                    // here.
                    if (histogramVector == null) {
                        return;
                    }

                    // Without a saved grouping, every pixel value present in the image starts in
                    // one white "Undefined" group.
                    if (tableModelObject == Image.UndefinedProperty) {
                        // Add undefined group.
                        Color defaultColor = new Color(255, 255, 255);
                        String undefinedString = "Undefined";
                        // Set backup vector and add undefined class data.
                        backupVector = new Vector();
                        backupVector.add(new ClassData(defaultColor, undefinedString, histogramVector));
                        overlayImage = new GaiaOverlayImage(source);
                        // The overlay is rendered from the groups before it is added, so the new
                        // layer shows them at once.
                        overlayImage.update(source, backupVector);
                        imgFrm.addImage(overlayImage.getRenderedImage());
                        // addImage makes the overlay the current panel; overlayPanel must be set
                        // before updateTable, which pushes the rendered overlay into it.
                        overlayPanel = imgFrm.getCurrentPanel();
                        if (overlayPanel != null) {
                            ip = overlayPanel.getProcessor();
                        }

                        updateTable(backupVector);
                    } else if (tableModelObject instanceof Vector) {
                        // The property's own Vector serves as the backup, not a copy of it.
                        backupVector = (Vector) tableModelObject;
                        overlayImage = new GaiaOverlayImage(source);
                        imgFrm.addImage(overlayImage.getRenderedImage());
                        overlayPanel = imgFrm.getCurrentPanel();
                        updateTable(backupVector);
                    } else {
                        return;
                    }

                } else {
                    return;
                }

            } else {
                return;
            }
        } else {
            return;
        }

    }
    /**
     * Returns reference to frame
     * @return reference to frame
     */
    public JInternalFrame getFrame() {
        return frm;
   }
    /**
     * Returns reference to histogramvector
     * @return histogramVector
     */
    public Vector getHistogramVector() {
        return histogramVector;
    }
    /**
      * Returns reference to ImageProcessor
      * @return ImageProcessor
      */
    public ImageProcessor getImageProcessor() {
        return ip;
    }
    /**
      * Returns reference to classifiedPanel
      * @return classifiedPanel
      */
    public ImagePanel2K getImagePanel() {
        return classifiedPanel;
    }
    /**
     * Returns reference to overlayImage
     * @return overlayImage
     */
    public GaiaOverlayImage getOverlay() {
        return overlayImage;
    }
    /**
     * Returns reference to source image
     * @return source image
     */
    public RenderedImage getSource() {
        return source;
    }
    /**
     * Returns class name of object stored in the column.
     * @param col the column of interest
     * @return class name
     */
    public Class getColumnClass(int col) {
        // The type is read from the first row, so at least one row must exist; column 0 holds an
        // ImageIcon, columns 1 and 2 hold Strings.
        Vector v = (Vector) dataVector.elementAt(0);
        return v.elementAt(col).getClass();
    }

    /**
     * Restores the table to the backup data, where each
     * index contains a ClassData type.
     */
    public void applyBackup() {
        // Rebuilds rows and overlay from the backup vector taken when the model was built.
        updateTable(backupVector);
    }

    /**
     * No cells are editable.
     * @param row the row to check for editablity.
     * @param col the column to check for editablity.
     * @return false always value.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    /**
     * initializes group list and vector will all gray scale values to
     * be used in the respective dialogs.
     * @param source image source
     * @return Vector that holds all of the indexes used for the 
     * gray scale color vector, or null for an image that is neither
     * indexed nor gray.
     */
    public Vector initializeGroupList(RenderedImage source) {
        // Also replaces the stored source image.
        this.source = source;
        Vector histVector = new Vector();
        int[] bins;
        double[] low;
        double[] high;
        Histogram fHistogram = null;
        ColorModel cm = source.getColorModel();
        int type = source.getColorModel().getColorSpace().getType();
        //If Index Color Model or if Component color model with a gray color space
        //produce a histogram.
        if (cm instanceof IndexColorModel
            || (cm instanceof ComponentColorModel
                && (type == java.awt.color.ColorSpace.CS_GRAY || type == java.awt.color.ColorSpace.TYPE_GRAY))) {
            // 256 bins over [0, 256) give each bin a width of one, so bin j counts pixels whose
            // value is exactly j; a pixel of 42 lands in bin 42.
            bins = new int[] { 256 };
            low = new double[] { 0 };
            high = new double[] { 256 };
            //create a histogram and place it in fHistogram == histo
            fHistogram = new Histogram(bins, low, high);
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(source);
            // A null ROI covers the whole image; periods of 1 and 1 sample every pixel in x and y.
            pb.add(null);
            pb.add(1);
            pb.add(1);
            pb.add(bins);
            pb.add(low);
            pb.add(high);
            RenderedImage dst = JAI.create("histogram", pb, null);
            // The JAI histogram operation attaches its result to the output image as the
            // "histogram" property.
            fHistogram = (Histogram) dst.getProperty("histogram");

        }
        if (fHistogram == null) {
            return null;
        }
        //for all bins in vector that have a value put it in the Histogram Vector.
        for (int j = 0; j < fHistogram.getNumBins(0); j++) {
            if (fHistogram.getBinSize(0, j) > 0) {
                histVector.add(new Integer(j));
            }
        }
        return histVector;
    }

    /**
     * Adds a row of data to this table.
     * @param rowData reference to row data
     */
    protected void addRow(ClassData rowData) {
        // get data
        int j;
        Color column1Color = rowData.getCellColor();
        String column2 = rowData.getGroupName();
        Vector classVector = rowData.getAssignedClasses();

        String column3 = "";
        // Color components 0 to 255 are stored as bytes; the one-entry palette holds the group
        // color at index 0.
        byte[] red = { (byte) column1Color.getRed() };
        byte[] green = { (byte) column1Color.getGreen() };
        byte[] blue = { (byte) column1Color.getBlue() };
        IndexColorModel icm = new IndexColorModel(8, 1, red, green, blue);
        // A new 30 by 20 indexed image has every pixel at index 0, so the whole swatch shows the
        // group color.
        BufferedImage imageData = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_INDEXED, icm);

        ImageIcon column1 = new ImageIcon(imageData);

        // Each class is followed by one space, so classes 3 and 7 become "3 7 "; stringToVector
        // relies on that trailing space.
        for (j = 0; j < classVector.size(); j++) {
            column3 = column3 + classVector.get(j) + " ";
        }

        Object[] values = new Object[3];
        values[0] = column1;
        values[1] = column2;
        values[2] = column3;
        super.addRow(values);
    }

    /**
     * Deletes rows from the table and removes those classes from
     * all groups, setting them to undefined.
     * @param rows the array of row indexes in the current table.
     */
    protected void deleteRows(int[] rows) {
        if (rows == null || rows.length == 0) {
            // If the rows to delete are null or empty and the row count is not 0
            // Deletes the last row in the table
            if (getRowCount() != 0) {
                // With nothing selected the last row is deleted instead; an empty table is left
                // unchanged.
                deleteRows(new int[] { getRowCount() - 1 });
            }
        } else {
            // Walks the array backwards so that, for ascending indexes, removing a row does not
            // shift the rows still to be removed.
            for (int i = rows.length - 1; i >= 0; i--) {
                String classesString = (String) getValueAt(rows[i], 2);
                Vector classesVector = stringToVector(classesString);
                // The group's classes move to the "Undefined" group first; the table is rebuilt in
                // the same row order, so rows[i] still names the same group when it is removed.
                Vector newAssignment = assignClasses(classesVector, "Undefined");
                updateTable(newAssignment);
                removeRow(rows[i]);
            }
            fNextRowId -= rows.length;
        }
    }

    /** Converts an ImageIcon to a java.awt.Color
     * @param icon ImageIcon to be converted
     * @return java.awt.Color converted from ImageIcon 
     */
    public Color getColorFromIcon(ImageIcon icon) {
        // Expects an icon built by addRow: a BufferedImage whose palette entry 0 is the group
        // color.
        BufferedImage bi = (BufferedImage) icon.getImage();
        int red = bi.getColorModel().getRed(0);
        int green = bi.getColorModel().getGreen(0);
        int blue = bi.getColorModel().getBlue(0);
        Color color = new Color(red, green, blue);
        return color;
    }

    /** Get current data from the table.
     * @return current group information
     */
    public Vector getCurrentData() {
        Vector results = new Vector();
        Vector classes = new Vector();
        int red = 200;
        int green = 100;
        int blue = 50;
        //Go through the entire table and record current data, Images, values, names, etc..
        for (int i = 0; i < this.getRowCount(); i++) {
            // Rebuilds each row's ClassData from the displayed cells: the color from the swatch
            // palette, the classes by parsing the Classes string.
            ImageIcon ii = (ImageIcon) this.getValueAt(i, 0);
            BufferedImage bi = (BufferedImage) ii.getImage();
            red = bi.getColorModel().getRed(0);
            green = bi.getColorModel().getGreen(0);
            blue = bi.getColorModel().getBlue(0);
            Color groupColor = new Color(red, green, blue);
            String groupName = (String) this.getValueAt(i, 1);
            String classString = (String) this.getValueAt(i, 2);
            // stringToVector builds a new Vector, so callers may change the returned class lists
            // without touching the table.
            classes = stringToVector(classString);
            ClassData rowData = new ClassData(groupColor, groupName, classes);
            results.add(rowData);
        }

        return results;
    }
    /**
     * Sets overlay image panel.
     * @param ri the Rendered Image to be set
     */
    public void setOverlayImage(RenderedImage ri) {
        // Needs overlayPanel, which is set only once the constructor has added the overlay layer.
        overlayPanel.setImage(ri);
    }
    /**
    * Creates and returns a vector of current groups.
    * @return vector of current groups
    */
    public Vector getCurrentGroups() {
        Vector results = new Vector();
        //go through present table and pull out current group vector
        for (int i = 0; i < this.getRowCount(); i++) {
            String groupName = (String) this.getValueAt(i, 1);
            results.add(groupName);
        }
        return results;
    }
    /** Assign classes to a given group.
     * @param newClasses list of new classes
     * @param groupName name of group to make assignment to
     * @return Vector of current data
     */
    public Vector assignClasses(Vector newClasses, String groupName) {
        // Works on data rebuilt from the table; nothing is shown until the caller passes the
        // result to updateTable.
        Vector currentData = getCurrentData(); // all of the current data that is present. Class Group, Color, Classes.
        Vector tempVector = new Vector();
        boolean addValue = true;
        int value = 0;
        //Iterate through the new classes vector that was passed in
        for (int i = 0; i < newClasses.size(); i++) {
            value = ((Integer) newClasses.get(i)).intValue();
            //Go through the entire currently stored data starting from the new class vector.
            for (int j = 0; j < currentData.size(); j++) {
                //Find the groups that need updated
                if (Objects.equals(((ClassData) currentData.get(j)).getGroupName(), groupName)) {
                    //add the new value to the end of the vector assuming that is isn't already in it.
                    tempVector = ((ClassData) currentData.get(j)).getAssignedClasses();
                    // A class already in the group is not added twice.
                    for (int k = 0; k < tempVector.size(); k++) {
                        if (value == ((Integer) tempVector.get(k)).intValue()) {
                            addValue = false;
                        }
                    }
                    if (addValue == true) {
                        //places the new value into the tempvector than sort it.
                        tempVector.add(new Integer(value));
                    }
                    addValue = true;

                    SortVector tempVectorSorted = new SortVector(tempVector);
                    tempVectorSorted.sort();
                    // Sets current data to the home group and then in other calls
                    //removes the data from all remaining groups
                    Color tempColor = ((ClassData) currentData.get(j)).getCellColor();
                    String tempString = ((ClassData) currentData.get(j)).getGroupName();
                    ClassData tempData = new ClassData(tempColor, tempString, tempVectorSorted);

                    currentData.set(j, tempData);

                } else {
                    //pull out the assigned classes and look for the value in it
                    //if the value is there remove it and sort the rest
                    tempVector = ((ClassData) currentData.get(j)).getAssignedClasses();
                    // Removing from every other group keeps each class in at most one group;
                    // moving 5 from A {2 5} to B {1} leaves A {2} and B {1 5}.
                    for (int k = 0; k < tempVector.size(); k++) {
                        if (value == ((Integer) tempVector.get(k)).intValue()) {
                            tempVector.remove(k);
                            SortVector tempVectorSorted = new SortVector(tempVector);
                            tempVectorSorted.sort();
                            Color tempColor = ((ClassData) currentData.get(j)).getCellColor();
                            String tempString = ((ClassData) currentData.get(j)).getGroupName();
                            ClassData tempData = new ClassData(tempColor, tempString, tempVectorSorted);

                            currentData.set(j, tempData);

                        }
                    }
                }
            }
        }
        return currentData;
    }

    /** Reset table with group data.
     * @param tableVector the vector to be updated
     */
    public void updateTable(Vector tableVector) {
        // Clears rows from the end so the remaining indexes stay valid.
        for (int i = this.getRowCount() - 1; i >= 0; i--) {
            this.removeRow(i);
        }
        //adds in the data to the table from the temp vector into the 
        //table
        for (int i = 0; i < tableVector.size(); i++) {
            ClassData data = (ClassData) tableVector.get(i);
            addRow(data);
        }
        // The new rows are then drawn into the overlay, which needs overlayImage and overlayPanel
        // to be set.
        fireTableRowsUpdated(0, getRowCount() - 1);
        overlayImage.update(source, tableVector);
        setOverlayImage(overlayImage.getRenderedImage());
    }

    /**
     * Create a black lookup table to set all the images black.
     * @return A lookup table that is black
     */

    public byte[][] createBlackLUT() {
        //create a new byte table and initialize it to black.
        byte[][] blackLookupTable = new byte[3][256];
        // Three bands of 256 entries, all zero, so every pixel value maps to black.
        for (int i = 0; i < 256; i++) {
            blackLookupTable[0][i] = (byte) 0;
            blackLookupTable[1][i] = (byte) 0;
            blackLookupTable[2][i] = (byte) 0;
        }
        return blackLookupTable;
    }

    /**
     * Displays RGB Image for blinking. 
     */
    public void displayRGB() {
        RGBPanel.getLayerImage().setVisible(true);
        // Blinking swaps visibility between the RGB layer and the classified layer.
        classifiedPanel.getLayerImage().setVisible(false);
    }

    /**
    * Displays block out Image for blinking.
    */
    public void displayClassified() {
        RGBPanel.getLayerImage().setVisible(false);
        classifiedPanel.getLayerImage().setVisible(true);
        ip = classifiedPanel.getProcessor();
        // Reselects the classified panel's processor and reapplies the black table.
        ip.updateLookupTable(blackLUT);
    }

    /**
     * Shows Overlay image for blinking.
     */
    public void showOverlay() {
        overlayPanel.getLayerImage().setVisible(true);
    }

    /**
     * Hide Overlay image for blinking.
     */
    public void hideOverlay() {
        overlayPanel.getLayerImage().setVisible(false);
    }

    /** Converts a string to a Vector.
     * @param classString String to be converted
     * @return Vector of the whitespace-separated integers in the given string
     */
    public Vector stringToVector(String classString) {
        Vector classVector = new Vector();
        int arrayIndex = -1;
        int startIndex = 0;
        int stringLength = 0;
        boolean whiteSpace = true;
        String valueString = null;
        // An empty string yields an empty vector.
        char[] cdata = classString.toCharArray();
        //While the name index is still less than the length of the string
        //and set the counters and booleans to false
        while (arrayIndex < classString.length() - 1) {
            whiteSpace = true;
            arrayIndex++;
            if (!Character.isWhitespace(cdata[arrayIndex])) {
                whiteSpace = false;
            }
            startIndex = arrayIndex;
            stringLength = 0;
            while (whiteSpace == false && arrayIndex < cdata.length - 1) {
                arrayIndex++;
                stringLength++;
                if (Character.isWhitespace(cdata[arrayIndex])) {
                    whiteSpace = true;
                }
            }
            // For "3 7 " the tokens start at 0 and 2, each one character long, giving 3 and 7.
            valueString = new String(cdata, startIndex, stringLength);
            classVector.add(Integer.valueOf(valueString.trim()));
        }
        return classVector;
    }

}
