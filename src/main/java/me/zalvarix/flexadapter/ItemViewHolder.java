/*
 * Plain view holder that only wraps the inflated row view for FlexAdapter.
 */
package me.zalvarix.flexadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);

    }
}
