/*
 * Keeps one immutable FinAssetInfoState for a financing form with four collapsible sections (base
 * dealer info, asset amounts, financing term, monthly installments), plus a hint flag and a pin
 * position. Every change reads the current state with getState, rebuilds the affected sub-state
 * with its builder, and publishes the whole new state through setValue, which rejects null, so
 * observers always see a complete snapshot. Server data comes in through the four mapper fields
 * and user edits through the update methods. Edits to the asset extras keep a running addition
 * amount in step and, on real changes, tell the optional total-amount listener. Expanding a
 * section pins it by a fixed key; collapsing one clears the pin.
 */
package com.drabelix.app.model.ui.live;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.MaxAmountInfo;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.poc.SubDealerInfo;
import com.drabelix.app.model.ui.mapper.FinAssetAssetInfoStateDataMapper;
import com.drabelix.app.model.ui.mapper.FinAssetBaseInfoStateDataMapper;
import com.drabelix.app.model.ui.mapper.FinTermInfoStateDataMapper;
import com.drabelix.app.model.ui.mapper.MonthlyInstallmentStateDataMapper;
import com.drabelix.app.model.ui.state.FinAssetAssetInfoState;
import com.drabelix.app.model.ui.state.FinAssetBaseInfoState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;
import com.drabelix.app.model.ui.state.FinTermInfoState;
import com.drabelix.app.model.ui.state.MonthlyInstallmentState;
import com.drabelix.app.util.StringHelper;

import java.util.List;
import java.util.Objects;

public class FinAssetInfoStateLiveData extends MutableLiveData<FinAssetInfoState> {

    /**
     * Receives the asset sub-state's total amount after an extras amount has really changed; only
     * one listener is held at a time.
     */
    public interface OnTotalAmountChangeListener {
        void onTotalAmountChange(float newAmount);
    }

    public interface FinAssetInfoStateObserver {
        void onNewFinAssetInfoState(FinAssetInfoState state);
    }

    /**
     * The mappers are created once per instance and reused by the update methods that take server
     * data.
     */
    private final FinAssetBaseInfoStateDataMapper mFinAssetBaseInfoStateDataMapper = new FinAssetBaseInfoStateDataMapper();
    private final FinAssetAssetInfoStateDataMapper mFinAssetAssetInfoStateDataMapper = new FinAssetAssetInfoStateDataMapper();
    private final FinTermInfoStateDataMapper mFinTermInfoStateDataMapper = new FinTermInfoStateDataMapper();
    private final MonthlyInstallmentStateDataMapper mMonthlyInstallmentStateDataMapper = new MonthlyInstallmentStateDataMapper();
    /**
     * Optional; while null, total-amount changes go unreported.
     */
    private OnTotalAmountChangeListener mOnTotalAmountChangeListener;

    /**
     * Base, asset and term sections start expanded and the installment section collapsed. Text
     * fields start empty, and the car price and addition amount start at 0, so the first extras
     * edit adds to zero rather than finding a null addition amount.
     */
    public FinAssetInfoStateLiveData() {
        FinAssetBaseInfoState baseInfoState = FinAssetBaseInfoState.newBuilder()
                .setIsExpand(true)
                .setDlrName("")
                .setSubDlrName("")
                .setSellerName("")
                .setFinConsultMobile("")
                .build();
        FinAssetAssetInfoState finAssetAssetInfoState = FinAssetAssetInfoState.newBuilder()
                .setIsExpand(true)
                .setManufacturerName("")
                .setBrandName("")
                .setModelName("")
                .setNetCarPrice(0f)
                .setAdditionAmount(0f)
                .build();
        FinTermInfoState finTermInfoState = FinTermInfoState.newBuilder()
                .setIsExpand(true)
                .setFinGroupName("")
                .setFinProductName("")
                .build();
        MonthlyInstallmentState monthlyInstallmentState = MonthlyInstallmentState.newBuilder()
                .setIsExpand(false)
                .build();
        FinAssetInfoState state = FinAssetInfoState.newBuilder()
                .setShowNeededDataHint(true)
                .setFinAssetBaseInfoState(baseInfoState)
                .setFinAssetAssetInfoState(finAssetAssetInfoState)
                .setFinTermInfoState(finTermInfoState)
                .setMonthlyInstallmentState(monthlyInstallmentState)
                .build();
        // Because this is a setValue call, the object must be constructed on the main thread.
        setValue(state);
    }

