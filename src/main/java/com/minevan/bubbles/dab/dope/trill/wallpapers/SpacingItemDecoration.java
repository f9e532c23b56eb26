/*
 * Gives every cell of a RecyclerView an equal margin on all four sides, converted once from dp to
 * pixels.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the same spacing, given in dp, around each cell. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // For example, 4 dp at density 1.5 gives 6 px, so two neighbouring cells sit 12 px apart.
        this.spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
