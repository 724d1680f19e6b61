/*
 * Stand-in for com.dialog.core.CommonDialog of the dialog-fragment library the code uses (not
 * served by any registry here). A BaseDialog whose onBindView has a body of its own, so subclasses
 * that bind their views call super first; the library itself binds nothing in the content.
 */
package com.dialog.core;

public abstract class CommonDialog extends BaseDialog {

    @Override
    public void onBindView(DialogViewHolder holder, BaseDialog dialog) {
    }
}
