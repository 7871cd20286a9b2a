/*
 * Starts the program and checks that the main frame shows a desktop and that its menus hold
 * exactly the six listed items, in order.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;
import org.mivovik.gaiaxroads.i2k.plugin.SwingDriver;

/** The main window with its desktop and menus. */
public class StartTest {
    @Test
    public void theMainWindowHasADesktopAndTheFileAndPluginsMenus() throws Exception {
        SwingDriver.start();
        assertTrue(Image2000.MainFrame.isShowing());
        assertTrue(Image2000.MainFrame.getContentPane() instanceof JDesktopPane);
        JMenuBar bar = Image2000.MainFrame.getJMenuBar();
        List<String> items = new ArrayList<String>();
        // Collects every item of every menu as "menu > item", so any extra, missing or reordered
        // item makes the list differ.
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++)
                items.add(menu.getText() + " > " + menu.getItem(i).getText());
        }
        assertEquals(List.of("File > Open...", "File > Add layer...", "File > Save layer as...",
                "Plugins > GAIA project", "Plugins > ISODATA", "Plugins > Spectral signature"), items);
    }
}
