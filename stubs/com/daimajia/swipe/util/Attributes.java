// Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe), which no registry serves: whether one row or
// many rows of a list may be swiped open at once.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
