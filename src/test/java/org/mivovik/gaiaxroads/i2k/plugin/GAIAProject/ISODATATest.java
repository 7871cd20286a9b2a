/*
 * Runs the ISODATA plugin on small synthetic images and checks the class layer it adds. bands()
 * opens three grey PNGs as one window of three layers, each quadrant a distinct spectrum from
 * GROUPS plus a little noise. isodata() fills the dialog's fields, presses OK, polls until the new
 * layer appears and returns its pixels. The tests assert that pixels with the same source value
 * share a class, that separate groups do not, and that an invalid field adds no layer.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.mivovik.gaiaxroads.i2k.plugin.SwingDriver.*;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.File;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** ISODATA over the layers of the current image window. */
public class ISODATATest {
    /** Three bands: each quadrant is one group of pixels, the first three off the band diagonal. */
    static final int[][] GROUPS = { { 30, 60, 200 }, { 200, 40, 40 }, { 50, 180, 60 }, { 220, 220, 210 } };

    /**
     * Quadrant index of a pixel in the 8 by 6 image: 0 top left, 1 top right, 2 bottom left, 3
     * bottom right; for example (5, 4) gives 1 + 2 = 3.
     */
    static int group(int x, int y) {
        return (x < 4 ? 0 : 1) + (y < 3 ? 0 : 2);
    }

    @Before
    public void clear() throws Exception {
        // start() runs before each test, but only its first call launches the program.
        start();
        clearDesktop();
    }

    static LayerImageFrame bands() throws Exception {
        File[] files = new File[3];
        for (int b = 0; b < 3; b++) {
            BufferedImage im = new BufferedImage(8, 6, BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < 8; x++)
                for (int y = 0; y < 6; y++)
                    im.getRaster().setSample(x, y, 0, GROUPS[group(x, y)][b] + (x + y) % 5);
            files[b] = png(im);
        }
        // Open makes a new window from the first band and Add layer appends the other two to it,
        // giving a window of three layers.
        act(menu("File", "Open..."), "Open", choose(files[0]));
        act(menu("File", "Add layer..."), "Open layer", choose(files[1]));
        act(menu("File", "Add layer..."), "Open layer", choose(files[2]));
        return (LayerImageFrame) current();
    }

