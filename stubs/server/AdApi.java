// Stand-in backend: rewards for viewed ads and read news (newspic), the review reward, click logs,
// and the ppobkki draw ("추억의 뽑기": a board of slots with hidden prizes, one draw per 4 hours).
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AdApi {

    static final int AD_DAILY_LIMIT = 30;
    static final double AD_POINT = 1;
    static final long PPOBKKI_GAP_MS = 4 * 60 * 60 * 1000L;
    /** hearts won per prize rank 1..5, and how many slots of each rank a board holds */
    static final int[] PRIZE = {100, 50, 20, 10, 5}, PRIZE_SLOTS = {1, 2, 4, 8, 10};

    static final List<Map<String, Object>> logs = new ArrayList<>();
    static final List<Map<String, Object>> newspics = new ArrayList<>();
    static final List<Map<String, Object>> slots = new ArrayList<>();
    static final List<Map<String, Object>> wins = new ArrayList<>();

    static {
        String[] t = {"오늘의 트로트 소식", "이번 주 음원 차트", "신곡 무대 뒷이야기"};
        for (int i = 0; i < t.length; i++) {
            int no = Db.nextNo();
            newspics.add(Db.map("no", no, "title", t[i], "url", StubServer.baseUrl + "files/newspic" + no + ".html",
                    "img", StubServer.baseUrl + "files/newspic" + no + ".jpg"));
        }
        newBoard();
    }

    static void newBoard() {
        slots.clear();
        for (int rank = 1; rank <= PRIZE.length; rank++) {
            for (int i = 0; i < PRIZE_SLOTS[rank - 1]; i++) slots.add(Db.map("no", 0, "rank", rank, "use_yn", "N"));
        }
        Collections.shuffle(slots);
        for (Map<String, Object> s : slots) s.put("no", Db.nextNo());
    }

    /** Reward of one ad by charge mode: "vote" all in tickets (1P = 2 tickets), "heart" one heart, else tickets + points. */
    static int ticketAmount(Db.Member m, String mode) {
        int t = ((Number) MemberApi.config(false).get("amount_ticket_ad")).intValue();
        return mode.equals("heart") ? 0 : mode.equals("vote") ? t + (int) (AD_POINT * 2) : t;
    }

    static double pointAmount(Db.Member m, String mode) {
        return mode.equals("heart") || mode.equals("vote") ? 0 : AD_POINT;
    }

    @SuppressWarnings("unchecked")
    static Set<Integer> readNews(Db.Member m) {
        return (Set<Integer>) m.extra.computeIfAbsent("newspic." + Db.today(), k -> new HashSet<Integer>());
    }

    static int adsToday(Db.Member m) {
        return (int) m.extra.getOrDefault("ad." + Db.today(), 0);
    }

    /** The first news item this member has not been rewarded for today, or null. */
    static Map<String, Object> nextNews(Db.Member m) {
        for (Map<String, Object> n : newspics) if (m == null || !readNews(m).contains((int) n.get("no"))) return n;
        return null;
    }

    static void register() {
        StubServer.on("vote.put_ticket_ad_point", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (adsToday(m) >= AD_DAILY_LIMIT) return Req.err(1, "오늘의 광고 보상 " + AD_DAILY_LIMIT + "회를 모두 받았습니다.");
            String place = r.str("place"), mode = r.str("charge_mode");
            int news = r.num("newspic_no", -1);
            if (news > 0 && (place.startsWith("newspic") || place.equals("ponong"))) {
                boolean known = false;
                for (Map<String, Object> n : newspics) known |= (int) n.get("no") == news;
                if (!known) return Req.err(2, "뉴스 정보가 없습니다.");
                if (!readNews(m).add(news)) return Req.err(1, "이미 적립된 뉴스입니다.");
            }
            int x = r.str("use_booster_yn").equals("Y") ? 2 : 1;
            int tickets = ticketAmount(m, mode) * x, hearts = mode.equals("heart") ? x : 0;
            double points = pointAmount(m, mode) * x;
            String subject = "광고 시청 적립 (" + place + ")";
            if (tickets > 0) Db.move(m, "vote", tickets, subject, -1);
            if (points > 0) Db.move(m, "point", points, subject, -1);
            if (hearts > 0) Db.move(m, "heart", hearts, subject, -1);
            m.extra.put("ad." + Db.today(), adsToday(m) + 1);
            Db.mission(m, "GET_AD_BONUS");
            Map<String, Object> next = nextNews(m);
            String msg = "광고 보상이 적립되었습니다. (" + (hearts > 0 ? "하트 " + hearts + "개"
                    : "투표권 " + tickets + "장" + (points > 0 ? " + " + (int) points + "P" : "")) + ")";
            return Req.ok(msg, Db.map("member", m.json(), "amount_ticket_ad", tickets, "point_amount", points, "heart_amount", hearts,
                    "newspic_no", next == null ? 0 : next.get("no"), "newspic_url", next == null ? "" : next.get("url")));
        });
        StubServer.on("vote.put_ticket_ad", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (m.extra.containsKey("review_reward")) return Req.err(2, "리뷰 보상은 한 번만 받을 수 있습니다.");
            int n = r.num("ticket_cnt", 0);
            m.extra.put("review_reward", Db.now());
            Db.move(m, "vote", n, "리뷰 작성 보상", -1);
            return Req.ok("리뷰 보상으로 투표권 " + n + "장이 적립되었습니다.", m.json());
        });
        StubServer.on("newspic.get_newspic_info", r -> {
            Map<String, Object> n = nextNews(r.member());
            return Req.ok(Db.map("newspic_no", n == null ? 0 : n.get("no"), "newspic_url", n == null ? "" : n.get("url")));
        });
        StubServer.on("logClick.add_log", r -> {
            Db.Member m = r.member();
            if (r.str("code").isEmpty()) return Req.err(2, "코드가 없습니다.");
            logs.add(Db.map("member", m == null ? -1 : m.no, "code", r.str("code"), "reg_dttm", Db.now()));
            return Req.ok(Db.map("cnt", logs.size()));
        });
        StubServer.on("logClick.my_action_info", r -> {
            Db.Member m = r.member();
            int cnt = 0;
            for (Map<String, Object> l : logs) {
                if (m != null && (int) l.get("member") == m.no && ((String) l.get("code")).startsWith(r.str("action"))) cnt++;
            }
            return Req.ok(Db.map("cnt", cnt));
        });
        StubServer.on("ppobkki.get_list", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            long last = ((Number) m.extra.getOrDefault("ppobkki_last", 0L)).longValue(), now = System.currentTimeMillis();
            boolean waiting = now - last < PPOBKKI_GAP_MS, cheat = waiting && !m.extra.getOrDefault("ppobkki_cheat", -1L).equals(last);
            if (r.str("charge_yn").equals("Y")) {
                // an ad viewed while waiting buys one extra draw, once per waiting period
                if (!cheat) return Req.err(2, "지금은 뽑기권을 충전할 수 없습니다.");
                m.extra.put("ppobkki_cheat", last);
                m.extra.merge("ppobkki_cnt", 1, (a, b) -> (int) a + (int) b);
                cheat = false;
            }
            Map<String, Object> bonus = new java.util.LinkedHashMap<>();
            for (int rank = 1; rank <= PRIZE.length; rank++) {
                int left = 0;
                for (Map<String, Object> s : slots) if ((int) s.get("rank") == rank && "N".equals(s.get("use_yn"))) left++;
                bonus.put(String.valueOf(rank), Db.map("rank", rank, "name", rank + "등", "heart", PRIZE[rank - 1], "cnt", PRIZE_SLOTS[rank - 1], "remain", left));
            }
            List<Map<String, Object>> news = new ArrayList<>(), winners = new ArrayList<>();
            for (Map<String, Object> n : newspics) if (!readNews(m).contains((int) n.get("no"))) news.add(n);
            for (int i = wins.size() - 1; i >= 0 && winners.size() < 10; i--) winners.add(wins.get(i));
            int adsLeft = AD_DAILY_LIMIT - adsToday(m);
            return Req.ok(Db.map("list", grid(), "bonus", bonus, "can_time_cheat", cheat ? "Y" : "N",
                    "ppobkki_cnt", m.extra.getOrDefault("ppobkki_cnt", 0), "diff", last == 0 ? -1 : (int) ((now - last) / 1000),
                    "can_apply_dttm", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(waiting ? last + PPOBKKI_GAP_MS : now)),
                    "newspic_list", news, "heart_get_user_list", winners, "is_view_ad_chimaegame", "N",
                    "txt_newspic_desc", "뉴스를 읽으면 투표권을 드려요.", "is_view_newspic_offerwall", "N",
                    "ad_count", adsLeft, "ad_profit", (int) (adsLeft * AD_POINT)));
        });
        StubServer.on("ppobkki.play_v2", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            long last = ((Number) m.extra.getOrDefault("ppobkki_last", 0L)).longValue(), now = System.currentTimeMillis();
            int extra = (int) m.extra.getOrDefault("ppobkki_cnt", 0);
            if (now - last < PPOBKKI_GAP_MS && extra < 1) {
                return Req.err(1, "추억의 뽑기는 4시간마다 1번 참여할 수 있습니다.\n\n" + ((last + PPOBKKI_GAP_MS - now) / 60000 + 1) + "분 후에 다시 참여해주세요.");
            }
            Map<String, Object> slot = null;
            for (Map<String, Object> s : slots) if ((int) s.get("no") == r.num("ppobkki_no", -1)) slot = s;
            if (slot == null || !"N".equals(slot.get("use_yn"))) {
                Map<String, Object> e = Req.err(2, slot == null ? "뽑기 정보가 없습니다." : "다른 분이 이미 뽑았습니다.\n\n다른 뽑기를 선택해주세요.");
                e.put("list", grid());
                return e;
            }
            if (now - last < PPOBKKI_GAP_MS) m.extra.put("ppobkki_cnt", extra - 1); else m.extra.put("ppobkki_last", now);
            int rank = (int) slot.get("rank"), heart = PRIZE[rank - 1];
            slot.put("use_yn", "Y");
            Db.move(m, "heart", heart, "추억의 뽑기 " + rank + "등", -1);
            Db.mission(m, "PPOBKKI");
            wins.add(Db.map("member_no", m.memberNo, "nick", m.nick, "rank", rank, "heart", heart, "reg_dttm", Db.now()));
            if (grid().stream().noneMatch(s -> "N".equals(s.get("use_yn")))) newBoard();
            return Req.ok(String.format("축하합니다! %d등에 당첨되어 하트 %d개를 받았습니다.", rank, heart),
                    Db.map("bonus_num", rank, "heart_amount", heart, "member", m.json()));
        });
    }

    /** The slot grid as the app sees it: no and use_yn, the prize hidden. */
    static List<Map<String, Object>> grid() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : slots) out.add(Db.map("no", s.get("no"), "use_yn", s.get("use_yn")));
        return out;
    }
}
