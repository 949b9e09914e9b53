// Stand-in backend: an artist's star room (boardStar_*: open stories, category 1, and secret ones, 99, for
// fans of that artist; secret ones from level 2 and 48 hours after choosing the artist), its main page,
// the artist's profile pictures, monthly keywords, and the artists' vote ranking by month and week
// (from the ticket ledger). Stories live in BoardApi's post and comment tables.
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class StarApi {
    /** Likes and comments a gallery or star-room picture needs to become a main-picture candidate (shown in the tip). */
    static final int PIC_LIKES = 5, PIC_COMMENTS = 5;

    static final class Pic {
        int no, artistNo;
        Db.Member author;
        String path, regDttm = Db.now();
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Keyword {
        int no, artistNo;
        Db.Member author;
        String word, regDttm = Db.now();
        final Set<Integer> likes = new HashSet<>();
    }

    static final List<Pic> pics = new ArrayList<>();
    static final List<Keyword> keywords = new ArrayList<>();

    static {
        Db.Member[] f = BoardApi.FANS;
        BoardApi.Post p = BoardApi.add(f[0], 1, 1, "artist1", f[0].nick, "", "별방 첫 이야기! 다들 반가워요~", 40);
        BoardApi.addCmt(p, f[1], "반가워요! 자주 와요", -1);
        BoardApi.add(f[1], 1, 1, "artist1", f[1].nick, "", "오늘 라디오 출연 들으셨나요?", 6).img[0] = BoardApi.seedImage("seed_star1.jpg", 0x669933);
        BoardApi.add(f[0], BoardApi.SECRET, 1, "artist1", f[0].nick, "", "비밀방에서만 하는 이야기: 다음 달 깜짝 이벤트 준비해요", 12);
        for (int i = 0; i < 2; i++) {
            Pic pic = new Pic();
            pic.no = Db.nextNo();
            pic.artistNo = 1;
            pic.author = f[i];
            pic.path = BoardApi.seedImage("seed_pic" + i + ".jpg", i == 0 ? 0xdd8844 : 0x4488dd);
            pic.likes.add(f[1 - i].no);
            if (i == 0) pic.likes.add(f[2].no);
            pics.add(pic);
        }
        addKeyword(f[0], 1, "국민가수");
        addKeyword(f[1], 1, "감성장인").likes.add(f[0].no);
    }

    static void register() {
        StubServer.on("boardStar.ins", r -> {
            Db.Member m = r.member();
            Db.Artist a = artist(r.str("artist_board_id"));
            int cat = r.num("category", 1);
            String cont = r.str("cont").trim(), refused = refuse(m, a, cat);
            if (refused != null) return Req.err(2, refused);
            if (cat != 1 && cat != BoardApi.SECRET) return Req.err(2, "잘못된 게시판입니다.");
            if (cont.length() < 3) return Req.err(2, cont.isEmpty() ? "내용을 입력해 주세요." : "내용을 최소 3자 이상 입력해 주세요.");
            BoardApi.Post p = BoardApi.add(m, cat, a.no, a.boardId, r.str("nick").trim().isEmpty() ? m.nick : r.str("nick").trim(), "", cont, 0);
            p.img[0] = BoardApi.save(r, "pic1", "s" + p.no + "_");
            return Req.ok("등록 되었습니다.", BoardApi.row(p, m));
        });
        StubServer.on("boardStar.listing", r -> {
            Db.Member me = r.member();
            Db.Artist a = artist(r.str("artist_board_id"));
            int cat = r.num("category", 1);
            if (a == null) return Req.err(2, "별방 정보가 없습니다.");
            if (cat == BoardApi.SECRET && refuse(me, a, cat) != null) return Req.err(2, refuse(me, a, cat));
            List<BoardApi.Post> l = stories(a, cat, me);
            return Req.ok(Req.page(BoardApi.rows(l, me), r.str("last_no"), r.num("limit", 30), "list_data"));
        });
        StubServer.on("boardStar.view", r -> {
            BoardApi.Post p = BoardApi.post(r.num("board_no", -1), r.str("artist_board_id"));
            if (p == null) return Req.err(2, "삭제되었거나 없는 게시글입니다.");
            if (p.category == BoardApi.SECRET && refuse(r.member(), Db.artist(p.artistNo), p.category) != null) {
                return Req.err(2, refuse(r.member(), Db.artist(p.artistNo), p.category));
            }
            return BoardApi.view(p, r);
        });
        StubServer.on("boardStar.inc_like", r -> BoardApi.like(BoardApi.post(r.num("board_no", -1), r.str("artist_board_id")), r.member()));
        StubServer.on("boardStar.inc_download", r -> BoardApi.download(BoardApi.post(r.num("board_no", -1), r.str("artist_board_id"))));
        StubServer.on("boardStar.cmt_ins", r -> {
            BoardApi.Post p = BoardApi.post(r.num("board_no", -1), r.str("artist_board_id"));
            String refused = p == null ? null : refuse(r.member(), Db.artist(p.artistNo), p.category);
            if (refused != null) return Req.err(2, refused);
            return BoardApi.addCmt(p, r.member(), r.str("cont"), r.num("comment_no", -1));
        });
        StubServer.on("boardStar.cmt_del", r -> BoardApi.delCmt(r.num("comment_no", -1), r.member()));
        StubServer.on("boardStar.del", r -> BoardApi.delPost(BoardApi.post(r.num("board_no", -1), r.str("artist_board_id")), r.member()));
        StubServer.on("boardStar.get_starroom_main_data", r -> mainData(r.member(), Db.artist(r.num("artist_no", -1))));

        StubServer.on("artist.artist_pic_list_recent", r -> picList(r, false));
        StubServer.on("artist.artist_pic_list_like", r -> picList(r, true));
        StubServer.on("artist.artist_pic_ins", r -> {
            Db.Member m = r.member();
            Db.Artist a = Db.artist(r.num("artist_no", -1));
            if (m == null || a == null) return Req.err(2, m == null ? "회원 정보가 없습니다." : "가수 정보가 없습니다.");
            if (!r.files.containsKey("pic1")) return Req.err(2, "이미지를 선택해 주세요.");
            Pic p = new Pic();
            p.no = Db.nextNo();
            p.artistNo = a.no;
            p.author = m;
            p.path = BoardApi.save(r, "pic1", "artistpic" + a.no + "_");
            pics.add(p);
            return Req.ok("등록 되었습니다.", picRow(p, m, -1));
        });
        StubServer.on("artist.artist_pic_del", r -> {
            Pic p = null;
            for (Pic x : pics) if (x.no == r.num("pic_no", -1) && x.artistNo == r.num("artist_no", -1)) p = x;
            if (p == null) return Req.err(2, "삭제되었거나 없는 사진입니다.");
            if (p.author != r.member()) return Req.err(2, "본인이 등록한 사진만 삭제할 수 있습니다.");
            pics.remove(p);
            return Req.ok("삭제되었습니다.", null);
        });

        StubServer.on("artistKeyword.list_recent", r -> keywordList(r, false));
        StubServer.on("artistKeyword.list_pop", r -> keywordList(r, true));
        StubServer.on("artistKeyword.add", r -> {
            Db.Member m = r.member();
            Db.Artist a = Db.artist(r.num("artist_no", -1));
            String word = r.str("keyword").trim();
            if (m == null || a == null) return Req.err(2, m == null ? "회원 정보가 없습니다." : "가수 정보가 없습니다.");
            if (word.isEmpty()) return Req.err(2, "키워드를 입력해 주세요.");
            for (Keyword k : monthKeywords(a)) if (k.word.equals(word)) return Req.err(2, "이번 달에 이미 등록된 키워드입니다.");
            Keyword k = addKeyword(m, a.no, word);
            return Req.ok("등록되었습니다.", Db.map("no", k.no));
        });
        StubServer.on("artistKeyword.like", r -> keywordLike(r, true));
        StubServer.on("artistKeyword.unlike", r -> keywordLike(r, false));

        StubServer.on("vote.ranking_get_artist", r -> {
            boolean week = "week".equals(r.str("term"));
            String key = week ? (r.str("ymd").isEmpty() ? weekOf(LocalDate.now()) : r.str("ymd"))
                    : (r.str("ym").isEmpty() ? LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) : r.str("ym"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Db.Artist a : voteRank(week, key, !"GET".equals(r.str("type")))) {
                l.add(Db.map("artist_no", a.no, "artist_name", a.name, "pic", a.pic, "artist_gender", a.gender,
                        "total_vote_sum", votes(a.no, -1, period(week, key), !"GET".equals(r.str("type")))));
            }
            Map<String, Object> d = Req.page(l, r.str("last_no"), r.num("limit", 99999), "list");
            List<Map<String, Object>> yms = new ArrayList<>(), ymds = new ArrayList<>();
            LocalDate first = firstVoteDay();
            for (LocalDate m = LocalDate.now().withDayOfMonth(1); !m.isBefore(first.withDayOfMonth(1)); m = m.minusMonths(1)) {
                yms.add(Db.map("ym", m.format(DateTimeFormatter.ofPattern("yyyyMM"))));
            }
            for (LocalDate w = LocalDate.now().with(DayOfWeek.MONDAY); !w.plusDays(6).isBefore(first) && ymds.size() < 53; w = w.minusWeeks(1)) {
                ymds.add(Db.map("ymd", weekOf(w), "text", weekText(weekOf(w))));
            }
            d.put("valid_ym", yms);
            d.put("valid_ymd", ymds);
            return Req.ok(d);
        });
    }

    // ---- star room ----

    static Db.Artist artist(String boardId) {
        for (Db.Artist a : Db.artists) if (a.boardId.equals(boardId)) return a;
        return null;
    }

    /** Why m may not write in (or, for a secret story, read) a's star room category cat; null when allowed. */
    static String refuse(Db.Member m, Db.Artist a, int cat) {
        if (m == null) return "회원 정보가 없습니다.";
        if (a == null) return "별방 정보가 없습니다.";
        if (m.artistNo != a.no) return "최애가수로 등록한 가수의 별방에서만 이용할 수 있습니다.";
        int hours = m.artistRegDttm.isEmpty() ? 0 : (int) ((System.currentTimeMillis() - Db.parse(m.artistRegDttm)) / 3600000L);
        if (cat == BoardApi.SECRET && (m.lv < 2 || hours < 48)) {
            return "별방 비밀 이야기는\n레벨2, 별방 가입 2일(48시간) 경과 후 부터 입장이 가능합니다.\n\n현재 레벨 : Lv." + m.lv + "\n별방 가입 : " + hours + "시간 경과";
        }
        return null;
    }

    static List<BoardApi.Post> stories(Db.Artist a, int cat, Db.Member me) {
        List<BoardApi.Post> l = new ArrayList<>();
        for (BoardApi.Post p : BoardApi.posts) if (p.boardId.equals(a.boardId) && p.category == cat && BoardApi.visible(p, me)) l.add(p);
        return BoardApi.sort(l, "recent");
    }

    static Map<String, Object> mainData(Db.Member me, Db.Artist a) {
        if (a == null) return Req.err(2, "가수 정보가 없습니다.");
        String month = Db.today().substring(0, 7);
        int[] cheer = new int[2], gallery = new int[2], star = new int[2];
        Map<Integer, Integer> topCheer = new HashMap<>(), topGallery = new HashMap<>(), topStar = new HashMap<>();
        for (BoardApi.Post p : BoardApi.posts) {
            if (p.del || p.artistNo != a.no || p.category == BoardApi.VS) continue;
            boolean now = p.regDttm.startsWith(month);
            int[] c = !p.boardId.isEmpty() ? star : p.category == BoardApi.CHEER ? cheer : p.category == BoardApi.GALLERY ? gallery : null;
            Map<Integer, Integer> t = !p.boardId.isEmpty() ? topStar : p.category == BoardApi.CHEER ? topCheer : topGallery;
            if (c == null) continue;
            c[0]++;
            if (!now) continue;
            c[1]++;
            t.merge(p.author.no, 1, Integer::sum);
        }
        Predicate<String> thisMonth = d -> d.startsWith(month);
        int donated = 0, donations = 0;
        Map<Integer, Integer> topDonate = new HashMap<>();
        for (Db.Ledger l : Db.ledgers) {
            if (!"point".equals(l.kind) || l.amount >= 0 || l.artistNo != a.no) continue;
            donated += (int) -l.amount;
            donations++;
            if (thisMonth.test(l.regDttm)) topDonate.merge(l.memberNo, (int) -l.amount, Integer::sum);
        }
        String wk = weekOf(LocalDate.now());
        List<Map<String, Object>> last = new ArrayList<>();
        for (BoardApi.Post p : stories(a, 1, me)) if (last.size() < 5) last.add(BoardApi.row(p, me));
        List<Map<String, Object>> picRows = new ArrayList<>();
        int main = mainPic(a.no);
        for (Pic p : pics) if (p.artistNo == a.no) picRows.add(picRow(p, me, main));
        List<Keyword> kw = monthKeywords(a);
        kw.sort(Comparator.comparingInt((Keyword k) -> -k.likes.size()).thenComparingInt(k -> -k.no));
        return Req.ok(Db.map("list_artist_pic", Db.map("list", picRows), "last_board_star", Db.map("list_data", last),
                "like_cnt", PIC_LIKES, "comment_cnt", PIC_COMMENTS,
                "top_cheerup", top(topCheer), "top_gallery", top(topGallery), "top_starroom", top(topStar),
                "top_vod", top(a.counts.getOrDefault("play", new HashMap<>())),
                "top_vote", top(votesByMember(a.no, period(false, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"))))),
                "top_donate", top(topDonate),
                "vote_artist", Db.map("year_month", month.replace('-', '.'), "rank", voteRank(false, month.replace("-", ""), true).indexOf(a) + 1),
                "vote_artist_week", Db.map("year_month_day", weekText(wk), "rank", voteRank(true, wk, true).indexOf(a) + 1),
                "donate_done", Db.map("donate_cur_point", donated, "counts", donations),
                "board_cate1_info", Db.map("cnt_all", cheer[0], "cnt", cheer[1]),
                "board_cate2_info", Db.map("cnt_all", gallery[0], "cnt", gallery[1]),
                "board_starroom", Db.map("cnt_all", star[0], "cnt", star[1]),
                "artist_vod_cnt", vodCount(a), "starroom_secret_yn", "Y", "pic_count", picRows.size(),
                "keyword_count", kw.size(), "keyword", kw.isEmpty() ? "" : kw.get(0).word));
    }

    /** Top three members by count: {rank, member_no, nick, lv, cnt}. */
    static Map<String, Object> top(Map<Integer, Integer> byMember) {
        List<Map.Entry<Integer, Integer>> l = new ArrayList<>(byMember.entrySet());
        l.removeIf(e -> e.getValue() <= 0 || Db.memberByNo(e.getKey()) == null);
        l.sort(Comparator.comparingInt((Map.Entry<Integer, Integer> e) -> -e.getValue()).thenComparingInt(Map.Entry::getKey));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : l.subList(0, Math.min(3, l.size()))) {
            Db.Member m = Db.memberByNo(e.getKey());
            rows.add(Db.map("rank", rows.size() + 1, "member_no", m.memberNo, "nick", m.nick, "lv", m.lv, "cnt", e.getValue()));
        }
        return Db.map("list", rows);
    }

    static int vodCount(Db.Artist a) {
        int n = 0;
        for (Map<String, Object> v : Db.vods) if (Integer.valueOf(a.no).equals(v.get("artist_no"))) n++;
        return n;
    }

    // ---- artist pictures ----

    /** The main picture: the most liked one (the newest among equals), or -1. */
    static int mainPic(int artistNo) {
        Pic best = null;
        for (Pic p : pics) if (p.artistNo == artistNo && (best == null || p.likes.size() >= best.likes.size())) best = p;
        return best == null ? -1 : best.no;
    }

    static Map<String, Object> picRow(Pic p, Db.Member me, int mainNo) {
        return Db.map("no", p.no, "artist_no", p.artistNo, "member_no", p.author.memberNo, "nick", p.author.nick, "path", p.path,
                "img01", p.path, "main_yn", p.no == mainNo ? "Y" : "N", "like_cnt", p.likes.size(),
                "my_like_cnt", me != null && p.likes.contains(me.no) ? 1 : 0, "reg_dttm", p.regDttm);
    }

    static Map<String, Object> picList(Req r, boolean byLikes) {
        int artistNo = r.num("artist_no", -1), main = mainPic(artistNo);
        List<Pic> l = new ArrayList<>();
        for (Pic p : pics) if (p.artistNo == artistNo) l.add(p);
        Comparator<Pic> recent = Comparator.comparingInt(p -> -p.no);
        l.sort(byLikes ? Comparator.comparingInt((Pic p) -> -p.likes.size()).thenComparing(recent) : recent);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Pic p : l) rows.add(picRow(p, r.member(), main));
        return Req.ok(Db.map("list", rows));
    }

    // ---- keywords ----

    static Keyword addKeyword(Db.Member m, int artistNo, String word) {
        Keyword k = new Keyword();
        k.no = Db.nextNo();
        k.artistNo = artistNo;
        k.author = m;
        k.word = word;
        keywords.add(k);
        return k;
    }

    static List<Keyword> monthKeywords(Db.Artist a) {
        List<Keyword> l = new ArrayList<>();
        for (Keyword k : keywords) if (k.artistNo == a.no && k.regDttm.startsWith(Db.today().substring(0, 7))) l.add(k);
        return l;
    }

    static Map<String, Object> keywordList(Req r, boolean byLikes) {
        Db.Artist a = Db.artist(r.num("artist_no", -1));
        if (a == null) return Req.err(2, "가수 정보가 없습니다.");
        List<Keyword> l = monthKeywords(a);
        Comparator<Keyword> recent = Comparator.comparingInt(k -> -k.no);
        l.sort(byLikes ? Comparator.comparingInt((Keyword k) -> -k.likes.size()).thenComparing(recent) : recent);
        Db.Member me = r.member();
        int limit = Math.max(1, r.num("limit", 99999)), from = (Math.max(1, r.num("page", 1)) - 1) * limit;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = from; i < l.size() && rows.size() < limit; i++) {
            Keyword k = l.get(i);
            rows.add(Db.map("no", k.no, "keyword", k.word, "member_no", k.author.memberNo, "nick", k.author.nick, "lv", k.author.lv,
                    "like_cnt", k.likes.size(), "my_like_cnt", me != null && k.likes.contains(me.no) ? 1 : 0, "reg_dttm", k.regDttm));
        }
        return Req.ok(Db.map("data", rows, "page", from / limit + 1));
    }

    static Map<String, Object> keywordLike(Req r, boolean like) {
        Db.Member m = r.member();
        Keyword k = null;
        for (Keyword x : keywords) if (x.no == r.num("keyword_no", -1)) k = x;
        if (m == null || k == null) return Req.err(2, m == null ? "회원 정보가 없습니다." : "없는 키워드입니다.");
        if (like) k.likes.add(m.no); else k.likes.remove(m.no);
        return Req.ok(Db.map("no", k.no, "like_cnt", k.likes.size(), "my_like_cnt", like ? 1 : 0));
    }

    // ---- vote ranking from the ticket ledger (kind "vote", spent = USE, earned = GET, by artist) ----

    /** Whether a ledger time falls in the month "yyyyMM" or the week starting on Monday "yyyyMMdd". */
    static Predicate<String> period(boolean week, String key) {
        if (!week) return d -> d.length() >= 7 && (d.substring(0, 4) + d.substring(5, 7)).equals(key);
        LocalDate mon = LocalDate.parse(key, DateTimeFormatter.BASIC_ISO_DATE);
        String from = mon.toString(), to = mon.plusDays(6).toString();
        return d -> d.length() >= 10 && d.substring(0, 10).compareTo(from) >= 0 && d.substring(0, 10).compareTo(to) <= 0;
    }

    static int votes(int artistNo, int memberNo, Predicate<String> when, boolean used) {
        int n = 0;
        for (Db.Ledger l : Db.ledgers) {
            if ("vote".equals(l.kind) && l.artistNo == artistNo && (memberNo < 0 || l.memberNo == memberNo)
                    && (used ? l.amount < 0 : l.amount > 0) && when.test(l.regDttm)) n += (int) Math.abs(l.amount);
        }
        return n;
    }

    static Map<Integer, Integer> votesByMember(int artistNo, Predicate<String> when) {
        Map<Integer, Integer> m = new HashMap<>();
        for (Db.Ledger l : Db.ledgers) {
            if ("vote".equals(l.kind) && l.artistNo == artistNo && l.amount < 0 && when.test(l.regDttm)) m.merge(l.memberNo, (int) -l.amount, Integer::sum);
        }
        return m;
    }

    /** Every artist, most votes first in the period (artist number among equals). */
    static List<Db.Artist> voteRank(boolean week, String key, boolean used) {
        Predicate<String> when = period(week, key);
        List<Db.Artist> l = new ArrayList<>(Db.artists);
        l.sort(Comparator.comparingInt((Db.Artist a) -> -votes(a.no, -1, when, used)).thenComparingInt(a -> a.no));
        return l;
    }

    static LocalDate firstVoteDay() {
        LocalDate first = LocalDate.now();
        for (Db.Ledger l : Db.ledgers) {
            if ("vote".equals(l.kind) && l.artistNo > 0) {
                LocalDate d = LocalDate.parse(l.regDttm.substring(0, 10));
                if (d.isBefore(first)) first = d;
            }
        }
        return first;
    }

    static String weekOf(LocalDate d) {
        return d.with(DayOfWeek.MONDAY).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static String weekText(String ymd) {
        LocalDate mon = LocalDate.parse(ymd, DateTimeFormatter.BASIC_ISO_DATE);
        return mon.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " ~ " + mon.plusDays(6).format(DateTimeFormatter.ofPattern("MM.dd"));
    }
}
