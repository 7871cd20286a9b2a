/*
 * Turns a mouse click on an image panel into a spectral signature shown in SignatureDialog.
 * mouseClicked reads the dialog's Gaia checkbox, calls getBandInfo to collect the source bands of
 * every layer, builds a ChannelMap over them and converts the click to image coordinates. updateXY
 * then reads each channel's raw pixel string at that point and sends the values to the dialog.
 * numLayers, bandArray and isGaiaProject carry state from one step to the next, so the calls must
 * run in this order.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.image.ImageInfoAccess;
import gov.nasa.gsfc.i2k.image.ImagePanel2K;
import gov.nasa.gsfc.i2k.image.LayerImagePool;
import gov.nasa.gsfc.i2k.pluginsupport.I2kAPI;
import gov.nasa.gsfc.i2k.pluginsupport.I2kImagePanelHandle;
import gov.nasa.gsfc.i2k.util.DisplayId;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.RenderedImage;
import java.util.Vector;

public class SignatureSupport extends I2kImagePanelHandle implements MouseListener {
	
	private int numLayers=0;
	private DisplayId bandArray[][];
	private int numberOfBands;
	private ChannelMap bandMapArray;
	private SignatureDialog signatureDialog = null;
    int [] multiBandArray;
	private boolean isGaiaProject;
	private String classifiedString;
	private Vector imageVector=null;
	ImagePanel2K panel = null;
    private static boolean sInstantiated = false;	

	public SignatureSupport() {

		signatureDialog = SignatureDialog.getInstance();
	}

	public void display() {
		signatureDialog = SignatureDialog.getInstance();
		signatureDialog.display();
	}
    
 	/**
 	 * In Gaia mode the last two images of the collection are left out of the count. numLayers also
 	 * acts as a status flag. It ends below 1 when there is no current collection (caught as
 	 * NullPointerException), when too few layers remain, or when any image lacks a source band
 	 * array, and mouseClicked then ignores the click.
 	 */
 	public void getBandInfo() {

		try {
 			if (isGaiaProject)
				numLayers= ((LayerImagePool)I2kAPI.getCurrentImageCollection()).getImageCollectionSize()-2;
			else
				numLayers= ((LayerImagePool)I2kAPI.getCurrentImageCollection()).getImageCollectionSize();
			if (numLayers < 1)
	 			return;
    		imageVector=((LayerImagePool)I2kAPI.getCurrentImageCollection()).getImageVector();
	 	}
	 	catch(NullPointerException nullptr) {
			numLayers=0;
    		return;
	 	}
		
		bandArray= new DisplayId[numLayers][];		
		numberOfBands=0;

		for (int i=0;i<numLayers;i++) {
			
			// numberOfBands totals the band counts of all layers; for example, two three-band
			// layers give 6.
			ImageInfoAccess iia = new ImageInfoAccess((RenderedImage)imageVector.get(i));
		
			if (iia.getSourceBandArray()==null) {
				numLayers=0;
				return;
			}
			else {
				bandArray[i]=iia.getSourceBandArray();
				if (bandArray[i].length > 3)
					numberOfBands=numberOfBands+bandArray[i].length;
				else
					numberOfBands=numberOfBands+bandArray[i].length;
			}
		}
	}
	
    public void mouseClicked(MouseEvent e) {
	
		signatureDialog = SignatureDialog.getInstance();
        isGaiaProject = signatureDialog.getIsGaiaProject();
        
	 	getBandInfo();	
	 	if (this.numLayers >= 1) {
			bandMapArray=new ChannelMap(numberOfBands,bandArray);
		 	// Dividing by the zoom maps panel pixels to image pixels and truncates toward zero: at
		 	// zoom 2.0 a click at x=101 gives 50.
		 	float zoomRate = ((ImagePanel2K)this.getPanel()).getZoom();	    
			int cursorX = (int)(e.getX() / zoomRate);
			int cursorY = (int)(e.getY() / zoomRate);
		 	this.updateXY(new Point(cursorX,cursorY));		    
		}
    }
    
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}	
	public void mousePressed(MouseEvent e) {
    }
	public void mouseReleased(MouseEvent e) {
	}	

	private void updateXY(Point pt) {
	
		try {
			// The classified value is the raw pixel string of the layer numbered numLayers, which
			// in Gaia mode is two less than the collection size; in any other mode "n/a" is shown.
			if (isGaiaProject)
				classifiedString = ((LayerImagePool)I2kAPI.getCurrentImageCollection()).getLayerImage(this.numLayers).getRawPixelValueString(pt.x,pt.y); 
			else 
				classifiedString="n/a";
	 			
    		imageVector=((LayerImagePool)I2kAPI.getCurrentImageCollection()).getImageVector();
	 	}
	 	catch(NullPointerException nullptr) {
    		return;
	 	}
	 	
		int colorComponent=-1;
		// One value per channel, in ChannelMap channel order, all taken at the same image point.
		multiBandArray= new int[bandMapArray.getNumberOfChannels()];		
	 	for (int i = 0; i < bandMapArray.getNumberOfChannels();i++) {
			colorComponent = bandMapArray.getColorComponent(i);
			// components 0-3 pick one value out of a comma-separated pixel string
			if (colorComponent < ChannelMap.GRAY) {
				switch(colorComponent) {
					case ChannelMap.RED: 
	    				multiBandArray[i]=getRedValue(((LayerImagePool)I2kAPI.getCurrentImageCollection()).getLayerImage(bandMapArray.getLayerNumber(i)).getRawPixelValueString(pt.x,pt.y));			
	    				break;
					case ChannelMap.GREEN: 
	    				multiBandArray[i]=getGreenValue(((LayerImagePool)I2kAPI.getCurrentImageCollection()).getLayerImage(bandMapArray.getLayerNumber(i)).getRawPixelValueString(pt.x,pt.y));			
	    				break;
					case ChannelMap.BLUE: 
	    				multiBandArray[i]=getBlueValue(((LayerImagePool)I2kAPI.getCurrentImageCollection()).getLayerImage(bandMapArray.getLayerNumber(i)).getRawPixelValueString(pt.x,pt.y));			
	    				break;
					case ChannelMap.ALPHA: 
	    				multiBandArray[i]=getAlphaValue(((LayerImagePool)I2kAPI.getCurrentImageCollection()).getLayerImage(bandMapArray.getLayerNumber(i)).getRawPixelValueString(pt.x,pt.y));			
	    				break;
				}
			}
			else 	
				multiBandArray[i]=new Integer(((LayerImagePool)I2kAPI.getCurrentImageCollection()).getLayerImage(bandMapArray.getLayerNumber(i)).getRawPixelValueString(pt.x,pt.y).trim()).intValue();			
		}
    	String xyValue = (" X = " + pt.x + "  Y = "  + pt.y );

    	// The dialog is shown before its fields are set, and repaint comes last so the window
    	// redraws with the new arrays.
    	signatureDialog.display();

    	signatureDialog.updateClassValue(classifiedString);
    	signatureDialog.updateXYValue(xyValue);

    	signatureDialog.setMultibandArray(multiBandArray);    	
    	signatureDialog.setBandMapArray(bandMapArray);    	

    	signatureDialog.repaint();
	}
    
    /**
     * Returns the text before the first comma, so "12, 34, 56" gives 12; a string with no comma
     * makes substring throw.
     */
    private int getRedValue(String RGBString) {
    	int firstComma;
    	
    	firstComma=RGBString.indexOf(",");
    	return new Integer(RGBString.substring(0,firstComma).trim()).intValue();   	
    }

    /**
     * Returns the text between the first and second comma, so "12, 34, 56" gives 34.
     */
    private int getGreenValue(String RGBString) {
    	int firstComma;
    	int secondComma;

    	firstComma=RGBString.indexOf(",");
    	secondComma=RGBString.indexOf(",", firstComma + 1);
    	return new Integer(RGBString.substring(firstComma+1, secondComma).trim()).intValue();    	
    }
    
    /**
     * Finds the second comma. If it is also the last one, blue runs to the end ("12,34,56" gives
     * 56); if not, it stops at the third comma ("12,34,56,78" gives 56).
     */
    private int getBlueValue(String RGBString) {
    	int firstComma=0;
    	int secondComma=0;

		firstComma=RGBString.indexOf(",", RGBString.indexOf(",") +1);
    	if (firstComma==RGBString.lastIndexOf(",")) {
    		return new Integer(RGBString.substring(firstComma+1, RGBString.length()).trim()).intValue();    		
    	}
    	else {	
	    	secondComma=RGBString.indexOf(",", firstComma + 1);
	    	return new Integer(RGBString.substring(firstComma+1, secondComma).trim()).intValue();    	
		}
    }

    /**
     * Returns the text after the last comma, so "12,34,56,78" gives 78.
     */
    private int getAlphaValue(String RGBString) {
    	int lastComma;

    	lastComma=RGBString.lastIndexOf(",");
    	return new Integer(RGBString.substring(lastComma+1,RGBString.length()).trim()).intValue();    	
    }

}
