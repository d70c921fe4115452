/*
 * Static helpers used across screens: toasts, MD5 hex digests, JSON parsing, regex input checks,
 * money and date formatting, QR code and thumbnail bitmaps, bank icon lookup, web page addresses
 * and the jump into the recharge flow. Page addresses are all built on WEB_BASE_URL, and the
 * network check and blank-text test come from AndroidUtils. The regex checks use String.matches,
 * which must match the whole string, so the patterns need no anchors, and each check returns false
 * on null.
 */
package com.mivevio.android.wealth88.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.ui.account.AccountAddRechargeBankCardActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountRechargeMoneyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公用工具：提示、MD5、格式校验、金额和日期格式化、二维码、银行图标、网页地址等。
 */
public class Commom {

	/** 网站（分享、合同、产品详情网页）的根，与分享文案里的网址相同 */
	private static final String WEB_BASE_URL = "http://m.site.example/";

	/** 未登录或没有邀请链接时分享用的默认链接 */
	public static final String DEFAULT_URL = WEB_BASE_URL + "app_download.html";

	/** 用户的邀请链接，由 AccountManage.getUserInfo 设置 */
	public static String invUrl;

	/** 极光推送调试模式 */
	public static final boolean JPUSH_DEBUG = false;

	/** 每个省份的城市列表，下标与 R.array.array_province_item 一一对应 */
	public static final int[] mCityArray = {
			R.array.array_city_beijing,
			R.array.array_city_tianjin,
			R.array.array_city_hebei,
			R.array.array_city_shanxi,
			R.array.array_city_neimenggu,
			R.array.array_city_liaoning,
			R.array.array_city_jilin,
			R.array.array_city_heilongjiang,
			R.array.array_city_shanghai,
			R.array.array_city_jiangsu,
			R.array.array_city_zhejiang,
			R.array.array_city_anhui,
			R.array.array_city_fujian,
			R.array.array_city_jiangxi,
			R.array.array_city_shandong,
			R.array.array_city_henan,
			R.array.array_city_hubei,
			R.array.array_city_hunan,
			R.array.array_city_guangdong,
			R.array.array_city_guangxi,
			R.array.array_city_hainan,
			R.array.array_city_chongqing,
			R.array.array_city_sichuan,
			R.array.array_city_guizhou,
			R.array.array_city_yunnan,
			R.array.array_city_xizang,
			R.array.array_city_shaanxi,
			R.array.array_city_gansu,
			R.array.array_city_qinghai,
			R.array.array_city_ningxia,
			R.array.array_city_xinjiang,
			R.array.array_city_taiwan,
			R.array.array_city_xianggang,
			R.array.array_city_aomen };

	/** 对话框选择省市时用的城市列表，与 mCityArray 相同 */
	public static final int[] mCityArray2 = mCityArray;

	/** 银行简称（小写）对应的图标 */
	private static final Map<String, Integer> BANK_ICONS = new HashMap<String, Integer>();
	static {
		// Keys are lower case because getBankId trims and lowercases its input before the lookup;
		// some pairs of abbreviations share one icon.
		BANK_ICONS.put("icbc", R.drawable.bank_icbc);
		BANK_ICONS.put("abc", R.drawable.bank_abc);
		BANK_ICONS.put("boc", R.drawable.bank_boc);
		BANK_ICONS.put("ccb", R.drawable.bank_ccb);
		BANK_ICONS.put("bcom", R.drawable.bank_bcom);
		BANK_ICONS.put("comm", R.drawable.bank_bcom);
		BANK_ICONS.put("cmb", R.drawable.bank_cmb);
		BANK_ICONS.put("cib", R.drawable.bank_cib);
		BANK_ICONS.put("ceb", R.drawable.bank_ceb);
		BANK_ICONS.put("cmbc", R.drawable.bank_cmbc);
		BANK_ICONS.put("citic", R.drawable.bank_citic);
		BANK_ICONS.put("spdb", R.drawable.bank_spdb);
		BANK_ICONS.put("gdb", R.drawable.bank_gdb);
		BANK_ICONS.put("cgb", R.drawable.bank_gdb);
		BANK_ICONS.put("pab", R.drawable.bank_pab);
		BANK_ICONS.put("spabank", R.drawable.bank_pab);
		BANK_ICONS.put("psbc", R.drawable.bank_psbc);
		BANK_ICONS.put("hxb", R.drawable.bank_hxb);
		BANK_ICONS.put("bob", R.drawable.bank_bob);
		BANK_ICONS.put("bos", R.drawable.bank_bos);
	}

	/** changeNumColor 中数字的颜色 */
	private static final int NUM_COLOR = Color.rgb(0xF2, 0x4B, 0x4B);

	public static void pubUpToastTip(String msg, Context context) {
		// Toast.makeText needs a thread with a Looper, so call these from the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void pubUpToastTip(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * MD5 摘要，32 位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Encoding as UTF-8 makes the digest independent of the platform's default charset.
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte becomes two hex digits, high nibble first; masking with 0xF drops the
				// sign extension, so byte -1 gives "ff". Leading zeros are kept and the result is
				// always 32 lowercase characters.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to support MD5 and UTF-8, so these branches are not
			// expected to run; they are rethrown as unchecked exceptions.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return AndroidUtils.isNetworkAvailable(context);
	}

