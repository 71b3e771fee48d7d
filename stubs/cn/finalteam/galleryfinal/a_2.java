// Stand-in for GalleryFinal (photo picker): its core config, the context, image loader and scroll listener.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {

    final Context context;
    final ImageLoader imageLoader;
    PauseOnScrollListener pauseOnScrollListener;

    a_2(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /** Builder of the core config. */
    public static class a_3 {

        private final a_2 config;

        public a_3(Context context, ImageLoader imageLoader, i theme) {
            config = new a_2(context, imageLoader);
        }

        public a_3 a(b_2 functionConfig) {
            return this;
        }

        public a_3 a(PauseOnScrollListener listener) {
            config.pauseOnScrollListener = listener;
            return this;
        }

        /** Animation switch: the picker has no animation. */
        public a_3 a(boolean noAnimation) {
            return this;
        }

        public a_2 a() {
            return config;
        }
    }
}
