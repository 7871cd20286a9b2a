/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: the parameters of a decoder.
 */
package com.sun.media.jai.codec;

public interface ImageDecodeParam {
}