	/**
	 * 解析 JSON 字符串，格式不对时抛出 JSONException
	 */
	public static JSONObject parseJsonString(String json) throws JSONException {
		return new JSONObject(json);
	}

	/**
	 * 解析 JSON 字符串，格式不对时返回空的 JSONObject
	 */
	public static JSONObject string2JSON(String json) {
		try {
			// Any exception, including one from a null or non-object input, yields an empty
			// object, so callers see no error and must check for the keys they expect.
			return new JSONObject(json);
		} catch (Exception e) {
			ILog.m("string2JSON error: " + json);
			return new JSONObject();
		}
	}

	// ------------------------------------------------------------------ 校验

	/** 11 位数字 */
	public static boolean isElevenNum(String str) {
		// A 10-digit or 12-digit string fails, because the match must cover the whole string.
		return str != null && str.matches("\\d{11}");
	}

	/** 手机号：1 开头，第二位 3-9，共 11 位 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 开头三位像手机号（1 开头，第二位 3-9，第三位数字） */
	public static boolean isMobileBefore3(String str) {
		// The trailing .* accepts any remainder, so "139" and "1391234" pass while "12" fails.
		return str != null && str.matches("1[3-9]\\d.*");
	}

	/** 联系电话：手机号或固定电话（可带区号） */
	public static boolean checkPhoneNumber(String phone) {
		// A landline may have an area code of 0 plus two or three digits and an optional hyphen,
		// followed by 7 or 8 digits; "010-12345678" and "12345678" both pass.
		return phone != null
				&& (isMobileNO(phone) || phone.matches("(0\\d{2,3}-?)?\\d{7,8}"));
	}

