/*
 * Stand-in for the app's backend server (stubs/server): PanKuApi (inventory checks on the
 * placeholder host api.lender.example) - photo uploads, checks that name their photos, and a
 * check's detail. Answers use the GResponse wrapper (status "success"). A check's photos get a
 * watermark of its time, coordinates and address when the check is made.
 */
package com.drabelix.app.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PanKuEndpoints {

    private final Store store;

    PanKuEndpoints(Store store) {
        this.store = store;
    }

    void register(List<Http.Route> r) {
        r.add(new Http.Route("POST", "/stockaudit/api/image", false, this::uploadImage));
        r.add(new Http.Route("POST", "/stockaudit/api/library", false, this::create));
        r.add(new Http.Route("GET", "/stockaudit/api/library/detail", false, this::detail));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Http.Response ok(Object data) {
        return Http.Response.json(Json.obj("status", "success", "data", data, "message", "", "code", 0));
    }

    private static Http.Response fail(int http, String message) {
        return Http.Response.json(http, Json.obj("status", "error", "message", message, "code", http));
    }

    private Http.Response uploadImage(Http.Request req) {
        Http.Part file = req.parts().get("file");
        if (file == null || file.data.length == 0) {
            return fail(400, "图片不能为空");
        }
        long id = ++store.nextPanKuImageId;
        String time = now();
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("id", id);
        image.put("createdAt", time);
        image.put("updatedAt", time);
        image.put("image", store.storeImage(file));
        image.put("date", req.partText("date"));
        image.put("geo", req.partText("geo"));
        store.pankuImages.put(id, image);
        return ok(imageView(image));
    }

    private static Map<String, Object> imageView(Map<String, Object> image) {
        return Json.obj("id", image.get("id"), "createdAt", image.get("createdAt"), "updatedAt", image.get("updatedAt"),
                "image", image.get("image"));
    }

    /** imageId is sent as the text of a list, e.g. "[641, 642, 643]". */
    private static List<Long> parseIds(String text) {
        List<Long> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        for (String piece : text.replace("[", "").replace("]", "").split(",")) {
            String t = piece.trim();
            if (t.isEmpty()) {
                continue;
            }
            try {
                ids.add(Long.parseLong(t));
            } catch (NumberFormatException e) {
                ids.add(-1L);
            }
        }
        return ids;
    }

    private Http.Response create(Http.Request req) {
        Map<String, Object> body = req.jsonBody();
        int type = Json.intg(body, "type", 0);
        if (type != 1 && type != 2) {
            return fail(400, "盘库类型无效");
        }
        List<Long> ids = parseIds(Json.str(body, "imageId"));
        int needed = (int) store.rule("pankuPhotos", 3);
        if (ids.size() < needed) {
            return fail(400, "请上传" + needed + "张照片");
        }
        for (Long id : ids) {
            Map<String, Object> image = store.pankuImages.get(id);
            if (image == null) {
                return fail(400, "照片不存在: " + id);
            }
            if (image.get("libraryId") != null) {
                return fail(400, "照片已被使用: " + id);
            }
        }
        if (type == 1) {
            String frame = Json.str(body, "frameNumber");
            if (frame == null || frame.trim().length() != 6) {
                return fail(400, "车架号须为6位");
            }
        }
        if (Json.empty(Json.str(body, "outlets"))) {
            return fail(400, type == 1 ? "网点不能为空" : "盘库地点不能为空");
        }
        if (Json.empty(Json.str(body, "shootName"))) {
            return fail(400, "拍摄人不能为空");
        }
        long id = ++store.nextPanKuId;
        String time = now();
        Map<String, Object> lib = new LinkedHashMap<>();
        lib.put("id", id);
        lib.put("createdAt", time);
        lib.put("updatedAt", time);
        lib.put("frameNumber", type == 1 ? Json.str(body, "frameNumber").trim() : null);
        lib.put("outlets", Json.str(body, "outlets"));
        lib.put("position", Json.str(body, "position"));
        lib.put("imageId", ids.toString());
        lib.put("positionWay", Json.str(body, "positionWay"));
        lib.put("shootName", Json.str(body, "shootName"));
        lib.put("latitudeLongitude", Json.str(body, "latitudeLongitude"));
        lib.put("date", Json.str(body, "date"));
        lib.put("address", Json.str(body, "address"));
        lib.put("radius", Json.str(body, "radius"));
        lib.put("type", type);
        store.pankuLibraries.put(id, lib);
        for (Long imageId : ids) {
            store.pankuImages.get(imageId).put("libraryId", id);
            watermark(store.pankuImages.get(imageId), lib);
        }
        return ok(detailView(lib));
    }

    /**
     * Stamps a check's photo with where and when it was taken (the dealer-site screen saves these
     * photos back as "panku_watermark_..."): the photo's own date and geo parts, else the check's,
     * and the check's address, in a band along the bottom. A photo that can't be decoded stays as
     * it is.
     */
    private void watermark(Map<String, Object> image, Map<String, Object> lib) {
        Store.StoredFile file = store.files.get((String) image.get("image"));
        if (file == null) {
            return;
        }
        String date = Json.empty((String) image.get("date")) ? Json.str(lib, "date") : (String) image.get("date");
        String geo = Json.empty((String) image.get("geo")) ? Json.str(lib, "latitudeLongitude") : (String) image.get("geo");
        List<String> lines = new ArrayList<>();
        for (String line : new String[] {date, geo, Json.str(lib, "address")}) {
            if (!Json.empty(line)) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return;
        }
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        try {
            java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file.data));
            if (photo == null) {
                return;
            }
            int w = photo.getWidth();
            int h = photo.getHeight();
            java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int size = Math.max(8, h / 24);
            java.awt.Font font = displayFont(lines, size);
            // a line the machine has no glyphs for (e.g. a Chinese address without CJK fonts) is left out
            lines.removeIf(line -> font.canDisplayUpTo(line) != -1);
            if (lines.isEmpty()) {
                return;
            }
            java.awt.Graphics2D g = out.createGraphics();
            g.drawImage(photo, 0, 0, null);
            g.setFont(font);
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            int lineHeight = size + size / 3;
            int top = h - lineHeight * lines.size() - size / 2;
            g.setColor(new java.awt.Color(0, 0, 0, 110));
            g.fillRect(0, top, w, h - top);
            g.setColor(java.awt.Color.WHITE);
            for (int i = 0; i < lines.size(); i++) {
                g.drawString(lines.get(i), size / 2, top + lineHeight * (i + 1) - size / 4);
            }
            g.dispose();
            boolean png = file.contentType.endsWith("png");
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            if (javax.imageio.ImageIO.write(out, png ? "png" : "jpg", bytes)) {
                store.files.put(file.path, new Store.StoredFile(file.path, png ? "image/png" : "image/jpeg", bytes.toByteArray()));
            }
        } catch (java.io.IOException | RuntimeException e) {
            // not an image the server can read: kept unstamped
        }
    }

    /** The sans-serif font, or the first installed one that can show every line. */
    private static java.awt.Font displayFont(List<String> lines, int size) {
        java.awt.Font sans = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, size);
        String all = String.join("", lines);
        if (sans.canDisplayUpTo(all) == -1) {
            return sans;
        }
        for (String family : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
            java.awt.Font font = new java.awt.Font(family, java.awt.Font.PLAIN, size);
            if (font.canDisplayUpTo(all) == -1) {
                return font;
            }
        }
        return sans;
    }

    private Map<String, Object> detailView(Map<String, Object> lib) {
        List<Object> images = new ArrayList<>();
        for (Long id : parseIds(Json.str(lib, "imageId"))) {
            Map<String, Object> image = store.pankuImages.get(id);
            if (image != null) {
                images.add(imageView(image));
            }
        }
        Map<String, Object> content = Json.obj();
        for (Map.Entry<String, Object> e : lib.entrySet()) {
            if (!"radius".equals(e.getKey())) {
                content.put(e.getKey(), e.getValue());
            }
        }
        return Json.obj("images", images, "dist_library", content);
    }

    private Http.Response detail(Http.Request req) {
        String text = req.query.get("libraryId");
        Map<String, Object> lib = null;
        try {
            lib = text == null ? null : store.pankuLibraries.get(Long.parseLong(text.trim()));
        } catch (NumberFormatException ignored) {
            // not found below
        }
        if (lib == null) {
            return fail(404, "盘库记录不存在");
        }
        return ok(detailView(lib));
    }
}
