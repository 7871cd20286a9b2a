package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import java.util.Vector;

/**
 * Vector that must hold only Integer elements. sort orders them ascending in place; any other
 * element type fails with ClassCastException.
 */
public class SortVector extends Vector {

    public SortVector(Vector thisVector) {
        super(thisVector);
    }

    public void sort() {
        // An empty vector gives quickSort(0, -1), which does nothing.
        quickSort(0, size()-1);
    }

    /** quicksort finds a partitioning element (the pivot) on which 
     *  it rearranges the vector (swap function).
     *  elements to the left of the pivot are less than that pivot,
     *  elements to the right of the pivot are not less than it.
     *  Then quicksort is called recursively on the right and left sides
     *  of the pivot.
     */
    private void quickSort(int left, int right) {   
    	Integer pivot;     // the partitioning element.
		
        if (right > left) {
            int i;            // index to left of pivot
            int j;            // index to right of pivot

            // The left scan needs no bound because, at the latest, it stops on the pivot itself.
            pivot = (Integer)elementAt(right); // set pivot to far right element

            i = left-1;       // start at two ends and meet in the middle
            j = right;
            
            while (true) {
                do {
                    i++;
                } while  (!(((Integer)elementAt(i)).compareTo(pivot) >= 0));    // find an element not less than the pivot

                do {
                    j--;
                } while (!((j <= 0) || (((Integer)elementAt(j)).compareTo(pivot) <= 0))); // from the right, find an element not greater than the pivot

                if (i < j) {  
                    swap(i, j);   // swap these two elements
                } else {
                    break;
                }
            }
            // Puts the pivot at its final index i, between the two partitions.
            swap(i, right);
            quickSort(left, i-1);
            quickSort(i+1, right);
        }
    }

    /** swaps the elements at the two positions.
     */
    private void swap(int loc1, int loc2) {
    	Integer tmp;  
		
        tmp = (Integer)elementAt(loc1);
        setElementAt(elementAt(loc2), loc1);
        setElementAt(tmp, loc2);
    }
}
