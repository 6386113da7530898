// Small working replacement for the CircularBarPager library, which is not served: a view holding a CircularBar.
package com.github.OrangeGangsters.circularbarpager.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircularBarPager extends FrameLayout {
    private final CircularBar mCircularBar;

    public CircularBarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircularBar = new CircularBar(context);
        addView(mCircularBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CircularBar getCircularBar() {
        return mCircularBar;
    }
}
