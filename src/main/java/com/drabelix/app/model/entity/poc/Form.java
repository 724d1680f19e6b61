/*
 * Holds one listed form as public fields filled by outside code, and turns the
 * lastUpdateDateFormat text into epoch milliseconds. getTimeStamp reads that text through the
 * shared static PARSER. When the text is empty or does not parse, it falls back to the current
 * clock, so it always returns a number. The nested Type enum pairs two states with integer codes.
 */
package com.drabelix.app.model.entity.poc;

import com.drabelix.app.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Form {

    /**
     * The pattern is a four-digit year, then month and day separated by slashes, then 24-hour time
     * with seconds. Parsing uses the default locale and the default time zone, so the same text
     * gives different milliseconds on devices set to different zones.
     */
    public static final SimpleDateFormat PARSER = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    public String appDate;
    public Long appId;
    public String appLastUpdateDate;
    public String appNumber;
    public String appStatusCode;
    public String appStatusName;
    public String createName;
    public String createdDate;
    public String customerName;
    public String dlrName;
    public String lastUpdateDateFormat;
    public String preCreatedDate;
    public Date preLastUpdateDate;
    public String preStatusCode;
    public String preStatusName;
    public Long reqId;
    public String finAmt;
    public String finTerm;
    public String finProductName;
    public String downPaymentAmt;
    public String downPaymentPct;

    /**
     * A result close to the current time may be a real stamp or the fallback, and callers cannot
     * tell which.
     */
    public long getTimeStamp() {
        long result = System.currentTimeMillis();
        if (StringHelper.isNotEmpty(lastUpdateDateFormat)) {
            try {
                // parse(String) stops at the end of the pattern and ignores any trailing text. The
                // format is lenient by default, so a month of 13 rolls into the next year instead
                // of throwing.
                result = PARSER.parse(lastUpdateDateFormat).getTime();
            } catch (ParseException e) {
                result = System.currentTimeMillis();
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "Form{" +
                "appDate='" + appDate + '\'' +
                ", appId=" + appId +
                ", appLastUpdateDate='" + appLastUpdateDate + '\'' +
                ", appNumber='" + appNumber + '\'' +
                ", appStatusCode='" + appStatusCode + '\'' +
                ", appStatusName='" + appStatusName + '\'' +
                ", createName='" + createName + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", customerName='" + customerName + '\'' +
                ", dlrName='" + dlrName + '\'' +
                ", lastUpdateDateFormat='" + lastUpdateDateFormat + '\'' +
                ", preCreatedDate='" + preCreatedDate + '\'' +
                ", preLastUpdateDate=" + preLastUpdateDate +
                ", preStatusCode='" + preStatusCode + '\'' +
                ", preStatusName='" + preStatusName + '\'' +
                ", reqId=" + reqId +
                ", finAmt='" + finAmt + '\'' +
                ", finTerm='" + finTerm + '\'' +
                ", finProductName='" + finProductName + '\'' +
                ", downPaymentAmt='" + downPaymentAmt + '\'' +
                ", downPaymentPct='" + downPaymentPct + '\'' +
                '}';
    }

    /**
     * These codes are separate from FormType: SAVED is 1 in this enum but 3 there.
     */
    public enum Type {
        UPLOADED(2),
        SAVED(1);

        int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

}
