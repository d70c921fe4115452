/*
 * Draws a 3x3 grid of circles and turns a finger drag into an ordered list of cells. onTouchEvent
 * starts a fresh pattern on each press, adds every circle the finger passes, including a skipped
 * middle cell, and reports the finished list on release. mPattern and mPatternDrawLookup change
 * together only through addCell and clearPattern, and onDraw paints the connecting path and
 * circles from both. Cell geometry comes from onSizeChanged, so hit tests and drawing depend on a
 * layout pass having occurred.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3x3 的点阵，手指依次划过的点组成图案，抬起时通过
 * {@link OnPatternListener#onPatternDetected(List)} 报告。
 */
public class LockPatternView extends View {

	/**
	 * patternToString writes one digit per cell, which relies on SIZE * SIZE being at most 10.
	 */
	private static final int SIZE = 3;

	private static final int COLOR_NORMAL = 0xFFDDDDDD;
	private static final int COLOR_CORRECT = 0xFF33A3F4;
	private static final int COLOR_WRONG = 0xFFF25050;

	/** 点阵中的一个点（行、列均为 0~2） */
	public static class Cell {
		/**
		 * Every cell is one shared instance from this table, so cells can be compared with == and
		 * Cell.of never allocates.
		 */
		private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

		static {
			for (int i = 0; i < SIZE; i++) {
				for (int j = 0; j < SIZE; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			// A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** 图案的显示方式 */
	public enum DisplayMode {
		/** 正常（绘制中或正确） */
		Correct,
		/** 同Correct */
		Animate,
		/** 错误，以红色显示 */
		Wrong
	}

	/**
	 * Callbacks arrive in touch order: cleared if an old pattern was removed, then start, then
	 * cell added for each new cell, then detected on release; a cancel gives cleared.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Cells in the order they were joined; at most nine, since each cell can enter only once.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(SIZE * SIZE);
	/**
	 * True for each cell already in mPattern, used to block duplicates and to mark selected
	 * circles in onDraw.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[SIZE][SIZE];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mPatternInProgress = false;
	/**
	 * Latest touch point, drawn as the loose end of the path while a gesture is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private float mSquareWidth;
	private float mSquareHeight;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke widths are given in dp, so on a density-2 screen the circle stroke is 4 px and
		// the path is 8 px.
		float density = getResources().getDisplayMetrics().density;
		mCirclePaint.setStrokeWidth(2 * density);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(4 * density);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/** 设置显示方式，如输错时设为 {@link DisplayMode#Wrong} */
	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/** 清除已画的图案 */
	public void clearPattern() {
		mPattern.clear();
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		// The display mode returns to Correct, so a Wrong display lasts only until the next clear
		// or press.
		mPatternDisplayMode = DisplayMode.Correct;
		mPatternInProgress = false;
		invalidate();
	}

	/** 禁止绘制（如输错次数用完或已完成） */
	public void disableInput() {
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	/**
	 * 把图案转成字符串：每个点按 行*3+列 写一位数字(0~8)，顺序与绘制顺序相同。
	 * 此格式的MD5已保存在本地数据库中，不能改变。
	 */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Cell cell : pattern) {
			// For example, cells (0,0), (1,1) and (2,2) give indices 0, 4 and 8, and the string
			// "048".
			sb.append(cell.getRow() * SIZE + cell.getColumn());
		}
		return sb.toString();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Each cell gets one third of the area inside the padding; for example, a 300 px view with
		// 15 px padding on both sides gives 90 px squares.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 保持正方形，取可用宽高中较小者
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float getCenterXForColumn(int column) {
		// With 90 px squares and 15 px left padding, column 1 centres at 15 + 90 + 45 = 150.
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	private float getCircleRadius() {
		// The circle diameter is 60% of the smaller square side, so touches in the gaps between
		// circles hit nothing.
		return Math.min(mSquareWidth, mSquareHeight) * 0.3f;
	}

	/** @return 触点所在的点（落在圆内），否则null */
	private Cell hitCell(float x, float y) {
		float radius = getCircleRadius();
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				float dx = x - getCenterXForColumn(j);
				float dy = y - getCenterYForRow(i);
				// Squared distances avoid a square root, and a touch exactly on the rim counts as
				// a hit.
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	/**
	 * 处理移动到(x, y)：命中新的点时加入图案；若与上一个点之间隔着一个未用过的点（如0与2之间的1），先把中间点加入。
	 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		// Touches between circles, and touches on cells already used, are ignored.
		if (cell == null || mPatternDrawLookup[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int rowSum = last.getRow() + cell.getRow();
			int columnSum = last.getColumn() + cell.getColumn();
			// When both sums are even, the two cells lie in line with one cell exactly between
			// them; for example, (0,0) to (2,2) sums to (2,2), giving middle (1,1), while (0,0) to
			// (0,1) has an odd column sum and adds nothing.
			if (rowSum % 2 == 0 && columnSum % 2 == 0) {
				Cell middle = Cell.of(rowSum / 2, columnSum / 2);
				// A middle cell that is already used is not added again; the line simply passes
				// over it.
				if (!mPatternDrawLookup[middle.getRow()][middle.getColumn()]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			// The listener receives the live list itself, which keeps changing as later cells are
			// added or the pattern is cleared.
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means a disabled view does not take the press, so the rest of that
		// gesture is not delivered here.
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Checked before clearing, so onPatternCleared fires only when an old pattern was
			// actually removed.
			boolean hadPattern = !mPattern.isEmpty();
			clearPattern();
			if (hadPattern && mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
			// A press between circles still starts a gesture; the first cell is added once the
			// finger reaches a circle.
			detectAndAddHit(x, y);
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPatternInProgress) {
				// Intermediate points batched into this event are tested as well, so a fast swipe
				// does not skip circles it crossed between events.
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detectAndAddHit(x, y);
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPatternInProgress) {
				mPatternInProgress = false;
				// A gesture that touched no circle ends without a detected callback.
				if (!mPattern.isEmpty() && mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(mPattern);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPatternInProgress) {
				// A cancelled gesture discards the partial pattern.
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Animate draws the same as Correct; only Wrong changes the active colour.
		int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		float radius = getCircleRadius();

		// 连线
		if (!mPattern.isEmpty()) {
			// The path is rebuilt from the cell centres on every draw.
			mPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = getCenterXForColumn(cell.getColumn());
				float cy = getCenterYForRow(cell.getRow());
				if (i == 0) {
					mPath.moveTo(cx, cy);
				} else {
					mPath.lineTo(cx, cy);
				}
			}
			if (mPatternInProgress) {
				// While the finger is down, the line extends from the last cell to the finger.
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(activeColor);
			canvas.drawPath(mPath, mPathPaint);
		}

		// 圆圈：选中的画外圈和实心小圆点
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				float cx = getCenterXForColumn(j);
				float cy = getCenterYForRow(i);
				boolean selected = mPatternDrawLookup[i][j];
				// The style is reset for each circle because a previous selected cell left the
				// paint set to FILL.
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(selected ? activeColor : COLOR_NORMAL);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				if (selected) {
					mCirclePaint.setStyle(Paint.Style.FILL);
					// Selected circles also get a filled dot one third of the circle radius.
					canvas.drawCircle(cx, cy, radius / 3f, mCirclePaint);
				}
			}
		}
	}
}
