/*
 * Builds a colored overlay for a classified image. Each source pixel value, a class number, passes
 * through a 256-entry byte lookup table that maps it to an index. An IndexColorModel built from
 * four 256-entry color arrays then paints that index. Every build first resets the table and
 * colormap to zeros, so any index left unset is fully transparent. The constructor yields an
 * all-transparent overlay, one update highlights a single set of classes in one color, and the
 * other colors every group's classes.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Vector;

import javax.media.jai.ImageLayout;
import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;

public class GaiaOverlayImage {

	private byte[] red = new byte[256];
	private byte[] green = new byte[256];
	private byte[] blue = new byte[256];
	private byte[] alpha = new byte[256];
	private byte[] classToGroupArray = new byte[256];
	private RenderedImage overlayImage = null;
	private LookupTableJAI classToGroupLUT = null;

	public GaiaOverlayImage(RenderedImage source) {

       // create the classToGroup lut initialized to 0
       for (int i=0; i<256; i++) {
       	   	classToGroupArray[i] = (byte)0;
       }
       // The JAI lookup operation replaces each source pixel value with this table's entry at that
       // value.
       classToGroupLUT = new LookupTableJAI(classToGroupArray);

       // initialize the colormap to uniquely unassigned colors (0,0,0)
       for (int i=0; i<256; i++) {
       		red[i] = (byte)0;
       		green[i] = (byte)0;
       		blue[i] = (byte)0;
       		alpha[i] = (byte)0;
       }

       // filter using the classToGroup LUT
       ParameterBlock pb = new ParameterBlock();  
       pb.addSource(source);
       pb.add(classToGroupLUT);
       
       // The 8 bits and 256 entries match the byte lookup output, and alpha 0 in every entry makes
       // this first overlay invisible.
       ColorModel cm = new IndexColorModel(8, 256, red, green, blue, alpha);
       ImageLayout layout = new ImageLayout();
       layout.setColorModel(cm);
       RenderingHints rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout);
       overlayImage = JAI.create("lookup", pb, rh);  
	}

   public void update(RenderedImage source, Vector classVector, Color groupColor) { 

       // reinitialize the classToGroup lut to 0
       for (int i=0; i<256; i++) {
       	   	classToGroupArray[i] = (byte)0;
       }

       // reinitialize the colormap to uniquely unassigned colors (0,0,0)
       for (int i=0; i<256; i++) {
       		red[i] = (byte)0;
       		green[i] = (byte)0;
       		blue[i] = (byte)0;
       		alpha[i] = (byte)0;
       }

       // set up classToGroupArray
       for (int j=0; j<classVector.size(); j++) {						 
	      // Masking with 0xFF keeps the index within 0 to 255, so a class of 260 would mark entry
	      // 4. Every listed class maps to index 1 and all others stay 0. Example: classes 3 and 7
	      // with red give table entries 3 and 7 equal to 1 and colormap entry 1 opaque red.
	      classToGroupArray[((Integer)classVector.get(j)).intValue() & 0xFF] = (byte)1;  //get classes				             
       }

       // setup image colors
       red[1] = (byte)groupColor.getRed();
       green[1] = (byte)groupColor.getGreen();
       blue[1] = (byte)groupColor.getBlue();
       // Only colormap entry 1 is opaque, so only the listed classes appear.
       alpha[1] = (byte)255;

       // filter using the classToGroup LUT
       ParameterBlock pb = new ParameterBlock();  
       pb.addSource(source);
       pb.add(classToGroupLUT);
       
       ColorModel cm = new IndexColorModel(8, 256, red, green, blue, alpha);
       ImageLayout layout = new ImageLayout();
       layout.setColorModel(cm);
       RenderingHints rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout);
       overlayImage = JAI.create("lookup", pb, rh);
   }

    public void update(RenderedImage source, Vector groupVector) { 

       // reinitialize the classToGroup lut to 0
       for (int i=0; i<256; i++) {
       	   	classToGroupArray[i] = (byte)0;
       }

       // reinitialize the colormap to uniquely unassigned colors (0,0,0)
       for (int i=0; i<256; i++) {
       		red[i] = (byte)0;
       		green[i] = (byte)0;
       		blue[i] = (byte)0;
       		alpha[i] = (byte)0;
       }

       // set up classToGroupArray and group colors
       for (int i=0; i<groupVector.size(); i++) {

              // Group i's classes map to lookup index i, which is also the colormap entry that
              // gets its color, so a group's position in groupVector decides both.
              ClassData data = (ClassData)groupVector.get(i);

              // get the group's color
              Color groupColor = data.getCellColor();

              // get the group's classes      
              Vector classVector = data.getAssignedClasses();

              for (int j=0; j<classVector.size(); j++) {						 
	             // A class listed in more than one group ends up with the later group's index.
	             // Classes in no group stay at 0 and so take the color of the group at position 0.
	             classToGroupArray[((Integer)classVector.get(j)).intValue() & 0xFF] = (byte)i;  //get classes				             
              }

              // handle undefined color specially
              if (data.getGroupName().equals("Undefined")) {
              	red[i] = (byte)0;
       			green[i] = (byte)0;
       			blue[i] = (byte)1;
       			alpha[i] = (byte)0;

              } else {  // color for visible groups
                  red[i] = (byte)groupColor.getRed();
       			  green[i] = (byte)groupColor.getGreen();
       			  blue[i] = (byte)groupColor.getBlue();
       			  alpha[i] = (byte)255;	
              }
       }

       // filter using the classToGroup LUT
       ParameterBlock pb = new ParameterBlock();  
       pb.addSource(source);
       pb.add(classToGroupLUT);
       
       ColorModel cm = new IndexColorModel(8, 256, red, green, blue, alpha);
       ImageLayout layout = new ImageLayout();
       layout.setColorModel(cm);
       RenderingHints rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout);
       overlayImage = JAI.create("lookup", pb, rh);
   }

   public RenderedImage getRenderedImage() {
        return overlayImage;
   }
}
