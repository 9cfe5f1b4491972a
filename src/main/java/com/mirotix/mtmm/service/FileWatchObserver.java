/*
 * Watches one directory for new image files; when one appears, it records the file's URI on the
 * owner and runs the action chosen by a stored group setting. onEvent handles CREATE, OPEN and
 * CLOSE_WRITE. The screenshot directory acts on CREATE at once. Every other directory uses two
 * steps: CREATE stores an image file's name in the owner's pendingFileName, and the first later
 * OPEN or CLOSE_WRITE that finds that file non-empty acts on it. The URI, the pending name and the
 * handled flag live on the owner, not on the observer. A group of 1 or 3 calls owner.startSensor,
 * 4 shows a notification, and other values do nothing.
 */
package com.mirotix.mtmm.service;

import android.os.FileObserver;

import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Observer class to track image-file events
 */
class FileWatchObserver extends FileObserver {
    final WatchingService owner;
    /**
     * Held as a StringBuilder and compared by its current text on every event, so later changes to
     * the same builder take effect without a new observer.
     */
    private final StringBuilder screenshotDir;
    private final String watchedPath;
    private final StringBuilder browserDownloadDir;
    private final String downloadDir;
    /**
     * Raw list of directory paths, each cast to String when it is matched against watchedPath. An
     * empty list makes OPEN and CLOSE_WRITE in non-download directories return without acting.
     */
    private final List photoDirs;

    FileWatchObserver(WatchingService owner, String path, StringBuilder screenshotDir,
                      String watchedPath, StringBuilder browserDownloadDir,
                      String downloadDir, List photoDirs)
    {
        super(path);
        this.owner = owner;
        this.screenshotDir = screenshotDir;
        this.watchedPath = watchedPath;
        this.browserDownloadDir = browserDownloadDir;
        this.downloadDir = downloadDir;
        this.photoDirs = photoDirs;
    }

