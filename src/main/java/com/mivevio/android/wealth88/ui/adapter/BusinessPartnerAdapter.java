/*
 * Lists business partners. Each row shows a direct or indirect user icon, the real name, the
 * registration time and an extra small label for managing partners. Holder looks up the four views
 * once per inflated item_bpa row in onInitTag and refills them for each partner in onInitData.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.cafp.BusiPartner;

import java.util.List;

public class BusinessPartnerAdapter extends TBaseAdapter<BusiPartner> {

    public BusinessPartnerAdapter(List<BusiPartner> list, Context context,
            ListView absListView) {
        super(list, context, absListView);
    }

    @Override
    public View generateConvertView(Context context, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_bpa, null);
    }

    @Override
    public ViewHolder<BusiPartner> generateViewHolder() {
        return new Holder();
    }

    public class Holder implements ViewHolder<BusiPartner> {

        private ImageView icon;

        private TextView name;

        private TextView smallName;

        private TextView regTime;




        public void onInitTag(View convertView, int position) {
            icon = (ImageView) convertView.findViewById(R.id.iv_bpa_icon);
            name = (TextView) convertView.findViewById(R.id.tv_bpa_name);
            smallName = (TextView) convertView.findViewById(R.id.tv_small_name);
            regTime = (TextView) convertView.findViewById(R.id.tv_bpa_regtime);
        }

        public void onInitData(View convertview, int position,
                BusiPartner data) {

            // Any value other than 1 gets the indirect icon.
            if (data.getIsDirect() == 1) {
                icon.setImageResource(R.drawable.icon_direct_user_big);
            } else {
                icon.setImageResource(R.drawable.icon_undirect_user_big);
            }

            // Only the values 1 and 0 change visibility; any other value leaves the small name as
            // the recycled row last had it.
            if (data.getIsmanage() == 1) {
                smallName.setVisibility(View.VISIBLE);
            } else if (data.getIsmanage() == 0) {
                smallName.setVisibility(View.GONE);
            }
            name.setText(data.getRealName());
            regTime.setText(data.getRegTime());

        }
    }
}
