/*
 * Stand-in for picker.dialog.NumberPickerDialog, the number-picker dialog library the code uses
 * (not served by any registry here). The dialog shows a title and one NumberPicker wheel per
 * column, each starting at its column's index and labelled by the column's formatter (or the
 * values' text). The confirm button reports the chosen index of every column to the
 * OnPickListener; the cancel button reports nothing.
 */
package picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberPickerDialog extends AlertDialog {

    /** Receives the chosen index of every column when the user confirms. */
    public interface OnPickListener {
        /**
         * @param values   the chosen index of each column, in column order
         * @param position the column the user turned last (0 if none was turned)
         */
        void onPicked(int[] values, int position);
    }

    /** One wheel: its values and the index it starts at. */
    public static class Column {
        final int index;
        final List<?> values;
        NumberPicker.Formatter formatter;

        public Column(int index, ArrayList<?> values) {
            this.index = index;
            this.values = values != null ? values : new ArrayList<Object>();
        }

        public Column(int index, String[] values) {
            this.index = index;
            this.values = values != null ? Arrays.asList(values) : new ArrayList<Object>();
        }

        /** Gives the label shown for each index; without one a value's own text is shown. */
        public Column setFormatter(NumberPicker.Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        String label(int i) {
            if (formatter != null) {
                return formatter.format(i);
            }
            Object value = values.get(i);
            return value != null ? value.toString() : "";
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Column[] columns = new Column[0];
        private OnPickListener listener;
        private float textSize;
        private int rowCount = 3;
        private boolean wrap = true;
        private String unit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setColumns(Column... columns) {
            this.columns = columns != null ? columns : new Column[0];
            return this;
        }

        public Builder setOnPickListener(OnPickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Text size of the wheels in sp (where the platform lets a NumberPicker change it). */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** How many rows high each wheel is (3 by default). */
        public Builder setRowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        /**
         * Whether the wheels wrap round from the last value to the first (true by default). The
         * code reaches this option under its obfuscated name only; no readable name is known.
         */
        public Builder a(boolean wrap) {
            this.wrap = wrap;
            return this;
        }

        /**
         * A unit shown after every value (none by default; an empty one shows none). The code
         * reaches this option under its obfuscated name only; no readable name is known.
         */
        public Builder c(String unit) {
            this.unit = unit;
            return this;
        }

        public NumberPickerDialog build() {
            return new NumberPickerDialog(this);
        }

        /** Builds the dialog, shows it and returns it. */
        public NumberPickerDialog show() {
            NumberPickerDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private final NumberPicker[] pickers;
    private int lastTurned;

    protected NumberPickerDialog(final Builder builder) {
        super(builder.context);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (48 * density + 0.5f);
        pickers = new NumberPicker[builder.columns.length];
        for (int c = 0; c < builder.columns.length; c++) {
            final int column = c;
            Column data = builder.columns[c];
            NumberPicker picker = new NumberPicker(context);
            int size = data.values.size();
            String[] labels = new String[Math.max(size, 1)];
            labels[0] = "";
            boolean hasUnit = builder.unit != null && builder.unit.length() > 0;
            for (int i = 0; i < size; i++) {
                labels[i] = hasUnit ? data.label(i) + builder.unit : data.label(i);
            }
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(Math.max(0, Math.min(data.index, labels.length - 1)));
            picker.setWrapSelectorWheel(builder.wrap);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (builder.textSize > 0 && Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.textSize, context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    lastTurned = column;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    rowHeight * Math.max(1, builder.rowCount), 1f);
            row.addView(picker, params);
            pickers[c] = picker;
        }
        setView(row);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.listener != null) {
                            builder.listener.onPicked(getValues(), lastTurned);
                        }
                    }
                });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
    }

    /** The index each wheel shows now, in column order. */
    public int[] getValues() {
        int[] values = new int[pickers.length];
        for (int i = 0; i < pickers.length; i++) {
            values[i] = pickers[i].getValue();
        }
        return values;
    }
}
