package com.mivevio.android.wealth88.util;

public class RegExrUtils {
    /**
     * 从baba协议中解析出产品参数
     * @return 以"products"开头的5段路径，否则为null
     */
    public static String[] getBaBaProductUri(String babaProduct) {
        if (AndroidUtils.isTextEmpty(babaProduct)) {
            return null;
        }

        String baba = babaProduct.trim();
        String[] uriRet = null;
        if (baba.contains("baba://")) {
            String content = babaProduct.substring("baba://".length(), baba.length());
            uriRet = content.split("/");
            if (uriRet.length == 5) {
                if (!"products".equals(uriRet[0])) {
                    return null;
                }
            } else {
                return null;
            }
        }

        return uriRet;
    }
}
