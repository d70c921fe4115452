/*
 * Stand-in for the app's back-end (wealth88), which can't be had: home page content and
 * announcements (callers: api.www.HomePageManage.getHomeProductX, api.member.MessageManager.getNoticeList).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页、公告
 */
final class HomeApi {

    static void install(StubServer s) {
        s.open("index", "new", HomeApi::index);
        s.open("announcement", HomeApi::announcement);
    }

    /** 首页：横幅与推荐产品（种子中标了 recommend 的第一个，没有则第一个） */
    static Reply index(Request req, Store store) throws JSONException {
        JSONObject product = store.products.get(0);
        for (JSONObject p : store.products) {
            if (p.optBoolean("recommend")) {
                product = p;
                break;
            }
        }
        JSONObject item = new JSONObject(product.toString());
        item.remove("recommend");
        // 进度：已募集 / 总额，百分比
        item.put("Bl", Reply.money(100.0 * product.getDouble("totalMoney") / product.getDouble("totalAmount")));
        return Reply.ok("成功", Reply.obj("banner", new JSONArray(store.banners), "product", item));
    }

    /** 公告列表，按 page / pagesize 分页，新的在前 */
    static Reply announcement(Request req, Store store) {
        int page = Math.max(1, req.getInt("page", 1));
        int size = Math.max(1, req.getInt("pagesize", 10));
        JSONArray list = new JSONArray();
        int n = store.announcements.size();
        for (int i = (page - 1) * size; i < Math.min(n, page * size); i++) {
            list.put(store.announcements.get(n - 1 - i));
        }
        return Reply.ok("成功", list).put("page", page).put("totalpage", (n + size - 1) / size);
    }
}
