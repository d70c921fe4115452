/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one 88-coin red packet a member
 * gives away (shared as a link; friends claim the copies on the web page).
 */
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 88 币红包
 */
final class CoinGift {
    /** 已生成未扣币、已扣币发出、已撤销（未领完的已退回） */
    static final int CREATED = 0;
    static final int SENT = 1;
    static final int CANCELLED = 2;

    int id;
    int userid;
    int copies;
    /** 88 币总数；perCopy 为每份个数（普通红包），0 表示拼手气 */
    int total;
    int perCopy;
    int status = CREATED;
    String time;
    /** 领取记录 {user_name, type, give_time, tel, coin_num} */
    final List<JSONObject> receivers = new ArrayList<JSONObject>();

    /** 已被领走的 88 币 */
    int claimed() {
        int n = 0;
        for (JSONObject r : receivers) {
            n += r.optInt("coin_num");
        }
        return n;
    }
}
