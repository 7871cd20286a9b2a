/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * an opener of one kind of image file, registered by its file ending.
 */
package gov.nasa.gsfc.i2k.main;

import java.io.File;
import java.util.Hashtable;

import javax.media.jai.RenderedOp;

public interface OpenTemplate {
    void load(File file, Hashtable attributes);

    RenderedOp decodeAsRenderedOp(File file, Hashtable attributes);
}
