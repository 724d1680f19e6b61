/*
 * Stand-in for picker.view.dialog.PickerColumn of the picker dialog library the code uses (not
 * served by any registry here): one wheel of a PickerDialog, its values and the index it starts
 * at. It is the number-picker dialog's column under this package's name.
 */
package picker.view.dialog;

import java.util.ArrayList;

import picker.dialog.NumberPickerDialog;

public class PickerColumn extends NumberPickerDialog.Column {

    public PickerColumn(int index, ArrayList<?> values) {
        super(index, values);
    }
}
