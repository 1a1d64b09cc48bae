/*
 * Shows attendance sign-in rules as RecyclerView cards and lets the user view or edit them.
 * onBindViewHolder fills each card from a rule bean in `datas`, and the shared `editMode` flag
 * decides what a click does. In edit mode, clicks open editor activities with the rule attached;
 * otherwise they open reusable dialogs listing weekdays, addresses or members. The status buttons
 * and the delete icon post signed requests and report the outcome in a sweet dialog.
 * `setWeeksText` builds weekday text asynchronously for either a card or the week dialog, and
 * `cancelRequest` disposes the latest such subscription.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinAddressActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinDateActivity;
import com.jalnovia.banbanapp.activity.kaoqin.SetTimeActivity;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinUpStatus;
import com.jalnovia.banbanapp.custom.CenterDialog;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

/**
 * Binds each rule to one card and owns the dialogs opened from cards; the dialogs are created
 * lazily and kept in fields so later clicks reuse them.
 */
public class GuizeListAdapter extends RecyclerView.Adapter<GuizeListAdapter.RuleViewHolder>{
    /**
     * Used both to inflate layouts and to start activities, which is why an Activity is needed
     * rather than a plain Context.
     */
    private final Activity context;
    private final List<GuizeListJson.DataBean.ResultBean> datas;
    /**
     * Read on every bind and on every click, so changing it through setEditMode switches both the
     * icons shown and the click behaviour of all rows.
     */
    private boolean editMode;
    /**
     * Five opaque ARGB colours; onBindViewHolder draws an index from 0 to 4 to pick one for the
     * card border.
     */
    private int[] dotColors =
            {0xff2A80BD, 0xff4CB5A6, 0xff65C48F, 0xffF1B553, 0xffDA8249};
    /**
     * Each dialog is inflated once on first use and then refilled in place for whichever row was
     * clicked.
     */
    private CustomDialog addressDialog,weekDialog;
    private RecyclerView recyclerView,mRv;
    /**
     * Backing list handed to addressAdapter; it is cleared and refilled instead of replaced, so
     * the adapter keeps pointing at the same list.
     */
    private List<String> addressList;
    private ListItemQuick addressAdapter;
    private KaoqinListMemberQuick memberAdapter;
    private View view,weekView;
    private TextView weekTextView;
    private CenterDialog memberDialog;
    private  View memberView;
    /**
     * Backing list for memberAdapter, reused the same way as addressList.
     */
    private List<GuizeListJson.DataBean.ResultBean.MembersBean> memberList;
    private String pendingText;
    /**
     * Set when a row is clicked in edit mode, before the editor activity starts, so the host can
     * read it back through getSelectedRule.
     */
    private GuizeListJson.DataBean.ResultBean selectedRule;
    /**
     * Holds only the most recent weekday-text subscription, since each setWeeksText call
     * overwrites it.
     */
    private Disposable addressDisposable;

