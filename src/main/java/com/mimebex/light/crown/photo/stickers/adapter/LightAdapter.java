/*
 * Feeds a list of asset file names into a list or grid, showing each as an image loaded from a
 * subfolder of the app's assets and marking one position as selected. Callers set the folder with
 * setpath and the names with addList; items stays null until addList runs, so that has to happen
 * before the view asks for a count. setSel moves the highlight and refreshes every row, and
 * getView draws the overlay only on the row whose index equals pos.
 */
package com.mimebex.light.crown.photo.stickers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LightAdapter extends BaseAdapter {

    DisplayImageOptions options = Constants.optionsadapter;
    String path;
    Context context;
    private List<String> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    int drawableId;
    /**
     * Index of the highlighted row; it starts at 0, so the first row shows as selected until
     * setSel is called.
     */
    int pos = 0;

    public LightAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        drawableId = R.drawable.btn_square_back_selec_indigo;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_texture_editor, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_back_item);
            holder.select = (ImageView) view.findViewById(R.id.iv_back_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        imageLoader.displayImage("assets://" + path + "/" + items.get(i), holder.image,
                options);
        // Tags the image with its file name so code that holds the view can recover which asset it
        // shows.
        holder.image.setTag(items.get(i));
        // The non-selected branch clears the overlay explicitly because a recycled view may still
        // show it from an earlier position.
        if (pos == i) {
            holder.select.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bg_fx_live));
        } else {
            holder.select.setImageDrawable(null);
        }
        return view;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the rows change only on the next
     * refresh.
     */
    public void clear() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    /**
     * Returns the live backing list, not a copy, and null before the first addList.
     */
    public List<String> getList() {
        return items;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends: a non-empty list is cleared in place, otherwise a new one is
     * created, then the names are copied in and the rows refresh.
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
     * Only stores the folder and triggers no refresh, so set it before addList or setSel for the
     * new folder to be used.
     */
    public void setpath(String path) {
        this.path = path;
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public ImageView image;
        public ImageView select;
    }
}
