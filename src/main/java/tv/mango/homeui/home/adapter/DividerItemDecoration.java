/*
 * Reserves space above each row for a divider picked by the row's item type and then paints it
 * there. WebsitesAdapter.getItemType chooses one of the three drawables: a group title, a first
 * child or a later child. getItemOffsets sets the row's top offset to the drawable's intrinsic
 * height and stores the drawable in the row's R.id.item_divider tag. onDraw reads that tag back
 * for every visible child, so both passes always agree on which divider a row has. The setters
 * should run before layout, because a divider that is still null reserves no space and draws
 * nothing.
 */
package tv.mango.homeui.home.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import tv.mango.homeui.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable groupTitleDivider;
    private Drawable firstChildDivider;
    private Drawable notFirstChildDivider;
    /**
     * When false, the row at layout position 0 gets no offset and no tag from getItemOffsets.
     */
    private boolean drawFirst = true;
    private final Rect bounds = new Rect();

    private WebsitesAdapter websitesAdapter;

    public DividerItemDecoration(WebsitesAdapter websitesAdapter) {
        this.websitesAdapter = websitesAdapter;
    }

    public void setGroupTitleDivider(Drawable groupTitleDivider) {
        this.groupTitleDivider = groupTitleDivider;
    }

    public void setFirstChildDivider(Drawable firstChildDivider) {
        this.firstChildDivider = firstChildDivider;
    }

    public void setNotFirstChildDivider(Drawable notFirstChildDivider) {
        this.notFirstChildDivider = notFirstChildDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position is the index the adapter's item type is looked up with, so the two must
        // refer to the same list.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (drawFirst || pos != 0) {
            Drawable divider = getDividerForPosition(pos);
            if (divider != null) {
                outRect.top = divider.getIntrinsicHeight();
            }
            // Remember the divider on the view so the draw pass can find it.
            view.setTag(R.id.item_divider, divider);
        }
    }

    @Nullable
    private Drawable getDividerForPosition(int pos) {
        // Item types not listed below, and drawables never set, both give null, which means no gap
        // and nothing drawn.
        switch (websitesAdapter.getItemType(pos)) {
            case GROUP_TITLE:
                return groupTitleDivider;
            case FIRST_CHILD:
                return firstChildDivider;
            case NOT_FIRST_CHILD:
                return notFirstChildDivider;
            default:
                return null;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager no children have been laid out, so there is nothing to
        // decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }
        // save and restore bracket the clipRect below, so the clip does not leak into later
        // drawing on this canvas.
        c.save();
        int left = 0;
        int right;
        // With clipToPadding, dividers span only the padded content width and are clipped out of
        // the padding. Otherwise they run the full width of the RecyclerView.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            right = parent.getWidth();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // These bounds include the decoration offsets, so bounds.top is the top of the strip
            // reserved in getItemOffsets.
            parent.getDecoratedBoundsWithMargins(view, bounds);
            Object tag = view.getTag(R.id.item_divider);
            // The instanceof test also rejects null, so rows whose tag was cleared are skipped.
            if (tag != null && (tag instanceof Drawable)) {
                Drawable divider = (Drawable) tag;
                // The divider fills the top offset reserved in getItemOffsets, starting at the
                // decorated top of the item and moving with its vertical translation.
                divider.setBounds(left, bounds.top + Math.round(view.getTranslationY()), right, bounds.top + Math.round(view.getTranslationY()) + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
        c.restore();
    }
}
