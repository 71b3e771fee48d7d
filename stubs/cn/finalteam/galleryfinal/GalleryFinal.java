// Stand-in for GalleryFinal (photo picker): its entry, which keeps the core config and opens the picker.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    static CoreConfig coreConfig;
    static int requestCode;
    static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Opens the picker; the picked photo, or a failure, comes back to the callback with the request code. */
    public static void openGallerySingle(int code, FunctionConfig functionConfig, OnHanlderResultCallback resultCallback) {
        // This stub ignores functionConfig, whereas GalleryFinal configures the picker from it.
        requestCode = code;
        callback = resultCallback;
        coreConfig.context.startActivity(new Intent(coreConfig.context, PhotoSelectActivity.class));
    }

    /** Result callback. */
    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
