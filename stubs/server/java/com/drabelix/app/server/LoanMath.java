/*
 * Stand-in for the app's backend server (stubs/server): loan arithmetic. Rates are annual
 * percentages (8.99 = 8.99 %), the monthly rate is annual / 12. Equal instalments use
 * P*r/(1-(1+r)^-n); a balloon part pays interest monthly and its principal with the last instalment.
 */
package com.drabelix.app.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LoanMath {

    private LoanMath() {
    }

    static double monthlyRate(double annualPct) {
        return annualPct / 100.0 / 12.0;
    }

    /** Equal instalment for principal p over n months. */
    static double instalment(double p, int n, double annualPct) {
        if (n <= 0 || p <= 0) {
            return 0;
        }
        double r = monthlyRate(annualPct);
        if (r <= 0) {
            return p / n;
        }
        return p * r / (1 - Math.pow(1 + r, -n));
    }

    /**
     * The repayment plan: loan part p (equal instalments, or equal principal when
     * equalPrincipal) plus balloon part b (interest monthly, principal at the end).
     */
    static List<Map<String, Object>> plan(double p, double b, int n, double annualPct, boolean equalPrincipal) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (n <= 0) {
            return rows;
        }
        p = Math.max(0, p);
        b = Math.max(0, b);
        double r = Math.max(0, monthlyRate(annualPct));
        double pay = instalment(p, n, annualPct);
        double remaining = p;
        double principalSum = 0;
        Calendar due = Calendar.getInstance();
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        for (int k = 1; k <= n; k++) {
            due.add(Calendar.MONTH, 1);
            double interest = remaining * r + b * r;
            double principal;
            if (equalPrincipal) {
                principal = p / n;
            } else {
                principal = pay - remaining * r;
            }
            principal = Json.round2(principal);
            if (k == n) {
                // the last period takes what rounding left over, plus the balloon
                principal = Json.round2(p - principalSum);
            }
            principalSum += principal;
            remaining = Math.max(0, p - principalSum);
            double principalDue = principal + (k == n ? b : 0);
            interest = Json.round2(interest);
            rows.add(Json.obj(
                    "numOfPeriod", k,
                    "principal", Json.round2(principalDue),
                    "interest", interest,
                    "benxi", Json.round2(principalDue + interest),
                    "monthacive", month.format(due.getTime())));
        }
        return rows;
    }

    /** First instalment (equal-principal plans pay most in the first month). */
    static double firstInstalment(double p, double b, int n, double annualPct, boolean equalPrincipal) {
        if (n <= 0) {
            return 0;
        }
        double r = Math.max(0, monthlyRate(annualPct));
        double loanPart = equalPrincipal ? p / n + p * r : instalment(p, n, annualPct);
        return Json.round2(loanPart + b * r + (n == 1 ? b : 0));
    }

    /** The annual rate (0..upper) whose plan costs the given total interest, by bisection. */
    static double solveRate(double targetInterest, double p, double b, int n, double upperPct, boolean equalPrincipal) {
        if (targetInterest <= 0 || upperPct <= 0) {
            return 0;
        }
        double lo = 0;
        double hi = upperPct;
        for (int i = 0; i < 60; i++) {
            double mid = (lo + hi) / 2;
            if (rawInterest(p, b, n, mid, equalPrincipal) < targetInterest) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return Math.round((lo + hi) / 2 * 10000.0) / 10000.0;
    }

    private static double rawInterest(double p, double b, int n, double annualPct, boolean equalPrincipal) {
        double r = monthlyRate(annualPct);
        double balloon = b * r * n;
        if (equalPrincipal) {
            // interest on the declining balance: r * p * (n + 1) / 2
            return balloon + r * p * (n + 1) / 2.0;
        }
        return balloon + instalment(p, n, annualPct) * n - p;
    }

    // ---- products

    static boolean isBalloon(Map<String, Object> product) {
        return "R".equals(Json.str(product, "futureValueType"));
    }

    /** Balloon product whose whole financed amount is the balloon (rvPct == maxFinAmtPct). */
    static boolean isBalloonOnly(Map<String, Object> product) {
        double rv = Json.dbl(product, "rvPct", 0);
        return isBalloon(product) && rv > 0 && rv == Json.dbl(product, "maxFinAmtPct", 0);
    }

    static boolean isEqualPrincipal(Map<String, Object> product) {
        return "T".equals(Json.str(product, "equalPrincipalInd"));
    }

    /** Default amounts of a product for a total asset price (AmountInfo). */
    static Map<String, Object> amounts(Map<String, Object> product, double total) {
        double maxPct = Json.dbl(product, "maxFinAmtPct", 0);
        double rvPct = isBalloon(product) ? Json.dbl(product, "rvPct", 0) : 0;
        double maxFin = Json.dbl(product, "maxFinAmt", Double.MAX_VALUE);
        double minFin = Json.dbl(product, "minFinAmt", 0);
        double fin = Math.min(total * maxPct / 100.0, maxFin);
        fin = Json.round2(Math.max(0, fin));
        double down = Json.round2(total - fin);
        double finalAmt = isBalloon(product) ? Json.round2(Math.min(fin, total * rvPct / 100.0)) : 0;
        double loan = Json.round2(fin - finalAmt);
        double maxDownPct = total > 0 ? (total - minFin) / total * 100.0 : -1;
        return Json.obj(
                "bailingFlag", isBalloon(product),
                "downPaymentAmt", down,
                "downPaymentPct", total > 0 ? Json.round2(down / total * 100.0) : 0,
                "finalPaymentAmt", finalAmt,
                "finalPaymentPct", total > 0 ? Json.round2(finalAmt / total * 100.0) : 0,
                "loanAmt", loan,
                "loanPct", total > 0 ? Json.round2(loan / total * 100.0) : 0,
                "maxDownPaymentPct", Json.round2(maxDownPct));
    }

    /**
     * Interest and subsidies of a product for a loan part, a balloon part and a term, with the
     * dealer's additional subsidy (InterestDetail, plus remainSubsidyAmt).
     */
    static Map<String, Object> interestDetail(Map<String, Object> product, double loanAmt, double balloonAmt,
                                              int term, double additional, double maxAdditionalPct) {
        boolean balloon = isBalloon(product);
        if (!balloon) {
            balloonAmt = 0;
        }
        if (isBalloonOnly(product)) {
            loanAmt = 0;
        }
        loanAmt = Math.max(0, loanAmt);
        balloonAmt = Math.max(0, balloonAmt);
        boolean eqp = isEqualPrincipal(product);
        double actual = Json.dbl(product, "actualRate", 0);
        double listed = Json.dbl(product, "customerRate", actual);
        double full = totalInterestRaw(loanAmt, balloonAmt, term, actual, eqp);
        double listedInterest = totalInterestRaw(loanAmt, balloonAmt, term, listed, eqp);
        double gap = Math.max(0, full - listedInterest);

        double fixed = "T".equals(Json.str(product, "isTotalFixSubsidy")) ? Json.dbl(product, "totalFixedSubsidyAmt", 0) : 0;
        double maker;
        double dealer;
        if (fixed > 0) {
            maker = Math.min(fixed, full);
            dealer = 0;
        } else {
            maker = gap * Json.dbl(product, "makerSubsidyPct", 0) / 100.0;
            double makerCap = Json.dbl(product, "makerSubsidyAmt", 0);
            if (makerCap > 0) {
                maker = Math.min(maker, makerCap);
            }
            dealer = gap * Json.dbl(product, "dealerSubsidyPct", 0) / 100.0;
            double dealerCap = Json.dbl(product, "dealerSubsidyAmt", 0);
            if (dealerCap > 0) {
                dealer = Math.min(dealer, dealerCap);
            }
        }
        maker = Json.round2(maker);
        dealer = Json.round2(dealer);
        double before = Math.max(0, full - maker - dealer);
        boolean additionAllowed = "F".equals(Json.str(product, "subsidyTypeCde"));
        double maxAdditional = additionAllowed ? Json.round2(before * maxAdditionalPct / 100.0) : 0;
        double applied = Json.round2(Math.max(0, Math.min(additional, maxAdditional)));
        double customerInterest = Json.round2(before - applied);
        double customerRate = customerInterest >= full ? actual
                : solveRate(customerInterest, loanAmt, balloonAmt, term, actual, eqp);
        double monthly = firstInstalment(loanAmt, balloonAmt, term, customerRate, eqp);
        return Json.obj(
                "actualRate", actual,
                "bailingFlag", balloon,
                "customeInterest", customerInterest,
                "customerRate", customerRate,
                "dealerSubsidyAmt", dealer,
                "equalPrincipalInd", eqp ? "T" : "F",
                "subsidyAmt", maker,
                "subsidyInterest", Json.round2(full - customerInterest),
                "subsidyRate", Math.round((actual - customerRate) * 10000.0) / 10000.0,
                "monthlyInstallment", monthly,
                "maxManSubsidyAmt", Json.dbl(product, "makerSubsidyAmt", 0) > 0 ? Json.dbl(product, "makerSubsidyAmt", 0) : maker,
                "isTotalFixSubsidy", fixed > 0 ? "T" : "F",
                "totalFixedSubsidyAmt", fixed,
                "additionalSubsidyAmount", applied,
                "dealerTotalSubsidyAmt", Json.round2(dealer + applied),
                "remainSubsidyAmt", maxAdditional,
                "requestedAdditional", additional);
    }

    private static double totalInterestRaw(double p, double b, int n, double annualPct, boolean eqp) {
        return Json.round2(Math.max(0, rawInterest(p, b, n, annualPct, eqp)));
    }
}
