// Stand-in backend: app version and config, sign-up and log-in, the member record, the chart.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MemberApi {

    /** The newest app version, and the oldest one that may still run without updating. */
    static final String LATEST_VERSION = "1.2.0";
    static final String MIN_VERSION = "1.0.0";
    /** The in-house full-screen ad (banner_full_list), shown by the app in its in-house ad slot. */
    static final int HOUSE_AD_NO = Db.nextNo();

    static void register() {
        StubServer.on("common.check_app_version", r -> {
            String v = r.str("app_version");
            boolean old = compare(v, LATEST_VERSION) < 0;
            return Req.ok(Db.map("new_app_version", old ? LATEST_VERSION : "",
                    "new_must_update", old ? (compare(v, MIN_VERSION) < 0 ? "Y" : "N") : "",
                    "config_info", config(r.member() != null)));
        });
        StubServer.on("member.get_by_email", r -> {
            for (Db.Member m : Db.members) {
                if (m.email.equals(r.str("email"))) return Req.ok(m.json());
            }
            return Req.ok(Db.map("member_no", ""));
        });
        StubServer.on("member.add", r -> {
            if (r.str("email").isEmpty() || r.str("sns_id").isEmpty()) return Req.err(2, "가입 정보가 없습니다.");
            for (Db.Member m : Db.members) {
                if (m.email.equals(r.str("email"))) return Req.ok(m.json());
            }
            Db.Member m = new Db.Member();
            m.no = Db.nextNo();
            m.email = r.str("email");
            m.snsId = r.str("sns_id");
            m.loginType = r.str("login_type");
            m.registKey = r.str("regist_key");
            m.appVersion = r.str("app_version");
            m.nick = "팬" + m.no;
            m.rcmdCode = Integer.toString(m.no * 7919 % 1000000 + 100000).substring(0, 6);
            Db.members.add(m);
            return Req.ok(m.json());
        });
        StubServer.on("member.login_v2", r -> {
            for (Db.Member m : Db.members) {
                if (m.email.equals(r.str("email")) && m.snsId.equals(r.str("sns_id")) && m.loginType.equals(r.str("login_type"))) {
                    m.lastLogin = Db.now();
                    return Req.ok(m.json());
                }
            }
            return Req.err(2, "회원 정보가 없습니다.");
        });
        StubServer.on("member.login_after", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            m.registKey = r.str("regist_key");
            m.appVersion = r.str("app_version");
            m.lastLogin = Db.now();
            return Req.ok(m.json());
        });
        StubServer.on("member.get_by_no", r -> {
            Db.Member m = r.member();
            return m == null ? Req.err(2, "회원 정보가 없습니다.") : Req.ok(m.json());
        });
        StubServer.on("artist.ranking", r -> {
            Db.Member me = r.member();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Db.Artist a : Db.artists) {
                if (!r.str("gender").isEmpty() && !r.str("gender").equals(a.gender)) continue;
                int play = Db.total(a, "play"), vote = Db.total(a, "vote"), bbs = Db.total(a, "bbs"), like = Db.total(a, "like");
                rows.add(Db.map("no", a.no, "name", a.name, "pic", a.pic, "gender", a.gender,
                        "rank1_score", play * 4 + vote * 3 + bbs * 2 + like,
                        "play_cnt", play, "my_play_cnt", Db.mine(a, "play", me),
                        "vote_cnt", vote, "my_vote_cnt", Db.mine(a, "vote", me),
                        "bbs_cnt", bbs, "my_bbs_cnt", Db.mine(a, "bbs", me),
                        "like_cnt", like, "my_like_cnt", Db.mine(a, "like", me)));
            }
            rows.sort(Comparator.comparingInt((Map<String, Object> m) -> -(int) m.get("rank1_score")));
            return Req.ok(Req.page(rows, r.str("last_no"), r.num("limit", 99999), "list_data"));
        });
    }

    /** The server's settings, stored by the app (SPUtil.setAppConfig); the launch ad is for members only. */
    static Map<String, Object> config(boolean member) {
        return Db.map("login_naver_yn", "N", "login_kakao_yn", "N", "review_type", "native",
                "use_ad_full_screen", "Y", "available_board_level", 1, "use_intro_yn", "Y", "app_ad_date", member ? Db.today() : "",
                "use_cauly_yn", "Y", "use_wad_yn", "Y", "use_max_yn", "Y", "use_max_reward_yn", "Y",
                "use_facebook_yn", "Y", "use_unityAds_yn", "Y", "use_review_reward", "Y", "use_ad_youtube", "Y",
                "ad_view_gap", 30, "ad_view_limit_yn", "Y", "is_view_seq_ad", "N", "count_load_ad", 2,
                "repeat_ad_full_screen", 4, "repeat_ppobkki_ad", 2, "repeat_board_write_ad", 25,
                "amount_ticket_ad", 2, "lastest_notice_no", VoteApi.latestNotice(),
                "ad_full_seq", List.of("g_full_screen", "max_full", "cauly_full"),
                "ad_full_seq_v4", List.of("g_full_screen", "max_full", "cauly_full"),
                "ad_reward_seq", List.of("g_reward", "max_reward", "g_reward_full"),
                "btn_info", Db.map("btn_week", "Y", "btn_month", "Y"),
                "keyword_list", List.of(), "banner_list", List.of(), "banner_full_list", List.of(Db.map("no", HOUSE_AD_NO,
                        "img_url", StubServer.baseUrl + "files/ad_house" + HOUSE_AD_NO + ".jpg", "click_url", StubServer.baseUrl + "files/ad_house" + HOUSE_AD_NO + ".html")),
                "remove_ad_info", Db.map(), "auto_ticket_info", Db.map(), "board_promo_info", Db.map(), "vote_ad_info_v2", Db.map(),
                "blog_url", StubServer.baseUrl + "files/blog.html");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