    /**
     * Publishes a new state even when no pin is set, so observers are notified every time.
     */
    public void clearPinPosition() {
        setValue(FinAssetInfoState.newBuilder(getState())
                .setPinPosition(null)
                .build());
    }

    /**
     * Reads the total from the state already stored, so it must run after setValue, as the extras
     * update methods do.
     */
    private void notifyTotalAmountChange() {
        if (mOnTotalAmountChangeListener != null) {
            mOnTotalAmountChangeListener.onTotalAmountChange(getState().getFinAssetAssetInfoState().getTotalAmount());
        }
    }

    public FinAssetInfoState getState() {
        return getValue();
    }

    /**
     * Publishes only while the hint is showing, so repeated calls cause no extra notifications.
     */
    public void hideNeedDataHint() {
        if (getState().isShowNeededDataHint()) {
            setValue(FinAssetInfoState.newBuilder(getState())
                    .setShowNeededDataHint(false)
                    .build());
        }
    }

    /**
     * Wraps the callback in a lifecycle Observer that skips null values; the owner's lifecycle
     * decides when it is active and when it is removed.
     */
    public void observer(LifecycleOwner owner, FinAssetInfoStateObserver observer) {
        observe(owner, new Observer<FinAssetInfoState>() {
            @Override
            public void onChanged(FinAssetInfoState finAssetInfoState) {
                if (finAssetInfoState != null) {
                    observer.onNewFinAssetInfoState(finAssetInfoState);
                }
            }
        });
    }

    /**
     * Re-pinning the same key, or null onto null, publishes nothing.
     */
    public void pinPosition(String pinType) {
        if (!TextUtils.equals(getState().getPinPosition(), pinType)) {
            setValue(FinAssetInfoState.newBuilder(getState())
                    .setPinPosition(pinType)
                    .build());
        }
    }

    @Override
    public void postValue(FinAssetInfoState value) {
        Objects.requireNonNull(value, "FinAssetInfoState cannot be null");
        super.postValue(value);
    }

    public void removeTotalAmountChangeListener() {
        mOnTotalAmountChangeListener = null;
    }

    public void setOnTotalAmountChangeListener(OnTotalAmountChangeListener totalAmountChangeListener) {
        mOnTotalAmountChangeListener = totalAmountChangeListener;
    }

    @Override
    public void setValue(FinAssetInfoState value) {
        Objects.requireNonNull(value, "FinAssetInfoState cannot be null");
        super.setValue(value);
    }

