/*
 * A Volley DiskBasedCache rooted at the given directory, which also keeps the Context and
 * directory it was built with.
 */
package com.mirotix.mtmm.libs.file;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class FileStore extends DiskBasedCache {

    private File file = null;

    private Context context = null;

    /**
     * コンストラクタ
     */
    public FileStore(Context context, File file) {
        super(file);

        this.file = file;
        this.context = context;
    }
}
