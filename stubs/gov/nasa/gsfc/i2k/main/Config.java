/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the host's settings, here the system properties.
 */
package gov.nasa.gsfc.i2k.main;

import java.io.File;

public class Config {
    public static String getI2kRoot() {
        return System.getProperty("user.dir");
    }

    public static File getFileProperty(String key, String dflt) {
        return new File(System.getProperty(key, dflt));
    }
}
