/*
 * Holds the one spectral-signature window that the click handler in SignatureSupport fills in.
 * getInstance lazily builds a single shared dialog, and buildGUI lays out a chart canvas, an X/Y
 * field, a classified-value field and a checkbox. On each click SignatureSupport reads the
 * checkbox and pushes the coordinate and class text through the update methods. It then hands over
 * the sampled band values and channel map through the setters and repaints the dialog.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.main.Child;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SignatureDialog extends Child {
    private JTextField classifiedBox = new JTextField("  ", 4);
    private ChartCanvas signaturePanel = null;
    private JCheckBox isGaiaProjectBox = new JCheckBox("Gaia Crossroads project?");
    private JTextField xyCoordinateBox = new JTextField("    ", 4);
    
    public static SignatureDialog sInstance;     
    protected int [] multiBandArray;
    protected ChannelMap bandMapArray;    

    public SignatureDialog() {
        super("Spectral Signature","signature","signature");
        
    	this.getContentPane().setLayout(new BorderLayout());
    	buildGUI();
    }
    
    public static SignatureDialog getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building a dialog.
        if (sInstance == null) {   
            synchronized(SignatureDialog.class) {       
                if (sInstance == null) {    
                    sInstance = new SignatureDialog();    
                }   
            }
        }
        return sInstance;
    }
    
    public void display() {
    	// Calling display only when the dialog is hidden lets repeated clicks refresh the window
    	// without reopening it.
    	if (!this.isShowing())
    		super.display();
    }

    public void updateXYValue(String xyValue) {
    	xyCoordinateBox.setText(xyValue);
    }

    public void updateClassValue(String classifiedValue) {
    	classifiedBox.setText(classifiedValue);
    }
    
    public void setMultibandArray (int [] multiBandArray) {
    	this.multiBandArray = multiBandArray;
    }
    
    public void setBandMapArray (ChannelMap bandMapArray) {
    	this.bandMapArray = bandMapArray;
    }
    
    public boolean getIsGaiaProject() {
        return isGaiaProjectBox.isSelected();
    }

    private void buildGUI() {
        try {
        	// Sets the look and feel for the whole application through the shared UIManager, so
        	// components created afterwards are affected too; a failure is only printed and the
        	// current look stays.
        	UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } 
        catch (Exception e) { 
        	e.printStackTrace(); 
        }
    	JPanel textPanel = new JPanel(new GridLayout(2,2));
    	
    	textPanel.add(new JLabel(" X / Y coordinate"));
    	textPanel.add(xyCoordinateBox);
    	textPanel.add(new JLabel(" Classified value"));
    	textPanel.add(classifiedBox);

    	isGaiaProjectBox.setSelected(false);

    	signaturePanel = new ChartCanvas(this);

    	getContentPane().add(isGaiaProjectBox, BorderLayout.SOUTH);
    	getContentPane().add(textPanel, BorderLayout.CENTER);
    	getContentPane().add(signaturePanel, BorderLayout.NORTH);
    	pack();
    }

}
