/*
 * Chooses per-position grid dividers: Y_DividerItemDecoration asks getDivider for each adapter
 * position. Only BusinessItemBinder items get lines, and the line set depends on the item's column
 * from the SpanSizeLookup and on whether it sits in the last row. Every other item gets an empty
 * style. The column cases cover indices 0 to 2, so a grid with more columns leaves the extra
 * columns undivided.
 */
package com.drabelix.app.widget.decoration;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.binder.BusinessItemBinder;
import com.yanyusong.y_divideritemdecoration.Dp2Px;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import me.zalvarix.flexadapter.FlexAdapter;

public class BusinessGridDecoration extends Y_DividerItemDecoration {
    private final FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter;
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private final int spanCount;
    /**
     * Resolved once when the decoration is constructed.
     */
    private final int dividerColor = ResourceUtils.getColor(R.color.grey_e6);
    private final float sizeFactor;

    public BusinessGridDecoration(Context context, FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount) {
        super(context);
        this.adapter = adapter;
        this.spanSizeLookup = spanSizeLookup;
        this.spanCount = spanCount;

        // Picks the smaller of 0.6 and 0.8 for which Dp2Px.convert gives at least 1, else 1.
        if (Dp2Px.convert(context, 0.6f) >= 1f)
            sizeFactor = 0.6f;
        else if (Dp2Px.convert(context, 0.8f) >= 1f)
            sizeFactor = 0.8f;
        else
            sizeFactor = 1f;
    }

    @Override
    public Y_Divider getDivider(int position) {
        Y_Divider style = new Y_DividerBuilder().create();

        // The column index comes from the same lookup the grid uses, so span sizes above 1 shift
        // columns consistently.
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        int spanGroup = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        int items = adapter.getItems().size();
        // Example with spanCount 3 and 7 single-span items: the last index 6 is in group 2.
        // Position 6 is in the tail and gets no bottom line, while position 4 (group 1) keeps one.
        // An empty adapter never counts as tail.
        boolean tailPosition = (items > 0) && (spanGroup == spanSizeLookup.getSpanGroupIndex(items - 1, spanCount));

        // Position -1, positions past the end, and non-business items keep the empty style built
        // above.
        if (position != -1 && adapter.getItems().size() > position && adapter.getItems().get(position) instanceof BusinessItemBinder) {
            switch (spanIndex) {
                case 0: // left column
                    // The left cell draws no right line. Its boundary with the middle cell comes
                    // from the middle cell's left line.
                    style = new Y_DividerBuilder().setRightSideLine(false, 0, sizeFactor, 0f, 0f)
                            .setBottomSideLine(!tailPosition, dividerColor, sizeFactor, 0f, 0f).create();
                    break;
                case 1: // middle column
                    // The middle cell draws both vertical lines, so one cell provides both column
                    // separators in a three-column row.
                    style = new Y_DividerBuilder().setRightSideLine(true, dividerColor, sizeFactor, 0f, 0f)
                            .setLeftSideLine(true, dividerColor, sizeFactor, 0f, 0f)
                            .setBottomSideLine(!tailPosition, dividerColor, sizeFactor, 0f, 0f).create();
                    break;
                case 2: // right column
                    // The right cell skips its left line for the same reason the left cell skips
                    // its right one.
                    style = new Y_DividerBuilder().setLeftSideLine(false, 0, sizeFactor, 0f, 0f)
                            .setBottomSideLine(!tailPosition, dividerColor, sizeFactor, 0f, 0f).create();
                    break;
            }
        }

        return style;
    }
}
