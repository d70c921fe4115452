/*
 * Binds product summaries to list rows inflated from item_ec_product_list. generateViewHolder
 * supplies a Holder whose onInitTag fills its annotated view fields, and onInitData then fills
 * those views for one product. Each bind sets the name, yield, minimum amount, term, purchase
 * progress as both a ring and text, return type and buyer count. It adds a welfare badge for
 * product types above 20 and a coloured label from the tag code. Two columns are widened to a
 * quarter of the screen width so they line up across rows.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.model.HomeProductX;
import com.mivevio.android.wealth88.ui.widget.CircleProgressView;
import com.mivevio.android.wealth88.util.ILog;

public class BoutiqueAdapter extends  MBaseAdapter<HomeProductX.ProductX> {
    

    public BoutiqueAdapter(Context context, ListView absListView) {
        super(context, absListView);
    }

    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        // Passing parent with attachToRoot false keeps the layout's root parameters without adding
        // the row to the list itself.
        return LayoutInflater.from(context).inflate(R.layout.item_ec_product_list, parent, false);
    }

    @Override
    public ViewHolder<HomeProductX.ProductX> generateViewHolder() {
        return new Holder();
    }

    /**
     * Tag codes 1 to 7 each get their own label text and background. Any other code, including 0,
     * makes the label INVISIBLE, so it still takes up its space.
     */
    private void changeBackgroundByType(int typee, TextView laceTv) {
        laceTv.setVisibility(View.VISIBLE);
        switch (typee) {
            case 1: // 热点标签
                laceTv.setText(R.string.product_type_hot);
                laceTv.setBackgroundResource(R.drawable.icon_lace_hot);
                break;
            case 2: // 全新标签
                laceTv.setText(R.string.product_type_new);
                laceTv.setBackgroundResource(R.drawable.icon_lace_new);
                break;
            case 3: // 推荐标签
                laceTv.setText(R.string.product_type_introduce);
                laceTv.setBackgroundResource(R.drawable.icon_lace_introduce);
                break;
            case 4: // 抢购标签
                laceTv.setText(R.string.product_type_hurry);
                laceTv.setBackgroundResource(R.drawable.icon_lace_hurry);
                break;
            case 5: // 新手标签
                laceTv.setText(R.string.product_type_newcomer);
                laceTv.setBackgroundResource(R.drawable.icon_lace_newcomer);
                break;
            case 6: // APP独享标签
                laceTv.setText(R.string.product_type_app);
                laceTv.setBackgroundResource(R.drawable.icon_lace_app);
                break;
            case 7:
                laceTv.setText(R.string.product_type_salary_plan);
                laceTv.setBackgroundResource(R.drawable.icon_lace_salary_blue);
                break;
            default:
                laceTv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Holds the row's views along with the last bound position, view and product. The fields
     * marked ViewInject are filled from their ids when onInitTag runs.
     */
    private class Holder implements ViewHolder<HomeProductX.ProductX>, View.OnClickListener {

        private View convertView;
        private int position;
        private HomeProductX.ProductX data;

        @ViewInject(R.id.tv_rate)
        private TextView mTvRate;

        @ViewInject(R.id.tv_name)
        private TextView mTvName;

        @ViewInject(R.id.tv_icon)
        private TextView mTvIcon;

        @ViewInject(R.id.tv_lace_txt)
        private TextView mTvLace;
        
        @ViewInject(R.id.tv_money)
        private TextView mTvMoney;
        
        @ViewInject(R.id.tv_month)
        private TextView mTvMoth;
        
        @ViewInject(R.id.progressView)
        private CircleProgressView mCircleProgressView;
        
        @ViewInject(R.id.progressTextView)
        private TextView mTvProgress;

        @ViewInject(R.id.tv_return_time)
        private TextView mTvReturnTiem;
        
        @ViewInject(R.id.tv_buy_num)
        private TextView mTvBuyNum;
        
        @ViewInject(R.id.tv_sub_three)
        private TextView mTvSubThree;
        
        
        @Override
        public void onInitTag(View convertView, int position) {
            // Must run before onInitData, which uses the injected views directly.
            ViewInjectUtils.injectViews(Holder.class, this ,convertView);
        }

        public void onInitData(View convertView, int position,
                HomeProductX.ProductX data) {
            //使控件等宽
        	measureLayout();
        	this.position = position;
            this.convertView = convertView;
            this.data = data;
            
            // Each bind registers this holder as the row's click listener, replacing any listener
            // left by a recycled row.
            convertView.setOnClickListener(this);

            mTvName.setText(data.getProductName());

            // Reset to INVISIBLE first because the view may be recycled from a welfare product;
            // only a pType above 20, such as 21, shows the badge.
            mTvIcon.setVisibility(View.INVISIBLE);
            if (data.getpType() > 20) {
                mTvIcon.setVisibility(View.VISIBLE);
                mTvIcon.setText(R.string.salary_fu);
                mTvIcon.setTextColor(mContext.getResources().getColor(R.color.white));
                mTvIcon.setBackgroundResource(R.drawable.icon_fuli_bg);
            }

            mTvLace.setVisibility(View.GONE);
            changeBackgroundByType(data.getTag(), mTvLace);

            
            // Adding to an empty string turns the yield into text before setText.
            mTvRate.setText("" + data.getYield());
            mTvMoney.setText(data.getBeginMoney());
            // Term number and unit are joined with no separator, for example 3 followed by the
            // unit string.
            mTvMoth.setText(data.getInvestTime()+data.getInvestUnit());
            mCircleProgressView.setProgress((int)data.getBl());
            // Progress is cut to an int for both the ring and the label, so 99.9 shows as 99 and
            // not 100.
            mTvProgress.setText(""+(int)data.getBl());
            mTvReturnTiem.setText(data.getReturnType());
            
            String tmp = mContext.getResources().getString(R.string.already_buy_x_num);
            // The buyer count, turned into a string, fills the placeholder in already_buy_x_num.
            tmp = String.format(tmp,""+data.getCount());
            mTvBuyNum.setText(tmp);
            
            
        }

        public void onClick(View v) {
        	ILog.m("onClick=+");
        }
        
        /**
         * Uses a quarter of the screen width in pixels, for example 1080 / 4 = 270 with integer
         * division, as the minimum width of the two columns so they line up from row to row.
         */
        private void measureLayout(){
        	int width=mContext.getResources().getDisplayMetrics().widthPixels; 
        	int measureWidth = width/4;
        	ILog.m("width="+width);
        	ILog.m("measureWidth="+measureWidth);
        	mTvSubThree.setMinWidth(measureWidth);    
        	mTvMoney.setMinWidth(measureWidth);    
        }
    }
}
