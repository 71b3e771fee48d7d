// Stand-in for MaterialIntroView: the focus of the hint (ALL: the whole target).
package a.a.a.c;

public enum b_2 {
    ALL
}
