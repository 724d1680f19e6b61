/*
 * Stand-in for the app's backend server (stubs/server): AuthApi and SystemApi - Basic-auth
 * login issuing x-auth-token, logout, the token's user, SMS codes and password reset, the app
 * version record and the approval messages of the user's applications.
 */
package com.drabelix.app.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SystemEndpoints {

    private static final String API = "/kst/preacceptServer/rest/api/";

    private final Store store;
    private final StandInServer server;

    SystemEndpoints(Store store, StandInServer server) {
        this.store = store;
        this.server = server;
    }

    void register(List<Http.Route> routes) {
        routes.add(new Http.Route("GET", "/auth/login", false, this::login));
        routes.add(new Http.Route("GET", "/auth/logout", true, this::logout));
        routes.add(new Http.Route("GET", API + "SysUserInfo/findByLoginName", true, this::userInfo));
        routes.add(new Http.Route("GET", API + "notify/sendMobileSms/{mobilePhone}/{smsType}", false, this::sendSms));
        routes.add(new Http.Route("GET", API + "AuthCodeInfo/checkSmsCode/{mobilePhone}/{authCode}/{smsType}", false, this::checkSms));
        routes.add(new Http.Route("POST", API + "SysUserInfo/resetPassword", false, this::resetPassword));
        routes.add(new Http.Route("GET", API + "AppRovalResult/findAllNotDeleteList", true, this::approvalMessages));
        routes.add(new Http.Route("GET", "/stockaudit/app/version", false, this::version));
        routes.add(new Http.Route("GET", "/stockaudit/app/download", false, this::downloadPage));
    }

    // GET auth/login with "Authorization: Basic base64(name:password)"; name may be the phone.
    private Http.Response login(Http.Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return Http.Response.json(401, Json.obj("status", "1", "message", "请输入账号和密码"));
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return Http.Response.json(401, Json.obj("status", "1", "message", "登录凭据格式错误"));
        }
        int colon = decoded.indexOf(':');
        String name = colon < 0 ? decoded : decoded.substring(0, colon);
        String password = colon < 0 ? "" : decoded.substring(colon + 1);
        Map<String, Object> user = store.userByLogin(name);
        if (user == null || !password.equals(Json.str(user, "password"))) {
            user = null;
            for (Map<String, Object> u : store.usersByPhone(name)) {
                if (password.equals(Json.str(u, "password"))) {
                    user = u;
                    break;
                }
            }
        }
        if (user == null) {
            return Http.Response.json(401, Json.obj("status", "1", "message", "账号或密码错误"));
        }
        if (Json.intg(user, "status", 1) != 1) {
            return Http.Response.json(403, Json.obj("status", "1", "message", "账号已停用"));
        }
        String token = store.newToken(Json.lng(user, "userId", 0));
        return Http.Response.json(Json.obj("status", "0", "message", "登录成功"))
                .header("x-auth-token", token);
    }

    private Http.Response logout(Http.Request req) {
        Store.Session s = store.sessions.get(req.header("x-auth-token"));
        if (s != null) {
            s.ended = true;
        }
        return Http.Response.json(Json.obj("status", "0", "message", "已退出登录"));
    }

    private Http.Response userInfo(Http.Request req) {
        return Http.Response.json(Json.obj("sysUserInfoDTO", Store.userView(req.user)));
    }

    private Http.Response sendSms(Http.Request req) {
        String phone = req.param("mobilePhone");
        if (!IdCards.isMobile(phone)) {
            return common(1, "手机号码格式不正确");
        }
        if (store.usersByPhone(phone).isEmpty()) {
            return common(1, "该手机号码未绑定任何账号");
        }
        Store.SmsCode last = store.smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - last.created < (long) (store.rule("smsResendSeconds", 60) * 1000)) {
            return common(1, "验证码发送过于频繁，请稍后再试");
        }
        store.newSmsCode(phone);
        return common(0, "验证码已发送");
    }

    private Http.Response checkSms(Http.Request req) {
        String phone = req.param("mobilePhone");
        String code = req.param("authCode");
        if (!store.smsCodeMatches(phone, code)) {
            return Http.Response.json(Json.obj("smsVerifyResult", Json.obj(
                    "code", 1, "result", "验证码错误或已过期")));
        }
        List<Object> accounts = new ArrayList<>();
        for (Map<String, Object> u : store.usersByPhone(phone)) {
            accounts.add(Store.userView(u));
        }
        return Http.Response.json(Json.obj("smsVerifyResult", Json.obj(
                "code", 0,
                "result", "验证成功！",
                "userInfoList", accounts,
                "verifycode", Integer.parseInt(code))));
    }

    private Http.Response resetPassword(Http.Request req) {
        Map<String, Object> dto = Json.map(req.jsonBody().get("resetPasswordDTO"));
        if (dto == null) {
            return common(1, "缺少重置密码信息");
        }
        String login = Json.str(dto, "loginName");
        String phone = Json.str(dto, "mobileNumber");
        String code = Json.str(dto, "verifycode");
        String password = Json.str(dto, "newPassword");
        if (!store.smsCodeMatches(phone, code)) {
            return common(1, "验证码错误或已过期");
        }
        Map<String, Object> user = store.userByLogin(login);
        if (user == null || !Store.eq(phone, Json.str(user, "mobilePhone"))) {
            return common(1, "账号与手机号码不匹配");
        }
        if (password == null || !password.matches("(?i)^(?=.*[a-z])(?=.*\\d)(?=.*[!%&@#$^*?_~])[a-z\\d!%&@#$^*?_~]{8,}$")) {
            return common(1, "新密码须为8位以上字母、数字和符号的组合");
        }
        user.put("password", password);
        store.smsCodes.get(phone).used = true;
        // a new password ends the sessions of that account
        for (Store.Session s : store.sessions.values()) {
            if (s.userId == Json.lng(user, "userId", -1)) {
                s.ended = true;
            }
        }
        return common(0, "密码重置成功");
    }

    private Http.Response approvalMessages(Http.Request req) {
        long userId = Json.lng(req.user, "userId", -1);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : store.messages) {
            if (Json.lng(m, "ownerUserId", -2) == userId && !Boolean.TRUE.equals(m.get("deleted"))) {
                mine.add(m);
            }
        }
        Collections.sort(mine, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(Json.lng(b, "messageId", 0), Json.lng(a, "messageId", 0));
            }
        });
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            Map<String, Object> view = Json.obj();
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (!e.getKey().equals("ownerUserId") && !e.getKey().equals("messageId") && !e.getKey().equals("deleted")) {
                    view.put(e.getKey(), e.getValue());
                }
            }
            out.add(view);
        }
        return Http.Response.json(Json.obj("appRovalResultDTO", out));
    }

    private Http.Response version(Http.Request req) {
        String download = Json.str(store.version, "download");
        if (download != null && download.startsWith("/")) {
            download = server.baseUrl() + download.substring(1);
        }
        return Http.Response.json(Json.obj(
                "status", "success",
                "message", "",
                "code", 0,
                "data", Json.obj(
                        "app", req.query.get("app"),
                        "version", Json.intg(store.version, "version", 28),
                        "download", download,
                        "forceUpdate", Boolean.TRUE.equals(store.version.get("forceUpdate")))));
    }

    private Http.Response downloadPage(Http.Request req) {
        int v = Json.intg(store.version, "version", 28);
        return Http.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>下载新版本</title></head>"
                + "<body><h3>最新版本 " + v + "</h3><p>请下载并安装最新版本。</p></body></html>");
    }

    private static Http.Response common(int code, String result) {
        return Http.Response.json(Json.obj("commonResult", Json.obj("code", code, "result", result)));
    }
}
