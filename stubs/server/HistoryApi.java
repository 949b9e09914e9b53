// Stand-in backend: attendance, alarms, the ticket/point/heart histories and member rankings (read from
// Db.ledgers), and the slide-puzzle rankings (records seeded for the seeded fans: the app has no call that submits one).
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HistoryApi {

    static final int ATTEND_POINT = 1, ATTEND_BONUS = 5;
    static final String NO_MEMBER = "회원 정보가 없습니다.";
    /** puzzle records: no, level, artist_name, member_nick, member_lv, duration (s), reg_date, member_no */
    static final List<Map<String, Object>> puzzles = new ArrayList<>();

    static {
        for (int i = 0; i < 12; i++) {
            Db.Member m = BoardApi.FANS[i % BoardApi.FANS.length];
            Db.Artist a = Db.artist(m.artistNo);
            puzzles.add(Db.map("no", i + 1, "level", 3 + i % 2, "artist_name", a == null ? "" : a.name, "member_nick", m.nick,
                    "member_lv", m.lv, "duration", 25 + i * 13 % 90, "reg_date", day(-i - 1), "member_no", m.memberNo));
        }
    }

    static void register() {
        StubServer.on("attendance.attendance", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, NO_MEMBER);
            List<Map<String, Object>> days = attends(m);
            Map<String, Object> last = days.isEmpty() ? null : days.get(days.size() - 1);
            if (last != null && Db.today().equals(last.get("date"))) return Req.err(2, "오늘은 이미 출석하셨습니다.");
            int combo = last != null && day(-1).equals(last.get("date")) ? (int) last.get("combo") + 1 : 1;
            double point = ATTEND_POINT;
            Db.move(m, "point", ATTEND_POINT, "출석 체크", -1);
            String message = "출석 체크 (" + combo + "일 연속)";
            if (combo % 10 == 0) {
                Db.move(m, "point", ATTEND_BONUS, combo + "일 연속 출석 보너스", -1);
                point += ATTEND_BONUS;
                message = "출석 체크 (" + combo + "일 연속, 보너스 " + ATTEND_BONUS + "P)";
            }
            Db.mission(m, "ATTENDANCE");
            days.add(Db.map("no", Db.nextNo(), "date", Db.today(), "reg_dttm", Db.now(), "combo", combo, "point", point, "message", message));
            return Req.ok("출석 체크 완료! 포인트 " + (int) point + "P가 적립되었습니다.", Db.map("combo", combo, "point", point, "member", m.json()));
        });
        StubServer.on("attendance.listing", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, NO_MEMBER);
            List<Map<String, Object>> rows = new ArrayList<>(attends(m));
            java.util.Collections.reverse(rows);
            Map<String, Object> d = Req.page(rows, r.str("last_no"), r.num("limit", 30), "list_data");
            d.put("point", ATTEND_POINT);
            d.put("bonus", ATTEND_BONUS);
            return Req.ok(d);
        });
        StubServer.on("attendance.ranking", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Db.Member m : Db.members) {
                List<Map<String, Object>> days = attends(m);
                if (days.isEmpty()) continue;
                Map<String, Object> last = days.get(days.size() - 1);
                int streak = Db.today().equals(last.get("date")) || day(-1).equals(last.get("date")) ? (int) last.get("combo") : 0;
                rows.add(Db.map("member_no", m.memberNo, "nick", m.nick, "lv", m.lv, "combo", streak, "days", days.size(),
                        "message", streak + "일 연속 출석 (총 " + days.size() + "일)"));
            }
            rows.sort((x, y) -> (int) y.get("combo") != (int) x.get("combo") ? (int) y.get("combo") - (int) x.get("combo")
                    : (int) y.get("days") - (int) x.get("days"));
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1);
            return Req.ok(Req.page(rows, r.str("last_no"), r.num("limit", 100), "list_data"));
        });
        StubServer.on("alram.listing", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, NO_MEMBER);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : Db.alarms) if (a.get("member_no").equals(m.no)) mine.add(a);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : before(mine, r.num("last_no", -1), r.num("limit", 30))) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                Db.Member o = Db.member(String.valueOf(a.get("other_member_no")));
                row.put("member_no", m.memberNo);
                row.put("other_member_info", o == null ? Db.map() : Db.map("member_no", o.memberNo, "nick", o.nick, "lv", o.lv, "pic1", ""));
                out.add(row);
                a.put("read_yn", "Y");
            }
            return Req.ok(Db.map("list_data", out, "unread_cnt", Db.unread(m)));
        });
        StubServer.on("vote.get_all_history", r -> history(r, "vote", "amount"));
        StubServer.on("memberPointHistory.listing", r -> history(r, "point", "point_amount"));
        StubServer.on("memberHeartHistory.listing", r -> history(r, "heart", "heart_amount"));
        StubServer.on("vote.ranking_get_all", r -> ranking(r, "vote", "vote_sum"));
        StubServer.on("point.ranking_get_all", r -> ranking(r, "point", "point_sum"));
        StubServer.on("heart.ranking_get_all", r -> ranking(r, "heart", "heart_sum"));
        StubServer.on("slidePuzzle.ranking", r -> Req.ok(puzzleRanks(r.num("level", 3), null, 100)));
        StubServer.on("slidePuzzle.ranking1", r -> {
            List<Map<String, Object>> mine = puzzleRanks(r.num("level", 3), r.str("member_no"), Integer.MAX_VALUE);
            int limit = Math.max(1, r.num("limit", 99999)), from = Math.max(0, r.num("page", 1) - 1) * limit;
            return Req.ok(mine.subList(Math.min(from, mine.size()), Math.min(mine.size(), from + limit)));
        });
    }

    /** One member's ledger lines of a kind, GET (earned) or USE (spent), newest first, row-number cursor. */
    static Map<String, Object> history(Req r, String kind, String amountKey) {
        Db.Member m = r.member();
        if (m == null) return Req.err(2, NO_MEMBER);
        boolean get = !"USE".equals(r.str("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Ledger l : Db.ledgers) {
            if (l.memberNo != m.no || !l.kind.equals(kind) || (l.amount > 0) != get) continue;
            Db.Artist a = Db.artist(l.artistNo);
            Map<String, Object> vod = VodApi.ledgerVods.get(l.no);
            rows.add(Db.map("no", l.no, "subject", l.subject, "reg_dttm", l.regDttm, amountKey, num(kind, Math.abs(l.amount)),
                    "amount_before", num(kind, l.before), "amount_after", num(kind, l.after), "artist_name", a == null ? "" : a.name,
                    "vod_name", vod == null ? "" : vod.get("title"), "gubun_dtl", gubun(l)));
        }
        return Req.ok(Db.map("list", before(rows, r.num("last_no", -1), r.num("limit", 30))));
    }

    /** Members ranked by what they earned (GET) or spent (USE) of a kind in the term; last_no is echoed (api.md 3.3). */
    static Map<String, Object> ranking(Req r, String kind, String sumKey) {
        Db.Member me = r.member();
        boolean get = !"USE".equals(r.str("type"));
        long since = since(r.str("term"));
        Map<Integer, Double> sums = new HashMap<>();
        for (Db.Ledger l : Db.ledgers) {
            if (l.kind.equals(kind) && (l.amount > 0) == get && Db.parse(l.regDttm) >= since) sums.merge(l.memberNo, Math.abs(l.amount), Double::sum);
        }
        List<Map.Entry<Integer, Double>> order = new ArrayList<>(sums.entrySet());
        order.sort((x, y) -> y.getValue().equals(x.getValue()) ? x.getKey() - y.getKey() : Double.compare(y.getValue(), x.getValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        int rank = 0, myRank = 0, limit = r.num("limit", 100);
        for (int i = 0; i < order.size(); i++) {
            if (i == 0 || !order.get(i).getValue().equals(order.get(i - 1).getValue())) rank = i + 1;
            Db.Member m = Db.memberByNo(order.get(i).getKey());
            if (m == null) continue;
            if (m == me) myRank = rank;
            if (list.size() < limit) {
                list.add(Db.map("member_no", m.memberNo, "nick", m.nick, "lv", m.lv, "rank", rank,
                        sumKey, num(kind, order.get(i).getValue()), "reg_dttm", Db.now()));
            }
        }
        double mySum = me == null ? 0 : sums.getOrDefault(me.no, 0.0);
        return Req.ok(Db.map("list", list, "my_ranking", Db.map("rank", myRank, sumKey, num(kind, mySum)), "last_no", r.num("last_no", 0)));
    }

    /** Puzzle records of a level, fastest first, each with its place; only one member's when memberNo is given. */
    static List<Map<String, Object>> puzzleRanks(int level, String memberNo, int limit) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : puzzles) if ((int) p.get("level") == level) all.add(p);
        all.sort((x, y) -> (int) x.get("duration") - (int) y.get("duration"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < all.size() && out.size() < limit; i++) {
            if (memberNo != null && !memberNo.equals(all.get(i).get("member_no"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(all.get(i));
            row.put("ranking", i + 1);
            out.add(row);
        }
        return out;
    }

    /** Cursor (a): rows by "no" newest first, those below lastNo (all when lastNo <= 0), at most limit. */
    static List<Map<String, Object>> before(List<Map<String, Object>> rows, int lastNo, int limit) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((x, y) -> (int) y.get("no") - (int) x.get("no"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : sorted) {
            if (out.size() >= (limit <= 0 ? 30 : limit)) break;
            if (lastNo <= 0 || (int) row.get("no") < lastNo) out.add(row);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> attends(Db.Member m) {
        return (List<Map<String, Object>>) m.extra.computeIfAbsent("attend", k -> new ArrayList<Map<String, Object>>());
    }

    /** True once the member has checked in today (for the ATTENDANCE mission). */
    static boolean attendedToday(Db.Member m) {
        List<Map<String, Object>> days = attends(m);
        return !days.isEmpty() && Db.today().equals(days.get(days.size() - 1).get("date"));
    }

    /** Ledger lines carry no category: the app's point codes are told from the subject the writer gave. */
    static String gubun(Db.Ledger l) {
        if (l.amount < 0) return "USE";
        if (l.subject.contains("광고")) return "GET_AD";
        if (l.subject.contains("미션")) return "GET_MISSION";
        if (l.subject.contains("홍보")) return "GET_BBS_PROMO";
        return "GET";
    }

    static Object num(String kind, double v) {
        return kind.equals("point") ? (Object) v : (Object) (int) v;
    }

    /** Start of the term in ms: "today", "week" (from Monday), "month", else everything. */
    static long since(String term) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (term) {
            case "today": return c.getTimeInMillis();
            case "week": c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7)); return c.getTimeInMillis();
            case "month": c.set(Calendar.DATE, 1); return c.getTimeInMillis();
            default: return 0;
        }
    }

    /** "yyyy-MM-dd" of today plus the given days. */
    static String day(int plus) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }
}
