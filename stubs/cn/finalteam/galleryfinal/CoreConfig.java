// Stand-in for GalleryFinal (photo picker): its core config, the context, image loader and scroll listener.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    PauseOnScrollListener pauseOnScrollListener;

    CoreConfig(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /** Builder of the core config. */
    public static class Builder {

        private final CoreConfig config;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            config = new CoreConfig(context, imageLoader);
        }

        /**
         * Drops its argument; GalleryFinal keeps it in the built config.
         */
        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            config.pauseOnScrollListener = listener;
            return this;
        }

        /** A switch: this picker has nothing that it turns on or off. */
        public Builder a(boolean enabled) {
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
