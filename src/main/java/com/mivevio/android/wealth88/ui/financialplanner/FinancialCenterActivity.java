/*
 * Shows a planner center screen. onCreate saves the user name from the intent extras, then initUI
 * binds views and listeners and sends request type 2014. doFetchData answers that type with
 * FinanceManage.getCafpNew, and doProcessData spreads the result over the header stats, message
 * marquee, level details, product list and current-level highlight. The fields cn and cps keep
 * that data for later clicks, so the level and upgrade handlers return early while cn is null.
 * upDate records the user's own level in nCurrent and isLv1 to isLv4, which the handleLv methods
 * read when recoloring labels. toggle and doAnimator expand the mLlAnimation panel, and isOpen
 * tracks whether it is open.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.cafp.CafpInfo;
import com.mivevio.android.wealth88.model.cafp.CafpNew;
import com.mivevio.android.wealth88.model.cafp.CafpPerson;
import com.mivevio.android.wealth88.model.cafp.Note;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter.SimpleLinearLayoutAdapter;
import com.mivevio.android.wealth88.ui.widget.RingProgressView;
import com.mivevio.android.wealth88.ui.widget.UpMarqueeTextView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 理财规划师中心
 */
public class FinancialCenterActivity extends BaseActivity
{

    /**
     * Panel whose height toggle and doAnimator animate between 0 and its measured natural height.
     */
    private LinearLayout mLlAnimation;
    private LinearLayout mLlLevel;
    private FinanceManage mFinanceManage;
    private DialogManage mShareDlgManager;
    private View shareDlgView;
    private TextView mFlText;
    private Button mBtnUpGrade;
    private RingProgressView mRingView;
    private TextView mTvName;
    private TextView mTvName2;
    private TextView mTvMoney;
    private TextView mTvGuest;
    private PopupWindow popupWindow;
    private TextView mTvRGNumber;
    private TextView mTvRGMoney;
    private TextView mTvIndirect;
    private TextView mTvDirect;
    /**
     * Latest data from request type 2014. It stays null until doProcessData receives a non-null
     * result, and the click handlers that read it check for null first.
     */
    private CafpNew cn;
    /**
     * Person record taken from cn in upDateUI. upDate and the grow-system click read its level, so
     * it is set before either runs.
     */
    private CafpPerson cps;
    private TextView mTvLevelName;
    private User user;
    private List mList;
    private LinearLayout mLlview;
    private Product product;
    private ArrayList<Product> listProduct;
    private SimpleLinearLayoutAdapter mAdapter;
    private LinearLayout mLlTx;
    private ArrayList<CafpInfo> listCafpInfo;
    private RelativeLayout mRlTx;
    private CafpInfo cp;
    private UpMarqueeTextView mTvMessage;
    private ImageView mIvLight;
    private RelativeLayout mRlTx2;
    private TextView mTvGrowSystem;
    /**
     * True while the panel is expanded. Only toggle flips it, and only when it is asked to
     * animate.
     */
    private boolean isOpen = false;
    private TextView mFlCafp1Tv;
    private TextView mFlCafp2Tv;
    private TextView mFlCafp3Tv;
    private TextView mFlCafp4Tv;
    /**
     * Set by upDate when the fetched level is 1. While set, handleLv1 leaves every label
     * unchanged, so the user's own level label keeps its white text.
     */
    private boolean isLv1 = false;
    private boolean isLv2 = false;
    private boolean isLv3 = false;
    private boolean isLv4 = false;
    /**
     * Level codes compared with CafpPerson.getLevel in upDate. LEVEL1 to LEVEL4 are also the tags
     * set on the four level frames, and LEVEL0 to LEVEL4 are the indexes passed to upDateLevelUI.
     */
    private static final int LEVEL0 = 0;
    private static final int LEVEL1 = 1;
    private static final int LEVEL2 = 2;
    private static final int LEVEL3 = 3;
    private static final int LEVEL4 = 4;
    private static final int LEVEL8 = 8;
    /**
     * The user's own level as recorded by upDate. It stays LEVEL0 when the fetched level is 0 or
     * 5. The handleLv methods skip this label so its white highlight is not reset.
     */
    private int nCurrent = LEVEL0;
    private RelativeLayout mRlLeft;
    private RelativeLayout mRlRight;
    private LinearLayout mLlMessage;
    private FrameLayout mFlCafp1;
    private FrameLayout mFlCafp2;
    private FrameLayout mFlCafp3;
    private FrameLayout mFlCafp4;
    private Dialog shareDlg;
    private ImageView mIvRight;
    private ImageView mIvLeft;
    private LinearLayout mLlOval;
    private RelativeLayout mRlGrow;
    private LinearLayout mLlExpert;
    private TextView mTvExpert;
    private ArrayList<Note> noteList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_center);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras may be missing. In that case user stays null, and both share methods return
        // without showing anything.
        if (bundle != null)
        {
            user = bundle.getParcelable("user");
            if (user != null)
            {
                // The name is cached in shared preferences so that initUI can fill the header from
                // the stored value, including on launches that carry no user extra.
                AndroidUtils.writeSharedPreferencesString(this, "userName", user.getUsername());
            }
        }
        // Runs after user is read, so the views it binds and the request it sends can rely on that
        // value.
        initUI();

    }


    @Override
    protected void initUI()
    {
        // Created before doConnection at the end of this method, because doFetchData uses it to
        // answer the request.
        mFinanceManage = new FinanceManage(this);
        mShareDlgManager = new DialogManage();
        setCommonTitle(getResources().getString(R.string.cafp_name));
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvRight.setOnClickListener(this);
        mLlTx = (LinearLayout) findViewById(R.id.ll_touxiang);
        mRlTx = (RelativeLayout) findViewById(R.id.rl_touxiang);
        mRlTx2 = (RelativeLayout) findViewById(R.id.rl_touxiang2);
        mRlTx2.setOnClickListener(this);
        mRingView = (RingProgressView) findViewById(R.id.ring);
        mFlCafp1 = (FrameLayout) findViewById(R.id.fl_cafp1);
        // Each level frame is tagged with its level code. onClick itself tells the frames apart by
        // view id.
        mFlCafp1.setTag(LEVEL1);
        mFlCafp1.setOnClickListener(this);
        mFlCafp2 = (FrameLayout) findViewById(R.id.fl_cafp2);
        mFlCafp2.setTag(LEVEL2);
        mFlCafp2.setOnClickListener(this);
        mFlCafp3 = (FrameLayout) findViewById(R.id.fl_cafp3);
        mFlCafp3.setTag(LEVEL3);
        mFlCafp3.setOnClickListener(this);
        mFlCafp4 = (FrameLayout) findViewById(R.id.fl_cafp4);
        mFlCafp4.setTag(LEVEL4);
        mFlCafp4.setOnClickListener(this);
        mLlAnimation = (LinearLayout) findViewById(R.id.ll_animation);
        mLlAnimation.setOnClickListener(this);
        mBtnUpGrade = (Button) findViewById(R.id.btn_upgrade);
        mBtnUpGrade.setOnClickListener(this);
        mRlGrow = (RelativeLayout) findViewById(R.id.rl_grow_up);
        mRlGrow.setOnClickListener(this);
        mFlCafp1Tv = (TextView) findViewById(R.id.fl_cafp1_tv);
        mFlCafp2Tv = (TextView) findViewById(R.id.tv_cafp2);
        mFlCafp3Tv = (TextView) findViewById(R.id.tv_cafp3);
        mFlCafp4Tv = (TextView) findViewById(R.id.tv_cafp4);
        mLlview = (LinearLayout) findViewById(R.id.ll_listview);
        LinearLayout mLlAll = (LinearLayout) findViewById(R.id.ll_all);
        mLlAll.setOnClickListener(this);
        mTvLevelName = (TextView) findViewById(R.id.tv_level_name);
        mTvRGNumber = (TextView) findViewById(R.id.tv_recommand_guest_number);
        mTvRGMoney = (TextView) findViewById(R.id.tv_recommand_money);
        mTvIndirect = (TextView) findViewById(R.id.tv_indirect);
        mTvDirect = (TextView) findViewById(R.id.tv_direct);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName2 = (TextView) findViewById(R.id.tv_name2);
        mTvMoney = (TextView) findViewById(R.id.tv_commission_money);
        mTvGuest = (TextView) findViewById(R.id.tv_my_guest);
        mLlLevel = (LinearLayout) findViewById(R.id.ll_level);
        mTvMessage = (UpMarqueeTextView) findViewById(R.id.tv_message);
        mTvGrowSystem = (TextView) findViewById(R.id.tv_grow_system);
        mTvGrowSystem.setOnClickListener(this);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_my_client);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_my_commission);
        mRlLeft.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
        mFlText = (TextView) findViewById(R.id.fl_text);
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mLlExpert = (LinearLayout) findViewById(R.id.ll_expert);
        mTvExpert = (TextView) findViewById(R.id.tv_expert);
        mTvExpert.setOnClickListener(this);
        // The stored name is read twice, and the header text is only replaced when a value exists.
        if (null != AndroidUtils.getSharedPreferencesString(this, "userName"))
        {
            mTvName.setText(AndroidUtils.getSharedPreferencesString(this, "userName"));
        }
        // Starts the flash on the light image as soon as the views are bound.
        doAnimatorLight();
        // Request type 2014 is the only type matched in doFetchData, doProcessData and
        // doErrorData.
        doConnection(2014);
    }

    private void doAnimatorLight()
    {
        //当alpha从1变为0时，就是逐渐消失的动画
        AlphaAnimation alpahAnimation = new AlphaAnimation(1, 0);
        // A 500 ms duration with one reversed repeat plays the fade forward and then back, about
        // 1000 ms in all, so the view ends fully visible.
        alpahAnimation.setDuration(500);
        alpahAnimation.setRepeatCount(1);
        alpahAnimation.setRepeatMode(Animation.REVERSE);
        mIvLight.startAnimation(alpahAnimation);

        //当alpha从0变为1时，就是逐渐显示的动画
        AlphaAnimation alpahAnimation2 = new AlphaAnimation(0, 1);
        alpahAnimation2.setDuration(500);
        alpahAnimation2.setRepeatCount(1);
        alpahAnimation2.setRepeatMode(Animation.REVERSE);
        mIvLight.startAnimation(alpahAnimation2);
    }

    @Override
    public Result doFetchData(Object obj) throws Exception
    {
        // Types other than 2014 return the incoming Result unchanged.
        Result result = (Result) obj;
        switch (result.getType())
        {
            case 2014:
                // The request Result is replaced by the one the finance call returns, and that
                // Result carries the CafpNew data.
                result = mFinanceManage.getCafpNew();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception
    {
        super.doProcessData(obj);
        Result result = (Result) obj;
        switch (result.getType())
        {
            case 2014:
                ILog.m("getData=");
                // The order matters here. upDateUI sets cps, which upDate dereferences, and
                // upDateLevelUI with LEVEL0 fills the requirement panel with the first CafpInfo
                // entry.
                cn = (CafpNew) result.getData();
                if (cn != null)
                {
                    upDateUI(cn);
                    upDateMessage(cn);
                    upDateLevelUI(cn, LEVEL0);
                    upDateList(cn);
                    upDate();
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void doErrorData(Object obj) throws Exception
    {
        super.doErrorData(obj);
        Result result = (Result) obj;
        switch (result.getType())
        {
            case 2014:
                // A failed request is only logged. The view keeps its layout defaults and cn stays
                // null.
                ILog.m("doErrorData");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_my_commission:
                Intent intent1 = new Intent(this, MyCommissionActivity.class);
                startActivity(intent1);
                break;
            // Collapses the panel if it is open, then resets every level label except the user's
            // own level.
            case R.id.ll_all:
                if (isOpen)
                {
                    toggle(true);
                }
                handleLvAll();
                break;
            case R.id.iv_right:
                showShareDialog();
                break;
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.btn_upgrade:
                if (cn == null)
                {
                    break;
                }
                // Shows the notice only when the user has both fewer than 5 customers and less
                // than 200.0 in commission. For example, 3 customers and 250.0 fails the second
                // test, so the test page opens.
                if (cn.getMyCustomerTotal() < 5 && cn.getYjtotal() < 200.0)
                {
                    Toast.makeText(FinancialCenterActivity.this, getResources().getString(R.string.financial_level_update_notice), Toast.LENGTH_SHORT).show();
                }else {
                    ActivitySwitcher.getInstance().gotoWebActivity(this,"\u5728\u7ebf\u6d4b\u8bd5","http://m.finance.example/#market_test",false,null,null);
                }
                break;
            case R.id.rl_touxiang2:
                ActivitySwitcher.getInstance().gotoActivity(FinancialAssetActivity.class, this, null);
                break;
            case R.id.rl_my_client:
                Intent intent2 = new Intent(this, MyClientActivity.class);
                startActivity(intent2);
                break;
            // The four level frames share one pattern. Each shows that level's requirements, makes
            // sure the panel is open, then highlights that level's label.
            case R.id.fl_cafp1:
                if (cn == null)
                {
                    break;
                }
                upDateLevelUI(cn, LEVEL1);
                isShowAnimator();
                handleLv1();
                break;
            case R.id.fl_cafp2:
                if (cn == null)
                {
                    break;
                }
                upDateLevelUI(cn, LEVEL2);
                isShowAnimator();
                handleLv2();
                break;
            case R.id.fl_cafp3:
                if (cn == null)
                {
                    break;
                }
                upDateLevelUI(cn, LEVEL3);
                isShowAnimator();
                handleLv3();
                break;
            case R.id.fl_cafp4:
                if (cn == null)
                {
                    break;
                }
                upDateLevelUI(cn, LEVEL4);
                isShowAnimator();
                handleLv4();
                break;
            case R.id.tv_expert:
                openFinancialExpertDialog();
                break;
            case R.id.tv_grow_system:
                // The address of the grow-system page ends with the current person's level, so cps
                // must already be loaded.
                if (cps == null)
                {
                    break;
                }
                ActivitySwitcher.getInstance().gotoWebActivity(this, getResources().getString(R.string.financial_grow_system),
                        "http://m.finance.example/#financier_growup$" + cps.getLevel(), false, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Despite the name, this only opens the panel. When it is closed, toggle(true) expands it.
     * When it is open, toggle(false) only measures and leaves it open, so repeated level clicks
     * keep it expanded.
     */
    private void isShowAnimator()
    {
        if (isOpen)
        {
            toggle(false);
        }
        else
        {
            toggle(true);
        }
    }

    /**
     * When level 1 is not the user's own level, marks label 1 as selected and sets the other
     * labels to the unselected color. The label for nCurrent is skipped so it keeps its white
     * highlight. When the user is level 1, nothing changes.
     */
    private void handleLv1()
    {
        if (!isLv1)
        {
            mFlCafp1Tv.setTextColor(getResources().getColor(R.color.background_my_commission_and_guest));
            if (nCurrent != LEVEL2)
            {
                mFlCafp2Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL3)
            {
                mFlCafp3Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL4)
            {
                mFlCafp4Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
        }
    }

    /**
     * Same as handleLv1, for level 2 as the selected label.
     */
    private void handleLv2()
    {
        if (!isLv2)
        {
            mFlCafp2Tv.setTextColor(getResources().getColor(R.color.background_my_commission_and_guest));
            if (nCurrent != LEVEL1)
            {
                mFlCafp1Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL3)
            {
                mFlCafp3Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL4)
            {
                mFlCafp4Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
        }
    }

    /**
     * Same as handleLv1, for level 3 as the selected label.
     */
    private void handleLv3()
    {
        if (!isLv3)
        {
            mFlCafp3Tv.setTextColor(getResources().getColor(R.color.background_my_commission_and_guest));
            if (nCurrent != LEVEL1)
            {
                mFlCafp1Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL2)
            {
                mFlCafp2Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL4)
            {
                mFlCafp4Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
        }
    }

    /**
     * Same as handleLv1, for level 4 as the selected label.
     */
    private void handleLv4()
    {
        if (!isLv4)
        {
            mFlCafp4Tv.setTextColor(getResources().getColor(R.color.background_my_commission_and_guest));
            if (nCurrent != LEVEL1)
            {
                mFlCafp1Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL2)
            {
                mFlCafp2Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
            if (nCurrent != LEVEL3)
            {
                mFlCafp3Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
            }
        }
    }

    /**
     * Resets each label to the unselected color unless its isLv flag is set. The user's own level
     * therefore keeps the white text that upDate gave it.
     */
    private void handleLvAll()
    {
        if (!isLv1)
        {
            mFlCafp1Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
        }
        if (!isLv2)
        {
            mFlCafp2Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
        }
        if (!isLv3)
        {
            mFlCafp3Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
        }
        if (!isLv4)
        {
            mFlCafp4Tv.setTextColor(getResources().getColor(R.color.background_grow_system));
        }
    }

    private void initShareDialog()
    {
        // DialogManage returns the dialog's content view with the Dialog stored in its tag. Both
        // are cached in fields and reused on later share clicks.
        shareDlgView = mShareDlgManager.getShareDialog(this);
        shareDlg = (Dialog) shareDlgView.getTag();
    }

    private void showShareDialog()
    {
        // The share address is built from the user's recommend code, so sharing is skipped when no
        // user was passed in.
        if (user == null)
        {
            return;
        }
        if (shareDlg == null)
        {
            initShareDialog();
        }

        String description = getResources().getString(R.string.financial_share);
        // The recommend code is substituted into the share address format resource.
        String url = getResources().getString(R.string.url_share_lcs, user.getRecommentCode());
        String title = getResources().getString(R.string.sms_title_lcs);

        //分享数据
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("title", title);
        hash.put("description", description);
        hash.put("webUrl", url);

        mShareDlgManager.showShareUrlDlg(this, shareDlg, shareDlgView, hash);
    }

    private int dpToPx(final int dp)
    {
        // Rounds the scaled value to the nearest pixel by adding 0.5 before truncating. At density
        // 2.0, 330 dp gives 660.5, which becomes 660 px. At density 1.5, 10 dp gives 15.5, which
        // becomes 15 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void openFinancialExpertDialog()
    {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_financial_expert, null);
// 初始化弹出框
        popupWindow = new PopupWindow(layout, dpToPx(330), dpToPx(140));
        popupWindow.setFocusable(true);
// 设置点击外部关闭popupWindow
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 通过控件弹出popupWindow需要获得控件的坐标
        int location[] = new int[2];
// 获取控件的位置，存储在location中，第一位为控件的x轴坐标，第二位为y轴坐标
        layout.getLocationOnScreen(location);
        // With Gravity.CENTER, the x and y values are offsets from the screen center. For example,
        // with location (0,0) at density 2.0, y = 0 - 280 + 20 = -260, which places the popup 260
        // px above center.
        popupWindow.showAtLocation(layout, Gravity.CENTER, location[0], location[1] - popupWindow.getHeight() + dpToPx(10));
    }

    private void upDate()
    {
        // Maps the fetched level onto the header. Level 0 shows the plain header block. Levels 1
        // to 4 highlight their frame, set the label white, record isLvN and nCurrent, and run the
        // ring. Level 5 hides the level row and growth section and shows the expert section
        // instead. Any other value changes nothing.
        if (cps.getLevel() == LEVEL0)
        {
            mLlTx.setVisibility(View.VISIBLE);
            mRlTx.setVisibility(View.GONE);
        }
        if (cps.getLevel() == LEVEL1)
        {
            mLlTx.setVisibility(View.GONE);
            mRlTx.setVisibility(View.VISIBLE);
            mFlCafp1.setBackgroundResource(R.drawable.level_hot2);
            mFlText.setText(getResources().getString(R.string.financial_level_name1));
            mFlCafp1Tv.setTextColor(getResources().getColor(R.color.white));
            isLv1 = true;
            nCurrent = LEVEL1;
            init();

        }
        if (cps.getLevel() == LEVEL2)
        {
            mLlTx.setVisibility(View.GONE);
            mRlTx.setVisibility(View.VISIBLE);
            mFlCafp2.setBackgroundResource(R.drawable.level_hot2);
            mFlText.setText(getResources().getString(R.string.financial_level_name2));
            mFlCafp2Tv.setTextColor(getResources().getColor(R.color.white));
            isLv2 = true;
            nCurrent = LEVEL2;
            init();
        }
        if (cps.getLevel() == LEVEL3)
        {
            mLlTx.setVisibility(View.GONE);
            mRlTx.setVisibility(View.VISIBLE);
            mFlCafp3.setBackgroundResource(R.drawable.level_hot2);
            mFlText.setText(getResources().getString(R.string.financial_level_name3));
            mFlCafp3Tv.setTextColor(getResources().getColor(R.color.white));
            isLv3 = true;
            nCurrent = LEVEL3;
            init();
        }
        if (cps.getLevel() == LEVEL4)
        {
            mLlTx.setVisibility(View.GONE);
            mRlTx.setVisibility(View.VISIBLE);
            mFlCafp4.setBackgroundResource(R.drawable.level_hot2);
            mFlText.setText(getResources().getString(R.string.financial_level_name4));
            mFlCafp4Tv.setTextColor(getResources().getColor(R.color.white));
            isLv4 = true;
            nCurrent = LEVEL4;
            init();
        }
        // Level 5 leaves nCurrent at LEVEL0 and all isLv flags false, but its level row is hidden
        // anyway.
        if (cps.getLevel() == 5)
        {
            mLlTx.setVisibility(View.GONE);
            mRlTx.setVisibility(View.VISIBLE);
            mLlLevel.setVisibility(View.GONE);
            mRlGrow.setVisibility(View.GONE);
            mLlExpert.setVisibility(View.VISIBLE);
            // Shows the name followed by the level name in parentheses. For example, a name A with
            // level name B is shown as A(B).
            mTvName2.setText(cps.getName() + "(" + cps.getLevelName() + ")");
            mFlText.setText(getResources().getString(R.string.financial_level_name8));
            init();
        }
    }

    private void upDateUI(CafpNew cn)
    {
        // Caches the person record for upDate and for the grow-system click.
        cps = cn.getCps();
        mTvName2.setText(cps.getName());
        // This is the same commission total that the upgrade button compares with 200.0.
        mTvMoney.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(cn.getYjtotal())));
        mTvGuest.setText(CharSequenceFormatUtils.formatPersonNum(cn.getMyCustomerTotal()));
    }

    private void upDateMessage(CafpNew cn)
    {
        // The notes are kept in a field and handed to the marquee view for display.
        noteList = cn.getListNote();
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setData(noteList);
    }

    private void upDateLevelUI(CafpNew cn, int index)
    {
        listCafpInfo = cn.getListCafpInfo();
        // The index is used directly as a list position, so the list needs at least index+1
        // entries. That means five entries are needed once level 4 is clicked.
        cp = listCafpInfo.get(index);
        ILog.m("cp.getLevel=" + cp.getLevel());
        ILog.m("mFlCafp1.getTag()=" + mFlCafp1.getTag());
        mTvLevelName.setText(String.format(getResources().getString(R.string.upgrade), cp.getName()));
        ILog.m("cp.getName()=" + cp.getName());
        mTvRGNumber.setText(String.format(getResources().getString(R.string.recommand_guest_number), cp.getNum() + ""));
        ILog.m("cp.getNum=" + cp.getNum());
        mTvRGMoney.setText(String.format(getResources().getString(R.string.recommand_money), cp.getMoney() + ""));
        // commission1 fills the direct-rate field and commission2 the indirect one, each shown
        // with a percent sign.
        mTvDirect.setText(cp.getcommission1() + "%");
        mTvIndirect.setText(cp.getcommission2() + "%");
    }

    protected void init()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Steps the ring progress from 0 to 219 with a 3 ms pause each step, so the fill
                // takes at least about 660 ms. upDate calls this once for any level from 1 to 5.
                int i = 0;
                while (i < 220)
                {
                    mRingView.setProgress(i);
                    try
                    {
                        Thread.sleep(3);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    i++;
                }
            }
        }).start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void toggle(boolean isAnimation)
    {
        int height1, height2;
        if (isOpen)
        {
            //已打开
            mLlAnimation.measure(0, 0);
            height1 = mLlAnimation.getMeasuredHeight();
            ILog.x("动画height1 =" + height1);
            if (isAnimation)
            {
                doAnimator(height1, 0);
            }
        }
        else
        {
            //已关闭
            mLlAnimation.setVisibility(View.VISIBLE);
            mLlAnimation.measure(0, 0);
            height2 = mLlAnimation.getMeasuredHeight();
            ILog.x("动画height2 =" + height2);
            if (isAnimation)
            {
                doAnimator(0, height2);
            }
        }

        // With isAnimation false, the panel is only measured (and made visible when closed), and
        // the open state is kept.
        if (isAnimation)
        {
            isOpen = !isOpen;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doAnimator(int start, int end)
    {
        // Animates the layout height over 500 ms. Each frame writes the current integer value into
        // the panel's height and reapplies the params. For example, 0 to 300 grows the panel to
        // 300 px.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500);
        ILog.x("动画start =" + start + "动画end=" + end);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator value)
            {
                int values = (int) value.getAnimatedValue();
                ViewGroup.LayoutParams params = mLlAnimation.getLayoutParams();
                params.height = values;
                mLlAnimation.setLayoutParams(params);
                ILog.x("params.height =" + values);
            }
        });
    }

    private void upDateList(CafpNew cn)
    {
        listProduct = cn.getListProduct();
        // The adapter reads listProduct from the field, so a later call replaces the rows with the
        // new list. notifyDataSetChanged at the end builds the views into mLlview.
        mAdapter = new SimpleLinearLayoutAdapter(mLlview)
        {
            @Override
            public int getCount()
            {
                // A null product list is treated as empty, so no rows are added.
                return listProduct == null ? 0 : listProduct.size();
            }

            @Override
            public Object getItem(int position)
            {
                return listProduct == null ? 0 : (Serializable) listProduct.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                if (convertView == null)
                {
                    FinancialCenterActivity.this.getLayoutInflater();
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.product_detail, null);
                }
                LinearLayout llProduct = (LinearLayout) convertView.findViewById(R.id.ll_product);
                TextView tvProduct = (TextView) convertView.findViewById(R.id.tv_product);
                ImageView ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
                TextView tvBenefit = (TextView) convertView.findViewById(R.id.tv_benefit);
                TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_order);
                // The shared product field is overwritten by each row bind. The click listeners
                // instead look up listProduct.get(position) when clicked.
                product = listProduct.get(position);
                ILog.m("position=" + position);
                tvProduct.setText(product.getName());
                // The yield is shown with a percent sign inside the benefit format string. For
                // example, a yield of 8.5 becomes 8.5%.
                tvBenefit.setText(String.format(getResources().getString(R.string.benefit), product.getYield() + "%"));
                tvOrder.setText(String.format(getResources().getString(R.string.order_times), product.getNumber()));
                ILog.m("product.getProductId=" + product.getProductId());
                ILog.m("product.getName=" + product.getName());
                llProduct.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The detail screen opens with the product id and name of the row that was
                        // tapped.
                        ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(FinancialCenterActivity.this, null, listProduct.get(position).getProductId(), listProduct.get(position).getName());
                    }
                });

                ivShare.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Shares the product bound to this row instead of the general share text.
                        showShareDialog2(listProduct.get(position));
                    }
                });
                return convertView;
            }
        };
        mAdapter.notifyDataSetChanged();
    }


    private void showShareDialog2(Product product)
    {
        if (user == null)
        {
            return;
        }
        if (shareDlg == null || product == null)
        {
            initShareDialog();
        }

        String productName = product.getName();
        String productEarnning = product.getYield() + "%";

        String title = getResources().getString(R.string.financial_share_product_title);
        String description = getResources().getString(R.string.financial_share_product);
        String url = getResources().getString(R.string.url_share_product_login);

        // The share address format takes the recommend code first and then the product id. The
        // description takes the product name and the yield with a percent sign.
        url = String.format(url, user.getRecommentCode(), product.getProductId());
        description = String.format(description, productName, productEarnning);

        //分享数据
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("title", title);
        hash.put("description", description);
        hash.put("webUrl", url);

        // Reuses the same cached dialog and view as showShareDialog, passing only a different
        // title, description and address.
        mShareDlgManager.showShareUrlDlg(this, shareDlg, shareDlgView, hash);
    }
}
