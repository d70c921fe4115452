/*
 * Builds and shows full-screen share dialogs and a simple notice dialog. A caller first gets the
 * inflated share view from getShareDialog or getShareDialogWithCopyUrl, which registers the app
 * with WXManager and stores the Dialog in the view's tag. The caller then passes that Dialog, the
 * view and a HashMap of share data to one of the show methods. Each show method wires listeners on
 * the text-view buttons and shows the dialog; each listener reads the map only when clicked, sends
 * text or a URL through WXManager or an SMS intent, then dismisses. The URL paths copy the map
 * into instance fields, so all listeners of one instance share that state.
 */
package com.mivevio.android.wealth88.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.eightcurrency.PresentEightCoinsActivity;
import com.mivevio.android.wealth88.ui.member.UsePresentActivity;
import com.mivevio.android.wealth88.wxapi.WXManager;

import java.util.HashMap;

public class DialogManage {

    /**
     * Link for URL shares, written by setData, by setDefult when empty and by the SMS listener of
     * showShareUrlDlg, then read by the WXManager.sharedURL calls.
     */
    private String webUrl;

    /**
     * Every dialog here goes through this method so that each one gets the theme_customDialog
     * style; the caller keeps the view to look up its children.
     */
    public static Dialog createCustomDialog(Context context, View view) {
        Dialog dia = new Dialog(context, R.style.theme_customDialog);
        dia.setContentView(view);
        return dia;
    }

    /**
     * These fields are refilled by setData on each URL-share click; every field is overwritten, so
     * a key missing from the map leaves null, not the earlier value.
     */
    private byte[] thumb;
    private String title;
    private String description;
    private String requestName;
    /**
     * Filled from the map key "codeId" and passed to the activity's getResult in shareUsePresent.
     */
    private String idCode;

