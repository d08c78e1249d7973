// Stand-in for the app's server (AI trip planning): the template plaza's paged list.
import java.util.stream.Collectors;

class StandInAiPlan {

    static void routes() {
        String guide = "/guide/api";
        // 玩法广场：一个分类（tag）下、按二级标签（secTag）筛选的模板，最新的在前
        StandInServer.on("GET " + guide + "/tb_template/GetTemplateList", false, r -> StandInServer.page(r, StandInServer.where("templates",
                t -> t.getIntValue("status") == 1 && r.str("tag").equals(t.getString("tag"))
                        && (r.str("secTag").isEmpty() || StandInServer.split(StandInServer.s(t, "subtag", "")).contains(r.str("secTag"))))
                .stream().sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id")).collect(Collectors.toList())));
    }
}
