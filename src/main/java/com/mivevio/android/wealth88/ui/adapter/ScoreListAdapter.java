/*
 * Shows a list of score records in one of two layouts, chosen by the type given at construction.
 * Type 1 shows each record's kind and in/out amount; type 2 shows a redeemed product with its
 * status. Records are copied into the adapter's own list and grown later by addList. Each row
 * reuses a cached ViewHolder, so the view lookups run once per inflated row.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.model.ScoreProduct;
import com.mivevio.android.wealth88.model.ScoreRecord;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreListAdapter extends BaseAdapter {

	private Context context;
	private List<ScoreRecord> list;
	private int type;
	private NumberFormat nf;
    private IImageLoader mImageLoader;

	public ScoreListAdapter(Context context, List<ScoreRecord> list, int type) {
		this.context = context;
		// The caller's list is copied, so later changes to it do not reach the adapter; a null
		// list gives an empty adapter.
		this.list = new ArrayList<ScoreRecord>();
		if (list != null) {
			this.list.addAll(list);
		}
		this.type = type;

		// Grouping is on, so a point total such as 12000 is shown with the default locale's
		// separators, for example 12,000.
		nf = NumberFormat.getInstance();
		nf.setGroupingUsed(true);

        mImageLoader = ImageBase.getInstance(context)
                .createImageLoader(R.drawable.icon_loading, R.drawable.icon_loading, R.drawable.icon_loading, null);
	}

	/**
	 * Null or empty arrays are ignored and trigger no refresh; otherwise the records are appended
	 * after the existing ones.
	 */
	public void addList(ScoreRecord[] sr) {
		if (sr != null && sr.length > 0) {
			List<ScoreRecord> scoreList = Arrays.asList(sr);
			list.addAll(scoreList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tansaction_score, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.mDetailTextView = (TextView) convertView
					.findViewById(R.id.detailTextView);
			holder.mDateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			holder.mScoreTextView = (TextView) convertView
					.findViewById(R.id.scoreTextView);
			holder.mStatusTextView = (TextView) convertView
					.findViewById(R.id.statusTextView);

			// The status column is shown only for type 2; type is fixed for each adapter, so
			// setting it once at inflation holds for every reuse of the row.
			if (type == 2) {
				holder.mStatusTextView.setVisibility(View.VISIBLE);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScoreRecord record = list.get(position);

		holder.mDateTextView.setText(record.getAddTime());
		if (type == 1) {

			holder.mDetailTextView.setText(record.gettType());
			holder.mScoreTextView.setText(record.getInOut());
		} else if (type == 2) {
			ScoreProduct product = record.getScoreProduct();
			holder.mDetailTextView.setText(product.getName());
			holder.mDetailTextView.setTextColor(context.getResources().getColor(R.color.edittext_text_color));
			
			// pointStr is the full formatted total, used only when the record carries no quantity.
			String pointStr = nf.format(product.getPoint());
			if (record.getNum() != null && pointStr != null) {
				int tmp = product.getPoint();
				// Splits the total back into a per-unit figure by integer division and shows it as
				// unit*quantity: 300 points with num "3" gives "100*3", while 100 with "3" gives
				// "33*3" because the remainder is dropped.
				tmp = tmp / Integer.valueOf(record.getNum());
				holder.mScoreTextView.setText(tmp + "*" + record.getNum());
			} else {
				holder.mScoreTextView.setText(pointStr);
			}

			holder.mStatusTextView.setText(record.getStatus());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView mImageView;
		TextView mDetailTextView;
		TextView mDateTextView;
		TextView mScoreTextView;
		TextView mStatusTextView;
	}
}