    /**
     * Returns the inflated pop_shared view with its Dialog in the tag; the caller gets the Dialog
     * back with getTag and hands both to showShareDlg, showShare88Dlg or showShareUrlDlg.
     */
    public View getShareDialog(final Activity activity) {
        View dlg = null;
        if (activity != null) {
            // Registration runs on every call, before any show method's listener asks WXManager
            // for the API again.
            WXManager.registApp(WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true),
                "YOUR_WX_APP_ID");
            dlg = LayoutInflater.from(activity).inflate(R.layout.pop_shared, null);
            final Dialog shareDlg = createCustomDialog(activity, dlg);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The window's current attributes are copied first so that only width and height
            // change; setting a fresh LayoutParams alone would drop the dialog's other window
            // settings.
            lp.copyFrom(shareDlg.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            shareDlg.getWindow().setAttributes(lp);
            // A tap on the root view, outside the buttons that have their own listeners, closes
            // the dialog.
            dlg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissSharedDlg(shareDlg);
                }
            });
            dlg.setTag(shareDlg);
        }
        // Null when activity is null, and in that case no dialog is created.
        return dlg;
    }

    /**
     * 包含复制操作的分享
     */
    public View getShareDialogWithCopyUrl(final Activity activity) {
        // Same steps as getShareDialog but with pop_shared_with_copy, whose view has to contain
        // tv_copy_operation because showShareDlgWithCopyUrl sets a listener on it.
        View dlg = null;
        if (activity != null) {
            WXManager.registApp(WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true),
                "YOUR_WX_APP_ID");
            dlg = LayoutInflater.from(activity).inflate(R.layout.pop_shared_with_copy, null);
            final Dialog shareDlg = createCustomDialog(activity, dlg);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(shareDlg.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            shareDlg.getWindow().setAttributes(lp);
            dlg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissSharedDlg(shareDlg);
                }
            });
            dlg.setTag(shareDlg);
        }
        return dlg;
    }

    /**
     * 包含复制操作的分享
     */
    public void showShareDlgWithCopyUrl(final Activity activity, final Dialog shareDlg, final View dlg,
                                        final HashMap<String, Object> hash) {
        // If activity, dialog or map is null, nothing is wired and nothing is shown, with no
        // error.
        if (activity != null && shareDlg != null && hash != null) {
            View dlgView;
            // Without the inflated view, the buttons are looked up through the dialog's decor
            // view, which holds the content set by createCustomDialog.
            if (dlg == null) {
                dlgView = shareDlg.getWindow().getDecorView();
            } else {
                dlgView = dlg;
            }
            TextView weixinpengyouquan = (TextView) dlgView.findViewById(R.id.tv_weixinpengyouquan);
            // The map is captured by reference, so the "text" value is read at click time; changes
            // made to the map after show are what gets sent.
            weixinpengyouquan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    // If the friend-circle check fails, the user gets a toast, the dialog still
                    // closes and nothing is shared.
                    if (!WXManager.isSportedSharedInFriendCircle(api)) {
                        Toast.makeText(activity, "您的微信版本不支持朋友圈，请更新微信版本", Toast.LENGTH_SHORT).show();
                        dismissSharedDlg(shareDlg);
                    } else {
                        String msg = (String) hash.get("text");
                        // The same "text" value goes in as both text arguments; the last argument
                        // is true only for this friend-circle button and false for the friend
                        // button below.
                        WXManager.sharedText(api, msg, msg, true);
                        dismissSharedDlg(shareDlg);
                    }
                }
            });
            TextView weixinhaoyou = (TextView) dlgView.findViewById(R.id.tv_weixinhaoyou);
            weixinhaoyou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    String msg = (String) hash.get("text");
                    WXManager.sharedText(api, msg, msg, false);
                    dismissSharedDlg(shareDlg);
                }
            });
            TextView shoujitongxunlu = (TextView) dlgView.findViewById(R.id.tv_shoujitongxunlu);
            shoujitongxunlu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The SMS body is the same "text" entry that the WXManager buttons send.
                    String description = (String) hash.get("text");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", description);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    // The SMS app is tried first by MIME type. If nothing handles it, the code
                    // falls back to an smsto: URI with no recipient. If the fallback has no
                    // handler either, the dialog just closes.
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                        sendIntent.putExtra("sms_body", description);
                        try {
                            activity.startActivity(sendIntent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    dismissSharedDlg(shareDlg);
                }
            });

            // 复制
            TextView copyOperation = (TextView) dlgView.findViewById(R.id.tv_copy_operation);
            copyOperation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The copy button uses the "invUrl" key, not "text", so the map needs both
                    // keys for all buttons to have content.
                    String invUrl = (String) hash.get("invUrl");
                    ClipboardManager cmd = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmd.setText(invUrl);
                    dismissSharedDlg(shareDlg);
                    // The toast comes after the dismiss so that it still shows once the dialog is
                    // gone.
                    Toast.makeText(activity, R.string.finish_copy_operation, Toast.LENGTH_SHORT).show();
                }
            });
            shareDlg.show();
        }
    }

    /**
     * The same text, friend and SMS buttons as showShareDlgWithCopyUrl, without the copy button,
     * so it fits the pop_shared view.
     */
    public void showShareDlg(final Activity activity, final Dialog shareDlg, final View dlg,
                             final HashMap<String, Object> hash) {
        if (activity != null && shareDlg != null && hash != null) {
            View dlgView;
            if (dlg == null) {
                dlgView = shareDlg.getWindow().getDecorView();
            } else {
                dlgView = dlg;
            }
            TextView weixinpengyouquan = (TextView) dlgView.findViewById(R.id.tv_weixinpengyouquan);
            weixinpengyouquan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    if (!WXManager.isSportedSharedInFriendCircle(api)) {
                        Toast.makeText(activity, "您的微信版本不支持朋友圈，请更新微信版本", Toast.LENGTH_SHORT).show();
                        dismissSharedDlg(shareDlg);
                    } else {
                        String msg = (String) hash.get("text");
                        WXManager.sharedText(api, msg, msg, true);
                        dismissSharedDlg(shareDlg);
                    }
                }
            });
            TextView weixinhaoyou = (TextView) dlgView.findViewById(R.id.tv_weixinhaoyou);
            weixinhaoyou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    String msg = (String) hash.get("text");
                    WXManager.sharedText(api, msg, msg, false);
                    dismissSharedDlg(shareDlg);
                }
            });
            TextView shoujitongxunlu = (TextView) dlgView.findViewById(R.id.tv_shoujitongxunlu);
            shoujitongxunlu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String description = (String) hash.get("text");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", description);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                        sendIntent.putExtra("sms_body", description);
                        try {
                            activity.startActivity(sendIntent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    dismissSharedDlg(shareDlg);
                }
            });
            shareDlg.show();
        }
    }

    /**
     * Shares a link, not plain text, through WXManager and hides the SMS button, so only the two
     * WXManager buttons stay visible.
     */
    public void showShare88Dlg(final Activity activity, final Dialog shareDlg, final View dlg,
                               final HashMap<String, Object> hash) {
        if (activity != null && shareDlg != null && hash != null) {
            View dlgView;
            if (dlg == null) {
                dlgView = shareDlg.getWindow().getDecorView();
            } else {
                dlgView = dlg;
            }
            TextView weixinpengyouquan = (TextView) dlgView.findViewById(R.id.tv_weixinpengyouquan);
            weixinpengyouquan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    if (!WXManager.isSportedSharedInFriendCircle(api)) {
                        Toast.makeText(activity, "您的微信版本不支持朋友圈，请更新微信版本", Toast.LENGTH_SHORT).show();
                        dismissSharedDlg(shareDlg);
                    } else {
                        // setData runs first so that setDefult fills only the values the map
                        // lacks; shareUsePresent runs before sharedURL, so the activity's
                        // getResult is called before the share is sent.
                        setData(hash);
                        setDefult(activity);
                        shareUsePresent(activity);
                        // The friend-circle share passes description in both the title and the
                        // description places, while the friend share below passes title;
                        // description has no default, so it may be null.
                        WXManager.sharedURL(api, webUrl, description, description, thumb, true);
                        dismissSharedDlg(shareDlg);
                    }
                }
            });
            TextView weixinhaoyou = (TextView) dlgView.findViewById(R.id.tv_weixinhaoyou);
            weixinhaoyou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    setData(hash);
                    setDefult(activity);
                    shareUsePresent(activity);
                    WXManager.sharedURL(api, webUrl, title, description, thumb, false);
                    dismissSharedDlg(shareDlg);
                }
            });
            TextView shoujitongxunlu = (TextView) dlgView.findViewById(R.id.tv_shoujitongxunlu);
            // GONE, not INVISIBLE, so the hidden button takes up no space in the layout.
            shoujitongxunlu.setVisibility(View.GONE);
            shareDlg.show();
        }
    }

    /**
     * Url分享
     */
    public void showShareUrlDlg(final Activity activity, final Dialog shareDlg, final View dlg,
                                final HashMap<String, Object> hash) {
        // Shares a link the same way as showShare88Dlg, but keeps the SMS button, which sends the
        // title and the link as text.
        if (activity != null && shareDlg != null && hash != null) {
            View dlgView;
            if (dlg == null) {
                dlgView = shareDlg.getWindow().getDecorView();
            } else {
                dlgView = dlg;
            }
            TextView weixinpengyouquan = (TextView) dlgView.findViewById(R.id.tv_weixinpengyouquan);
            weixinpengyouquan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    if (!WXManager.isSportedSharedInFriendCircle(api)) {
                        Toast.makeText(activity, "您的微信版本不支持朋友圈，请更新微信版本", Toast.LENGTH_SHORT).show();
                        dismissSharedDlg(shareDlg);
                    } else {
                        setData(hash);
                        setDefult(activity);
                        shareUsePresent(activity);
                        WXManager.sharedURL(api, webUrl, description, description, thumb, true);
                        dismissSharedDlg(shareDlg);
                    }
                }
            });
            TextView weixinhaoyou = (TextView) dlgView.findViewById(R.id.tv_weixinhaoyou);
            weixinhaoyou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IWXAPI api = WXManager.getWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", true);
                    setData(hash);
                    setDefult(activity);
                    shareUsePresent(activity);
                    WXManager.sharedURL(api, webUrl, title, description, thumb, false);
                    dismissSharedDlg(shareDlg);
                }
            });
            TextView shoujitongxunlu = (TextView) dlgView.findViewById(R.id.tv_shoujitongxunlu);
            shoujitongxunlu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // These writes change the shared fields, but each WXManager button calls
                    // setData again, so they do not carry over into a later URL share. For
                    // example, title "Gift" and webUrl "u" give "Gift:u"; a missing title gives
                    // "null:u" through string concatenation.
                    webUrl = (String) hash.get("webUrl");
                    title = (String) hash.get("title");
                    description = title + ":" + webUrl;
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", description);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                        sendIntent.putExtra("sms_body", description);
                        try {
                            activity.startActivity(sendIntent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    dismissSharedDlg(shareDlg);
                }
            });
            shareDlg.show();
        }
    }

    /**
     * Safe to call more than once or with null: an already dismissed or never shown dialog is left
     * alone, so every listener can call it after its own early exit.
     */
    public void dismissSharedDlg(Dialog shareDlg) {
        if (shareDlg != null && shareDlg.isShowing()) {
            shareDlg.dismiss();
        }
    }

    /**
     * Shows title and content in the dialog_notice layout; a tap anywhere on the layout closes it.
     * Null text values go straight to setText.
     */
    public void showPushTxtDialog(Context context, String title, String content) {
        ILog.m("showPushTxtDialog");
        View dialogLayout = null;
        dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        final Dialog dialog = createCustomDialog(context, dialogLayout);
        final TextView mContentView = (TextView) dialogLayout.findViewById(R.id.tv_dialog_notice_content);
        final TextView mTitleView = (TextView) dialogLayout.findViewById(R.id.tv_dialog_notice_title);

        mContentView.setText(content);
        mTitleView.setText(title);
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pulls each share value out of the map by its key and casts it. A value of the wrong type
     * throws ClassCastException, and a missing key gives null.
     */
    private void setData(HashMap hash) {
        webUrl = (String) hash.get("webUrl");
        title = (String) hash.get("title");
        description = (String) hash.get("description");
        thumb = (byte[]) hash.get("thumb");
        requestName = (String) hash.get("requestName");
        idCode = (String) hash.get("codeId");
    }

    public DialogManage() {
    }

    /**
     * Fills only the link, the title and the thumbnail, using AndroidUtils.isTextEmpty for the
     * strings; description and requestName have no fallback.
     */
    private void setDefult(Activity activity) {
        if (AndroidUtils.isTextEmpty(webUrl)) {
            webUrl = "http://m.sample.example/index.html";
        }
        if (AndroidUtils.isTextEmpty(title)) {
            title = "示例应用";
        }
        // A null or zero-length thumbnail is replaced by the logo_icon drawable, encoded through
        // Commom.bmpToByteArray, so sharedURL always gets image bytes.
        if (thumb == null || (thumb != null && thumb.length == 0)) {
            thumb = Commom.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.logo_icon), true);
        }
    }

    private void shareUsePresent(Activity activity) {
        // The result is chosen by requestName: "voucher" calls UsePresentActivity.getResult(1,
        // idCode), "interest" calls it with 2, and "88Coins" calls
        // PresentEightCoinsActivity.getResult(idCode). Any other or empty name does nothing. For
        // the first two names the activity has to be a UsePresentActivity, and for "88Coins" a
        // PresentEightCoinsActivity, or the cast throws ClassCastException.
        if (!AndroidUtils.isTextEmpty(requestName) && requestName.equals("voucher")) {
            ((UsePresentActivity) activity).getResult(1, idCode);
        } else if (!AndroidUtils.isTextEmpty(requestName) && requestName.equals("interest")) {
            ((UsePresentActivity) activity).getResult(2, idCode);
        } else if (!AndroidUtils.isTextEmpty(requestName) && requestName.equals("88Coins")) {
            ((PresentEightCoinsActivity) activity).getResult(idCode);
        }
    }
}
