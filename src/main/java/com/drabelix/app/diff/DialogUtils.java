package com.drabelix.app.diff;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import picker.dialog.NumberPickerDialog;

/**
 * 对话框工具类（MaterialDialog）
 */
public class DialogUtils {

    private static final String TEXT_CANCEL = "取消";
    private static final String TEXT_UPDATE = "立即更新";
    private static final String TEXT_LATER = "以后再说";
    private static final String TEXT_NEW_VERSION = "发现新版本，是否现在更新？";
    private static final String TEXT_UPDATE_REQUIRED = "当前版本已停用，请更新到新版本后使用。";
    private static final String TEXT_LOGIN = "去登录";
    private static final String TEXT_LOGIN_FIRST = "您还没有登录，请先登录。";

    private DialogUtils() {
    }

    /**
     * Shows the server-error dialog (HTTP 5xx) on the activity.
     *
     * @param dismissListener told when the dialog goes away
     * @return the dialog, already showing
     */
    public static MaterialDialog createDialog(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        return new MaterialDialog.Builder(activity)
                .title(R.string.remind)
                .content(R.string.network_error_hint)
                .positiveText(R.string.confirm)
                .dismissListener(dismissListener)
                .show();
    }

    /**
     * Shows the dialog that asks the user to sign in again (HTTP 401). It can only be closed with
     * its button.
     *
     * @param dismissListener told when the dialog goes away
     * @return the dialog, already showing
     */
    public static MaterialDialog showDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        return new MaterialDialog.Builder(context)
                .title(R.string.remind)
                .content(R.string.please_resign_in)
                .positiveText(R.string.confirm)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .dismissListener(dismissListener)
                .show();
    }

    /**
     * Builds (does not show) the common message dialog: the "remind" title, the message, a confirm
     * and a cancel button. Callers drop what they do not want (an empty text hides a button or the
     * title) and add their callbacks before showing it.
     */
    public static MaterialDialog.Builder createMessageDialog(Context context, CharSequence message) {
        return new MaterialDialog.Builder(context)
                .title(R.string.remind)
                .content(message)
                .positiveText(R.string.confirm)
                .negativeText(TEXT_CANCEL);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder showDialog(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder buildAlert(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder createAlert(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder createBuilder(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder showMaterialDialog(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder showMessageDialog(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /** Same as {@link #createMessageDialog(Context, CharSequence)}. */
    public static MaterialDialog.Builder showConfirmDialog(Context context, CharSequence message) {
        return createMessageDialog(context, message);
    }

    /**
     * Builds (does not show) a confirm dialog whose confirm button calls onConfirm; cancel only
     * closes it.
     */
    public static MaterialDialog.Builder createConfirmDialog(Context context, CharSequence message,
            MaterialDialog.SingleButtonCallback onConfirm) {
        return createMessageDialog(context, message).onPositive(onConfirm);
    }

    /**
     * Shows a confirm dialog whose confirm button calls onConfirm; cancel only closes it.
     *
     * @return the dialog, already showing
     */
    public static MaterialDialog showConfirmDialog(Context context, CharSequence message,
            MaterialDialog.SingleButtonCallback onConfirm) {
        return createConfirmDialog(context, message, onConfirm).show();
    }

    /** Same as {@link #showConfirmDialog(Context, CharSequence, MaterialDialog.SingleButtonCallback)}. */
    public static MaterialDialog showConfirm(Context context, CharSequence message,
            MaterialDialog.SingleButtonCallback onConfirm) {
        return showConfirmDialog(context, message, onConfirm);
    }

    /** Same as {@link #showConfirmDialog(Context, CharSequence, MaterialDialog.SingleButtonCallback)}. */
    public static MaterialDialog showDialog(Context context, CharSequence message,
            MaterialDialog.SingleButtonCallback onConfirm) {
        return showConfirmDialog(context, message, onConfirm);
    }

    /**
     * Shows the optional-update offer: "update" calls onUpdate, "later" calls onLater. Neither
     * button nor a touch outside leaves without one of the two callbacks.
     *
     * @return the dialog, already showing
     */
    public static MaterialDialog showConfirmDialog(Context context,
            MaterialDialog.SingleButtonCallback onUpdate, MaterialDialog.SingleButtonCallback onLater) {
        return new MaterialDialog.Builder(context)
                .title(R.string.remind)
                .content(TEXT_NEW_VERSION)
                .positiveText(TEXT_UPDATE)
                .negativeText(TEXT_LATER)
                .onPositive(onUpdate)
                .onNegative(onLater)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Builds (does not show) the forced-update prompt: one "update" button that calls onUpdate and
     * closes it; it cannot be cancelled.
     */
    public static MaterialDialog createUpdateDialog(Context context,
            MaterialDialog.SingleButtonCallback onUpdate) {
        return new MaterialDialog.Builder(context)
                .title(R.string.remind)
                .content(TEXT_UPDATE_REQUIRED)
                .positiveText(TEXT_UPDATE)
                .onPositive(onUpdate)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
    }

    /**
     * Shows the "please log in first" dialog; its confirm button calls onLogin, cancel only closes
     * it.
     *
     * @return the dialog, already showing
     */
    public static MaterialDialog showLoginDialog(Context context,
            MaterialDialog.SingleButtonCallback onLogin) {
        return new MaterialDialog.Builder(context)
                .title(R.string.remind)
                .content(TEXT_LOGIN_FIRST)
                .positiveText(TEXT_LOGIN)
                .negativeText(TEXT_CANCEL)
                .onPositive(onLogin)
                .show();
    }

    /** Same as {@link #showLoginDialog(Context, MaterialDialog.SingleButtonCallback)}. */
    public static MaterialDialog showDialog(Context context, MaterialDialog.SingleButtonCallback onLogin) {
        return showLoginDialog(context, onLogin);
    }

    /**
     * Builds and shows the number-picker dialog the builder describes.
     *
     * @return the dialog, already showing
     */
    public static NumberPickerDialog showPickerDialog(NumberPickerDialog.Builder builder) {
        return builder.show();
    }

    /**
     * Builds and shows the number-picker dialog the builder describes, its wheels in the given
     * text size (sp).
     *
     * @return the dialog, already showing
     */
    public static NumberPickerDialog showPickerDialog(NumberPickerDialog.Builder builder, float textSize) {
        return showPickerDialog(builder.setTextSize(textSize));
    }

    /** Same as {@link #showPickerDialog(NumberPickerDialog.Builder)}. */
    public static NumberPickerDialog showPicker(NumberPickerDialog.Builder builder) {
        return showPickerDialog(builder);
    }

    /** Same as {@link #showPickerDialog(NumberPickerDialog.Builder)}. */
    public static NumberPickerDialog show(NumberPickerDialog.Builder builder) {
        return showPickerDialog(builder);
    }

    /**
     * Shows a date picker on the activity behind context. It opens on year/month/day where given
     * (month counted from 0, like the picker reports it), else on today; a given maxDate or
     * minDate limits the days that can be picked, and a start past maxDate is moved to maxDate.
     *
     * @return the dialog, shown when context belongs to an activity
     */
    public static DatePickerDialog showDatePicker(Context context, Date maxDate, Date minDate,
            Integer year, Integer month, Integer day, DatePickerDialog.OnDateSetListener listener) {
        Calendar start = Calendar.getInstance();
        if (maxDate != null && start.getTime().after(maxDate)) {
            start.setTime(maxDate);
        }
        if (minDate != null && start.getTime().before(minDate)) {
            start.setTime(minDate);
        }
        if (year != null) {
            start.set(Calendar.YEAR, year);
        }
        if (month != null) {
            start.set(Calendar.MONTH, month);
        }
        if (day != null) {
            start.set(Calendar.DAY_OF_MONTH, day);
        }
        DatePickerDialog dialog = DatePickerDialog.newInstance(listener, start.get(Calendar.YEAR),
                start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (maxDate != null) {
            Calendar max = Calendar.getInstance();
            max.setTime(maxDate);
            dialog.setMaxDate(max);
        }
        if (minDate != null) {
            Calendar min = Calendar.getInstance();
            min.setTime(minDate);
            dialog.setMinDate(min);
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            dialog.show(activity.getFragmentManager(), "DatePickerDialog");
        }
        return dialog;
    }

    /**
     * Shows a date picker that opens on the given day (month counted from 0) and allows no day
     * after maxDate (none when it is null).
     */
    public static DatePickerDialog showDatePicker(Context context, Date maxDate, int year, int month,
            int day, DatePickerDialog.OnDateSetListener listener) {
        return showDatePicker(context, maxDate, null, year, month, day, listener);
    }

    /**
     * Shows a date picker that opens on today, or on maxDate when today is later, and allows no day
     * after maxDate (none when it is null).
     */
    public static DatePickerDialog showDatePicker(Context context, Date maxDate,
            DatePickerDialog.OnDateSetListener listener) {
        return showDatePicker(context, maxDate, null, null, null, null, listener);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
