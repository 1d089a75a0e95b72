/*
 * Gives each list item a fixed margin, read once from decorator_margin, on its left, right and
 * bottom sides. The top margin is zero.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import lorrenex.dinosaursdocumentaryhd.R;

public class CategoryDecorator extends RecyclerView.ItemDecoration {

    private int mItemMargin;

    public CategoryDecorator(Context context) {
        this.mItemMargin = context.getResources().getDimensionPixelSize(R.dimen.decorator_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no top offset, each item's bottom margin is the only gap between rows, so the gap
        // between rows equals the side inset.
        outRect.set(mItemMargin, 0, mItemMargin, mItemMargin);
    }
}