    public GuizeListAdapter(Activity context, List<GuizeListJson.DataBean.ResultBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Rebinds every row so the edit icons appear or hide at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RuleViewHolder(LayoutInflater.from(context).inflate(R.layout.guize_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RuleViewHolder holder, final int position) {
        // One drawable object is shared by all four border views of the card, so all four show the
        // same colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A new colour is drawn on every bind, so a row can change colour when it scrolls back
        // into view or is refreshed.
        int randomInt = new Random().nextInt(5);
        int dotColor = dotColors[randomInt];
        gradientDrawable.setColor(dotColor);
        holder.topColor.setBackground(gradientDrawable);
        holder.bottomColor.setBackground(gradientDrawable);
        holder.leftColor.setBackground(gradientDrawable);
        holder.rightColor.setBackground(gradientDrawable);

        GuizeListJson.DataBean.ResultBean resultBean = datas.get(position);
        GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRuleBean = resultBean.getSecOfcSignRule();
        holder.ruleNameText.setText(secOfcSignRuleBean.getRuleName());
        // An empty start time from the server is shown as N/A rather than as a blank field.
        if("".equals(secOfcSignRuleBean.getSignStartTime())){
            holder.startTimeText.setText("N/A");
        }else{
            holder.startTimeText.setText(secOfcSignRuleBean.getSignStartTime());
        }
        if("".equals(secOfcSignRuleBean.getSignEndTime())){
            holder.endTimeText.setText("N/A");
        }else{
            holder.endTimeText.setText(secOfcSignRuleBean.getSignEndTime());
        }
        if("".equals(secOfcSignRuleBean.getElasticTime())){
            holder.elasticTimeText.setText("N/A");
        }else{
            holder.elasticTimeText.setText(""+secOfcSignRuleBean.getElasticTime());
        }
        // String concatenation turns the range value into text before it is set.
        holder.rangeText.setText(""+secOfcSignRuleBean.getSignRange());
        List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address =secOfcSignRuleBean.getAddress();
        // The card shows only the first sign-in address; the full list is shown in the address
        // dialog.
        GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean = address.get(0);
        holder.addressText.setText(addressBean.getSignAddress());
        List<GuizeListJson.DataBean.ResultBean.MembersBean> members = resultBean.getMembers();
        // A null member list counts as zero, so all four avatars become INVISIBLE, which keeps
        // their layout space.
        int shownMembers = members == null ? 0 : members.size();
        holder.memberHead1.setVisibility(shownMembers >= 1 ? View.VISIBLE : View.INVISIBLE);
        holder.memberHead2.setVisibility(shownMembers >= 2 ? View.VISIBLE : View.INVISIBLE);
        holder.memberHead3.setVisibility(shownMembers >= 3 ? View.VISIBLE : View.INVISIBLE);
        holder.memberHead4.setVisibility(shownMembers >= 4 ? View.VISIBLE : View.INVISIBLE);
        if (members != null) {
            int size = members.size();
            // Only the first four members get avatars. For example, with 6 members, heads 1 to 4
            // load the pictures at indices 0 to 3, and the rest are not shown on the card.
            if (size >= 4) {
                holder.memberHead1.setImgHead(members.get(0).getPicUrl());
                holder.memberHead2.setImgHead(members.get(1).getPicUrl());
                holder.memberHead3.setImgHead(members.get(2).getPicUrl());
                holder.memberHead4.setImgHead(members.get(3).getPicUrl());
            } else if (size >= 3) {
                holder.memberHead1.setImgHead(members.get(0).getPicUrl());
                holder.memberHead2.setImgHead(members.get(1).getPicUrl());
                holder.memberHead3.setImgHead(members.get(2).getPicUrl());
            } else if (size >= 2) {
                holder.memberHead1.setImgHead(members.get(0).getPicUrl());
                holder.memberHead2.setImgHead(members.get(1).getPicUrl());
            } else if (size == 1) {
                holder.memberHead1.setImgHead(members.get(0).getPicUrl());
            }
        }
        // The week list is stored as the date view's tag so that the asynchronous text build can
        // later check that this view still belongs to the same rule.
        List<Integer> weeks = secOfcSignRuleBean.getWeeks();
        holder.dateText.setTag(weeks);
        if (weeks!=null){
            setWeeksText(holder,weeks,null,secOfcSignRuleBean.getIsHoliday());
        }else {
            if(secOfcSignRuleBean.getIsHoliday() ==1){
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText("法定节假日");
            }else {
                holder.dateText.setVisibility(View.GONE);
            }
        }
        // signRuleStatus selects which of the two buttons is highlighted. mornRuleStatus is the
        // value the buttons set, and the stamp icon is shown only when it differs from the current
        // status.
        int status = resultBean.getSignRuleStatus();
        int mornRuleStatus = resultBean.getMornRuleStatus();
        if (status == 1) {
            holder.okText.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape);
            holder.noText.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape_white);
            holder.okText.setTextColor(Color.parseColor("#ffffff"));
            holder.noText.setTextColor(Color.parseColor("#666666"));
            if (mornRuleStatus == 1) {
                holder.stampIcon.setVisibility(View.GONE);
            } else {
                ImageLoaderFacade.getInstance().loadResource(holder.stampIcon,R.drawable.yinzhang_tiyong);
                holder.stampIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.noText.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape);
            holder.okText.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape_white);
            holder.okText.setTextColor(Color.parseColor("#666666"));
            holder.noText.setTextColor(Color.parseColor("#ffffff"));
            if (mornRuleStatus == 0) {
                holder.stampIcon.setVisibility(View.GONE);
            } else {
                ImageLoaderFacade.getInstance().loadResource(holder.stampIcon,R.drawable.mingri_qiyong);
                holder.stampIcon.setVisibility(View.VISIBLE);
            }
        }

