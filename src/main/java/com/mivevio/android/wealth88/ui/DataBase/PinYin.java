/*
 * Converts text to pinyin one char at a time with pinyin4j.
 */
package com.mivevio.android.wealth88.ui.DataBase;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），其他字符原样保留；用于按拼音搜索理财师。
 */
public class PinYin {

	public static String getPinYin(String chinese) {
		// A null argument yields an empty string rather than an exception.
		if (chinese == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// For a character with several readings, only the first is used. Characters with no
			// reading, such as digits or Latin letters, give null and are copied as they are, so
			// "王a1" becomes "wanga1".
			sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
