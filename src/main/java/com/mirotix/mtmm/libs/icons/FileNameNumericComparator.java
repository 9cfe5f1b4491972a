/*
 * Sorts files by their names read as long values, largest number first.
 */
package com.mirotix.mtmm.libs.icons;

import java.io.File;
import java.util.Comparator;

/*
 * A comparator.
 *
 * Compares the file names as numerics.
 */

public class FileNameNumericComparator implements Comparator<File> {


    final MemoManager memoStore;

    //
    // Constructors
    //

    public FileNameNumericComparator(MemoManager memoStore){
        this.memoStore = memoStore;
    }


    //
    // Methods
    //

    public int compareNumericNames(File f1, File f2)
    {
        try {
            long n1 = Long.parseLong(f1.getName());
            long n2 = Long.parseLong(f2.getName());
            // Reversed comparison: for names 3 and 10, file 10 sorts before file 3.
            return (n1<n2)?1:(n1==n2)?0:-1;
        }
        catch (NumberFormatException nfe) {
            // If either name is not a number, the result is -1, which places f1 first whichever
            // name failed.
            return -1;
        }
    }


    @Override
    public int compare(File f1, File f2)
    {
        return compareNumericNames(f1, f2);
    }
}
