// Stand-in for the AnimatedPieView library, which no registry here serves: told which slice a
// tap landed on; isFloatUp is true when the tap raised the slice, false when it lowered it again.
package com.razerdp.widget.animatedpieview.callback;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

public interface OnPieSelectListener<T extends IPieInfo> {
    void onSelectPie(T pieInfo, boolean isFloatUp);
}
