/*
 * Stand-in for the app's backend server (stubs/server): its state. The starting data comes from
 * server-data.json (users, dealers, cars, products, enums, regions, version, seed records); the
 * rest (tokens, SMS codes, files, applications, credit authorizations, inventory checks) is made
 * by the calls.
 */
package com.drabelix.app.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

    final SecureRandom random = new SecureRandom();

    // reference data
    final List<Map<String, Object>> users;
    final List<Map<String, Object>> dealers;
    final List<Map<String, Object>> makes;
    final List<Map<String, Object>> brands;
    final List<Map<String, Object>> models;
    final List<Map<String, Object>> finGroups;
    final List<Map<String, Object>> enums;
    final List<Map<String, Object>> provinces;
    final List<Map<String, Object>> industries;
    final Map<String, Object> version;
    final Map<String, Object> rules;

    // state made by calls
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<Long, Map<String, Object>> applications = new LinkedHashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final Map<Long, Map<String, Object>> epbocs = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> pankuImages = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> pankuLibraries = new LinkedHashMap<>();

    long nextReqId = 3500;
    long nextAppId = 9000;
    long nextBrSeq = 1;
    long nextEpbocId = 700;
    long nextPanKuImageId = 640;
    long nextPanKuId = 220;
    long nextMessageId = 1;
    long nextRespId = 34960;
    long nextContactId = 1;

    /** Prints each SMS to stdout (the command-line run has no SMS gateway). */
    boolean printSms;

    Store(Map<String, Object> data) {
        users = Json.maps(data.get("users"));
        dealers = Json.maps(data.get("dealers"));
        makes = Json.maps(data.get("assetMakes"));
        brands = Json.maps(data.get("assetBrands"));
        models = Json.maps(data.get("assetModels"));
        finGroups = Json.maps(data.get("finGroups"));
        enums = Json.maps(data.get("enumDetails"));
        provinces = Json.maps(data.get("provinces"));
        industries = Json.maps(data.get("industryTypes"));
        Map<String, Object> v = Json.map(data.get("appVersion"));
        version = v != null ? v : Json.obj("version", 28, "forceUpdate", false, "download", "/stockaudit/app/download");
        Map<String, Object> r = Json.map(data.get("rules"));
        rules = r != null ? r : new LinkedHashMap<String, Object>();
    }

    /** Reads server-data.json: a given file, else the class path, else the source folder. */
    static Map<String, Object> loadData(String path) throws IOException {
        InputStream in = null;
        if (path != null) {
            in = new FileInputStream(path);
        } else {
            in = Store.class.getResourceAsStream("/server-data.json");
            if (in == null) {
                File f = new File("stubs/server/resources/server-data.json");
                if (f.exists()) {
                    in = new FileInputStream(f);
                }
            }
        }
        if (in == null) {
            throw new IOException("server-data.json not found");
        }
        try {
            Map<String, Object> map = Json.map(Json.parse(new String(Http.readAll(in), StandardCharsets.UTF_8)));
            if (map == null) {
                throw new IOException("server-data.json is not a JSON object");
            }
            return map;
        } finally {
            in.close();
        }
    }

    double rule(String key, double def) {
        return Json.dbl(rules, key, def);
    }

    // ---- users and tokens

    static final class Session {
        final long userId;
        final long created = System.currentTimeMillis();
        boolean ended;

        Session(long userId) {
            this.userId = userId;
        }
    }

    static final class SmsCode {
        final String code;
        final long created = System.currentTimeMillis();
        boolean used;

        SmsCode(String code) {
            this.code = code;
        }

        boolean valid(long ttlMillis) {
            return !used && System.currentTimeMillis() - created <= ttlMillis;
        }
    }

    Map<String, Object> userById(long id) {
        for (Map<String, Object> u : users) {
            if (Json.lng(u, "userId", -1) == id) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> userByLogin(String loginName) {
        for (Map<String, Object> u : users) {
            if (loginName != null && loginName.equals(Json.str(u, "loginName"))) {
                return u;
            }
        }
        return null;
    }

    List<Map<String, Object>> usersByPhone(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : users) {
            if (phone != null && phone.equals(Json.str(u, "mobilePhone"))) {
                out.add(u);
            }
        }
        return out;
    }

    String newToken(long userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(userId));
        return token;
    }

    Map<String, Object> userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Session s = sessions.get(token);
        if (s == null || s.ended) {
            return null;
        }
        long ttl = (long) (rule("tokenHours", 24) * 3600_000L);
        if (System.currentTimeMillis() - s.created > ttl) {
            s.ended = true;
            return null;
        }
        return userById(s.userId);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new SmsCode(code));
        if (printSms) {
            System.out.println("SMS to " + phone + ": " + code);
        }
        return code;
    }

    /** Checks a code against the last one sent to the phone (valid for rules.smsMinutes). */
    boolean smsCodeMatches(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        long ttl = (long) (rule("smsMinutes", 10) * 60_000L);
        return c != null && c.valid(ttl) && c.code.equals(code);
    }

    /** The user's view as the app reads it (model.entity.user.User). */
    static Map<String, Object> userView(Map<String, Object> u) {
        return Json.obj(
                "userId", u.get("userId"),
                "loginName", u.get("loginName"),
                "userName", u.get("userName"),
                "userType", u.get("userType"),
                "roleCode", u.get("roleCode"),
                "roleName", u.get("roleName"),
                "finConsultId", u.get("finConsultId"),
                "finConsultNameChs", u.get("finConsultNameChs"),
                "salesPersonId", u.get("salesPersonId"),
                "assetMakeCode", u.get("assetMakeCode"),
                "idCardNumber", Json.str(u, "idCardNumber"),
                "mobilePhone", Json.str(u, "mobilePhone"),
                "preference", u.get("preference"),
                "status", u.get("status"),
                "firstLogin", u.get("firstLogin"));
    }

    // ---- files

    static final class StoredFile {
        final String path;
        final String contentType;
        final byte[] data;

        StoredFile(String path, String contentType, byte[] data) {
            this.path = path;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Keeps an uploaded image and gives back the path it is served under. */
    String storeImage(Http.Part part) {
        if (part == null || part.data == null || part.data.length == 0) {
            return null;
        }
        String type = imageType(part.data, part.contentType);
        String ext = type.endsWith("png") ? ".png" : type.endsWith("gif") ? ".gif" : type.endsWith("webp") ? ".webp" : ".jpg";
        String path = "/static/upload/" + UUID.randomUUID() + ext;
        files.put(path, new StoredFile(path, type, part.data));
        return path;
    }

    String storeFile(String name, String contentType, byte[] data) {
        String path = "/static/upload/" + UUID.randomUUID() + "_" + name;
        files.put(path, new StoredFile(path, contentType, data));
        return path;
    }

    static String imageType(byte[] d, String declared) {
        if (d.length >= 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length >= 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (d.length >= 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') {
            return "image/webp";
        }
        return "image/jpeg";
    }

    // ---- reference data lookups

    List<Map<String, Object>> dealersOf(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : Json.list(user.get("dealerIds"))) {
            Map<String, Object> d = dealer(((Number) id).longValue());
            if (d != null) {
                out.add(d);
            }
        }
        return out;
    }

    Map<String, Object> dealer(long dlrId) {
        for (Map<String, Object> d : dealers) {
            if (Json.lng(d, "dlrId", -1) == dlrId) {
                return d;
            }
        }
        return null;
    }

    Map<String, Object> make(String code) {
        return find(makes, "assetMakeCode", code);
    }

    Map<String, Object> brand(String makeCode, String brandCode) {
        for (Map<String, Object> b : brands) {
            if (eq(Json.str(b, "assetBrandCode"), brandCode) && eq(Json.str(b, "assetMakeCode"), makeCode)) {
                return b;
            }
        }
        return null;
    }

    Map<String, Object> model(String makeCode, String brandCode, String modelCode) {
        for (Map<String, Object> m : models) {
            if (eq(Json.str(m, "assetModelCode"), modelCode) && eq(Json.str(m, "assetBrandCode"), brandCode)
                    && eq(Json.str(m, "assetMakeCode"), makeCode)) {
                return m;
            }
        }
        return null;
    }

    Map<String, Object> product(long finProductId) {
        for (Map<String, Object> g : finGroups) {
            for (Map<String, Object> p : Json.maps(g.get("products"))) {
                if (Json.lng(p, "finProductId", -1) == finProductId) {
                    return p;
                }
            }
        }
        return null;
    }

    Map<String, Object> groupOf(long finProductId) {
        for (Map<String, Object> g : finGroups) {
            for (Map<String, Object> p : Json.maps(g.get("products"))) {
                if (Json.lng(p, "finProductId", -1) == finProductId) {
                    return g;
                }
            }
        }
        return null;
    }

    Map<String, Object> person(Map<String, Object> dealer, long personId) {
        if (dealer == null) {
            return null;
        }
        for (Map<String, Object> p : Json.maps(dealer.get("persons"))) {
            if (Json.lng(p, "personId", -1) == personId) {
                return p;
            }
        }
        return null;
    }

    Map<String, Object> subDealer(Map<String, Object> dealer, long subDlrId) {
        if (dealer == null) {
            return null;
        }
        for (Map<String, Object> p : Json.maps(dealer.get("subDealers"))) {
            if (Json.lng(p, "subDlrId", -1) == subDlrId) {
                return p;
            }
        }
        return null;
    }

    /** Name of an enum code of one type, e.g. (3, "00001") -> 已婚. */
    String enumName(int typeId, String code) {
        if (code == null) {
            return null;
        }
        for (Map<String, Object> e : enums) {
            if (Json.intg(e, "enumTypeId", -1) == typeId && code.equals(Json.str(e, "enumCode"))) {
                return Json.str(e, "enumName");
            }
        }
        return null;
    }

    Map<String, Object> province(String stateCode) {
        return find(provinces, "stateCode", stateCode);
    }

    Map<String, Object> city(String stateCode, String cityCode) {
        Map<String, Object> p = province(stateCode);
        return p == null ? null : find(Json.maps(p.get("cities")), "cityCode", cityCode);
    }

    String cityName(String cityCode) {
        for (Map<String, Object> p : provinces) {
            Map<String, Object> c = find(Json.maps(p.get("cities")), "cityCode", cityCode);
            if (c != null) {
                return Json.str(c, "cityName");
            }
        }
        return null;
    }

    String industryName(String code) {
        Map<String, Object> i = find(industries, "industryTypeCode", code);
        return i == null ? null : Json.str(i, "industryTypeName");
    }

    String subIndustryName(String code) {
        for (Map<String, Object> i : industries) {
            Map<String, Object> s = find(Json.maps(i.get("subTypes")), "subIndustryTypeCode", code);
            if (s != null) {
                return Json.str(s, "subIndustryTypeName");
            }
        }
        return null;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> m : list) {
            if (value.equals(Json.str(m, key))) {
                return m;
            }
        }
        return null;
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }
}
