/*
 * Stand-in for picker.view.dialog.OnPickListener of the picker dialog library the code uses (not
 * served by any registry here): told the chosen index of every column when a PickerDialog is
 * confirmed.
 */
package picker.view.dialog;

public interface OnPickListener {
    /**
     * @param values   the chosen index of each column, in column order
     * @param position the column the user turned last (0 if none was turned)
     */
    void onPick(int[] values, int position);
}
