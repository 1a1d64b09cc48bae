// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: a highlighted view's shape.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }
}
