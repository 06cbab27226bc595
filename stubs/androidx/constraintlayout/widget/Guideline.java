// Replacement for androidx.constraintlayout's Guideline (not served here): an invisible view taking no space;
// its offset is kept in ConstraintLayout.LayoutParams.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    public Guideline(Context context) {
        this(context, null);
    }

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setGuidelineBegin(int margin) {
        ConstraintLayout.LayoutParams p = params();
        p.guideBegin = margin;
        p.guideEnd = -1;
        setLayoutParams(p);
    }

    public void setGuidelineEnd(int margin) {
        ConstraintLayout.LayoutParams p = params();
        p.guideEnd = margin;
        p.guideBegin = -1;
        setLayoutParams(p);
    }

    /**
     * Makes new 0-by-0 params when none fit; the library's Guideline just casts its current
     * params.
     */
    private ConstraintLayout.LayoutParams params() {
        if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            return (ConstraintLayout.LayoutParams) getLayoutParams();
        }
        return new ConstraintLayout.LayoutParams(0, 0);
    }
}
