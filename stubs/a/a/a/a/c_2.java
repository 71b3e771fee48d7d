// Stand-in for MaterialIntroView (one-time hint over a view): its listener, told the usage id when the hint is dismissed.
package a.a.a.a;

public interface c_2 {

    void a(String usageId);
}
