/*
 * List adapter whose rows pair a title with a drawable image. The constructor zips the two arrays
 * into PictureItem entries. getView reuses a recycled row and its ViewHolder when given one,
 * otherwise inflates the layout and keeps a new holder in the tag. It then binds the title and
 * image of the item at that position.
 */
package com.ralrelia.boxscreenshots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表适配器，每项包含标题和图片
 */
public class PictureAdapter extends BaseAdapter {

    private List<PictureItem> items = new ArrayList<PictureItem>();
    private LayoutInflater mInflater;

    public PictureAdapter(String[] titles, int[] imageResIds, Context context) {
        mInflater = LayoutInflater.from(context);
        // The loop runs over imageResIds, so titles must hold at least as many entries or indexing
        // it throws; extra titles are ignored.
        for (int i = 0; i < imageResIds.length; i++) {
            items.add(new PictureItem(titles[i], imageResIds[i]));
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            // 如果缓存convertView为空，则需要创建View
            view = mInflater.inflate(R.layout.picture_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.titleView.setText(items.get(i).getTitle());
        // The resource is decoded synchronously on the UI thread, with no loading library
        // involved.
        viewHolder.imageView.setImageResource(items.get(i).getImageResId());

        return view;
    }

    class ViewHolder {
        public TextView titleView;
        public ImageView imageView;
    }

    /**
     * Immutable pair of title and image resource id held for each row.
     */
    class PictureItem {
        private String title;
        private int imageResId;

        public PictureItem(String title, int imageResId) {
            this.title = title;
            this.imageResId = imageResId;
        }

        public String getTitle() {
            return title;
        }

        public int getImageResId() {
            return imageResId;
        }
    }

}
