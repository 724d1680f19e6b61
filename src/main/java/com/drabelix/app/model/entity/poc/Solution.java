/*
 * Holds one financing solution as a Parcelable: amounts, term, several requirement flags, a
 * pipe-separated document list and a mortgage-free marker. getDocDesString builds display text
 * from two parts: the document list, with each "|" turned into a line break, and the lines that
 * getOtherContents derives from the flags. The Parcel constructor and writeToParcel must keep the
 * same field order, because the parcel holds values only by position.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

public class Solution implements Parcelable {

    public String creditOrgCode;
    public Double downPaymentPct;
    public Double finAmt;
    public Long finTerm;
    public Integer ifNeedCoborrower;
    public Integer ifNeedFarmer;
    public Integer ifNeedFixedPhone;
    public Integer ifNeedGps;
    public Integer ifNeedGuarantee;
    public Long isChoice;
    public String loanType;
    public Double monthlyPayment;
    public String pilotCode;
    public Long respId;
    public Long seq;
    public String supportDocList;
    public String mortgageFreeInd;//免抵押字段

    public Solution() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Boxed numbers go through
     * readValue, so a null written by writeValue comes back as null rather than zero.
     */
    protected Solution(Parcel in) {
        creditOrgCode = in.readString();
        downPaymentPct = (Double) in.readValue(Double.class.getClassLoader());
        finAmt = (Double) in.readValue(Double.class.getClassLoader());
        finTerm = (Long) in.readValue(Long.class.getClassLoader());
        ifNeedCoborrower = (Integer) in.readValue(Integer.class.getClassLoader());
        ifNeedFarmer = (Integer) in.readValue(Integer.class.getClassLoader());
        ifNeedFixedPhone = (Integer) in.readValue(Integer.class.getClassLoader());
        ifNeedGps = (Integer) in.readValue(Integer.class.getClassLoader());
        ifNeedGuarantee = (Integer) in.readValue(Integer.class.getClassLoader());
        isChoice = (Long) in.readValue(Long.class.getClassLoader());
        loanType = in.readString();
        monthlyPayment = (Double) in.readValue(Double.class.getClassLoader());
        pilotCode = in.readString();
        respId = (Long) in.readValue(Long.class.getClassLoader());
        seq = (Long) in.readValue(Long.class.getClassLoader());
        supportDocList = in.readString();
        mortgageFreeInd = in.readString();
    }

    /**
     * Example: supportDocList "A|B" with only ifNeedGps set to 1 gives "A\nB\n加装GPS". An empty or
     * null list together with no flags gives "".
     */
    public String getDocDesString() {
        StringBuilder textBuilder = new StringBuilder();
        // 证件拼装
        if (!TextUtils.isEmpty(supportDocList)) {
            // 替换"|" 为"\n"
            textBuilder.append(supportDocList.replace("|", "\n"));
        }
        // 其它证件
        if (!TextUtils.isEmpty(getOtherContents())) {
            // A separating line break is added only when the document part is non-empty, so the
            // text never starts with a blank line.
            if (!TextUtils.isEmpty(textBuilder.toString())) {
                textBuilder.append("\n");
            }
            textBuilder.append(getOtherContents());

        }
        return textBuilder.toString();
    }

    public Double getDownPaymentPct() {
        return downPaymentPct;

    }

    public Boolean getIfNeedCoborrower() {
        // The Integer is unboxed and compared with the float 1f, so only the value 1 yields true.
        return ifNeedCoborrower == 1f;
    }

    public Boolean getIfNeedFarmer() {
        return ifNeedFarmer == 1f;
    }

    public Boolean getIfNeedFixedPhone() {
        return ifNeedFixedPhone == 1f;
    }

    public Boolean getIfNeedGps() {
        return ifNeedGps == 1f;
    }

    public Boolean getIfNeedGuarantee() {
        return ifNeedGuarantee == 1f;
    }

    /**
     * “我的选择”标签
     */
    public boolean getIsMyChoice() {
        // Any non-zero value counts as chosen, including negative ones.
        return isChoice != 0L;
    }

    /**
     * 其它证件拼装
     */
    public String getOtherContents() {
        // Adds one line for each flag equal to 1, in a fixed order: coborrower, guarantee, GPS,
        // farmer, fixed phone. It then adds a line when mortgageFreeInd is "T". A null flag counts
        // as not set.
        StringBuilder textBuilder = new StringBuilder("");
        if (ifNeedCoborrower != null && ifNeedCoborrower == 1) {
            textBuilder.append("增加共同申请人");
            textBuilder.append("\n");
        }
        if (ifNeedGuarantee != null && ifNeedGuarantee == 1) {
            textBuilder.append("增加担保人");
            textBuilder.append("\n");
        }
        if (ifNeedGps != null && ifNeedGps == 1) {
            textBuilder.append("加装GPS");
            textBuilder.append("\n");
        }
        if (ifNeedFarmer != null && ifNeedFarmer == 1) {
            textBuilder.append("需要本地户口");
            textBuilder.append("\n");
        }
        if (ifNeedFixedPhone != null && ifNeedFixedPhone == 1) {
            textBuilder.append("需要固话");
            textBuilder.append("\n");
        }
        //是否免抵押
        if (mortgageFreeInd != null && StringHelper.equalsNonNull(mortgageFreeInd,"T")) {
            textBuilder.append("免抵押");
            textBuilder.append("\n");
        }
        //文案去收尾的"\n"
        if (StringHelper.isNotEmpty(textBuilder.toString())) {
            // Every appended line ends with "\n", so deleting only the last one leaves lines
            // separated but not terminated. For example, guarantee and GPS set gives
            // "增加担保人\n加装GPS".
            int lastIndex = textBuilder.lastIndexOf("\n");
            if (lastIndex > -1) {
                textBuilder.deleteCharAt(lastIndex);
            }
        }
        return textBuilder.toString();
    }


    @Override
    public String toString() {
        return "Solution{" +
                "creditOrgCode='" + creditOrgCode + '\'' +
                ", downPaymentPct=" + downPaymentPct +
                ", finAmt=" + finAmt +
                ", finTerm=" + finTerm +
                ", ifNeedCoborrower=" + ifNeedCoborrower +
                ", ifNeedFarmer=" + ifNeedFarmer +
                ", ifNeedFixedPhone=" + ifNeedFixedPhone +
                ", ifNeedGps=" + ifNeedGps +
                ", ifNeedGuarantee=" + ifNeedGuarantee +
                ", isChoice=" + isChoice +
                ", loanType='" + loanType + '\'' +
                ", monthlyPayment=" + monthlyPayment +
                ", pilotCode='" + pilotCode + '\'' +
                ", respId=" + respId +
                ", seq=" + seq +
                ", supportDocList='" + supportDocList + '\'' +
                ", mortgageFreeInd='" + mortgageFreeInd + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps the same order as the Parcel constructor. A new field has to be added at the same
        // position in both places.
        dest.writeString(creditOrgCode);
        dest.writeValue(downPaymentPct);
        dest.writeValue(finAmt);
        dest.writeValue(finTerm);
        dest.writeValue(ifNeedCoborrower);
        dest.writeValue(ifNeedFarmer);
        dest.writeValue(ifNeedFixedPhone);
        dest.writeValue(ifNeedGps);
        dest.writeValue(ifNeedGuarantee);
        dest.writeValue(isChoice);
        dest.writeString(loanType);
        dest.writeValue(monthlyPayment);
        dest.writeString(pilotCode);
        dest.writeValue(respId);
        dest.writeValue(seq);
        dest.writeString(supportDocList);
        dest.writeString(mortgageFreeInd);
    }

    /**
     * Android uses this creator to rebuild instances through the protected Parcel constructor, and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<Solution> CREATOR = new Parcelable.Creator<Solution>() {
        @Override
        public Solution createFromParcel(Parcel in) {
            return new Solution(in);
        }

        @Override
        public Solution[] newArray(int size) {
            return new Solution[size];
        }
    };
}
