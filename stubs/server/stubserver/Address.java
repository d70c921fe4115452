/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one delivery address of a
 * member (points shop) as the stand-in server keeps it in memory.
 */
package stubserver;

/**
 * 收货地址
 */
final class Address {
    int id;
    int userid;
    String name;
    String mobile;
    String prov;
    String city;
    String address;
    /** 邮编 */
    String youbian = "";
    boolean isDefault;
}
