/*
 * Runs an unsupervised ISODATA classification over the layers of the current image frame and adds
 * the resulting class map to that frame as a new layer. The modal dialog collects seven
 * parameters, and OK stores them in fields and starts runISODATA on a separate thread. runISODATA
 * treats each layer image as one band and seeds cluster centres from per-band statistics. It then
 * repeats assignClusters, reCalcStats and testThresholds until a stop rule fires or the iteration
 * limit is reached. These three methods share the per-cluster count, sum and sum-of-squares
 * arrays, the cluster mean and SD arrays and the iterators, so they must run in that order with
 * nothing else touching those fields.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import gov.nasa.gsfc.i2k.image.LayerImageFrame;
import gov.nasa.gsfc.i2k.main.Child;
import gov.nasa.gsfc.i2k.main.Image2000;
import gov.nasa.gsfc.i2k.pluginsupport.I2kAPI;
import gov.nasa.gsfc.i2k.util.DoubleDocument;
import gov.nasa.gsfc.i2k.util.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Vector;

import javax.media.jai.RasterFactory;
import javax.media.jai.iterator.RectIter;
import javax.media.jai.iterator.RectIterFactory;
import javax.media.jai.iterator.WritableRectIter;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class ISODATADialog extends JDialog {
    /**
     * Filled from the dialog boxes when OK parses them; runISODATA reads them on its own thread
     * after the dialog has been disposed.
     */
    int maxClusters = 0;
    double maxPercentUnchanged = 0.0;
    int maxIterations = 0;
    int minPixelsInClass = 0;
    double maxSD = 0.0;
    double minClusterdistance = 0.0;
    double separationValue = 0.0;
    private String lineProcessed = "0";
    private JTextField lineProcessedBox;
    /**
     * Pixels assigned to each cluster in the current pass; -1 marks a cluster out of use that
     * assignClusters skips, and testThresholds resets every active entry to 0 before the next
     * pass.
     */
    private int[] countArray = null;
    /**
     * Per-cluster, per-band sums and sums of squares of assigned pixel values, held in long so
     * squared samples summed over a whole image do not overflow int.
     */
    private long[][] sumArray = null;
    private long[][] sumSquareArray = null;
    /**
     * Writes each pixel's chosen cluster index into the class raster and reads back the previous
     * index to detect changes.
     */
    private WritableRectIter witer = null;
    /**
     * One iterator per layer image, created in run and rewound by assignClusters on every pass.
     */
    private RectIter[] iterArray = null;
    private double[][] clusterMeanArray;
    private double[][] clusterSDArray;
    private int numBands = 0;
    /**
     * Pixels whose class changed in the last assignClusters pass.
     */
    private int modifiedPixels = 0;
    /**
     * Pixel total set in run from the last band scanned; testThresholds divides by it.
     */
    private int count = 0;
    /**
     * Counts clusters dropped for having too few pixels, which are the slots a split may reuse;
     * merged-away clusters are not added to it.
     */
    private int emptyClusters = -1;
    
    public ISODATADialog() {
        super(Image2000.MainFrame, "ISODATA", true);
        createDialog();
    }
    
    /**
     * Runs the classification off the event thread so the progress dialog can repaint; returns at
     * once.
     */
    final void startProcessing() {
        Thread render = new Thread(new runISODATA());
        render.start();
    }
    
    /**
     * Gives every pixel the active cluster whose mean is nearest in Euclidean distance over all
     * bands, writes that index into the class raster, and accumulates per-cluster counts and band
     * sums for reCalcStats. It relies on countArray already holding 0 for active clusters and -1
     * for unused ones.
     */
    private void assignClusters()
    {
        double minDistance = 999999;
        double currentDistance = 0.0;
        int clusterMarker = -1;
        int clusterCounter = 0;
        int oldClass = -1;
        
        modifiedPixels = 0;
        
        // reset the sum arrays to 0 for each iteration
        for (int i = 0; i < maxClusters; i++) {
            for (int j = 0; j < numBands; j++) {
                sumArray[i][j] = 0;
                sumSquareArray[i][j] = 0;
            }
        }
        
        // All band iterators and the class iterator are rewound together and then advanced in
        // lockstep, so each getSample call in the inner loop reads the same pixel position in
        // every band.
        for (int i = 0; i < iterArray.length; i++) {
            iterArray[i].startBands();
            iterArray[i].startLines();
        }
        witer.startBands();
        witer.startLines();
        while (witer.finishedLines() == false) {
            for (int i = 0; i < iterArray.length; i++) {
                iterArray[i].startPixels();
            }
            witer.startPixels();
            while (witer.finishedPixels() == false) {
                // loop through each pixel
                minDistance = 999999;
                // Previous class of this pixel; on the first pass the raster holds 0 everywhere,
                // so pixels assigned to cluster 0 are not counted as modified.
                oldClass = witer.getSample();
                // test to see which cluster is closest
                for (clusterCounter = 0; clusterCounter < maxClusters; clusterCounter++) {
                    if (countArray[clusterCounter] !=  -1) {    // -1 is lack of a cluster 
                        currentDistance = 0.0;
                        for (int j = 0; j < iterArray.length; j++) {
                            currentDistance += (iterArray[j].getSample() - clusterMeanArray[clusterCounter][j]) *
                            (iterArray[j].getSample() - clusterMeanArray[clusterCounter][j]);
                        }
                        currentDistance = Math.sqrt(currentDistance);
                        // Strict comparison keeps the lower-numbered cluster on a tie.
                        if (currentDistance < minDistance) {
                            minDistance = currentDistance;
                            clusterMarker = clusterCounter;
                        }
                    }
                }
                witer.setSample(clusterMarker);
                // count the pixel as modified if its class has changed
                if (clusterMarker != oldClass) {
                    modifiedPixels++;
                }
                // Increments from the 0 set at array creation or by testThresholds.
                countArray[clusterMarker]++;
                for (int j = 0; j < numBands; j++) {
                    sumArray[clusterMarker][j] += iterArray[j].getSample();
                    sumSquareArray[clusterMarker][j] += (long) iterArray[j].getSample() * iterArray[j].getSample();
                }
                for (int i = 0; i < iterArray.length; i++) {
                    iterArray[i].nextPixel();
                }
                witer.nextPixel();
            }
            for (int i = 0; i < iterArray.length; i++) {
                iterArray[i].nextLine();
            }
            witer.nextLine();
        }
    }
    
    /**
     * Recomputes the mean and population SD (divided by n, not n-1) of each band for every cluster
     * that received pixels, as sqrt((sumSq - sum*sum/n)/n); e.g. values 2 and 4 give sum 6, sumSq
     * 20, mean 3 and SD sqrt((20-18)/2) = 1. Clusters with count 0 or -1 keep their previous
     * means.
     */
    private void reCalcStats()
    {
        for (int i = 0; i < maxClusters; i++) {
            if (countArray[i] > 0) {
                for (int j = 0; j < numBands; j++) {
                    clusterMeanArray[i][j] = (double) sumArray[i][j] / countArray[i];
                    clusterSDArray[i][j] = Math.sqrt((sumSquareArray[i][j] - (double) sumArray[i][j] * sumArray[i][j] / countArray[i]) / ((countArray[i]) / 1.0));
                }
            }
        }
    }
    
    /**
     * Decides whether another pass is needed and reshapes the cluster set: it stops when few
     * enough pixels changed, drops small clusters, merges close ones and splits wide ones into
     * free slots. Returning false ends the loop in run, leaving the last assignment in the class
     * raster.
     */
    private boolean testThresholds()
    {
        boolean keepProcessing = true;
        
        // Snapshot of the real pixel counts, because countArray is overwritten below with 0 and -1
        // flags; the merge and split steps use this snapshot.
        int[] tempCountArray = new int[countArray.length];
        for (int i = 0; i < tempCountArray.length; i++) {tempCountArray[i] = countArray[i];}
        // Integer percentage of changed pixels, kept in long by 100L. With maxPercentUnchanged 99
        // and count 10000, 99 changed gives 99*100/10000 = 0 < 1, so processing stops, while 100
        // changed gives 1, which is not below 1, so it continues.
        if (((modifiedPixels  * 100L) / count) < (100 - maxPercentUnchanged)) {
            // no more processing is needed
            keepProcessing = false;
            return keepProcessing;
        }
        // test the number of pixels in each class
        emptyClusters = 0;
        // Clusters below the minimum size are taken out of use; a cluster already at -1 stays out
        // because -1 is below any non-negative minimum. Others are reset to 0 for the next
        // assignClusters pass.
        for (int i = 0; i < maxClusters; i++) {
            if (countArray[i] < minPixelsInClass) {
                countArray[i] = -1;
                emptyClusters++;
            }
            else {
                countArray[i] = 0;
            }
        }
        if (emptyClusters == maxClusters) {
            // no class is left to assign the pixels to: keep the last assignment
            keepProcessing = false;
            return keepProcessing;
        }
        
        // merge clusters that are too close
        boolean stillMerging = true;
        double distance = 0.0;
        // Passes repeat until one finds no active pair closer than minClusterdistance. When i and
        // j merge, j is disabled and its counts and sums are folded into i, whose mean and SD are
        // recomputed from the combined sums, so later comparisons in the same pass use i's new
        // mean.
        while (stillMerging) {
            stillMerging = false;
            for (int i = 0; i < maxClusters; i++) {
                if (countArray[i] != -1) {
                    for (int j = 0; j < maxClusters; j++) {
                        if (countArray[j] != -1) {
                            if (i != j) {
                                distance = 0.0;
                                for (int k = 0; k < numBands; k++) {
                                    distance = distance + ((clusterMeanArray[i][k] - clusterMeanArray[j][k]) * (clusterMeanArray[i][k] - clusterMeanArray[j][k]));
                                }
                                distance = Math.sqrt(distance);
                                if (distance < minClusterdistance) {
                                    // merge the classes
                                    tempCountArray[i] = tempCountArray[i] + tempCountArray[j];
                                    countArray[j] = -1;
                                    for (int k = 0; k < numBands; k++) {
                                        sumArray[i][k] = sumArray[i][k] + sumArray[j][k];
                                        sumSquareArray[i][k] = sumSquareArray[i][k] + sumSquareArray[j][k];
                                        
                                        // recalc class stats
                                        clusterMeanArray[i][k] = (double) sumArray[i][k] / tempCountArray[i];
                                        clusterSDArray[i][k] = Math.sqrt((sumSquareArray[i][k] - (double) sumArray[i][k] * sumArray[i][k] / tempCountArray[i]) / ((tempCountArray[i]) / 1.0));
                                    }
                                    stillMerging = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // see if splitting is allowed
        boolean doSplit = false;
        // A cluster is split only when a free slot exists, it held more than twice
        // minPixelsInClass pixels, and at least one band's SD exceeds maxSD.
        for (int i = 0; i < maxClusters; i++) {
            doSplit = false;
            if (emptyClusters > 0 && tempCountArray[i] > (2 * minPixelsInClass)) {
                for (int k = 0; k < numBands; k++) {
                    if (clusterSDArray[i][k] > maxSD) {
                        doSplit = true;
                        break;
                    }
                }
            }
                
            // split if allowed
            if (doSplit) {
                // Only the first free slot is used per cluster, since doSplit is cleared after one
                // split. Both centres move apart in every band by separationValue, or by that
                // band's SD when separationValue is not positive; e.g. mean 50 and SD 8 with
                // separation 0 give 42 for the new slot and 58 for cluster i.
                for (int j = 0; j < maxClusters; j++) {
                    if (doSplit && countArray[j] == -1 && emptyClusters > 0) {
                        for (int k = 0; k < numBands; k++) {
                            if (separationValue > 0) {
                                clusterMeanArray[j][k] = clusterMeanArray[i][k] - separationValue;
                                clusterMeanArray[i][k] = clusterMeanArray[i][k] + separationValue;
                            }
                            else {
                                clusterMeanArray[j][k] = clusterMeanArray[i][k] - clusterSDArray[i][k];
                                clusterMeanArray[i][k] = clusterMeanArray[i][k] + clusterSDArray[i][k];
                            }
                        }
                        // A 0 count makes the new slot active, so the next assignClusters pass
                        // considers it.
                        countArray[j] = 0;
                        emptyClusters--;
                        doSplit = false;
                    }
                }
            }
        }
        return keepProcessing;
    }
    
    /**
     * Worker body; it classifies only when the current child frame is a LayerImageFrame.
     */
    private class runISODATA implements Runnable  {
        public void run()
        {
            // Created and shown here, before the frame check, with one step per allowed iteration.
            ProgressDialog pbar = new ProgressDialog(0, maxIterations);
            Vector imageVector = null;
            LayerImageFrame imgFrm = null;
            JInternalFrame frm = Child.getCurrent();
            if ((frm != null) && frm instanceof LayerImageFrame) {
                imgFrm = (LayerImageFrame)frm;
                imageVector = imgFrm.getLayerImages().getImageVector();
                
                // Each image in the layer vector is one band; numBands bounds the band loops in
                // assignClusters, reCalcStats and testThresholds.
                numBands = imageVector.size();
                
                // create the needed vars
                int width = ((RenderedImage)imageVector.get(0)).getWidth();
                int height = ((RenderedImage)imageVector.get(0)).getHeight();
                int dataType = DataBuffer.TYPE_BYTE;
                int classBands = 1;
                Point origin = new Point();
                double[] meanArray = new double[imageVector.size()];
                double[] sDArray = new double[imageVector.size()];
                double[] clusterStepArray = new double[imageVector.size()];
                clusterMeanArray = new double[maxClusters][imageVector.size()];
                clusterSDArray = new double[maxClusters][imageVector.size()];
                Rectangle imageRect = new Rectangle(0, 0, width, height);
                RectIter iter = null;
                iterArray = new RectIter[imageVector.size()];
                long sum = 0;
                long sumSquared = 0;
                // find the mean and standard deviation for each band
                // and set up the iterator array
                for (int i1 = 0; i1 < imageVector.size(); i1++) {
                    sum = 0;
                    sumSquared = 0;
                    count = 0;
                    iter = RectIterFactory.create(((RenderedImage)imageVector.get(i1)), imageRect);
                    iterArray[i1] = iter;
                    iter.startBands();
                    iter.startLines();
                    while (iter.finishedLines() == false) {
                        iter.startPixels();
                        while (iter.finishedPixels() == false) {
                            int pixelValue = iter.getSample();
                            
                            count++;
                            sum += pixelValue;
                            sumSquared += ((long) pixelValue * pixelValue);
                            iter.nextPixel();
                        }
                        iter.nextLine();
                    }
                    meanArray[i1] = (double) sum/count;
                    sDArray[i1] = Math.sqrt((sumSquared - ((double) sum * sum) / count) / (count/1.0));
                    // Step between initial centres, which run from mean + 2 SD down to the mean in
                    // maxClusters - 1 equal steps; e.g. mean 100, SD 10 and maxClusters 5 give a
                    // step of 20/4 = 5 and centres 120, 115, 110, 105, 100.
                    clusterStepArray[i1] = (sDArray[i1] * 2) / (maxClusters - 1);
                }
                
                // set up initial cluster centers
                for (int i1 = 0; i1 < maxClusters; i1++) {
                    for (int j = 0; j < imageVector.size(); j++) {
                        clusterMeanArray[i1][j] = (meanArray[j] + sDArray[j] * 2) - (clusterStepArray[j] * i1);
                    }
                }
                
                // create a raster for the class marker
                WritableRaster classRaster = RasterFactory.createBandedRaster(dataType, width, height, classBands, origin);
                witer = RectIterFactory.createWritable(classRaster, imageRect);
                
                // create the stats arrays
                countArray = new int[maxClusters];
                sumArray = new long[maxClusters][imageVector.size()];
                sumSquareArray = new long[maxClusters][imageVector.size()];
                
                // assign pixels to nearest cluster center
                boolean keepProcessing = true;
                for (int i1 = 0; i1 < maxIterations; i1++) {
                    // Once testThresholds returns false, the remaining iterations do nothing.
                    if (keepProcessing == true) {
                        pbar.setValue(i1 + 1);
                        try {
                            // The value is stored on this thread and applied through
                            // invokeAndWait, so the bar changes on the event thread before the
                            // pass starts. Exceptions from that call are ignored, and the pass
                            // still runs.
                            SwingUtilities.invokeAndWait(pbar);
                        }
                        catch (Exception e) {}
                        assignClusters();
                        reCalcStats();
                        keepProcessing = testThresholds();
                    }
                }
                
                pbar.dispose();
                
                // create an all black colortable
                byte[] r = new byte[256];
                for (int i1=0; i1 < 256; i1++)
                    r[i1] = (byte)0;
                ColorModel cm =  new IndexColorModel(8, 256, r, r, r);
                BufferedImage classImage = new BufferedImage(cm, classRaster, false, null);
                imgFrm.addImage(classImage);
            }
        }
        
        /**
         * Non-modal dialog shown as soon as it is built; setValue stores the next value on the
         * worker thread, and run, called on the event thread, copies it into the bar.
         */
        private class ProgressDialog extends JDialog implements Runnable {
            private JProgressBar pBar;
            int index = 0;
            JTextField junkBox;
            String theString;
            
            public ProgressDialog(int min, int max) {
                super(Image2000.MainFrame, "Processing progress", false);
                pBar = new JProgressBar(min, max);
                pBar.setForeground(Color.blue);
                pBar.setBorder(BorderFactory.createRaisedBevelBorder());
                pBar.setBorderPainted(true);
                pBar.setStringPainted(true);
                JPanel panel = new JPanel();
                panel.setOpaque(true);
                panel.add(new JLabel("ISODATA", JLabel.LEFT));
                panel.add(pBar);
                getContentPane().add(panel);
                pack();
                setEnabled(true);
                setLocationRelativeTo(I2kAPI.getI2kMainFrame());
                show();
            }
            
            public void setValue(int i) {
                index = i;
            }
            
            public void run() {
                pBar.setValue(index);
            }
        }
    }
    
    /**
     * Builds the parameter form and buttons. UIManager.setLookAndFeel changes the look for Swing
     * components created afterwards, not only this dialog, and a failure only prints a stack
     * trace.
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
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        
        JPanel optionsPanel = new JPanel(new GridLayout(7,2));
        JTextField maxClustersBox = new JTextField(5);
        JTextField maxPercentUnchangedBox = new JTextField(5);
        JTextField maxIterationsBox = new JTextField(5);
        JTextField minPixelsInClassBox = new JTextField(5);
        JTextField maxSDBox = new JTextField(5);
        JTextField minClusterdistanceBox = new JTextField(5);
        JTextField separationValueBox = new JTextField(5);
        
        maxClustersBox.setDocument(new IntegerDocument());
        maxPercentUnchangedBox.setDocument(new DoubleDocument());
        maxIterationsBox.setDocument(new IntegerDocument());
        minPixelsInClassBox.setDocument(new IntegerDocument());
        maxSDBox.setDocument(new DoubleDocument());
        minClusterdistanceBox.setDocument(new DoubleDocument());
        separationValueBox.setDocument(new DoubleDocument());
        
        // Defaults shown in the form; they reach the fields only when OK parses them.
        maxClustersBox.setText("12");
        maxPercentUnchangedBox.setText("99");
        maxIterationsBox.setText("20");
        minPixelsInClassBox.setText("10");
        maxSDBox.setText("5.0");
        minClusterdistanceBox.setText("3.0");
        separationValueBox.setText("0.0");
        
        optionsPanel.add(new JLabel("Max number of classes"));
        optionsPanel.add(maxClustersBox);
        optionsPanel.add(new JLabel("Max unchanged (0 - 100%)"));
        optionsPanel.add(maxPercentUnchangedBox);
        optionsPanel.add(new JLabel("Max iterations"));
        optionsPanel.add(maxIterationsBox);
        optionsPanel.add(new JLabel("Min pixels / class"));
        optionsPanel.add(minPixelsInClassBox);
        optionsPanel.add(new JLabel("Max standard deviation"));
        optionsPanel.add(maxSDBox);
        optionsPanel.add(new JLabel("Min class distance"));
        optionsPanel.add(minClusterdistanceBox);
        optionsPanel.add(new JLabel("Split separation"));
        optionsPanel.add(separationValueBox);
        
        optionsPanel.setBorder(new EmptyBorder(10,15,20,15));
        
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A box that does not parse throws NumberFormatException before dispose, so
                    // the dialog stays open with an error and no processing starts; fields parsed
                    // before the bad one keep their new values.
                    maxClusters = new Integer(maxClustersBox.getText()).intValue();
                    maxPercentUnchanged = new Double(maxPercentUnchangedBox.getText()).doubleValue();
                    maxIterations = new Integer(maxIterationsBox.getText()).intValue();
                    minPixelsInClass = new Integer(minPixelsInClassBox.getText()).intValue();
                    maxSD = new Double(maxSDBox.getText()).doubleValue();
                    minClusterdistance = new Double(minClusterdistanceBox.getText()).doubleValue();
                    separationValue = new Double(separationValueBox.getText()).doubleValue();
                    
                    // Disposing first lets the modal displayDialog call return, and
                    // startProcessing then runs the classification asynchronously.
                    dispose();
                    startProcessing();
                }
                catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(Image2000.MainFrame,
                    "An invalid number was entered",
                    "Invalid Number",
                    JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        getContentPane().add(optionsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(Image2000.MainFrame);
        setResizable(false);
    }
    
    /**
     * Modal, so this returns only after OK or Cancel disposes the dialog.
     */
    public void displayDialog() {
        setVisible(true);
    }
    
}
