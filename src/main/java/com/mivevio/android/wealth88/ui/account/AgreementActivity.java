package com.mivevio.android.wealth88.ui.account;

import com.mivevio.android.wealth88.ui.NoShareWebActivity;

/**
 * @description 协议页（充值协议、债权转让协议）：extras "title" 标题、"url" 协议地址，与 NoShareWebActivity 相同
 */
public class AgreementActivity extends NoShareWebActivity {

}
