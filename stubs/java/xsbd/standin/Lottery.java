// Stand-in server: the lottery forms, computed from data/results.json (results by date and province, number search).
package xsbd.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xsbd.standin.StandIn.Response;

final class Lottery {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] WEEKDAYS = {"Thứ hai", "Thứ ba", "Thứ tư", "Thứ năm", "Thứ sáu", "Thứ bảy", "Chủ nhật"};

    private final Pages pages;

    Lottery(Pages pages) {
        this.pages = pages;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> data() throws IOException {
        return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(pages.dir.resolve("results.json")), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    /** ngay (yyyy-MM-dd, dd/MM/yyyy or dd-MM-yyyy; none = the latest draw) and tinh (code or name; none = mb). */
    Response results(Map<String, String> p, String back) throws IOException {
        Map<String, Object> d = data();
        String tinhIn = given(p.get("tinh"));
        Map<String, Object> prov = province(d, tinhIn == null ? "mb" : tinhIn);
        if (prov == null) {
            return message("Không có tỉnh \"" + tinhIn + "\". Các tỉnh: " + names(d) + ".");
        }
        String ngayIn = given(p.get("ngay"));
        LocalDate day = ngayIn == null ? null : date(ngayIn);
        if (ngayIn != null && day == null) {
            return message("Ngày không hợp lệ: \"" + ngayIn + "\" (dạng dd/mm/yyyy).");
        }
        Map<String, Object> draw = null;
        StringBuilder days = new StringBuilder();
        for (Map<String, Object> x : list(d, "draws")) {
            if (x.get("tinh").equals(prov.get("code"))) {
                LocalDate dx = LocalDate.parse((String) x.get("date"));
                days.append(days.length() == 0 ? "" : ", ").append(dx.format(DMY));
                if (day == null ? draw == null || dx.isAfter(LocalDate.parse((String) draw.get("date"))) : dx.equals(day)) {
                    draw = x;
                }
            }
        }
        if (draw == null) {
            return message("Chưa có kết quả xổ số " + prov.get("name") + (day == null ? "" : " ngày " + day.format(DMY))
                    + ". Các ngày có kết quả: " + days + ".");
        }
        LocalDate dd = LocalDate.parse((String) draw.get("date"));
        StringBuilder xml = new StringBuilder("<container style=\"layout:boxlayout(false,fill)\">\n");
        xml.append("<text>Xổ số ").append(esc((String) prov.get("name"))).append("</text>\n<text>")
                .append(WEEKDAYS[dd.getDayOfWeek().getValue() - 1]).append(", ngày ").append(dd.format(DMY)).append("</text>\n");
        for (Map<String, Object> prize : list(draw, "prizes")) {
            boolean special = "Đặc biệt".equals(prize.get("name"));
            xml.append("<text").append(special ? " style=\"color:#d00000\"" : "").append(">")
                    .append(esc((String) prize.get("name"))).append("</text>\n<textarea")
                    .append(special ? " style=\"color:#d00000\"" : "").append(">")
                    .append(String.join(" - ", strings(prize.get("numbers")))).append("</textarea>\n");
        }
        xml.append("</container>");
        String json = "{\"title\":" + Json.quote("XS " + prov.get("name") + " " + dd.format(DMY)) + ",\"menu\":" + menu(back) + "}";
        return new Response(200, "application/json").header("Dataprovider", "detail")
                .text(json + Pages.SEPARATOR + xml);
    }

    /** so (2-5 digits), kieu (duoi: last digits, dau: first digits), tinh (tatca = all), db (true: special prize only). */
    Response search(Map<String, String> p, String back) throws IOException {
        Map<String, Object> d = data();
        String raw = p.get("so") == null ? "" : p.get("so").trim();
        String kieuIn = given(p.get("kieu")), tinhIn = given(p.get("tinh"));
        boolean head = kieuIn != null && norm(kieuIn).startsWith("dau");
        boolean special = "true".equals(given(p.get("db")));
        Map<String, Object> prov = tinhIn == null || norm(tinhIn).startsWith("tat") ? null : province(d, tinhIn);
        String asked = "số \"" + raw + "\", dò " + (head ? "đầu" : "đuôi") + ", "
                + (prov == null ? "tất cả các tỉnh" : (String) prov.get("name")) + ", " + (special ? "chỉ giải đặc biệt" : "mọi giải");
        if (!raw.matches("[0-9]{2,5}")) {
            return message("Đã nhận: " + asked + ". Số cần tìm phải có từ 2 đến 5 chữ số.");
        }
        StringBuilder items = new StringBuilder();
        int found = 0;
        for (Map<String, Object> x : list(d, "draws")) {
            if (prov != null && !x.get("tinh").equals(prov.get("code"))) {
                continue;
            }
            LocalDate dx = LocalDate.parse((String) x.get("date"));
            Map<String, Object> px = province(d, (String) x.get("tinh"));
            for (Map<String, Object> prize : list(x, "prizes")) {
                if (special && !"Đặc biệt".equals(prize.get("name"))) {
                    continue;
                }
                for (String n : strings(prize.get("numbers"))) {
                    if (head ? n.startsWith(raw) : n.endsWith(raw)) {
                        items.append(found++ == 0 ? "" : ",\n").append("{\"id\":\"").append(found)
                                .append("\",\"name\":").append(Json.quote(dx.format(DMY) + " " + px.get("name") + ": " + n))
                                .append(",\"inform\":").append(Json.quote((String) prize.get("name")))
                                .append(",\"url_img\":").append(Json.quote((String) px.get("icon")))
                                .append(",\"link\":").append(Json.quote("goto(/xsbd/ketqua.td?temp_id=detail&tinh=" + x.get("tinh") + "&ngay=" + x.get("date") + ")"))
                                .append("}");
                    }
                }
            }
        }
        if (found == 0) {
            return new Response(204, "text/text"); // nothing found: the app says it has no data
        }
        String json = "{\"title\":" + Json.quote("Dò số " + raw + ": " + found + " kết quả") + ",\"itemlayout\":"
                + Json.quote(pages.layout("item")) + ",\"menu\":" + menu(back) + ",\"data\":[\n" + items + "]}";
        return new Response(200, "application/json").header("Dataprovider", "list").text(json);
    }

    private static Response message(String text) {
        return new Response(204, "text/text").text(text);
    }

    static String menu(String back) {
        return "{\"firstmenu\":{\"name\":\"Trang chủ\",\"visible\":\"true\",\"link\":\"home(" + Pages.HOME + ")\"},"
                + "\"secondmenu\":{\"name\":\"Quay lại\",\"visible\":\"true\",\"link\":" + Json.quote("back(" + back + ")") + "}}";
    }

    /** A form value, or null when the field was empty or had no value ("null"). */
    private static String given(String v) {
        return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
    }

    private static LocalDate date(String s) {
        for (String f : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "d/M/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(f));
            } catch (DateTimeParseException e) {
                // next form
            }
        }
        try {
            return new java.sql.Date(Long.parseLong(s)).toLocalDate();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> province(Map<String, Object> d, String key) {
        String k = norm(key);
        for (Map<String, Object> p : list(d, "provinces")) {
            if (norm((String) p.get("code")).equals(k) || norm((String) p.get("name")).equals(k)) {
                return p;
            }
        }
        return null;
    }

    private static String names(Map<String, Object> d) {
        List<String> n = new ArrayList<>();
        for (Map<String, Object> p : list(d, "provinces")) {
            n.add((String) p.get("name"));
        }
        return String.join(", ", n);
    }

    /** Lower case without Vietnamese accents, for matching names. */
    private static String norm(String s) {
        return Normalizer.normalize(s.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object o) {
        return (List<String>) o;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
