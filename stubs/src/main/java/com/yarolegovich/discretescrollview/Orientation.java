// Stand-in for discrete-scrollview (com.yarolegovich:discrete-scrollview), Orientation.
package com.yarolegovich.discretescrollview;

public enum Orientation {
    HORIZONTAL
}