    @Test
    public void okAddsALayerOfClusterNumbersThatKeepsEachGroupTogether() throws Exception {
        LayerImageFrame frame = bands();
        act(menu("Plugins", "ISODATA"), "ISODATA", (Answer) d -> {
            List<JTextField> fields = findAll(d, JTextField.class);
            // The defaults of the first seven fields, in the order findAll returns them.
            List<String> values = List.of("12", "99", "20", "10", "5.0", "3.0", "0.0");
            for (int i = 0; i < 7; i++)
                assertEquals(values.get(i), fields.get(i).getText());
            press(d, "OK");
        });
        // The layer can appear after act returns, so this polls up to 200 times at 50 ms, about
        // ten seconds.
        for (int t = 0; t < 200 && frame.getLayerImages().getImageCollectionSize() < 4; t++)
            Thread.sleep(50);
        RenderedImage classes = frame.getModel().getCurrentImage();
        assertEquals(4, frame.getLayerImages().getImageCollectionSize());
        // Palette entry 5 of the class layer must be black in its colour bits; the mask drops
        // alpha.
        assertEquals(0, ((IndexColorModel) classes.getColorModel()).getRGB(5) & 0xffffff);
        Raster data = classes.getData();
        int[] cluster = new int[4];
        // Records the class of one pixel per quadrant (the last one visited); the next loop then
        // requires every pixel of that quadrant to match it.
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 6; y++)
                cluster[group(x, y)] = data.getSample(x, y, 0);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 6; y++)
                assertEquals(cluster[group(x, y)], data.getSample(x, y, 0));
        for (int i = 0; i < 4; i++)
            for (int j = i + 1; j < 4; j++)
                assertNotEquals(cluster[i], cluster[j]);
    }

    static LayerImageFrame open(BufferedImage im) throws Exception {
        act(menu("File", "Open..."), "Open", choose(png(im)));
        return (LayerImageFrame) current();
    }

    /** Plugins > ISODATA with these values in its first fields (null keeps one); the class layer it adds. */
    static Raster isodata(LayerImageFrame frame, String... values) throws Exception {
        // The layer count before the run; the poll ends as soon as it changes, and the assertion
        // then requires exactly one added layer.
        int layers = frame.getLayerImages().getImageCollectionSize();
        act(menu("Plugins", "ISODATA"), "ISODATA", (Answer) d -> {
            List<JTextField> fields = findAll(d, JTextField.class);
            onEdt(() -> {
                for (int i = 0; i < values.length; i++)
                    if (values[i] != null)
                        fields.get(i).setText(values[i]);
            });
            press(d, "OK");
        });
        for (int t = 0; t < 200 && frame.getLayerImages().getImageCollectionSize() == layers; t++)
            Thread.sleep(50);
        assertEquals(layers + 1, frame.getLayerImages().getImageCollectionSize());
        return frame.getModel().getCurrentImage().getData();
    }

    /** A minimum above the image's size drops every class after the first pass. */
    @Test
    public void classesThatAreAllTooSmallKeepTheLastAssignment() throws Exception {
        // The image has 48 pixels, so a minimum of 1000 in the fourth field is above every class
        // size; the run must still end with a class layer added.
        isodata(bands(), null, null, null, "1000");
    }

    /** Two classes: the six 200s are too few for theirs, so the first pass drops it and splits the other into it. */
    @Test
    public void theFirstPassSplitsIntoTheClassItDropped() throws Exception {
        BufferedImage im = new BufferedImage(8, 6, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 6; y++)
                im.getRaster().setSample(x, y, 0, y == 0 && x < 6 ? 200 : 90 + (x + y) % 5 * 5);
        // The first and third fields are set to 2 and the second keeps its default; pixel (0, 0)
        // is one of the 200s and (0, 1) is 95, so they must end in different classes.
        Raster data = isodata(open(im), "2", null, "2");
        assertNotEquals(data.getSample(0, 0, 0), data.getSample(0, 1, 0));
    }

    /** Squares of samples over 46340 overflow an int; 50000 and 50100 start in one class that must split. */
    @Test
    public void sixteenBitSamplesAreClusteredAndSplitWithoutOverflow() throws Exception {
        BufferedImage im = new BufferedImage(8, 6, BufferedImage.TYPE_USHORT_GRAY);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 6; y++)
                im.getRaster().setSample(x, y, 0, x < 2 ? 20000 : 50000 + (x + y) % 2 * 100);
        Raster data = isodata(open(im));
        Raster values = im.getRaster();
        // Compares every pair of the 48 pixels, index i giving x = i % 8 and y = i / 8: two pixels
        // share a class exactly when they share a value, so the output has three classes.
        for (int i = 0; i < 48; i++)
            for (int j = 0; j < 48; j++)
                assertEquals(values.getSample(i % 8, i / 8, 0) == values.getSample(j % 8, j / 8, 0),
                        data.getSample(i % 8, i / 8, 0) == data.getSample(j % 8, j / 8, 0));
    }

    @Test
    public void anEmptyFieldIsAnInvalidNumber() throws Exception {
        LayerImageFrame frame = bands();
        act(menu("Plugins", "ISODATA"), "ISODATA", (Answer) d -> {
            // Field 2 is the third field; emptying it makes OK show the error message, and the
            // dialog stays open until Cancel.
            onEdt(() -> findAll(d, JTextField.class).get(2).setText(""));
            act(click(d, "OK"), "Invalid Number", (Answer) m -> {
                assertEquals("An invalid number was entered", message(m));
                press(m, "OK");
            });
            press(d, "Cancel");
        });
        // Waits a moment so that a wrongly added layer would show in the count, which must still
        // be three.
        Thread.sleep(300);
        assertEquals(3, frame.getLayerImages().getImageCollectionSize());
    }
}
