/*
 * Orders directory paths by how many image files each holds, with the most first, for use in
 * raw-typed sorting of strings. compare casts both arguments to String and delegates to
 * compareFileCounts. Each directory's entries are counted with the owner's image-file test, and a
 * directory that doesn't exist is placed after one that does.
 */
package com.mirotix.mtmm.service;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Compares directories by the number of image files they contain.
 */
public class FileCountComparator implements Comparator {
    final WatchingService owner;

    @Override
    public int compare(Object objA, Object objB)
    {
        return compareFileCounts((String)objA, (String)objB);
    }

    public FileCountComparator(WatchingService owner)
    {
        this.owner = owner;
    }

    public int compareFileCounts(String firstDir, String secondDir)
    {
        // The first directory is checked and counted before the second is opened, so a missing
        // first path returns 1 whatever the second holds.
        int firstCount = 0;
        File file = new File(firstDir);

        if (file.exists()) {
            /* Count the image files */
            File[] listed = file.listFiles();
            // listFiles returns null when the path is not a readable directory, and that case
            // counts as zero images.
            for (Iterator iterator = Arrays.asList(listed == null ? new File[0] : listed).iterator(); iterator.hasNext();)
            {
                File fd = (File) iterator.next();
                if (WatchingService.isImageFileOf(owner, fd.getName()))
                    ++firstCount;
            }

            file = new File(secondDir);
        } else {
            /* A missing first directory sorts last */
            return 1;
        }

        if (file.exists()) {
            /* Count the image files */
            int secondCount = 0;
            File[] listed = file.listFiles();

            for (Iterator iterator = Arrays.asList(listed == null ? new File[0] : listed).iterator(); iterator.hasNext();)
            {
                File fd = (File) iterator.next();
                if (WatchingService.isImageFileOf(owner, fd.getName()))
                    ++secondCount;
            }

            /* Descending order by image file count */
            if (firstCount < secondCount)
            {
                // Example: 3 images against 5 returns 1, so the first path sorts after the second,
                // while 5 against 3 falls through to the final -1.
                return 1;
            }
            else if (firstCount == secondCount)
            {
                return 0;
            }
        } else {
            return -1;
        }
        return -1;
    }
}
