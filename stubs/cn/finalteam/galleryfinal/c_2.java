// Stand-in for GalleryFinal (photo picker): its entry, which keeps the core config and opens the picker.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

public class c_2 {

    static cn.finalteam.galleryfinal.a_2 coreConfig;
    static int requestCode;
    static a_2 callback;

    public static void a(cn.finalteam.galleryfinal.a_2 config) {
        coreConfig = config;
    }

    /** Opens the picker; the picked photo, or a failure, comes back to the callback with the request code. */
    public static void a(int code, b_2 functionConfig, a_2 resultCallback) {
        requestCode = code;
        callback = resultCallback;
        coreConfig.context.startActivity(new Intent(coreConfig.context, PhotoSelectActivity.class));
    }

    /** Result callback. */
    public interface a_2 {

        void a(int requestCode, List<cn.finalteam.galleryfinal.b.b_2> resultList);

        void a(int requestCode, String errorMsg);
    }
}
