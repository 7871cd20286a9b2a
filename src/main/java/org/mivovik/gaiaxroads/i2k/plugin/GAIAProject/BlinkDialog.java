/*
 * Shows a modal dialog where the user picks classes from the table model's histogram list, a
 * colour and a frame rate, then flashes those classes as a coloured overlay on the display. Start
 * builds the overlay through makeNewOverlay and calls setBlinking(true), which launches a
 * BlinkClasses thread that alternately shows and hides the overlay. The dialog and the thread
 * share fBlinking and blinker, guarded by the dialog's monitor. When blinking stops, only the
 * newest blink thread restores the table rows and overlay image captured when the dialog was
 * built.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.image.ImageProcessor;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.pluginsupport.I2kAPI;
import gov.nasa.gsfc.i2k.util.ColorSelector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Class BlinkDialog is a dialog for an animated blink to highlight a
 * selection of classes on a display
 */
public class BlinkDialog extends JDialog {

	/**
	 * Histogram entries of the table model, used as the list contents.
	 */
	private Vector classVector;
	Object[] classesArray;
	private Object[] classStringArray;
	/**
	 * Overlay colour for the next Start; the colour button replaces it.
	 */
	Color blinkColor = new Color(0, 200, 0);
	private GaiaProjectTableModel tableData;
	/**
	 * Frames per second; the Start handler always overwrites this default from the text field
	 * before blinking.
	 */
	float frameRate = 4.0f;
	private int blinkClass = 1;
	private boolean fBlinking = false;
	/**
	 * The newest blink thread; older threads compare themselves with it and quit when it no longer
	 * matches.
	 */
	private Thread blinker = null;
	private ImageProcessor ip;
	Vector tableVector = null;

