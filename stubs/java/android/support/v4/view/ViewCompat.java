// Stand-in for the support library's ViewCompat, which hellocharts links to: the support aar's
// resources clash with AndroidX core's under aapt 1. Only the member hellocharts calls.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        // Calls the API 16 method on every version; the support class instead falls back to a
        // delayed invalidate below API 16.
        view.postInvalidateOnAnimation();
    }
}
