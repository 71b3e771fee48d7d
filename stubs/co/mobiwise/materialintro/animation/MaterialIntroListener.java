// Stand-in for MaterialIntroView (one-time hint over a view): its listener, told the usage id when the hint is dismissed.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {

    void onUserClicked(String usageId);
}
