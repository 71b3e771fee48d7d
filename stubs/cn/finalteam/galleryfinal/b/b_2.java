// Stand-in for GalleryFinal (photo picker): a picked photo.
package cn.finalteam.galleryfinal.b;

public class b_2 {

    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    /** The photo's path. */
    public String a() {
        return path;
    }
}
