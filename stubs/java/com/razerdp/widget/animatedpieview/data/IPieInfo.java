// Stand-in for the AnimatedPieView library, which no registry here serves: one slice of a pie
// (its value decides the slice's share of the circle, its colour the paint).
package com.razerdp.widget.animatedpieview.data;

public interface IPieInfo {
    double getValue();

    int getColor();
}
