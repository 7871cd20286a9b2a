package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.util.DisplayId;

/**
 * Class ChannelMap identifies the layer number as well as the channel number
 * and the color component of each column in the table of data in the display
 * data panel.
 */

public class ChannelMap {

	private int[] displayLayerNumber;
	private String[] sourceChannelNumber;
	private int[] colorComponent; // RED, GREEN, BLUE, ALPHA or GRAY
	private int numberOfChannels;

	public final static int RED = 0;
	public final static int GREEN = 1;
	public final static int BLUE = 2;
	public final static int ALPHA = 3;
	static int GRAY = 4;

	/**
	 * Orders columns by ascending channel id: column k gets the smallest id above column k-1's,
	 * searched across all layers. E.g. layers [5] and [1,2,3] give columns 1, 2, 3 in layer 1 as
	 * RED, GREEN, BLUE, then 5 in layer 0 as GRAY.
	 */
	public ChannelMap(int numberOfChannels, DisplayId[][] channelArray) {

		DisplayId min;
		DisplayId oldMin = new DisplayId(-1);

		int layer = -1;
		int color = -1;
		this.numberOfChannels = numberOfChannels;
		displayLayerNumber = new int[numberOfChannels];
		sourceChannelNumber = new String[numberOfChannels];
		colorComponent = new int[numberOfChannels];

		// for each column, search all layers by brute force for the lowest
		// channel number above the previous column's one

		for (int k = 0; k < numberOfChannels; k++) {
			min = new DisplayId(9999);
			for (int i = 0; i < channelArray.length; i++) {
				if (channelArray[i].length > 1)
					// must be color -- aRGB
					for (int j = 0; j < channelArray[i].length; j++) {
						// Only the first four entries count, so the index j matches RED to ALPHA.
						if (channelArray[i][j].val < min.val & channelArray[i][j].val > oldMin.val & j < 4) {
							
							min.val = channelArray[i][j].val;
							layer = i; // save the layer number
							color = j; // save the color index
						}
					}
				else {
					if (channelArray[i][0].val < min.val & channelArray[i][0].val > oldMin.val) {
						min.val = channelArray[i][0].val;
						layer = i; // save the layer number
						color = GRAY;
					}
				}
			}
			displayLayerNumber[k] = layer;
			sourceChannelNumber[k] = min.toString();
			colorComponent[k] = color;
			
			// Ids must be below 9999, and the next search takes only ids strictly greater, so an
			// id repeated in several layers is taken only once.
			oldMin.val=min.val;
		}
	}

	public int getNumberOfChannels() {
		return numberOfChannels;
	}

	public int getLayerNumber(int columnNumber) {
		return displayLayerNumber[columnNumber];
	}

	public String getSourceChannel(int columnNumber) {
		return sourceChannelNumber[columnNumber];
	}

	public int getColorComponent(int columnNumber) {
		return colorComponent[columnNumber];
	}
}