	/**
	 * Constructor
	 */
	public BlinkDialog(GaiaProjectTableModel tableData) {
		// Modal, so displayDialog blocks the caller until the dialog closes.
		super(Image2000.MainFrame, "Blink Classes", true);
		this.tableData = tableData;
		classVector = tableData.getHistogramVector();
		// Table rows taken at construction; the blink thread puts them back when blinking ends.
		tableVector = tableData.getCurrentData();
		this.createDialog();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Get the blinking status
	 */
	public synchronized boolean isBlinking() {
		return fBlinking;
	}

	/**
	 * Start or stop the animation
	 */
	public synchronized void setBlinking(boolean blink) {
		boolean oldAnimating = fBlinking;
		fBlinking = blink;
		// A thread is started only on a false-to-true change, so repeated true calls do not stack
		// threads.
		if (!oldAnimating && fBlinking) {
			blinker = new Thread(new BlinkClasses());
			blinker.start();
		}
		// Without this wake-up, a stopped thread would sleep out its current delay before noticing
		// the change.
		notifyAll(); // wake a waiting blink thread
	}

	/**
	 * Create the overlay
	 */
	public void makeNewOverlay(Object[] classes) {
		// Joins the selected items with trailing spaces, e.g. [3, 7] becomes "3 7 ", for
		// stringToVector to parse.
		String classString = "";
		for (int i = 0; i < classes.length; i++) {
			classString += classes[i] + " ";
		}
		Vector classesVector = tableData.stringToVector(classString);
		tableData.getOverlay().update(tableData.getSource(), classesVector,
				blinkColor);
		tableData.setOverlayImage(tableData.getOverlay().getRenderedImage());
	}

	/**
	 * The blink task, run on its own thread
	 */
	private class BlinkClasses implements Runnable {
		/**
		 * Blink the overlay until blinking is turned off
		 */
		public void run() {
			//find the delay in ms for the desired frame rate: 1000 ms / frame rate
			int fDelay = (int) (1000 / frameRate);
			// One loop pass is a full on/off cycle lasting 2 × fDelay; at 4 fps fDelay is 250 ms,
			// so each pass takes 500 ms.
			while (isBlinking() && blinker == Thread.currentThread()) {
				//show the overlay and blink it by hiding and 
				//showing with a delay between each action
				tableData.showOverlay();
				try {
					// fBlinking is rechecked under the lock so that a stop arriving just before
					// this point does not cost a full delay.
					synchronized (BlinkDialog.this) { if (fBlinking) BlinkDialog.this.wait(fDelay); }
					Thread.yield();
				} catch (Exception exp) {
					exp.printStackTrace();
				}
				tableData.hideOverlay();
				try {
					synchronized (BlinkDialog.this) { if (fBlinking) BlinkDialog.this.wait(fDelay); }
					Thread.yield();
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
			// Only the current blink thread reaches the restore below, so a superseded thread
			// cannot undo a newer overlay.
			if (blinker != Thread.currentThread()) return; // a new blink thread restores them
			//restore the table data and overlay
			tableData.updateTable(tableVector);
			tableData
					.setOverlayImage(tableData.getOverlay().getRenderedImage());
			tableData.hideOverlay();
		}

	}

	/**
	 * Create the dialog using BorderLayout
	 */
	private void createDialog() {
		//set a look and feel
		try {
			// Sets the process-wide look and feel before any components are built, so every
			// control here uses it.
			UIManager.setLookAndFeel(UIManager
					.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		JPanel blinkPanel = new JPanel(new GridLayout(1, 2));
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		blinkPanel.setLayout(gbl);

		// Labels span grid columns 0–1 and controls sit in column 2, one row each, except the
		// list, which spans rows 1–2.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 0, 5, 0);
		blinkPanel.add(new JLabel("Blink color", JLabel.LEFT), gbc);

		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 0, 5, 0);
		final JButton classColorButton = new JButton("");
		classColorButton.setBackground(blinkColor);
		blinkPanel.add(classColorButton, gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 0, 5, 10);
		blinkPanel.add(new JLabel("Classes to highlight", JLabel.LEFT), gbc);

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 0, 5, 0);
		final JList classBox = new JList(classVector);
		// Preselects the first class so Start has something to show without a user choice.
		classBox.setSelectedIndex(0);
		JScrollPane sp2 = new JScrollPane(classBox);
		classBox.setVisibleRowCount(5);
		blinkPanel.add(sp2, gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 0, 5, 0);
		blinkPanel.add(new JLabel("Blink rate in fps", JLabel.LEFT), gbc);

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 0, 5, 0);
		final JTextField fpsField = new JTextField("2", 5);
		blinkPanel.add(fpsField, gbc);

		JPanel buttonsPanel = new JPanel(new GridLayout(1, 3));

		final JButton startButton = new JButton("Start");
		final JButton stopButton = new JButton("Stop");
		stopButton.setEnabled(false);
		final JButton closeButton = new JButton("Close");
		buttonsPanel.add(startButton);
		buttonsPanel.add(stopButton);
		buttonsPanel.add(closeButton);

		classColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ColorSelector colorDialog = new ColorSelector();
				Color c = colorDialog.getColor();
				// A null colour is taken as a cancelled choice and leaves the current colour
				// unchanged.
				if (c != null) {
					classColorButton.setBackground(c);
					blinkColor = c;
				}
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setBlinking(false);
				// let the blink thread finish before the panel restores the display
				try { if (blinker != null) blinker.join(); } catch (InterruptedException ie) {}
				dispose();
			}
		});
		//start the blinking BlinkClasses Thread
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// get the value in the text field
				try {
					frameRate = Float.valueOf(fpsField.getText()).floatValue();
					// Accepts rates in (0, 10]; for example "0", "12" or text that does not parse
					// all fall back to 2 fps.
					if (frameRate <= 0 || frameRate > 10)
						throw (new NumberFormatException());
				} catch (NumberFormatException exp) {
					JOptionPane
							.showMessageDialog(
									I2kAPI.getI2kMainFrame(),
									"Invalid number or number format. The maximum rate\n"
											+ " is 10 frames per second. Reverting to\n"
											+ " default rate of two frames per second.",
									"Value Error", JOptionPane.ERROR_MESSAGE);
					frameRate = 2.0f;
					fpsField.setText("2");
				}
				// Reads the selection at each Start, and makeNewOverlay also takes blinkColor
				// then, so list and colour changes apply from the next Start.
				classesArray = classBox.getSelectedValues();
				makeNewOverlay(classesArray);
				setBlinking(true);
				startButton.setEnabled(false);
				stopButton.setEnabled(true);
			}
		});
		//stop the animation THread
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setBlinking(false);
				startButton.setEnabled(true);
				stopButton.setEnabled(false);
			}
		});
		// Closing through the window frame disposes the dialog, so this stops any blinking and
		// resets the buttons for that path too.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				setBlinking(false);
				startButton.setEnabled(true);
				stopButton.setEnabled(false);
			}
		});
		getContentPane().add(blinkPanel, BorderLayout.NORTH);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(Image2000.MainFrame);
		setResizable(true);
	}

	/**
	 * Display the dialog. Modality is from the dialog created
	 */
	public void displayDialog() {
		// Blocks until the dialog is closed because the dialog is modal.
		setVisible(true);

	}

}
