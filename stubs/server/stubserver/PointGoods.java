/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one item of the points shop as
 * the stand-in server keeps it in memory.
 */
package stubserver;

/**
 * 积分商品
 */
final class PointGoods {
    /** 分类：2 兑换商品（实物），1 FEEL 专区（虚拟） */
    static final int REAL = 2;
    static final int VIRTUAL = 1;

    int id;
    int type;
    String name;
    /** 单价（积分） */
    int point;
    /** 列表小图、详情大图 */
    String img;
    String pic;
    /** 列表简介、详情 HTML */
    String description;
    String content;
    /** 库存、已兑换件数 */
    int kucun;
    int sellout;
}
