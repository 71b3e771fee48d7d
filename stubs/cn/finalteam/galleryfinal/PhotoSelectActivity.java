// Stand-in for GalleryFinal (photo picker): its picker screen. Lists the images of the media store, shows each
// through the configured ImageLoader, and hands the tapped one to the callback; none to offer is a failure.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectActivity extends Activity {

    private static final int SIZE = 200;

    private final List<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library's picker, which offers folder switching, a camera entry and
        // multi-select, this stub lists every readable media-store image, newest first, in one
        // plain three-column grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).canRead()) {
                paths.add(path);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (paths.isEmpty()) {
            GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, "没有找到可以选择的图片");
            finish();
            return;
        }

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GFImageView view = convertView != null ? (GFImageView) convertView : new GFImageView(PhotoSelectActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(SIZE, SIZE));
                GalleryFinal.coreConfig.imageLoader.displayImage(PhotoSelectActivity.this, paths.get(position), view,
                        new ColorDrawable(Color.LTGRAY), SIZE, SIZE);
                return view;
            }
        });
        PauseOnScrollListener pauseOnScrollListener = GalleryFinal.coreConfig.pauseOnScrollListener;
        if (pauseOnScrollListener != null) {
            pauseOnScrollListener.activity = this;
            grid.setOnScrollListener(pauseOnScrollListener);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped photo is returned at once; the library's picker can first open its
                // edit or crop step when those switches are enabled, which this stub ignores.
                GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode,
                        new ArrayList<PhotoInfo>(Collections.singletonList(new PhotoInfo(paths.get(position)))));
                finish();
            }
        });
        setContentView(grid);
    }
}
