/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the number of a channel as the image windows show it.
 */
package gov.nasa.gsfc.i2k.util;

public class DisplayId {
    public int val;

    public DisplayId(int val) {
        this.val = val;
    }

    public String toString() {
        return String.valueOf(val);
    }
}
