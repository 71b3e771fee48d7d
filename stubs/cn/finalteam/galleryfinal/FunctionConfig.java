// Stand-in for GalleryFinal (photo picker): its function config. This picker hands on the one photo tapped;
// the count, the switches (edit, crop, camera...) and the photos already selected are taken and not used.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class FunctionConfig {

    /** Builder of the function config. */
    public static class Builder {

        public Builder setMutiSelectMaxSize(int maxCount) {
            return this;
        }

        public Builder a(boolean enabled) {
            return this;
        }

        public Builder b(boolean enabled) {
            return this;
        }

        public Builder c(boolean enabled) {
            return this;
        }

        public Builder d(boolean enabled) {
            return this;
        }

        public Builder e(boolean enabled) {
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
