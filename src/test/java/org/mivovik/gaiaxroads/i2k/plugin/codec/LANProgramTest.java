/*
 * Drives the running program through SwingDriver's menu and dialog helpers to open and save LAN
 * files, then checks the resulting windows, pixels and map parameters. The program starts once for
 * the class and the desktop is cleared after each test, so the current window after an open is the
 * one just made. Saves go to unused temporary names and are read back through File > Open. pack
 * reads a saved file's header directly to check its sample width.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mivovik.gaiaxroads.i2k.plugin.SwingDriver.*;

import gov.nasa.gsfc.i2k.image.I2kImageParameters;
import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Dialog;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** LAN files through File > Open and File > Save layer as. */
public class LANProgramTest {
    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    @After
    public void clear() {
        // Without this, windows from one test would stay on the desktop for the next.
        clearDesktop();
    }

    static LayerImageFrame open(File f) throws Exception {
        act(menu("File", "Open..."), "Open", choose(f));
        return (LayerImageFrame) current();
    }

    static RenderedImage layer(LayerImageFrame frame) {
        // Index 0 is the bottom layer, the only one in a freshly opened file.
        return (RenderedImage) frame.getLayerImages().getImageVector().get(0);
    }

    @Test
    public void openShowsTheFirstBandInAWindowNamedAfterTheFileWithItsMapPosition() throws Exception {
        File f = lan(0, new int[][][] { { { 1, 2, 3 } }, { { 9, 9, 9 } } }, 100.5f, 50.5f, 1f);
        LayerImageFrame frame = open(f);
        assertEquals(f.getName(), frame.getTitle());
        // A two-band file still opens as a single layer, holding the first band.
        assertEquals(1, frame.getLayerImages().getImageCollectionSize());
        assertArrayEquals(new int[] { 1, 2, 3 }, layer(frame).getData().getSamples(0, 0, 3, 1, 0, (int[]) null));
        I2kImageParameters params = (I2kImageParameters) layer(frame).getProperty("i2k.imgparams");
        // Tiepoint pixel (0, 0) sits at map point 100, 51: x of 100.5 lowered and y of 50.5 raised
        // by half of a 1-unit cell.
        assertArrayEquals(new double[] { 0, 0, 100, 51 }, params.getModelTiepointsCoords(), 1e-6);
        assertArrayEquals(new double[] { 1, 1 }, params.getImageResolution(), 1e-6);
    }

    @Test
    public void aLanFileThatIsNotLanEndsInTheImageErrorMessage() throws Exception {
        File f = File.createTempFile("bad", ".lan");
        f.deleteOnExit();
        try (OutputStream out = new FileOutputStream(f)) {
            // Plain text under a .lan name, so no codec recognises it and the open is expected to
            // end in the error dialog named in the next step.
            out.write("not an image at all".getBytes());
        }
        act(menu("File", "Open..."), "Open", choose(f), "Image Error - Generic Image", press("OK"));
        // Gives the event queue time to close the dialog before the windows are checked.
        Thread.sleep(300);
        for (Window w : Window.getWindows())
            assertFalse(w instanceof Dialog && w.isShowing());
        assertTrue(Image2000.MainFrame.isShowing());
    }

    @Test
    public void saveLayerAsLanKeepsSizePixelsAndMapPosition() throws Exception {
        int[][][] bands = { { { 10, 20 }, { 30, 255 } } };
        open(lan(0, bands, 300.5f, 700.5f, 2f));
        File out = File.createTempFile("saved", ".lan");
        // createTempFile makes the file; deleting it leaves a unique unused name, which the save
        // then creates afresh.
        out.delete();
        act(menu("File", "Save layer as..."), "Save", choose(out));
        out.deleteOnExit();
        LayerImageFrame again = open(out);
        Raster data = layer(again).getData();
        assertEquals(2, data.getWidth());
        assertEquals(2, data.getHeight());
        assertEquals(1, data.getNumBands());
        // Row-major samples of the 2 by 2 band; 255 checks that the top of the unsigned byte range
        // survives the round trip.
        assertArrayEquals(new int[] { 10, 20, 30, 255 }, data.getSamples(0, 0, 2, 2, 0, (int[]) null));
        I2kImageParameters params = (I2kImageParameters) layer(again).getProperty("i2k.imgparams");
        // A 2-unit cell moves the corner by half a cell, 1 unit: 300.5 - 1 = 299.5 and 700.5 + 1 =
        // 701.5, unchanged by saving and reopening.
        assertArrayEquals(new double[] { 0, 0, 299.5, 701.5 }, params.getModelTiepointsCoords(), 1e-6);
        assertArrayEquals(new double[] { 2, 2 }, params.getImageResolution(), 1e-6);
    }

    @Test
    public void sixteenBitImagesAreWrittenLittleEndian() throws Exception {
        open(lan(2, new int[][][] { { { 1, 258, 30000 } }, { { 7, 7, 7 } } }, 0f, 0f, 0f));
        File out = saveAsLan();
        // Packing type 2 is the header value expected for a 16-bit file.
        assertEquals(2, pack(out));
        // 258 is stored as bytes 0x02, 0x01 in little-endian order; read in the other order it
        // would come back as 513.
        assertArrayEquals(new int[] { 1, 258, 30000 }, layer(open(out)).getData().getSamples(0, 0, 3, 1, 0, (int[]) null));
    }

    /** The current layer through File > Save layer as... into a new .lan file. */
    static File saveAsLan() throws Exception {
        File out = File.createTempFile("short", ".lan");
        out.delete();
        act(menu("File", "Save layer as..."), "Save", choose(out));
        out.deleteOnExit();
        return out;
    }

    /** The packing type in the LAN file's header. */
    static int pack(File lan) throws Exception {
        // The packing type is the 16-bit little-endian value at bytes 6 and 7, so the first eight
        // header bytes suffice.
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(lan)) {
            in.read(head);
        }
        // Low byte first: header bytes 02 00 give 2 | 0 << 8 = 2.
        return head[6] | head[7] << 8;
    }

    @Test
    public void unsignedSixteenBitGreyIsSavedAsSixteenBitLanAndFloatIsRefused() throws Exception {
        // Unsigned 16-bit grey, opened from a PNG, must save with packing type 2 and keep the same
        // samples.
        BufferedImage grey = new BufferedImage(3, 1, BufferedImage.TYPE_USHORT_GRAY);
        grey.getRaster().setSamples(0, 0, 3, 1, 0, new int[] { 1, 258, 30000 });
        open(png(grey));
        File out = saveAsLan();
        assertEquals(2, pack(out));
        assertArrayEquals(new int[] { 1, 258, 30000 }, layer(open(out)).getData().getSamples(0, 0, 3, 1, 0, (int[]) null));

        // A float grey image written as TIFF opens normally but cannot be saved as LAN.
        ComponentColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), false, false,
                Transparency.OPAQUE, DataBuffer.TYPE_FLOAT);
        File tif = File.createTempFile("float", ".tif");
        tif.deleteOnExit();
        ImageIO.write(new BufferedImage(cm, cm.createCompatibleWritableRaster(3, 1), false, null), "tiff", tif);
        open(tif);
        // Saving it over the earlier file must raise a Save Error dialog; the handler checks the
        // end of its message and dismisses it.
        act(menu("File", "Save layer as..."), "Save", choose(out), "Save Error", (Answer) d -> {
            assertTrue(message(d).endsWith("ERDAS LAN holds 8 or 16-bit samples only"));
            press(d, "OK");
        });
    }
}
