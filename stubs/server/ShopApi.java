// Stand-in backend: exchanges between tickets, points, hearts and blue (at AtvTrade's rates), the product
// list, orders and sales (store purchases are accepted on any purchase token: no store is reachable here)
// and the members' items (ad removal, auto ticket, booster), with their expiry.
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopApi {

    static final String NO_MEMBER = HistoryApi.NO_MEMBER, FOREVER = "9999-12-31 23:59:59";
    /** products: no, sku, product_type (P = vote items, H = others), name, description, price, amount (tickets), period_days (-1 = no end) */
    static final List<Map<String, Object>> products = new ArrayList<>();
    /** orders: no, member_no, product_no, price, state R (ready) | S (sold), pay_type, order_id, token, reg_dttm */
    static final List<Map<String, Object>> orders = new ArrayList<>();

    static {
        product("vote_ticket_100", "P", "투표권 100장", 1200, 100, 0);
        product("vote_ticket_550", "P", "투표권 550장 (10% 추가)", 5500, 550, 0);
        product("auto_ticket_30", "P", "투표권 자동 충전 30일", 3300, 0, 30);
        product("booster_1", "P", "투표권 X2 부스터 1일", 20, 0, 1);
        product("booster_30", "P", "투표권 X2 부스터 30일", 3300, 0, 30);
        product("auto_booster_30", "P", "자동충전/부스터 패키지 30일", 5500, 0, 30);
        product("remove_ad", "H", "광고 제거", 5900, 0, -1);
        product("donation_1000", "H", "개발자 후원 1,000원", 1000, 0, 0);
    }

    static void register() {
        StubServer.on("point.buy_vote_ticket", r -> trade(r, "point", "point", 10, 1, "vote", 2));
        StubServer.on("point.buy_heart", r -> trade(r, "point", "point", 10, 10, "heart", 0.1));
        StubServer.on("buy.point_by_blue", r -> trade(r, "blue", "blue", 20, 20, "point", 0.05));
        StubServer.on("heart.buy_vote_ticket", r -> trade(r, "heart", "heart", 10, 1, "vote", 20));
        StubServer.on("product.get_all", r -> Req.ok(products));
        StubServer.on("memberItem.get_all", r -> {
            Db.Member m = r.member();
            if (m == null) return Req.err(2, NO_MEMBER);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> it : items(m)) {
                if (valid(it) && (r.str("product_type").isEmpty() || r.str("product_type").equals(it.get("product_type")))) l.add(it);
            }
            return Req.ok(l);
        });
        StubServer.on("pay.order_add", r -> {
            Db.Member m = r.member();
            Map<String, Object> p = find(products, r.num("product_no", -1));
            if (m == null) return Req.err(2, NO_MEMBER);
            if (p == null) return Req.err(2, "상품 정보가 없습니다.");
            if ((int) p.get("price") != r.num("price", -1)) return Req.err(2, "상품 가격이 일치하지 않습니다.");
            String held = held(m, (String) p.get("sku"));
            if (held != null) return Req.err(2, held);
            int no = Db.nextNo();
            orders.add(Db.map("no", no, "member_no", m.no, "product_no", p.get("no"), "price", p.get("price"), "state", "R", "reg_dttm", Db.now()));
            return Req.ok(no);
        });
        StubServer.on("pay.sales_add", r -> {
            Db.Member m = r.member();
            Map<String, Object> o = find(orders, r.num("order_no", -1));
            if (m == null) return Req.err(2, NO_MEMBER);
            if (o == null || (int) o.get("member_no") != m.no) return Req.err(2, "주문 정보가 없습니다.");
            if (!"R".equals(o.get("state"))) return Req.err(2, "이미 처리된 주문입니다.");
            Map<String, Object> p = find(products, (int) o.get("product_no"));
            String sku = (String) p.get("sku"), type = r.str("pay_type"), token = r.str("token");
            int price = (int) p.get("price");
            if (!sku.equals(r.str("sku")) || price != r.num("price", -1)) return Req.err(2, "주문한 상품과 결제 정보가 일치하지 않습니다.");
            String held = held(m, sku);
            if (held != null) return Req.err(2, held);
            if (type.equals("A")) {
                if (token.isEmpty()) return Req.err(2, "결제 정보가 없습니다.");
                for (Map<String, Object> x : orders) if (token.equals(x.get("token"))) return Req.err(2, "이미 처리된 결제입니다.");
            } else if (type.equals("P")) {
                if (!sku.startsWith("auto_ticket") && !sku.startsWith("booster") && !sku.startsWith("auto_booster")) {
                    return Req.err(2, "포인트로 구매할 수 없는 상품입니다.");
                }
                if (!Db.move(m, "point", -price, p.get("name") + " 구매", -1)) return Req.err(2, "포인트가 부족합니다.");
            } else {
                return Req.err(2, "결제 방식이 올바르지 않습니다.");
            }
            o.put("state", "S");
            o.put("pay_type", type);
            o.put("order_id", r.str("order_id"));
            o.put("token", token);
            int days = (int) p.get("period_days");
            if (sku.startsWith("vote_ticket")) Db.move(m, "vote", (int) p.get("amount"), p.get("name") + " 구매", -1);
            if (days != 0) {
                String end = days < 0 ? FOREVER : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
                items(m).add(Db.map("no", Db.nextNo(), "product_no", p.get("no"), "product_type", p.get("product_type"), "sku", sku,
                        "description", p.get("name"), "expired_dttm", end, "reg_dttm", Db.now()));
            }
            return Req.ok(m.json());
        });
    }

    /** Spends `field` of one balance (at least min, in steps of step) for rate times as much of another. */
    static Map<String, Object> trade(Req r, String field, String from, int min, int step, String to, double rate) {
        Db.Member m = r.member();
        int n = r.num(field, 0);
        if (m == null) return Req.err(2, NO_MEMBER);
        if (n < min) return Req.err(2, name(from, min) + " 이상부터 교환할 수 있습니다.");
        if (n % step != 0) return Req.err(2, name(from, step) + " 단위로 교환할 수 있습니다.");
        int got = (int) Math.round(n * rate);
        if (!Db.move(m, from, -n, name(to, got) + " 교환", -1)) return Req.err(2, name(from, -1) + " 잔액이 부족합니다.");
        Db.move(m, to, got, name(from, n) + " 교환", -1);
        return Req.ok("교환이 완료 되었습니다.\n" + name(from, n) + " → " + name(to, got), m.json());
    }

    static String name(String kind, int n) {
        String c = n < 0 ? "" : " " + String.format("%,d", n);
        switch (kind) {
            case "vote": return "투표권" + (n < 0 ? "" : c + "장");
            case "point": return "포인트" + (n < 0 ? "" : c + "P");
            case "heart": return "하트" + (n < 0 ? "" : c + "개");
            default: return "블루" + c;
        }
    }

    /** The message refusing sku when a held, unexpired item covers it, else null (the package covers both parts). */
    static String held(Db.Member m, String sku) {
        String k = kind(sku);
        for (Map<String, Object> it : items(m)) {
            String h = kind((String) it.get("sku"));
            if (!valid(it) || k.isEmpty() || h.isEmpty()) continue;
            if (h.equals(k) || h.equals("auto_booster") && !k.equals("remove_ad") || k.equals("auto_booster") && !h.equals("remove_ad")) {
                return "'" + it.get("description") + "' 상품을 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n유효기간 : " + it.get("expired_dttm");
            }
        }
        return null;
    }

    static String kind(String sku) {
        for (String k : new String[]{"remove_ad", "auto_ticket", "auto_booster", "booster"}) if (sku.startsWith(k)) return k;
        return "";
    }

    /** True while the member holds an unexpired item whose sku starts with the prefix (e.g. "booster", "remove_ad"). */
    static boolean holds(Db.Member m, String prefix) {
        for (Map<String, Object> it : items(m)) if (valid(it) && ((String) it.get("sku")).startsWith(prefix)) return true;
        return false;
    }

    static boolean valid(Map<String, Object> it) {
        return String.valueOf(it.get("expired_dttm")).compareTo(Db.now()) > 0;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Db.Member m) {
        return (List<Map<String, Object>>) m.extra.computeIfAbsent("items", k -> new ArrayList<Map<String, Object>>());
    }

    static Map<String, Object> find(List<Map<String, Object>> l, int no) {
        for (Map<String, Object> x : l) if ((int) x.get("no") == no) return x;
        return null;
    }

    static void product(String sku, String type, String name, int price, int amount, int days) {
        products.add(Db.map("no", products.size() + 1, "sku", sku, "product_type", type, "name", name, "description", name,
                "price", price, "amount", amount, "period_days", days));
    }
}
