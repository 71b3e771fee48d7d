// Stand-in for GalleryFinal (photo picker): its function config. This picker hands on the one photo tapped;
// the count, the switches (edit, crop, camera...) and the photos already selected are taken and not used.
package cn.finalteam.galleryfinal;

import java.util.List;

public class b_2 {

    /** Builder of the function config. */
    public static class a_2 {

        public a_2 a(int maxCount) {
            return this;
        }

        public a_2 a(boolean enabled) {
            return this;
        }

        public a_2 b(boolean enabled) {
            return this;
        }

        public a_2 c(boolean enabled) {
            return this;
        }

        public a_2 d(boolean enabled) {
            return this;
        }

        public a_2 e(boolean enabled) {
            return this;
        }

        public a_2 a(List<cn.finalteam.galleryfinal.b.b_2> selected) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
