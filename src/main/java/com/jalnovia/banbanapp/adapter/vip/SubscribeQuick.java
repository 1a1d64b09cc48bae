/*
 * Renders bookable workspace projects as cards with a background image, name and address, and
 * wires three actions per card. Long-pressing the address copies it to the clipboard, and the
 * phone icon opens a call dialog. The book button walks through login, membership level and a
 * confirmation before posting a booking through OssUploader with signed params. The response
 * callback updates a DialogUtils sweet dialog opened just before the post. The dialogs, clipboard
 * and booking all use the activity field, which only the constructor taking an Activity sets.
 */
package com.jalnovia.banbanapp.adapter.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.center.VipCenterActivity;
import com.jalnovia.banbanapp.bean.vip.SubscribeGongWeiBean;
import com.jalnovia.banbanapp.bean.vip.SubscribeJson;
import com.jalnovia.banbanapp.bean.vip.YuYueOkJson;
import com.jalnovia.banbanapp.custom.NewTextView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SubscribeQuick extends BaseQuickAdapter<SubscribeJson.ProjetInfoOutsBean, BaseViewHolder> {
    private Activity activity;
    // adapter的构造方法

    // 第一个参数是item_layout的布局
    public SubscribeQuick(int layoutResId, List<SubscribeJson.ProjetInfoOutsBean> data) {
        super(layoutResId, data);
    }

    public SubscribeQuick(List<SubscribeJson.ProjetInfoOutsBean> data) {
        super(data);
    }

    /**
     * Fixes the row layout to subscribe_item_layout and stores the Activity that the click
     * handlers rely on.
     */
    public SubscribeQuick(Activity activity, List<SubscribeJson.ProjetInfoOutsBean> list) {
        super(R.layout.subscribe_item_layout, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeJson.ProjetInfoOutsBean item) {
        bindSubscribe(helper, item);

    }

    //数据绑定
    protected void bindSubscribe(BaseViewHolder baseViewHolder, final SubscribeJson.ProjetInfoOutsBean item) {
        // Final so the long-click listener below can capture it.
        final String address = item.getAddressDetail();
        ImageView iv_bg = baseViewHolder.getView(R.id.subscribe_item_iv_bg);
        NewTextView tv_address = baseViewHolder.getView(R.id.subscribe_item_tv_address);
        ImageLoaderFacade.getInstance().loadUrl(iv_bg, item.getPicUrl());
        baseViewHolder.setText(R.id.subscribe_item_tv_address, address)
                .setText(R.id.subscribe_item_tv_name, item.getProjectName())
        ;
        // Selectable text lets the user pick part of the address, while the long-click listener
        // copies the whole string. Returning false leaves the long press unconsumed, so the view's
        // own selection handling still runs.
        tv_address.setTextIsSelectable(true);
        baseViewHolder.setOnLongClickListener(R.id.subscribe_item_tv_address, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                clipboard.setText(address);
                clipboard.getText();
                return false;
            }
        });
        //电话拨打部分
        baseViewHolder.setOnClickListener(R.id.subscribe_item_iv_phone, new View.OnClickListener() {
            // Each phone-icon listener keeps its own dialog reference. It is assigned at the end
            // of onClick, before any dialog button can be tapped, so the dismiss calls inside the
            // button listeners reach the dialog that was just shown.
            private CustomDialog phoneDialog;

            @Override
            public void onClick(View v) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.phone_dialog_info, null, false);
                TextView tvPhone = inflate.findViewById(R.id.phone_dialog_tv_phone);
                tvPhone.setText(item.getRelTel());
                inflate.findViewById(R.id.phone_dialog_tv_call).setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        phoneDialog.dismiss();
                        // ACTION_CALL needs the call permission. If starting it throws
                        // SecurityException, the same tel: URI is opened with ACTION_DIAL, which
                        // only fills in the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getRelTel()));
                        try {
                            activity.startActivity(intent);
                        } catch (SecurityException e) {
                            activity.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                        }
                    }
                });
                inflate.findViewById(R.id.phone_dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneDialog.dismiss();
                    }
                });
                phoneDialog = new CustomDialog(activity, inflate, R.style.dialog);
                phoneDialog.setCancelable(false);
                phoneDialog.show();
            }
        });

        //用户点击预定弹出一个dialog
        baseViewHolder.setVisible(R.id.subscribe_item_tv_yuding, LanguageUtils.isNotChinese(mContext) == true ? false : true);
        // The button is hidden whenever LanguageUtils reports a non-Chinese language, so this
        // handler only runs in Chinese. It checks login first, then membership level, and only
        // then offers the booking confirmation.
        baseViewHolder.setOnClickListener(R.id.subscribe_item_tv_yuding, new View.OnClickListener() {
            // Created on the first click by an eligible member and reused on later clicks of this
            // row's listener, so its view and button handlers are built once.
            private CustomDialog bookDialog;

            @Override
            public void onClick(View v) {
                // 先判断用户是否已经登录，如果未登录则跳转至登录页面，否则弹出dialog；
                if (!AppUtils.isLoggedIn()) {
                    RouteNavigator.LoginRouter.openLogin(activity, true);
                } else {
                    //判断当前登录用户等级，如果为普通会员则弹出升级会员的dialog提示
                    if ("1".equals(DalvevexPrefs.getUserLevel())) {
                        // Level "1" users get an upgrade prompt instead of a booking. The confirm
                        // button is relabelled to open VipCenterActivity and the other button just
                        // closes the dialog. The early return keeps the booking dialog from also
                        // appearing.
                        View dialogView = (LayoutInflater.from(activity).inflate(R.layout.subscribe_adapter_dialog_layout, null, false));
                        TextView tv_address = dialogView.findViewById(R.id.dialog_tv_address);
                        // Built fresh on every click, unlike bookDialog, and final so the two
                        // button listeners can dismiss it.
                        final CustomDialog customDialog = new CustomDialog(activity, dialogView, R.style.dialog);
                        tv_address.setText("目前预约工位功能只对示例DEA会员和入驻会员开放。普通会员无法预约，是否升级会员");
                        tv_address.setTextColor(Color.BLACK);
                        TextView yuding = dialogView.findViewById(R.id.dialog_tv_ok);
                        yuding.setText("升级会员");
                        dialogView.findViewById(R.id.dialog_tv_look).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (customDialog != null) {
                                    customDialog.dismiss();
                                }

                            }
                        });
                        yuding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VipCenterActivity.start(activity);
                                if (customDialog != null) {
                                    customDialog.dismiss();
                                }
                            }
                        });
                        // Not cancelable, so back presses and outside taps do not close it; only
                        // the two buttons do.
                        customDialog.setCancelable(false);
                        customDialog.show();
                        return;
                    }
                    //如果是体验或者入驻会员则开始预约
                    final String address = item.getAddressDetail();
                    //点击预定弹出对话框
                    final int projectId = item.getProjectId();
                    String message = "您确定要预约" + address + "的弹性工位吗?";
                    final Spannable spannable = new SpannableString(message);
                    // The prefix before the address is six characters, so index 6 is where the
                    // address starts. With a 10-character address, the grey spans cover 0 to 6 and
                    // 16 to 23 (the seven-character suffix), and the red underlined span covers 6
                    // to 16.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#d32a2e")), 6, address.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), address.length() + 6, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new UnderlineSpan(), 6, address.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    LogUtils.logDebug("预定");
                    if (bookDialog == null) {
                        View dialogView = (LayoutInflater.from(activity).inflate(R.layout.subscribe_adapter_dialog_layout, null, false));
                        TextView tv_address = dialogView.findViewById(R.id.dialog_tv_address);
                        TextView tv_ok = dialogView.findViewById(R.id.dialog_tv_ok);
                        TextView tv_look = dialogView.findViewById(R.id.dialog_tv_look);
                        tv_address.setText(spannable);
                        tv_look.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bookDialog != null) {
                                    bookDialog.dismiss();
                                }

                            }
                        });
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirmation closes first, then bookProject posts the
                                // request and opens its own sweet dialog.
                                if (bookDialog != null) {
                                    bookDialog.dismiss();
                                    //点击确定开始预约
                                    bookProject(projectId);
                                }

                            }
                        });
                        bookDialog = new CustomDialog(activity, dialogView, R.style.dialog);
                        // Non-cancelable, so only the two buttons close it.
                        bookDialog.setCancelable(false);

                    }
                    bookDialog.show();
                }
            }
        });
    }

    //预约工位
    private void bookProject(final int projectId) {
        // The sweet dialog opens before the post because both response callbacks update that same
        // dialog through DialogUtils.updateSweetDialog rather than opening a new one. The request
        // body puts a bean holding the project id and the stored user id under the "object" key.
        DialogUtils.showSweetDialog(activity,5,mContext.getString(R.string.make_an_appointment));
            final  SubscribeGongWeiBean SubbscribeBean = new SubscribeGongWeiBean();
            SubbscribeBean.setProjectId(projectId);
            SubbscribeBean.setUserId(DalvevexPrefs.getUserId());
        // postWithSignedParams takes the endpoint path, an initializer that fills the parameter
        // map, and a StringCallback for the result.
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secProject/saveOfcResDetail", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map param, CommonParams commonParams) {
                param.put("object",SubbscribeBean);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, the call is cancelled, the stack trace is printed and the
                // dialog switches to the failure string.
                call.cancel();
                e.printStackTrace();
                DialogUtils.updateSweetDialog(1,mContext.getString(R.string.booking_is_failed));
            }

            // Parses the body with Gson. A non-null result with status "0000" shows the success
            // title plus a follow-up content line. A non-null result with any other status shows
            // the server's message, and a null parse shows the generic failure string.
            public void parseResponse(String body, int id) {
                YuYueOkJson yuYueOkJson = GsonUtils.getGson().fromJson(body, YuYueOkJson.class);
                if (yuYueOkJson != null && "0000".equals(yuYueOkJson.getStatus())){
                    DialogUtils.updateSweetDialog(2,mContext.getString(R.string.booking_is_successful))
                    .setContentText(mContext.getString(R.string.contact_you_later));
                }else {
                    if (yuYueOkJson != null) {
                        DialogUtils.updateSweetDialog(1,yuYueOkJson.getMessage());
                    } else {
                        DialogUtils.updateSweetDialog(1,mContext.getString(R.string.booking_is_failed));
                    }
                }
            }
        });
    }

}
