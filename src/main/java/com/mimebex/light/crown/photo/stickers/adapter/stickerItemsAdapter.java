package com.mimebex.light.crown.photo.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class stickerItemsAdapter extends BaseAdapter {

    DisplayImageOptions options = Constants.optionsadapter;
    String path;
    Context context;
    int pos;
    private List<String> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public stickerItemsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The null check lets the view query the adapter before addList has created the list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the holder from a recycled row's tag and inflates the sticker layout only when no
        // view is passed in.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.sticker_item, null);
            holder.image = (ImageView) view.findViewById(R.id.ivSticker);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Logs every URI at error level each time a row is bound, which includes every rebinding
        // while scrolling.
        Log.e("Shape Path", "assets://" + path + "/" + items.get(i));
        // All four listener callbacks are empty, so load start, failure, completion and
        // cancellation have no effect beyond the loader's own handling of the target view.
        imageLoader.displayImage("assets://" + path + "/" + items.get(i), holder.image,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        // The file name kept on the image lets a click handler that holds the view find which
        // sticker it stands for.
        holder.image.setTag(items.get(i));

        return view;
    }

    /**
     * Clears the list in place without notifying, leaving the view's rows unchanged until the next
     * refresh.
     */
    public void clear() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    public List<String> getList() {
        return items;
    }

    /**
     * Copies the given names into a list owned by the adapter, reusing a non-empty list after
     * clearing it or creating a new one, then refreshes.
     */
    public void addList(List<String> list) {
        if (items != null && items.size() > 0) {
            items.clear();
        } else {
            items = new ArrayList<String>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public String getPath() {
        return path;
    }

    /**
     * Stored only; rows pick up the new folder when they are next bound.
     */
    public void setpath(String path) {
        this.path = path;
    }

    /**
     * Records the index without calling notifyDataSetChanged.
     */
    public void setSel(int pos) {
        this.pos = pos;

    }

    static class ViewHolder {
        public ImageView image;

    }
}
