// Stand-in server routes for the wallet, compute-power and my-orders screens: income/expense and power detail pages of
// the logged-in user's payment records, the power goods, and the user's orders of one kind. Part of StandInServer (same package), added in its routes().

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class StandInWallet {

    static void routes() {
        StandInServer.on("GET /api/tb_accountinfo/GetWalletDetail", true, r -> detail(r, p -> p.getDoubleValue("money") != 0
                && (r.str("plus").isEmpty() || p.getIntValue("plus") == r.num("plus", 0))));
        StandInServer.on("GET /api/tb_accountinfo/GetPowerDetail", true, r -> detail(r, p -> p.getIntValue("hashrate") != 0
                && (r.str("plus").isEmpty() || (p.getIntValue("hashrate") > 0) == (r.num("plus", 0) == 1))));
        StandInServer.on("GET /api/tb_goods/GetPowerGoods", false, r -> StandInServer.page(r, StandInServer.rows("goods").stream()
                .sorted(Comparator.comparingInt(g -> g.getIntValue("sort"))).collect(Collectors.toList())));
        // kinds of my orders: 20 线路 (playordz 1), 30 搭子 (2), 40 攻略 (3)
        StandInServer.on("GET /guide/api/tb_order/GetMyOrders", true, r -> StandInServer.page(r, StandInServer.where("orders",
                o -> o.getIntValue("user_id") == r.uid() && o.getIntValue("playordz") == r.num("type", 0) / 10 - 1).stream()
                .sorted(Comparator.comparing((JSONObject o) -> StandInServer.s(o, "created_at", "")).reversed()).collect(Collectors.toList())));
    }

    /** The user's settled payment records that pass f, newest first; "type" (a name here) is left out of the rows. */
    static JSONObject detail(StandInServer.Req r, Predicate<JSONObject> f) {
        List<JSONObject> list = StandInServer.where("payments", p -> p.getIntValue("mid") == r.uid() && p.getIntValue("status") == 1 && f.test(p))
                .stream().sorted(Comparator.comparing((JSONObject p) -> StandInServer.s(p, "createDate", "")).reversed())
                .map(p -> {
                    JSONObject v = StandInServer.copy(p);
                    v.remove("type");
                    return v;
                }).collect(Collectors.toList());
        return StandInServer.page(r, list);
    }
}
