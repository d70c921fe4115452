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
        JSONObject item = Reply.obj(
                "id", product.getInt("id"),
                "productName", product.getString("productName"),
                "pType", product.getInt("pType"),
                "cat", product.optInt("cat"),
                "tag", product.optInt("tag"),
                "investType", product.optString("investType"),
                "investTime", product.optString("investTime"),
                "investUnit", product.optString("investUnit"),
                "times", product.optString("times"),
                "yield", product.optString("yield"),
                "hopeRate1", product.optString("hopeRate1"),
                "hopeRate2", product.optString("hopeRate2"),
                "beginMoney", product.optString("beginMoney"),
                "pdesc", product.optString("pdesc"),
                // 进度（%）与投资人数，含本服务里的已付订单
                "Bl", ProductsApi.progress(store, product),
                "ordernum", ProductsApi.buyers(store, product));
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
