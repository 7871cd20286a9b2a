/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * asks for a colour.
 */
package gov.nasa.gsfc.i2k.util;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Color;

import javax.swing.JColorChooser;

public class ColorSelector {
    public ColorSelector() {
    }

    /** Shows the colour dialog; null when it is cancelled. */
    public Color getColor() {
        return JColorChooser.showDialog(Image2000.MainFrame, "Select a color", null);
    }
}
