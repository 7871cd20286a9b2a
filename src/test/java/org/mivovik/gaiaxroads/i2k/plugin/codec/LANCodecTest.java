/*
 * Registers the LAN codec once, then checks that files made by SwingDriver.lan are recognised as
 * "lan" and decode through the ImageCodec registry alone. An 8-bit file yields one byte page per
 * band, plus an "erdaslan" vector holding its map position and size. A 16-bit file yields int
 * samples and carries no such vector.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.media.jai.codec.ForwardSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mivovik.gaiaxroads.i2k.plugin.SwingDriver;

/** Any caller of ImageCodec decodes LAN files. */
public class LANCodecTest {
    @BeforeClass
    public static void register() {
        // The registry is static, so one registration serves every test in this class.
        ImageCodec.registerCodec(new LANCodec());
    }

    static ImageDecoder decoder(File f) throws Exception {
        SeekableStream s = new ForwardSeekableStream(new BufferedInputStream(new FileInputStream(f)));
        // Fails unless "lan" is the only registered codec whose header check accepts the file; the
        // decoder itself then reads from a fresh stream.
        assertArrayEquals(new String[] { "lan" }, ImageCodec.getDecoderNames(s));
        return ImageCodec.createImageDecoder("lan", new FileInputStream(f), null);
    }

    @Test
    public void decodesEachBandOfAnEightBitFileAsAPageWithItsMapData() throws Exception {
        int[][][] bands = { { { 1, 2, 3 }, { 4, 5, 6 } }, { { 11, 12, 13 }, { 14, 15, 16 } },
                { { 21, 22, 23 }, { 24, 25, 200 } } };
        ImageDecoder dec = decoder(SwingDriver.lan(0, bands, 500.5f, 900.5f, 1f));
        assertEquals(3, dec.getNumPages());
        // Pages are decoded last to first, so each page must come out right whichever page was
        // read before it.
        for (int b = 2; b >= 0; b--) {
            RenderedImage page = dec.decodeAsRenderedImage(b);
            assertEquals(3, page.getWidth());
            assertEquals(2, page.getHeight());
            Raster data = page.getData();
            assertEquals(DataBuffer.TYPE_BYTE, data.getDataBuffer().getDataType());
            for (int y = 0; y < 2; y++)
                assertArrayEquals(bands[b][y], data.getSamples(0, y, 3, 1, 0, (int[]) null));
        }
        Vector geo = (Vector) dec.decodeAsRenderedImage().getProperty("erdaslan");
        // The corner 500.5, 900.5 given with 1-unit cells is expected back shifted by half a cell:
        // 500.5 - 0.5 = 500 and 900.5 + 0.5 = 901.
        assertEquals(500.0, (Double) geo.get(0), 1e-6);
        assertEquals(901.0, (Double) geo.get(1), 1e-6);
        assertEquals(1.0, (Double) geo.get(2), 1e-6);
        // Elements 7 and 8 of the vector are expected to hold the width 3 and the height 2.
        assertEquals(3, geo.get(7));
        assertEquals(2, geo.get(8));
    }

    @Test
    public void decodesSixteenBitFilesAsIntSamplesWithoutMapData() throws Exception {
        int[][][] bands = { { { 300, 40000 } }, { { 7, 1024 } } };
        ImageDecoder dec = decoder(SwingDriver.lan(2, bands, 0, 0, 0));
        Raster data = dec.decodeAsRenderedImage(1).getData();
        // Int samples keep 40000 positive, though it lies above the signed 16-bit maximum of
        // 32767.
        assertEquals(DataBuffer.TYPE_INT, data.getDataBuffer().getDataType());
        assertArrayEquals(new int[] { 7, 1024 }, data.getSamples(0, 0, 2, 1, 0, (int[]) null));
        // This file was made with 0 for each map argument and is expected to have no map vector.
        assertEquals(java.awt.Image.UndefinedProperty, dec.decodeAsRenderedImage(0).getProperty("erdaslan"));
    }
}
