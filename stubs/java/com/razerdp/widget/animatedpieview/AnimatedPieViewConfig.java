// Stand-in for the AnimatedPieView library, which no registry here serves: the slices a pie
// shows, in order, and the listener told about taps on them.
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {
    final List<IPieInfo> data = new ArrayList<>();
    OnPieSelectListener<IPieInfo> selectListener;

    public AnimatedPieViewConfig addData(IPieInfo info) {
        data.add(info);
        return this;
    }

    public AnimatedPieViewConfig selectListener(OnPieSelectListener<IPieInfo> listener) {
        selectListener = listener;
        return this;
    }
}
