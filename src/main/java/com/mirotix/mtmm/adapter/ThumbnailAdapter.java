/*
 * Shows image thumbnails for a list of URI strings, loading each bitmap on a new thread per
 * getView call through ThumbnailLoadTask. The loaded result is posted back through handler, so
 * ThumbnailDisplayTask updates views on the thread that built the adapter. Each image view is
 * tagged with its URI, so a result arriving after the view was reused for another item is
 * discarded. Touches go to ThumbnailTouchListener, which reads the view id as the position.
 */
package com.mirotix.mtmm.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mirotix.mtmm.R;

import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter<String> {

    Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    private List<String> uris;


    ThumbnailClickListener listener;
    int touchedId = -1;

    /**
     * A no-argument Handler is bound to the looper of the constructing thread, so the adapter must
     * be built on a thread with a looper, such as the UI thread.
     */
    Handler handler;

    public ThumbnailAdapter(Context context, int layoutRes, List<String> uris) {
        super(context, layoutRes, uris);

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.uris = uris;

        // Display tasks posted from loader threads run on this handler's thread, where changing
        // views is allowed.
        this.handler = new Handler();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ThumbnailHolder holder;

        View view;

        if (convertView == null) {
            view = this.inflater.inflate(this.layoutRes, parent, false);
            holder = new ThumbnailHolder();

            holder.image = (ImageView) view.findViewById(R.id.image);

            view.setTag(holder);

            view.setOnTouchListener(touchListener);

            view.setClickable(true);
        } else {
            view = convertView;
            holder = (ThumbnailHolder) view.getTag();
        }


        // 表示する画像のURIを取得
        final String uri = uris.get(position);

        // The tag marks which URI this image view now waits for, and the display task compares
        // against it before setting a bitmap.
        holder.image.setTag(uri);
        // Clears any bitmap left from a previous item so a recycled cell shows nothing until its
        // own image arrives.
        holder.image.setImageBitmap(null);
        // 別スレッドで画像を読み込む
        final ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this, uri, holder);
        // A new thread starts on every getView call, so scrolling back over a cell loads its image
        // again.
        Thread loader = new Thread(loadTask);
        loader.start();

        // The position is stored as the id so the touch listener can report which item was tapped.
        view.setId(position);

        return view;
    }

    public void setListener(ThumbnailClickListener listener) {
        this.listener = listener;
    }

    // タッチイベント
    private View.OnTouchListener touchListener = new ThumbnailTouchListener(this);

}
