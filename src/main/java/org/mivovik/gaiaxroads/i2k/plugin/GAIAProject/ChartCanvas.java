package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 * ChartCanvas draws a single line graph that illustrates the values of the
 * each pixel from the sample in each channel
 */

class ChartCanvas extends JPanel {

	private SignatureDialog fParent = null;
	private int CHART_LOC_X = 25;
	private int CHART_LOC_Y = 25;
	private int CHART_WIDTH = 250;
	private int CHART_HEIGHT = 150;
	private int CHART_LOC_MIDX = CHART_WIDTH / 2;

	/**
	 * Constructor
	 */
	public ChartCanvas(SignatureDialog parent) {
		this.fParent = parent;
		setPreferredSize(new Dimension(300, 230));
	}

	/**
	 * Redraw the graph
	 */
	public void paintComponent(Graphics g) {
		int numBands = 5;
		// With no band map nothing is drawn per band; otherwise multiBandArray must hold at least
		// getNumberOfChannels values.
		if (fParent.bandMapArray != null)
			numBands = fParent.bandMapArray.getNumberOfChannels();
		else
			numBands = 0;
		// a single band has no neighbour to divide the width with
		float columnWidth = numBands == 1 ? CHART_WIDTH : CHART_WIDTH / (numBands - 1);
		super.paintComponents(g);
		Shape clip = g.getClip();
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.white);
		// Fills the whole clip white first, so the previous graph is cleared on every repaint.
		g2.fill(clip);
		g2.setColor(Color.darkGray);
		g2.drawRect(CHART_LOC_X, CHART_LOC_Y, CHART_WIDTH - 1, CHART_HEIGHT);
		g2.setColor(Color.black);
		g2.drawString("Band number and pixel values", CHART_LOC_X + 45,
					  CHART_LOC_Y + CHART_HEIGHT + 45);
		//draw channel numbers
		for (int i = 0; i < numBands; i++) {
			g2.setColor(Color.black);
			int pixelValue = fParent.multiBandArray[i];
			g2.drawString(fParent.bandMapArray.getSourceChannel(i),
						  CHART_LOC_X + i * columnWidth - 5,
						  CHART_LOC_Y + CHART_HEIGHT + 14);
			//draw cell values
			g2.setColor(Color.red);
			// Shift the label left by roughly its width so one-, two- and three-digit values stay
			// centred on the band position.
			if (pixelValue < 10)
				g2
						.drawString(new Integer(pixelValue).toString(),
									CHART_LOC_X + i * columnWidth - 5,
									CHART_LOC_Y + CHART_HEIGHT + 25);
			else if (pixelValue < 100)
				g2
						.drawString(new Integer(pixelValue).toString(),
									CHART_LOC_X + i * columnWidth - 9,
									CHART_LOC_Y + CHART_HEIGHT + 25);
			else
				g2
						.drawString(new Integer(pixelValue).toString(),
									CHART_LOC_X + i * columnWidth - 12,
									CHART_LOC_Y + CHART_HEIGHT + 25);
		}
		g2.setColor(Color.black);
		//draw y axis labels
		g2.drawString("0", CHART_LOC_X - 10, CHART_LOC_Y + CHART_HEIGHT + 5);
		// Value v maps to y = 175 - 150 * v / 255 in integer arithmetic, so 255 reaches the top
		// edge at 25 and 100 lands at 117; values above 255 draw above the box.
		g2
				.drawString("50", CHART_LOC_X - 17, CHART_LOC_Y + CHART_HEIGHT
						- CHART_HEIGHT * 50 / 255 + 5);
		g2.drawString("100", CHART_LOC_X - 25, CHART_LOC_Y + CHART_HEIGHT
				- CHART_HEIGHT * 100 / 255 + 5);
		g2.drawString("150", CHART_LOC_X - 25, CHART_LOC_Y + CHART_HEIGHT
				- CHART_HEIGHT * 150 / 255 + 5);
		g2.drawString("200", CHART_LOC_X - 25, CHART_LOC_Y + CHART_HEIGHT
				- CHART_HEIGHT * 200 / 255 + 5);
		g2.drawString("250", CHART_LOC_X - 25, CHART_LOC_Y + CHART_HEIGHT
				- CHART_HEIGHT * 250 / 255 + 5);
		//draw reference lines
		g2.setColor(Color.lightGray);
		//verticle lines
		for (int i = 1; i < numBands - 1; i++)
			g2.drawLine((int) (CHART_LOC_X + i * columnWidth), CHART_LOC_Y
					+ CHART_HEIGHT, (int) (CHART_LOC_X + i * columnWidth),
						CHART_LOC_Y);
		//horizontal lines
		g2.drawLine(CHART_LOC_X, CHART_LOC_Y + CHART_HEIGHT - CHART_HEIGHT
				* 50 / 255, CHART_LOC_X + CHART_WIDTH, CHART_LOC_Y
				+ CHART_HEIGHT - CHART_HEIGHT * 50 / 255);
		g2.drawLine(CHART_LOC_X, CHART_LOC_Y + CHART_HEIGHT - CHART_HEIGHT
				* 100 / 255, CHART_LOC_X + CHART_WIDTH, CHART_LOC_Y
				+ CHART_HEIGHT - CHART_HEIGHT * 100 / 255);
		g2.drawLine(CHART_LOC_X, CHART_LOC_Y + CHART_HEIGHT - CHART_HEIGHT
				* 150 / 255, CHART_LOC_X + CHART_WIDTH, CHART_LOC_Y
				+ CHART_HEIGHT - CHART_HEIGHT * 150 / 255);
		g2.drawLine(CHART_LOC_X, CHART_LOC_Y + CHART_HEIGHT - CHART_HEIGHT
				* 200 / 255, CHART_LOC_X + CHART_WIDTH, CHART_LOC_Y
				+ CHART_HEIGHT - CHART_HEIGHT * 200 / 255);
		g2.drawLine(CHART_LOC_X, CHART_LOC_Y + CHART_HEIGHT - CHART_HEIGHT
				* 250 / 255, CHART_LOC_X + CHART_WIDTH, CHART_LOC_Y
				+ CHART_HEIGHT - CHART_HEIGHT * 250 / 255);
		//draw the line graph of the sample pixel values
		g2.setColor(Color.red);
		// set initial condition for the first band
		int startValue = -1;
		int endValue = -1;
		// Draws numBands - 1 segments between neighbouring bands, so a single band gets its labels
		// but no line.
		for (int i = 0; i < numBands - 1; i++) {
			// retrieve the value from the linear array for the Signature Dialog
			startValue = fParent.multiBandArray[i];
			// retrieve the next value
			endValue = fParent.multiBandArray[i + 1];
			// draw a line between start and end value
			g2.drawLine(CHART_LOC_X + (int) (i * columnWidth), CHART_LOC_Y
					+ CHART_HEIGHT - CHART_HEIGHT * startValue / 255,
						CHART_LOC_X + (int) ((i + 1) * columnWidth),
						CHART_LOC_Y + CHART_HEIGHT - CHART_HEIGHT * endValue
								/ 255);
		}

	}
}
