/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the start. Its main window has a desktop for the image windows and the plug-in's windows, a File
 * menu and a Plugins menu; it does the host's part for this plug-in and nothing more.
 */
package gov.nasa.gsfc.i2k.main;

import gov.nasa.gsfc.i2k.image.LayerImagePool;
import gov.nasa.gsfc.i2k.image.OpenImage;
import gov.nasa.gsfc.i2k.pluginsupport.I2kAPI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.mivovik.gaiaxroads.i2k.plugin.GAIAProject.GaiaProjectAction;
import org.mivovik.gaiaxroads.i2k.plugin.GAIAProject.ISODATAAction;
import org.mivovik.gaiaxroads.i2k.plugin.GAIAProject.SignatureSupport;
import org.mivovik.gaiaxroads.i2k.plugin.codec.LANCodec;
import org.mivovik.gaiaxroads.i2k.plugin.codec.OpenLAN;

import com.sun.media.jai.codec.ImageCodec;

public class Image2000 {
    public static JFrame MainFrame;
    static JDesktopPane desktop;
    /** The spectral signature handle: every image panel has it as its mouse listener. */
    public static SignatureSupport signature;

    public static void main(String[] args) {
        MainFrame = new JFrame("Image2000");
        desktop = new JDesktopPane();
        MainFrame.setContentPane(desktop);
        MainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        ImageCodec.registerCodec(new LANCodec());
        OpenLAN openLAN = new OpenLAN();
        OpenAction.openers.put("lan", openLAN);
        OpenAction.openers.put("gis", openLAN);
        signature = new SignatureSupport();

        JMenu file = new JMenu("File");
        file.add(new JMenuItem(OpenAction.getInstance()));
        JMenuItem addLayer = new JMenuItem("Add layer...");
        addLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LayerImagePool pool = (LayerImagePool) I2kAPI.getCurrentImageCollection();
                if (pool != null)
                    OpenImage.addImageLayer(pool, e, "layer");
            }
        });
        file.add(addLayer);
        JMenuItem saveLayer = new JMenuItem("Save layer as...");
        saveLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (I2kAPI.getCurrentImageCollection() != null)
                    saveLayer(I2kAPI.getCurrentImageCollection().getCurrentImage());
            }
        });
        file.add(saveLayer);

        JMenu plugins = new JMenu("Plugins");
        JMenuItem gaia = new JMenuItem("GAIA project");
        gaia.addActionListener(new GaiaProjectAction());
        plugins.add(gaia);
        JMenuItem isodata = new JMenuItem("ISODATA");
        isodata.addActionListener(new ISODATAAction());
        plugins.add(isodata);
        JMenuItem spectral = new JMenuItem("Spectral signature");
        spectral.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                signature.display();
            }
        });
        plugins.add(spectral);

        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(plugins);
        MainFrame.setJMenuBar(bar);
        MainFrame.setSize(1000, 750);
        MainFrame.setVisible(true);
    }

    /** Writes the image to the file the user names: LAN for ".lan", else the ending's javax.imageio format. */
    static void saveLayer(RenderedImage img) {
        JFileChooser dlg = new JFileChooser(Config.getI2kRoot());
        if (dlg.showSaveDialog(MainFrame) != JFileChooser.APPROVE_OPTION)
            return;
        File file = dlg.getSelectedFile();
        String ending = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
        try {
            if (ending.equals("lan")) {
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                ImageCodec.createImageEncoder("lan", out, null).encode(img);
                out.close();
            } else if (!ImageIO.write(img, ending, file))
                throw new IOException("No writer for " + ending);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(MainFrame, file.getAbsolutePath() + "\n" + ex.getMessage(),
                    "Save Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
