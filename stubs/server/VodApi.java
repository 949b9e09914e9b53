// Stand-in backend: the artists' videos (Db.vods), plays (feeding the chart's play counts), points for
// watching, and the members' video bookmarks.
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VodApi {

    /** points per watched video, the daily most, and how long a play must have run first */
    static final int VOD_POINT = 1, VOD_POINT_DAY_MAX = 10, MIN_WATCH_MS = 10000;
    /** point ledger no -> the video it paid for (the point history shows its title as vod_name) */
    static final Map<Integer, Map<String, Object>> ledgerVods = new HashMap<>();
    /** every play start: {member no, artist no, ms} (member_get_cert_info counts them by period) */
    static final List<long[]> plays = new ArrayList<>();
    /** member no -> {vod no, start ms} of the play that member has open */
    static final Map<Integer, long[]> open = new HashMap<>();
    /** vod no -> member no -> plays */
    static final Map<Integer, Map<Integer, Integer>> myPlays = new HashMap<>();

    static {
        for (int i = 0; i < Db.vods.size(); i++) {
            Map<String, Object> v = Db.vods.get(i);
            v.putIfAbsent("editor_score", (int) v.get("no") * 37 % 100);
            v.putIfAbsent("reg_dttm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() - (Db.vods.size() - i) * 2 * 86400000L)));
        }
    }

    static void register() {
        StubServer.on("artistvod.listing", r -> {
            Db.Member m = r.member();
            int artistNo = r.num("artist_no", -1);
            String kw = r.str("keyword").trim().toLowerCase();
            long ds = dateMs(r.str("date_s")), de = dateMs(r.str("date_e"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : Db.vods) {
                if (artistNo > 0 && (int) v.get("artist_no") != artistNo) continue;
                long t = Db.parse(String.valueOf(v.get("reg_dttm")));
                if (ds > 0 && de > 0 ? t < ds || t >= de + 86400000L : !matches(v, kw)) continue;
                rows.add(row(v, m));
            }
            Comparator<Map<String, Object>> recent = Comparator.comparing((Map<String, Object> x) -> String.valueOf(x.get("reg_dttm")))
                    .thenComparing(x -> (int) x.get("no")).reversed();
            switch (r.str("sort")) {
                case "title": rows.sort(Comparator.comparing(x -> String.valueOf(x.get("title")))); break;
                case "play": rows.sort(Comparator.comparing((Map<String, Object> x) -> -(int) x.get("play_cnt")).thenComparing(recent)); break;
                case "editor_score": rows.sort(Comparator.comparing((Map<String, Object> x) -> -(int) x.get("editor_score")).thenComparing(recent)); break;
                default: rows.sort(recent);
            }
            return Req.ok(Req.page(rows, r.str("last_no"), r.num("limit", 30), "list_data"));
        });
        StubServer.on("artistvod.play_start", r -> {
            Db.Member m = r.member();
            Map<String, Object> v = vod(r.num("vod_no", -1));
            if (m == null || v == null) return Req.err(2, m == null ? HistoryApi.NO_MEMBER : "영상 정보가 없습니다.");
            int vodNo = (int) v.get("no"), artistNo = (int) v.get("artist_no");
            long now = System.currentTimeMillis();
            v.put("play_cnt", (int) v.get("play_cnt") + 1);
            myPlays.computeIfAbsent(vodNo, k -> new HashMap<>()).merge(m.no, 1, Integer::sum);
            Db.count(artistNo, "play", m.no, 1);
            plays.add(new long[]{m.no, artistNo, now});
            open.put(m.no, new long[]{vodNo, now});
            return Req.ok(Db.map("play_cnt", v.get("play_cnt"), "my_play_cnt", myPlays.get(vodNo).get(m.no)));
        });
        StubServer.on("artistvod.play_end", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, HistoryApi.NO_MEMBER);
            long[] o = open.get(m.no);
            if (o == null || o[0] != r.num("vod_no", -1)) return Req.err(2, "재생 중인 영상이 아닙니다.");
            open.remove(m.no);
            return Req.ok(Db.map("vod_no", o[0], "seconds", (System.currentTimeMillis() - o[1]) / 1000));
        });
        StubServer.on("point.vod_point", r -> {
            Db.Member m = r.member();
            Map<String, Object> v = vod(r.num("vod_no", -1));
            if (m == null || v == null) return Req.err(2, m == null ? HistoryApi.NO_MEMBER : "영상 정보가 없습니다.");
            long[] o = open.get(m.no);
            if (o == null || o[0] != (int) v.get("no") || System.currentTimeMillis() - o[1] < MIN_WATCH_MS) {
                return Req.err(2, "영상을 시청하신 후에 포인트가 적립됩니다.");
            }
            double today = 0;
            for (Db.Ledger l : Db.ledgers) {
                if (l.memberNo != m.no || !ledgerVods.containsKey(l.no) || !l.regDttm.startsWith(Db.today())) continue;
                if (ledgerVods.get(l.no) == v) return Req.err(1, "오늘 이미 포인트가 적립된 영상입니다.");
                today += l.amount;
            }
            if (today >= VOD_POINT_DAY_MAX) return Req.err(1, "오늘 받을 수 있는 영상 시청 포인트(" + VOD_POINT_DAY_MAX + "P)를 모두 받았습니다.");
            Db.move(m, "point", VOD_POINT, String.valueOf(v.get("title")), (int) v.get("artist_no"));
            ledgerVods.put(Db.ledgers.get(Db.ledgers.size() - 1).no, v);
            return Req.ok("영상 시청 포인트 " + VOD_POINT + "P가 적립되었습니다.", m.json());
        });
        StubServer.on("memberBookmark.set", r -> {
            Db.Member m = r.member();
            Map<String, Object> v = vod(r.num("vod_no", -1));
            if (m == null || v == null) return Req.err(2, m == null ? HistoryApi.NO_MEMBER : "영상 정보가 없습니다.");
            if (bookmarks(m).containsKey((int) v.get("no"))) return Req.err(2, "이미 보관함에 담긴 영상입니다.");
            bookmarks(m).put((int) v.get("no"), Db.now());
            return Req.ok(Db.map("is_bookmark", 1));
        });
        StubServer.on("memberBookmark.del", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, HistoryApi.NO_MEMBER);
            if (bookmarks(m).remove(r.num("vod_no", -1)) == null) return Req.err(2, "보관함에 없는 영상입니다.");
            return Req.ok(Db.map("is_bookmark", 0));
        });
        StubServer.on("memberBookmark.get_all", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, HistoryApi.NO_MEMBER);
            int artistNo = r.num("artist_no", -1), limit = r.num("limit", 99999);
            List<Map<String, Object>> vods = new ArrayList<>();
            Map<Integer, Integer> perArtist = new LinkedHashMap<>();
            List<Integer> nos = new ArrayList<>(bookmarks(m).keySet());
            java.util.Collections.reverse(nos);
            for (int no : nos) {
                Map<String, Object> v = vod(no);
                if (v == null || artistNo > 0 && (int) v.get("artist_no") != artistNo) continue;
                vods.add(row(v, m));
                perArtist.merge((int) v.get("artist_no"), 1, Integer::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            if ("A".equals(r.str("gb"))) {
                for (Map.Entry<Integer, Integer> e : perArtist.entrySet()) {
                    Db.Artist a = Db.artist(e.getKey());
                    if (a != null) list.add(Db.map("artist_no", a.no, "name", a.name, "artist_pic", a.pic, "cnt", e.getValue()));
                }
                list.sort(Comparator.comparing(x -> -(int) x.get("cnt")));
            } else {
                list = vods;
            }
            return Req.ok(Db.map("list", list.subList(0, Math.min(list.size(), Math.max(0, limit)))));
        });
    }

    /** A video as the lists send it: its fields plus artist_name, my_play_cnt, is_bookmark. */
    static Map<String, Object> row(Map<String, Object> v, Db.Member m) {
        Map<String, Object> row = new LinkedHashMap<>(v);
        Db.Artist a = Db.artist((int) v.get("artist_no"));
        int no = (int) v.get("no");
        row.put("artist_name", a == null ? "" : a.name);
        row.put("my_play_cnt", m == null ? 0 : myPlays.getOrDefault(no, new HashMap<>()).getOrDefault(m.no, 0));
        row.put("is_bookmark", m != null && bookmarks(m).containsKey(no) ? 1 : 0);
        row.put("vod_no_col_name", "no");
        return row;
    }

    static Map<String, Object> vod(int no) {
        for (Map<String, Object> v : Db.vods) if ((int) v.get("no") == no) return v;
        return null;
    }

    /** every word of the search text appears in the title or the artist's name */
    static boolean matches(Map<String, Object> v, String kw) {
        Db.Artist a = Db.artist((int) v.get("artist_no"));
        String hay = (v.get("title") + " " + (a == null ? "" : a.name)).toLowerCase();
        for (String w : kw.split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    /** a date typed as yyyy-MM-dd, yyyy.MM.dd or yyyyMMdd, else 0 */
    static long dateMs(String s) {
        String d = s.replaceAll("[^0-9]", "");
        try {
            return d.length() == 8 ? new SimpleDateFormat("yyyyMMdd").parse(d).getTime() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** the member's bookmarked videos: vod no -> when, oldest first */
    @SuppressWarnings("unchecked")
    static Map<Integer, String> bookmarks(Db.Member m) {
        return (Map<Integer, String>) m.extra.computeIfAbsent("bookmarks", k -> new LinkedHashMap<Integer, String>());
    }
}
