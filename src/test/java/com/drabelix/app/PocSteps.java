package com.drabelix.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.entity.poc.PreacceptRequest;
import com.drabelix.app.model.entity.poc.PreacceptResult;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.ui.activity.PocActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps 1 and 2 of the pre-acceptance: logs in, makes the step-0 application, opens PocActivity. */
final class PocSteps {

    private PocSteps() {
    }

    static <T> T last(io.reactivex.Observable<Resource<T>> call) {
        Resource<T> r = call.blockingLast();
        if (r.data == null) {
            throw new AssertionError("call failed: " + r.message);
        }
        return r.data;
    }

    /** The seed customer with a finished credit authorization (server-data.json). */
    static final String BORROWER_ID = "110101198503151235";

    /**
     * Logs fc_demo001 in through the app's repository, submits a step-0 request for the seed
     * customer with her credit authorization, and picks the first solution, as step 0 does.
     */
    static long createStepZero() {
        last(UserRepository.getInstance().login("fc_demo001", "Demo@2024"));
        LoanApiRepository repo = new LoanApiRepository(PocApiProvider.getInstance());
        PreacceptRequest rq = new PreacceptRequest();
        rq.epbocId = last(com.drabelix.app.repository.EpbocRepository.getInstance().getEpbocDetail(BORROWER_ID)).epboc.getEpbocId();
        rq.customerName = "测试客户甲";
        rq.idCardTypeCode = "00001";
        rq.idCardNumber = BORROWER_ID;
        rq.mobileNumber = "13600000011";
        rq.maritalStatusCode = "00001";
        rq.occupationCode = "00014";
        rq.houseOwnerCode = "00001";
        rq.propertyTypeCode = "00001";
        rq.mthAftTaxIncomeAmt = 20000f;
        rq.educationCode = "00003";
        rq.gender = "M";
        rq.dlrId = 2759322;
        rq.dstId = 4659;
        rq.finConsultId = 2763991;
        rq.salesmanId = 3549296;
        rq.assetMakeCode = "00001";
        rq.assetBrandCode = "00001";
        rq.assetModelCode = "00012";
        rq.assetPriceAmt = 119800f;
        rq.additionalAmt = 0f;
        rq.finGroupId = 5;
        rq.finProductId = 1690;
        rq.finTerm = 36;
        rq.downPaymentPct = 30d;
        rq.downPaymentAmt = 35940f;
        rq.finAmt = 83860f;
        rq.finAmtPct = 70d;
        rq.additionalSubsidyAmount = 0f;
        PreacceptResult result = last(repo.submitPreaccept(rq));
        if (result.code != 0) {
            throw new AssertionError("pre-acceptance refused: " + result.result);
        }
        long reqId = Long.parseLong(result.reqId);
        CommonResult saved = last(repo.getCommonResult(reqId, 1, "T"));
        if (saved.code != 0) {
            throw new AssertionError("solution not saved: " + saved.result);
        }
        return reqId;
    }

    /** Logs fc_demo001 in and finds an approved application of hers in the submitted forms. */
    static com.drabelix.app.model.entity.poc.Form approvedApplication() {
        last(UserRepository.getInstance().login("fc_demo001", "Demo@2024"));
        com.drabelix.app.model.entity.poc.FormResult page = last(UserRepository.getInstance().getForm(1, 50, 2));
        for (com.drabelix.app.model.entity.poc.FormResult.Row row : page.appTablePageDTO.rows) {
            for (com.drabelix.app.model.entity.poc.Form form : row.rows) {
                if ("09".equals(form.appStatusCode)) {
                    return form;
                }
            }
        }
        throw new AssertionError("no approved application");
    }

    /**
     * Continues the application as the forms list does (saved forms restore their data, submitted
     * ones do not), then taps the step's title.
     */
    static Activity openStep(long reqId, String statusCode, boolean saved, int stepTitle) {
        Intent intent = PocActivity.createIntent(RuntimeEnvironment.getApplication(), reqId, statusCode, saved, 1, null);
        Activity poc = AppRunner.open(intent);
        AppRunner.run(1500);
        View step = find(poc.getWindow().getDecorView(), poc.getString(stepTitle));
        step.performClick();
        AppRunner.run(1500);
        return poc;
    }

