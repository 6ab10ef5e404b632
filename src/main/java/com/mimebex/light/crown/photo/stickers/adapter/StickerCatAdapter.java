/*
 * Shows sticker category thumbnails as circular images loaded from one assets folder named at
 * construction, outlining the selected one with the accent colour. Unlike the other adapters it
 * takes its list in the constructor and keeps that same list for its lifetime; setSel moves the
 * outline and refreshes the rows.
 */
package com.mimebex.light.crown.photo.stickers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimebex.light.crown.photo.stickers.R;
import com.mimebex.light.crown.photo.stickers.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StickerCatAdapter extends BaseAdapter {

    DisplayImageOptions options = Constants.optionsadapter;
    String path;
    Context context;
    String selFolderName;
    /**
     * pos defaults to 0, so the first category is outlined until setSel is called.
     */
    int pos,selectedTextColor;
    String[] text;
    private List<String> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public StickerCatAdapter(Context context, List<String> list, String selFolderName, int selectedTextColor) {
        this.context = context;
        // Keeps the caller's list itself, so clear() empties that same list and outside changes
        // appear on the next refresh.
        this.list = list;
        this.selFolderName = selFolderName;
        this.selectedTextColor = selectedTextColor;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        text = context.getResources().getStringArray(R.array.stickerText);
    }

    @Override
    public int getCount() {
        return list.size();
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
        // The holder cached in the tag avoids another findViewById when the list hands back a
        // recycled row.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_stickers_editor, null);
            holder.image = (CircleImageView) view.findViewById(R.id.iv_back_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        imageLoader.displayImage("assets://" + selFolderName + "/" + list.get(i), holder.image,
                options);
        holder.image.setTag(list.get(i));
        // Non-selected rows get a transparent border rather than none, so a recycled row loses any
        // accent outline it had.
        if (pos == i) {
            holder.image.setBorderColor(ContextCompat.getColor(context,R.color.colorAccent));
        } else {
            holder.image.setBorderColor(ContextCompat.getColor(context,android.R.color.transparent));
        }

        return view;
    }

    /**
     * Empties the shared list without notifying, so the view refreshes only when something else
     * triggers it.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public CircleImageView image;
    }
}
