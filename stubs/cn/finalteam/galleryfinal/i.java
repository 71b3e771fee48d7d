// Stand-in for GalleryFinal (photo picker): its theme; b is the default one.
package cn.finalteam.galleryfinal;

public class i {

    public static final i b = new i();
}
