/*
 * List adapter that shows a fixed array of drawable resource ids, one image per row. getView
 * reuses the recycled row and the ViewHolder kept in its tag when the list passes one; otherwise
 * it inflates the item layout and stores a new holder in the tag. Glide then loads the resource
 * for that position into the holder's ImageView.
 */
package com.ralrelia.boxscreenshots;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片列表适配器
 */
public class ImageAdapter extends BaseAdapter{

    private int[] imageIds;
    private Context context;

    public ImageAdapter(Context context,int[] imageIds){
        this.context = context;
        this.imageIds = imageIds;

    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the resource id itself, boxed, not a row object.
        return imageIds[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View v = null;
        if (view == null) {
            holder = new ViewHolder();
            //加载布局并初始化控件
            v = View.inflate(context, R.layout.imageview_item, null);
            holder.imageView = (ImageView) v.findViewById(R.id.coudiimage);
            //持有holder以便下次获取
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        Glide.with(context).load(imageIds[i]).into(holder.imageView);

        // 返回convertView
        return v;
    }
    class ViewHolder {
        ImageView imageView;

    }
}
