/*
 * Stand-in for com.kernal.bankcard.camera.BankCardTextWatcher of the Kernal bank-card OCR SDK (not
 * served by any registry here): keeps a card-number field in groups of four digits, putting a
 * space after every fourth digit as the user types and keeping the cursor after the same digit.
 */
package com.kernal.bankcard.camera;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class BankCardTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public BankCardTextWatcher(EditText editText, Activity activity) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder grouped = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
            if (i < digitsBeforeCursor) {
                newCursor = grouped.length();
            }
        }
        if (!grouped.toString().equals(text)) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            editText.setSelection(Math.min(newCursor, s.length()));
            formatting = false;
        }
    }
}
