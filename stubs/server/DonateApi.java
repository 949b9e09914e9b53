// Stand-in backend: donation funding (points, per artist in rounds: a round closes at its goal and
// the next opens) and ad funding (hearts, per fund; a fund ends at its goal).
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DonateApi {

    static final double ROUND_GOAL = 1000;

    /** One donation round of an artist, with each member's sum. */
    static final class Round {
        int no = Db.nextNo(), artistNo, nth;
        double goal, cur;
        String regDttm = Db.now(), endDttm = "";
        final Map<Integer, Double> by = new LinkedHashMap<>();
    }

    /** One ad fund, with each member's hearts. */
    static final class Fund {
        int no = Db.nextNo(), artistNo, goal, cur;
        String subject, state = "S", startDttm = "", endDttm = "", videoUrl = "";
        final Map<Integer, Integer> by = new LinkedHashMap<>();
    }

    static final List<Round> rounds = new ArrayList<>();
    static final List<Fund> funds = new ArrayList<>();

    static {
        for (Db.Artist a : Db.artists) open(a.no, 1);
        String[] t = {"생일 축하 지하철 광고", "데뷔 기념 전광판 광고", "신곡 발매 버스 광고"};
        int[] artist = {1, 2, 5};
        for (int i = 0; i < t.length; i++) {
            Fund f = new Fund();
            f.artistNo = artist[i];
            f.subject = Db.artist(artist[i]).name + " " + t[i];
            f.goal = 100 * (i + 1);
            funds.add(f);
        }
        // one finished round (with donors) and one ended ad fund, so the finished lists have a row
        Round done = current(1);
        done.by.put(BoardApi.FANS[0].no, 600.0);
        done.by.put(BoardApi.FANS[1].no, 400.0);
        done.cur = done.goal;
        done.endDttm = Db.now();
        open(1, 2);
        Fund ended = new Fund();
        ended.artistNo = 2;
        ended.subject = Db.artist(2).name + " 콘서트 기념 옥외 광고";
        ended.goal = ended.cur = 50;
        ended.state = "E";
        ended.by.put(BoardApi.FANS[0].no, 30);
        ended.by.put(BoardApi.FANS[2].no, 20);
        ended.startDttm = done.endDttm;
        ended.endDttm = done.endDttm;
        ended.videoUrl = "https://youtu.be/stubFund0001";
        funds.add(0, ended);
    }

    static Round open(int artistNo, int nth) {
        Round r = new Round();
        r.artistNo = artistNo;
        r.nth = nth;
        r.goal = ROUND_GOAL * nth;
        rounds.add(r);
        return r;
    }

    static Round current(int artistNo) {
        for (Round r : rounds) if (r.artistNo == artistNo && r.endDttm.isEmpty()) return r;
        return open(artistNo, 1);
    }

    static Map<String, Object> row(Round r, Db.Member me) {
        Db.Artist a = Db.artist(r.artistNo);
        return Db.map("no", r.no, "artist_no", a.no, "name", a.name, "pic", a.pic, "img01", a.pic, "donate_nth", r.nth,
                "donate_goal_point", (long) r.goal, "donate_cur_point", (long) r.cur, "donate_my_point", me == null ? 0 : (long) (double) r.by.getOrDefault(me.no, 0.0),
                "donate_active_yn", r.endDttm.isEmpty() ? "Y" : "N", "donate_reg_dttm", r.regDttm, "donate_end_dttm", r.endDttm);
    }

    /** Sum and count of the closed rounds (of one artist, or all when artistNo < 1). */
    static Map<String, Object> doneData(int artistNo) {
        double sum = 0;
        int n = 0;
        for (Round r : rounds) {
            if (!r.endDttm.isEmpty() && (artistNo < 1 || r.artistNo == artistNo)) {
                sum += r.cur;
                n++;
            }
        }
        return Db.map("donate_price", (long) sum, "donate_count", n);
    }

    static Map<String, Object> fundRow(Fund f) {
        Db.Artist a = Db.artist(f.artistNo);
        return Db.map("no", f.no, "artist_no", a.no, "artist_name", a.name, "artist_pic", a.pic, "subject", f.subject,
                "img_url", StubServer.baseUrl + "files/fund" + f.no + ".jpg", "heart_goal", f.goal, "heart_cur", f.cur,
                "participant_cnt", f.by.size(), "state", f.state, "ad_start_dttm", f.startDttm, "ad_end_dttm", f.endDttm);
    }

    static Fund fund(int no) {
        for (Fund f : funds) if (f.no == no) return f;
        return null;
    }

    /** Rank rows of members' sums, biggest first; "no" is the 1-based rank (the cursor). */
    static List<Map<String, Object>> members(Map<Integer, ? extends Number> sums, String key, int after, int limit) {
        List<Map.Entry<Integer, ? extends Number>> e = new ArrayList<>(sums.entrySet());
        e.sort(Comparator.comparingDouble(x -> -x.getValue().doubleValue()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(0, after); i < e.size() && out.size() < limit; i++) {
            Db.Member m = Db.memberByNo(e.get(i).getKey());
            out.add(Db.map("no", i + 1, "member_no", m == null ? "" : m.memberNo, "mem_no", e.get(i).getKey(),
                    "member_nick", m == null ? "" : m.nick, key, e.get(i).getValue().intValue()));
        }
        return out;
    }

    /** Banner target of the first running ad fund (query string FrgBanner reads), or "". */
    static String fundTarget() {
        for (Fund f : funds) {
            if (f.state.equals("S")) {
                Db.Artist a = Db.artist(f.artistNo);
                return "artist_no=" + a.no + "&artist_name=" + a.name + "&subject=" + f.subject
                        + "&img_url=" + fundRow(f).get("img_url") + "&event_fund_no=" + f.no;
            }
        }
        return "";
    }

    /** Banner target of the donation round nearest to its goal, or "". */
    static String donateTarget() {
        Round best = null;
        for (Db.Artist a : Db.artists) {
            Round r = current(a.no);
            if (best == null || r.cur / r.goal > best.cur / best.goal) best = r;
        }
        if (best == null) return "";
        Db.Artist a = Db.artist(best.artistNo);
        return "artist_no=" + a.no + "&artist_name=" + a.name + "&donate_nth=" + best.nth + "&donate_goal_no=" + best.no + "&img01=" + a.pic;
    }

    static void register() {
        StubServer.on("donate.ing_list", r -> {
            Db.Member me = r.member();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Db.Artist a : Db.artists) {
                Map<String, Object> row = row(current(a.no), me);
                row.put("no", a.no);
                row.put("counts", doneData(a.no).get("donate_count"));
                rows.add(row);
            }
            Map<String, Object> d = Req.page(rows, r.str("last_no"), r.num("limit", 99999), "list_data");
            d.put("user_info", me == null ? null : me.json());
            d.put("done_data", doneData(0));
            return Req.ok(d);
        });
        StubServer.on("donate.done_list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = rounds.size() - 1; i >= 0; i--) if (!rounds.get(i).endDttm.isEmpty()) rows.add(row(rounds.get(i), r.member()));
            rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("donate_end_dttm")).reversed());
            Map<String, Object> d = Req.page(rows, r.str("last_no"), r.num("limit", 99999), "list_data");
            d.put("done_data", doneData(0));
            return Req.ok(d);
        });
        StubServer.on("donate.done_st_list", r -> {
            Db.Member me = r.member();
            Db.Artist a = me == null ? null : Db.artist(me.artistNo);
            if (a == null) return Req.ok(Db.map("list_data", List.of(), "done_data", Db.map("donate_price", 0, "donate_count", 0)));
            Map<String, Object> row = row(current(a.no), me);
            double mine = 0;
            String first = "", end = "";
            for (Round x : rounds) {
                if (x.artistNo != a.no) continue;
                mine += x.by.getOrDefault(me.no, 0.0);
                if (first.isEmpty()) first = x.regDttm;
                if (!x.endDttm.isEmpty()) end = x.endDttm;
            }
            Map<String, Object> done = doneData(a.no);
            row.put("no", a.no);
            row.put("counts", done.get("donate_count"));
            row.put("donate_my_point", (long) mine);
            row.put("donate_reg_dttm", first);
            row.put("donate_end_dttm", end);
            return Req.ok(Db.map("list_data", List.of(row), "done_data", done));
        });
        StubServer.on("donate.member_list", r -> {
            int artistNo = r.num("artist_no", -1), goalNo = r.num("donate_goal_no", -1);
            if (Db.artist(artistNo) == null) return Req.err(2, "가수 정보가 없습니다.");
            Map<Integer, Double> sums = new LinkedHashMap<>();
            for (Round x : rounds) {
                if (x.artistNo == artistNo && (goalNo < 1 || x.no == goalNo)) x.by.forEach((k, v) -> sums.merge(k, v, Double::sum));
            }
            return Req.ok(Db.map("list_data", members(sums, "sum_point", r.num("last_no", -1), r.num("limit", 99999))));
        });
        StubServer.on("donate.donate", r -> {
            Db.Member m = r.member();
            Db.Artist a = Db.artist(r.num("artist_no", -1));
            double p = r.dbl("point", 0);
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (a == null) return Req.err(2, "가수를 선택해 주세요.");
            if (p < 10) return Req.err(2, "10P 부터 기부할 수 있습니다.");
            if (!Db.move(m, "point", -p, a.name + " 기부펀딩", a.no)) {
                return Req.err(2, "보유하고 있는 " + (long) m.point + "P 까지 기부할 수 있습니다.");
            }
            for (double left = p; left > 0; ) {
                Round x = current(a.no);
                double take = Math.min(left, x.goal - x.cur);
                x.cur += take;
                x.by.merge(m.no, take, Double::sum);
                left -= take;
                if (x.cur >= x.goal) {
                    x.endDttm = Db.now();
                    open(a.no, x.nth + 1);
                }
            }
            Db.mission(m, "DONATION");
            return Req.ok(String.format("%s 님 기부펀딩에 %dP를 기부하였습니다.", a.name, (long) p), m.json());
        });
        StubServer.on("eventFund.get_list", r -> {
            String state = r.str("state");
            List<Map<String, Object>> rows = new ArrayList<>();
            boolean ended = false;
            for (int i = funds.size() - 1; i >= 0; i--) {
                Fund f = funds.get(i);
                ended |= f.state.equals("E");
                if (state.isEmpty() || state.equals(f.state)) rows.add(fundRow(f));
            }
            Map<String, Object> d = Req.page(rows, r.str("last_no"), r.num("limit", 99999), "list_data");
            d.put("is_view_header", ended ? "Y" : "N");
            return Req.ok(d);
        });
        StubServer.on("eventFund.get", r -> {
            Fund f = fund(r.num("event_fund_no", -1));
            if (f == null) return Req.err(2, "광고펀딩 정보가 없습니다.");
            Map<String, Object> d = fundRow(f);
            d.put("participant_list", members(f.by, "heart", 0, 99999));
            d.put("video_url", f.videoUrl);
            return Req.ok(d);
        });
        StubServer.on("eventFund.fund", r -> {
            Db.Member m = r.member();
            Fund f = fund(r.num("event_fund_no", -1));
            int h = r.num("heart", 0);
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (f == null) return Req.err(2, "광고펀딩을 다시 선택해 주세요.");
            if (!f.state.equals("S")) return Req.err(2, "종료된 광고펀딩입니다.");
            if (h < 1) return Req.err(2, "사용할 하트를 입력해 주세요.");
            if (!Db.move(m, "heart", -h, f.subject + " 광고펀딩", f.artistNo)) {
                return Req.err(2, "보유하고 있는 하트 " + m.heart + "개 까지 사용할 수 있습니다.");
            }
            f.cur += h;
            f.by.merge(m.no, h, Integer::sum);
            if (f.cur >= f.goal) f.state = "E";
            return Req.ok(String.format("%s\n광고펀딩에 하트 %d개를 사용하였습니다.", f.subject, h), m.json());
        });
    }
}
