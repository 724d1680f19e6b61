package com.drabelix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user sees and does on the app's screens: views found by type or text, a finger's tap,
 * clicks, typing into and picking on the rows of a form list, dialogs, album photos.
 */
final class Ui {

    private Ui() {
    }

    // ------------------------------------------------------------------ finding

    /** The data binding of the screen's content view. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T binding(Activity activity) {
        return (T) DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The first view of the type in layout order, shown or not; null when there is none. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    /** The shown (visible, in visible parents) views of the type, in layout order. */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The shown text views showing exactly the text. */
    static List<TextView> findAll(View root, String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                found.add(view);
            }
        }
        return found;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The first shown text view showing exactly the text. */
    static TextView find(View root, String text) {
        List<TextView> found = findAll(root, text);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        return found.get(0);
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The texts the screen shows now (on screen, not on a page beside it). */
    static List<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    static List<String> shown(View window) {
        List<String> texts = new ArrayList<>();
        for (TextView view : onScreen(window)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The text view on screen showing the text; null when there is none. */
    static TextView onScreen(Activity activity, String text) {
        return onScreen(activity.getWindow().getDecorView(), text);
    }

    static TextView onScreen(View window, String text) {
        for (TextView view : onScreen(window)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    private static List<TextView> onScreen(View window) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : views(window, TextView.class)) {
            if (view.getGlobalVisibleRect(new Rect())) {
                found.add(view);
            }
        }
        return found;
    }

    /** The latest dialog that is showing; null when none is. */
    static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ acting

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * A finger's tap on the middle of the text on the window's screen, waiting a while for it to
     * show; where the screen scrolls, the finger first swipes it into view.
     */
    static void tap(View window, String text) {
        for (int wait = 0; wait < 20 && onScreen(window, text) == null; wait++) {
            for (TextView shown : findAll(window, text)) {
                shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
            }
            AppRunner.run(250);
        }
        View v = onScreen(window, text);
        if (v == null) {
            throw new AssertionError("not on screen: " + text + " in " + shown(window));
        }
        tap(window, v);
    }

    /** A finger's tap on the middle of the view, which must be on the window's screen. */
    static void tap(View window, View v) {
        if (!v.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError("not on screen: " + v);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.run(500);
    }

    /** Clicks the row of the list showing the text (the view of the text or the nearest that takes clicks). */
    static void click(RecyclerView list, String text) {
        click(row(list, text, 0), text);
    }

    /** Clicks the view showing the text, or the nearest parent that takes clicks, and lets the app work. */
    static void click(View root, String text) {
        clickable(root, text).performClick();
        AppRunner.run(1500);
    }

    private static View clickable(View root, String text) {
        View target = find(root, text);
        while (!target.hasOnClickListeners() && target != root && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.hasOnClickListeners()) {
            for (View v : views(root, View.class)) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        return target;
    }

    // ------------------------------------------------------------------ form lists

    /** The n-th row (from 0, in list order) of a list that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text, int n) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h == null) {
                list.scrollToPosition(i);
                settle();
                h = list.findViewHolderForAdapterPosition(i);
            }
            if (h != null && !findAll(h.itemView, text).isEmpty() && n-- == 0) {
                return rowAt(list, i);
            }
        }
        throw new AssertionError("no row " + text + " in the list");
    }

    /** The row of a list at an adapter position, scrolled into view. */
    static View rowAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null || h.itemView.getTop() < 0 || h.itemView.getBottom() > list.getHeight()) {
            list.scrollToPosition(position);
            settle();
            h = list.findViewHolderForAdapterPosition(position);
        }
        return h == null ? null : h.itemView;
    }

    /** Types into the input(s) of a form row: one text per shown EditText, in order. */
    static void type(RecyclerView list, String title, int n, String... values) {
        List<EditText> inputs = views(row(list, title, n), EditText.class);
        for (int i = 0; i < values.length; i++) {
            inputs.get(i).setText(values[i]);
        }
        AppRunner.run(100);
    }

    /** The keyboard's Done key on the row's input. */
    static void done(RecyclerView list, String title) {
        views(row(list, title, 0), EditText.class).get(0).onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRunner.run(1000);
    }

    /** Taps a picker row and picks the option at index in the dialog it opens. */
    static void pick(RecyclerView list, String title, int n, int index) {
        clickable(row(list, title, n), title).performClick();
        choose(index);
    }

    /** Taps a picker row and picks the option with this label. */
    static void pick(RecyclerView list, String title, int n, String label) {
        clickable(row(list, title, n), title).performClick();
        String[] options = options();
        int index = Arrays.asList(options).indexOf(label);
        if (index < 0) {
            throw new AssertionError(label + " not offered for " + title + ": " + Arrays.toString(options));
        }
        choose(index);
    }

    /** Taps a date row and sets the day (month from 0) in the date dialog it opens. */
    static void pickDate(Activity activity, RecyclerView list, String title, int n, int year, int month, int day) {
        clickable(row(list, title, n), title).performClick();
        AppRunner.run(300);
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                        activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        dialog.onDayOfMonthSelected(year, month, day);
        int ok = activity.getResources().getIdentifier("mdtp_ok", "id", activity.getPackageName());
        dialog.getDialog().findViewById(ok).performClick();
        AppRunner.run(300);
    }

    /** Picks the option at index in the picker dialog on screen and confirms it. */
    static void choose(int index) {
        AlertDialog dialog = pickerDialog();
        first(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(1000);
    }

    /** Labels the picker dialog on screen offers. */
    static String[] options() {
        return first(pickerDialog().getWindow().getDecorView(), NumberPicker.class).getDisplayedValues();
    }

    /** The picker dialog on screen, waiting for it while its options load. */
    private static AlertDialog pickerDialog() {
        for (int i = 0; i < 40; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof picker.dialog.NumberPickerDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
            AppRunner.run(50);
        }
        throw new AssertionError("no picker dialog opened");
    }

    /** Lays out what a scroll moved, without waiting for the app's background work. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // ------------------------------------------------------------------ photos

    /** A photo in the app's camera folder, as a camera or the album gives it. */
    static File photo(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Taps the image group, picks a photo of the colour from the album and lets the crop screen
     * crop it; the cropped file.
     */
    static File pickFromAlbum(Activity screen, View group, int color) throws IOException {
        group.performClick();
        AppRunner.run(300);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(color))));
        AppRunner.run(500);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppRunner.run(2000);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the album and the crop screen, answered above
        }
        return new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
    }
}
