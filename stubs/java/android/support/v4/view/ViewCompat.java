// Stand-in for the support library's ViewCompat (com.android.support:support-v4), which
// hellocharts-library 1.5.8 calls and no registry here serves: the one member it calls.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
