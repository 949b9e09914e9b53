// Stand-in backend: the daily missions (progress counted by Db.mission, reset each day, one bonus a
// day when all are done) and the lucky numbers (twelve numbers drawn per day from the date).
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class MissionApi {

    /** code, name, goal (times a day) */
    static final String[][] MISSIONS = {{"ATTENDANCE", "출석 체크하기", "1"}, {"VOTE", "투표하기", "1"},
            {"GET_AD_BONUS", "광고 보고 충전하기", "3"}, {"PPOBKKI", "추억의 뽑기", "1"}, {"DONATION", "기부펀딩 참여하기", "1"},
            {"CHEERUP_WRTE", "응원글 쓰기", "1"}, {"READ_LUCKY", "행운의 번호 보기", "1"}, {"READ_AD_MOVIE", "동영상 광고 보기", "1"},
            {"READ_PODONG", "포동 방문하기", "1"}, {"READ_BLOG", "블로그 방문하기", "1"}, {"READ_INSTAR", "인스타그램 방문하기", "1"},
            {"GET_CERTI", "인증서 발급하기", "1"}};
    static final int REWARD_VOTE = 10, REWARD_POINT = 5;

    @SuppressWarnings("unchecked")
    static int done(Db.Member m, String code) {
        int n = ((Map<String, Integer>) m.extra.getOrDefault("mission." + Db.today(), Map.of())).getOrDefault(code, 0);
        return code.equals("ATTENDANCE") && HistoryApi.attendedToday(m) ? Math.max(n, 1) : n;
    }

    static boolean allDone(Db.Member m) {
        for (String[] x : MISSIONS) if (done(m, x[0]) < Integer.parseInt(x[2])) return false;
        return true;
    }

    static void register() {
        StubServer.on("memberMission.get", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] x : MISSIONS) {
                int goal = Integer.parseInt(x[2]), stat = Math.min(goal, done(m, x[0]));
                rows.add(Db.map("code", x[0], "name", x[1], "unit", "회", "cnt", goal, "stat", stat, "complete_yn", stat >= goal ? "Y" : "N"));
            }
            int success = 0;
            for (Db.Member o : Db.members) if (Db.today().equals(o.extra.get("mission_reward"))) success++;
            return Req.ok(Db.map("list", rows, "reward", Db.map("reward_vote", REWARD_VOTE, "reward_point", REWARD_POINT),
                    "reward_yn", Db.today().equals(m.extra.get("mission_reward")) ? "Y" : "N", "can_reward_yn", allDone(m) ? "Y" : "N",
                    "success_cnt", success, "podong_url", StubServer.baseUrl + "files/podong.html?member=[mt_member_no]",
                    "push_unread_cnt", Db.unread(m)));
        });
        StubServer.on("memberMission.bonus", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, "회원 정보가 없습니다.");
            if (Db.today().equals(m.extra.get("mission_reward"))) return Req.err(2, "오늘의 미션 보상은 이미 받으셨습니다.");
            if (!allDone(m)) return Req.err(2, "오늘의 미션을 모두 달성하면 보상을 받을 수 있습니다.");
            m.extra.put("mission_reward", Db.today());
            Db.move(m, "vote", REWARD_VOTE, "미션 달성 보상", -1);
            Db.move(m, "point", REWARD_POINT, "미션 달성 보상", -1);
            return Req.ok(String.format("투표권 %d장과 포인트 %dP를 받았습니다.", REWARD_VOTE, REWARD_POINT),
                    Db.map("reward_yn", "Y", "member", m.json()));
        });
        String[][] checks = {{"podong", "READ_PODONG"}, {"ad_movie", "READ_AD_MOVIE"}, {"view_blog", "READ_BLOG"},
                {"view_instar", "READ_INSTAR"}, {"get_cert", "GET_CERTI"}};
        for (String[] c : checks) {
            StubServer.on("memberMission.check_mission_" + c[0], r -> {
                Db.Member m = r.member();
                if (m == null) return Req.err(2, "회원 정보가 없습니다.");
                Db.mission(m, c[1]);
                return Req.ok(Db.map("code", c[1], "stat", done(m, c[1])));
            });
        }
        StubServer.on("luckyNumber.get_today_number_list", r -> {
            List<Map<String, Object>> days = new ArrayList<>();
            Map<Integer, Integer> seen = new TreeMap<>();
            for (int i = 0; i < 7; i++) {
                LocalDate d = LocalDate.now().minusDays(i);
                Random rnd = new Random(d.toEpochDay() * 7919L);
                List<Integer> nums = new ArrayList<>();
                while (nums.size() < 12) {
                    int n = rnd.nextInt(45) + 1;
                    if (!nums.contains(n)) nums.add(n);
                }
                nums.sort(null);
                Map<String, Object> row = Db.map("dates", d.toString());
                for (int k = 0; k < 12; k++) {
                    row.put(String.format("num%02d", k + 1), nums.get(k));
                    seen.merge(nums.get(k), 1, Integer::sum);
                }
                days.add(row);
            }
            List<Map<String, Object>> dup = new ArrayList<>();
            seen.forEach((n, c) -> dup.add(Db.map("num", n, "cnt", c)));
            dup.sort((a, b) -> (int) b.get("cnt") - (int) a.get("cnt"));
            Db.mission(r.member(), "READ_LUCKY");
            return Req.ok(Db.map("list", days, "duplicate_list2", dup.subList(0, Math.min(12, dup.size()))));
        });
    }
}
