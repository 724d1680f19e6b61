package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import c.a.e.f_2;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.http.SimpleResourceObservable;
import com.drabelix.app.http.Resource;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.dto.PaymentPlanDTO;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.InterestDetail;
import com.drabelix.app.model.entity.poc.PaymentPlan;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.UploadInfoState;
import com.drabelix.app.model.validator.PhoneValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Backs the upload form: checks each client, car and loan field, and loads the fee detail and
 * repayment plan into LiveData that the screen observes.
 */
public class UploadInfoViewModel extends ViewModel {

    // 车品牌列表
    private final MutableLiveData<Resource<List<AssetBrandInfo>>> assetBrandsLiveData = new MutableLiveData<>();
    // 还款计划表
    private final MutableLiveData<Resource<List<PaymentPlan>>> paymentPlansLiveData = new MutableLiveData<>();
    // 根据首付比例（首月分期比例）、贷款金额、车辆信息、分期产品信息获取各项费用
    private final MutableLiveData<Resource<InterestDetail>> interestDetailLiveData = new MutableLiveData<>();
    // pop sheet
    private final MutableLiveData<FormSheetState> formSheetLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> epbocIdLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> buttonEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    // 监测结果
    public final MutableLiveData<CheckResultState> checkResultLiveData = new MutableLiveData<>();

    // 接口封装 POC
    private final LoanApiRepository repository = new LoanApiRepository(PocApiProvider.getInstance());

    private c.a.b.b_2 epbocDisposable;
    private c.a.b.b_2 balloonPctDisposable; // 根据首付比例（首月分期比例）、贷款金额、车辆信息、分期产品信息获取各项费用 disposable
    private c.a.b.b_2 nameDisposable;
    private c.a.b.b_2 dealerAdditionDisposable;

    private final UserRepository sessionManager = UserRepository.getInstance(); // 用户账号管理
    private final int defaultPersonId;  // default person id
    private final boolean dealerEnabled;

