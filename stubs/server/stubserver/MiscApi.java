/*
 * Stand-in for the app's back-end (wealth88), which can't be had: in-site messages, answering a
 * referral application, and the app version check (callers: api.member.MessageManager.getMessageList,
 * api.member.AccountManage.dealApplyState, api.www.VersionManage.checkVersion).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内信、推荐申请的处理、版本检查
 */
final class MiscApi {

    static void install(StubServer s) {
        s.member("noticebyid", MiscApi::messages);
        s.member("apply", "update_apply", MiscApi::updateApply);
        s.open("appupdate", MiscApi::appUpdate);
    }

    /** 读取种子数据中的站内信、推荐申请和最新版本 */
    static void load(JSONObject seed, Store store) throws JSONException {
        JSONArray list = seed.getJSONArray("messages");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Message m = new Message();
            m.id = o.getInt("id");
            m.userid = o.getInt("userid");
            m.typeName = o.getString("typeName");
            m.msgtext = o.getString("msgtext");
            m.sendTime = o.getString("sendTime");
            m.applyId = o.optInt("applyId");
            store.messages.add(m);
        }
        list = seed.getJSONArray("referralApplies");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            ReferralApply a = new ReferralApply();
            a.id = o.getInt("id");
            a.applicant = o.getInt("applicant");
            a.target = o.getInt("target");
            a.name = o.getString("name");
            a.tel = o.getString("tel");
            a.status = o.getInt("status");
            a.addTime = o.getString("addTime");
            a.dealTime = o.optString("dealTime");
            store.applies.add(a);
        }
        store.appVersion = seed.getJSONObject("appVersion");
    }

    /** 给会员发一条站内信，applyId 为 0 时是普通消息 */
    static Message send(Store store, int userid, String typeName, String text, int applyId) {
        Message m = new Message();
        for (Message old : store.messages) {
            m.id = Math.max(m.id, old.id);
        }
        m.id++;
        m.userid = userid;
        m.typeName = typeName;
        m.msgtext = text;
        m.sendTime = Store.now();
        m.applyId = applyId;
        store.messages.add(m);
        return m;
    }

    static ReferralApply apply(Store store, int id) {
        for (ReferralApply a : store.applies) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** 当前会员 id 大于参数 id 的站内信（增量）；推荐申请消息带申请的当前状态 */
    static Reply messages(Request req, Store store) {
        int after = req.getInt("id", 0);
        JSONArray list = new JSONArray();
        for (Message m : store.messages) {
            if (m.userid != req.user.userid || m.id <= after) {
                continue;
            }
            ReferralApply a = apply(store, m.applyId);
            list.put(Reply.obj(
                    "id", String.valueOf(m.id),
                    "typeName", m.typeName,
                    "msgtext", m.msgtext,
                    "sendTime", m.sendTime,
                    "msgtype", a == null ? "0" : "1",
                    "apply_id", a == null ? "" : String.valueOf(a.id),
                    "msg_status", String.valueOf(a == null ? 0 : a.status)));
        }
        return Reply.ok("成功", list);
    }

    /** 被申请人同意（1）或拒绝（2）推荐申请；同意后申请人成为其推荐人，申请人收到结果消息 */
    static Reply updateApply(Request req, Store store) {
        int status = req.getInt("status", -1);
        if (status != ReferralApply.AGREED && status != ReferralApply.REFUSED) {
            return Reply.fail(-1, "参数错误");
        }
        ReferralApply a = apply(store, req.getInt("apply_id", 0));
        User u = req.user;
        if (a == null || a.target != u.userid) {
            return Reply.fail(-2, "推荐申请不存在");
        }
        if (a.status == ReferralApply.EXPIRED) {
            return Reply.fail(-3, "该推荐申请已过期");
        }
        if (a.status != ReferralApply.PENDING) {
            return Reply.fail(-4, "该推荐申请已处理");
        }
        if (status == ReferralApply.AGREED && u.referrer != 0) {
            return Reply.fail(-5, "您已有推荐人，不能再同意推荐申请");
        }
        a.status = status;
        a.dealTime = Store.now();
        if (status == ReferralApply.AGREED) {
            u.referrer = a.applicant;
        }
        String who = u.realName.isEmpty() ? u.username : u.realName;
        send(store, a.applicant, "推荐申请结果",
                who + (status == ReferralApply.AGREED ? "已同意" : "已拒绝") + "您的推荐申请。", 0);
        return Reply.ok(status == ReferralApply.AGREED ? "您已同意该推荐申请" : "您已拒绝该推荐申请",
                Reply.obj("status", String.valueOf(a.status), "system_time", a.dealTime));
    }

    /** 版本检查：versionCode 不低于最新版时答 -2（msg 为空，app 显示“已是最新版本”） */
    static Reply appUpdate(Request req, Store store) throws JSONException {
        JSONObject v = store.appVersion;
        if (req.getInt("versionCode", 0) >= v.getInt("versionCode")) {
            return Reply.fail(-2, "");
        }
        return Reply.ok("发现新版本", Reply.obj(
                "version", v.getString("version"),
                "intro", v.getString("intro"),
                "updateurl", v.getString("updateurl")));
    }
}
