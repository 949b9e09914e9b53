// Stand-in backend: the vote screen (artist vote listing, free tickets, voting), its banners,
// and the notices / FAQ. Votes are the "vote" ledger lines spent on an artist (dated) plus Db.count.
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class VoteApi {

    /** Free tickets given when a member has none, and the wait before the next free charge. */
    static final int FREE_TICKETS = 10;
    static final long FREE_GAP_MS = 60 * 60 * 1000L;

    static final List<Map<String, Object>> notices = new ArrayList<>();
    static final List<Map<String, Object>> faqs = new ArrayList<>();
    static final List<Map<String, Object>> banners = new ArrayList<>();

    static {
        String[][] n = {{"1", "서비스 이용 안내", "투표권은 매시간 무료로 충전할 수 있습니다."},
                {"2", "이벤트 안내", "추억의 뽑기는 4시간마다 1번 참여할 수 있습니다."},
                {"3", "업데이트 안내", "새 버전에서 기부펀딩 화면이 바뀌었습니다."},
                {"4", "점검 안내", "매주 월요일 새벽 4시에 서버 점검이 있습니다."},
                {"1", "투표 순위 안내", "주간 순위는 월요일, 월간 순위는 1일에 새로 시작합니다."}};
        for (String[] x : n) notices.add(post(Integer.parseInt(x[0]), x[1], x[2], 0, ""));
        notices.add(post(1, "팬 블로그 소식", "", 1, StubServer.baseUrl + "files/blog.html"));
        String[][] f = {{"투표권은 어떻게 받나요?", "투표권이 없을 때 무료 충전을 누르거나 광고를 보면 받을 수 있습니다."},
                {"포인트는 어디에 쓰나요?", "기부펀딩에 기부하거나 투표권, 하트로 교환할 수 있습니다."},
                {"하트는 어디에 쓰나요?", "광고펀딩에 참여할 때 사용합니다."}};
        for (String[] x : f) faqs.add(post(0, x[0], x[1], 0, ""));
        banners.add(Db.map("no", Db.nextNo(), "text_1", "이번 주 투표 순위", "text_2", "지금 공지를 확인하세요", "btn_text", "공지 보기",
                "btn_type", "#7d4fd9", "target_type", "notice", "clicks", 0));
        banners.add(Db.map("no", Db.nextNo(), "text_1", "광고펀딩 진행 중", "text_2", "하트로 응원해 주세요", "btn_text", "참여하기",
                "btn_type", "#ff9900", "target_type", "event_fund", "clicks", 0));
        banners.add(Db.map("no", Db.nextNo(), "text_1", "기부펀딩 진행 중", "text_2", "포인트로 함께해요", "btn_text", "기부하기",
                "btn_type", "#2e7d32", "target_type", "donate", "clicks", 0));
    }

    static Map<String, Object> post(int category, String subject, String cont, int bNo, String url) {
        int no = Db.nextNo();
        return Db.map("no", no, "category", category, "subject", subject, "cont", cont, "reg_dttm", Db.now(),
                "img_path", "", "url", url, "b_no", bNo, "read_cnt", 0);
    }

    static void register() {
        StubServer.on("artist.vote_listing", r -> {
            Db.Member me = r.member();
            String sort = r.str("sort");
            String week = LocalDate.now().with(DayOfWeek.MONDAY) + " 00:00:00", month = LocalDate.now().withDayOfMonth(1) + " 00:00:00";
            String lastWeek = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1) + " 00:00:00";
            String lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1) + " 00:00:00";
            Map<Integer, Integer> rankWeek = ranks(lastWeek, week), rankMonth = ranks(lastMonth, month);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Db.Artist a : Db.artists) {
                if (!r.str("gender").isEmpty() && !r.str("gender").equals(a.gender)) continue;
                if (r.str("search_type").equals("name") && !a.name.contains(r.str("keyword"))) continue;
                int tro = vodCount(a, "TRO"), ent = vodCount(a, "ENT"), etc = vodCount(a, "ETC");
                rows.add(Db.map("no", a.no, "name", a.name, "pic", a.pic, "gender", a.gender,
                        "vote_cnt", Db.total(a, "vote"), "vote_cnt_week", votes(a.no, week, "9999"), "vote_cnt_month", votes(a.no, month, "9999"),
                        "my_vote_cnt", Db.mine(a, "vote", me), "last_week_rank", rankWeek.get(a.no), "last_month_rank", rankMonth.get(a.no),
                        "vod_tro_cnt", tro, "vod_ent_cnt", ent, "vod_etc_cnt", etc, "vod_cnt", tro + ent + etc));
            }
            if (sort.equals("name")) {
                rows.sort(Comparator.comparing(m -> (String) m.get("name")));
            } else if (sort.startsWith("vote_cnt") || sort.equals("vod_cnt")) {
                rows.sort(Comparator.comparingInt((Map<String, Object> m) -> -(int) m.get(sort)).thenComparingInt(m -> (int) m.get("no")));
            } else {
                rows.sort(Comparator.comparingInt(m -> (int) m.get("no")));
            }
            Map<String, Object> d = Req.page(rows, r.str("last_no"), r.num("limit", 99999), "list_data");
            d.put("last_month", lastMonth);
            d.put("amount_ticket_ad", AdApi.ticketAmount(me, ""));
            d.put("point_amount", AdApi.pointAmount(me, ""));
            d.put("banner_data", r.str("banner_yn").equals("Y") ? bannerData() : List.of());
            return Req.ok(d);
        });
        StubServer.on("vote.my_vote_ticket_info", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            long left = Math.max(0, ((Number) m.extra.getOrDefault("ticket_next", 0L)).longValue() - System.currentTimeMillis()) / 1000;
            return Req.ok(Db.map("vote_cnt", m.voteCnt, "point", m.point, "heart", m.heart,
                    "vote_dttm_remain", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)));
        });
        StubServer.on("vote.put_ticket_init", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (m.voteCnt > 0) return Req.err(2, "투표권이 남아 있을 때는 충전할 수 없습니다.");
            long next = ((Number) m.extra.getOrDefault("ticket_next", 0L)).longValue();
            if (next > System.currentTimeMillis()) {
                return Req.err(2, "무료 투표권은 " + ((next - System.currentTimeMillis()) / 60000 + 1) + "분 후에 충전할 수 있습니다.");
            }
            Db.move(m, "vote", FREE_TICKETS, "투표권 충전", -1);
            m.extra.put("ticket_next", System.currentTimeMillis() + FREE_GAP_MS);
            return Req.ok("투표권 " + FREE_TICKETS + "장이 충전되었습니다.", m.json());
        });
        StubServer.on("vote.do_vote", r -> {
            Db.Member m = r.member();
            Db.Artist a = Db.artist(r.num("artist_no", -1));
            int n = r.num("vote_cnt", 0);
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (a == null) return Req.err(2, "가수 정보가 없습니다.");
            if (n < 1) return Req.err(2, "투표할 투표권 수를 입력해 주세요.");
            if (!Db.move(m, "vote", -n, a.name + " 투표", a.no)) {
                return Req.err(2, "투표권이 부족합니다. (보유 " + m.voteCnt + "장)");
            }
            Db.count(a.no, "vote", m.no, n);
            Db.mission(m, "VOTE");
            return Req.ok(String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", a.name, n), m.json());
        });
        StubServer.on("banner.click", r -> {
            for (Map<String, Object> b : banners) {
                if ((int) b.get("no") == r.num("banner_no", -1)) {
                    b.merge("clicks", 1, (x, y) -> (int) x + (int) y);
                    return Req.ok(Db.map("no", b.get("no"), "clicks", b.get("clicks")));
                }
            }
            return Req.err(2, "배너 정보가 없습니다.");
        });
        for (String kind : new String[]{"notice", "faq"}) {
            List<Map<String, Object>> src = kind.equals("notice") ? notices : faqs;
            StubServer.on(kind + ".listing", r -> {
                int last = r.num("last_no", -1), cat = r.num("category", 0), limit = r.num("limit", 30);
                List<Map<String, Object>> rows = new ArrayList<>(), blog = new ArrayList<>();
                for (int i = src.size() - 1; i >= 0; i--) {
                    Map<String, Object> p = src.get(i);
                    if ((int) p.get("b_no") > 0) {
                        if (last <= 0 && r.str("blog_yn").equals("Y")) blog.add(p);
                    } else if ((last <= 0 || (int) p.get("no") < last) && (cat == 0 || cat == (int) p.get("category")) && rows.size() < limit) {
                        rows.add(p);
                    }
                }
                return Req.ok(Db.map("list_data", rows, "blog_data", blog));
            });
            StubServer.on(kind + ".read", r -> {
                for (Map<String, Object> p : src) {
                    if ((int) p.get("no") == r.num("no", -1)) {
                        p.merge("read_cnt", 1, (x, y) -> (int) x + (int) y);
                        return Req.ok(Db.map("no", p.get("no"), "read_cnt", p.get("read_cnt")));
                    }
                }
                return Req.err(2, "글 정보가 없습니다.");
            });
        }
    }

    /** Tickets voted for an artist between two "yyyy-MM-dd HH:mm:ss" bounds (the ledger's spent lines). */
    static int votes(int artistNo, String from, String to) {
        int n = 0;
        for (Db.Ledger l : Db.ledgers) {
            if (l.kind.equals("vote") && l.amount < 0 && l.artistNo == artistNo && l.artistNo > 0
                    && l.regDttm.compareTo(from) >= 0 && l.regDttm.compareTo(to) < 0) n -= (int) l.amount;
        }
        return n;
    }

    /** Each artist's rank by the votes of a past period; all 0 when nobody voted then. */
    static Map<Integer, Integer> ranks(String from, String to) {
        List<Db.Artist> order = new ArrayList<>(Db.artists);
        Map<Integer, Integer> sum = new java.util.HashMap<>(), rank = new java.util.HashMap<>();
        int all = 0;
        for (Db.Artist a : order) {
            sum.put(a.no, votes(a.no, from, to));
            all += sum.get(a.no);
        }
        order.sort(Comparator.comparingInt((Db.Artist a) -> -sum.get(a.no)).thenComparingInt(a -> a.no));
        for (int i = 0; i < order.size(); i++) rank.put(order.get(i).no, all == 0 ? 0 : i + 1);
        return rank;
    }

    /** The newest notice's no (the app prompts when it has not seen it), or -1. */
    static int latestNotice() {
        int no = -1;
        for (Map<String, Object> p : notices) if ((int) p.get("b_no") == 0) no = Math.max(no, (int) p.get("no"));
        return no;
    }

    static int vodCount(Db.Artist a, String gb) {
        int n = 0;
        for (Map<String, Object> v : Db.vods) if ((int) v.get("artist_no") == a.no && gb.equals(v.get("gb"))) n++;
        return n;
    }

    /** The banners as FrgBanner reads them; target_info points at the current notice, fund or donation. */
    static List<Map<String, Object>> bannerData() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : banners) {
            String info = "";
            switch ((String) b.get("target_type")) {
                case "notice":
                    for (Map<String, Object> p : notices) if ((int) p.get("b_no") == 0) info = "no=" + p.get("no");
                    break;
                case "event_fund": info = DonateApi.fundTarget(); break;
                case "donate": info = DonateApi.donateTarget(); break;
                default: break;
            }
            if (info.isEmpty()) continue;
            Map<String, Object> row = new java.util.LinkedHashMap<>(b);
            row.remove("clicks");
            row.put("path_bg", StubServer.baseUrl + "files/banner" + b.get("no") + ".jpg");
            row.put("path_left", "");
            row.put("target_info", info);
            out.add(row);
        }
        return out;
    }
}
