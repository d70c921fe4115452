/*
 * Shows one incoming recommendation-application message and lets the user agree to or refuse it.
 * The message arrives as the "iMessage" parcelable extra, and the screen displays its date and the
 * text before its first comma. Tapping agree or refuse shows a loading indicator and calls
 * doConnection with a type constant. doFetchData turns that type into an
 * AccountManage.dealApplyState call. doProcessData then hides loading, toasts the server message,
 * broadcasts the new state and time, and closes the screen, while doErrorData only hides loading.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.model.IMessage;
import com.mivevio.android.wealth88.model.RecommandStateBean;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 申请推荐
 */
public class ApplyRecommandDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request types passed to doConnection and matched again in doFetchData, doProcessData and
     * doErrorData; type 0 sends status "2" to the server and type 1 sends status "1".
     */
    private final static int REFUSE_APPLY_RECOMMAND_TYPE = 0;// 拒绝申请推荐
    private final static int AGRESS_APPLY_RECOMMAND_TYPE = 1;// 同意申请推荐

    private TextView mTitleTextView;// 标题
    private View mBackView;// 返回
    private TextView mDateTextView;// 日期
    private TextView mContentTextView;// 内容

    /**
     * Message being answered, read from the "iMessage" extra; it stays null without extras, but
     * then the action buttons are never wired, so the paths that dereference it cannot be reached.
     */
    private IMessage iMessage;
    private TextView agree;// 同意
    private TextView refuse;// 拒绝

    private AccountManage accountManage;// 个人接口

    /**
     * Server reply to the last agree or refuse call; its status and system time are copied into
     * the state-change broadcast.
     */
    private RecommandStateBean recommandStateBean;// 申请推荐状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        accountManage = new AccountManage(this);
        initViews();
    }

    private void initViews() {
        // Without extras only the back button is set up: the title text, date, content and both
        // action buttons stay untouched.
        Bundle bundle = getIntent().getExtras();

        mBackView = findViewById(R.id.iv_left);
        mBackView.setOnClickListener(this);

        mTitleTextView = (TextView) findViewById(R.id.tv_center);

        if (bundle != null) {
            iMessage = bundle.getParcelable("iMessage");// 获取消息
            mTitleTextView.setText(R.string.apply_text_title);
            mDateTextView = (TextView) findViewById(R.id.dateTextView);
            mDateTextView.setText(iMessage.getDateStr());// 显示日期
            mContentTextView = (TextView) findViewById(R.id.contentTextView);
            // 仅显示第一个逗号前的内容
            if (iMessage.getContent().contains(",")) {
                mContentTextView.setText(iMessage.getContent().split(",")[0]);
            } else if (iMessage.getContent().contains("，")) {// 中文逗号
                mContentTextView.setText(iMessage.getContent().split("，")[0]);
            }

            agree = (TextView) findViewById(R.id.agree);
            refuse = (TextView) findViewById(R.id.refuse);
            agree.setOnClickListener(this);
            refuse.setOnClickListener(this);
        }

    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        ILog.a(this, "doFetchData");
        Result result = (Result) obj;
        Result returnResult = null;
        switch (result.getType()) {
        case REFUSE_APPLY_RECOMMAND_TYPE:// 拒绝
            returnResult = accountManage.dealApplyState(iMessage.getApply_id(), "2", iMessage.getMessage_id());
            break;
        case AGRESS_APPLY_RECOMMAND_TYPE:// 同意
            returnResult = accountManage.dealApplyState(iMessage.getApply_id(), "1", iMessage.getMessage_id());
            break;
        }
        return returnResult;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        ILog.a(this, "doProcessData");
        super.doProcessData(obj);
        Result result = (Result) obj;

        switch (result.getType()) {
        case REFUSE_APPLY_RECOMMAND_TYPE:// 拒绝
        {
            // Balances the showLoading called in onClick before the request.
            hideLoading();
            Commom.pubUpToastTip(result.getMsg(), this);
            recommandStateBean = (RecommandStateBean) result.getData();
            // 广播申请推荐状态的改变
            Intent bIntent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_CHANGE_STATE");
            // The extras carry the local database ID of the message together with the server's new
            // status and time, and the screen closes right after sending.
            bIntent.putExtra("ID", iMessage.getId());// 数据库ID
            bIntent.putExtra("state", recommandStateBean.getStatus());// 改变申请推荐状态
            bIntent.putExtra("updatetime", recommandStateBean.getSystem_time());// 改变申请推荐时间
            this.sendBroadcast(bIntent);

            this.finish();
            break;
        }

        case AGRESS_APPLY_RECOMMAND_TYPE:// 同意
        {
            // Same handling as refusal; only the status sent to the server in doFetchData differs.
            hideLoading();
            Commom.pubUpToastTip(result.getMsg(), this);
            recommandStateBean = (RecommandStateBean) result.getData();
            // 广播申请推荐状态的改变
            Intent cIntent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_CHANGE_STATE");
            cIntent.putExtra("ID", iMessage.getId());// 数据库ID
            cIntent.putExtra("state", recommandStateBean.getStatus());// 改变申请推荐状态
            cIntent.putExtra("updatetime", recommandStateBean.getSystem_time());// 改变申请推荐时间
            this.sendBroadcast(cIntent);

            this.finish();
            break;
        }
        }

    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        ILog.a(this, "doErrorData");
        super.doErrorData(obj);
        Result result = (Result) obj;
        switch (result.getType()) {
        case REFUSE_APPLY_RECOMMAND_TYPE:// 拒绝
            hideLoading();
            ILog.a(this, "doErrorData REFUSE_APPLY_RECOMMAND_TYPE");
            break;
        case AGRESS_APPLY_RECOMMAND_TYPE:// 同意
            hideLoading();
            ILog.a(this, "doErrorData AGRESS_APPLY_RECOMMAND_TYPE");
            break;
        }

    }

    /**
     * Left empty; the views are set up by initViews, called from onCreate.
     */
    @Override
    protected void initUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left: {
            this.finish();
            break;
        }

        case R.id.agree: {// 同意
            // Loading stays visible until doProcessData or doErrorData hides it.
            showLoading();
            doConnection(AGRESS_APPLY_RECOMMAND_TYPE);
            break;
        }

        case R.id.refuse: {// 拒绝
            showLoading();
            doConnection(REFUSE_APPLY_RECOMMAND_TYPE);
            break;
        }
        }
    }

}
