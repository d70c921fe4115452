/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one endpoint of the stand-in
 * server.
 */
package stubserver;

/**
 * 接口处理器：读请求与状态，返回应答。会员接口进入时 req.user 已是当前登录用户。
 */
interface Handler {
    Reply handle(Request req, Store store) throws Exception;
}
