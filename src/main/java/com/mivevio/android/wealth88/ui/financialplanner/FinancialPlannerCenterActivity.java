/*
 * Shows the planner dashboard. On start it issues two requests, type 2009 for summary counts and
 * commission figures and type 2011 for rank values, and fills the text views as each Result
 * arrives. Today's commission string is compared with the value saved through AndroidUtils on the
 * previous load. If it differs, a short sound from the app assets plays, and the new value is then
 * saved. Taps on the rows and rank areas open the matching list, rank or web screens. The media
 * player is released in onPause and recreated on the next play.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.CafpInfo;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

/**
 * 理财师中心
 */
public class FinancialPlannerCenterActivity extends BaseActivity {
    
    private static final String TAG = "FinancialPlannerCenterActivity";
    //推荐人数 今日
    private TextView mTvAddPersonToday;
    //好友总数
    private TextView mTvTotalPersonCount;
    //下单笔数 今日
    private TextView mTvAddOrderNum;
    //下单总金额 今日
    private TextView mTvAddOrderMoney;
    //下单笔数 总
    private TextView mTvTotalOrderCount;
    //订单总金额
    private TextView mTvTotalOrderMoney;
    //预估佣金
    private TextView mTvAddCommision;
    //待结佣金
    private TextView mTvWaitCommision;
    //已结佣金
    private TextView mTvReceivedCommision;
    
    private FrameLayout mFlCommissionRank;
    //新增好友
    private RelativeLayout mRlPersonInfo;
    //新增订单
    private RelativeLayout mRlOrderInfo;
    //新增佣金
    private RelativeLayout mRlCommissionInfo;
    //提升排名
    private RelativeLayout mRlImproveRank;
    //新增好友排名
    private LinearLayout mLlPersonRank;
    //新增订单排名
    private LinearLayout mLlMoneyRank;
    private TextView mTvPersonRank;
    private TextView mTvMoneyRank;
    private TextView mTvCommissionRank;
    
    /**
     * Created on the first sound and set back to null by releaseNotice, so null means no player is
     * held.
     */
    private MediaPlayer mMediaPlayer;
    private HashMap<Integer, Integer> spMap;
    
