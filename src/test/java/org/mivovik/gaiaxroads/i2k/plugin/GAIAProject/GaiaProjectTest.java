/*
 * Drives the class grouping panel through the real menus and dialogs, and checks the group table,
 * the overlay image and what the image window paints. Every test opens a panel with project(),
 * which answers the two file choosers with the images that images() writes once per class. The
 * helpers add, edit and select fill in the group dialogs, while rows, overlay and shown read back
 * the table, the overlay pixels and a painted snapshot. The class image holds classes 1 and 2 on
 * its top row and 3 and 5 on its bottom row, two pixels each, so most assertions can name a pixel
 * by its class.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mivovik.gaiaxroads.i2k.plugin.SwingDriver.*;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The class grouping panel, its groups, overlay and display modes. */
public class GaiaProjectTest {
    /**
     * Every pixel of the multispectral image has this opaque colour; SignatureTest reads its red,
     * green and blue samples back as 10, 20 and 30.
     */
    static final int RGB = 0xff0a141e;
    /**
     * Color.BLUE as an opaque ARGB int, the form getRGB returns, so it can be compared directly
     * with overlay and painted pixels.
     */
    static final int BLUE = 0xff0000ff;
    static File rgb, classes;

    /**
     * Starts the program and writes both images once per class; ProjectFileAndBlinkTest and
     * SignatureTest call this too, so they open the same files.
     */
    @BeforeClass
    public static void images() throws Exception {
        start();
        BufferedImage im = new BufferedImage(4, 2, BufferedImage.TYPE_3BYTE_BGR);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 2; y++)
                im.setRGB(x, y, RGB);
        rgb = png(im);
        im = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
        // setSamples fills row by row, so the top row reads 1, 1, 2, 2 and the bottom row 3, 3, 5,
        // 5; for example pixel (2, 0) is class 2 and (3, 1) is class 5.
        im.getRaster().setSamples(0, 0, 4, 2, 0, new int[] { 1, 1, 2, 2, 3, 3, 5, 5 });
        classes = png(im);
    }

    /**
     * Empties the desktop before each test so that current() finds only the window the test itself
     * opens.
     */
    @Before
    public void clear() {
        clearDesktop();
    }

    /** Plugins > GAIA project on the two test images; the panel that opens. */
    static GaiaProjectPanel project() throws Exception {
        // The two file choosers come in this order; with another order await would wait for a
        // title that never shows.
        act(menu("Plugins", "GAIA project"), "Open the multispectral image", choose(rgb),
                "Open the project image", choose(classes));
        return (GaiaProjectPanel) current();
    }

    static List<String> rows(GaiaProjectPanel panel) {
        List<String> rows = new ArrayList<String>();
        // Column 1 holds the group name and column 2 its class list, which keeps a trailing space
        // after each number, so a row reads as "Water: 2 3 ".
        for (int r = 0; r < panel.tableData.getRowCount(); r++)
            rows.add(panel.tableData.getValueAt(r, 1) + ": " + panel.tableData.getValueAt(r, 2));
        return rows;
    }

    static void select(JList list, Object... values) {
        // Values are matched to the list's elements with equals, so they must have the same type
        // as those elements; values the list lacks are skipped, and the single setSelectedIndices
        // call replaces any earlier selection.
        onEdt(() -> {
            List<Integer> indices = new ArrayList<Integer>();
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (Arrays.asList(values).contains(list.getModel().getElementAt(i)))
                    indices.add(i);
            list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        });
    }

    /** Add: a group of those classes in that colour, then Done. */
    static void add(GaiaProjectPanel panel, String name, Color colour, Object... classes) throws Exception {
        // Three dialogs titled Edit Group follow one another: the group editor, which leads to the
        // colour chooser, then two more answered OK and then Done; await returns the first showing
        // dialog whose title matches, so each answer must close its dialog before the next is
        // awaited.
        act(click(panel, "Add"), "Edit Group", (Answer) d -> {
            onEdt(() -> find(d, JTextField.class, null).setText(name));
            select(find(d, JList.class, null), classes);
            press(d, "");
        }, "Select a color", (Answer) d -> {
            onEdt(() -> find(d, JColorChooser.class, null).setColor(colour));
            press(d, "OK");
        }, "Edit Group", press("OK"), "Edit Group", press("Done"));
    }

    /** Edit: the selected group renamed, with those classes, then OK. */
    static void edit(GaiaProjectPanel panel, String name, Object... classes) throws Exception {
        // Changes the row that is selected in classNameTable when Edit is clicked; with several
        // rows selected only the first changes, as
        // editWithSeveralRowsSelectedChangesTheFirstAndKeepsTheOthers shows.
        act(click(panel, "Edit"), "Edit Group", (Answer) d -> {
            onEdt(() -> find(d, JTextField.class, null).setText(name));
            select(find(d, JList.class, null), classes);
            press(d, "OK");
        });
    }

    /** The colour the image window shows at (x, y). */
    static int shown(GaiaProjectPanel panel, int x, int y) {
        LayerImageFrame frame = (LayerImageFrame) panel.tableData.getFrame();
        JComponent stack = (JComponent) find(frame, JViewport.class, null).getView();
        // The snapshot is sized to the 4 by 2 test images, and because it is TYPE_INT_RGB every
        // pixel it returns has alpha 0xff, which is why the expected black is 0xff000000.
        BufferedImage shot = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        // Painting must happen on the event thread; onEdt waits for it, so the snapshot is
        // complete when getRGB reads it.
        onEdt(() -> {
            Graphics g = shot.getGraphics();
            stack.paint(g);
            g.dispose();
        });
        return shot.getRGB(x, y);
    }

    static int overlay(GaiaProjectPanel panel, int x, int y) {
        // An alpha of 0, read as the value shifted right by 24, marks an overlay pixel that shows
        // no group.
        return ((BufferedImage) panel.tableData.getOverlay().getRenderedImage()).getRGB(x, y);
    }

    @Test
    public void theProjectStartsUndefinedAndAddMakesAGroupInItsColour() throws Exception {
        GaiaProjectPanel panel = project();
        assertEquals("Class grouping", panel.getTitle());
        assertEquals(List.of("Undefined: 1 2 3 5 "), rows(panel));
        LayerImageFrame frame = (LayerImageFrame) panel.tableData.getFrame();
        // Once the project opens, the window holds three layers and undefined pixels are painted
        // black.
        assertEquals(3, frame.getLayerImages().getImageCollectionSize());
        assertEquals(0xff000000, shown(panel, 0, 0));

        // Water takes classes 2 and 3, so pixels (2, 0) and (0, 1) turn blue in the overlay while
        // class 1 at (0, 0) stays transparent and class 5 at (3, 1) still shows black.
        add(panel, "Water", Color.BLUE, 2, 3);
        assertEquals(List.of("Undefined: 1 5 ", "Water: 2 3 "), rows(panel));
        assertEquals(0, overlay(panel, 0, 0) >>> 24);
        assertEquals(BLUE, overlay(panel, 2, 0));
        assertEquals(BLUE, overlay(panel, 0, 1));
        assertEquals(BLUE, shown(panel, 2, 0));
        assertEquals(0xff000000, shown(panel, 3, 1));
    }

    @Test
    public void cancelAtEitherFileDialogOpensNoPanel() throws Exception {
        // Cancelling the first chooser leaves no window at all; cancelling the second leaves the
        // multispectral window with its single layer and no panel.
        act(menu("Plugins", "GAIA project"), "Open the multispectral image", cancelChooser());
        assertNull(current());
        act(menu("Plugins", "GAIA project"), "Open the multispectral image", choose(rgb),
                "Open the project image", cancelChooser());
        assertTrue(current() instanceof LayerImageFrame);
        assertEquals(1, ((LayerImageFrame) current()).getLayerImages().getImageCollectionSize());
    }

    @Test
    public void assignEditDeleteAndResetMoveClassesBetweenGroups() throws Exception {
        GaiaProjectPanel panel = project();
        add(panel, "Water", Color.BLUE, 2, 3);
        add(panel, "Forest", Color.BLUE, 5);
        // The Assign dialog's first list holds the classes and its second the groups; moving 1 and
        // 5 into Water empties Undefined and takes 5 from Forest, though Forest's row stays.
        act(click(panel, "Assign"), "Assign Classes", (Answer) d -> {
            List<JList> lists = findAll(d, JList.class);
            select(lists.get(0), 1, 5);
            onEdt(() -> lists.get(1).setSelectedValue("Water", false));
            press(d, "Assign");
            press(d, "Done");
        });
        assertEquals(List.of("Undefined: ", "Water: 1 2 3 5 ", "Forest: "), rows(panel));

        onEdt(() -> panel.classNameTable.setRowSelectionInterval(1, 1));
        // Water held 1, 2, 3 and 5; keeping only 2 sends 1, 3 and 5 back to Undefined, and the
        // renamed group moves to the end of the table, after Forest.
        edit(panel, "Lake", 2);
        assertEquals(List.of("Undefined: 1 3 5 ", "Forest: ", "Lake: 2 "), rows(panel));
        assertEquals(0, overlay(panel, 0, 0) >>> 24);
        assertEquals(BLUE, overlay(panel, 2, 0));

        // With no row selected, Delete removes the last group, so Lake's class 2 returns to
        // Undefined and its overlay pixel (2, 0) turns transparent.
        onEdt(() -> panel.classNameTable.clearSelection());
        act(click(panel, "Delete"), "WARNING", press("Yes"));
        assertEquals(List.of("Undefined: 1 2 3 5 ", "Forest: "), rows(panel));
        assertEquals(0, overlay(panel, 2, 0) >>> 24);

        add(panel, "Water", Color.BLUE, 3);
        // Row 2 is the Water group just added; deleting it returns class 3 to Undefined.
        onEdt(() -> panel.classNameTable.setRowSelectionInterval(2, 2));
        act(click(panel, "Delete"), "WARNING", press("Yes"));
        assertEquals(List.of("Undefined: 1 2 3 5 ", "Forest: "), rows(panel));

        add(panel, "Water", Color.BLUE, 1);
        // Reset removes every group, Forest included, and clears the overlay.
        press(panel, "Reset");
        assertEquals(List.of("Undefined: 1 2 3 5 "), rows(panel));
        assertEquals(0, overlay(panel, 0, 0) >>> 24);
    }

    @Test
    public void editWithSeveralRowsSelectedChangesTheFirstAndKeepsTheOthers() throws Exception {
        GaiaProjectPanel panel = project();
        add(panel, "Water", Color.BLUE, 2, 3);
        add(panel, "Forest", Color.BLUE, 5);
        // Rows 1 and 2 are Water and Forest; only Water becomes Lake with class 2, so class 3 goes
        // back to Undefined and Forest keeps 5.
        onEdt(() -> panel.classNameTable.setRowSelectionInterval(1, 2));
        edit(panel, "Lake", 2);
        assertEquals(List.of("Undefined: 1 3 ", "Forest: 5 ", "Lake: 2 "), rows(panel));
    }

    @Test
    public void aProjectImageThatIsNeitherGreyNorIndexedOpensNoPanel() throws Exception {
        // Exceptions thrown on the event thread reach the default handler, so collecting them here
        // shows whether the RGB project image causes an uncaught exception; the old handler is
        // restored in finally so later tests are unaffected.
        List<Throwable> thrown = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            act(menu("Plugins", "GAIA project"), "Open the multispectral image", choose(rgb),
                    "Open the project image", choose(rgb));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), thrown);
        // No panel opens, so the current window is still the multispectral one.
        assertTrue(current() instanceof LayerImageFrame);
    }

    @Test
    public void displayButtonsShowTheImageTheProjectOrBoth() throws Exception {
        GaiaProjectPanel panel = project();
        add(panel, "Water", Color.BLUE, 2, 3);
        // Image shows the multispectral colour everywhere, Image and project puts the blue group
        // over it only at class 2 and 3 pixels, and Project shows group colours over black.
        press(panel, "Image");
        assertEquals(RGB, shown(panel, 2, 0));
        assertEquals(RGB, shown(panel, 0, 0));
        press(panel, "Image and project");
        assertEquals(BLUE, shown(panel, 2, 0));
        assertEquals(RGB, shown(panel, 0, 0));
        press(panel, "Project");
        assertEquals(BLUE, shown(panel, 2, 0));
        assertEquals(0xff000000, shown(panel, 0, 0));
    }

    @Test
    public void closingWithUnsavedChangesAsksWhetherToSave() throws Exception {
        GaiaProjectPanel panel = project();
        // Reset counts as an unsaved change, so Close asks first; answering No closes the panel
        // without saving.
        press(panel, "Reset");
        act(click(panel, "Close"), "Project not saved", press("No"));
        assertFalse(panel.isShowing());
    }

    @Test
    public void classListsAreParsedAndSorted() throws Exception {
        GaiaProjectPanel panel = project();
        // stringToVector keeps the order it reads and gives an empty list for an empty string;
        // SortVector sorts numerically, so 12 ends last, and it keeps duplicates.
        assertEquals(List.of(12, 3, 7), panel.tableData.stringToVector("12 3 7 "));
        assertEquals(List.of(), panel.tableData.stringToVector(""));
        SortVector sorted = new SortVector(new Vector(List.of(5, 1, 4, 1, 3, 12)));
        sorted.sort();
        assertEquals(List.of(1, 1, 3, 4, 5, 12), sorted);
    }
}
