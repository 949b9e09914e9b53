// Stand-in backend: a member's account (alarm settings, phone PIN check, nick, artist, recommender code,
// activity certificate, level ranking), inquiries (shuttle_put), promotion posts (category 3 of
// BoardApi's post table, so board_view opens them) and the community (SNS) list.
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class AccountApi {

    static final int RCMD_TICKETS = 10, HOT_LIKES = 3, PIN_MS = 180000, VERIFIED_MS = 600000;
    static final String NO_MEMBER = HistoryApi.NO_MEMBER, SEED_PHONE = "01000000001";
    /** phone -> {pin, expiry ms}; phone -> when it was verified (member_choice needs it) */
    static final Map<String, Object[]> pins = new HashMap<>();
    static final Map<String, Long> verified = new HashMap<>();
    /** inquiries and video requests: no, member_no, msg_type, contents, pics, reg_dttm */
    static final List<Map<String, Object>> inquiries = new ArrayList<>();
    /** promotion post no -> its extra fields (sns_name, sns_url, sns_no, approve_yn) */
    static final Map<Integer, Map<String, Object>> promos = new HashMap<>();
    /** the community list: no, order_no, sns_name, sns_url, member_no (who added it, "" = seeded) */
    static final List<Map<String, Object>> sns = new ArrayList<>();
    static final Random RND = new Random();

    static {
        String[][] s = {{"트롯 팬카페", "https://cafe.example/trot"}, {"민호 공식 팬클럽", "https://fan.example/minho"},
                {"트롯 갤러리", "https://gall.example/trot"}, {"응원 오픈채팅", "https://chat.example/cheer"}};
        for (String[] x : s) sns.add(Db.map("no", Db.nextNo(), "order_no", sns.size() + 1, "sns_name", x[0], "sns_url", x[1], "member_no", ""));
        BoardApi.Post p = promo(BoardApi.FANS[0], BoardApi.FANS[0].nick, "팬카페에 투표 인증 홍보했어요", sns.get(0), 30);
        p.isHot = 1;
        p.img[0] = BoardApi.seedImage("seed_promo1.jpg", 0x66aa33);
        promo(BoardApi.FANS[1], BoardApi.FANS[1].nick, "갤러리에 응원글 올렸습니다", sns.get(2), 12).img[0] = BoardApi.seedImage("seed_promo2.jpg", 0xaa3366);
        // an older account with a verified phone and an artist, for moving to it by phone PIN
        BoardApi.FANS[0].phone = SEED_PHONE;
    }

    static void register() {
        StubServer.on("memberAlram.get", r -> {
            Db.Member m = r.member();
            return m == null ? Req.err(2, NO_MEMBER) : Req.ok(alarmFlags(m));
        });
        StubServer.on("memberAlram.set_all", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, NO_MEMBER);
            Map<String, Object> f = alarmFlags(m);
            for (String k : f.keySet()) {
                if (!r.str(k).matches("[YN]")) return Req.err(2, "알림 설정 값이 올바르지 않습니다.");
            }
            for (String k : new ArrayList<>(f.keySet())) f.put(k, r.str(k));
            return Req.ok(f);
        });
        StubServer.on("member.send_auth_pin", r -> {
            String phone = r.str("phone").replaceAll("[^0-9]", "");
            if (phone.length() < 10) return Req.err(2, "핸드폰 번호가 유효하지 않습니다.");
            Object[] old = pins.get(phone);
            if (old != null && (long) old[1] - PIN_MS + 30000 > System.currentTimeMillis()) return Req.err(2, "잠시 후 다시 요청해 주세요.");
            String pin = String.format("%06d", RND.nextInt(1000000));
            pins.put(phone, new Object[]{pin, System.currentTimeMillis() + PIN_MS});
            System.out.println("auth pin for " + phone + ": " + pin);
            // no SMS gateway here: the PIN is logged and given in the message
            return Req.ok("인증번호가 발송되었습니다. (3분 이내 입력)\n인증번호: " + pin, null);
        });
        StubServer.on("member.verify_auth_pin", r -> {
            String phone = r.str("phone").replaceAll("[^0-9]", "");
            Object[] p = pins.get(phone);
            if (p == null) return Req.err(2, "인증번호를 먼저 요청해 주세요.");
            if ((long) p[1] < System.currentTimeMillis()) return Req.err(2, "인증 시간이 지났습니다. 인증번호를 다시 요청해 주세요.");
            if (!p[0].equals(r.str("auth_pin").trim())) return Req.err(2, "인증번호가 일치하지 않습니다.");
            pins.remove(phone);
            verified.put(phone, System.currentTimeMillis());
            for (Db.Member m : Db.members) {
                if (m.phone.equals(phone)) return Req.ok(Db.map("old_member_info", m.json()));
            }
            return Req.ok(null);
        });
        StubServer.on("member.choice", r -> {
            Db.Member m = r.member();
            String phone = r.str("phone").replaceAll("[^0-9]", "");
            if (m == null) return Req.err(2, NO_MEMBER);
            Long at = verified.get(phone);
            if (at == null || at + VERIFIED_MS < System.currentTimeMillis()) return Req.err(2, "핸드폰 인증을 먼저 진행해 주세요.");
            for (Db.Member o : Db.members) {
                if (o != m && o.phone.equals(phone)) return Req.err(2, "다른 계정에 등록된 번호입니다.");
            }
            verified.remove(phone);
            m.phone = phone;
            if (!r.str("regist_key").isEmpty()) m.registKey = r.str("regist_key");
            if (!r.str("app_version").isEmpty()) m.appVersion = r.str("app_version");
            return Req.ok("핸드폰 인증이 완료되었습니다.", m.json());
        });
        StubServer.on("member.set_nick", r -> {
            Db.Member m = r.member();
            String nick = r.str("nick").trim();
            if (m == null) return Req.err(2, NO_MEMBER);
            if (nick.isEmpty() || nick.length() > 10) return Req.err(2, "닉네임은 1~10자로 입력해 주세요.");
            if (!nick.matches("[0-9A-Za-z가-힣]+")) return Req.err(2, "닉네임은 한글, 영문, 숫자만 사용할 수 있습니다.");
            for (Db.Member o : Db.members) {
                if (o != m && o.nick.equalsIgnoreCase(nick)) return Req.err(2, "이미 사용중인 닉네임입니다.");
            }
            m.nick = nick;
            return Req.ok(m.json());
        });
        StubServer.on("member.set_artist", r -> {
            Db.Member m = r.member();
            Db.Artist a = Db.artist(r.num("artist_no", -1));
            if (m == null) return Req.err(2, NO_MEMBER);
            if (a == null) return Req.err(2, "존재하지 않는 아티스트입니다.");
            m.artistNo = a.no;
            m.artistRegDttm = Db.now();
            return Req.ok(m.json());
        });
        StubServer.on("member.put_rcmd_code", r -> {
            Db.Member m = r.member();
            String code = r.str("rcmd_code").trim();
            if (m == null) return Req.err(2, NO_MEMBER);
            if (m.extra.containsKey("rcmd_by")) return Req.err(2, "추천인 코드는 한 번만 등록할 수 있습니다.");
            if (code.equals(m.rcmdCode)) return Req.err(2, "본인의 추천인 코드는 등록할 수 없습니다.");
            Db.Member o = null;
            for (Db.Member x : Db.members) if (!code.isEmpty() && code.equals(x.rcmdCode)) o = x;
            if (o == null) return Req.err(2, "존재하지 않는 추천인 코드입니다.");
            m.extra.put("rcmd_by", o.no);
            Db.move(m, "vote", RCMD_TICKETS, "추천인 코드 등록 보상", -1);
            Db.move(o, "vote", RCMD_TICKETS, "추천인 보상 (" + m.nick + ")", -1);
            Db.alarm(o, 1, m.nick + "님이 회원님을 추천인으로 등록했습니다. 투표권 " + RCMD_TICKETS + "장이 지급되었습니다.", -1, m);
            return Req.ok("추천인 코드가 등록되었습니다.\n투표권 " + RCMD_TICKETS + "장이 지급되었습니다.", m.json());
        });
        StubServer.on("shuttle.put", r -> {
            Db.Member m = r.member();
            String type = r.str("msg_type"), cont = r.str("contents").trim();
            if (m == null) return Req.err(2, NO_MEMBER);
            if (!type.equals("1") && !type.equals("2")) return Req.err(2, "문의 유형이 올바르지 않습니다.");
            if (cont.isEmpty()) return Req.err(2, type.equals("1") ? "요청하실 영상 정보를 입력해 주세요." : "문의 내용을 입력해 주세요.");
            List<String> pics = new ArrayList<>();
            for (int i = 1; i <= 3; i++) pics.add(BoardApi.save(r, "pic" + i, "shuttle_"));
            int no = Db.nextNo();
            inquiries.add(Db.map("no", no, "member_no", m.no, "msg_type", type, "contents", cont, "pics", pics, "reg_dttm", Db.now()));
            return Req.ok(Db.map("no", no));
        });
        StubServer.on("boardPromo.listing", r -> {
            Db.Member me = r.member();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BoardApi.Post p : BoardApi.posts) {
                if (p.category == BoardApi.PROMO && p.boardId.isEmpty() && BoardApi.visible(p, me)) rows.add(promoRow(p, me));
            }
            return Req.ok(Db.map("list_data", HistoryApi.before(rows, r.num("last_no", -1), r.num("limit", 30))));
        });
        StubServer.on("boardPromo.ins", r -> {
            Db.Member m = r.member();
            String title = r.str("title").trim(), url = r.str("sns_url").trim();
            if (m == null) return Req.err(2, NO_MEMBER);
            if (title.isEmpty()) return Req.err(2, "커뮤니티 이름(제목)을 입력해 주세요.");
            if (url.isEmpty()) return Req.err(2, "홍보한 글의 주소(URL)를 입력해 주세요.");
            if (!r.files.containsKey("pic1")) return Req.err(2, "홍보 인증 사진을 첨부해 주세요.");
            for (BoardApi.Post p : BoardApi.posts) {
                Map<String, Object> x = promos.get(p.no);
                if (x != null && !p.del && p.author == m && url.equals(x.get("sns_url"))) return Req.err(2, "이미 인증한 홍보 글입니다.");
            }
            Map<String, Object> s = Db.map("no", r.num("sns_no", -1), "sns_name", r.str("sns_name").isEmpty() ? title : r.str("sns_name"), "sns_url", url);
            String cont = r.str("cont").trim().isEmpty() ? title : r.str("cont").trim();
            BoardApi.Post p = promo(m, r.str("nick").trim().isEmpty() ? m.nick : r.str("nick").trim(), title, s, 0);
            p.cont = cont;
            for (int i = 0; i < 3; i++) p.img[i] = BoardApi.save(r, "pic" + (i + 1), "promo" + p.no + "_");
            return Req.ok("관리자 확인 후, 투표권과 포인트를 적립해 드리겠습니다.", promoRow(p, m));
        });
        StubServer.on("boardPromo.inc_like", r -> {
            BoardApi.Post p = BoardApi.post(r.num("board_no", -1), "");
            return BoardApi.like(p != null && p.category == BoardApi.PROMO ? p : null, r.member());
        });
        StubServer.on("snsList.get_list", r -> {
            Db.Member m = r.member();
            String kw = r.str("keyword").trim().toLowerCase();
            boolean favOnly = "Y".equals(r.str("favorite_yn"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : sns) {
                boolean fav = m != null && favorites(m).contains((int) s.get("no"));
                if (favOnly && !fav) continue;
                if (!kw.isEmpty() && !(s.get("sns_name") + " " + s.get("sns_url")).toLowerCase().contains(kw)) continue;
                rows.add(Db.map("no", s.get("no"), "order_no", s.get("order_no"), "sns_name", s.get("sns_name"),
                        "sns_url", s.get("sns_url"), "favorite_yn", fav ? "Y" : "N"));
            }
            if ("sns_name".equals(r.str("sort"))) rows.sort((x, y) -> String.valueOf(x.get("sns_name")).compareTo(String.valueOf(y.get("sns_name"))));
            return Req.ok(Req.page(rows, r.str("last_no"), r.num("limit", 99999), "list_data"));
        });
        StubServer.on("snsList.set_favorite", r -> {
            Db.Member m = r.member();
            int no = r.num("sns_no", -1);
            if (m == null) return Req.err(2, NO_MEMBER);
            if (sns.stream().noneMatch(s -> (int) s.get("no") == no)) return Req.err(2, "없는 커뮤니티입니다.");
            if ("Y".equals(r.str("favorite_yn"))) favorites(m).add(no); else favorites(m).remove(no);
            return Req.ok(Db.map("sns_no", no, "favorite_yn", favorites(m).contains(no) ? "Y" : "N"));
        });
        StubServer.on("snsList.ins", r -> {
            Db.Member m = r.member();
            String name = r.str("sns_name").trim(), url = r.str("sns_url").trim();
            if (m == null) return Req.err(2, NO_MEMBER);
            if (name.isEmpty() || url.isEmpty()) return Req.err(2, "커뮤니티 이름과 웹주소(URL)를 입력해 주세요.");
            if (!url.matches("(?i)https?://\\S+")) return Req.err(2, "웹주소(URL)는 http:// 또는 https:// 로 시작해야 합니다.");
            for (Map<String, Object> s : sns) {
                if (url.equalsIgnoreCase(String.valueOf(s.get("sns_url")))) return Req.err(2, "이미 등록된 커뮤니티입니다.");
            }
            Map<String, Object> s = Db.map("no", Db.nextNo(), "order_no", sns.size() + 1, "sns_name", name, "sns_url", url, "member_no", m.memberNo);
            sns.add(s);
            return Req.ok("커뮤니티가 등록되었습니다.", Db.map("no", s.get("no")));
        });
        StubServer.on("member.get_cert_info", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, NO_MEMBER);
            Db.Artist a = Db.artist(r.num("artist_no", -1) > 0 ? r.num("artist_no", -1) : m.artistNo);
            if (a == null) return Req.err(2, "응원하는 가수를 먼저 선택해 주세요.");
            long since = HistoryApi.since(r.str("period").isEmpty() ? "today" : r.str("period")), first = System.currentTimeMillis();
            int play = 0, board1 = 0, board2 = 0, star = 0;
            double vote = 0, donate = 0, heart = 0;
            for (long[] p : VodApi.plays) {
                if (p[0] == m.no && p[1] == a.no && p[2] >= since) {
                    play++;
                    first = Math.min(first, p[2]);
                }
            }
            for (Db.Ledger l : Db.ledgers) {
                long t = Db.parse(l.regDttm);
                if (l.memberNo != m.no || l.artistNo != a.no || l.amount >= 0 || t < since) continue;
                first = Math.min(first, t);
                if (l.kind.equals("vote")) vote -= l.amount;
                if (l.kind.equals("point")) donate -= l.amount;
                if (l.kind.equals("heart")) heart -= l.amount;
            }
            for (BoardApi.Post p : BoardApi.posts) {
                long t = Db.parse(p.regDttm);
                if (p.del || p.author != m || t < since) continue;
                if (p.boardId.isEmpty() && p.artistNo == a.no && p.category == BoardApi.CHEER) board1++;
                else if (p.boardId.isEmpty() && p.artistNo == a.no && p.category == BoardApi.GALLERY) board2++;
                else if (p.boardId.equals(a.boardId)) star++;
                else continue;
                first = Math.min(first, t);
            }
            String dateSt = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(since > 0 ? since : first));
            return Req.ok(Db.map("artist_no", a.no, "artist_name", a.name, "pnt_play", play, "pnt_vote", (int) vote, "pnt_donate", (int) donate,
                    "heart_donate", (int) heart, "pnt_board1", board1, "pnt_board2", board2, "pnt_starroom", star, "date_st", dateSt));
        });
        StubServer.on("member.get_level_top_n", r -> {
            Db.Member me = r.member();
            List<Db.Member> l = new ArrayList<>(Db.members);
            l.sort((x, y) -> x.lv != y.lv ? y.lv - x.lv : x.lvPnt != y.lvPnt ? Double.compare(y.lvPnt, x.lvPnt) : x.no - y.no);
            List<Map<String, Object>> list = new ArrayList<>();
            int myRank = 0;
            for (int i = 0; i < l.size(); i++) {
                Db.Member m = l.get(i);
                if (m == me) myRank = i + 1;
                if (i < 100) list.add(Db.map("member_no", m.memberNo, "nick", m.nick, "lv", m.lv, "lv_pnt", m.lvPnt, "rank", i + 1));
            }
            return Req.ok(Db.map("list", list, "my_ranking", Db.map("rank", myRank)));
        });
    }

    /** Adds a promotion post (category 3, no artist) in BoardApi's table with its community fields. */
    static BoardApi.Post promo(Db.Member m, String nick, String title, Map<String, Object> s, int hoursAgo) {
        BoardApi.Post p = BoardApi.add(m, BoardApi.PROMO, -1, "", nick, title, title, hoursAgo);
        promos.put(p.no, Db.map("sns_name", s.get("sns_name"), "sns_url", s.get("sns_url"), "sns_no", s.get("no"), "approve_yn", hoursAgo > 0 ? "Y" : "N"));
        return p;
    }

    static Map<String, Object> promoRow(BoardApi.Post p, Db.Member me) {
        Map<String, Object> row = BoardApi.row(p, me);
        row.put("is_hot", p.isHot == 1 || p.likes.size() >= HOT_LIKES ? 1 : 0);
        row.putAll(promos.getOrDefault(p.no, Db.map()));
        return row;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> alarmFlags(Db.Member m) {
        return (Map<String, Object>) m.extra.computeIfAbsent("alram", k -> Db.map("favorite_yn", "Y", "community_yn", "Y",
                "event_yn", "Y", "admin_yn", "Y", "etc_yn", "Y"));
    }

    @SuppressWarnings("unchecked")
    static Set<Integer> favorites(Db.Member m) {
        return (Set<Integer>) m.extra.computeIfAbsent("sns_favorites", k -> new HashSet<Integer>());
    }
}