    private FinanceManage mFinanceManage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_financial_planner_center_one);
        initUI();
    }
    
    @Override
    protected void initUI() {
        mFinanceManage = new FinanceManage(this);
        setCommonTitle(R.string.cafp_name);
        
        mTvAddPersonToday = (TextView) findViewById(R.id.tv_add_person_count);
        mTvTotalPersonCount = (TextView) findViewById(R.id.tv_total_person_count);
        mTvAddOrderNum = (TextView) findViewById(R.id.tv_add_order_num);
        mTvAddOrderMoney = (TextView) findViewById(R.id.tv_add_order_money);
        mTvTotalOrderCount = (TextView) findViewById(R.id.tv_total_order_count);
        mTvTotalOrderMoney = (TextView) findViewById(R.id.tv_total_order_money);
        mTvAddCommision = (TextView) findViewById(R.id.tv_add_commission);
        mTvWaitCommision = (TextView) findViewById(R.id.tv_must_get);
        mTvReceivedCommision = (TextView) findViewById(R.id.tv_already_get);
        
        mTvPersonRank = (TextView) findViewById(R.id.tv_person_rank);
        mTvMoneyRank = (TextView) findViewById(R.id.tv_money_rank);
        mTvCommissionRank = (TextView) findViewById(R.id.tv_commission_rank);
        
        mRlPersonInfo = (RelativeLayout) findViewById(R.id.rl_person_info);
        mRlOrderInfo = (RelativeLayout) findViewById(R.id.rl_order_info);
        mRlCommissionInfo = (RelativeLayout) findViewById(R.id.rl_commission_info);
        mRlImproveRank = (RelativeLayout) findViewById(R.id.rl_improve_rank);
        mRlPersonInfo.setOnClickListener(this);
        mRlOrderInfo.setOnClickListener(this);
        mRlCommissionInfo.setOnClickListener(this);
        mRlImproveRank.setOnClickListener(this);
        
        mLlPersonRank = (LinearLayout) findViewById(R.id.ll_person_rank);
        mLlMoneyRank = (LinearLayout) findViewById(R.id.ll_money_rank);
        mFlCommissionRank = (FrameLayout) findViewById(R.id.fl_commission_rank);
        
        mLlPersonRank.setOnClickListener(this);
        mLlMoneyRank.setOnClickListener(this);
        mFlCommissionRank.setOnClickListener(this);
        
        // 加载理财师数据
        doConnection(2009);
        // The two requests are independent; each result updates its own group of views in
        // doProcessData.
        doConnection(2011);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_commission_rank:
                // Each rank area opens the same rank screen with a different code: 3 here, 1 for
                // the person rank and 2 for the money rank.
                ActivitySwitcher.getInstance().gotoMyRankActivity(FinancialPlannerCenterActivity.this, null, 3);
                break;
                
            case R.id.ll_person_rank:
                ActivitySwitcher.getInstance().gotoMyRankActivity(FinancialPlannerCenterActivity.this, null, 1);
                break;
            case R.id.ll_money_rank:
                ActivitySwitcher.getInstance().gotoMyRankActivity(FinancialPlannerCenterActivity.this, null, 2);
                break;
            case R.id.rl_improve_rank:    //提升排行 H5
                ActivitySwitcher.getInstance().gotoWebActivity(FinancialPlannerCenterActivity.this,
                    getResources().getString(R.string.cafp_improve_rank),
                    "http://m.planner.example/new/#market_how-rank", false, "", null);
                break;
            case R.id.rl_person_info:
                ActivitySwitcher.getInstance().gotoBusinessPartnerActivity(this, null);
                break;
            case R.id.rl_order_info:
                ActivitySwitcher.getInstance().gotoCAFPOrderListActivity(FinancialPlannerCenterActivity.this, null);
                break;
            case R.id.rl_commission_info:
                ActivitySwitcher.getInstance().gotoCAFPCommissionList(FinancialPlannerCenterActivity.this, null);
                break;
            
        }
    }
    
    @Override
    public Result doFetchData(Object obj) throws Exception {
        // Any type other than 2009 or 2011 returns the incoming Result unchanged.
        Result result = (Result) obj;
        switch (result.getType()) {
            case 2009:
                ILog.e(TAG, "doFetchData");
                result = mFinanceManage.getCollectInfo();
                break;
            case 2011:
                result = mFinanceManage.getCafpCountRank();
                break;
        }
        return result;
    }
    
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 2009:
                ILog.e(TAG, "doProcessData isss");

                CafpInfo ci = (CafpInfo) result.getData();

                // A null payload leaves the views as they are, and it neither plays a sound nor
                // overwrites the saved commission.
                if (ci != null) {
                    updateUI(ci);
                    if (isPlayNotice(ci.getTodaYyj())) {
                        //播放提示音
                        playNotice();
                    }
                    // Saved after the comparison so the next load compares against this value;
                    // saving first would make isPlayNotice always see the two as equal.
                    saveYmoney(ci.getTodaYyj());//保存上次佣金
                }

                break;
            case 2011:

                CafpInfo cInfo = (CafpInfo) result.getData();
                if (cInfo != null) {
                    updateRankUI(cInfo);
                }
                break;
        }
        
    }
    
    /**
     * Copies each summary figure from the payload into its text view; the rank views are left to
     * updateRankUI.
     */
    private void updateUI(CafpInfo ci) {
        mTvAddPersonToday.setText(ci.getTodayFriendCount());
        mTvTotalPersonCount.setText(ci.getFrindCount());
        mTvAddOrderNum.setText(ci.getOrderNumToday());
        mTvAddOrderMoney.setText(ci.getOrderAmountToday());
        mTvTotalOrderCount.setText(ci.getOrderNumAll());
        mTvTotalOrderMoney.setText(ci.getOrderAmountAll());
        mTvAddCommision.setText(ci.getTodaYyj());
        mTvWaitCommision.setText(ci.getDyJtotal());
        mTvReceivedCommision.setText(ci.getYyJtotal());
    }
    
    private void saveYmoney(String ymoney) {
        ILog.m("saveYmoney = " + ymoney);
        AndroidUtils.sPreWriteYmoney(FinancialPlannerCenterActivity.this, ymoney);
    }
    
    private String getYmoney() {
        ILog.m("getYmoney");
        return AndroidUtils.sPreGetYmoney(FinancialPlannerCenterActivity.this);
    }
    
    /**
     * Returns true when the new value is null or differs from the saved one after trimming both.
     * For example, saved "12.50" and new " 12.50" give false, while new "13.00" gives true and the
     * sound plays.
     */
    private boolean isPlayNotice(String ymoney) {
        ILog.m("isPlayNotice ymoney=" + ymoney);
        if (ymoney == null || !ymoney.trim().equals(getYmoney().trim())) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Reuses the held player, replacing it with a new one if it is still playing. It then loads
     * the asset sound, prepares it synchronously and plays it once at full volume. Any failure is
     * logged and caught, so a sound problem does not stop the dashboard update.
     */
    private void playNotice() {
        
        ILog.m("playNotice");
        
        try {
            if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
            }
            
            AssetFileDescriptor fileDescriptor = getAssets().openFd("sound/goldcoincrash.wav");
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                fileDescriptor.getLength());
            // The descriptor can be closed once setDataSource has taken its file descriptor,
            // offset and length.
            fileDescriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();
            
        }
        
        catch (Exception e) {
            
            ILog.m("playNotice  exception");
            
            e.printStackTrace();
        }
        
    }
    
    /**
     * Stops playback if running, releases the player and clears the field, so a later playNotice
     * builds a fresh one.
     */
    private void releaseNotice() {
        ILog.m("releaseNotice");
        
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Frees the player whenever the screen leaves the foreground; a later playNotice call
        // creates a new one.
        releaseNotice();
    }
    
    /**
     * Fills only the three rank text views from the 2011 payload.
     */
    private void updateRankUI(CafpInfo cInfo) {
        mTvPersonRank.setText(cInfo.getPersonRank());
        mTvMoneyRank.setText(cInfo.getMoneyRank());
        mTvCommissionRank.setText(cInfo.getCommissionRank());
    }
    
}
