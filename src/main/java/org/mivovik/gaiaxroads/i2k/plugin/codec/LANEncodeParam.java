package org.mivovik.gaiaxroads.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageEncodeParam;

/**
 * A <code>LANEncodeParam</code> contains parameters for encoding
 * an image into an LAN file.
 */
public class LANEncodeParam implements ImageEncodeParam {

    /**
     * Carries no settings; it exists so the codec can name an encode parameter class.
     */
    public LANEncodeParam() {}
}
