// Stand-in for GalleryFinal (photo picker): its theme; b is the one the app passes (this picker has no theming).
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig b = new ThemeConfig();
}
