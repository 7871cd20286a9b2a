/*
 * Checks the Spectral signature dialog, one shared instance, by sending mouse clicks to an image
 * window and reading its two text boxes and multiBandArray; ChannelMap is checked on its own with
 * hand-built channel lists.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mivovik.gaiaxroads.i2k.plugin.SwingDriver.*;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.util.DisplayId;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** The spectral signature of the pixel clicked on. */
public class SignatureTest {
    @Before
    public void clear() throws Exception {
        // Runs before each test, not once per class, so every test has the program started and
        // fresh image files.
        GaiaProjectTest.images();
        clearDesktop();
    }

    /** A user's click at (x, y) on the image window's top layer. */
    static void clickOn(LayerImageFrame frame, int x, int y) {
        // Events go to the window's current panel, with x and y in that panel's coordinates.
        Component panel = frame.getCurrentPanel();
        onEdt(() -> {
            // Press, release and click in the order a real click produces, each with click count 1
            // and the left button.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    static List<String> boxes() {
        // The dialog is a singleton, so its boxes keep what the last click wrote; field 0 holds
        // the position and field 1 the class value.
        List<JTextField> fields = findAll(SignatureDialog.getInstance(), JTextField.class);
        return List.of(fields.get(0).getText(), fields.get(1).getText());
    }

    @Test
    public void aClickShowsTheXYAndEveryBandOverTheLayersInChannelOrder() throws Exception {
        BufferedImage grey = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
        grey.getRaster().setSample(3, 1, 0, 7);
        act(menu("File", "Open..."), "Open", choose(GaiaProjectTest.rgb));
        // The grey layer is 0 everywhere but 7 at (3, 1), so that pixel's bands are the three
        // colour samples, then 7.
        act(menu("File", "Add layer..."), "Open layer", choose(png(grey)));
        LayerImageFrame frame = (LayerImageFrame) current();
        act(menu("Plugins", "Spectral signature"));
        assertTrue(SignatureDialog.getInstance().isShowing());
        assertEquals("Spectral Signature", current().getTitle());

        clickOn(frame, 3, 1);
        // Outside a project window the class box shows n/a.
        assertEquals(List.of(" X = 3  Y = 1", "n/a"), boxes());
        assertArrayEquals(new int[] { 10, 20, 30, 7 }, SignatureDialog.getInstance().multiBandArray);
    }

    @Test
    public void inAProjectWindowTheTickedBoxAddsTheClassValue() throws Exception {
        LayerImageFrame frame = (LayerImageFrame) GaiaProjectTest.project().tableData.getFrame();
        act(menu("Plugins", "Spectral signature"));
        // The class value appears only with the box ticked; the tick is undone at the end because
        // the dialog outlives the test.
        onEdt(() -> find(SignatureDialog.getInstance(), JCheckBox.class, null).setSelected(true));
        clickOn(frame, 1, 1);
        // Pixel (1, 1) of the class image is class 3; the class layer adds no band, so only the
        // three colour samples remain.
        assertEquals(List.of(" X = 1  Y = 1", "3"), boxes());
        assertArrayEquals(new int[] { 10, 20, 30 }, SignatureDialog.getInstance().multiBandArray);
        onEdt(() -> find(SignatureDialog.getInstance(), JCheckBox.class, null).setSelected(false));
    }

    @Test
    public void channelMapOrdersTheChannelsOverRGBAndGreyLayers() {
        // Layer 0 is grey with channel 5, layer 1 is RGB with channels 1 to 3, and layer 2 is grey
        // with channel 4.
        DisplayId[][] channels = { { new DisplayId(5) }, { new DisplayId(1), new DisplayId(2), new DisplayId(3) },
                { new DisplayId(4) } };
        ChannelMap map = new ChannelMap(5, channels);
        int[] layers = new int[5], components = new int[5];
        String[] sources = new String[5];
        for (int k = 0; k < 5; k++) {
            layers[k] = map.getLayerNumber(k);
            components[k] = map.getColorComponent(k);
            sources[k] = map.getSourceChannel(k);
        }
        // Index k follows the channel numbers, not the layers: k 0 to 2 are layer 1's red, green
        // and blue, k 3 is layer 2 and k 4 is layer 0, each source channel being that number as a
        // string.
        assertArrayEquals(new int[] { 1, 1, 1, 2, 0 }, layers);
        assertArrayEquals(new int[] { ChannelMap.RED, ChannelMap.GREEN, ChannelMap.BLUE, ChannelMap.GRAY,
                ChannelMap.GRAY }, components);
        assertArrayEquals(new String[] { "1", "2", "3", "4", "5" }, sources);
    }
}