	public static boolean isEmail(String email) {
		return email != null
				&& email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/** 金额：整数或最多两位小数 */
	public static boolean verifyNumberAndCircle(String str) {
		// "12", "12.5" and "12.50" pass, while "12.", ".5" and "12.505" fail.
		return str != null && str.matches("\\d+(\\.\\d{1,2})?");
	}

	/** 登录密码：6-16 位，字母、数字或符号，不含空格和汉字 */
	public static boolean verifyPassword(String pwd) {
		// The range \x21 to \x7E is printable ASCII without space, so spaces, Chinese characters
		// and any other non-ASCII character fail.
		return pwd != null && pwd.matches("[\\x21-\\x7E]{6,16}");
	}

	/** 交易密码：6 位数字 */
	public static boolean verifySixTradePassword(String pwd) {
		return pwd != null && pwd.matches("\\d{6}");
	}

	/** 真实姓名：汉字或字母，可含间隔点，不含其他特殊字符 */
	public static boolean verifyRealName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z·•. ]+");
	}

	/** 用户名：汉字、字母、数字或下划线 */
	public static boolean verifyUserName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
	}

	/**
	 * 18 位身份证号：前 17 位数字，最后一位是按 GB 11643 计算的校验码（0-9 或 X）
	 */
	public static boolean validId18(String id) {
		// The format check comes first, so the charAt calls below stay in range and the first 17
		// characters are digits.
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		final int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		final char[] checkCode = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The weighted digit sum mod 11 picks the expected check character; for example, a sum
			// of 189 gives 189 % 11 = 2, so the last character must be X, and a lowercase x is
			// accepted.
			sum += (id.charAt(i) - '0') * weight[i];
		}
		return Character.toUpperCase(id.charAt(17)) == checkCode[sum % 11];
	}

	/**
	 * 充值金额是否超过单笔限额；超过时提示并返回 true。限额为空或无法解析时视为不限。
	 * 限额可带“万”字，如“5万”。
	 */
	public static boolean checkRechargeLimiteMoney(Context context, String perMax, double money) {
		if (AndroidUtils.isTextEmpty(perMax)) {
			return false;
		}
		// Commas are removed first, so "50,000" parses as 50000; the first number found is the
		// limit, so "5万" gives 5, which becomes 50000 after the multiplier below.
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(perMax.replace(",", ""));
		if (!m.find()) {
			return false;
		}
		double max = Double.parseDouble(m.group());
		if (perMax.contains("万")) {
			max = max * 10000;
		}
		// Only a strictly greater amount counts as over the limit; the toast shows perMax as the
		// caller wrote it.
		if (money > max) {
			pubUpToastTip(context.getString(R.string.recharge_over_per_limit, perMax), context);
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ 格式化

	/** 金额保留两位小数（四舍五入），如 1234.5 -> "1234.50" */
	public static String decimalDoubleValue(double value) {
		DecimalFormat df = new DecimalFormat("0.00");
		// DecimalFormat defaults to HALF_EVEN; with HALF_UP, 0.125 formats as "0.13" instead of
		// "0.12".
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(value);
	}

	/** 金额保留一位小数（四舍五入） */
	public static String decimalDoubleValueOne(double value) {
		DecimalFormat df = new DecimalFormat("0.0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(value);
	}

	/**
	 * 金额字符串转 long（去掉千分位，舍去小数）；无法解析时返回 0
	 */
	public static long momeyStringToLong(String money) {
		try {
			// The cast truncates toward zero, so "1,234.99" gives 1234 and "-2.5" gives -2; null,
			// blank or non-numeric text ends in the catch and returns 0.
			return (long) Double.parseDouble(money.replace(",", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 文字中的数字（含小数点）用醒目颜色显示
	 */
	public static CharSequence changeNumColor(String text) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		// Each integer or decimal run gets its own span; for example, "rate 8.5% for 30 days"
		// colors "8.5" and "30".
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
		while (m.find()) {
			span.setSpan(new ForegroundColorSpan(NUM_COLOR), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/** 日期转 "yyyy-MM-dd" */
	public static String convertDateToDate(Date date) {
		// A new SimpleDateFormat is made on each call, since that class is not thread-safe; dates
		// are formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 秒级时间戳转 "yyyy-MM-dd" */
	public static String convertSecondsToDate(long seconds) {
		return convertSecondsToDate(seconds, "yyyy-MM-dd");
	}

	/** 秒级时间戳按 pattern 格式化 */
	public static String convertSecondsToDate(long seconds, String pattern) {
		// Multiplying by 1000L converts seconds to milliseconds in long arithmetic, so large
		// timestamps do not overflow int; the day shown depends on the default time zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	// ------------------------------------------------------------------ 图片

	/**
	 * 生成二维码图片（黑码白底）
	 */
	public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// The UTF-8 hint lets non-ASCII content be encoded, and a margin of 1 keeps a one-module
		// quiet zone instead of the library default.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
				hints);
		// The matrix can be larger than the requested size, so the bitmap takes the matrix's own
		// dimensions.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major order, with pixel (x, y) at y * w + x, is the layout setPixels reads
				// with stride w.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Bitmap 转 PNG 字节，needRecycle 为 true 时转完回收 bmp
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 取 ImageView 当前显示的图片，缩成 90x90 的分享缩略图；没有图片时返回 null
	 */
	public static byte[] getThumbBitmapFromImageView(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		Bitmap src;
		if (drawable instanceof BitmapDrawable) {
			src = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A drawable without an intrinsic size reports -1; clamping to 1 keeps createBitmap
			// from throwing on a zero or negative size.
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(src);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		if (src == null) {
			return null;
		}
		// 缩略图是新建的 Bitmap，可以回收；原图仍由 ImageView 使用
		Bitmap thumb = Bitmap.createScaledBitmap(src, 90, 90, true);
		// createScaledBitmap can return src itself when it is already 90x90, so recycling happens
		// only when the two differ.
		return bmpToByteArray(thumb, thumb != src);
	}

	/**
	 * 银行简称（不区分大小写）对应的图标；不认识的简称返回默认图标
	 */
	public static int getBankId(String bankAbbreviation) {
		if (bankAbbreviation != null) {
			// Locale.US lowercasing avoids locale-specific case rules such as the Turkish dotless
			// i; null or unknown input falls through to the default icon.
			Integer id = BANK_ICONS.get(bankAbbreviation.trim().toLowerCase(Locale.US));
			if (id != null) {
				return id;
			}
		}
		return R.drawable.bank_default;
	}

	// ------------------------------------------------------------------ 网页地址

	/**
	 * 产品详情页地址；调用者可再追加 ",plandetail"、",de"、",flb" 等参数
	 */
	public static String productdetailurl(int id, int index) {
		// For example, id 12 and index 0 give WEB_BASE_URL followed by
		// new/index.html#market_product-detail$12,0.
		return WEB_BASE_URL + "new/index.html#market_product-detail$" + id + "," + index;
	}

	/**
	 * 合同页地址，type 为 "flb"、"pactno" 或 "xzb"
	 */
	public static String getProductContrat(String type, String orderNumber) {
		return WEB_BASE_URL + "new/index.html#market_contract$" + type + "," + orderNumber;
	}

	// ------------------------------------------------------------------ 充值跳转

	/**
	 * 拿到银行卡列表后去充值：有卡（一张或多张）进充值页，由充值页显示默认卡、点卡可选其他卡；
	 * 没有卡进添加银行卡充值页。msg 为实名/交易密码设置后的提示，非空时目标页弹框显示。
	 */
	public static void GetBanckCardsListLength(BankCard[] cards, Context context, String msg) {
		Intent intent;
		// An empty array is treated like null and leads to the add-card screen.
		if (cards != null && cards.length > 0) {
			intent = new Intent(context, NewAccountRechargeMoneyActivity.class);
			intent.putExtra("listBankCard", cards);
		} else {
			intent = new Intent(context, AccountAddRechargeBankCardActivity.class);
		}
		// Put into both intents, even when msg is null.
		intent.putExtra("realNamePwdMsg", msg);
		context.startActivity(intent);
	}
}
