/*
 * Stand-in for the app's backend server (stubs/server): PreacceptApi - dealer, car and product
 * pickers from the data file, amounts, subsidies and repayment plans computed from the request,
 * pre-acceptance drafts and submissions with their financing solutions, financing info,
 * applicants, submission with a BR number and an approval decision, contract data and the
 * contract PDF. Also SystemApi.findPreacceptPage (the same path).
 */
package com.drabelix.app.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PreacceptEndpoints {

    private static final String API = "/kst/preacceptServer/rest/api/";
    private static final String BORROWER = "00003";
    private static final String ID_CARD = "00001";

    private final Store store;

    PreacceptEndpoints(Store store) {
        this.store = store;
    }

    void register(List<Http.Route> r) {
        r.add(new Http.Route("GET", API + "DealerInfo/findByLoginName", true, this::dealers));
        r.add(new Http.Route("GET", API + "AssetInfo/findAssetMakeByDlrId/{dlrId}", true, this::makes));
        r.add(new Http.Route("GET", API + "AssetInfo/findBrandByMake/{assetMakeCode}", true, this::brands));
        r.add(new Http.Route("GET", API + "AssetInfo/findAssetModelByBrand/{assetMakeCode}/{assetBrandCode}", true, this::models));
        r.add(new Http.Route("GET", API + "FinProductInfo/findFinGroupAndProduct/{dlrId}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}", true, this::finGroups));
        r.add(new Http.Route("GET", API + "FinProductInfo/findFinProduct/{finProductId}", true, this::finProduct));
        r.add(new Http.Route("GET", API + "Param/findByEnumTypeIds/{enumTypeIds}", true, this::enums));
        r.add(new Http.Route("GET", API + "DealerInfo/findDlrPersonByDlr/{dlrId}", true, this::dealerPersons));
        r.add(new Http.Route("GET", API + "DealerInfo/findSubDlrByDlrId/{dlrId}", true, this::subDealers));
        r.add(new Http.Route("GET", API + "BasicData/findAllProvinces", true, this::provinces));
        r.add(new Http.Route("GET", API + "BasicData/findCityByProvince/{stateCode}", true, this::cities));
        r.add(new Http.Route("GET", API + "BasicData/findPostCodeByProvinceAndCity/{stateCode}/{cityCode}", true, this::postCode));
        r.add(new Http.Route("GET", API + "BasicData/findIndustryTypes", true, this::industries));
        r.add(new Http.Route("GET", API + "BasicData/findSubIndustryTypes/{industryTypeCode}", true, this::subIndustries));
        r.add(new Http.Route("GET", API + "IdcardValidator/isValidatedAllIdcard/{idcard}", true, this::validateId));

        r.add(new Http.Route("GET", API + "Preparation/calculateAmount/{finProductId}/{assetPrice}", true, this::calculateAmount));
        r.add(new Http.Route("GET", API + "Preparation/recalculateAmount/{appId}/{finProductId}/{downPaymentPct}/{loanPaymentAmt}/{finalPaymentAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}/{additionalSubsidyAmount}", true, this::recalculateAmount));
        r.add(new Http.Route("GET", API + "Preparation/calculateRemainSubsidyAmount/{dlrAddlSubsidyAmount}/{finProductId}/{downPaymentPct}/{finAmt}/{balloonAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}", true, this::remainSubsidy));
        r.add(new Http.Route("GET", API + "Preparation/alignDlrAddlSubsidyAmount/{dlrAddlSubsidyAmount}/{finProductId}/{downPaymentPct}/{finAmt}/{balloonAmt}/{finTerm}/{assetMakeCode}/{assetBrandCode}/{assetModelCode}", true, this::alignSubsidy));
        r.add(new Http.Route("GET", API + "Preparation/generatePaymentPlan/{loanAmt}/{finTerm}/{customerRate}/{equalPrincipalInd}", true, this::paymentPlan));
        r.add(new Http.Route("GET", API + "Preparation/generateBalloonWithLoanPaymentPlan/{loanAmt}/{finalPaymentAmt}/{finTerm}/{customerRate}", true, this::balloonWithLoanPlan));
        r.add(new Http.Route("GET", API + "Preparation/generateBalloonPaymentPlan/{loanAmt}/{finTerm}/{customerRate}", true, this::balloonPlan));
        r.add(new Http.Route("GET", API + "AssetPlus/calculateMaxAmount/{reqId}/{downPaymentPct}", true, this::maxAmount));

        r.add(new Http.Route("POST", API + "preacceptRequest/saveDraft", true, req -> save(req, true)));
        r.add(new Http.Route("POST", API + "preacceptRequest/savePreaccept", true, req -> save(req, false)));
        r.add(new Http.Route("POST", API + "preacceptRequest/submitWithEpboc", true, this::submit));
        r.add(new Http.Route("GET", API + "preacceptRequest/saveSolution/{reqId}/{seqNo}/{mortgageFreeInd}", true, this::saveSolution));
        r.add(new Http.Route("GET", API + "preacceptRequest/findPreRequestDataByReqId/{reqId}", true, this::preRequestData));
        r.add(new Http.Route("GET", API + "Application/findPreacceptPage/{pageNo}/{pageSize}/{status}", true, this::page));
        r.add(new Http.Route("GET", API + "Application/findAppFinInfoByReqId/{reqId}", true, this::appFinInfo));
        r.add(new Http.Route("GET", API + "ApplicationFin/saveAppFinInfo/{reqId}/{subDlrId}/{finConsultMobile}/{salesmanId}/{insuranceAmt}/{purchaseTaxAmt}/{boutiqueAmt}/{maintainAmt}/{extendWarrantyAmt}", true, req -> finInfo(req, false)));
        r.add(new Http.Route("GET", API + "ApplicationFin/submitAppFinInfo/{reqId}/{subDlrId}/{finConsultMobile}/{salesmanId}/{insuranceAmt}/{purchaseTaxAmt}/{boutiqueAmt}/{maintainAmt}/{extendWarrantyAmt}", true, req -> finInfo(req, true)));
        r.add(new Http.Route("POST", API + "Applicant/saveAppPerson", true, this::saveAppPerson));
        r.add(new Http.Route("GET", API + "Application/findAppPersonDetail/{appId}", true, this::appPersonDetail));
        r.add(new Http.Route("GET", API + "Report/saveContractInfo/{appId}", true, this::saveContractInfo));
        r.add(new Http.Route("GET", API + "Report/generateContract/{appId}", true, this::generateContract));
    }

    // ------------------------------------------------------------------ pickers

    private Http.Response dealers(Http.Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.dealersOf(req.user)) {
            out.add(Json.obj(
                    "accountName", d.get("accountName"),
                    "assetPlusInd", d.get("assetPlusInd"),
                    "cityCode", d.get("cityCode"),
                    "dlrId", d.get("dlrId"),
                    "dlrNameChs", d.get("dlrNameChs"),
                    "dlrNameEng", d.get("dlrNameEng"),
                    "dstDlrCode", d.get("dstDlrCode"),
                    "dstId", d.get("dstId"),
                    "dstName", d.get("dstName"),
                    "finConsultId", req.user.get("finConsultId"),
                    "stateCode", d.get("stateCode")));
        }
        return Http.Response.json(Json.obj("dealerInfoDTO", out));
    }

    private Map<String, Object> myDealer(Http.Request req, long dlrId) {
        for (Map<String, Object> d : store.dealersOf(req.user)) {
            if (Json.lng(d, "dlrId", -1) == dlrId) {
                return d;
            }
        }
        throw new Json.BadRequest(404, "经销商不存在或无权访问");
    }

    private Http.Response makes(Http.Request req) {
        Map<String, Object> dealer = myDealer(req, req.longParam("dlrId"));
        List<Object> out = new ArrayList<>();
        for (Object code : Json.list(dealer.get("assetMakeCodes"))) {
            Map<String, Object> m = store.make(String.valueOf(code));
            if (m != null) {
                out.add(Json.obj("assetMakeCode", m.get("assetMakeCode"), "assetMakeId", m.get("assetMakeId"),
                        "assetMakeName", m.get("assetMakeName")));
            }
        }
        return Http.Response.json(Json.obj("assetMakeInfoDTO", out));
    }

    private Http.Response brands(Http.Request req) {
        String make = req.param("assetMakeCode");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.brands) {
            if (Store.eq(make, Json.str(b, "assetMakeCode"))) {
                out.add(Json.obj("assetBrandCode", b.get("assetBrandCode"), "assetBrandId", b.get("assetBrandId"),
                        "assetBrandName", b.get("assetBrandName"), "assetMakeCode", b.get("assetMakeCode")));
            }
        }
        return Http.Response.json(Json.obj("assetBrandInfoDTO", out));
    }

    private Http.Response models(Http.Request req) {
        String make = req.param("assetMakeCode");
        String brand = req.param("assetBrandCode");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.models) {
            if (Store.eq(make, Json.str(m, "assetMakeCode")) && Store.eq(brand, Json.str(m, "assetBrandCode"))) {
                out.add(Json.obj("assetBrandCode", m.get("assetBrandCode"), "assetMakeCode", m.get("assetMakeCode"),
                        "assetModelCode", m.get("assetModelCode"), "assetModelId", m.get("assetModelId"),
                        "assetModelName", m.get("assetModelName"), "assetPriceAmt", m.get("assetPriceAmt"),
                        "engineSizeNum", m.get("engineSizeNum")));
            }
        }
        return Http.Response.json(Json.obj("assetModelInfoDTO", out));
    }

    /** A product may be limited to some makes; an empty list means every make. */
    private static boolean productFits(Map<String, Object> product, String makeCode) {
        List<Object> makes = Json.list(product.get("assetMakeCodes"));
        if (!makes.isEmpty() && !makes.contains(makeCode)) {
            return false;
        }
        Date now = new Date();
        Date from = IdCards.parseDate(Json.str(product, "validFromDate"));
        Date to = IdCards.parseDate(Json.str(product, "validToDate"));
        return (from == null || !from.after(now)) && (to == null || IdCards.notPassed(to));
    }

    private Http.Response finGroups(Http.Request req) {
        Map<String, Object> dealer = myDealer(req, req.longParam("dlrId"));
        String make = req.param("assetMakeCode");
        String brand = req.param("assetBrandCode");
        String model = req.param("assetModelCode");
        if (store.model(make, brand, model) == null) {
            throw new Json.BadRequest(404, "车型不存在");
        }
        List<Object> groupIds = Json.list(dealer.get("finGroupIds"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : store.finGroups) {
            if (!groupIds.contains(g.get("finGroupId"))) {
                continue;
            }
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> p : Json.maps(g.get("products"))) {
                if (productFits(p, make)) {
                    products.add(Json.obj("assetPlusInd", p.get("assetPlusInd"), "finProductId", p.get("finProductId"),
                            "finProductName", p.get("finProductName")));
                }
            }
            if (!products.isEmpty()) {
                out.add(Json.obj("finGroupId", g.get("finGroupId"), "finGroupName", g.get("finGroupName"),
                        "products", products));
            }
        }
        return Http.Response.json(Json.obj("finGroupSimpleDTO", out));
    }

    private static final String[] PRODUCT_KEYS = {"assetPlusInd", "dealerSubsidyAmt", "dealerSubsidyPct", "finGroupId",
            "finParameterId", "finProductId", "finProductName", "fixVarType", "futureValueType", "glFpCode",
            "makerSubsidyAmt", "makerSubsidyPct", "maxFinAmt", "maxFinAmtPct", "maxFinTerm", "minFinAmt", "minFinTerm",
            "promotionalInd", "rvPct", "validFromDate", "validToDate", "subsidyTypeCde", "equalPrincipalInd",
            "customerRate", "actualRate"};

    private Map<String, Object> product(long id) {
        Map<String, Object> p = store.product(id);
        if (p == null) {
            throw new Json.BadRequest(404, "金融产品不存在");
        }
        return p;
    }

    private Http.Response finProduct(Http.Request req) {
        Map<String, Object> p = product(req.longParam("finProductId"));
        Map<String, Object> out = Json.obj();
        for (String k : PRODUCT_KEYS) {
            out.put(k, p.get(k));
        }
        out.put("finGroupId", store.groupOf(Json.lng(p, "finProductId", 0)).get("finGroupId"));
        return Http.Response.json(Json.obj("finProductInfoDTO", out));
    }

    private Http.Response enums(Http.Request req) {
        List<Integer> ids = new ArrayList<>();
        for (String s : req.param("enumTypeIds").split(",")) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw new Json.BadRequest("枚举类型编号格式错误: " + s);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : store.enums) {
            if (ids.contains(Json.intg(e, "enumTypeId", -1))) {
                out.add(Json.copy(e));
            }
        }
        return Http.Response.json(Json.obj("paramDetailDTO", out));
    }

    private Http.Response dealerPersons(Http.Request req) {
        Map<String, Object> dealer = myDealer(req, req.longParam("dlrId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : Json.maps(dealer.get("persons"))) {
            out.add(Json.obj("personId", p.get("personId"), "personNameChs", p.get("personNameChs")));
        }
        return Http.Response.json(Json.obj("dlrPersonInfoDTO", out));
    }

    private Http.Response subDealers(Http.Request req) {
        Map<String, Object> dealer = myDealer(req, req.longParam("dlrId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : Json.maps(dealer.get("subDealers"))) {
            out.add(Json.obj("dlrId", dealer.get("dlrId"), "subDlrId", s.get("subDlrId"),
                    "subDlrNameChs", s.get("subDlrNameChs"), "subDlrNameEng", s.get("subDlrNameEng")));
        }
        return Http.Response.json(Json.obj("subDealerInfoDTO", out));
    }

    private Http.Response provinces(Http.Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : store.provinces) {
            out.add(Json.obj("stateCode", p.get("stateCode"), "stateId", Json.str(p, "stateId"), "stateName", p.get("stateName")));
        }
        return Http.Response.json(Json.obj("provinceDTO", out));
    }

    private static Map<String, Object> cityView(Map<String, Object> province, Map<String, Object> c) {
        return Json.obj("cityCode", c.get("cityCode"), "cityId", Json.str(c, "cityId"), "cityName", c.get("cityName"),
                "postCode", Json.str(c, "postCode"), "stateCode", province.get("stateCode"));
    }

    private Http.Response cities(Http.Request req) {
        Map<String, Object> p = store.province(req.param("stateCode"));
        List<Object> out = new ArrayList<>();
        if (p != null) {
            for (Map<String, Object> c : Json.maps(p.get("cities"))) {
                out.add(cityView(p, c));
            }
        }
        return Http.Response.json(Json.obj("cityInfoDTO", out));
    }

    private Http.Response postCode(Http.Request req) {
        Map<String, Object> p = store.province(req.param("stateCode"));
        Map<String, Object> c = store.city(req.param("stateCode"), req.param("cityCode"));
        if (p == null || c == null) {
            throw new Json.BadRequest(404, "未找到该城市的邮政编码");
        }
        return Http.Response.json(Json.obj("cityInfoDTO", cityView(p, c)));
    }

    private Http.Response industries(Http.Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : store.industries) {
            out.add(Json.obj("industryTypeCode", i.get("industryTypeCode"), "industryTypeId", Json.str(i, "industryTypeId"),
                    "industryTypeName", i.get("industryTypeName")));
        }
        return Http.Response.json(Json.obj("industryTypeDTO", out));
    }

    private Http.Response subIndustries(Http.Request req) {
        Map<String, Object> i = Store.find(store.industries, "industryTypeCode", req.param("industryTypeCode"));
        List<Object> out = new ArrayList<>();
        if (i != null) {
            for (Map<String, Object> s : Json.maps(i.get("subTypes"))) {
                out.add(Json.obj("subIndustryTypeCode", s.get("subIndustryTypeCode"),
                        "subIndustryTypeId", Json.str(s, "subIndustryTypeId"),
                        "subIndustryTypeName", s.get("subIndustryTypeName")));
            }
        }
        return Http.Response.json(Json.obj("subIndustryTypeDTO", out));
    }

    private Http.Response validateId(Http.Request req) {
        String reason = IdCards.checkIdNumber(req.param("idcard"));
        return Http.Response.json(Json.obj("commonResult", reason == null
                ? Json.obj("code", 0, "result", "身份证号码有效")
                : Json.obj("code", 1, "result", reason)));
    }

    // ------------------------------------------------------------------ amounts and plans

    private Http.Response calculateAmount(Http.Request req) {
        Map<String, Object> p = product(req.longParam("finProductId"));
        double price = req.doubleParam("assetPrice");
        if (price <= 0) {
            throw new Json.BadRequest("车辆价格必须大于0");
        }
        return Http.Response.json(Json.obj("amountDTO", LoanMath.amounts(p, price)));
    }

    private int checkTerm(Map<String, Object> product, int term) {
        int min = Json.intg(product, "minFinTerm", 1);
        int max = Json.intg(product, "maxFinTerm", 120);
        if (term < min || term > max) {
            throw new Json.BadRequest("贷款期数须在" + min + "至" + max + "期之间");
        }
        return term;
    }

    private Map<String, Object> detail(Http.Request req, String loanKey, String balloonKey, String additionalKey) {
        Map<String, Object> p = product(req.longParam("finProductId"));
        String make = req.param("assetMakeCode");
        if (store.model(make, req.param("assetBrandCode"), req.param("assetModelCode")) == null) {
            throw new Json.BadRequest(404, "车型不存在");
        }
        if (!productFits(p, make)) {
            throw new Json.BadRequest("该金融产品不适用于所选车型");
        }
        int term = checkTerm(p, req.intParam("finTerm"));
        double loan = req.doubleParam(loanKey);
        double balloon = req.doubleParam(balloonKey);
        if (loan < 0 || balloon < 0) {
            throw new Json.BadRequest("金额不能为负数");
        }
        return LoanMath.interestDetail(p, loan, balloon, term, req.doubleParam(additionalKey),
                store.rule("maxDealerAdditionalPct", 50));
    }

    private Http.Response recalculateAmount(Http.Request req) {
        Map<String, Object> d = detail(req, "loanPaymentAmt", "finalPaymentAmt", "additionalSubsidyAmount");
        d.remove("remainSubsidyAmt");
        d.remove("requestedAdditional");
        return Http.Response.json(Json.obj("interestDetailDTO", d));
    }

    private Http.Response remainSubsidy(Http.Request req) {
        Map<String, Object> d = detail(req, "finAmt", "balloonAmt", "dlrAddlSubsidyAmount");
        return Http.Response.json(Json.obj("remainSubsidyAmt", d.get("remainSubsidyAmt")));
    }

    private Http.Response alignSubsidy(Http.Request req) {
        Map<String, Object> d = detail(req, "finAmt", "balloonAmt", "dlrAddlSubsidyAmount");
        return Http.Response.json(Json.obj("dlrAddlSubsidyAmount", d.get("additionalSubsidyAmount")));
    }

    private static void checkPlanInput(double amount, int term, double rate) {
        if (term < 1 || term > 120) {
            throw new Json.BadRequest("贷款期数无效");
        }
        if (amount < 0) {
            throw new Json.BadRequest("贷款金额不能为负数");
        }
        if (rate < 0 || rate > 100) {
            throw new Json.BadRequest("利率无效");
        }
    }

    private Http.Response paymentPlan(Http.Request req) {
        double p = req.doubleParam("loanAmt");
        int n = req.intParam("finTerm");
        double rate = req.doubleParam("customerRate");
        checkPlanInput(p, n, rate);
        boolean eqp = "T".equals(req.param("equalPrincipalInd"));
        return Http.Response.json(Json.obj("paymentPlanDTO", LoanMath.plan(p, 0, n, rate, eqp)));
    }

    private Http.Response balloonWithLoanPlan(Http.Request req) {
        double p = req.doubleParam("loanAmt");
        double b = req.doubleParam("finalPaymentAmt");
        int n = req.intParam("finTerm");
        double rate = req.doubleParam("customerRate");
        checkPlanInput(p + b, n, rate);
        return Http.Response.json(Json.obj("paymentPlanDTO", LoanMath.plan(p, b, n, rate, false)));
    }

    private Http.Response balloonPlan(Http.Request req) {
        double b = req.doubleParam("loanAmt");
        int n = req.intParam("finTerm");
        double rate = req.doubleParam("customerRate");
        checkPlanInput(b, n, rate);
        return Http.Response.json(Json.obj("paymentPlanDTO", LoanMath.plan(0, b, n, rate, false)));
    }

    /** Upper limits of the financed extras (AssetPlus) for an application and a down payment. */
    private Map<String, Object> maxAmounts(Map<String, Object> app, double downPct) {
        Map<String, Object> rq = request(app);
        double price = Json.dbl(rq, "assetPriceAmt", 0);
        Map<String, Object> product = store.product(Json.lng(rq, "finProductId", -1));
        Map<String, Object> dealer = store.dealer(Json.lng(rq, "dlrId", -1));
        boolean plus = product != null && dealer != null && "T".equals(Json.str(product, "assetPlusInd"))
                && "T".equals(Json.str(dealer, "assetPlusInd"));
        double ins = plus ? Json.round2(price * store.rule("maxInsurancePct", 8) / 100.0) : 0;
        double tax = plus ? Json.round2(price / 1.13 * store.rule("purchaseTaxPct", 10) / 100.0) : 0;
        double btmtew = plus ? Json.round2(price * store.rule("maxBoutiqueMaintainWarrantyPct", 10) / 100.0) : 0;
        double total = price + Json.dbl(rq, "additionalAmt", 0) + ins + tax + btmtew;
        if (product != null && downPct < 100) {
            double cap = Json.dbl(product, "maxFinAmt", Double.MAX_VALUE) / (1 - downPct / 100.0);
            total = Math.min(total, cap);
        }
        return Json.obj("maxTotalAmt", Json.round2(total), "maxInsuranceAmt", ins, "maxPurchaseTax", tax,
                "maxBtMtEwAmt", btmtew);
    }

    private Http.Response maxAmount(Http.Request req) {
        Map<String, Object> app = ownedApp(req, req.longParam("reqId"));
        double downPct = req.doubleParam("downPaymentPct");
        if (downPct < 0 || downPct > 100) {
            throw new Json.BadRequest("首付比例无效");
        }
        return Http.Response.json(Json.obj("maxAmountDTO", maxAmounts(app, downPct)));
    }

    // ------------------------------------------------------------------ applications

    @SuppressWarnings("unchecked")
    static Map<String, Object> request(Map<String, Object> app) {
        return (Map<String, Object>) app.get("request");
    }

    private Map<String, Object> ownedApp(Http.Request req, long reqId) {
        Map<String, Object> app = store.applications.get(reqId);
        if (app == null || Json.lng(app, "ownerUserId", -1) != Json.lng(req.user, "userId", -2)) {
            throw new Json.BadRequest(404, "申请单不存在");
        }
        return app;
    }

    private Map<String, Object> ownedAppByAppId(Http.Request req, long appId) {
        for (Map<String, Object> app : store.applications.values()) {
            if (app.get("appId") != null && Json.lng(app, "appId", -1) == appId
                    && Json.lng(app, "ownerUserId", -1) == Json.lng(req.user, "userId", -2)) {
                return app;
            }
        }
        throw new Json.BadRequest(404, "申请单不存在");
    }

    /** Status codes that still let the applicant data be changed (none, drafts, sent back). */
    private static boolean editable(Map<String, Object> app) {
        String s = Json.str(app, "appStatusCode");
        return s == null || "42".equals(s) || "43".equals(s) || "07".equals(s);
    }

    private static void touch(Map<String, Object> app) {
        app.put("lastUpdatedTime", new Date());
    }

    private Http.Response save(Http.Request req, boolean draft) {
        Map<String, Object> rq = Json.map(req.jsonBody().get("preacceptRequestDTO"));
        if (rq == null) {
            return saveResult("1", "缺少预审信息", null);
        }
        if (!draft) {
            String problem = checkCustomer(rq);
            if (problem != null) {
                return saveResult("1", problem, null);
            }
        }
        if (rq.get("dlrId") != null && !ownsDealer(req.user, Json.lng(rq, "dlrId", -1))) {
            return saveResult("1", "经销商不存在或无权访问", null);
        }
        Map<String, Object> app;
        String reqIdText = Json.str(rq, "reqId");
        if (!Json.empty(reqIdText)) {
            app = ownedApp(req, parseLong(reqIdText));
            if (!editable(app)) {
                return saveResult("1", "申请单已提交审批，不能修改", null);
            }
        } else {
            app = newApplication(req.user);
        }
        putRequest(app, rq);
        String status = Json.str(app, "preStatusCode");
        // a pre-accepted request keeps its result until it is submitted again
        if (!"03".equals(status)) {
            app.put("preStatusCode", draft ? "01" : "02");
        }
        touch(app);
        return saveResult("0", "保存成功", Json.lng(app, "reqId", 0));
    }

    private static Http.Response saveResult(String status, String message, Long reqId) {
        return Http.Response.json(Json.obj("status", status, "message", message, "reqId", reqId));
    }

    private static long parseLong(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Json.BadRequest("申请单号格式错误");
        }
    }

    private boolean ownsDealer(Map<String, Object> user, long dlrId) {
        for (Map<String, Object> d : store.dealersOf(user)) {
            if (Json.lng(d, "dlrId", -1) == dlrId) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> newApplication(Map<String, Object> user) {
        long reqId = ++store.nextReqId;
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("reqId", reqId);
        app.put("ownerUserId", Json.lng(user, "userId", 0));
        app.put("createdTime", new Date());
        app.put("lastUpdatedTime", new Date());
        app.put("preStatusCode", "01");
        app.put("request", new LinkedHashMap<String, Object>());
        store.applications.put(reqId, app);
        return app;
    }

    static void putRequest(Map<String, Object> app, Map<String, Object> rq) {
        Map<String, Object> copy = Json.map(Json.copy(rq));
        copy.put("reqId", String.valueOf(Json.lng(app, "reqId", 0)));
        copy.remove("preStatusCode");
        app.put("request", copy);
        if (rq.get("epbocId") != null) {
            app.put("epbocId", Json.lng(rq, "epbocId", 0));
        }
    }

    /** Customer fields every save of a filled request needs; null when they are fine. */
    private String checkCustomer(Map<String, Object> rq) {
        if (Json.empty(Json.str(rq, "customerName"))) {
            return "客户姓名不能为空";
        }
        String id = Json.str(rq, "idCardNumber");
        if (Json.empty(id)) {
            return "证件号码不能为空";
        }
        String type = Json.str(rq, "idCardTypeCode");
        if (type == null || ID_CARD.equals(type)) {
            String reason = IdCards.checkIdNumber(id);
            if (reason != null) {
                return reason;
            }
            Date birth = IdCards.birthDate(id.trim());
            if (IdCards.age(birth) < store.rule("minAge", 18)) {
                return "客户须年满18周岁";
            }
        }
        if (!IdCards.isMobile(Json.str(rq, "mobileNumber"))) {
            return "客户手机号码格式不正确";
        }
        return null;
    }

    /** The loan figures of a request: product, amounts, term and the interest detail. */
    Map<String, Object> figures(Map<String, Object> rq) {
        Map<String, Object> f = new LinkedHashMap<>();
        Map<String, Object> product = store.product(Json.lng(rq, "finProductId", -1));
        double price = Json.dbl(rq, "assetPriceAmt", 0);
        double additional = Json.dbl(rq, "additionalAmt", 0);
        double total = price + additional;
        Double down = Json.num(rq, "downPaymentAmt");
        Double downPct = Json.num(rq, "downPaymentPct");
        if (down == null && downPct != null) {
            down = total * downPct / 100.0;
        }
        if (down == null) {
            down = 0.0;
        }
        if (downPct == null) {
            downPct = total > 0 ? down / total * 100.0 : 0;
        }
        double balloon = product != null && LoanMath.isBalloon(product) ? Json.dbl(rq, "balloonAmt", 0) : 0;
        // the app's finAmt leaves the balloon out (price + add-on - down payment - balloon)
        Double finAmt = Json.num(rq, "finAmt");
        finAmt = finAmt == null ? total - down : finAmt + balloon;
        double loanPart = Math.max(0, finAmt - balloon);
        if (product != null && LoanMath.isBalloonOnly(product)) {
            balloon = finAmt;
            loanPart = 0;
        }
        int term = Json.intg(rq, "finTerm", 0);
        f.put("product", product);
        f.put("price", price);
        f.put("additional", additional);
        f.put("total", total);
        f.put("down", Json.round2(down));
        f.put("downPct", Json.round2(downPct));
        f.put("finAmt", Json.round2(finAmt));
        f.put("balloon", Json.round2(balloon));
        f.put("loanPart", Json.round2(loanPart));
        f.put("term", term);
        if (product != null && term > 0) {
            f.put("interest", LoanMath.interestDetail(product, loanPart, balloon, term,
                    Json.dbl(rq, "additionalSubsidyAmount", 0), store.rule("maxDealerAdditionalPct", 50)));
        }
        return f;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> interestOf(Map<String, Object> figures) {
        return (Map<String, Object>) figures.get("interest");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> productOf(Map<String, Object> figures) {
        return (Map<String, Object>) figures.get("product");
    }

    private Http.Response submit(Http.Request req) {
        Map<String, Object> rq = Json.map(req.jsonBody().get("preacceptRequestDTO"));
        if (rq == null) {
            return preacceptResult(null, 1, "缺少预审信息", null, null);
        }
        Map<String, Object> app = null;
        String reqIdText = Json.str(rq, "reqId");
        if (!Json.empty(reqIdText)) {
            app = ownedApp(req, parseLong(reqIdText));
            if (!editable(app)) {
                return preacceptResult(app, 1, "申请单已提交审批，不能重新预审", null, null);
            }
        }
        String problem = checkCustomer(rq);
        if (problem == null) {
            problem = checkLoan(req.user, rq);
        }
        if (problem == null && rq.get("epbocId") != null) {
            problem = checkEpboc(Json.lng(rq, "epbocId", -1), Json.str(rq, "idCardNumber"));
        }
        if (problem != null) {
            // an incomplete request is kept only when it was saved before
            if (app != null) {
                putRequest(app, rq);
                app.put("preStatusCode", "02");
                touch(app);
            }
            return preacceptResult(app, 1, problem, null, null);
        }
        if (app == null) {
            app = newApplication(req.user);
        }
        putRequest(app, rq);
        touch(app);
        Map<String, Object> f = figures(rq);
        Map<String, Object> product = productOf(f);
        double income = Json.dbl(rq, "mthAftTaxIncomeAmt", 0);
        double maxRatio = store.rule("preacceptMaxPaymentToIncome", 0.7);
        double guaranteeRatio = store.rule("preacceptGuaranteeRatio", 0.5);

        long respId = ++store.nextRespId;
        List<Object> solutions = new ArrayList<>();
        List<double[]> options = new ArrayList<>();
        // the request itself, then a longer term and a larger down payment
        options.add(new double[]{Json.dbl(f, "downPct", 0), Json.intg(f, "term", 0)});
        int maxTerm = Json.intg(product, "maxFinTerm", 36);
        if (Json.intg(f, "term", 0) < maxTerm) {
            options.add(new double[]{Json.dbl(f, "downPct", 0), maxTerm});
        }
        double higherDown = Math.min(90, Math.ceil(Json.dbl(f, "downPct", 0) / 10.0) * 10 + 10);
        if (higherDown > Json.dbl(f, "downPct", 0)) {
            options.add(new double[]{higherDown, Json.intg(f, "term", 0)});
        }
        boolean anyAffordable = false;
        long seq = 0;
        for (double[] o : options) {
            Map<String, Object> s = solution(rq, f, o[0], (int) o[1], income, guaranteeRatio, respId, ++seq);
            if (Json.dbl(s, "monthlyPayment", 0) <= income * maxRatio) {
                anyAffordable = true;
            }
            solutions.add(s);
        }
        if (!anyAffordable) {
            app.put("preStatusCode", "04");
            app.remove("solutions");
            return preacceptResult(app, 1, "预审未通过：月供超出客户收入承受能力", "建议提高首付比例或延长贷款期限",
                    null);
        }
        // only affordable solutions are offered; the customer's own one is marked as the choice
        List<Object> offered = new ArrayList<>();
        for (Object o : solutions) {
            Map<String, Object> s = Json.map(o);
            if (Json.dbl(s, "monthlyPayment", 0) <= income * maxRatio) {
                offered.add(s);
            }
        }
        app.put("preStatusCode", "03");
        app.put("solutions", offered);
        app.put("respId", respId);
        app.put("preacceptedTime", new Date());
        return preacceptResult(app, 0, "提交成功！",
                Json.dbl(Json.map(solutions.get(0)), "monthlyPayment", 0) > income * guaranteeRatio
                        ? "月供较高，建议增加担保人" : "", offered);
    }

    private Map<String, Object> solution(Map<String, Object> rq, Map<String, Object> f, double downPct, int term,
                                         double income, double guaranteeRatio, long respId, long seq) {
        Map<String, Object> product = productOf(f);
        double total = Json.dbl(f, "total", 0);
        double finAmt;
        double balloon;
        double loanPart;
        if (seq == 1) {
            finAmt = Json.dbl(f, "finAmt", 0);
            balloon = Json.dbl(f, "balloon", 0);
            loanPart = Json.dbl(f, "loanPart", 0);
        } else {
            finAmt = Json.round2(total * (100 - downPct) / 100.0);
            balloon = LoanMath.isBalloon(product) ? Math.min(finAmt, Json.round2(total * Json.dbl(product, "rvPct", 0) / 100.0)) : 0;
            loanPart = LoanMath.isBalloonOnly(product) ? 0 : Math.max(0, finAmt - balloon);
            if (LoanMath.isBalloonOnly(product)) {
                balloon = finAmt;
            }
        }
        Map<String, Object> d = LoanMath.interestDetail(product, loanPart, balloon, term,
                Json.dbl(rq, "additionalSubsidyAmount", 0), store.rule("maxDealerAdditionalPct", 50));
        double monthly = Json.dbl(d, "monthlyInstallment", 0);
        boolean guarantee = monthly > income * guaranteeRatio;
        boolean mortgageFree = finAmt <= store.rule("mortgageFreeMaxAmount", 100000) && downPct >= 30;
        StringBuilder docs = new StringBuilder("身份证|驾驶证|收入证明");
        if ("00001".equals(Json.str(rq, "maritalStatusCode"))) {
            docs.append("|婚姻证明|配偶身份证及征信授权书");
        }
        if (guarantee) {
            docs.append("|担保人身份证及征信授权书|银行流水");
        }
        return Json.obj(
                "creditOrgCode", "00000",
                "downPaymentPct", Json.round2(downPct),
                "finAmt", Json.round2(finAmt),
                "finTerm", term,
                "ifNeedCoborrower", 0,
                "ifNeedFarmer", 0,
                "ifNeedFixedPhone", 0,
                "ifNeedGps", finAmt > store.rule("gpsMinAmount", 200000) ? 1 : 0,
                "ifNeedGuarantee", guarantee ? 1 : 0,
                "isChoice", seq == 1 ? 1 : 0,
                "loanType", LoanMath.isBalloon(product) ? "Balloon" : "Standard",
                "monthlyPayment", monthly,
                "pilotCode", "00000",
                "respId", respId,
                "seq", seq,
                "supportDocList", docs.toString(),
                "mortgageFreeInd", mortgageFree ? "T" : "F",
                "customerRate", d.get("customerRate"));
    }

    private Http.Response preacceptResult(Map<String, Object> app, int code, String result, String suggestion,
                                          List<Object> solutions) {
        String productName = null;
        if (app != null) {
            Map<String, Object> p = store.product(Json.lng(request(app), "finProductId", -1));
            productName = p == null ? null : Json.str(p, "finProductName");
        }
        return Http.Response.json(Json.obj("preacceptResult", Json.obj(
                "reqId", app == null ? null : String.valueOf(Json.lng(app, "reqId", 0)),
                "solutionList", solutions == null ? new ArrayList<Object>() : solutions,
                "code", code,
                "result", result,
                "suggestion", suggestion,
                "finProductName", productName)));
    }

    /** Car, dealer, product and amount checks of a submission; null when they hold. */
    private String checkLoan(Map<String, Object> user, Map<String, Object> rq) {
        if (rq.get("dlrId") == null || !ownsDealer(user, Json.lng(rq, "dlrId", -1))) {
            return "请选择经销商";
        }
        Map<String, Object> dealer = store.dealer(Json.lng(rq, "dlrId", -1));
        String make = Json.str(rq, "assetMakeCode");
        if (!Json.list(dealer.get("assetMakeCodes")).contains(make)) {
            return "该经销商不经营所选品牌";
        }
        if (store.model(make, Json.str(rq, "assetBrandCode"), Json.str(rq, "assetModelCode")) == null) {
            return "请选择车型";
        }
        Map<String, Object> product = store.product(Json.lng(rq, "finProductId", -1));
        if (product == null) {
            return "请选择金融产品";
        }
        if (!productFits(product, make)) {
            return "该金融产品不适用于所选车型";
        }
        if (!Json.list(dealer.get("finGroupIds")).contains(store.groupOf(Json.lng(product, "finProductId", 0)).get("finGroupId"))) {
            return "该经销商不能使用所选金融产品";
        }
        double price = Json.dbl(rq, "assetPriceAmt", 0);
        if (price <= 0) {
            return "车辆价格必须大于0";
        }
        int term = Json.intg(rq, "finTerm", 0);
        int min = Json.intg(product, "minFinTerm", 1);
        int max = Json.intg(product, "maxFinTerm", 120);
        if (term < min || term > max) {
            return "贷款期数须在" + min + "至" + max + "期之间";
        }
        Map<String, Object> f = figures(rq);
        double total = Json.dbl(f, "total", 0);
        double fin = Json.dbl(f, "finAmt", 0);
        double maxFin = Math.min(total * Json.dbl(product, "maxFinAmtPct", 0) / 100.0, Json.dbl(product, "maxFinAmt", Double.MAX_VALUE));
        if (fin > maxFin + 0.01) {
            return "贷款金额不能超过" + plain(Json.round2(maxFin)) + "元";
        }
        if (fin < Json.dbl(product, "minFinAmt", 0) - 0.01) {
            return "贷款金额不能低于" + plain(Json.dbl(product, "minFinAmt", 0)) + "元";
        }
        if (fin > total + 0.01 || fin <= 0) {
            return "贷款金额无效";
        }
        if (Json.dbl(rq, "mthAftTaxIncomeAmt", 0) <= 0) {
            return "客户月收入必须大于0";
        }
        return null;
    }

    /** A credit authorization named in a submission must be the customer's, with a valid ID card. */
    private String checkEpboc(long epbocId, String idCardNumber) {
        Map<String, Object> e = store.epbocs.get(epbocId);
        if (e == null) {
            return "征信授权记录不存在";
        }
        if (idCardNumber == null || !idCardNumber.trim().equalsIgnoreCase(Json.str(e, "idcard_number"))) {
            return "征信授权与客户身份证号码不一致";
        }
        if (Json.intg(e, "id_card_never_expired", 0) != 1) {
            Date expiry = IdCards.parseDate(Json.str(e, "id_card_expired_date"));
            if (expiry == null || !IdCards.notPassed(expiry)) {
                return "身份证件已失效";
            }
        }
        return null;
    }

    private Http.Response saveSolution(Http.Request req) {
        Map<String, Object> app = ownedApp(req, req.longParam("reqId"));
        long seq = req.longParam("seqNo");
        if (!"03".equals(Json.str(app, "preStatusCode"))) {
            return common(1, "申请单尚未通过预审");
        }
        if (!editable(app)) {
            return common(1, "申请单已提交审批，不能修改方案");
        }
        Map<String, Object> chosen = null;
        for (Map<String, Object> s : Json.maps(app.get("solutions"))) {
            boolean match = Json.lng(s, "seq", -1) == seq;
            s.put("isChoice", match ? 1 : 0);
            if (match) {
                chosen = s;
            }
        }
        if (chosen == null) {
            return common(1, "所选方案不存在");
        }
        Map<String, Object> rq = request(app);
        double total = Json.dbl(rq, "assetPriceAmt", 0) + Json.dbl(rq, "additionalAmt", 0);
        double fin = Json.dbl(chosen, "finAmt", 0);
        if (Json.lng(chosen, "seq", 1) != 1) {
            Map<String, Object> product = store.product(Json.lng(rq, "finProductId", -1));
            rq.put("downPaymentPct", chosen.get("downPaymentPct"));
            rq.put("downPaymentAmt", Json.round2(total - fin));
            rq.put("finAmt", fin);
            rq.put("finAmtPct", total > 0 ? Json.round2(fin / total * 100) : 0);
            rq.put("finTerm", chosen.get("finTerm"));
            if (product != null && LoanMath.isBalloon(product)) {
                double balloon = LoanMath.isBalloonOnly(product) ? fin
                        : Math.min(fin, Json.round2(total * Json.dbl(product, "rvPct", 0) / 100.0));
                rq.put("balloonAmt", balloon);
                rq.put("balloonAmtPct", total > 0 ? Json.round2(balloon / total * 100) : 0);
                rq.put("finAmt", Json.round2(fin - balloon));
                rq.put("finAmtPct", total > 0 ? Json.round2((fin - balloon) / total * 100) : 0);
            }
        }
        rq.put("monthlyInstallment", chosen.get("monthlyPayment"));
        String mortgage = req.param("mortgageFreeInd");
        rq.put("mortgageFreeInd", Json.empty(mortgage) ? chosen.get("mortgageFreeInd") : mortgage);
        app.put("chosenSeq", seq);
        ensureAppId(app);
        touch(app);
        return common(0, "方案保存成功");
    }

    private void ensureAppId(Map<String, Object> app) {
        if (app.get("appId") == null) {
            app.put("appId", ++store.nextAppId);
            app.put("appStatusCode", "42");
            app.put("appCreatedTime", new Date());
        }
    }

    private static Http.Response common(int code, String result) {
        return Http.Response.json(Json.obj("commonResult", Json.obj("code", code, "result", result)));
    }

    // ------------------------------------------------------------------ reading applications

    private Http.Response preRequestData(Http.Request req) {
        Map<String, Object> app = ownedApp(req, req.longParam("reqId"));
        return Http.Response.json(Json.obj("preRequestDataDTO", preRequestView(app)));
    }

    Map<String, Object> preRequestView(Map<String, Object> app) {
        Map<String, Object> rq = request(app);
        Map<String, Object> f = figures(rq);
        Map<String, Object> product = productOf(f);
        Map<String, Object> interest = interestOf(f);
        Map<String, Object> group = product == null ? null : store.groupOf(Json.lng(product, "finProductId", 0));
        Map<String, Object> dealer = store.dealer(Json.lng(rq, "dlrId", -1));
        String make = Json.str(rq, "assetMakeCode");
        String brand = Json.str(rq, "assetBrandCode");
        String modelCode = Json.str(rq, "assetModelCode");
        Map<String, Object> makeInfo = store.make(make);
        Map<String, Object> brandInfo = store.brand(make, brand);
        Map<String, Object> model = store.model(make, brand, modelCode);
        String id = Json.str(rq, "idCardNumber");
        Date birth = IdCards.parseDate(Json.str(rq, "birthDate"));
        if (birth == null) {
            birth = IdCards.parseDate(Json.str(rq, "birthDateStr"));
        }
        if (birth == null && id != null && IdCards.checkIdNumber(id) == null) {
            birth = IdCards.birthDate(id.trim());
        }
        String gender = Json.str(rq, "gender");
        Map<String, Object> customer = Json.obj(
                "birthDate", birth,
                "customerName", rq.get("customerName"),
                "educationCode", rq.get("educationCode"),
                "educationName", store.enumName(5, Json.str(rq, "educationCode")),
                "gender", gender,
                "genderName", "M".equals(gender) ? "男" : "F".equals(gender) ? "女" : null,
                "houseOwnerCode", rq.get("houseOwnerCode"),
                "houseOwnerName", store.enumName(12, Json.str(rq, "houseOwnerCode")),
                "idCardNumber", id,
                "idCardTypeCode", rq.get("idCardTypeCode"),
                "idCardTypeName", store.enumName(16, Json.str(rq, "idCardTypeCode")),
                "maritalStatusCode", rq.get("maritalStatusCode"),
                "maritalStatusName", store.enumName(3, Json.str(rq, "maritalStatusCode")),
                "mobileNumber", Json.str(rq, "mobileNumber"),
                "mthAftTaxIncomeAmt", rq.get("mthAftTaxIncomeAmt"),
                "occupationCode", rq.get("occupationCode"),
                "occupationName", store.enumName(4, Json.str(rq, "occupationCode")),
                "propertyTypeCode", rq.get("propertyTypeCode"),
                "propertyTypeName", store.enumName(14, Json.str(rq, "propertyTypeCode")));
        Map<String, Object> salesman = store.person(dealer, Json.lng(rq, "salesmanId", -1));
        double total = Json.dbl(f, "total", 0);
        Map<String, Object> loan = Json.obj(
                "bailing323Flag", product != null && LoanMath.isBalloon(product) && !LoanMath.isBalloonOnly(product),
                "bailingFlag", product != null && LoanMath.isBalloon(product),
                "customerRate", interest == null ? null : interest.get("customerRate"),
                "downPaymentAmt", rq.get("downPaymentAmt") != null ? rq.get("downPaymentAmt") : f.get("down"),
                "downPaymentPct", rq.get("downPaymentPct") != null ? rq.get("downPaymentPct") : f.get("downPct"),
                "equalPrincipalInd", product == null ? null : LoanMath.isEqualPrincipal(product) ? "T" : "F",
                "finGroupName", group == null ? null : group.get("finGroupName"),
                "finProductId", rq.get("finProductId"),
                "finProductName", product == null ? null : product.get("finProductName"),
                "finTerm", rq.get("finTerm"),
                "finalPaymentAmt", f.get("balloon"),
                "finalPaymentAmtPct", rq.get("balloonAmtPct") != null ? rq.get("balloonAmtPct")
                        : total > 0 ? Json.round2(Json.dbl(f, "balloon", 0) / total * 100) : 0,
                "loanPaymentAmt", f.get("loanPart"),
                "loanPaymentAmtPct", total > 0 ? Json.round2(Json.dbl(f, "loanPart", 0) / total * 100) : 0,
                "monthlyInstallment", rq.get("monthlyInstallment") != null ? rq.get("monthlyInstallment")
                        : interest == null ? null : interest.get("monthlyInstallment"),
                "salesmanName", salesman != null ? salesman.get("personNameChs") : rq.get("salesmanName"),
                "salesmanId", rq.get("salesmanId"),
                "finGroupId", rq.get("finGroupId") != null ? rq.get("finGroupId") : group == null ? null : group.get("finGroupId"),
                "isIndexLoan", rq.get("isIndexLoan"),
                "mortgageFreeInd", rq.get("mortgageFreeInd"),
                "additionalSubsidyAmount", Json.dbl(rq, "additionalSubsidyAmount", 0));
        Map<String, Object> vehicle = Json.obj(
                "additionalAmt", rq.get("additionalAmt"),
                "assetBrandCode", brand,
                "assetBrandName", brandInfo == null ? null : brandInfo.get("assetBrandName"),
                "assetMakeCode", make,
                "assetMakeName", makeInfo == null ? null : makeInfo.get("assetMakeName"),
                "assetModelCode", modelCode,
                "assetModelName", model == null ? null : model.get("assetModelName"),
                "assetPriceAmt", rq.get("assetPriceAmt"),
                "dlrName", dealer == null ? null : dealer.get("dlrNameChs"),
                "dlrId", rq.get("dlrId"),
                "dstId", dealer == null ? rq.get("dstId") : dealer.get("dstId"),
                "dstName", dealer == null ? null : dealer.get("dstName"));
        Map<String, Object> file = null;
        Map<String, Object> epboc = app.get("epbocId") == null ? null : store.epbocs.get(Json.lng(app, "epbocId", -1));
        if (epboc != null) {
            file = Json.obj("frontImgUrl", epboc.get("idcard_front_url"), "backImgUrl", epboc.get("idcard_back_url"),
                    "pbocImgUrl", epboc.get("signature_url"));
        }
        Map<String, Object> finInfo = Json.map(app.get("finInfo"));
        Map<String, Object> owner = store.userById(Json.lng(app, "ownerUserId", -1));
        return Json.obj(
                "appId", app.get("appId") == null ? -1 : app.get("appId"),
                "customerInfo", customer,
                "file", file,
                "loanInfo", loan,
                "reqId", app.get("reqId"),
                "epbocId", app.get("epbocId"),
                "vehicleInformation", vehicle,
                "preStatusCode", app.get("preStatusCode"),
                "finConsultMobile", finInfo != null ? finInfo.get("finConsultMobile") : owner == null ? null : Json.str(owner, "mobilePhone"),
                "lastUpdatedTime", app.get("lastUpdatedTime"));
    }

    private static final String[] FORM_STATUS_SAVED = {"42", "43", "07"};

    private Http.Response page(Http.Request req) {
        int pageNo = Math.max(1, req.intParam("pageNo"));
        int size = req.intParam("pageSize");
        if (size <= 0 || size > 200) {
            throw new Json.BadRequest("每页条数无效");
        }
        int status = req.intParam("status");
        long userId = Json.lng(req.user, "userId", -1);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> app : store.applications.values()) {
            if (Json.lng(app, "ownerUserId", -2) != userId) {
                continue;
            }
            String appStatus = Json.str(app, "appStatusCode");
            boolean saved = appStatus == null || java.util.Arrays.asList(FORM_STATUS_SAVED).contains(appStatus);
            // 3 (FormType.SAVED) and 1 (Form.Type.SAVED) list the saved ones, 2 the submitted ones
            if ((status == 3 || status == 1) && !saved || status == 2 && saved) {
                continue;
            }
            mine.add(app);
        }
        Collections.sort(mine, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Date) b.get("lastUpdatedTime")).compareTo((Date) a.get("lastUpdatedTime"));
            }
        });
        int start = (pageNo - 1) * size;
        List<Object> forms = new ArrayList<>();
        for (int i = start; i < Math.min(mine.size(), start + size); i++) {
            forms.add(formRow(mine.get(i), req.user));
        }
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("rows", forms));
        return Http.Response.json(Json.obj("appTablePageDTO", Json.obj(
                "number", pageNo,
                "size", size,
                "start", start,
                "totalElements", mine.size(),
                "rows", rows)));
    }

    private Map<String, Object> formRow(Map<String, Object> app, Map<String, Object> user) {
        Map<String, Object> rq = request(app);
        Map<String, Object> f = figures(rq);
        Map<String, Object> product = productOf(f);
        Map<String, Object> dealer = store.dealer(Json.lng(rq, "dlrId", -1));
        boolean done = "03".equals(Json.str(app, "preStatusCode"));
        SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        SimpleDateFormat dash = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date updated = (Date) app.get("lastUpdatedTime");
        Date appCreated = (Date) app.get("appCreatedTime");
        String appStatus = Json.str(app, "appStatusCode");
        return Json.obj(
                "appDate", appCreated == null ? null : dash.format(appCreated),
                "appId", app.get("appId"),
                "appLastUpdateDate", app.get("appId") == null ? null : dash.format(updated),
                "appNumber", app.get("appNumber"),
                "appStatusCode", appStatus,
                "appStatusName", appStatusName(appStatus),
                "createName", Json.str(user, "finConsultNameChs"),
                "createdDate", dash.format((Date) app.get("createdTime")),
                "customerName", rq.get("customerName"),
                "dlrName", dealer == null ? null : dealer.get("dlrNameChs"),
                "lastUpdateDateFormat", slash.format(updated),
                "preCreatedDate", dash.format((Date) app.get("createdTime")),
                "preLastUpdateDate", updated,
                "preStatusCode", done ? "已完成" : "未完成",
                "preStatusName", done ? "快审-已完成" : "快审-草稿",
                "reqId", app.get("reqId"),
                "finAmt", rq.get("finAmt") == null && rq.get("finTerm") == null ? null : plain(Json.dbl(f, "finAmt", 0)),
                "finTerm", Json.str(rq, "finTerm"),
                "finProductName", product == null ? null : product.get("finProductName"),
                "downPaymentAmt", rq.get("downPaymentAmt") == null ? null : plain(Json.dbl(f, "down", 0)),
                "downPaymentPct", rq.get("downPaymentPct") == null ? null : plain(Json.dbl(f, "downPct", 0)));
    }

    static String appStatusName(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "05":
            case "06":
                return "审批补件";
            case "07":
                return "退回修改";
            case "08":
                return "待审批";
            case "09":
                return "审批通过";
            case "10":
                return "审批拒绝";
            case "11":
                return "审批取消";
            case "12":
                return "审批错误";
            case "14":
                return "审批失效";
            case "15":
                return "已撤单";
            case "42":
            case "43":
                return "草稿";
            case "51":
                return "待放款";
            case "52":
                return "放款补件";
            case "53":
                return "放款审核通过";
            case "54":
                return "已放款";
            case "55":
                return "放款失败";
            default:
                return code;
        }
    }

    static String plain(double v) {
        double r = Json.round2(v);
        if (r == Math.rint(r)) {
            return String.valueOf((long) r);
        }
        return String.valueOf(r);
    }

    // ------------------------------------------------------------------ financing info

    private Http.Response appFinInfo(Http.Request req) {
        Map<String, Object> app = ownedApp(req, req.longParam("reqId"));
        if ("03".equals(Json.str(app, "preStatusCode"))) {
            ensureAppId(app);
        }
        Map<String, Object> rq = request(app);
        Map<String, Object> f = figures(rq);
        Map<String, Object> product = productOf(f);
        Map<String, Object> interest = interestOf(f);
        Map<String, Object> group = product == null ? null : store.groupOf(Json.lng(product, "finProductId", 0));
        Map<String, Object> dealer = store.dealer(Json.lng(rq, "dlrId", -1));
        Map<String, Object> fin = Json.map(app.get("finInfo"));
        if (fin == null) {
            fin = new LinkedHashMap<>();
        }
        String make = Json.str(rq, "assetMakeCode");
        String brand = Json.str(rq, "assetBrandCode");
        Map<String, Object> makeInfo = store.make(make);
        Map<String, Object> brandInfo = store.brand(make, brand);
        Map<String, Object> model = store.model(make, brand, Json.str(rq, "assetModelCode"));
        double price = Json.dbl(rq, "assetPriceAmt", 0);
        double additional = Json.dbl(rq, "additionalAmt", 0);
        double extras = Json.dbl(fin, "insuranceAmt", 0) + Json.dbl(fin, "purchaseTaxAmt", 0)
                + Json.dbl(fin, "boutiqueAmt", 0) + Json.dbl(fin, "maintainAmt", 0) + Json.dbl(fin, "extendWarrantyAmt", 0);
        Map<String, Object> asset = Json.obj(
                "additionAmtTotal", Json.round2(additional + extras),
                "assetBrandCode", brand,
                "assetBrandName", brandInfo == null ? null : brandInfo.get("assetBrandName"),
                "assetMakeCode", make,
                "assetMakeName", makeInfo == null ? null : makeInfo.get("assetMakeName"),
                "assetModelCode", rq.get("assetModelCode"),
                "assetModelName", model == null ? null : model.get("assetModelName"),
                "boutiqueAmt", Json.dbl(fin, "boutiqueAmt", 0),
                "extendWarrantyAmt", Json.dbl(fin, "extendWarrantyAmt", 0),
                "insuranceAmt", Json.dbl(fin, "insuranceAmt", 0),
                "maintainAmt", Json.dbl(fin, "maintainAmt", 0),
                "nudeCarPriceAmt", price,
                "purchaseAmt", Json.round2(price + additional),
                "purchaseTaxAmt", Json.dbl(fin, "purchaseTaxAmt", 0));
        Map<String, Object> salesman = store.person(dealer, fin.get("salesmanId") != null
                ? Json.lng(fin, "salesmanId", -1) : Json.lng(rq, "salesmanId", -1));
        Map<String, Object> sub = store.subDealer(dealer, Json.lng(fin, "subDlrId", -1));
        Map<String, Object> owner = store.userById(Json.lng(app, "ownerUserId", -1));
        Map<String, Object> basic = Json.obj(
                "dlrId", rq.get("dlrId"),
                "dlrName", dealer == null ? null : dealer.get("dlrNameChs"),
                "dlrAssetPlusInd", dealer == null ? null : dealer.get("assetPlusInd"),
                "finConsultMobile", fin.get("finConsultMobile") != null ? fin.get("finConsultMobile")
                        : owner == null ? null : Json.str(owner, "mobilePhone"),
                "salesmanName", salesman == null ? null : salesman.get("personNameChs"),
                "salesmanId", salesman == null ? 0 : salesman.get("personId"),
                "subDlrId", sub == null ? 0 : sub.get("subDlrId"),
                "subDlrName", sub == null ? null : sub.get("subDlrNameChs"));
        double total = Json.dbl(f, "total", 0);
        Map<String, Object> loan = Json.obj(
                "bailing323Flag", product != null && LoanMath.isBalloon(product) && !LoanMath.isBalloonOnly(product),
                "bailingFlag", product != null && LoanMath.isBalloon(product),
                "customerRate", interest == null ? 0 : interest.get("customerRate"),
                "dlrSubsidyAmt", interest == null ? 0 : interest.get("dealerTotalSubsidyAmt"),
                "downPaymentAmt", f.get("down"),
                "downPaymentPct", f.get("downPct"),
                "dstSubsidyAmt", 0,
                "equalPrincipalInd", product == null ? "F" : LoanMath.isEqualPrincipal(product) ? "T" : "F",
                "finGroupId", group == null ? 0 : group.get("finGroupId"),
                "finGroupName", group == null ? null : group.get("finGroupName"),
                "finProductId", rq.get("finProductId"),
                "finProductMaxFinAmt", product == null ? 0 : product.get("maxFinAmt"),
                "finProductMinFinAmt", product == null ? 0 : product.get("minFinAmt"),
                "finProductName", product == null ? null : product.get("finProductName"),
                "finProdutMaxFinAmtPct", product == null ? 0 : product.get("maxFinAmtPct"),
                "finTerm", f.get("term"),
                "finalPaymentAmt", f.get("balloon"),
                "finalPaymentAmtPct", total > 0 ? Json.round2(Json.dbl(f, "balloon", 0) / total * 100) : 0,
                "interestAmt", interest == null ? 0 : interest.get("customeInterest"),
                "loanPaymentAmt", f.get("loanPart"),
                "loanPaymentAmtPct", total > 0 ? Json.round2(Json.dbl(f, "loanPart", 0) / total * 100) : 0,
                "monthlyInstallment", rq.get("monthlyInstallment") != null ? rq.get("monthlyInstallment")
                        : interest == null ? 0 : interest.get("monthlyInstallment"),
                "subsidyAmt", interest == null ? 0 : interest.get("subsidyAmt"),
                "finProducAssetPlusInd", product == null ? null : product.get("assetPlusInd"));
        return Http.Response.json(Json.obj("appFinInfoDataDTO", Json.obj(
                "assetInfo", asset,
                "basicInfo", basic,
                "loanInfo", loan,
                "appNumber", app.get("appNumber"),
                "preLastUpdatedTime", app.get("lastUpdatedTime"),
                "reqId", String.valueOf(Json.lng(app, "reqId", 0)),
                "appId", app.get("appId") == null ? 0 : app.get("appId"),
                "appStatusCode", app.get("appStatusCode"))));
    }

    private Http.Response finInfo(Http.Request req, final boolean submitting) {
        boolean submit = submitting;
        Map<String, Object> app = ownedApp(req, req.longParam("reqId"));
        if (!"03".equals(Json.str(app, "preStatusCode"))) {
            return finResult(app, "1", "申请单尚未通过预审");
        }
        if (!editable(app)) {
            return finResult(app, "1", "申请单已提交审批，不能修改");
        }
        Map<String, Object> rq = request(app);
        Map<String, Object> dealer = store.dealer(Json.lng(rq, "dlrId", -1));
        long subDlrId = req.longParam("subDlrId");
        long salesmanId = req.longParam("salesmanId");
        String mobile = req.param("finConsultMobile");
        double ins = req.doubleParam("insuranceAmt");
        double tax = req.doubleParam("purchaseTaxAmt");
        double bt = req.doubleParam("boutiqueAmt");
        double mt = req.doubleParam("maintainAmt");
        double ew = req.doubleParam("extendWarrantyAmt");
        if (submit) {
            if (!Json.maps(dealer == null ? null : dealer.get("subDealers")).isEmpty() && store.subDealer(dealer, subDlrId) == null) {
                return finResult(app, "1", "请选择网点");
            }
            if (store.person(dealer, salesmanId) == null) {
                return finResult(app, "1", "请选择销售顾问");
            }
            if (!IdCards.isMobile(mobile)) {
                return finResult(app, "1", "金融专员手机号码格式不正确");
            }
            if (ins < 0 || tax < 0 || bt < 0 || mt < 0 || ew < 0) {
                return finResult(app, "1", "金额不能为负数");
            }
            Map<String, Object> max = maxAmounts(app, Json.dbl(figures(rq), "downPct", 0));
            if (ins > Json.dbl(max, "maxInsuranceAmt", 0) + 0.01) {
                return finResult(app, "1", "保险金额不能超过" + plain(Json.dbl(max, "maxInsuranceAmt", 0)) + "元");
            }
            if (tax > Json.dbl(max, "maxPurchaseTax", 0) + 0.01) {
                return finResult(app, "1", "购置税不能超过" + plain(Json.dbl(max, "maxPurchaseTax", 0)) + "元");
            }
            if (bt + mt + ew > Json.dbl(max, "maxBtMtEwAmt", 0) + 0.01) {
                return finResult(app, "1", "精品、保养及延保合计不能超过" + plain(Json.dbl(max, "maxBtMtEwAmt", 0)) + "元");
            }
            double total = Json.dbl(rq, "assetPriceAmt", 0) + Json.dbl(rq, "additionalAmt", 0) + ins + tax + bt + mt + ew;
            if (total > Json.dbl(max, "maxTotalAmt", 0) + 0.01) {
                return finResult(app, "1", "资产总额不能超过" + plain(Json.dbl(max, "maxTotalAmt", 0)) + "元");
            }
        }
        Map<String, Object> fin = Json.obj("subDlrId", subDlrId, "finConsultMobile", mobile, "salesmanId", salesmanId,
                "insuranceAmt", ins, "purchaseTaxAmt", tax, "boutiqueAmt", bt, "maintainAmt", mt,
                "extendWarrantyAmt", ew);
        Map<String, Object> before = Json.map(app.get("finInfo"));
        if (!submit && before != null && Boolean.TRUE.equals(before.get("submitted"))) {
            // saving the values that were submitted keeps them submitted; changed ones need a new submit
            Map<String, Object> previous = Json.map(Json.copy(before));
            previous.remove("submitted");
            submit = Json.write(previous).equals(Json.write(fin));
        }
        fin.put("submitted", submit);
        app.put("finInfo", fin);
        ensureAppId(app);
        touch(app);
        return finResult(app, "0", submitting ? "提交成功" : "保存成功");
    }

    private static Http.Response finResult(Map<String, Object> app, String status, String message) {
        return Http.Response.json(Json.obj("Message", message, "appId", app.get("appId") == null ? 0 : app.get("appId"),
                "status", status));
    }

    // ------------------------------------------------------------------ applicants

    private Http.Response saveAppPerson(Http.Request req) {
        Map<String, Object> info = Json.map(req.jsonBody().get("appPersonInfoDTO"));
        if (info == null) {
            return personResult(1, "缺少申请人信息", null);
        }
        Map<String, Object> app;
        long appId = Json.lng(info, "appId", 0);
        if (appId > 0) {
            app = ownedAppByAppId(req, appId);
        } else {
            app = ownedApp(req, Json.lng(info, "reqId", -1));
            ensureAppId(app);
        }
        if (!editable(app)) {
            return personResult(1, "申请单已提交审批，不能修改", Json.str(app, "appNumber"));
        }
        boolean submit = "2".equals(Json.str(info, "operationType"));
        List<Map<String, Object>> persons = Json.maps(info.get("appPersonDtoList"));
        if (submit) {
            String problem = checkPersons(app, persons);
            if (problem != null) {
                return personResult(1, problem, null);
            }
        }
        List<Object> stored = new ArrayList<>();
        for (Map<String, Object> p : persons) {
            Map<String, Object> copy = Json.map(Json.copy(p));
            copy.put("appId", app.get("appId"));
            for (Map<String, Object> c : Json.maps(copy.get("contacts"))) {
                c.put("appId", app.get("appId"));
                if (c.get("appContactId") == null) {
                    c.put("appContactId", store.nextContactId++);
                }
            }
            stored.add(copy);
        }
        app.put("persons", stored);
        app.put("personsUpdated", new Date());
        touch(app);
        if (!submit) {
            return personResult(0, "保存成功", Json.str(app, "appNumber"));
        }
        if (app.get("appNumber") == null) {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            app.put("appNumber", String.format(Locale.US, "BR%s%04d", day, store.nextBrSeq++));
        }
        app.put("appStatusCode", "08");
        app.put("submittedTime", new Date());
        autoDecide(app);
        return personResult(0, "提交成功，申请编号 " + app.get("appNumber"), Json.str(app, "appNumber"));
    }

    private static Http.Response personResult(int code, String result, String appNumber) {
        return Http.Response.json(Json.obj("code", code, "result", result, "appNumber", appNumber));
    }

    private static boolean neverExpires(String flag) {
        return flag != null && ("T".equalsIgnoreCase(flag) || "Y".equalsIgnoreCase(flag) || "1".equals(flag)
                || "true".equalsIgnoreCase(flag));
    }

    private String checkPersons(Map<String, Object> app, List<Map<String, Object>> persons) {
        Map<String, Object> fin = Json.map(app.get("finInfo"));
        if (fin == null || !Boolean.TRUE.equals(fin.get("submitted"))) {
            return "请先提交金融资产信息";
        }
        int borrowers = 0;
        List<String> ids = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        for (Map<String, Object> p : persons) {
            String name = Json.str(p, "customerName");
            if (Json.empty(name)) {
                return "申请人姓名不能为空";
            }
            String role = Json.str(p, "roleCode");
            if (BORROWER.equals(role)) {
                borrowers++;
                String preId = Json.str(request(app), "idCardNumber");
                String id = Json.str(p, "idCardNumber");
                if (preId != null && id != null && !preId.trim().equalsIgnoreCase(id.trim())) {
                    return "借款人证件号码与预审信息不一致";
                }
            }
            String id = Json.str(p, "idCardNumber");
            String type = Json.str(p, "idCardTypeCode");
            if (Json.empty(id)) {
                return name + "的证件号码不能为空";
            }
            if (type == null || ID_CARD.equals(type)) {
                String reason = IdCards.checkIdNumber(id);
                if (reason != null) {
                    return name + "：" + reason;
                }
                if (IdCards.age(IdCards.birthDate(id.trim())) < store.rule("minAge", 18)) {
                    return name + "须年满18周岁";
                }
            }
            if (!neverExpires(Json.str(p, "ifNeverExpired"))) {
                Date expiry = IdCards.parseDate(Json.str(p, "idCardExpiryDateStr"));
                if (expiry == null || !IdCards.notPassed(expiry)) {
                    return name + "的身份证件已失效";
                }
            }
            String phone = Json.str(p, "mobileNumber");
            if (!IdCards.isMobile(phone)) {
                return name + "的手机号码格式不正确";
            }
            if (ids.contains(id.trim().toUpperCase(Locale.US))) {
                return "申请人中有相同的证件号码";
            }
            if (phones.contains(phone)) {
                return "申请人中有相同的手机号码";
            }
            ids.add(id.trim().toUpperCase(Locale.US));
            phones.add(phone);
        }
        if (borrowers != 1) {
            return "申请单须有且只有一名借款人";
        }
        return null;
    }

    private Http.Response appPersonDetail(Http.Request req) {
        Map<String, Object> app = ownedAppByAppId(req, req.longParam("appId"));
        List<Object> personList = new ArrayList<>();
        List<Object> contacts = new ArrayList<>();
        Date updated = (Date) app.get("personsUpdated");
        String updatedText = updated == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(updated);
        for (Map<String, Object> p : Json.maps(app.get("persons"))) {
            Map<String, Object> v = Json.obj();
            for (Map.Entry<String, Object> e : p.entrySet()) {
                if (!e.getKey().equals("contacts") && !e.getKey().equals("birthDateStr") && !e.getKey().equals("idCardExpiryDateStr")) {
                    v.put(e.getKey(), e.getValue());
                }
            }
            v.put("birthDate", IdCards.parseDate(Json.str(p, "birthDateStr")));
            v.put("idCardExpiryDate", IdCards.parseDate(Json.str(p, "idCardExpiryDateStr")));
            v.put("createdDate", updatedText);
            v.put("lastUpdatedDate", updatedText);
            v.put("homeStateName", nameOfProvince(Json.str(p, "homeStateCode")));
            v.put("homeCityName", store.cityName(Json.str(p, "homeCityCode")));
            v.put("officeStateName", nameOfProvince(Json.str(p, "officeStateCode")));
            v.put("officeCityName", store.cityName(Json.str(p, "officeCityCode")));
            v.put("maritalStatusName", store.enumName(3, Json.str(p, "maritalStatusCode")));
            v.put("educationName", store.enumName(5, Json.str(p, "educationCode")));
            v.put("houseOwnerName", store.enumName(12, Json.str(p, "houseOwnerCode")));
            v.put("occupationName", store.enumName(4, Json.str(p, "occupationCode")));
            v.put("raceName", store.enumName(1, Json.str(p, "raceCode")));
            v.put("hukouName", store.enumName(11, Json.str(p, "hukouCode")));
            v.put("employmentTypeName", store.enumName(2, Json.str(p, "employmentTypeCode")));
            v.put("designationName", store.enumName(20, Json.str(p, "designationCode")));
            v.put("driversLicenseName", store.enumName(22, Json.str(p, "driversLicense")));
            v.put("businessTypeName", store.enumName(13, Json.str(p, "businessTypeCode")));
            v.put("industryTypeName", store.industryName(Json.str(p, "industryTypeCode")));
            v.put("industrySubtypeName", store.subIndustryName(Json.str(p, "industrySubtypeCode")));
            v.put("idCardTypeName", store.enumName(16, Json.str(p, "idCardTypeCode")));
            v.put("homePropertyTypeName", store.enumName(14, Json.str(p, "homePropertyTypeCode")));
            v.put("borrowerRelationName", store.enumName(15, Json.str(p, "borrowerRelationCode")));
            personList.add(v);
            for (Map<String, Object> c : Json.maps(p.get("contacts"))) {
                contacts.add(Json.obj(
                        "appContactId", c.get("appContactId"),
                        "appId", app.get("appId"),
                        "borrowerRelationCode", c.get("borrowerRelationCode"),
                        "borrowerRelationName", store.enumName(15, Json.str(c, "borrowerRelationCode")),
                        "lastUpdatedDate", updatedText,
                        "mobileNumber", Json.str(c, "mobileNumber"),
                        "name", c.get("name")));
            }
        }
        return Http.Response.json(Json.obj("appPersonDetailDTO", Json.obj(
                "code", 0, "result", "查询成功", "contactsList", contacts, "personList", personList)));
    }

    private String nameOfProvince(String code) {
        Map<String, Object> p = store.province(code);
        return p == null ? null : Json.str(p, "stateName");
    }

    // ------------------------------------------------------------------ approval

    /** The approval rule: payment-to-income of the applicants, and valid ID cards. */
    void autoDecide(Map<String, Object> app) {
        double income = 0;
        double debts = 0;
        for (Map<String, Object> p : Json.maps(app.get("persons"))) {
            String role = Json.str(p, "roleCode");
            if (BORROWER.equals(role) || "00004".equals(role)) {
                income += Json.dbl(p, "mthAftTaxIncomeAmt", 0) + Json.dbl(p, "mthOtherIncomeAmt", 0);
                debts += Json.dbl(p, "mthTtlDebtAmt", 0) + Json.dbl(p, "mthHousingCostAmt", 0);
            }
        }
        Map<String, Object> f = figures(request(app));
        Map<String, Object> interest = interestOf(f);
        double monthly = Json.dbl(request(app), "monthlyInstallment",
                interest == null ? 0 : Json.dbl(interest, "monthlyInstallment", 0));
        if (income <= 0) {
            decide(app, "10", "R01", "未提供申请人收入信息");
            return;
        }
        double ratio = (monthly + debts) / income;
        if (ratio > store.rule("refuseDebtRatio", 0.7)) {
            decide(app, "10", "R03", String.format(Locale.US, "月还款及负债占收入%.0f%%，超过审批上限", ratio * 100));
        } else if (ratio > store.rule("conditionDebtRatio", 0.5)) {
            decide(app, "09", "C01", "需补充近6个月银行流水;<br />需增加一名担保人");
        } else {
            decide(app, "09", "C00", "审批通过，无附加条件");
        }
    }

    /** Records an approval result on the application and sends its message. */
    void decide(Map<String, Object> app, String statusCode, String reasonCode, String comment) {
        app.put("appStatusCode", statusCode);
        app.put("decidedTime", new Date());
        touch(app);
        boolean refused = "10".equals(statusCode) || "11".equals(statusCode) || "12".equals(statusCode)
                || "14".equals(statusCode) || "15".equals(statusCode);
        Date now = new Date();
        Map<String, Object> m = Json.obj(
                "messageId", store.nextMessageId++,
                "ownerUserId", app.get("ownerUserId"),
                "appStatusName", appStatusName(statusCode),
                "applicationNumber", app.get("appNumber"),
                "customerName", request(app).get("customerName"),
                "fromData", refused ? "from_reason" : "from_condition",
                "lastUpdteDate", now,
                "recvTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now),
                "reqId", app.get("reqId"),
                "isRead", 0,
                "appId", app.get("appId"));
        if (refused) {
            m.put("reasonComments", comment);
            m.put("reasonDecisionReasonCode", reasonCode);
            m.put("reasonDescription", comment);
            m.put("reasonStatusCode", statusCode);
        } else {
            m.put("conditionComment", comment);
            m.put("conditionIdentificationCode", reasonCode);
            m.put("conditionDescription", comment);
        }
        store.messages.add(m);
    }

    // ------------------------------------------------------------------ contract

    private static boolean approved(Map<String, Object> app) {
        String s = Json.str(app, "appStatusCode");
        return s != null && ("09".equals(s) || s.startsWith("5"));
    }

    /** VIN per GB 16735: 17 characters without I, O, Q, check digit in position 9. */
    static String checkVin(String vin) {
        if (vin == null || !vin.toUpperCase(Locale.US).matches("[A-HJ-NPR-Z0-9]{17}")) {
            return "车架号应为17位字母或数字（不含I、O、Q）";
        }
        String v = vin.toUpperCase(Locale.US);
        String letters = "ABCDEFGHJKLMNPRSTUVWXYZ";
        int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] weights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = v.charAt(i);
            int value = Character.isDigit(c) ? c - '0' : values[letters.indexOf(c)];
            sum += value * weights[i];
        }
        int check = sum % 11;
        char expected = check == 10 ? 'X' : (char) ('0' + check);
        return v.charAt(8) == expected ? null : "车架号校验位错误";
    }

    private Http.Response saveContractInfo(Http.Request req) {
        Map<String, Object> app = ownedAppByAppId(req, req.longParam("appId"));
        if (!approved(app)) {
            return common(1, "申请单未审批通过，不能保存签约信息");
        }
        String engine = req.query.get("engineNo");
        String vin = req.query.get("vinNumber");
        String plate = req.query.get("vehicleRegisterNumber");
        if (Json.empty(engine) || !engine.trim().matches("[A-Za-z0-9-]{4,20}")) {
            return common(1, "发动机号格式不正确");
        }
        String vinProblem = checkVin(vin == null ? null : vin.trim());
        if (vinProblem != null) {
            return common(1, vinProblem);
        }
        if (!Json.empty(plate) && !plate.trim().matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return common(1, "车牌号格式不正确");
        }
        app.put("contract", Json.obj("engineNo", engine.trim(), "vinNumber", vin.trim().toUpperCase(Locale.US),
                "vehicleRegisterNumber", plate == null ? null : plate.trim(), "savedTime", new Date()));
        touch(app);
        return common(0, "签约信息保存成功");
    }

    private Http.Response generateContract(Http.Request req) {
        Map<String, Object> app = ownedAppByAppId(req, req.longParam("appId"));
        if (!approved(app)) {
            throw new Json.BadRequest(409, "申请单未审批通过，无法生成合同");
        }
        Map<String, Object> contract = Json.map(app.get("contract"));
        String engine = firstNonEmpty(req.query.get("engineNo"), contract == null ? null : Json.str(contract, "engineNo"));
        String vin = firstNonEmpty(req.query.get("vinNumber"), contract == null ? null : Json.str(contract, "vinNumber"));
        String plate = firstNonEmpty(req.query.get("vehicleRegisterNumber"),
                contract == null ? null : Json.str(contract, "vehicleRegisterNumber"));
        Map<String, Object> view = preRequestView(app);
        Map<String, Object> customer = Json.map(view.get("customerInfo"));
        Map<String, Object> loan = Json.map(view.get("loanInfo"));
        Map<String, Object> vehicle = Json.map(view.get("vehicleInformation"));
        String borrower = Json.str(customer, "customerName");
        String borrowerId = Json.str(customer, "idCardNumber");
        for (Map<String, Object> p : Json.maps(app.get("persons"))) {
            if (BORROWER.equals(Json.str(p, "roleCode"))) {
                borrower = Json.str(p, "customerName");
                borrowerId = Json.str(p, "idCardNumber");
            }
        }
        Map<String, Object> f = figures(request(app));
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[]{"合同编号", Json.str(app, "appNumber")});
        lines.add(new String[]{"借款人", borrower});
        lines.add(new String[]{"证件号码", borrowerId});
        lines.add(new String[]{"经销商", Json.str(vehicle, "dlrName")});
        lines.add(new String[]{"车辆", Json.str(vehicle, "assetMakeName") + " " + Json.str(vehicle, "assetBrandName")
                + " " + Json.str(vehicle, "assetModelName")});
        lines.add(new String[]{"车辆价格", plain(Json.dbl(f, "price", 0)) + " 元"});
        lines.add(new String[]{"首付款", plain(Json.dbl(f, "down", 0)) + " 元"});
        lines.add(new String[]{"贷款金额", plain(Json.dbl(f, "finAmt", 0)) + " 元"});
        lines.add(new String[]{"尾款金额", plain(Json.dbl(f, "balloon", 0)) + " 元"});
        lines.add(new String[]{"贷款期限", Json.str(loan, "finTerm") + " 个月"});
        lines.add(new String[]{"客户利率", Json.str(loan, "customerRate") + " %"});
        lines.add(new String[]{"月还款额", plain(Json.dbl(loan, "monthlyInstallment", 0)) + " 元"});
        lines.add(new String[]{"金融产品", Json.str(loan, "finProductName")});
        lines.add(new String[]{"发动机号", engine});
        lines.add(new String[]{"车架号", vin});
        lines.add(new String[]{"车牌号", plate});
        lines.add(new String[]{"生成日期", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())});
        byte[] pdf = ContractPdf.build("汽车贷款合同", lines);
        return new Http.Response(200, "application/pdf", pdf)
                .header("Content-Disposition", "attachment; filename=\"" + app.get("appNumber") + ".pdf\"");
    }

    private static String firstNonEmpty(String a, String b) {
        return !Json.empty(a) ? a : b;
    }
}
