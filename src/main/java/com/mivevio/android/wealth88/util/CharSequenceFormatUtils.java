/*
 * Static text helpers: wrapping content in bold, italic or color spans; formatting numbers with
 * two decimals and grouping; scaling amounts by WAN or YI with unit labels from resources and
 * parsing resource markup as HTML; sizing a TextView by string length; and pulling parts out of
 * strings by regex. Every method builds its result from its arguments alone, with no shared state.
 */
package com.mivevio.android.wealth88.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharSequenceFormatUtils {

    /**
     * Thresholds and divisors: amounts of at least YI use the my_yi unit, amounts of at least WAN
     * use my_wan, and smaller amounts use my_yuan.
     */
    public static final double YI = 1E8;
    public static final double WAN = 1E4;

    /** Tell the builder to start applying all subsequent text with the * span object. */
    private static void openTags(Spannable text, Object[] tags) {
        for (Object tag : tags) {
            // A zero-length marker; closeTags later calls setSpan again with the same object,
            // which moves it to cover the whole appended text.
            text.setSpan(tag, 0, 0, Spannable.SPAN_MARK_MARK);
        }
    }
    /**
     * Tell the builder to stop applying the * span. Turn the supplied spanObject into a Span,
     * attach all markup to it, and add it to the spannable string.
     */
    private static void closeTags(Spannable text, Object[] tags) {
        // SpannableStringBuilder rejects zero-length SPAN_EXCLUSIVE_EXCLUSIVE spans, so for empty
        // content the marker is removed instead.
        int len = text.length();
        for (Object tag : tags) {
            if (len > 0) {
                text.setSpan(tag, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.removeSpan(tag);
            }
        }
    }

    /**
     * Appends the items in order into a new builder and applies every tag across the whole result.
     */
    private static CharSequence apply(CharSequence[] content, Object... tags) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        openTags(text, tags);
        for (CharSequence item : content) {
            text.append(item);
        }
        closeTags(text, tags);
        return text;
    }

    public static CharSequence bold(CharSequence... content) {
        return apply(content, new StyleSpan(Typeface.BOLD));
    }

    public static CharSequence italic(CharSequence... content) {
        return apply(content, new StyleSpan(Typeface.ITALIC));
    }

    /**
     * color is a color int passed to ForegroundColorSpan, not a resource id.
     */
    public static CharSequence color(int color, CharSequence... content) {
        return apply(content, new ForegroundColorSpan(color));
    }

    //保留两位小数，每三位一个分组符
    public static String formatPrice(double num) {
        // The pattern has no separator, but grouping is switched on with size 3, so 1234567.891
        // gives "1,234,567.89" in a comma locale; separators follow the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        return df.format(num);
    }

    public static String formatPersonNum(int num) {
        // Example: 12345 gives "12,345" in a comma locale.
        DecimalFormat df = new DecimalFormat("0");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        return df.format(num);
    }
    /**
     *  通用文本价格显示格式，红色价格
     */
    public static Spanned setPriceRedUnitRed(Context context,double num) {

        String tmp   = context.getString(R.string.price_red_unit_red);
        String yuan=context.getString(R.string.my_yuan);
        String wan =context.getString(R.string.my_wan);
        String yi =context.getString(R.string.my_yi);

        // Example: 35000 takes the WAN branch because it is at least 1E4 and below 1E8. Below WAN
        // the raw double is printed, so 500 gives "500.0" followed by my_yuan.
        if (num >= CharSequenceFormatUtils.YI) {
            // Number and unit are joined into the single argument passed to this resource.
            tmp = String.format(tmp, ArithUtils.div(num, CharSequenceFormatUtils.YI,1)+ yi);
        } else if (num >= CharSequenceFormatUtils.WAN) {
            tmp = String.format(tmp, ArithUtils.div(num, CharSequenceFormatUtils.WAN,1) + wan);
        } else {
            tmp = String.format(tmp, num + yuan);
        }
        // The formatted resource text is parsed as HTML into a styled Spanned.
        return Html.fromHtml(tmp);
    }
    /**
     *  通用文本价格显示格式，红色价格，黑色单位
     */
    public static Spanned setPriceRedColor(Context context,double num) {

        String tmp   = context.getString(R.string.price_red_unit_black);
        String yuan=context.getString(R.string.my_yuan);
        String wan =context.getString(R.string.my_wan);
        String yi =context.getString(R.string.my_yi);

        if (num >= CharSequenceFormatUtils.YI) {
            // Unlike setPriceRedUnitRed, the number and the unit are passed as two separate
            // arguments, so the resource can style them differently.
            tmp = String.format(tmp,  ""+ArithUtils.div(num, CharSequenceFormatUtils.YI,1), yi);
        } else if (num >= CharSequenceFormatUtils.WAN) {
            tmp = String.format(tmp,  "" + ArithUtils.div(num, CharSequenceFormatUtils.WAN, 1), wan);
        } else {
            tmp = String.format(tmp, ""+ num, yuan);
        }
        return Html.fromHtml(tmp);
    }

    /**
     * num is a boxed Double, so null throws NullPointerException on unboxing in the first
     * comparison.
     */
    public static String formatPriceDouble(Context context,Double num) {

        String yuan=context.getString(R.string.my_yuan);
        String wan =context.getString(R.string.my_wan);
        String yi =context.getString(R.string.my_yi);
        String tmp;
        if (num >= CharSequenceFormatUtils.YI) {
            tmp = ArithUtils.div(num, CharSequenceFormatUtils.YI,1)+ yi;
        } else if (num >= CharSequenceFormatUtils.WAN) {
            tmp = ArithUtils.div(num, CharSequenceFormatUtils.WAN,1) + wan;
        } else {
            // Unlike the two Spanned variants, small amounts get two decimals here: 500 gives
            // "500.00" followed by my_yuan.
            tmp = CharSequenceFormatUtils.formatWithTwoDicimal(num) + yuan;
        }
        return tmp;
    }


    /**
     * 保留两位小数位
     * @param money
     * @return
     */
    public static String formatWithTwoDicimal(double money){
        // No grouping: 1234.5 gives "1234.50", and 0.5 gives "0.50" because of the 0 before the
        // point.
        String pattern = "##0.00";
        DecimalFormat formatter = new DecimalFormat(pattern);
        return formatter.format(money);
    }

    public static TextView formatWithTextSizeOne(TextView tv,String str){
        ILog.x("金额长度："+str.length());
        // Lengths up to 14 get size 28, 15 to 18 get 22, and longer get 19; setTextSize(float)
        // uses sp units.
        if(str.length()<=14){
            tv.setTextSize(28);
        }else if(str.length()>14&&str.length()<=18){
            tv.setTextSize(22);
        }else{
            tv.setTextSize(19);
        }
        tv.setText(str);
        return tv;
    }

    /**
	 * 含百分比符号数字转纯数字
	 * @param str
	 * @return
	 */
	public static String percentageFormatToDigital(String str){
		// Strings matching the digit pattern are returned as is. Otherwise everything from the
		// first % on is dropped, so "12.5%" gives "12.5"; a string without % is returned
		// unchanged, and null throws.
		if(!str.matches("\\d+(.\\d+)?")){
			if(str.contains("%")){
				int index=str.indexOf("%");
				return str.replace(str.substring(index,str.length()), "");
			}
		}
		return str;
	}
	
	/**
	 * 含汉字数字转中文
	 * @param str
	 * @return
	 */
	public static String percentageFormatToChinese(String str){
	    // Returns the first run of characters in U+4E00 to U+9FA5, so "5年" gives "年"; with no such
	    // run the input is returned unchanged.
	    String regex="([\u4e00-\u9fa5]+)";    
        Matcher matcher=Pattern.compile(regex).matcher(str);  
        if(matcher.find()){
        	return matcher.group(0);
        }
        return str;
	}
	
	/**
	 * 字符串中的数字
	 * @param str
	 * @return
	 */
	public static String getNumbers(String str){
		// Returns the first run of digits, so "期限12个月" gives "12" and "3.5" gives "3"; with no
		// digit the result is "".
		Pattern cpattern = Pattern.compile("\\d+");  
        Matcher cmatcher = cpattern.matcher(str);  
        boolean result = cmatcher.find();  
        if (result == true) {  
            return cmatcher.group(0);
        } 
		return "";
	}
}
