/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the host's log, here the standard output.
 */
package gov.nasa.gsfc.i2k.util;

import java.io.PrintStream;

public class Log {
    public static PrintStream out = System.out;
}
