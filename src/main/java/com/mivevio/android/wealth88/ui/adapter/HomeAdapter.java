/*
 * Shows an array of HomeProduct in a list, one row per entry, each row either a product card or a
 * full-width image. Rows of type 0 get rate, term, start amount and description, with icon and
 * colours chosen by module type; other rows load getIconUrl through a shared IImageLoader with
 * this adapter as listener. The listener callbacks size the image view: its height wraps the
 * content while loading, after failure or on cancel, and on success it is scaled to keep the
 * bitmap's aspect ratio at screen width.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.imageload.OnImageShowListener;
import com.mivevio.android.wealth88.model.HomeProduct;

public class HomeAdapter extends BaseAdapter implements OnImageShowListener{

	private HomeProduct[] products;
	private Context context;
	private IImageLoader mImageLoder;
	/**
	 * Colours are read once and indexed by module type minus one, so types 1 to 5 map to entries 0
	 * to 4.
	 */
	private int[] textColorArr;
	
	public HomeAdapter(Context context, HomeProduct[] products){
		this.context = context;
		this.products = products;
		textColorArr = new int[]{
				context.getResources().getColor(R.color.product_hot_sale),
				context.getResources().getColor(R.color.product_new),
				context.getResources().getColor(R.color.product_recommand),
				context.getResources().getColor(R.color.product_panic_buying),
				context.getResources().getColor(R.color.product_newbie)
		};
		// One loader serves every row; the same drawable is passed in all three drawable
		// arguments.
		mImageLoder = ImageBase.getInstance(context).createImageLoader(R.drawable.banner1, R.drawable.banner1, R.drawable.banner1, null);
	}
	
	/**
	 * Accepts null, which getCount reports as zero rows.
	 */
	public void setData(HomeProduct[] products){
		this.products = products;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return products == null ? 0 : products.length;
	}

	@Override
	public Object getItem(int position) {
		return products[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change meaning when setData replaces the array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and kept in its tag; recycled rows reuse that
		// holder.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
			holder = new ViewHolder();
			holder.mProductLayout = convertView.findViewById(R.id.productLayout);
			holder.mNianhuaTextView = (TextView) convertView.findViewById(R.id.nianhuaTextView);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.mTypeImageView = (ImageView) convertView.findViewById(R.id.typeImageView);
			holder.mRateTextView = (TextView) convertView.findViewById(R.id.rateTextView);
			holder.mPercentTextView = (TextView) convertView.findViewById(R.id.percentTextView);
			holder.mMonthTextView = (TextView) convertView.findViewById(R.id.monthTextView);
			holder.mBeginInvestTextView = (TextView) convertView.findViewById(R.id.beginInvestTextView);
			holder.mReturnedMoneyTextView = (TextView) convertView.findViewById(R.id.returnedMoneyTextView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Type 0 shows the product card and hides the image; any other type does the reverse. Both
		// views are set each time because the row may be reused.
		if(products[position].getType() == 0){
			holder.mProductLayout.setVisibility(View.VISIBLE);
			holder.mImageView.setVisibility(View.GONE);
			// The switch has no default, so a module type outside 1 to 5 leaves the icon and
			// colours the reused row already had.
			changeBackgroundByType(products[position].getModuleType(), holder);
			// The rate is shown with two decimals in the default locale, e.g. 8.5 becomes 8.50.
			holder.mRateTextView.setText(String.format("%.2f", Double.valueOf(products[position].getRate())));
			holder.mMonthTextView.setText(products[position].getInvestTime());
			holder.mBeginInvestTextView.setText(products[position].getBeginMoney() + context.getString(R.string.begin_money));
			holder.mReturnedMoneyTextView.setText(products[position].getDesc());
		}else{
			holder.mProductLayout.setVisibility(View.GONE);
			holder.mImageView.setVisibility(View.VISIBLE);
			// Passing this routes the load callbacks below to this adapter, which resize the image
			// view.
			mImageLoder.showImageView(products[position].getIconUrl(), holder.mImageView, false, this);
		}
		return convertView;
	}

	/**
	 * 根据模块值来显示对应的显示方式
	 * 
	 * @param moduleType
	 * @param holder
	 */
	private void changeBackgroundByType(int moduleType, ViewHolder holder) {
		 // Each case sets one icon and gives the rate, percent and nianhua texts the same colour;
		 // the colours follow the type order, the icons do not.
		 switch (moduleType){
		 case 1:
			 holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon5);
			 holder.mRateTextView.setTextColor(textColorArr[0]);
			 holder.mPercentTextView.setTextColor(textColorArr[0]);
			 holder.mNianhuaTextView.setTextColor(textColorArr[0]);
			 break;
		 case 2:
			 holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon3);
			 holder.mRateTextView.setTextColor(textColorArr[1]);
			 holder.mPercentTextView.setTextColor(textColorArr[1]);
			 holder.mNianhuaTextView.setTextColor(textColorArr[1]);
			 break;
		 case 3:
			 holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon4);
			 holder.mRateTextView.setTextColor(textColorArr[2]);
			 holder.mPercentTextView.setTextColor(textColorArr[2]);
			 holder.mNianhuaTextView.setTextColor(textColorArr[2]);
			 break;
		 case 4:
			 holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon2);
			 holder.mRateTextView.setTextColor(textColorArr[3]);
			 holder.mPercentTextView.setTextColor(textColorArr[3]);
			 holder.mNianhuaTextView.setTextColor(textColorArr[3]);
			 break;
		 case 5:
			 holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon1);
			 holder.mRateTextView.setTextColor(textColorArr[4]);
			 holder.mPercentTextView.setTextColor(textColorArr[4]);
			 holder.mNianhuaTextView.setTextColor(textColorArr[4]);
			 break;
		 }
	}
	
	
	@Override
	public void onLoadingStarted(String imageUrl, View view) {
		// The layout params are cast to LinearLayout.LayoutParams, so the image view must sit
		// inside a LinearLayout.
		if(view != null){
			LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	public void onLoadingFailed(String imageUrl, View view, ImageBase.FailInfo failInfo) {
		if(view != null){
			LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
		// Height is scaled by screen width over bitmap width, e.g. a 1080 px screen and a 720 by
		// 300 bitmap give 1.5 and a height of 450; the width is not set here.
		if(view != null && bitmap != null){
			LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			if(mParams != null){
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				float screenWidth = dm.widthPixels;
				float bitmapWidth = bitmap.getWidth();
				float value = screenWidth / bitmapWidth;
				mParams.height = (int) (bitmap.getHeight() * value);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUrl, View view) {
		if(view != null){
			LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}
	
	/**
	 * Holds the views of one inflated row so getView skips findViewById when the row is reused.
	 */
	private static class ViewHolder{
		View mProductLayout;
		ImageView mImageView;
		ImageView mTypeImageView;
		TextView mNianhuaTextView;
		TextView mRateTextView;
		TextView mPercentTextView;
		TextView mMonthTextView;
		TextView mBeginInvestTextView;
		TextView mReturnedMoneyTextView;
	}

}