    public void toggleAssetInfoExpand() {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        boolean newExpand = !state.isExpand();
        // Expanding pins this section's key; collapsing sets the pin to null even if it belonged
        // to another section.
        String pinPosition = null;
        if (newExpand) {
            pinPosition = "fin_asset_asset_info";
        }
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                        .setIsExpand(newExpand)
                        .build())
                .setPinPosition(pinPosition)
                .build();
        setValue(newState);
    }

    /**
     * Same pattern as toggleAssetInfoExpand, with the key fin_asset_base_info_state.
     */
    public void toggleBaseInfoExpand() {
        FinAssetBaseInfoState state = getState().getFinAssetBaseInfoState();
        boolean newExpand = !state.isExpand();
        String pinPosition = null;
        if (newExpand) {
            pinPosition = "fin_asset_base_info_state";
        }
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setFinAssetBaseInfoState(FinAssetBaseInfoState.newBuilder(state)
                        .setIsExpand(newExpand)
                        .build())
                .setPinPosition(pinPosition)
                .build();
        setValue(newState);
    }

    public void toggleFinTermInfoExpand() {
        FinTermInfoState state = getState().getFinTermInfoState();
        boolean newExpand = !state.isExpand();
        String pinPosition = null;
        if (newExpand) {
            pinPosition = "fin_term_info";
        }
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setFinTermInfoState(FinTermInfoState.newBuilder(state)
                        .setIsExpand(newExpand)
                        .build())
                .setPinPosition(pinPosition)
                .build();
        setValue(newState);
    }

    /**
     * The installment section starts collapsed, so its first toggle expands it and pins
     * monthly_installment_state.
     */
    public void toggleMonthlyInstallmentExpand() {
        MonthlyInstallmentState state = getState().getMonthlyInstallmentState();
        boolean newExpand = !state.isExpand();
        String pinPosition = null;
        if (newExpand) {
            pinPosition = "monthly_installment_state";
        }
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setMonthlyInstallmentState(MonthlyInstallmentState.newBuilder(state)
                        .setIsExpand(newExpand)
                        .build())
                .setPinPosition(pinPosition)
                .build();
        setValue(newState);
    }

    /**
     * Null is stored as the boutique amount but counts as 0 in the arithmetic, and the addition
     * amount shifts by the difference. For example, addition 5000 with old 1000 and new 1500 gives
     * 1500 + (5000 - 1000) = 5500.
     */
    public void updateBoutiqueAmount(Float amount) {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        boolean amountChanged = !Objects.equals(amount, state.getBoutiqueAmount());
        if (amountChanged) {
            float oldAmount = 0f;
            if (state.getBoutiqueAmount() != null) {
                oldAmount = state.getBoutiqueAmount();
            }
            float newAmount = 0f;
            if (amount != null) {
                newAmount = amount;
            }
            // A null addition amount stays null instead of being recomputed.
            Float additionAmount = null;
            if (state.getAdditionAmount() != null) {
                additionAmount = newAmount + (state.getAdditionAmount() - oldAmount);
            }
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                            .setBoutiqueAmount(amount)
                            .setAdditionAmount(additionAmount)
                            .build())
                    .build();
            setValue(newState);
            // Called after setValue so the listener reads the updated total.
            notifyTotalAmountChange();
        }
    }

    public void updateCommissionerPhone(String phone) {
        FinAssetBaseInfoState state = getState().getFinAssetBaseInfoState();
        // Only the StringHelper comparison decides whether to publish; the phone is stored exactly
        // as given.
        boolean phoneChanged = !StringHelper.equalsNonNull(phone, state.getFinConsultMobile());
        if (phoneChanged) {
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetBaseInfoState(FinAssetBaseInfoState.newBuilder(state)
                            .setFinConsultMobile(phone)
                            .build())
                    .build();
            setValue(newState);
        }
    }

    /**
     * Same delta update as updateBoutiqueAmount, applied to the extended warranty amount; old null
     * and new 800 with addition 5500 gives 800 + (5500 - 0) = 6300.
     */
    public void updateExtendedWarrantyAmount(Float amount) {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        boolean amountChanged = !Objects.equals(amount, state.getExtendedWarrantyAmount());
        if (amountChanged) {
            float oldAmount = 0f;
            if (state.getExtendedWarrantyAmount() != null) {
                oldAmount = state.getExtendedWarrantyAmount();
            }
            float newAmount = 0f;
            if (amount != null) {
                newAmount = amount;
            }
            Float additionAmount = null;
            if (state.getAdditionAmount() != null) {
                additionAmount = newAmount + (state.getAdditionAmount() - oldAmount);
            }
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                            .setExtendedWarrantyAmount(amount)
                            .setAdditionAmount(additionAmount)
                            .build())
                    .build();
            setValue(newState);
            notifyTotalAmountChange();
        }
    }

    /**
     * The base sub-state comes from the data alone, so nothing from the current base sub-state is
     * passed to its mapper. The asset and term mappers also receive their current sub-states, and
     * the asset mapper gets boutiqueAmount. The total-amount listener is not called here.
     */
    public void updateFinAssetInfoState(AppFinInfoData appFinInfoData, float boutiqueAmount) {
        FinAssetBaseInfoState baseInfoState = mFinAssetBaseInfoStateDataMapper.transform(appFinInfoData);
        FinAssetAssetInfoState assetInfoState = mFinAssetAssetInfoStateDataMapper.transform(getState().getFinAssetAssetInfoState(), appFinInfoData, boutiqueAmount);
        FinTermInfoState termInfoState = mFinTermInfoStateDataMapper.transform(getState().getFinTermInfoState(), appFinInfoData);
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setFinAssetBaseInfoState(baseInfoState)
                .setFinAssetAssetInfoState(assetInfoState)
                .setFinTermInfoState(termInfoState)
                .build();
        setValue(newState);
    }

    public void updateFinTermInterestDetails(InterestDetail details) {
        // Only the term sub-state changes; its mapper receives the current term sub-state along
        // with the interest details.
        FinTermInfoState termInfoState = mFinTermInfoStateDataMapper.transform(getState().getFinTermInfoState(), details);
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setFinTermInfoState(termInfoState)
                .build();
        setValue(newState);
    }

    /**
     * Always publishes, even when every value is unchanged; only balloonAmount may be null.
     */
    public void updateFinTermStateValue(float downPaymentAmount, float loanPercent, float loanAmount, Float balloonAmount) {
        FinTermInfoState state = getState().getFinTermInfoState();
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setFinTermInfoState(FinTermInfoState.newBuilder(state)
                        .setDownPaymentAmt(downPaymentAmount)
                        .setLoanPct(loanPercent)
                        .setLoanAmt(loanAmount)
                        .setBalloonAmt(balloonAmount)
                        .build())
                .build();
        setValue(newState);
    }

    public void updateInsuranceAmount(Float amount, boolean calculateTax) {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        boolean amountChanged = !Objects.equals(amount, state.getInsuranceAmount());
        // calculateTax forces a rewrite even when the amount is equal, which republishes the state
        // to observers. With an equal amount the delta is zero, so addition 6300 with old 2000 and
        // new 2000 stays 6300.
        if (calculateTax || amountChanged) {
            float oldAmount = 0f;
            if (state.getInsuranceAmount() != null) {
                oldAmount = state.getInsuranceAmount();
            }
            float newAmount = 0f;
            if (amount != null) {
                newAmount = amount;
            }
            Float additionAmount = null;
            if (state.getAdditionAmount() != null) {
                additionAmount = newAmount + (state.getAdditionAmount() - oldAmount);
            }
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                            .setInsuranceAmount(amount)
                            .setAdditionAmount(additionAmount)
                            .build())
                    .build();
            setValue(newState);
            // The listener hears only about real amount changes, not about rewrites forced by
            // calculateTax.
            if (amountChanged) {
                notifyTotalAmountChange();
            }
        }
    }

    /**
     * Same delta update for the maintenance amount; clearing it to null subtracts its old value,
     * so addition 6300 with old 700 gives 0 + (6300 - 700) = 5600.
     */
    public void updateMaintainAmount(Float amount) {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        boolean amountChanged = !Objects.equals(amount, state.getMaintainAmount());
        if (amountChanged) {
            float oldAmount = 0f;
            if (state.getMaintainAmount() != null) {
                oldAmount = state.getMaintainAmount();
            }
            float newAmount = 0f;
            if (amount != null) {
                newAmount = amount;
            }
            Float additionAmount = null;
            if (state.getAdditionAmount() != null) {
                additionAmount = newAmount + (state.getAdditionAmount() - oldAmount);
            }
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                            .setMaintainAmount(amount)
                            .setAdditionAmount(additionAmount)
                            .build())
                    .build();
            setValue(newState);
            notifyTotalAmountChange();
        }
    }

    public void updateMaxAmountInfo(MaxAmountInfo maxAmountInfo) {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        // If any one of the three caps differs, all three are replaced together; maxBtMtEwAmt
        // becomes the max asset amount. maxAmountInfo must be non-null, and neither the addition
        // amount nor the listener is touched.
        boolean amountChanged = state.getMaxInsuranceAmount() != maxAmountInfo.maxInsuranceAmt
                || state.getMaxPurchaseTax() != maxAmountInfo.maxPurchaseTax
                || state.getMaxAssetAmount() != maxAmountInfo.maxBtMtEwAmt;
        if (amountChanged) {
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                            .setMaxInsuranceAmount(maxAmountInfo.maxInsuranceAmt)
                            .setMaxPurchaseTax(maxAmountInfo.maxPurchaseTax)
                            .setMaxAssetAmount(maxAmountInfo.maxBtMtEwAmt)
                            .build())
                    .build();
            setValue(newState);
        }
    }

    public void updateMonthlyInstallmentState(long month, float initialAmount, List<PaymentPlan> paymentPlans) {
        // The installment sub-state is built fresh from the arguments alone, so the current one,
        // including its expand flag, is not passed to the mapper.
        MonthlyInstallmentState state = mMonthlyInstallmentStateDataMapper.transform(month, initialAmount, paymentPlans);
        FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                .setMonthlyInstallmentState(state)
                .build();
        setValue(newState);
    }

    /**
     * Purchase tax follows the same rules as updateInsuranceAmount: calculateTax forces a
     * republish, and only a real change notifies the listener.
     */
    public void updatePurchaseTax(Float tax, boolean calculateTax) {
        FinAssetAssetInfoState state = getState().getFinAssetAssetInfoState();
        boolean amountChanged = !Objects.equals(tax, state.getPurchaseTax());
        if (calculateTax || amountChanged) {
            float oldAmount = 0f;
            if (state.getPurchaseTax() != null) {
                oldAmount = state.getPurchaseTax();
            }
            float newAmount = 0f;
            if (tax != null) {
                newAmount = tax;
            }
            Float additionAmount = null;
            if (state.getAdditionAmount() != null) {
                additionAmount = newAmount + (state.getAdditionAmount() - oldAmount);
            }
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetAssetInfoState(FinAssetAssetInfoState.newBuilder(state)
                            .setPurchaseTax(tax)
                            .setAdditionAmount(additionAmount)
                            .build())
                    .build();
            setValue(newState);
            if (amountChanged) {
                notifyTotalAmountChange();
            }
        }
    }

    /**
     * seller must be non-null. A different id or name triggers an update, and a null name is
     * stored as an empty string.
     */
    public void updateSeller(DlrPersonInfo seller) {
        FinAssetBaseInfoState state = getState().getFinAssetBaseInfoState();
        boolean changed = seller.personId != state.getSellerId()
                || !TextUtils.equals(seller.personNameChs, state.getSellerName());
        if (changed) {
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetBaseInfoState(FinAssetBaseInfoState.newBuilder(state)
                            .setSellerId(seller.personId)
                            .setSellerName(StringHelper.nullToEmpty(seller.personNameChs))
                            .build())
                    .build();
            setValue(newState);
        }
    }

    /**
     * Same rule as updateSeller, applied to the sub-dealer's id and name.
     */
    public void updateSubDealer(SubDealerInfo subDealer) {
        FinAssetBaseInfoState state = getState().getFinAssetBaseInfoState();
        boolean changed = subDealer.subDlrId != state.getSubDlrId()
                || !TextUtils.equals(subDealer.subDlrNameChs, state.getSubDlrName());
        if (changed) {
            FinAssetInfoState newState = FinAssetInfoState.newBuilder(getState())
                    .setFinAssetBaseInfoState(FinAssetBaseInfoState.newBuilder(state)
                            .setSubDlrId(subDealer.subDlrId)
                            .setSubDlrName(StringHelper.nullToEmpty(subDealer.subDlrNameChs))
                            .build())
                    .build();
            setValue(newState);
        }
    }
}
