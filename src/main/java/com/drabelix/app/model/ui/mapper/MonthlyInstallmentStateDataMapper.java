/*
 * Builds the repayment schedule shown to the user, starting one month after the contract date.
 * Each payment plan becomes one row holding its due date, principal, interest, total and the
 * balance left after it. The section is built expanded.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.ui.state.MonthlyInstallmentState;
import com.drabelix.app.model.ui.state.PaymentPlanState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthlyInstallmentStateDataMapper {

    public MonthlyInstallmentState transform(long contractDate, float remaining, List<PaymentPlan> paymentPlans) {
        List<PaymentPlanState> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(contractDate);
        // The running balance starts from remaining via its decimal string, so each subtraction is
        // exact. With 10000 remaining and 800 principal per row, the balances are 9200, 8400 and
        // so on.
        BigDecimal balance = new BigDecimal(String.valueOf(remaining));
        // Only a copy of day is clamped for the first month, so later periods go back to it. For
        // example, a contract on Jan 31 in a non-leap year gives Feb 28, then Mar 31.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MONTH, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = day;
        while (firstDay > maxDay) {
            --firstDay;
        }
        calendar.set(Calendar.DAY_OF_MONTH, firstDay);

        int id = 1;
        int year;
        int month;
        // Rows follow the order of paymentPlans, with ids starting at 1; an empty list gives an
        // expanded state with no rows.
        for (PaymentPlan paymentPlan : paymentPlans) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);

            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 每期从同一还款日开始，按当月天数截取
            int repaymentDay = day;
            while (repaymentDay > maxDay) {
                --repaymentDay;
            }
            calendar.set(Calendar.DAY_OF_MONTH, repaymentDay);
            int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
            BigDecimal principal = new BigDecimal(String.valueOf(paymentPlan.principal));
            balance = balance.subtract(principal);
            // Calendar months are zero-based, so month + 1 is passed to the date text.
            list.add(PaymentPlanState.newBuilder()
                    .setId(id)
                    .setDate(ResourceUtils.getString(R.string.repayment_day, year, month + 1, dateDay))
                    .setBenxi((float) paymentPlan.benxi)
                    .setPrincipal((float) paymentPlan.principal)
                    .setBalance(balance.floatValue())
                    .setInterest((float) paymentPlan.interest)
                    .build());
            // Calendar.add keeps the day within the next month, for example moving from a 31st to
            // the 30th. The loop then restores day wherever the month has enough days.
            calendar.add(Calendar.MONTH, 1);
            ++id;
        }

        return MonthlyInstallmentState.newBuilder()
                .setIsExpand(true)
                .addAllPaymentPlanStates(list)
                .build();
    }
}
