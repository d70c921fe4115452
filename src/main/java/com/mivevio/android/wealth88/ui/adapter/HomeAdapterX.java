/*
 * Feeds a home screen with a list that shows at most the first product card and, separately, a
 * lazily built banner carousel. The list side binds a product into a cached view holder and
 * forwards taps to a product click listener. The carousel side wraps an inner pager adapter in an
 * InfinitePagerAdapter, attached to an InfiniteViewPager with a circle indicator. Both sides read
 * the products and banners fields, which setData replaces before notifyDataSetChanged refreshes
 * the carousel and then the list. Banner pages are recycled through a shared stack, and banner
 * image loads report back through the image-load callbacks, which redraw the image view once a
 * bitmap arrives.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.imageload.OnImageShowListener;
import com.mivevio.android.wealth88.model.HomeProductX;
import com.mivevio.android.wealth88.ui.widget.infiniteViewPager.InfinitePagerAdapter;
import com.mivevio.android.wealth88.ui.widget.infiniteViewPager.InfiniteViewPager;
import com.mivevio.android.wealth88.ui.widget.pageindicator.CirclePageIndicator;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;
import java.util.Stack;

/**
 * Acts as its own image-load listener, so the banner pages it binds are redrawn when their bitmaps
 * finish loading.
 */
public class HomeAdapterX extends BaseAdapter implements OnImageShowListener {

    private List<HomeProductX.ProductX> products;
    private List<HomeProductX.BannerX> banners;
    /**
     * Built on the first getViewBanner call and returned unchanged afterwards; while it is null,
     * notifyDataSetChanged leaves the carousel alone.
     */
    private View bannerView = null;

    /**
     * Indexed 0 to 6 by changeBackgroundByType as product type minus one, so the order of colours
     * here must match the order of those cases.
     */
    private int[] textColorArr;

    private Context context;

    private IImageLoader mImageLoader;
    /**
     * Created together with bannerView in getViewBanner, so it is non-null whenever bannerView is
     * non-null.
     */
    private InfinitePagerAdapter infinitePagerAdapter = null;

    /**
     * Holds banner page views detached by destroyItem until instantiateItem pops and rebinds them,
     * so a page is inflated only when this stack is empty.
     */
    private Stack<View> recycleViewList = new Stack<View>();

    /**
     * Receives the bound product, the row view and its adapter position when a product row is
     * tapped.
     */
    public interface OnProductClickListener {
        void onProductClickListenr(HomeProductX.ProductX productX, View v, int position);
    }

    /**
     * Receives the banner, its page view and the inner pager position when a banner page is
     * tapped.
     */
    public interface OnBanerClickListener {
        void onBanerClickListern(HomeProductX.BannerX bannerX, View v, int position);
    }

    private OnProductClickListener productClickListener;
    private OnBanerClickListener banerClickListener;

    /**
     * Keeps the given lists by reference, so later changes to them appear after the next
     * notifyDataSetChanged.
     */
    public HomeAdapterX(final Context context, final List<HomeProductX.ProductX> products, final List<HomeProductX.BannerX> banners) {
        this.context = context;
        this.products = products;
        this.banners = banners;
        textColorArr = new int[]{
                context.getResources().getColor(R.color.product_hot_sale),
                context.getResources().getColor(R.color.product_new),
                context.getResources().getColor(R.color.product_recommand),
                context.getResources().getColor(R.color.product_panic_buying),
                context.getResources().getColor(R.color.product_newbie),
                context.getResources().getColor(R.color.product_app_only),
                context.getResources().getColor(R.color.product_finance_plan)
        };

        // The same placeholder drawable is passed for all three image-state arguments, and this
        // loader is used only for the banner pages.
        mImageLoader = ImageBase.getInstance(context).createImageLoader(R.drawable.banner1, R.drawable.banner1, R.drawable.banner1, null);
    }