        // The seven edit icons, including delete, are visible only in edit mode.
        if (editMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.rangeIcon.setVisibility(View.VISIBLE);
            holder.addressIcon.setVisibility(View.VISIBLE);
            holder.dateIcon.setVisibility(View.VISIBLE);
            holder.elasticIcon.setVisibility(View.VISIBLE);
            holder.endIcon.setVisibility(View.VISIBLE);
            holder.startIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.rangeIcon.setVisibility(View.GONE);
            holder.addressIcon.setVisibility(View.GONE);
            holder.dateIcon.setVisibility(View.GONE);
            holder.elasticIcon.setVisibility(View.GONE);
            holder.endIcon.setVisibility(View.GONE);
            holder.startIcon.setVisibility(View.GONE);
        }

    }

    // Builds the weekday text and writes it either to the item's date text (holder) or to the dialog's text view
    private void setWeeksText(RuleViewHolder holder,List<Integer> weeks,final TextView textView, final int isHoliday) {
         // Each emitted day appends a fragment to this buffer, and onComplete reads the finished
         // text.
         final StringBuffer weekBuffer = new StringBuffer();
        // The result is delivered asynchronously, so by the time onComplete runs the card may
        // already show another rule.
        addressDisposable = Observable.fromIterable(weeks)
                .compose(RxTransformers2.<Integer>singleIoToMainTransformer())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer day) {
                        String week = "";
                        LogUtils.logDebug("当前是"+day);
                        // Day codes run from 1 for Sunday (日) to 7 for Saturday (六). Any other
                        // code leaves the weekday character empty but still appends the prefix and
                        // the comma.
                        if (day==1){
                            week = "日";
                        }else if (day==2){
                            week = "一";
                        }else if (day==3){
                            week = "二";
                        }else if (day==4){
                            week = "三";
                        }else if (day==5){
                            week = "四";
                        }else if (day==6){
                            week = "五";
                        }else if (day==7){
                            week = "六";
                        }
                        // Every fragment is three characters ending in a comma. For example, weeks
                        // [2,3] gives 周一,周二, with length 6.
                        weekBuffer.append("周"+week+",");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        String weekText = weekBuffer.toString();
                        // A null textView with a holder means the text is for a card; otherwise it
                        // goes to the week dialog's text view.
                        if (textView == null && holder !=null){
                            // If the card was rebound while the build ran, its tag now points to a
                            // different list, and writing here would put this rule's days on
                            // another rule's card.
                            if (holder.dateText.getTag() != weeks) {
                                return;
                            }
                            // An empty buffer means the list had no days. In that case only the
                            // holiday flag decides whether the date line is shown.
                            if(weekText.length() ==0){
                                if(isHoliday ==1){
                                    holder.dateText.setVisibility(View.VISIBLE);
                                    holder.dateText.setText("(法定节假日)");
                                }else {
                                    holder.dateText.setVisibility(View.GONE);
                                }
                            }else if(weekText.length()==3){
                                holder.dateText.setVisibility(View.VISIBLE);
                                holder.dateText.setText(weekText);
                            }else{
                                holder.dateText.setVisibility(View.VISIBLE);
                                String substring = weekText.substring(0, weekText.length() - 1);
                                holder.dateText.setText(substring);
                            }
                        }else{
                           // In the dialog, an empty day list hides the text view, even though its
                           // text is still set.
                           if (weekText.length()==0){
                               textView.setVisibility(View.GONE);
                               textView.setText("法定节假日");
                           }else if (weekText.length() ==3){
                               textView.setVisibility(View.VISIBLE);
                               if(isHoliday ==1){
                                   textView.setText("(法定工作日)"+weekText);
                               }else {
                                   textView.setText(weekText);
                               }
                           }else{
                               textView.setVisibility(View.VISIBLE);
                               String substring = weekText.substring(0, weekText.length() - 1);
                               if(isHoliday ==1){
                                   textView.setText("(法定工作日)"+substring);
                               }else {
                                   textView.setText(substring);
                               }
                           }
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the rule from the last row clicked in edit mode, or null if there has been no such
     * click.
     */
    public GuizeListJson.DataBean.ResultBean getSelectedRule() {
        return selectedRule;
    }

    /**
     * Finds the card views once. The holder handles the section clicks itself, while the status
     * buttons and the delete icon have their own listeners that call the request methods below.
     */
    public class RuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView topColor, bottomColor, leftColor, rightColor, deleteIcon, startIcon, endIcon, elasticIcon, dateIcon, addressIcon, rangeIcon, stampIcon;
        public TextView ruleNameText, startTimeText, endTimeText, elasticTimeText, dateText, addressText, rangeText, okText, noText;
        private BaseHead memberHead1, memberHead2, memberHead3, memberHead4;
        public RuleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            topColor = itemView.findViewById(R.id.top_color);
            leftColor = (ImageView) itemView.findViewById(R.id.left_color);
            rightColor = (ImageView) itemView.findViewById(R.id.right_color);
            bottomColor = (ImageView) itemView.findViewById(R.id.bottom_color);
            ruleNameText = itemView.findViewById(R.id.textView5);
            deleteIcon = (ImageView) itemView.findViewById(R.id.guize_list_delete_iv);
            startTimeText = (TextView) itemView.findViewById(R.id.guize_list_item_tv_start);
            endTimeText = (TextView) itemView.findViewById(R.id.guize_list_item_tv_end);
            elasticTimeText = (TextView) itemView.findViewById(R.id.guize_list_item_tv_tanxin);
            dateText = (TextView) itemView.findViewById(R.id.guize_list_item_tv_date);
            addressText = (TextView) itemView.findViewById(R.id.guize_list_item_tv_address);
            rangeText = (TextView) itemView.findViewById(R.id.guize_list_item_tv_range);
            startIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_start);
            endIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_end);
            elasticIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_tanxin);
            dateIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_date);
            addressIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_address);
            rangeIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_range);
            stampIcon = (ImageView) itemView.findViewById(R.id.guize_list_item_iv_yz);
            // All seven section containers send their clicks to this holder's onClick, which tells
            // them apart by view id.
            itemView.findViewById(R.id.guize_start_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_end_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_tx_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_date_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_location_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_range_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_member_ll).setOnClickListener(this);
            memberHead1 = itemView.findViewById(R.id.base_head1);
            memberHead2 = (BaseHead)itemView.findViewById(R.id.base_head2);
            memberHead3 = (BaseHead)itemView.findViewById(R.id.base_head3);
            memberHead4 = (BaseHead)itemView.findViewById(R.id.base_head4);
            okText = (TextView) itemView.findViewById(R.id.gui_ze_ok);
            noText = (TextView) itemView.findViewById(R.id.gui_ze_no);
            // The local status changes and the row redraws before the request is sent, so the card
            // shows the new pending status even if the server later rejects it.
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                        resultBean.setMornRuleStatus(1);
                        notifyItemChanged(getLayoutPosition());
                        updateSignRuleStatus(1, resultBean.getSecOfcSignRule().getRuleId());

                    }
                }
            });
            // Does the same as the enable button but with status 0; clicks outside edit mode are
            // ignored.
            noText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                        resultBean.setMornRuleStatus(0);
                        notifyItemChanged(getLayoutPosition());
                        updateSignRuleStatus(0, resultBean.getSecOfcSignRule().getRuleId());
                    }
                }
            });
            // Unlike the status buttons, this listener does not check editMode; the icon is simply
            // hidden when edit mode is off.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                    GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRuleBean = resultBean.getSecOfcSignRule();
                    deleteRule(secOfcSignRuleBean.getRuleId());
                }
            });
        }

        /**
         * Shows a progress dialog and then posts the rule id with the new status. The outcome
         * replaces the dialog: type 1 on a network error, type 2 on success and type 3 with the
         * server message when the server refuses.
         */
        private void updateSignRuleStatus(int status, int ruleId) {
            DialogUtils.showSweetDialog(context, 5, context.getString(R.string.Update_status));
            final KaoqinUpStatus kaoqinUpStatus = new KaoqinUpStatus();
            kaoqinUpStatus.setRuleId(ruleId);
            kaoqinUpStatus.setSignRuleStatus(status);
            // The bean is put under the key object when the library builds the request parameters.
            OssUploader.getInstance().postWithSignedParams("banbanbao-api/secSign/updateSignRuleStatus", new OssUploader.ParamsInitializer() {
                @Override
                public void initParams(Map paramsMap, CommonParams commonParams) {
                    paramsMap.put("object", kaoqinUpStatus);
                }
            }, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The failed call is cancelled before the progress dialog is turned into an
                    // error dialog.
                    call.cancel();
                    e.printStackTrace();
                    DialogUtils.updateSweetDialog(1, context.getString(R.string.Change_status_failed));
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }

                private void handleResponse(String response, int id) {
                    LogUtils.logDebug("启用成功" + response);
                    PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                    // A status of 0000 is treated as success; any other status shows the server's
                    // message.
                    if ("0000".equals(publicBean.getStatus())) {
                        DialogUtils.updateSweetDialog(2, context.getString(R.string.Change_status_success));
                    } else {
                        DialogUtils.updateSweetDialog(3, context.getString(R.string.Change_failed)).setContentText(publicBean.getMessage());
                    }
                }
            });
        }

        /**
         * Posts only the rule id. Unlike the status change, the row stays in the list until the
         * server confirms the deletion.
         */
        private void deleteRule(int ruleId) {
            DialogUtils.showSweetDialog(context,5,context.getString(R.string.loading));
            OssUploader.getInstance().postWithSignedParams("banbanbao-api/secSign/delSignRule", new OssUploader.ParamsInitializer() {
                @Override
                public void initParams(Map map, CommonParams commonParams) {
                    map.put("object", ruleId);
                }
            }, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    call.cancel();
                    DialogUtils.updateSweetDialog(1,context.getString(R.string.Deletion_rule_failed));
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response,id);
                }

                private void handleResponse(String response, int id) {
                    PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                    if(publicBean !=null && "0000".equals(publicBean.getStatus())) {
                        DialogUtils.updateSweetDialog(2,context.getString(R.string.Delete_rule_successful));
                        // The row is removed only after the server confirms. The row is found by
                        // its rule id when the response arrives.
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getSecOfcSignRule().getRuleId() == ruleId) {
                                datas.remove(i);
                                notifyItemRemoved(i);
                                break;
                            }
                        }
                    }else{
                        // If the response cannot be read into a bean, the hint dialog is shown
                        // with empty content text.
                        DialogUtils.updateSweetDialog(3,context.getString(R.string.hint)).setContentText(publicBean != null ? publicBean.getMessage() : "");
                    }
                }
            });
        }

        /**
         * In edit mode a click opens an editor for the whole rule; otherwise it opens a read-only
         * dialog for the clicked section.
         */
        @Override
        public void onClick(View v) {
            if (editMode) {
                // Stored in the field before the activity starts, and also passed in the intent
                // together with the creator id, which is sent under the key groupId.
                selectedRule = datas.get(getLayoutPosition());
                Intent intent = new Intent();
                intent.putExtra("frome_adapter",true);
                intent.putExtra("groupId",selectedRule.getSecOfcSignRule().getCreateUserId());
                intent.putExtra("guize_upbean", selectedRule);
                switch (v.getId()) {
                    // The start, elastic and end sections all open the same time editor; the
                    // intent alone does not say which field was clicked.
                    case R.id.guize_start_ll:
                    case R.id.guize_tx_ll:
                    case R.id.guize_end_ll:
                        intent.setClass(context, SetTimeActivity.class);
                        context.startActivity(intent);
                        break;
                    case R.id.guize_date_ll:
                        intent.setClass(context, KaoqinDateActivity.class);
                        context.startActivity(intent);
                        break;
                    // Location and range open the same activity; only the location click adds the
                    // trueorfalse extra set to true.
                    case R.id.guize_location_ll:
                        intent.putExtra("trueorfalse",true);
                        intent.setClass(context, KaoqinAddressActivity.class);
                        context.startActivity(intent);
                        break;
                    case R.id.guize_range_ll:
                        intent.setClass(context, KaoqinAddressActivity.class);
                        context.startActivity(intent);
                        break;
                    case R.id.guize_member_ll:
                        // A null member list opens nothing. Otherwise each member becomes a
                        // UserBean carrying name, id and picture URL, so the picker starts with
                        // these members selected.
                        List<GuizeListJson.DataBean.ResultBean.MembersBean> members =selectedRule.getMembers();
                        if (members !=null){
                            ArrayList<UserBean> userBeans = new ArrayList<>();
                            for (final GuizeListJson.DataBean.ResultBean.MembersBean membersBean : members) {
                                userBeans.add(new UserBean(membersBean.getUserName(),membersBean.getUserId(),membersBean.getPicUrl()));
                            }
                            // The picker is opened with request code 10003, so its result goes
                            // back to the host activity's result handling.
                            RouteNavigator.OrgRouter.openOrgHome(context,context.getString(R.string.selectAttendanceStatisticans),2,true,userBeans,10003);
                        }

                        break;
                }
            }else{
                // Outside edit mode, the time and range sections do nothing; only date, location
                // and member clicks open dialogs.
                switch (v.getId()) {
                    case R.id.guize_date_ll:
                        showWeekDialog(getLayoutPosition());
                        break;
                    case R.id.guize_location_ll:
                        showAddressDialog(getLayoutPosition());
                        break;
                    case R.id.guize_member_ll:
                        showMemberDialog(getLayoutPosition());
                        break;
                }
            }
        }
    }

    /**
     * Copies the clicked rule's members into the shared list and then shows the member dialog,
     * creating it on first use.
     */
    private void showMemberDialog(int position) {
        List<GuizeListJson.DataBean.ResultBean.MembersBean> members = datas.get(position).getMembers();
        // The list is created once and then only cleared and refilled, because memberAdapter keeps
        // the same list reference.
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        memberList.clear();
        if (members != null) {
            memberList.addAll(members);
        }
        // The view and the dialog are created together, so both are null only on the first call.
        if (memberView == null && memberDialog == null) {
            memberView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog, null, false);
            mRv = (RecyclerView) memberView.findViewById(R.id.list_item_rv);
            mRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mRv.addItemDecoration(new SpaceItemDecoration(15));
            showMemberList();
            int screenWidth = AppUtils.getScreenWidth(context);
            int screenHeight = AppUtils.getScreenHeight(context);
            // The dialog takes three quarters of each screen dimension, using integer division
            // first. For example, a width of 1080 gives 1080/4*3 = 810.
            memberDialog = new CenterDialog(context, screenWidth / 4 * 3, screenHeight / 4 * 3, memberView, R.style.dialog);
            memberDialog.show();
        } else {
            showMemberList();
        }
        memberDialog.show();
    }

    /**
     * The first call creates the adapter on mRv. Later calls only notify it, because memberList
     * was refilled in place.
     */
    private void showMemberList() {
        if (memberAdapter == null) {
            memberAdapter = new KaoqinListMemberQuick(R.layout.list_item_member_layout, memberList);
            mRv.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Reuses one week text view for every row; when the rule has no weekday list, setWeeksText is
     * not called.
     */
    private void showWeekDialog(int position) {
        List<Integer> weeks = datas.get(position).getSecOfcSignRule().getWeeks();
        int isHoliday = datas.get(position).getSecOfcSignRule().getIsHoliday();
        // The dialog text is set through setWeeksText with a null holder, so onComplete takes the
        // dialog branch.
        if (weekView == null && weekDialog == null) {
            weekView = LayoutInflater.from(context).inflate(R.layout.list_item_week_layout, null, false);
            weekTextView = weekView.findViewById(R.id.week_tv);
            if (weeks !=null){
                setWeeksText(null,weeks,weekTextView,isHoliday);
            }
            weekDialog = new CustomDialog(context, weekView, R.style.dialog);
        } else {
            if (weeks !=null){
                setWeeksText(null,weeks,weekTextView,isHoliday);
            }
        }
        weekDialog.show();
    }

    /**
     * Builds the address list dialog on the first call and refills it on later calls before
     * showing it.
     */
    private void showAddressDialog(int position) {
        if (view == null && addressDialog == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_dialog, null, false);
            recyclerView = view.findViewById(R.id.list_item_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(15));
            setAddressList(position, recyclerView);
            addressDialog = new CustomDialog(context, view, R.style.dialog);
        } else {
            setAddressList(position, recyclerView);
        }
        addressDialog.show();
    }

    /**
     * Fills addressList with every sign address of the rule at the given position, in order.
     */
    private void setAddressList(int position, RecyclerView addressRecycler) {
        GuizeListJson.DataBean.ResultBean gBean = datas.get(position);
        // A missing bean or rule returns without touching the list, so the dialog still shows the
        // last row's addresses.
        if (gBean == null || gBean.getSecOfcSignRule() == null) {
            return;
        }
        List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = gBean.getSecOfcSignRule().getAddress();
        // An empty or null address list also leaves the previous content in place.
        if (address != null && address.size() > 0) {
            if (addressList == null) {
                addressList = new ArrayList<>();
            }
            addressList.clear();
            for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                String signAddress = addressBean.getSignAddress();
                addressList.add(signAddress);
            }
            LogUtils.logError("集合大小" + addressList.size());
            // The first call attaches a new adapter; later calls only notify it, since addressList
            // is the same object.
            if (addressAdapter == null) {
                addressAdapter = new ListItemQuick(R.layout.list_item_layout, addressList);
                addressRecycler.setAdapter(addressAdapter);
            } else {
                addressAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Disposes the latest weekday-text subscription if it is still active, so its onComplete will
     * not write to views. Earlier subscriptions are not tracked here.
     */
    public void cancelRequest() {
        if (addressDisposable != null && !addressDisposable.isDisposed()) {
            addressDisposable.dispose();
        }
    }
}
