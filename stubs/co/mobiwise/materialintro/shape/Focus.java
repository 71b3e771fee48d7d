// Stand-in for MaterialIntroView: the focus of the hint (ALL: the whole target).
package co.mobiwise.materialintro.shape;

public enum Focus {
    ALL
}
