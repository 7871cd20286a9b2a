/*
 * Saves and reloads grouping projects and exercises the Blink dialog, reusing the images and
 * helpers of GaiaProjectTest. The Blink tests watch the visibility of the window's current panel
 * and the overlay pixels while the dialog runs, and count the threads that run the blink loop.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import static org.junit.Assert.assertEquals;
import static org.mivovik.gaiaxroads.i2k.plugin.GAIAProject.GaiaProjectTest.*;
import static org.mivovik.gaiaxroads.i2k.plugin.SwingDriver.*;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Project files and Blink. */
public class ProjectFileAndBlinkTest {
    /**
     * The opaque colour the overlay shows at pixels of the classes chosen to blink.
     */
    static final int BLINK = 0xff00c800;

    @BeforeClass
    public static void startProgram() throws Exception {
        images();
    }

    @Before
    public void clear() {
        clearDesktop();
    }

    @Test
    public void aSavedProjectLoadsBackIntoAFreshPanel() throws Exception {
        GaiaProjectPanel panel = project();
        add(panel, "Water", Color.BLUE, 2, 3);
        add(panel, "Forest", new Color(10, 120, 30), 5);
        // The file already exists when the chooser approves it, so Save asks to overwrite and the
        // test answers Yes.
        File f = File.createTempFile("project", ".txt");
        f.deleteOnExit();
        act(click(panel, "Save"), "Save", choose(f), "File Overwrite Warning", press("Yes"));
        // Undefined counts as a group, so Undefined, Water and Forest make three.
        assertEquals("This project has 3 groups", Files.readAllLines(f.toPath()).get(0));

        GaiaProjectPanel fresh = project();
        act(click(fresh, "Load"), "Open", choose(f));
        assertEquals(rows(panel), rows(fresh));
        assertEquals(rows(panel).toString(), "[Undefined: 1 , Water: 2 3 , Forest: 5 ]");
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 2; y++)
                assertEquals(overlay(panel, x, y), overlay(fresh, x, y));
        // Pixel (3, 1) is class 5, so it takes Forest's colour 10, 120, 30 as opaque ARGB.
        assertEquals(0xff0a781e, overlay(fresh, 3, 1));
    }

    @Test
    public void cancellingSaveOrLoadLeavesTheChangesUnsaved() throws Exception {
        GaiaProjectPanel panel = project();
        add(panel, "Water", Color.BLUE, 2, 3);
        // Cancelling either chooser saves nothing, so Close still shows the unsaved warning; act
        // fails if that dialog never appears.
        act(click(panel, "Save"), "Save", cancelChooser());
        act(click(panel, "Load"), "Open", cancelChooser());
        act(click(panel, "Close"), "Project not saved", press("No"));
    }

    /** The overlay layer's visibility, seen for a while. */
    static Set<Boolean> seen(GaiaProjectPanel panel, int millis) throws Exception {
        Set<Boolean> seen = new HashSet<Boolean>();
        // Samples every 10 ms for the given time; a set holding both true and false means the
        // panel toggled at least once in that span.
        for (int t = 0; t < millis; t += 10) {
            seen.add(((LayerImageFrame) panel.tableData.getFrame()).getCurrentPanel().isVisible());
            Thread.sleep(10);
        }
        return seen;
    }

    @Test
    public void blinkShowsTheChosenClassesOnAndOffUntilStoppedOrClosed() throws Exception {
        GaiaProjectPanel panel = project();
        add(panel, "Water", Color.BLUE, 2, 3);
        act(click(panel, "Blink"), "Blink Classes", (Answer) d -> {
            onEdt(() -> find(d, JTextField.class, null).setText("10"));
            // Only class 2 is chosen, so while blinking its pixel (2, 0) shows BLINK and class 3
            // at (0, 1), though also in Water, goes transparent.
            onEdt(() -> find(d, JList.class, null).setSelectedValue(2, false));
            press(d, "Start");
            assertEquals(Set.of(true, false), seen(panel, 800));
            assertEquals(BLINK, overlay(panel, 2, 0));
            assertEquals(0, overlay(panel, 0, 1) >>> 24);
            press(d, "Stop");
            // After Stop the panel stays hidden and the overlay returns to the group colours.
            Thread.sleep(400);
            assertEquals(Set.of(false), seen(panel, 400));
            assertEquals(BLUE, overlay(panel, 0, 1));
            press(d, "Start");
            // Closing the dialog while it blinks still ends with the panel shown steadily.
            press(d, "Close");
        });
        assertEquals(Set.of(true), seen(panel, 400));
    }

    static long blinkThreads() {
        // Counts live threads that have a frame of the inner class BlinkDialog$BlinkClasses
        // anywhere in their stack.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(e -> e.getClassName().endsWith("BlinkDialog$BlinkClasses"))).count();
    }

    @Test
    public void stopAndStartAgainLeavesOneBlinkThread() throws Exception {
        GaiaProjectPanel panel = project();
        act(click(panel, "Blink"), "Blink Classes", (Answer) d -> {
            onEdt(() -> find(d, JTextField.class, null).setText("5"));
            press(d, "Start");
            press(d, "Stop");
            press(d, "Start");
            // After a Stop and a second Start, 500 ms gives a stopped thread time to end before
            // the count must be one.
            Thread.sleep(500);
            assertEquals(1, blinkThreads());
            press(d, "Close");
        });
    }

    @Test
    public void aRateThatIsNotANumberInZeroToTenGoesBackToTwo() throws Exception {
        GaiaProjectPanel panel = project();
        // Both a non-number and a number above ten bring a Value Error message and reset the rate
        // field to 2; each value opens the dialog anew.
        for (String rate : new String[] { "fast", "11" })
            act(click(panel, "Blink"), "Blink Classes", (Answer) d -> {
                JTextField fps = find(d, JTextField.class, null);
                onEdt(() -> fps.setText(rate));
                act(click(d, "Start"), "Value Error", press("OK"));
                assertEquals("2", fps.getText());
                press(d, "Close");
            });
    }
}
