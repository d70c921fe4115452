/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one bank of the catalogue the
 * stand-in server knows (card BINs, pay-channel codes and limits).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行：简称、名称、卡 BIN，连连 / 易联两个快捷支付通道的银行编码与限额（没有编码表示该通道不支持）
 */
final class Bank {
    int id;
    /** 简称，如 CMB（app 据此取图标） */
    String type;
    String name;
    /** 添加提现卡时是否要选开户城市 */
    boolean needCity;
    /** 图标地址，文件名为 简称_s.png */
    String pic;
    /** 卡号前 6 位 */
    final List<String> bins = new ArrayList<String>();
    /** 连连支付：银行编码、单笔 / 单日限额（如“5万”） */
    String llCode;
    String llSingle;
    String llDay;
    /** 易联支付：银行编码、单笔 / 单日限额 */
    String ylCode;
    String ylSingle;
    String ylDay;

    boolean matches(String cardNumber) {
        for (String bin : bins) {
            if (cardNumber.startsWith(bin)) {
                return true;
            }
        }
        return false;
    }
}