    /**
     * 客户信息监测
     */
    private CheckResultState<String> checkClientPhone() {
        FormState formState = getFormState(FormInfoState.ClientFormType.MOBILE_PHONE.name());

        if (formState != null) {
            String s = formState.inputLiveData.getValue();
            PhoneValidator validator = new PhoneValidator(s);
            if (!validator.isMobilePhoneValid()) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.please_input_valid_client_phone_));
            }

            if (!TextUtils.isEmpty(s)) {
                return CheckResultState.success(s);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_phone_can_not_be_empty));
    }

    /**
     * The chosen EnumDetail's code is preferred. A stored code alone also counts as filled. The
     * later enum checks follow the same rule.
     */
    private CheckResultState<String> checkIdentityType() {
        FormState formState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_identity_type_can_not_be_empty));
    }

    private CheckResultState<String> checkIdentityNum() {
        FormState formState = getFormState(FormInfoState.ClientFormType.IDENTITY_NUM.name());

        if (formState != null) {
            String s = formState.inputLiveData.getValue();

            if (!TextUtils.isEmpty(s))
                return CheckResultState.success(s);
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_identity_num_can_not_be_empty));
    }

    private CheckResultState<String> checkGender() {
        FormState formState = getFormState(FormInfoState.ClientFormType.GENDER.name());

        if (formState != null) {
            String s = formState.getGender();

            if (!TextUtils.isEmpty(s))
                return CheckResultState.success(s);
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_gender_can_not_be_empty));
    }

    private CheckResultState<String> checkBirthday() {
        FormState formState = getFormState(FormInfoState.ClientFormType.BIRTHDAY.name());
        FormState idFormState = getFormState(FormInfoState.ClientFormType.IDENTITY_TYPE.name());

        if (formState != null) {
            int year = formState.getYear();
            int month = formState.getMonth();
            int day = formState.getDay();

            if (idFormState != null) {
                String code = idFormState.getEnumCode();
                // The age rule applies only when the identity type code is "00001". Other types
                // skip straight to the completeness check.
                if (StringHelper.isNotEmpty(idFormState.getEnumCode())
                        && StringHelper.equalsNonNull(code, "00001")
                        && year != -1 && month != -1 && day != -1) {

                    Calendar calendar = Calendar.getInstance();
                    // The cutoff is today minus 18 years at midnight. The same Calendar is reused
                    // for the birth date, so the millisecond field is equal in both values. A
                    // client who turns 18 today compares equal and passes.
                    calendar.add(Calendar.YEAR, -18);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);

                    long l = calendar.getTimeInMillis();
                    // Month is zero-based as Calendar expects, and -1 in any field means unset.
                    // The text built below adds 1 for display.
                    calendar.set(year, month, day, 0, 0, 0);
                    long d = calendar.getTimeInMillis();

                    if (d > l) {
                        return CheckResultState.fail(ResourceUtils.getString(R.string.birthday_must_greater_than_eighteen));
                    }
                }
            }

            if (year != -1 && month != -1 && day != -1)
                return CheckResultState.success(ResourceUtils.getString(R.string.birthday, year, month + 1, day));
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_birthday_can_not_be_empty));
    }

    private CheckResultState<String> checkMaritalStatus() {
        FormState formState = getFormState(FormInfoState.ClientFormType.MARITAL_STATUS.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_marital_status_can_not_be_empty));
    }

    private CheckResultState<String> checkEducation() {
        FormState formState = getFormState(FormInfoState.ClientFormType.EDUCATION.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_education_can_not_be_empty));
    }

    private CheckResultState<String> checkHouseType() {
        FormState formState = getFormState(FormInfoState.ClientFormType.HOUSE_TYPE.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_house_type_can_not_be_empty));
    }

    private CheckResultState<String> checkHouseProperty() {
        FormState formState = getFormState(FormInfoState.ClientFormType.HOUSE_PROPERTY.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_house_property_can_not_be_empty));
    }

    private CheckResultState<String> checkPositionType() {
        FormState formState = getFormState(FormInfoState.ClientFormType.POSITION_TYPE.name());

        if (formState != null) {
            EnumDetail enumDetail = formState.getEnumDetail();
            String value = formState.getEnumCode();

            if (enumDetail != null || value != null) {
                return CheckResultState.success(
                        enumDetail != null ? enumDetail.enumCode : value
                );
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_position_type_can_not_be_empty));
    }

    /**
     * Returns the income as a float. Empty input and values of zero or below fail with their own
     * messages.
     */
    private CheckResultState<Float> checkDisposableIncome() {
        FormState incomeFormState = getFormState(FormInfoState.ClientFormType.DISPOSABLE_INCOME.name());

        if (incomeFormState != null) {
            String s = incomeFormState.inputLiveData.getValue();

            if (!TextUtils.isEmpty(s)) {
                float f = Float.valueOf(s);

                if (f > 0.0f) {
                    return CheckResultState.success(f);
                }

                return CheckResultState.fail(ResourceUtils.getString(R.string.client_disposable_income_can_not_be_zero));
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.client_disposable_income_can_not_be_empty));
    }

    /**
     * 车辆信息监测
     */
    private CheckResultState<DealerInfo> checkDealerInfo() {
        // Passes only when a dealer object is selected.
        FormState formState = getFormState(FormInfoState.CarFormType.DEALER.name());

        if (formState != null) {
            DealerInfo dealerInfo = formState.getDealerInfo();
            if (dealerInfo != null)
                return CheckResultState.success(dealerInfo);
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.car_dealer_info_can_not_be_empty));
    }

    private CheckResultState<AssetModelInfo> checkCarModel() {
        FormState modelFormState = getFormState(FormInfoState.CarFormType.MODEL.name());

        if (modelFormState != null) {
            AssetModelInfo model = modelFormState.getModel();
            if (model != null) {
                return CheckResultState.success(model);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.please_complete_car_info));
    }

    private CheckResultState<Float> checkCarPrice() {
        FormState carPriceState = getFormState(FormInfoState.CarFormType.PRICE.name());
        FormState additionAmountState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());
        // Price checks need the add-on field and a chosen model. Without either, the empty-price
        // message is returned.
        FormState modelFormState = getFormState(FormInfoState.CarFormType.MODEL.name());

        if (carPriceState != null
                && additionAmountState != null
                && modelFormState != null
                && modelFormState.getModel() != null) {

            float carPrice = carPriceState.getCarPrice();
            if (carPrice <= 0.0f) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.car_price_can_not_be_empty));
            }

            float a = additionAmountState.getAdditionalAmount();
            float b = modelFormState.getModel().assetPriceAmt;

            // The price goes through its String form so the BigDecimal holds the decimal value the
            // user sees, not the float's binary error.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(carPrice));
            bigDecimal = bigDecimal.multiply(new BigDecimal("0.2"));
            // The cap is rounded up to two decimals, so 20% of 123456.78 (24691.356) becomes
            // 24691.36 and an add-on of exactly that amount still passes.
            bigDecimal = bigDecimal.setScale(2, RoundingMode.CEILING);

            // The price may not exceed the model's listed price. Only after that is the add-on
            // held to 20% of the price.
            if (carPrice > b) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.car_price_can_not_large_than, b));
            } else if (a > bigDecimal.floatValue()) {
                return CheckResultState.fail(ResourceUtils.getString(R.string.addition_loan_can_not_larger_than));
            }

            FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
            if (loanPeriodsState != null && loanPeriodsState.getFinProductDetail() != null) {
                float m = loanPeriodsState.getFinProductDetail().minFinAmt;
                // The financed total (price plus add-on) must reach the product's minimum. This is
                // checked only when a product detail has been chosen.
                if (a + carPrice < m) {
                    return CheckResultState.fail(ResourceUtils.getString(R.string.loan_amount_can_not_less_than, m));
                }
            }

            if (carPrice != 0) {
                return CheckResultState.success(carPrice);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.car_price_can_not_be_empty));
    }

    private CheckResultState<Float> checkAdditionAmount() {
        FormState formState = getFormState(FormInfoState.LoanFormType.ADDITION_AMOUNT.name());

        if (formState != null) {
            // Any present add-on field passes, including a zero amount.
            return CheckResultState.success(formState.getAdditionalAmount());
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.car_addition_amount_not_valid));
    }

    // 经销商补贴额度监测
    private void updateDealerAdditionAmount() {
        // The previous result is cleared first. If no branch below sets a new one, observers are
        // left with null, not a stale pass or fail.
        checkResultLiveData.setValue(null);
        FormState dealerAdditionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name());
        FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name());
        Float fixedSubsidyAmt = null, dealerTotalSubsidyAmt = null, subsidyInterest = null, dealerAdditionSubsidyAmt = null;

        // The subsidy figures come from the last interest detail. They are read only when that
        // request succeeded and carried data; otherwise they stay null.
        Resource<InterestDetail> interestDetailResource = interestDetailLiveData.getValue();
        if (interestDetailResource != null
                && interestDetailResource.status == RequestState.SUCCESS
                && interestDetailResource.data != null) {

            fixedSubsidyAmt = interestDetailResource.data.totalFixedSubsidyAmt;
            dealerTotalSubsidyAmt = interestDetailResource.data.dealerTotalSubsidyAmt;
            dealerAdditionSubsidyAmt = interestDetailResource.data.dealerSubsidyAmt;
            subsidyInterest = interestDetailResource.data.subsidyInterest;
            dealerAdditionSubsidyAmt = interestDetailResource.data.additionalSubsidyAmount;
        }

        if (dealerAdditionState != null && loanPeriodsState != null) {
            boolean showDealerAdditionAmt = loanPeriodsState.getFinProductDetail() != null
                    && loanPeriodsState.getFinProductDetail().isDealerAdditionAmtShow();
            float additionValue = dealerAdditionState.getDealerAdditionAmount();

            // Checking goes on only when the add-on field is hidden for this product, or a fixed
            // subsidy is nonzero, or the user entered a positive add-on. Otherwise the add-on is
            // reported as required.
            if (!showDealerAdditionAmt || (fixedSubsidyAmt != null && fixedSubsidyAmt != 0) || additionValue > 0) {
                if (dealerTotalSubsidyAmt != null) {
                    /** 如果：subsidyInterest < fixedSubsidyAmt && additionValue > 0**/
                    if (subsidyInterest < fixedSubsidyAmt && additionValue > 0) {
                        // Any earlier request from this branch is disposed first, so only the
                        // latest reply rewrites the field.
                        DisposableUtils.dispose(nameDisposable);
                        nameDisposable = loadSubsidyAmounts()
                                .a(c.a.a.b.a_2.a())
                                .a(new f_2<Map<String, Float>>() {
                                    @Override
                                    public void a(Map<String, Float> result) {
                                        // The reply is used only when it holds exactly the two
                                        // expected keys. The remaining amount goes into the error
                                        // text, and the returned add-on replaces the user's value
                                        // in both the model and the input.
                                        if (result.size() == 2
                                                && result.get("remainSubsidyAmt") != null
                                                && result.get("dlrAddlSubsidyAmount") != null) {
                                            checkResultLiveData.setValue(CheckResultState.fail(ResourceUtils
                                                    .getString(R.string.hint_dealer_addition_amount_error, result.get("remainSubsidyAmt"))));
                                            updateDealerAddition(String.valueOf(result.get("dlrAddlSubsidyAmount")), true);
                                            dealerAdditionState.inputLiveData.setValue(String.valueOf(result.get("dlrAddlSubsidyAmount")));
                                        }
                                    }
                                }, c.a.j.a_2.b());
                    } else if (subsidyInterest >= fixedSubsidyAmt && additionValue > dealerAdditionSubsidyAmt) {
                        /** 如果：subsidyInterest >= fixedSubsidyAmt && additionValue > dealerAddition**/
                        DisposableUtils.dispose(dealerAdditionDisposable);
                        dealerAdditionDisposable = loadSubsidyAmounts()
                                .a(c.a.a.b.a_2.a())
                                .a(new f_2<Map<String, Float>>() {
                                    @Override
                                    public void a(Map<String, Float> result) {
                                        if (result.size() == 2
                                                && result.get("remainSubsidyAmt") != null
                                                && result.get("dlrAddlSubsidyAmount") != null) {
                                            checkResultLiveData.setValue(CheckResultState.fail(ResourceUtils
                                                    .getString(R.string.hint_dealer_addition_amount_error, result.get("remainSubsidyAmt"))));
                                            updateDealerAddition(String.valueOf(result.get("dlrAddlSubsidyAmount")), true);
                                            dealerAdditionState.inputLiveData.setValue(String.valueOf(result.get("dlrAddlSubsidyAmount")));
                                        }
                                    }
                                }, c.a.j.a_2.b());
                    } else {
                        // When neither limit is crossed, the entered add-on is accepted as it
                        // stands.
                        checkResultLiveData.setValue(CheckResultState.success(additionValue));
                    }
                }
            } else {
                checkResultLiveData.setValue(CheckResultState.fail(ResourceUtils.getString(R.string.dealer_addition_amount_can_not_be_null)));
            }
        }
    }

    /**
     * 贷款信息监测
     */

    private CheckResultState<Integer> checkSalesName() {
        FormState formState = getFormState(FormInfoState.LoanFormType.SALES_NAME.name());

        if (formState != null) {
            // With dealer selection off, the default person id is returned without reading the
            // field. The SALES_NAME state must still exist.
            if (!dealerEnabled) {
                return CheckResultState.success(defaultPersonId);
            }

            DlrPersonInfo dlrPersonInfo = formState.getDealerPersonInfo();
            if (dlrPersonInfo != null) {
                return CheckResultState.success(dlrPersonInfo.personId);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.loan_sales_name_can_not_be_empty));
    }

    private CheckResultState<Integer> checkFinConsultant() {
        // The consultant comes from the session user, not from the form, so this check never
        // fails.
        User user = (User) sessionManager.getUser().c();
        return CheckResultState.success(user.finConsultId);
    }

    private CheckResultState<Integer> checkFinGroup() {
        FormState formState = getFormState(FormInfoState.LoanFormType.FINANCIAL_GROUP.name());

        if (formState != null) {
            FinGroupInfo groupInfo = formState.getFinGroup();
            if (groupInfo != null) {
                return CheckResultState.success(groupInfo.finGroupId);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.loan_fin_group_can_not_be_empty));
    }

    private CheckResultState<Integer> checkFinType() {
        FormState formState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name());

        if (formState != null) {
            FinProductInfo productInfo = formState.getFinProduct();
            if (productInfo != null) {
                return CheckResultState.success(productInfo.finProductId);
            }
        }

        return CheckResultState.fail(ResourceUtils.getString(R.string.loan_fin_type_can_not_be_empty));
    }

    /**
     * 加载还款计划表
     */
    private LiveData<CommonResultState> loadRepaymentPlan(boolean showSheet) {
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();

        // Closing needs no request, so success is set at once.
        if (!showSheet) {
            formSheetLiveData.setValue(new FormSheetState(FormSheetState.SheetType.REPAYMENT_PLAN, false, null));
            result.setValue(CommonResultState.success());
            postUploadInfo(showSheet ? UploadInfoState.PinPosition.REPAYMENT_PLAN : null);
        } else if (paymentPlansLiveData.getValue() != null
                && paymentPlansLiveData.getValue().status == RequestState.SUCCESS) {
            FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name()); // 房车分期额
            FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name()); // 尾款金额
            FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name()); // 贷款期数

            if (loanAmountState != null
                    && loanAmountState.getAmountInfo() != null
                    && balloonAmountState != null
                    && loanPeriodsState != null
                    && loanPeriodsState.getFinProductDetail() != null) {

                float a = 0, b = loanAmountState.getLoanAmount(); // 房车分期额
                float c = balloonAmountState.getBalloonAmount(); // 尾款金额
                float e = b + c; // 总分期额

                boolean bailingFlag = loanAmountState.getAmountInfo().bailingFlag; // 是否带尾款
                boolean bailing323 = loanPeriodsState.getFinProductDetail().isBailing323(); // 尾款一段式
                // Chooses the amount shown on the plan sheet. With a balloon and not one-stage it
                // is the balloon amount; one-stage gives the total of both; no balloon gives the
                // loan amount. For loan 80000 and balloon 20000 that is 20000, 100000 or 80000.
                a = bailingFlag && !bailing323 ? c : bailingFlag && bailing323 ? e : !bailingFlag ? b : a;
                buildRepaymentSheet(true, a, (List) paymentPlansLiveData.getValue().data);
            }

            result.setValue(CommonResultState.success());
        } else {
            FormState carPriceState = getFormState(FormInfoState.CarFormType.PRICE.name()); // 车价, 只是用于提示，并没有参与请求
            FormState finTypeState = getFormState(FormInfoState.LoanFormType.FINANCIAL_TYPE.name()); // 金融产品
            FormState downPaymentState = getFormState(FormInfoState.LoanFormType.DOWN_PAYMENT_RADIOS.name()); // 首付比例/首月分期比例
            FormState loanAmountState = getFormState(FormInfoState.LoanFormType.LOAN_AMOUNT.name()); // 房车分期额
            FormState loanPeriodsState = getFormState(FormInfoState.LoanFormType.LOAN_PERIODS.name()); // 贷款期数
            FormState carModelState = getFormState(FormInfoState.CarFormType.MODEL.name()); // 车辆型号
            FormState balloonAmountState = getFormState(FormInfoState.LoanFormType.BALLOON_AMOUNT.name()); // 尾款金额
            FormState dealerAdditionState = getFormState(FormInfoState.LoanFormType.DEALER_ADDITION.name()); // 经销商贷款补贴额度

            if (finTypeState != null
                    && downPaymentState != null
                    && loanAmountState != null
                    && loanPeriodsState != null
                    && carModelState != null
                    && carPriceState != null
                    && balloonAmountState != null
                    && dealerAdditionState != null) {
                AssetModelInfo modelInfo = carModelState.getModel();
                if (modelInfo == null) {
                    result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.please_complete_car_info)));
                } else if (finTypeState.getFinProduct() != null && loanPeriodsState.getFinProductDetail() != null) {
                    // A zero price is rejected before the down payment and period checks run.
                    if (carPriceState.getCarPrice() == 0) {
                        result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.car_price_must_greater_than_zero)));
                    } else {
                        // Both checks are run, but only the first failure is reported, so a down
                        // payment error takes precedence.
                        CommonResultState downPaymentResult = checkDownPayment();
                        CommonResultState loanPeriodsResult = checkLoanPeriods2();

                        if (!downPaymentResult.isSuccess) {
                            result.setValue(downPaymentResult);
                        } else if (!loanPeriodsResult.isSuccess) {
                            result.setValue(loanPeriodsResult);
                        } else {
                            int finProductId = finTypeState.getFinProduct().finProductId; // 金融产品
                            double downPaymentRadios = downPaymentState.getDownPaymentRadios(); // 首付比例
                            float loanAmount = loanAmountState.getLoanAmount(); // 房车分期额
                            float balloonAmount = balloonAmountState.getBalloonAmount(); // 尾款金额
                            int loanPeriods = loanPeriodsState.getLoanPeriods(); // 贷款期数
                            loanPeriodsState.getFinProductDetail().isBalloon();
                            boolean bailing323 = loanPeriodsState.getFinProductDetail().isBailing323(); // 尾款一段式
                            boolean notBailing323 = loanPeriodsState.getFinProductDetail().isNotBailing323(); // 不带尾款
                            float dealerAddition = dealerAdditionState.getDealerAdditionAmount(); // 经销商贷款补贴额度

                            // The earlier interest request is disposed so that a slower, older
                            // reply cannot overwrite a newer one.
                            DisposableUtils.dispose(balloonPctDisposable);
                            // Products that are not one-stage balloon send 0 as the loan amount to
                            // the interest request.
                            float requestLoanAmount = notBailing323 ? 0.0f : loanAmount; // 请求用的房车分期额
                            balloonPctDisposable = repository
                                    .getInterestDetail(-1,
                                            finProductId,
                                            downPaymentRadios,
                                            requestLoanAmount,
                                            balloonAmount,
                                            loanPeriods,
                                            modelInfo.assetMakeCode,
                                            modelInfo.assetBrandCode,
                                            modelInfo.assetModelCode,
                                            dealerAddition)
                                    .a(c.a.a.b.a_2.a())
                                    .a(new f_2<Resource<InterestDetail>>() {
                                        @Override
                                        public void a(Resource<InterestDetail> interestDetailResource) {
                                            // The plan source below is chosen by the balloon flag
                                            // in the reply, not by the form's flag.
                                            if (interestDetailResource.status == RequestState.SUCCESS) {
                                                String equalPrincipalInd = interestDetailResource.data.equalPrincipalInd; // 等额本金/息
                                                double interestRate = interestDetailResource.data.customerRate; // 利率/客户利率
                                                boolean isBailing = interestDetailResource.data.bailingFlag; // 是否带尾款

                                                // 获取月还款额
                                                FormState amountPerMonthState = getFormState(FormInfoState.LoanFormType.AMOUNT_PER_MONTH.name());
                                                if (amountPerMonthState != null) {
                                                    // The monthly installment is written to both the
                                                    // model and the visible input so that the two match.
                                                    updateAmountPerMonth(FormatUtil.format(interestDetailResource.data.monthlyInstallment));
                                                    amountPerMonthState.inputLiveData.setValue(FormatUtil.format(interestDetailResource.data.monthlyInstallment));
                                                }

                                                float amount = 0;
                                                SimpleResourceObservable<PaymentPlanDTO, List<PaymentPlan>> source = null;

                                                // Each case sends different figures. No balloon
                                                // sends loan, periods, rate and principal indicator.
                                                // One-stage sends loan and balloon. Otherwise only
                                                // the balloon amount is sent.
                                                if (!isBailing) { // 不带尾款
                                                    amount = loanAmount; // 房车分期额
                                                    source = repository.getPaymentPlansByDealer(loanAmount,
                                                            loanPeriods,
                                                            interestRate,
                                                            equalPrincipalInd);
                                                } else {
                                                    if (bailing323) { // 带尾款、带尾款一段式
                                                        amount = loanAmount + balloonAmount; // 总分期额 = 房车分期额 + 尾款金额
                                                        source = repository.getPaymentPlans(loanAmount, // 房车分期额
                                                                balloonAmount, // 尾款金额
                                                                loanPeriods, // 贷款期数
                                                                interestRate // 利率
                                                        );
                                                    } else {
                                                        amount = balloonAmount;
                                                        source = repository.getPaymentPlansForAmount(balloonAmount,
                                                                loanPeriods,
                                                                interestRate);
                                                    }
                                                }

                                                // The sheet amount matches the one chosen above for
                                                // a cached plan, so a fresh load and a cached one
                                                // show the same figure.
                                                loadPaymentPlans(showSheet, amount, result, source);
                                            } else if (interestDetailResource.status == RequestState.ERROR) {
                                                // A reply that is neither success nor error leaves
                                                // the result unset until a later reply.
                                                result.setValue(CommonResultState.fail(interestDetailResource.message));
                                            }

                                            // The detail is stored for every status, after the
                                            // result handling. updateDealerAdditionAmount reads it
                                            // and uses it only on success.
                                            interestDetailLiveData.setValue(interestDetailResource);
                                        }
                                    }, c.a.j.a_2.b());
                        }
                    }
                } else {
                    result.setValue(CommonResultState.fail(ResourceUtils.getString(R.string.please_complete_loan_info)));
                }
            }
        }

        return result;
    }
}
