/*
 * Opens images through I2kImageReader and, when the reader attaches an "erdaslan" property, turns
 * its georeferencing values into I2kImageParameters that are attached to the image. load decodes
 * the file and shows the result in a new LayerImageFrame, while the decodeAsRenderedOp overloads
 * only return the image. Errors are reported in a dialog on the main frame instead of being
 * thrown. getDecodeParams returns null, so the decode parameter passed along is null.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageDecodeParam;

import gov.nasa.gsfc.i2k.geo.I2kImageReader;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.I2kImageProperties;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.image.MultiBandSupport;
import gov.nasa.gsfc.i2k.main.Config;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.main.OpenTemplate;
import gov.nasa.gsfc.i2k.plugin.codec.GenericDecodeParam;
import gov.nasa.gsfc.i2k.util.ShowWaitCursor;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.jai.RenderedOp;
import javax.swing.JOptionPane;

/**
 * <p>Title: OpenLAN</p>
 *
 * <p>Description: Opens ERDAS LAN images</p>
 *
 */
public class OpenLAN
        implements OpenTemplate {

    private static String ident =
            "$Header: /home/Image2000/cvsroot/Gaia/src/org/mivovik/gaiaxroads/i2k/plugin/codec/OpenLAN.java,v 1.2 2002/07/31 14:35:04 jdoe Exp $";
    /**
     * Static shared value, set once when the class loads from Config under "i2k.image.file.dir",
     * with "images" passed as the second argument.
     */
    public static File sRecentDirectory = Config.getFileProperty("i2k.image.file.dir",
            "images");

    /**
     * <p/>
     * Loads the image file and shows it in a new layer frame.
     *
     * @param file       the image file
     * @param attributes optional attributes, may hold "i2k.imgparams"
     */
    public void load(File file, Hashtable attributes) {
      // A null file returns before the wait cursor starts, so there is no cursor to finish.
      if (file == null) {
        return;
      }

      //- Start the wait cursor
      ShowWaitCursor wc = new ShowWaitCursor();

      GenericDecodeParam loadParms = (GenericDecodeParam) getDecodeParams(file);
      try {
          RenderedOp img = decodeAsRenderedOp(file, attributes,loadParms);
          // The finally block still finishes the wait cursor on this return.
          if (img == null) {
            return; // decodeAsRenderedOp has shown the error
          }
          // setDocDirty(false) marks the newly loaded frame as unmodified once its file is set.
          LayerImageFrame lif = MultiBandSupport.createLIF(file.getName(), img);
          lif.display();
          lif.addImage(img);
          lif.setDocFile(file);
          lif.setDocDirty(false);
        }
        catch (Throwable e) {
          // Catching Throwable also covers failures in frame creation and display; the message
          // shows the path and the exception text.
          JOptionPane.showMessageDialog(
              Image2000.MainFrame,
              file.getAbsolutePath() + "\n" + e.getMessage(),
              "Image Error", JOptionPane.ERROR_MESSAGE);
          return;

        }
        finally {
          wc.finish();
        }

    }

    public RenderedOp decodeAsRenderedOp(File file, Hashtable attributes) {
      //- Start the wait cursor
      ShowWaitCursor wc = new ShowWaitCursor();

      // The cursor is finished without a finally here; the three-argument overload catches every
      // Throwable itself.
      GenericDecodeParam loadParms = (GenericDecodeParam) getDecodeParams(file);
      RenderedOp ret = decodeAsRenderedOp(file, attributes, loadParms);

      //- done with the wait cursor
      wc.finish();
      return ret;
    }

    public RenderedOp decodeAsRenderedOp(File file, Hashtable attributes,
                                       ImageDecodeParam loadParms) {
      // x0 and y0 stay 0, so setGeoReferenceParams always receives raster origin (0,0).
      int x0 = 0;
      int y0 = 0;
      double fXmin = 0, fYmax = 0, fXcell = 0, fYcell = 0;
      String mapUnit = null;
      String projName = null;
      double[] projParam = null;
      RenderedOp img = null;
      int width = 0;
      int height = 0;
      I2kImageParameters params = null;
      try {
        img = I2kImageReader.readImage(file.getAbsolutePath());

        // The Vector is read by position: entries 0–3 are Doubles (minimum X, maximum Y, two cell
        // sizes), 4 and 5 are Strings (map unit, projection name), 6 is a double[], and 7 and 8
        // are Integer width and height; any other layout raises a cast or index exception that the
        // catch below handles.
        Object prop = img.getProperty("erdaslan");
        if (prop instanceof Vector) {
          Vector paramVec = (Vector) prop;
          x0 = 0;
          y0 = 0;
          fXmin = ( (Double) paramVec.get(0)).doubleValue();
          fYmax = ( (Double) paramVec.get(1)).doubleValue();
          fXcell = ( (Double) paramVec.get(2)).doubleValue();
          fYcell = ( (Double) paramVec.get(3)).doubleValue();
          mapUnit = (String) paramVec.get(4);
          projName = (String) paramVec.get(5);
          projParam = (double[]) paramVec.get(6);
          width = ( (Integer) paramVec.get(7)).intValue();
          height = ( (Integer) paramVec.get(8)).intValue();
          Vector pVec = null;
          // The projection parameters are boxed into a Vector of Double for setGeoReferenceParams;
          // with no array it receives null.
          if (projParam != null) {
            pVec = new Vector();
            for (int i = 0; i < projParam.length; i++) {
              pVec.add(new Double(projParam[i]));
            }
          }

          // A caller-supplied parameters object is changed in place, so the caller sees the
          // georeferencing and frame size too; otherwise a new one is created.
          if (attributes != null && attributes.containsKey("i2k.imgparams")) {
            params = (I2kImageParameters) attributes.get("i2k.imgparams");
          }
          else {
            params = new I2kImageParameters();
          }
          params.setGeoReferenceParams(x0, y0, fXmin, fYmax, fXcell, fYcell,
                                       mapUnit, projName, pVec);
          params.setFrameHeight(height);
          params.setFrameWidth(width);
        }
        else if (attributes != null && attributes.containsKey("i2k.imgparams")) {
          // Without the property, the caller's parameters pass through unchanged; with neither,
          // params stays null when setAll runs.
          params = (I2kImageParameters) attributes.get("i2k.imgparams");
        }
        I2kImageProperties.setAll(file.getAbsolutePath(), img, params);
      }
      catch (Throwable e) {
        JOptionPane.showMessageDialog(
            Image2000.MainFrame,
            file.getAbsolutePath() + "\n" + e.getMessage(),
            "Image Error - Generic Image", JOptionPane.ERROR_MESSAGE);
      }
      // After a failure img is still returned: null if reading failed, otherwise the image read
      // before the step that failed.
      return img;
    }

    /**
     * No decode parameters are used; every caller receives null.
     */
    public ImageDecodeParam getDecodeParams(File file) {
        return null;
    }


}
