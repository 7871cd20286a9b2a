/*
 * Lets tests drive the program through its real Swing interface from the test thread. start
 * launches it once; act queues a trigger on the event thread, then hands each expected dialog,
 * found by await through its title, to an Answer that fills and presses it. find and findAll walk
 * component trees, onEdt runs reads and writes of Swing state on the event thread, and png and lan
 * write temporary input files.
 */
package org.mivovik.gaiaxroads.i2k.plugin;

import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

/** Drives the program as a user would: the start, its menus, and the modal dialogs they open. */
public class SwingDriver {
    /** What the test does in a dialog that has shown. */
    public interface Answer {
        void in(Dialog dialog) throws Exception;
    }

    /**
     * Synchronized and guarded by the null check, so the program launches once per JVM and every
     * later call, from any test class, reuses it.
     */
    public static synchronized void start() throws Exception {
        if (Image2000.MainFrame == null)
            SwingUtilities.invokeAndWait(() -> Image2000.main(new String[0]));
    }

    public static void onEdt(Runnable r) {
        try {
            // invokeAndWait cannot be called on the event thread itself; its checked exceptions
            // are wrapped so lambdas and helpers need not declare them.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the trigger on the event thread, then answers each titled dialog in turn. */
    public static void act(Runnable trigger, Object... titlesAndAnswers) throws Exception {
        // Queued with invokeLater, since a modal dialog that the trigger opens would keep
        // invokeAndWait from returning to the test thread.
        SwingUtilities.invokeLater(trigger);
        // Arguments alternate title and Answer; each dialog is awaited only after the previous
        // answer has run, and an odd count fails on the missing answer.
        for (int i = 0; i < titlesAndAnswers.length; i += 2)
            ((Answer) titlesAndAnswers[i + 1]).in(await((String) titlesAndAnswers[i]));
        // An empty task on the event thread runs after everything queued before it, so the last
        // answer's effects are in place when act returns.
        onEdt(() -> { });
    }

    public static Runnable menu(String menu, String item) {
        return () -> {
            // Walks the menu bar, each popup and its items, clicking every item whose menu and
            // item texts match; nothing is clicked when none match.
            for (MenuElement m : Image2000.MainFrame.getJMenuBar().getSubElements())
                for (MenuElement popup : m.getSubElements())
                    for (MenuElement i : popup.getSubElements())
                        if (((JMenuItem) m).getText().equals(menu) && ((JMenuItem) i).getText().equals(item))
                            ((JMenuItem) i).doClick();
        };
    }

    /** The showing dialog whose title starts so. */
    public static Dialog await(String title) throws InterruptedException {
        // Polls 200 times at 50 ms, about ten seconds; the title need only start with the given
        // text, and the first showing match is returned.
        for (int tries = 0; tries < 200; tries++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().startsWith(title))
                    return (Dialog) w;
            Thread.sleep(50);
        }
        // On timeout every showing dialog is disposed, so a stuck modal dialog cannot block the
        // tests that follow.
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing())
                onEdt(w::dispose);
        throw new AssertionError("no dialog titled " + title);
    }

    public static Runnable click(Container c, String text) {
        // The button is found when click is called, not when the Runnable runs; if none matches,
        // the bound method reference throws NullPointerException at once.
        return find(c, AbstractButton.class, text)::doClick;
    }

    /** Clicks the button; a modal dialog that it opens is left showing. */
    public static void press(Container c, String text) {
        // The click is queued rather than run with invokeAndWait; a modal dialog it opens runs its
        // own event loop, so the empty task still completes and press returns while the dialog
        // shows.
        SwingUtilities.invokeLater(click(c, text));
        onEdt(() -> { });
    }

    public static Answer press(String text) {
        return d -> press(d, text);
    }

    public static Answer choose(File file) {
        // Sets the file and approves it on the event thread, which closes the chooser as if the
        // user had picked it.
        return d -> {
            JFileChooser fc = find(d, JFileChooser.class, null);
            onEdt(() -> {
                fc.setSelectedFile(file);
                fc.approveSelection();
            });
        };
    }

    public static Answer cancelChooser() {
        return d -> onEdt(find(d, JFileChooser.class, null)::cancelSelection);
    }

    public static String message(Dialog d) {
        // valueOf turns a non-string message into text and a null one into "null" instead of
        // throwing.
        return String.valueOf(find(d, JOptionPane.class, null).getMessage());
    }

    /** The first component of the class under c (with that text, for a button; scroll arrows aside). */
    public static <T> T find(Component c, Class<T> type, String text) {
        // Searches depth first, c before its children; a text is compared through AbstractButton,
        // so it may be given only with a button type, and arrow buttons are never returned; null
        // when nothing matches.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))
                && !(c instanceof BasicArrowButton))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Every component of the class under c, in order. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Pre-order like find and including c itself, so tests can pick fields by index, such as
        // the third text field as get(2).
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                found.addAll(findAll(child, type));
        return found;
    }

    public static JInternalFrame current() {
        JInternalFrame[] result = new JInternalFrame[1];
        // Read on the event thread; null when no internal frame is current.
        onEdt(() -> result[0] = Child.getCurrent());
        return result[0];
    }

    /** Takes every window off the desktop, asking nothing. */
    public static void clearDesktop() {
        onEdt(() -> {
            JDesktopPane desktop = (JDesktopPane) Image2000.MainFrame.getContentPane();
            // The frames are removed rather than closed, so no window asks to save first.
            desktop.removeAll();
            // Clears the selected frame too, so a removed window is not still reported as
            // selected.
            desktop.setSelectedFrame(null);
            desktop.repaint();
        });
    }

    public static File png(BufferedImage image) throws IOException {
        // Each file is deleted when the JVM exits.
        File f = File.createTempFile("img", ".png");
        f.deleteOnExit();
        ImageIO.write(image, "png", f);
        return f;
    }

    /** An ERDAS LAN file: bands[b][y][x], band-interleaved by line; 16-bit for pack 2; map data when cell > 0. */
    public static File lan(int pack, int[][][] bands, float xMap, float yMap, float cell) throws IOException {
        int h = bands[0].length, w = bands[0][0].length;
        // The header is 128 little-endian bytes: the six-character tag, then pack and band count
        // as shorts, width and height as ints from byte 16, a short at byte 88 that is 1 only when
        // cell is positive, and from byte 112 map x, map y and the cell size twice.
        ByteBuffer head = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        head.put("HEAD74".getBytes()).putShort((short) pack).putShort((short) bands.length);
        head.position(16);
        head.putInt(w).putInt(h);
        head.position(88);
        head.putShort((short) (cell > 0 ? 1 : 0));
        head.position(112);
        head.putFloat(xMap).putFloat(yMap).putFloat(cell).putFloat(cell);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.array());
        // Each row writes every band's row in turn; out.write keeps the low 8 bits, so a 16-bit
        // sample goes low byte first, and with pack 1 any bits above 8 are dropped.
        for (int y = 0; y < h; y++)
            for (int[][] band : bands)
                for (int x = 0; x < w; x++) {
                    out.write(band[y][x]);
                    if (pack == 2)
                        out.write(band[y][x] >> 8);
                }
        // Bytes are built in memory, then copied to the temp file, which try-with-resources
        // closes.
        File f = File.createTempFile("img", ".lan");
        f.deleteOnExit();
        try (FileOutputStream fo = new FileOutputStream(f)) {
            out.writeTo(fo);
        }
        return f;
    }
}