    /** The row of a form list at an adapter position, scrolled into view. */
    static View rowAt(android.support.v7.widget.RecyclerView rv, int pos) {
        android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null || h.itemView.getTop() < 0 || h.itemView.getBottom() > rv.getHeight()) {
            rv.scrollToPosition(pos);
            idle();
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h == null ? null : h.itemView;
    }

    /** Every text a row shows, joined by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        appendTexts(v, b);
        return b.toString();
    }

    private static void appendTexts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                appendTexts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Adapter position of the n-th row (0-based) of a form list showing the given text. */
    static int pos(android.support.v7.widget.RecyclerView rv, String text, int n) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rowAt(rv, i);
            if (row != null && ("|" + texts(row)).contains("|" + text + "|") && n-- == 0) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in the list");
    }

    static View row(android.support.v7.widget.RecyclerView rv, String text, int n) {
        return rowAt(rv, pos(rv, text, n));
    }

    /** Types into the input(s) of a form row: one text per EditText, in order. */
    static void type(android.support.v7.widget.RecyclerView rv, String title, int n, String... values) {
        List<View> edits = new ArrayList<>();
        collectType(row(rv, title, n), android.widget.EditText.class, edits);
        for (int i = 0; i < values.length; i++) {
            ((TextView) edits.get(i)).setText(values[i]);
        }
        idle();
    }

    /** Taps a picker row and picks the option at index in the dialog it opens. */
    static void pick(android.support.v7.widget.RecyclerView rv, String title, int n, int index) {
        click(row(rv, title, n));
        choose(index);
    }

    /** Taps a picker row and picks the option with this label. */
    static void pick(android.support.v7.widget.RecyclerView rv, String title, int n, String label) {
        click(row(rv, title, n));
        String[] options = options();
        for (int i = 0; i < options.length; i++) {
            if (label.equals(options[i])) {
                choose(i);
                return;
            }
        }
        throw new AssertionError("no option " + label + " in " + java.util.Arrays.toString(options));
    }

    /** Taps a date row and sets the day (month from 0) in the date dialog it opens. */
    static void pickDate(Activity activity, android.support.v7.widget.RecyclerView rv, String title, int n,
            int year, int month, int day) {
        click(row(rv, title, n));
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
        android.app.AlertDialog dialog = pickerDialog();
        List<View> pickers = new ArrayList<>();
        collectType(dialog.getWindow().getDecorView(), android.widget.NumberPicker.class, pickers);
        ((android.widget.NumberPicker) pickers.get(0)).setValue(index);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(100);
    }

    /** The picker dialog on screen, waiting for it while its options load. */
    static android.app.AlertDialog pickerDialog() {
        for (int i = 0; i < 40; i++) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d instanceof picker.dialog.NumberPickerDialog && d.isShowing()) {
                return (android.app.AlertDialog) d;
            }
            AppRunner.run(50);
        }
        throw new AssertionError("no picker dialog opened");
    }

    /** Labels the picker dialog on screen offers. */
    static String[] options() {
        android.app.AlertDialog dialog = pickerDialog();
        List<View> pickers = new ArrayList<>();
        collectType(dialog.getWindow().getDecorView(), android.widget.NumberPicker.class, pickers);
        return ((android.widget.NumberPicker) pickers.get(0)).getDisplayedValues();
    }

    /** Clicks the first clickable view of a row (the row itself first). */
    static void click(View v) {
        List<View> out = new ArrayList<>();
        collectClickable(v, out);
        if (out.isEmpty()) {
            throw new AssertionError("nothing to click in " + texts(v));
        }
        out.get(0).performClick();
        idle();
    }

    private static void collectClickable(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable() && v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectClickable(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void collectType(View v, Class<?> type, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectType(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        List<View> out = new ArrayList<>();
        collect(root, text, out);
        if (out.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        return out.get(0);
    }

    static void collect(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }
}
