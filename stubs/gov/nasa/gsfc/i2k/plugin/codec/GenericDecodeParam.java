/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the decode parameters of the host's generic opener.
 */
package gov.nasa.gsfc.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageDecodeParam;

public class GenericDecodeParam implements ImageDecodeParam {
}