    /**
     * Swaps both lists at once; a null or empty product list makes the list show no row.
     */
    public void setData(List<HomeProductX.ProductX> products, List<HomeProductX.BannerX> banners) {
        this.products = products;
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for any non-empty product list, so only the product at index 0 is ever bound; for
     * example, five products still give one row.
     */
    @Override
    public int getCount() {
        // 只展示一个产品
        return products == null || products.isEmpty() ? 0 : 1;
    }

    /**
     * Returns null only when no list is set, and throws if position is outside the list.
     */
    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewProduct(products, position, convertView);
    }

    /**
     * Refreshes the banner pager before the list, and only after getViewBanner has built it;
     * before that there is no carousel to update.
     */
    @Override
    public void notifyDataSetChanged() {
        if (bannerView != null) {
            // 更新banner
            infinitePagerAdapter.notifyDataSetChanged();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Maps product types 1 to 7 onto a type icon and the colour at index type minus one in
     * textColorArr. For example, type 3 gives home_product_icon4, with textColorArr[2] on the
     * rate, percent and Nianhua text views. Any other type leaves the holder as it was, including
     * colours from an earlier bind.
     */
    private void changeBackgroundByType(int type, ViewHolder holder) {
        switch (type) {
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
            case 6:
                holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon6);
                holder.mRateTextView.setTextColor(textColorArr[5]);
                holder.mPercentTextView.setTextColor(textColorArr[5]);
                holder.mNianhuaTextView.setTextColor(textColorArr[5]);
                break;
            case 7:
                holder.mTypeImageView.setBackgroundResource(R.drawable.home_product_icon7);
                holder.mRateTextView.setTextColor(textColorArr[6]);
                holder.mPercentTextView.setTextColor(textColorArr[6]);
                holder.mNianhuaTextView.setTextColor(textColorArr[6]);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses convertView and its tagged ViewHolder when one is given; otherwise it inflates the
     * product layout without a parent and caches every child lookup. It then fills the name,
     * yield, buyer count, term and return type from the product at position, so list must be
     * non-null and position in range.
     */
    private View getViewProduct(List<HomeProductX.ProductX> list, final int position, View convertView) {
        ILog.m("getViewProduct position =" + position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a_layout_home_tyb, null, false);
            holder = new ViewHolder();
            holder.mProductLayout = convertView.findViewById(R.id.productLayout);
            holder.mNianhuaTextView = (TextView) convertView.findViewById(R.id.nianhuaTextView);
            holder.mTypeImageView = (ImageView) convertView.findViewById(R.id.typeImageView);
            holder.mRateTextView = (TextView) convertView.findViewById(R.id.rateTextView);
            holder.mPercentTextView = (TextView) convertView.findViewById(R.id.percentTextView);
            holder.mMonthTextView = (TextView) convertView.findViewById(R.id.monthTextView);
            holder.mBeginInvestTextView = (TextView) convertView.findViewById(R.id.beginInvestTextView);
            holder.mReturnedMoneyTextView = (TextView) convertView.findViewById(R.id.returnedMoneyTextView);
            holder.mTvBuyNum = (TextView) convertView.findViewById(R.id.subscribepeople);
            holder.mTvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeProductX.ProductX productX = list.get(position);
        // Set visible on every bind, so the product block is shown whichever row view is reused.
        holder.mProductLayout.setVisibility(View.VISIBLE);

        ILog.m("productX.getTag()=" + productX.getTag());
        holder.mRateTextView.setText(productX.getYield());
        // Formats the product count into the rengourenshu string resource.
        String buyNum = convertView.getResources().getString(R.string.rengourenshu, productX.getCount());
        holder.mTvBuyNum.setText(buyNum);
        // Term and unit are joined with no separator, e.g. a term of 12 is followed directly by
        // the unit string.
        holder.mMonthTextView.setText(productX.getInvestTime() + productX.getInvestUnit());
        holder.mReturnedMoneyTextView.setText(productX.getReturnType());
        holder.mTvProductName.setText(productX.getProductName());

        final View self = convertView;
        // A new listener is set on each bind so it captures this product and position. It reads
        // productClickListener at tap time, so a listener set after binding still receives the
        // tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productClickListener != null) {
                    productClickListener.onProductClickListenr(productX, self, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Returns one shared banner view for every call. The first call inflates it and wires the
     * pager, adapter and indicator; later calls return it unchanged.
     */
    public View getViewBanner(List<HomeProductX.BannerX> list, int position) {
        ILog.m("getViewBanner position=" + position);

        if (bannerView == null) {
            bannerView = LayoutInflater.from(context).inflate(R.layout.widget_viewpager, null);
            InfiniteViewPager viewPager = (InfiniteViewPager) bannerView.findViewById(R.id.vp_widget_viewpager_fragment);
            CirclePageIndicator indicator = (CirclePageIndicator) bannerView.findViewById(R.id.cpi_widget_viewpager_fragment);
            // Reuses an existing pager adapter, so the carousel stays tied to a single
            // MyPagerAdapter instance.
            if (infinitePagerAdapter == null) {
                infinitePagerAdapter = new InfinitePagerAdapter(new MyPagerAdapter());
            }
            viewPager.setAdapter(infinitePagerAdapter);
            viewPager.setOffscreenPageLimit(0);
            indicator.setViewPager(viewPager);
            indicator.setSnap(true);
        }

        return bannerView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ImageBase.FailInfo failReason) {

    }

    /**
     * Redraws the target view only when both the view and the bitmap are present; the other
     * image-load callbacks do nothing.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ILog.m("onLoadingComplete");
        if (view != null && loadedImage != null) {
            view.invalidate();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Reads banners from the enclosing adapter on each call, so it always sees the list last given
     * to the constructor or setData.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        /**
         * Pages are the views themselves, because instantiateItem returns the view it adds.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pops a recycled page if one exists, or else inflates a new one. It then rebinds the
         * image and click listener for the banner at position, which must be below banners.size(),
         * before adding the page to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ILog.m("instantiateItem position=" + position);
            ILog.m("instantiateitem stack size = "+recycleViewList.size());
            View view;
            if (recycleViewList.size() > 0) {
                view = recycleViewList.pop();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.pager_item_poster, null);
            }

            ImageView mImageView = (ImageView) view.findViewById(R.id.img);
            TextView tvTitle = (TextView) view.findViewById(R.id.name);
            final HomeProductX.BannerX item = banners.get(position);
            // Passes the outer adapter as listener, so onLoadingComplete invalidates this image
            // view when its bitmap arrives.
            mImageLoader.showImageView(item.getPicUrl(), mImageView, false, HomeAdapterX.this);
            final View selft = view;
            // Replaced on every bind, so a recycled page reports the banner it now shows rather
            // than an earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banerClickListener != null) {
                        banerClickListener.onBanerClickListern(item, selft, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recycleViewList.push((View) object);
        }
    }

    public OnProductClickListener getProductClickListener() {
        return productClickListener;
    }

    public void setProductClickListener(OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public OnBanerClickListener getBanerClickListener() {
        return banerClickListener;
    }

    public void setBanerClickListener(OnBanerClickListener banerClickListener) {
        this.banerClickListener = banerClickListener;
    }

    /**
     * Caches the child view lookups of a product row and is stored as the row's tag.
     */
    private static class ViewHolder {
        View mProductLayout;
        TextView mNianhuaTextView;
        ImageView mTypeImageView;
        TextView mRateTextView;
        TextView mPercentTextView;
        TextView mMonthTextView;
        TextView mBeginInvestTextView;
        TextView mReturnedMoneyTextView;
        ImageView mImageView;
        //认购人数
        TextView mTvBuyNum;
        //产品名称
        TextView mTvProductName;
    }
}
