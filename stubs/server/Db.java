// Stand-in backend: the in-memory state shared by every area (members, artists, ledgers, files).
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Db {

    public static final class Member {
        int no;
        String memberNo = UUID.randomUUID().toString().replace("-", "");
        String email = "", snsId = "", loginType = "A", nick = "", phone = "", registKey = "", appVersion = "";
        String rcmdCode = "", pauseYn = "N", lastLogin = "";
        int lv = 1, voteCnt = 0, heart = 0, blue = 0;
        double point = 0, lvPnt = 0;
        int artistNo = -1;
        String artistRegDttm = "";
        /** free extra fields an area keeps on a member (alarm flags, items, ...) */
        final Map<String, Object> extra = new HashMap<>();

        Map<String, Object> json() {
            Artist a = artist(artistNo);
            return map("no", no, "member_no", memberNo, "email", email, "sns_id", snsId, "login_type", loginType, "regist_key", registKey,
                    "nick", nick, "lv", lv, "lv_pnt", lvPnt, "phone", phone, "pause_yn", pauseYn,
                    "vote_cnt", voteCnt, "point", point, "heart", heart, "blue", blue, "rcmd_code", rcmdCode,
                    "artist_no", a == null ? -1 : a.no, "artist_name", a == null ? "" : a.name,
                    "artist_pic", a == null ? "" : a.pic, "artist_board_id", a == null ? "" : a.boardId,
                    "artist_reg_days", a == null ? 0 : (int) ((System.currentTimeMillis() - parse(artistRegDttm)) / 86400000L),
                    "artist_reg_hours", a == null ? 0 : (int) ((System.currentTimeMillis() - parse(artistRegDttm)) / 3600000L));
        }
    }

    public static final class Artist {
        int no;
        String name, gender, pic, boardId;

        /** activity counts by kind ("play", "vote", "bbs", "like"), each by member no */
        final Map<String, Map<Integer, Integer>> counts = new HashMap<>();

        Artist(int no, String name, String gender) {
            this.no = no;
            this.name = name;
            this.gender = gender;
            this.pic = StubServer.baseUrl + "files/artist" + no + ".jpg";
            this.boardId = "artist" + no;
        }
    }

    /** One line of a ticket ("vote"), point or heart ledger; amount > 0 earned (GET), < 0 spent (USE). */
    public static final class Ledger {
        int no;
        String kind;
        int memberNo;
        String subject;
        double amount, before, after;
        int artistNo;
        String regDttm = now();
    }

    static final List<Member> members = new ArrayList<>();
    static final List<Artist> artists = new ArrayList<>();
    static final List<Ledger> ledgers = new ArrayList<>();
    static final Map<String, byte[]> files = new HashMap<>();
    /** the artists' videos: no, artist_no, gb TRO|ENT|ETC, title, img01, youtube_id, vod_min, vod_sec, play_cnt */
    static final List<Map<String, Object>> vods = new ArrayList<>();
    /** members' alarms: no, member_no (plain no), type, cont, board_no, msg_room_no, other_member_no, read_yn, reg_dttm */
    static final List<Map<String, Object>> alarms = new ArrayList<>();
    private static int seq = 1000;

    static {
        // numbers as the app knows them (AtvMain lists artist 11)
        int[] nos = {1, 2, 3, 4, 5, 6, 11};
        String[] names = {"민호", "영탁", "찬원", "희재", "나은", "수진", "진우"};
        String[] genders = {"M", "M", "M", "M", "F", "F", "M"};
        for (int i = 0; i < names.length; i++) {
            artists.add(new Artist(nos[i], names[i], genders[i]));
        }
        String[] gbs = {"TRO", "ENT", "TRO", "ETC", "TRO", "ENT", "TRO", "ENT"};
        for (int i = 0; i < gbs.length; i++) {
            int no = nextNo();
            vods.add(map("no", no, "artist_no", nos[i % names.length], "gb", gbs[i], "title", names[i % names.length] + " 영상 " + (i + 1),
                    "img01", StubServer.baseUrl + "files/vod" + no + ".jpg", "youtube_id", String.format("stubVod%04d", no),
                    "vod_min", 3 + i % 3, "vod_sec", i * 7 % 60, "play_cnt", 0));
        }
    }

    /** Adds to an artist's activity count (the chart and the rankings read these). */
    static void count(int artistNo, String kind, int memberNo, int delta) {
        Artist a = artist(artistNo);
        if (a != null) a.counts.computeIfAbsent(kind, k -> new HashMap<>()).merge(memberNo, delta, Integer::sum);
    }

    static int total(Artist a, String kind) {
        int t = 0;
        for (int v : a.counts.getOrDefault(kind, new HashMap<>()).values()) t += v;
        return t;
    }

    static int mine(Artist a, String kind, Member m) {
        return m == null ? 0 : a.counts.getOrDefault(kind, new HashMap<>()).getOrDefault(m.no, 0);
    }

    /** Counts one step of a member's daily mission (codes in MissionApi: VOTE, ATTENDANCE, CHEERUP_WRTE...). */
    @SuppressWarnings("unchecked")
    static void mission(Member m, String code) {
        if (m != null) ((Map<String, Integer>) m.extra.computeIfAbsent("mission." + today(), k -> new HashMap<String, Integer>())).merge(code, 1, Integer::sum);
    }

    /** Adds an unread alarm for a member (type 40/41 = about post board_no); from may be null. */
    static void alarm(Member to, int type, String cont, int boardNo, Member from) {
        alarms.add(map("no", nextNo(), "member_no", to.no, "type", type, "cont", cont, "board_no", boardNo, "msg_room_no", -1,
                "other_member_no", from == null ? "" : from.memberNo, "read_yn", "N", "reg_dttm", now()));
    }

    /** The member's unread alarms (alram_listing marks the rows it returns as read). */
    static int unread(Member m) {
        int n = 0;
        for (Map<String, Object> a : alarms) if (a.get("member_no").equals(m.no) && "N".equals(a.get("read_yn"))) n++;
        return n;
    }

    static int nextNo() {
        return ++seq;
    }

    static Member member(String memberNo) {
        if (memberNo == null || memberNo.isEmpty()) return null;
        for (Member m : members) if (m.memberNo.equals(memberNo)) return m;
        return null;
    }

    static Member memberByNo(int no) {
        for (Member m : members) if (m.no == no) return m;
        return null;
    }

    static Artist artist(int no) {
        for (Artist a : artists) if (a.no == no) return a;
        return null;
    }

    /**
     * Moves a balance ("vote" tickets, "point", "heart", "blue") and writes the ledger line.
     * Returns false, changing nothing, when the member holds less than a spend asks.
     */
    static boolean move(Member m, String kind, double amount, String subject, int artistNo) {
        double before = balance(m, kind);
        if (amount < 0 && before + amount < 0) return false;
        switch (kind) {
            case "vote": m.voteCnt += (int) amount; break;
            case "point": m.point += amount; break;
            case "heart": m.heart += (int) amount; break;
            case "blue": m.blue += (int) amount; break;
            default: throw new IllegalArgumentException(kind);
        }
        Ledger l = new Ledger();
        l.no = nextNo();
        l.kind = kind;
        l.memberNo = m.no;
        l.subject = subject;
        l.amount = amount;
        l.before = before;
        l.after = balance(m, kind);
        l.artistNo = artistNo;
        ledgers.add(l);
        return true;
    }

    static double balance(Member m, String kind) {
        switch (kind) {
            case "vote": return m.voteCnt;
            case "point": return m.point;
            case "heart": return m.heart;
            default: return m.blue;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static long parse(String dttm) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dttm).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
