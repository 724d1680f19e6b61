/*
 * Stand-in for picker.view.dialog.PickerDialog of the picker dialog library the code uses (not
 * served by any registry here): the number-picker dialog's builder under this package's name,
 * taking PickerColumns and an OnPickListener. build() or show() make the same NumberPickerDialog.
 */
package picker.view.dialog;

import android.content.Context;

import picker.dialog.NumberPickerDialog;

public class PickerDialog extends NumberPickerDialog.Builder {

    public PickerDialog(Context context) {
        super(context);
    }

    @Override
    public PickerDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public PickerDialog setColumns(NumberPickerDialog.Column... columns) {
        super.setColumns(columns);
        return this;
    }

    public PickerDialog setOnPickListener(final OnPickListener listener) {
        super.setOnPickListener(listener == null ? null : new NumberPickerDialog.OnPickListener() {
            @Override
            public void onPicked(int[] values, int position) {
                listener.onPick(values, position);
            }
        });
        return this;
    }
}
