// Stand-in backend: the cheer-up board (category 1) and gallery (2), VS battles, reports (accuse) and
// blocking an author through one of their posts. Board posts, star-room stories (StarApi) and VS battles
// share one numbering, one post table and one comment table. Seeded with a few fans, posts and a VS battle.
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class BoardApi {
    static final int CHEER = 1, GALLERY = 2, PROMO = 3, SECRET = 99, VS = 10;

    /** A post: board post (boardId ""), star-room story (boardId = the artist's board id) or VS battle. */
    static final class Post {
        int no, category, artistNo = -1, isHot, read, download;
        Db.Member author;
        String nick, title = "", cont, boardId = "", regDttm = Db.now();
        final String[] img = {"", "", ""};
        boolean del;
        final Set<Integer> likes = new HashSet<>(), hates = new HashSet<>();
        /** VS only: the two sides, and each member's pick (member no -> item no) */
        final List<Map<String, Object>> items = new ArrayList<>();
        final Map<Integer, Integer> picks = new HashMap<>();
    }

    /** A comment; g0 is the no of its thread's first comment (its own no for a thread root). */
    static final class Cmt {
        int no, postNo, g0;
        Db.Member author;
        String cont, regDttm = Db.now();
    }

    static final List<Post> posts = new ArrayList<>();
    static final List<Cmt> cmts = new ArrayList<>();
    static final List<Map<String, Object>> reports = new ArrayList<>();
    static final Db.Member[] FANS = new Db.Member[3];

    static {
        String[] nicks = {"트롯사랑", "별빛팬", "노래교실"};
        for (int i = 0; i < FANS.length; i++) {
            Db.Member m = new Db.Member();
            m.no = Db.nextNo();
            m.email = m.snsId = "seed" + m.no + "@stub.local";
            m.nick = nicks[i];
            m.lv = 3 - i;
            m.artistNo = i < 2 ? 1 : 2;
            m.artistRegDttm = ago(24 * 30);
            Db.members.add(m);
            FANS[i] = m;
        }
        Post p = add(FANS[0], CHEER, 1, "", FANS[0].nick, "", "오늘도 민호님 노래로 힘내요! 응원합니다~", 30);
        addCmt(p, FANS[1], "저도 매일 듣고 있어요 :)", -1);
        add(FANS[1], CHEER, 2, "", "영탁팬", "", "영탁님 새 앨범 너무 좋아요", 20);
        add(FANS[2], CHEER, 3, "", FANS[2].nick, "", "찬원님 콘서트 다녀왔어요. 최고!", 8);
        add(FANS[0], GALLERY, 1, "", FANS[0].nick, "", "무대 사진 공유합니다", 26).img[0] = seedImage("seed_gallery1.jpg", 0x3366cc);
        add(FANS[2], GALLERY, 2, "", FANS[2].nick, "", "팬미팅 현장", 5).img[0] = seedImage("seed_gallery2.jpg", 0xcc6633);
        Post vs = add(FANS[0], VS, 1, "", "운영자", "어느 무대가 더 좋으셨나요?", "두 무대 중 더 좋았던 무대에 투표해 주세요.", 48);
        vs.isHot = 1;
        vs.items.add(Db.map("no", 1, "title", "민호 - 첫 번째 무대", "img01", seedImage("seed_vs1.jpg", 0x993399), "youtube_id", "vsStageA001"));
        vs.items.add(Db.map("no", 2, "title", "영탁 - 두 번째 무대", "img01", seedImage("seed_vs2.jpg", 0x339999), "youtube_id", "vsStageB002"));
    }

    static void register() {
        StubServer.on("board.listing", r -> {
            Db.Member me = r.member();
            int cat = r.num("category", CHEER), artist = r.num("artist_no", -1);
            List<Post> l = new ArrayList<>();
            for (Post p : posts) {
                if (p.boardId.isEmpty() && p.category == cat && visible(p, me) && (artist < 1 || p.artistNo == artist)) l.add(p);
            }
            return Req.ok(Req.page(rows(sort(l, r.str("sort")), me), r.str("last_no"), r.num("limit", 30), "list_data"));
        });
        StubServer.on("board.view", r -> {
            Post p = post(r.num("board_no", -1), "");
            return p == null ? Req.err(2, "삭제되었거나 없는 게시글입니다.") : view(p, r);
        });
        StubServer.on("board.ins", r -> {
            Db.Member m = r.member();
            int cat = r.num("category", CHEER);
            String cont = r.str("cont").trim(), nick = r.str("nick").trim();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (cat != CHEER && cat != GALLERY) return Req.err(2, "잘못된 게시판입니다.");
            if (Db.artist(r.num("artist_no", -1)) == null) return Req.err(2, "가수를 선택해 주세요.");
            if (cont.isEmpty()) return Req.err(2, "내용을 입력해 주세요.");
            if (cat == GALLERY && !r.files.containsKey("pic1")) return Req.err(2, "이미지를 선택해 주세요.");
            Post p = add(m, cat, r.num("artist_no", -1), "", nick.isEmpty() ? m.nick : nick, "", cont, 0);
            for (int i = 0; i < 3; i++) p.img[i] = save(r, "pic" + (i + 1), "b" + p.no + "_");
            if (cat == CHEER) Db.mission(m, "CHEERUP_WRTE");
            return Req.ok("등록 되었습니다.", row(p, m));
        });
        StubServer.on("board.del", r -> delPost(post(r.num("board_no", -1), ""), r.member()));
        StubServer.on("board.inc_like", r -> like(post(r.num("board_no", -1), ""), r.member()));
        StubServer.on("board.inc_hate", r -> {
            Post p = post(r.num("board_no", -1), "");
            Db.Member m = r.member();
            if (p == null || m == null) return Req.err(2, p == null ? "삭제되었거나 없는 게시글입니다." : "회원 정보가 없습니다.");
            boolean inc = p.hates.add(m.no);
            if (!inc) p.hates.remove(m.no);
            return Req.ok(inc ? "inc" : "dec");
        });
        StubServer.on("board.inc_download", r -> download(post(r.num("board_no", -1), "")));
        StubServer.on("board.cmt_ins", r -> addCmt(post(r.num("board_no", -1), ""), r.member(), r.str("cont"), -1));
        StubServer.on("board.cmt_del", r -> delCmt(r.num("comment_no", -1), r.member()));
        StubServer.on("board.artist_stat", r -> {
            Db.Member me = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Db.Artist a : Db.artists) {
                int bbs = 0, myBbs = 0, like = 0, myLike = 0, hate = 0, myHate = 0;
                for (Post p : posts) {
                    if (!p.boardId.isEmpty() || p.category != CHEER || p.del || p.artistNo != a.no) continue;
                    bbs++;
                    like += p.likes.size();
                    hate += p.hates.size();
                    if (me == null) continue;
                    myBbs += p.author == me ? 1 : 0;
                    myLike += p.likes.contains(me.no) ? 1 : 0;
                    myHate += p.hates.contains(me.no) ? 1 : 0;
                }
                l.add(Db.map("no", a.no, "name", a.name, "pic", a.pic, "artist_pic", a.pic, "rank", 0, "bbs_cnt", bbs, "my_bbs_cnt", myBbs,
                        "like_cnt", like, "my_like_cnt", myLike, "hate_cnt", hate, "my_hate_cnt", myHate));
            }
            l.sort(Comparator.comparingInt((Map<String, Object> x) -> -(int) x.get("bbs_cnt")).thenComparingInt(x -> -(int) x.get("like_cnt")));
            for (int i = 0; i < l.size(); i++) l.get(i).put("rank", i + 1);
            return Req.ok(Req.page(l, "", r.num("limit", 99999), "list_data"));
        });
        StubServer.on("memberBlock.block_by_board", r -> {
            Db.Member m = r.member();
            Post p = null;
            for (Post x : posts) if (x.no == r.num("board_no", -1) && x.boardId.equals(r.str("artist_board_id"))) p = x;
            if (m == null || p == null) return Req.err(2, m == null ? "회원 정보가 없습니다." : "없는 게시글입니다.");
            if (p.author == m) return Req.err(2, "본인은 차단할 수 없습니다.");
            blocked(m).add(p.author.no);
            return Req.ok("차단되었습니다.", Db.map("board_no", p.no));
        });
        StubServer.on("vs.listing", r -> {
            Db.Member me = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Post p : sort(vsPosts(), r.str("sort"))) l.add(vsRow(p, me));
            return Req.ok(Req.page(l, r.str("last_no"), r.num("limit", 99999), "list_data"));
        });
        StubServer.on("vs.view", r -> {
            Post p = post(r.num("board_no", -1), "");
            if (p == null || p.category != VS) return Req.err(2, "삭제되었거나 없는 VS입니다.");
            p.read++;
            return Req.ok(Db.map("view_data", vsRow(p, r.member()), "comment_data", comments(p, r.member(), r)));
        });
        StubServer.on("vs.inc_pick", r -> {
            Post p = post(r.num("board_no", -1), "");
            Db.Member m = r.member();
            int item = r.num("item_no", -1);
            if (p == null || p.category != VS) return Req.err(2, "삭제되었거나 없는 VS입니다.");
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (p.items.stream().noneMatch(x -> (int) x.get("no") == item)) return Req.err(2, "없는 투표 항목입니다.");
            Integer cur = p.picks.get(m.no);
            if (cur == null) {
                p.picks.put(m.no, item);
                return Req.ok("투표되었습니다.", "inc");
            }
            if (cur != item) return Req.err(2, "투표하셨던 내역을 먼저 취소해주세요.");
            p.picks.remove(m.no);
            return Req.ok("투표가 취소되었습니다.", "dec");
        });
        StubServer.on("accuse.ins", BoardApi::accuse);
        StubServer.on("accuse.ins_direct", BoardApi::accuse);
    }

    // ---- shared with StarApi ----

    static Post add(Db.Member m, int category, int artistNo, String boardId, String nick, String title, String cont, int hoursAgo) {
        Post p = new Post();
        p.no = Db.nextNo();
        p.author = m;
        p.category = category;
        p.artistNo = artistNo;
        p.boardId = boardId;
        p.nick = nick;
        p.title = title;
        p.cont = cont;
        p.regDttm = ago(hoursAgo);
        posts.add(p);
        if (category != VS) Db.count(artistNo, "bbs", m.no, 1);
        return p;
    }

    /** The live post numbered no in the board boardId ("" = the common board), or null. */
    static Post post(int no, String boardId) {
        for (Post p : posts) if (p.no == no && !p.del && p.boardId.equals(boardId == null ? "" : boardId)) return p;
        return null;
    }

    @SuppressWarnings("unchecked")
    static Set<Integer> blocked(Db.Member m) {
        return m == null ? new HashSet<>() : (Set<Integer>) m.extra.computeIfAbsent("blocked_members", k -> new HashSet<Integer>());
    }

    static boolean visible(Post p, Db.Member me) {
        return !p.del && !blocked(me).contains(p.author.no);
    }

    static int cmtCount(Post p) {
        int n = 0;
        for (Cmt c : cmts) if (c.postNo == p.no) n++;
        return n;
    }

    static List<Post> sort(List<Post> l, String sort) {
        Comparator<Post> recent = Comparator.comparingInt(p -> -p.no);
        Comparator<Post> c;
        switch (sort) {
            case "popular": c = Comparator.comparingInt((Post p) -> -p.likes.size()); break;
            case "comment": c = Comparator.comparingInt((Post p) -> -cmtCount(p)); break;
            case "vs_pick_cnt": c = Comparator.comparingInt((Post p) -> -p.picks.size()); break;
            case "read_cnt": c = Comparator.comparingInt((Post p) -> -p.read); break;
            default: c = recent;
        }
        l.sort(c.thenComparing(recent));
        return l;
    }

    static List<Map<String, Object>> rows(List<Post> l, Db.Member me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : l) out.add(row(p, me));
        return out;
    }

    static Map<String, Object> row(Post p, Db.Member me) {
        Db.Artist a = Db.artist(p.artistNo);
        int mine = me != null && p.likes.contains(me.no) ? 1 : 0;
        return Db.map("no", p.no, "board_no", p.no, "category", p.category, "member_no", p.author.memberNo, "nick", p.nick,
                "lv", p.author.lv, "artist_no", p.artistNo, "artist_name", a == null ? "" : a.name, "artist_pic", a == null ? "" : a.pic,
                "artist_board_id", p.boardId, "title", p.title, "is_hot", p.isHot, "cont", p.cont, "img01", p.img[0], "img02", p.img[1], "img03", p.img[2],
                "reg_dttm", p.regDttm, "like_cnt", p.likes.size(), "my_like_cnt", mine, "is_ilike", mine, "hate_cnt", p.hates.size(),
                "my_hate_cnt", me != null && p.hates.contains(me.no) ? 1 : 0, "comment_cnt", cmtCount(p), "read_cnt", p.read,
                "download_cnt", p.download, "member_info", who(p.author, p.nick));
    }

    static Map<String, Object> who(Db.Member m, String nick) {
        return Db.map("member_no", m.memberNo, "nick", nick, "lv", m.lv, "pic1", "");
    }

    /** The detail reply of board_view / boardStar_view; counts one read. */
    static Map<String, Object> view(Post p, Req r) {
        Db.Member me = r.member();
        p.read++;
        Map<String, Object> v = row(p, me);
        return Req.ok(Db.map("is_ilike", v.get("is_ilike"), "view_data", v, "comment_data", comments(p, me, r)));
    }

    /** Threads newest first, each root followed by its replies oldest first; blocked authors left out. */
    static Map<String, Object> comments(Post p, Db.Member me, Req r) {
        Set<Integer> bl = blocked(me);
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = cmts.size() - 1; i >= 0; i--) {
            Cmt root = cmts.get(i);
            if (root.postNo != p.no || root.g0 != root.no || bl.contains(root.author.no)) continue;
            for (Cmt c : cmts) {
                if (c.postNo == p.no && c.g0 == root.no && !bl.contains(c.author.no)) {
                    l.add(Db.map("no", c.no, "g0", c.g0, "board_no", p.no, "member_no", c.author.memberNo, "nick", c.author.nick,
                            "lv", c.author.lv, "member_info", who(c.author, c.author.nick), "cont", c.cont, "reg_dttm", c.regDttm));
                }
            }
        }
        return Req.page(l, r.str("last_no"), r.num("limit", 2000), "list_data");
    }

    static Map<String, Object> addCmt(Post p, Db.Member m, String cont, int parentNo) {
        if (p == null) return Req.err(2, "삭제되었거나 없는 게시글입니다.");
        if (m == null) return Req.err(2, "회원 정보가 없습니다.");
        if (cont == null || cont.trim().isEmpty()) return Req.err(2, "내용을 입력해 주세요.");
        Cmt c = new Cmt();
        c.no = Db.nextNo();
        c.postNo = p.no;
        c.g0 = c.no;
        if (parentNo > 0) {
            Cmt parent = null;
            for (Cmt x : cmts) if (x.no == parentNo && x.postNo == p.no) parent = x;
            if (parent == null) return Req.err(2, "삭제되었거나 없는 댓글입니다.");
            c.g0 = parent.g0;
        }
        c.author = m;
        c.cont = cont.trim();
        cmts.add(c);
        if (p.author != m && p.boardId.isEmpty() && p.category != VS) Db.alarm(p.author, 40, m.nick + "님이 회원님의 글에 댓글을 남겼습니다.", p.no, m);
        return Req.ok("댓글이 등록되었습니다.", Db.map("no", c.no, "g0", c.g0, "comment_cnt", cmtCount(p)));
    }

    /** Deletes the author's own comment; deleting a thread root takes its replies with it. */
    static Map<String, Object> delCmt(int no, Db.Member m) {
        Cmt c = null;
        for (Cmt x : cmts) if (x.no == no) c = x;
        if (c == null) return Req.err(2, "삭제되었거나 없는 댓글입니다.");
        if (c.author != m) return Req.err(2, "본인이 작성한 댓글만 삭제할 수 있습니다.");
        Cmt gone = c;
        cmts.removeIf(x -> x == gone || (gone.g0 == gone.no && x.g0 == gone.no && x.postNo == gone.postNo));
        return Req.ok("삭제되었습니다.", null);
    }

    static Map<String, Object> delPost(Post p, Db.Member m) {
        if (p == null) return Req.err(2, "삭제되었거나 없는 게시글입니다.");
        if (p.author != m) return Req.err(2, "본인이 작성한 글만 삭제할 수 있습니다.");
        p.del = true;
        Db.count(p.artistNo, "bbs", p.author.no, -1);
        return Req.ok("삭제되었습니다.", null);
    }

    /** Like toggle: data "inc" or "dec"; feeds the artist's like count. */
    static Map<String, Object> like(Post p, Db.Member m) {
        if (p == null) return Req.err(2, "삭제되었거나 없는 게시글입니다.");
        if (m == null) return Req.err(2, "회원 정보가 없습니다.");
        if ((p.category == GALLERY || p.category == PROMO) && p.author == m) return Req.err(2, "본인 작성한 글은 좋아요 할 수 없습니다.");
        boolean inc = p.likes.add(m.no);
        if (!inc) p.likes.remove(m.no);
        Db.count(p.artistNo, "like", m.no, inc ? 1 : -1);
        return Req.ok(inc ? "inc" : "dec");
    }

    static Map<String, Object> download(Post p) {
        if (p == null) return Req.err(2, "삭제되었거나 없는 게시글입니다.");
        p.download++;
        return Req.ok(Db.map("download_cnt", p.download));
    }

    /** Stores an uploaded file part under a new name; returns its URL, or "" when the part is absent. */
    static String save(Req r, String part, String prefix) {
        byte[] f = r.files.get(part);
        if (f == null || f.length == 0) return "";
        String name = prefix + Db.nextNo() + ".jpg";
        Db.files.put(name, f);
        return StubServer.baseUrl + "files/" + name;
    }

    static String ago(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    /** A plain square JPEG in one colour, stored in Db.files; returns its URL. */
    static String seedImage(String name, int rgb) {
        try {
            BufferedImage img = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 480, 480);
            g.setColor(new Color(rgb).brighter());
            g.fillOval(120, 120, 240, 240);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            Db.files.put(name, out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StubServer.baseUrl + "files/" + name;
    }

    // ---- VS and reports ----

    static List<Post> vsPosts() {
        List<Post> l = new ArrayList<>();
        for (Post p : posts) if (p.category == VS && !p.del) l.add(p);
        return l;
    }

    static Map<String, Object> vsRow(Post p, Db.Member me) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> it : p.items) {
            Map<String, Object> x = Db.map("pick_cnt", Collections.frequency(p.picks.values(), it.get("no")));
            x.putAll(it);
            items.add(x);
        }
        Map<String, Object> v = Db.map("no", p.no, "board_no", p.no, "title", p.title, "cont", p.cont, "is_hot", p.isHot,
                "item", items, "vs_pick_cnt", p.picks.size(), "comment_cnt", cmtCount(p), "read_cnt", p.read,
                "reg_dttm", p.regDttm, "member_info", who(p.author, p.nick));
        if (me != null && p.picks.containsKey(me.no)) v.put("my_pick", Db.map("item_no", p.picks.get(me.no)));
        return v;
    }

    /** accuse_ins (multipart, up to three pictures) and accuse_ins_direct: one report per reporter and target. */
    static Map<String, Object> accuse(Req r) {
        Db.Member m = r.member(), t = Db.member(r.str("target_member_no"));
        String type = r.str("accuse_type");
        if (m == null) return Req.err(2, "회원 정보가 없습니다.");
        if (type.length() != 1 || !"MPBC".contains(type)) return Req.err(2, "신고 유형이 올바르지 않습니다.");
        if (r.num("cs_code", 0) < 1) return Req.err(2, "신고사유를 선택해 주세요.");
        if (t == null) return Req.err(2, "신고 대상이 없습니다.");
        if (t == m) return Req.err(2, "본인은 신고할 수 없습니다.");
        Map<String, Object> rep = Db.map("member_no", m.no, "target_member_no", t.no, "accuse_type", type,
                "board_no", r.num("board_no", -1), "artist_board_id", r.str("artist_board_id"), "comment_no", r.num("comment_no", -1));
        for (Map<String, Object> x : reports) {
            if (x.entrySet().containsAll(rep.entrySet())) return Req.err(2, "이미 신고하신 내용입니다.");
        }
        rep.put("cs_code", r.num("cs_code", 0));
        rep.put("accuse_contents", r.str("accuse_contents").isEmpty() ? "빠른신고" : r.str("accuse_contents"));
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) pics.add(save(r, "pic" + i, "accuse_"));
        rep.put("pics", pics);
        rep.put("reg_dttm", Db.now());
        rep.put("no", Db.nextNo());
        reports.add(rep);
        return Req.ok("신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.", Db.map("no", rep.get("no")));
    }
}
