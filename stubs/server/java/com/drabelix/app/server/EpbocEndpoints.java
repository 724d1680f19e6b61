/*
 * Stand-in for the app's backend server (stubs/server): EpbocApi - one credit-report
 * authorization record per customer and consultant, moved through its stages: ID card upload
 * (checked per GB 11643 and the validity date), real-name check by phone or bank card, face
 * recognition, SMS signing and the hand signature. Also the agreement page the app shows.
 */
package com.drabelix.app.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class EpbocEndpoints {

    private final Store store;

    EpbocEndpoints(Store store) {
        this.store = store;
    }

    void register(List<Http.Route> r) {
        r.add(new Http.Route("POST", "/epboc/idcard_info_upload", true, this::uploadIdCard));
        r.add(new Http.Route("GET", "/epboc/real_name_auth/{epboc_id}/{mobile_number}", true, this::phoneAuth));
        r.add(new Http.Route("GET", "/epboc/real_name_auth/{epboc_id}/{bank_card_number}/{bank_mobile_number}", true, this::bankCardAuth));
        r.add(new Http.Route("POST", "/epboc/face_recognition", true, this::faceRecognition));
        r.add(new Http.Route("GET", "/epboc/sms/send/{epboc_id}", true, this::sendSms));
        r.add(new Http.Route("GET", "/epboc/sms/verify/{epboc_id}/{v_code}", true, this::verifySms));
        r.add(new Http.Route("POST", "/epboc/signature", true, this::signature));
        r.add(new Http.Route("GET", "/epboc/match_up", true, this::matchUp));
        r.add(new Http.Route("GET", "/epboc/my_epboc_list", true, this::list));
        r.add(new Http.Route("GET", "/epboc/epboc_detail", true, this::detail));
        r.add(new Http.Route("GET", "/epboc/static/agreement.html", false, this::agreement));
    }

    private static Http.Response apiResult(String status, String message) {
        return Http.Response.json(Json.obj("status", status, "message", message));
    }

    private Map<String, Object> owned(Http.Request req, long id) {
        Map<String, Object> e = store.epbocs.get(id);
        if (e == null || Json.lng(e, "ownerUserId", -1) != Json.lng(req.user, "userId", -2)) {
            return null;
        }
        return e;
    }

    private static void touch(Map<String, Object> e) {
        e.put("last_updated_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /** The record as the app reads it (EpbocEntity), with the days left of a finished one. */
    static Map<String, Object> view(Map<String, Object> e) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"epboc_id", "full_name", "idcard_number", "id_card_expired_date", "status",
                "mobile_number", "bank_card_number", "stage_id", "sms_sign_done", "last_updated_date", "expired_date",
                "idcard_front_url", "idcard_back_url", "id_card_never_expired", "face_recg_retry_count"}) {
            v.put(k, e.get(k));
        }
        Date expiry = IdCards.parseDate(Json.str(e, "expired_date"));
        if (expiry != null) {
            long days = (startOfDay(expiry) - startOfDay(new Date())) / 86_400_000L;
            v.put("expired_remain_days", days);
        }
        return v;
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private Http.Response uploadIdCard(Http.Request req) {
        Map<String, Http.Part> parts = req.parts();
        String name = req.partText("full_name");
        String id = req.partText("idcard_number");
        String never = req.partText("never_expired");
        String expired = req.partText("expired_date");
        String epbocIdText = req.partText("epboc_id");
        Http.Part front = parts.get("front_img");
        Http.Part back = parts.get("back_img");
        if (front == null || front.data.length == 0) {
            return uploadResult(1, "请上传身份证正面照片", 0);
        }
        if (back == null || back.data.length == 0) {
            return uploadResult(1, "请上传身份证反面照片", 0);
        }
        if (Json.empty(name)) {
            return uploadResult(1, "姓名不能为空", 0);
        }
        String reason = IdCards.checkIdNumber(id);
        if (reason != null) {
            return uploadResult(1, reason, 0);
        }
        id = id.trim().toUpperCase(Locale.US);
        if (IdCards.age(IdCards.birthDate(id)) < store.rule("minAge", 18)) {
            return uploadResult(1, "客户须年满18周岁", 0);
        }
        boolean neverExpired = "1".equals(never);
        String expiryText = null;
        if (!neverExpired) {
            Date expiry = IdCards.parseDate(expired);
            if (expiry == null) {
                return uploadResult(1, "身份证有效期格式不正确", 0);
            }
            if (!IdCards.notPassed(expiry)) {
                return uploadResult(1, "身份证已过期", 0);
            }
            Date birth = IdCards.birthDate(id);
            if (!expiry.after(birth)) {
                return uploadResult(1, "身份证有效期早于出生日期", 0);
            }
            expiryText = IdCards.day(expiry);
        }
        Map<String, Object> e;
        if (!Json.empty(epbocIdText) && !"null".equals(epbocIdText)) {
            long epbocId = (long) Double.parseDouble(epbocIdText);
            e = owned(req, epbocId);
            if (e == null) {
                return uploadResult(1, "征信记录不存在", 0);
            }
            if (Json.intg(e, "status", 0) == 1) {
                return uploadResult(1, "征信授权已完成，不能修改身份证信息", epbocId);
            }
            if (!id.equals(Json.str(e, "idcard_number"))) {
                // a different person starts over
                e.put("stage_id", 1);
                e.put("mobile_number", null);
                e.put("bank_card_number", null);
                e.put("sms_sign_done", 0);
                e.put("face_done", false);
                e.put("face_recg_retry_count", 0);
            }
        } else {
            // one record per customer: the consultant's unfinished one for this ID number goes on
            e = null;
            for (Map<String, Object> other : store.epbocs.values()) {
                if (Json.lng(other, "ownerUserId", -2) == Json.lng(req.user, "userId", -1)
                        && Json.intg(other, "status", 0) == 0 && id.equals(Json.str(other, "idcard_number"))) {
                    e = other;
                }
            }
        }
        if (e == null) {
            e = new LinkedHashMap<>();
            long epbocId = ++store.nextEpbocId;
            e.put("epboc_id", epbocId);
            e.put("ownerUserId", Json.lng(req.user, "userId", 0));
            e.put("status", 0);
            e.put("stage_id", 1);
            e.put("sms_sign_done", 0);
            e.put("face_recg_retry_count", 0);
            e.put("face_done", false);
            store.epbocs.put(epbocId, e);
        }
        e.put("full_name", name.trim());
        e.put("idcard_number", id);
        e.put("id_card_never_expired", neverExpired ? 1 : 0);
        e.put("id_card_expired_date", expiryText);
        e.put("idcard_front_url", store.storeImage(front));
        e.put("idcard_back_url", store.storeImage(back));
        touch(e);
        return uploadResult(0, "上传成功", Json.lng(e, "epboc_id", 0));
    }

    private static Http.Response uploadResult(int status, String message, long epbocId) {
        return Http.Response.json(Json.obj("status", status, "message", message, "epboc_id", epbocId));
    }

    /** A phone already used by another customer's authorization does not belong to this one. */
    private String phoneProblem(Map<String, Object> e, String phone) {
        if (!IdCards.isMobile(phone)) {
            return "手机号码格式不正确";
        }
        for (Map<String, Object> other : store.epbocs.values()) {
            if (other != e && phone.equals(Json.str(other, "mobile_number"))
                    && !Store.eq(Json.str(other, "idcard_number"), Json.str(e, "idcard_number"))) {
                return "手机号码与身份证信息不一致，实名认证失败";
            }
        }
        return null;
    }

    private Http.Response phoneAuth(Http.Request req) {
        Map<String, Object> e = owned(req, req.longParam("epboc_id"));
        if (e == null) {
            return apiResult("1", "征信记录不存在");
        }
        if (Json.intg(e, "status", 0) == 1) {
            return apiResult("1", "征信授权已完成");
        }
        String phone = req.param("mobile_number");
        String problem = phoneProblem(e, phone);
        if (problem != null) {
            return apiResult("1", problem);
        }
        e.put("mobile_number", phone);
        e.put("bank_card_number", null);
        e.put("stage_id", 2);
        touch(e);
        return apiResult("0", "实名认证成功");
    }

    private Http.Response bankCardAuth(Http.Request req) {
        Map<String, Object> e = owned(req, req.longParam("epboc_id"));
        if (e == null) {
            return apiResult("1", "征信记录不存在");
        }
        if (Json.intg(e, "status", 0) == 1) {
            return apiResult("1", "征信授权已完成");
        }
        String card = req.param("bank_card_number");
        String phone = req.param("bank_mobile_number");
        if (!IdCards.isBankCard(card)) {
            // keep the card so the user can correct it on the bank card screen
            e.put("bank_card_number", card);
            touch(e);
            return apiResult("1", "银行卡号无效");
        }
        String problem = phoneProblem(e, phone);
        if (problem != null) {
            e.put("bank_card_number", card);
            touch(e);
            return apiResult("1", problem.replace("手机号码", "银行预留手机号码"));
        }
        e.put("bank_card_number", card);
        e.put("mobile_number", phone);
        e.put("stage_id", 2);
        touch(e);
        return apiResult("0", "实名认证成功");
    }

    private Http.Response faceRecognition(Http.Request req) {
        Map<String, Http.Part> parts = req.parts();
        String idText = req.partText("epboc_id");
        Map<String, Object> e = Json.empty(idText) ? null : owned(req, (long) Double.parseDouble(idText));
        if (e == null) {
            return faceResult(1, "征信记录不存在", 0);
        }
        int retries = Json.intg(e, "face_recg_retry_count", 0);
        int limit = (int) store.rule("faceRetryLimit", 5);
        if (retries >= limit) {
            return faceResult(2, "人脸识别失败次数过多", retries);
        }
        if (Json.intg(e, "stage_id", 0) < 2) {
            return faceResult(1, "请先完成实名认证", retries);
        }
        boolean complete = true;
        for (String key : new String[]{"image_best", "image_action1", "image_action2", "image_action3", "image_env"}) {
            Http.Part p = parts.get(key);
            if (p == null || p.data.length == 0) {
                complete = false;
            }
        }
        String delta = req.partText("delta");
        if (!complete || Json.empty(delta)) {
            e.put("face_recg_retry_count", retries + 1);
            touch(e);
            return faceResult(1, "活体检测数据不完整，请重试", retries + 1);
        }
        e.put("face_done", true);
        e.put("face_image_url", store.storeImage(parts.get("image_best")));
        touch(e);
        return faceResult(0, null, retries);
    }

    private static Http.Response faceResult(int status, String message, int retries) {
        return Http.Response.json(Json.obj("status", status, "message", message, "retry_count", retries));
    }

    private Http.Response sendSms(Http.Request req) {
        long id = req.longParam("epboc_id");
        Map<String, Object> e = owned(req, id);
        if (e == null) {
            return apiResult("1", "征信记录不存在");
        }
        String phone = Json.str(e, "mobile_number");
        if (!IdCards.isMobile(phone)) {
            return apiResult("1", "请先完成实名认证");
        }
        Store.SmsCode last = store.smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - last.created < (long) (store.rule("smsResendSeconds", 60) * 1000)) {
            return apiResult("1", "验证码发送过于频繁，请稍后再试");
        }
        store.newSmsCode(phone);
        return apiResult("0", "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private Http.Response verifySms(Http.Request req) {
        Map<String, Object> e = owned(req, req.longParam("epboc_id"));
        if (e == null) {
            return apiResult("1", "征信记录不存在");
        }
        String phone = Json.str(e, "mobile_number");
        if (!store.smsCodeMatches(phone, req.param("v_code"))) {
            return apiResult("1", "验证码错误或已过期");
        }
        store.smsCodes.get(phone).used = true;
        e.put("sms_sign_done", 1);
        touch(e);
        return apiResult("0", "短信签约成功");
    }

    private Http.Response signature(Http.Request req) {
        String idText = req.partText("epboc_id");
        Map<String, Object> e = Json.empty(idText) ? null : owned(req, (long) Double.parseDouble(idText));
        if (e == null) {
            return apiResult("1", "征信记录不存在");
        }
        Http.Part image = req.parts().get("signature_img");
        if (image == null || image.data.length == 0) {
            return apiResult("1", "请签名");
        }
        if (!Boolean.TRUE.equals(e.get("face_done"))) {
            return apiResult("1", "请先完成人脸识别");
        }
        if (Json.intg(e, "sms_sign_done", 0) != 1) {
            return apiResult("1", "请先完成短信签约");
        }
        e.put("signature_url", store.storeImage(image));
        e.put("status", 1);
        e.put("stage_id", 3);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, (int) store.rule("epbocValidDays", 90));
        e.put("expired_date", IdCards.day(c.getTime()));
        e.put("completed_date", IdCards.day(new Date()));
        touch(e);
        return apiResult("0", "征信授权已完成");
    }

    /** The latest finished authorization for an ID number (any consultant's). */
    private Http.Response matchUp(Http.Request req) {
        String id = req.query.get("idcard_number");
        Map<String, Object> found = null;
        if (!Json.empty(id)) {
            for (Map<String, Object> e : store.epbocs.values()) {
                if (Json.intg(e, "status", 0) == 1 && id.trim().equalsIgnoreCase(Json.str(e, "idcard_number"))) {
                    if (found == null || Json.str(e, "completed_date").compareTo(Json.str(found, "completed_date")) >= 0) {
                        found = e;
                    }
                }
            }
        }
        if (found == null) {
            return Http.Response.json(Json.obj("status", "1", "message", "未找到已完成的征信授权"));
        }
        return Http.Response.json(Json.obj("status", "0", "message", "查询成功", "epboc", view(found)));
    }

    private Http.Response list(Http.Request req) {
        String keyword = req.query.get("keyword");
        long userId = Json.lng(req.user, "userId", -1);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> e : store.epbocs.values()) {
            if (Json.lng(e, "ownerUserId", -2) != userId) {
                continue;
            }
            if (!Json.empty(keyword)) {
                String k = keyword.trim().toUpperCase(Locale.US);
                boolean hit = false;
                for (String field : new String[]{"full_name", "idcard_number", "mobile_number"}) {
                    String v = Json.str(e, field);
                    if (v != null && v.toUpperCase(Locale.US).contains(k)) {
                        hit = true;
                    }
                }
                if (!hit) {
                    continue;
                }
            }
            mine.add(e);
        }
        Collections.sort(mine, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = String.valueOf(b.get("last_updated_date")).compareTo(String.valueOf(a.get("last_updated_date")));
                return c != 0 ? c : Long.compare(Json.lng(b, "epboc_id", 0), Json.lng(a, "epboc_id", 0));
            }
        });
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : mine) {
            out.add(view(e));
        }
        return Http.Response.json(Json.obj("status", "0", "message", "查询成功", "list", out));
    }

    private Http.Response detail(Http.Request req) {
        String idText = req.query.get("epboc_id");
        Map<String, Object> e = null;
        try {
            e = Json.empty(idText) ? null : owned(req, (long) Double.parseDouble(idText));
        } catch (NumberFormatException ignored) {
            // not found below
        }
        if (e == null) {
            return Http.Response.json(Json.obj("status", "1", "message", "征信记录不存在"));
        }
        return Http.Response.json(Json.obj("status", "0", "message", "查询成功", "epboc", view(e)));
    }

    private Http.Response agreement(Http.Request req) {
        return Http.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>个人信用报告查询授权书</title></head>"
                + "<body><h3>个人信用报告查询授权书</h3>"
                + "<p>本人同意并授权贷款机构在办理汽车贷款业务期间，向金融信用信息基础数据库查询、打印、保存本人的信用报告，"
                + "并将本人的信贷信息报送至该数据库。</p>"
                + "<p>本授权书自本人通过短信验证码确认之日起生效，有效期为九十天。</p></body></html>");
    }
}
