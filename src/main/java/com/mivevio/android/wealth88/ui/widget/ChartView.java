/*
 * Draws a seven-column line chart with two series: a framed grid, left labels from YLabel1, right
 * labels from YLabel2, column labels from date, and a point-and-line series for each data array.
 * setInfo stores the three arrays and invalidates. onMeasure derives the horizontal geometry from
 * the width, while the vertical geometry is fixed in dp. onDraw maps values to pixels through
 * YCoord1 and YCoord2, which clamp at the top label. A touch-down hit-tests every point and pops
 * up the value of each point hit.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.ILog;

public class ChartView extends View {
	private Paint mPaint;
	private Paint mPaint2;
	private Paint mPaint3;
	private Paint mPaint4;
	private TextPaint tp1;
	private TextPaint tp2;
	private TextPaint tp3;
	private TextPaint tp4;

	/**
	 * Fixed vertical geometry, converted at construction: the x axis sits 259dp from the top,
	 * gridlines are 36dp apart, and 252dp is seven such steps. dpToPx can run here because field
	 * initializers run after the View constructor has set up resources.
	 */
	public int YPoint = dpToPx(259); // 原点的Y坐标
	public int XScale ; // 刻度的长度
	public int YScale = dpToPx(36); // 刻度的长度
	public int XLength; // X轴的长度
	public int YLength = dpToPx(252); // Y轴的长度
	public String[] YLabel1 = { "0", "3", "6", "9", "12", "15", "18", "21" };
	public String[] YLabel2 = { "0", "100", "200", "300", "400", "500", "600","700" };
	public String[] date; // X轴的标注
	public int XPoint ;
	public String[] data1; // 数据
	public String[] data2; // 数据
	/**
	 * Number of columns joined by lines; onDraw draws a segment from column i to column i + 1 only
	 * while i < tabNum.
	 */
	public int tabNum = 7; // 数据个数
	/**
	 * Half-size in dp of the square touch target around each point, used by showNum and showNum1.
	 */
	public int marginNum = 12; // 点击出现浮层的大小范围

	
	public ChartView(Context context) {
		super(context);
		init();
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	/**
	 * 将dip转化为像素
	 */
	private int dpToPx(int dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = getResources().getDisplayMetrics().density;
		// Example: 36dp at density 1.5 is 54.0, plus 0.5 is 54.5, cast to 54; adding 0.5 makes the
		// cast round to the nearest value for positive inputs.
		return (int) (dpValue * scale + 0.5f); // 四舍五入取整
	}

	/**
	 * 设置图表数据及X轴的标注
	 * 
	 * @param data1
	 *            第一组数据
	 * @param data2
	 *            第二组数据
	 * @param date
	 *            X轴的标注
	 */
	public void setInfo(String[] data1, String[] data2, String[] date) {
		this.data1 = data1;
		this.data2 = data2;
		this.date = date;
	
		// The arrays are kept by reference; only a redraw is requested, and onMeasure and onDraw
		// do the rest.
		invalidate();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is split into ninths: one ninth before the plot and seven ninths of plot.
        // Example: width 900px gives XPoint 100, XScale 100, XLength 700, so columns 1 to 7 sit at
        // x = 200 to 800 and the last lies on the right border; integer division can leave a few
        // spare pixels.
        int width=MeasureSpec.getSize(widthMeasureSpec);
        XPoint=width/9;
        XScale = width/9 ; // 刻度的长度
        XLength=width*7/9;
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// New paints are made on each draw. mPaint and mPaint4 share color and width for the frame
		// and grid, mPaint3 draws the first series and mPaint2 the second; tp1 (7dp) writes column
		// labels and tp2 (10dp) axis labels.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(getResources().getColor(R.color.hot_product_recommand));
		canvas.drawColor(Color.WHITE);
		
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setStrokeWidth(3);
		mPaint2.setColor(getResources().getColor(R.color.asset_commission));
		
		mPaint3 = new Paint();
		mPaint3.setAntiAlias(true);
		mPaint3.setStrokeWidth(3);
		mPaint3.setColor(getResources().getColor(R.color.asset_guest));//客户

		mPaint4 = new Paint();
		mPaint4.setAntiAlias(true);
		mPaint4.setStrokeWidth(2);
		mPaint4.setColor(getResources().getColor(R.color.hot_product_recommand));
		
		tp1 = new TextPaint();
		tp1.setAntiAlias(true);
		tp1.setColor(getResources().getColor(R.color.textcolor_normal));
		tp1.setTextSize(dpToPx(7));
		
		tp2 = new TextPaint();
		tp2.setAntiAlias(true);
		tp2.setColor(getResources().getColor(R.color.textcolor_normal));
		tp2.setTextSize(dpToPx(10));

		tp3 = new TextPaint();
		tp3.setAntiAlias(true);
		tp3.setColor(getResources().getColor(R.color.asset_guest));
		tp3.setTextSize(dpToPx(10));

		tp4 = new TextPaint();
		tp4.setAntiAlias(true);
		tp4.setColor(getResources().getColor(R.color.asset_commission));
		tp4.setTextSize(dpToPx(10));

		// Steps up from i = 0 while YScale * i stays within YLength, drawing one gridline and its
		// left and right labels per step; the try keeps an index past either label array from
		// stopping the loop.
		for (int i = 0; YScale * i <= YLength; i++) // 画Y轴的横线
		{
			/////////////////////////////////////////画Y轴的横线
			canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + XLength, YPoint
					- YScale * i, mPaint4);
			/////////////////////////////////////////画Y轴的横线上的值
			try {
				// Left labels start 20dp left of the axis and right labels 8dp right of the plot;
				// the +4dp lowers the baseline so the text sits about centered on its gridline.
				canvas.drawText(YLabel1[i], XPoint - dpToPx(20), YPoint - YScale * i
						+ dpToPx(4), tp2);
				canvas.drawText(YLabel2[i], XPoint + XLength + dpToPx(8), YPoint - YScale
						* i + dpToPx(4), tp2);
				ILog.m("onDraw++++");
			} catch (Exception e) {
			}
		}
		//////////////////////////////////////////画X轴
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, mPaint);
		//////////////////////////////////////////画X轴上的竖线及标签
		for (int i = 1; XScale * i <= XLength; i++) // 画X轴的竖线及上面的值
		{

			// Column i (1-based) sits at XPoint + XScale * i and reads date[i-1], data1[i-1] and
			// data2[i-1]. All drawing after the gridline is in one try, so a null array before
			// setInfo, a missing entry, or data1 text that Integer.parseInt rejects (e.g. "3.5")
			// abandons the rest of that column, second series included; later columns are still
			// tried.
			canvas.drawLine(XPoint + XScale * i, YPoint,
					XPoint + XScale * i, YPoint - YLength, mPaint4);
			// 画X轴竖线上的值
			try {
				canvas.drawText(date[i-1], XPoint + XScale * i - dpToPx(10), YPoint + dpToPx(16),
						tp1);
				
			//画出第一组数据的线与点
				if (Integer.parseInt(YLabel1[YLabel1.length - 1]) < Integer
						.parseInt(data1[i - 1])) {

					canvas.drawCircle(XPoint + XScale * i,
							YCoord1(YLabel1[YLabel1.length - 1]), dpToPx(3), mPaint3);
				} else {
					canvas.drawCircle(XPoint + XScale * i, YCoord1(data1[i - 1]),
							dpToPx(3), mPaint3);
				}
				// Joins column i to column i + 1, so data1 needs an entry at index i, and column 7
				// draws no segment. The branches pick the ends for values past the top label: down
				// from the top when only the current value is above it, up to the top when only
				// the next is, flat along the top when both are, otherwise the two plain
				// coordinates.
				if (i < tabNum) {
					if (Integer.parseInt(YLabel1[YLabel1.length - 1]) < Integer
							.parseInt(data1[i - 1])
							&& Integer.parseInt(data1[i]) < Integer
									.parseInt(YLabel1[YLabel1.length - 1])) {
						canvas.drawLine(XPoint + XScale * i,
								YCoord1(YLabel1[YLabel1.length - 1]),
								XPoint + (i + 1) * XScale,
								YCoord1(data1[i]), mPaint3);
					} else if (Integer.parseInt(YLabel1[YLabel1.length - 1]) < Integer
							.parseInt(data1[i])
							&& Integer.parseInt(data1[i - 1]) < Integer
									.parseInt(YLabel1[YLabel1.length - 1])) {
						canvas.drawLine(XPoint + XScale * i, YCoord1(data1[i - 1]),
								XPoint + (i + 1) * XScale,
								YCoord1(YLabel1[YLabel1.length - 1]),
								mPaint3);
					} else if (Integer.parseInt(YLabel1[YLabel1.length - 1]) < Integer
							.parseInt(data1[i])
							&& Integer.parseInt(data1[i - 1]) > Integer
									.parseInt(YLabel1[YLabel1.length - 1])) {
						canvas.drawLine(XPoint + XScale * i,
										YCoord1(YLabel1[YLabel1.length - 1]),
										XPoint + (i + 1) * XScale,
										YCoord1(YLabel1[YLabel1.length - 1]), mPaint3);
					} else {
						canvas.drawLine(XPoint + XScale * i, YCoord1(data1[i - 1]),
								XPoint + (i + 1) * XScale, YCoord1(data1[i]),
								mPaint3);
					}
				}
			//画出第二组数据的线与点
				if (Double.parseDouble(YLabel2[YLabel2.length - 1]) < Double
						.parseDouble(data2[i - 1])) {

					canvas.drawCircle(XPoint + XScale * i,
							YCoord2(YLabel2[YLabel2.length - 1]), dpToPx(3), mPaint2);
				} else {
					canvas.drawCircle(XPoint + XScale * i, YCoord2(data2[i - 1]),
							dpToPx(3), mPaint2);
				}
				if (i < tabNum) {
					if (Double.parseDouble(YLabel2[YLabel2.length - 1]) < Double
							.parseDouble(data2[i - 1])
							&& Double.parseDouble(data2[i]) < Double
									.parseDouble(YLabel2[YLabel2.length - 1])) {
						canvas.drawLine(XPoint + XScale * i,
								YCoord2(YLabel2[YLabel2.length - 1]),
								XPoint + (i + 1) * XScale,
								YCoord2(data2[i]), mPaint2);
					} else if (Double.parseDouble(YLabel2[YLabel2.length - 1]) < Double
							.parseDouble(data2[i])
							&& Double.parseDouble(data2[i - 1]) < Double
									.parseDouble(YLabel2[YLabel2.length - 1])) {
						canvas.drawLine(XPoint + XScale * i, YCoord2(data2[i - 1]),
								XPoint + (i + 1) * XScale,
								YCoord2(YLabel2[YLabel2.length - 1]),
								mPaint2);
					} else if (Double.parseDouble(YLabel2[YLabel2.length - 1]) < Double
							.parseDouble(data2[i])
							&& Double.parseDouble(data2[i - 1]) > Double
									.parseDouble(YLabel2[YLabel2.length - 1])) {
						canvas.drawLine(XPoint + XScale * i,
										YCoord2(YLabel2[YLabel2.length - 1]),
										XPoint + (i + 1) * XScale,
										YCoord2(YLabel2[YLabel2.length - 1]), mPaint2);
					} else {
						canvas.drawLine(XPoint + XScale * i, YCoord2(data2[i - 1]),
								XPoint + (i + 1) * XScale, YCoord2(data2[i]),
								mPaint2);
					}
				}
			} catch (Exception e) {
			}
			
		}
		
		//画矩形
		canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, mPaint); // 画Y轴
		canvas.drawLine(XPoint + XLength, YPoint - YLength, XPoint + XLength, YPoint, mPaint); // 画Y轴
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + XLength, YPoint - YLength, mPaint);

	}

	/**
	 * Maps a first-series value to pixel y: values above the top label are clamped to it, then
	 * each step of YLabel1[1] (3) is one YScale. Example: "6" gives YPoint - 2 × YScale, the
	 * gridline labelled 6. Multiplying before the integer division truncates once, so "4" gives
	 * YPoint - YScale × 4 / 3 rounded down. Unparseable text returns -1, just above the top edge,
	 * and negative values fall below the axis.
	 */
	private int YCoord1(String y1) {
		int y;
		try {

			y = Integer.parseInt(y1);
			if (y > Integer.parseInt(YLabel1[YLabel1.length - 1])) {
				y = Integer.parseInt(YLabel1[YLabel1.length - 1]);
			}
		} catch (Exception e) {
			return -1;
		}
		return YPoint - (YScale * y / Integer.parseInt(YLabel1[1]));
	}

	/**
	 * Float form for the second series: clamps at 700 and scales by YLabel2[1] (100), so "250"
	 * lands 2.5 gridlines above the axis; unparseable text returns -1.
	 */
	private float YCoord2(String y2) {
		float y;
		try {

			y = Float.valueOf(y2);
			if (y > Integer.parseInt(YLabel2[YLabel2.length - 1])) {
				y = Integer.parseInt(YLabel2[YLabel2.length - 1]);
			}
		} catch (Exception e) {
			return -1;
		}
		return YPoint - (YScale * y / Integer.parseInt(YLabel2[1]));
	}
	
	/**
	 * Hit test for point i (1-based) of the first series: it matches when the touch lies in a 2 ×
	 * marginNum dp square around the drawn circle, using the same clamped y as onDraw. A hit
	 * inflates my_toast, shows data1[i-1] in a focusable popup that an outside touch can close,
	 * and places it by Gravity.CENTER offsets. Example: XPoint = XScale = 100px at density 1 and i
	 * = 5 give an x offset of 120px.
	 */
	public void showNum(float x, float y ,int i){
		if (x<XPoint + XScale * i + dpToPx(marginNum) && x>=XPoint + XScale * i - dpToPx(marginNum)
				&& y<YCoord1(data1[i-1])+ dpToPx(marginNum) && y>= YCoord1(data1[i-1])-dpToPx(marginNum)) {
			
			View layout = LayoutInflater.from(getContext())
					.inflate(R.layout.my_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText(data1[i-1]);
			final PopupWindow mWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mWindow.setFocusable(true);
			mWindow.setOutsideTouchable(true);
			mWindow.setBackgroundDrawable(new BitmapDrawable());
			
			mWindow.showAtLocation(this, Gravity.CENTER,
					XPoint + (i-5)* XScale+ dpToPx(20),
					YPoint - YScale * 6);
		}
	}
	
	/**
	 * Same as showNum for the second series, with the text in the commission color and the popup
	 * offset one YScale lower.
	 */
	public void showNum1(float x, float y ,int i){
		if (x<XPoint + XScale * i + dpToPx(marginNum) && x>=XPoint + XScale * i - dpToPx(marginNum)
				&& y<YCoord2(data2[i-1])+ dpToPx(marginNum) && y>= YCoord2(data2[i-1])-dpToPx(marginNum)) {
			
			View layout = LayoutInflater.from(getContext())
					.inflate(R.layout.my_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.text); 
			text.setTextColor(getContext().getResources().getColor(R.color.asset_commission));
			text.setText(data2[i-1]);
			final PopupWindow mWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mWindow.setFocusable(true);
			mWindow.setOutsideTouchable(true);
			mWindow.setBackgroundDrawable(new BitmapDrawable());
			
			mWindow.showAtLocation(this, Gravity.CENTER,
					XPoint + (i-5)* XScale+ dpToPx(20),
					YPoint - YScale * 5);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a touch-down is handled, and it is always consumed. Every point of both series is
		// tested, so overlapping targets can open several popups at once; other actions get View's
		// default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final float x = event.getX();
			final float y = event.getY();
			
			if (data1!= null) {
				for (int i = 0; i < data1.length; i++) {
					showNum(x,y,i+1);
				}
			}
			if (data2!= null) {
				for (int i = 0; i < data2.length; i++) {
					showNum1(x,y,i+1);
				}
			}

			return true; // 已消费事件
		} else {
			return super.onTouchEvent(event);
		}

	}
}
