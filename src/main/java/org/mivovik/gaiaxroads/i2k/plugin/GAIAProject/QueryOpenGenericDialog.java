/*
 * Asks, in a modal dialog, whether a file in an unrecognized format should be opened as an image
 * whose parameters the user then gives. displayDialog blocks until the dialog closes, after which
 * getProcessImage reports the answer: true only after Open, false after Cancel or if the window is
 * closed without a button.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.main.Image2000;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class QueryOpenGenericDialog extends JDialog {
    /**
     * Stays false unless Open is pressed; read through getProcessImage after displayDialog
     * returns.
     */
    boolean processRawImage = false;
    
    public QueryOpenGenericDialog() {
        super(Image2000.MainFrame, "Open Generic?", true);
        createDialog();
    }
    
    public boolean getProcessImage() {
        return processRawImage;
    }

    /**
     * Lays out the message and the two buttons; the look-and-feel call affects Swing components
     * created afterwards, not only this dialog.
     */
    private void createDialog() {
        try {
            // Cross platform look
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        JPanel buttonsPanel = new JPanel();
        JButton okButton = new JButton("Open");
        JButton cancelButton = new JButton("Cancel");
        
        JPanel optionsPanel = new JPanel(new GridLayout(1,1));
        optionsPanel.add(new JLabel("This format is unrecognized. To open it as" +
        "an image by specifying the image parameters click on Open"));
        
        optionsPanel.setBorder(new EmptyBorder(10,15,20,15));
        
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        // Each button records the answer before dispose, so the flag is set by the time the modal
        // displayDialog call returns.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processRawImage = true;
                dispose();
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processRawImage = false;
                dispose();
            }
        });
        
        getContentPane().add(optionsPanel, BorderLayout.NORTH);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(Image2000.MainFrame);
        setResizable(false);
    }
    
    /**
     * Modal, so this returns only once the dialog is closed.
     */
    public void displayDialog() {
        setVisible(true);
    }
    
}
