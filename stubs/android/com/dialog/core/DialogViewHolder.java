/*
 * Stand-in for com.dialog.core.DialogViewHolder of the dialog-fragment library the code uses (not
 * served by any registry here). It holds the view inflated from the dialog's layout, which
 * BaseDialog hands to onBindView.
 */
package com.dialog.core;

import android.view.View;

public class DialogViewHolder {

    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }
}
