package androidx.core.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener shared by several screens; the index says which one.
 * 8: the progress overlay of SignUpProfileFragment swallows the touches while it is shown.
 */
public final class IndexedTouchListener implements View.OnTouchListener {

    public final Object target;
    public final int index;

    public IndexedTouchListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (index) {
            case 8:
            default:
                return true;
        }
    }
}