    /**
     * Events are matched by equality, so only a value exactly equal to CREATE, OPEN or CLOSE_WRITE
     * is handled. In the directory named by screenshotDir a CREATE acts at once. In other
     * directories a CREATE only records the name as pending, and the first OPEN or CLOSE_WRITE
     * that finds that file non-empty acts on it.
     */
    @Override
    public void onEvent(int event, String path)
    {
        // Stays -1 when no group setting is loaded, and -1 matches no action case.
        int group = -1;

        if (FileObserver.CREATE == event)
        {
            if (screenshotDir.toString().equals(watchedPath))
            {
                /* Created  */
                owner.uri = owner.buildFileUri(owner.context,
                                               watchedPath.toString(),
                                               path);

                /* In case of the directory in question */
                group = IconGroupSettings.loadGroupSetting(owner.context, 3);

                // Setting 3 belongs to the screenshot directory. Values 1 and 3 start the sensor
                // with that group, 4 shows a notification, and any other value leaves only the URI
                // updated.
                switch (group)
                {
                    case 1:
                    case 3:
                        owner.startSensor(group, 2);
                        break;
                    case 4:
                        WatchingService.showNotificationOf(owner, 2);
                        break;
                }
            }
            else
            {
                /* Preparation for a later event */
                if ((owner.pendingFileName == null) || (! owner.pendingFileName.equals(path)))
                {
                    // A CREATE for the name already pending is ignored, so a repeated CREATE
                    // cannot clear the handled flag of a file that was already acted on. A
                    // non-image name leaves the pending state untouched.
                    if (WatchingService.isImageFileOf(owner, path))
                    {
                        // Clearing pendingFileHandled marks the name as pending; only an OPEN or CLOSE_WRITE
                        // on the same name sets it back.
                        owner.pendingFileHandled = false;
                        owner.pendingFileName = path;
                    }
                }
            }
        }
        else if (FileObserver.OPEN == event)
        {
            /* May be in process of Creation */
            if (! screenshotDir.toString().equals(watchedPath))
            {
                // Acting needs pendingFileHandled to be false and the same pending name, so whichever of OPEN
                // or CLOSE_WRITE acts first, the other returns here.
                if (!owner.pendingFileHandled && (owner.pendingFileName != null) && (owner.pendingFileName.equals(path)))
                {
                    if (WatchingService.isImageFileOf(owner, path))
                    {
                        // Event paths are names relative to the watched directory, so the full
                        // path is rebuilt here. A length of 0 means nothing has been written yet;
                        // the flag stays false and the name stays pending, which lets the later
                        // CLOSE_WRITE act once data is there.
                        long length = new File(watchedPath + "/" + path).length();
                        if (length > 0)
                        {
                            // Set before the directory checks, so a file in a directory that
                            // matches no list is still consumed, and later events for it return
                            // early.
                            owner.pendingFileHandled = true;

                            owner.uri = owner.buildFileUri(owner.context,
                                                           watchedPath.toString(),
                                                           path);

                            // Directories matching either of the other two use group setting 4.
                            // Otherwise the directory must be listed in photoDirs, which uses
                            // group setting 2. A directory in neither returns with no action.
                            if (browserDownloadDir.toString().equals(watchedPath)
                                || downloadDir.toString().equals(watchedPath))
                            {
                                // Example: when the watched path equals downloadDir, setting 4 is
                                // loaded and the photo list is never consulted.
                                group = IconGroupSettings.loadGroupSetting(owner.context, 4);
                            }
                            else if (photoDirs.size() != 0)
                            {
                                Iterator iter = photoDirs.iterator();
                                boolean hit = false;

                                while (iter.hasNext())
                                {
                                    if (((String) iter.next()).toString().equals(watchedPath))
                                    {
                                        group = IconGroupSettings.loadGroupSetting(owner.context, 2);
                                        hit = true;
                                        break;
                                    }
                                }
                                if (!hit)
                                    return;
                            } else {
                                return;
                            }

                            // The result is checked against -1 only here. A loaded value outside
                            // 1, 3 and 4 still reaches the debug logging.
                            if (group != -1)
                            {
                                switch (group)
                                {
                                    case 1:
                                    case 3:
                                        owner.startSensor(group, 2);
                                        break;
                                    case 4:
                                        WatchingService.showNotificationOf(owner, 2);
                                        break;
                                }
                                Logger.logDebug("devuser", path);
                                Logger.logDebug("devuser", length);
                                Logger.logDebug("devuser", owner.uri);
                            }
                        }
                    }
                }
            }
        }
        else if (FileObserver.CLOSE_WRITE == event)
        {
            /* The end of Creation */
            if (! screenshotDir.toString().equals(watchedPath))
            {
                // CLOSE_WRITE follows the OPEN steps exactly and differs only in logging a "close"
                // marker first.
                if (!owner.pendingFileHandled && (owner.pendingFileName != null) && (owner.pendingFileName.equals(path)))
                {
                    if (WatchingService.isImageFileOf(owner, path))
                    {
                        // After CLOSE_WRITE the writer has finished, so a file that is still empty
                        // here stays pending, and nothing acts on it unless another OPEN or
                        // CLOSE_WRITE arrives for it.
                        long length = new File(watchedPath + "/" + path).length();
                        if (length > 0)
                        {
                            owner.pendingFileHandled = true;

                            owner.uri = owner.buildFileUri(owner.context,
                                                           watchedPath.toString(),
                                                           path);

                            if (browserDownloadDir.toString().equals(watchedPath)
                                || downloadDir.toString().equals(watchedPath))
                            {
                                group = IconGroupSettings.loadGroupSetting(owner.context, 4);
                            }
                            else if (photoDirs.size() != 0)
                            {
                                Iterator iter = photoDirs.iterator();
                                boolean hit = false;

                                while (iter.hasNext())
                                {
                                    if (((String) iter.next()).toString().equals(watchedPath))
                                    {
                                        group = IconGroupSettings.loadGroupSetting(owner.context, 2);
                                        hit = true;
                                        break;
                                    }
                                }
                                if (!hit)
                                    return;
                            } else {
                                return;
                            }

                            if (group != -1)
                            {
                                switch (group)
                                {
                                    case 1:
                                    case 3:
                                        owner.startSensor(group, 2);
                                        break;
                                    case 4:
                                        WatchingService.showNotificationOf(owner, 2);
                                        break;
                                }
                                Logger.logDebug("devuser", "close");
                                Logger.logDebug("devuser", path);
                                Logger.logDebug("devuser", length);
                                Logger.logDebug("devuser", owner.uri);
                            }
                        }
                    }
                }
            }
        }
    }
}
