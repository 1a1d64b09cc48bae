/*
 * Binds a list of rule cards, each showing start, end and elastic times, a range, the first
 * address, weekdays and up to four member heads, from the caller's `datas` list. setEdit switches
 * every card between view and edit mode. In edit mode, tapping a card section opens an editing
 * activity with the whole rule bean. In view mode, the date, address and member sections open
 * dialogs that are built once and then reused. The status buttons and the delete icon send
 * requests through HttpUtils; a successful delete removes the rule from `datas` by id. Weekday
 * text is built on an RxJava stream whose latest subscription onDestory cancels.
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
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinUpStatus;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PictureUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the caller's list by reference, so deletions made here also change the caller's list, and
 * the caller must notify the adapter after changing the list itself.
 */
public class KaoqinListAdapter extends RecyclerView.Adapter<KaoqinListAdapter.ListViewHolder> {

    /**
     * Read on every bind and every click; false by default, so cards start in view mode with the
     * edit icons gone.
     */
    private boolean isEdit;
    private final List<GuizeListJson.DataBean.ResultBean> datas;
    private final Activity context;
    /**
     * Card accent colours as packed ARGB ints; onBindViewHolder picks one of these five at random
     * on each bind.
     */
    private int[] colors = {-13991747, -11749978, -10107761, -936621, -2457015};//蓝,青,绿，黄，红
    /**
     * Address dialog adapter, created once over listAddress; later calls refill that same list and
     * notify this adapter.
     */
    private ListItemQuick quick;
    private List<String> listAddress;
    /**
     * Address dialog and its content view are created together on first use and reused for every
     * later card.
     */
    private CustomDialog dialog;
    private View view;
    /**
     * Weekday dialog, its view and its text view are built on first use; getWeek writes the text
     * asynchronously.
     */
    private CustomDialog weekDialog;
    private View weekView;
    private TextView tv_week;
    /**
     * Overwritten by each getWeek call, so it holds only the most recent weekday subscription, and
     * onDestory cancels only that one.
     */
    private Subscription subscribe;
    /**
     * Member dialog state: mRv gets memberQuick once, and memberQuick stays bound to
     * membersBeanList, which is cleared and refilled for each card.
     */
    private RecyclerView mRv;
    private View memberView;
    private List<GuizeListJson.DataBean.ResultBean.MembersBean> membersBeanList;
    private KaoqinListMemberQuick memberQuick;
    private CustomDialog memberDialog;
    private RecyclerView recyclerView;
    private String weekDay;

    public KaoqinListAdapter(Activity context, List<GuizeListJson.DataBean.ResultBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Rebinds every card so the edit icons and the click behaviour in ListViewHolder follow the
     * new mode at once.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent for layout params but false for attach, because RecyclerView adds the
        // item view itself.
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.guize_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // A single drawable is shared by the four colour strips, so all four show the same colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // nextInt(5) returns 0..4, which matches the five entries of colors; adding a colour means
        // changing this bound too.
        int index = new Random().nextInt(5);
        drawable.setColor(colors[index]);

        holder.topView.setBackground(drawable);//卡片上方颜色
        holder.bottom_color.setBackground(drawable);
        holder.left_color.setBackground(drawable);
        holder.right_color.setBackground(drawable);

        GuizeListJson.DataBean.ResultBean resultBean = datas.get(position);

        GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
        holder.ruleNameText.setText(secOfcSignRule.getRuleName());//规则标题

        // An empty string shows N/A. Any other value, including null, goes to setText as is.
        if ("".equals(secOfcSignRule.getSignStartTime())) {
            holder.guize_list_item_tv_start.setText("N/A");
        } else {
            holder.guize_list_item_tv_start.setText(secOfcSignRule.getSignStartTime());//上班时间
        }

        if ("".equals(secOfcSignRule.getSignEndTime())) {
            holder.guize_list_item_tv_end.setText("N/A");
        } else {
            holder.guize_list_item_tv_end.setText(secOfcSignRule.getSignEndTime());//下班时间
        }

        if ("".equals(secOfcSignRule.getElasticTime())) {
            holder.guize_list_item_tv_tanxin.setText("N/A");
        } else {//弹性时间
            // Concatenating with an empty string turns the value into text whatever its type, so a
            // numeric elastic time does not go to the setText(int) resource overload.
            holder.guize_list_item_tv_tanxin.setText(secOfcSignRule.getElasticTime() + "");
        }
        // The same concatenation keeps the numeric range from being taken as a string resource id.
        holder.guize_list_item_tv_range.setText(secOfcSignRule.getSignRange() + "");//考勤范围
        // Shows only the first address. The rule must have at least one address, because an empty
        // or null list throws here; the address dialog lists all of them.
        holder.guize_list_item_tv_address.setText(secOfcSignRule.getAddress().get(0).getSignAddress());//考勤地址

        List<GuizeListJson.DataBean.ResultBean.MembersBean> members = resultBean.getMembers();
        // Caps the number of shown heads at four. For example, 6 members gives 4 and 2 members
        // gives 2, so head3 and head4 become INVISIBLE and keep their space.
        int shown = members == null ? 0 : Math.min(members.size(), 4);
        holder.head1.setVisibility(shown >= 1 ? View.VISIBLE : View.INVISIBLE);
        holder.head2.setVisibility(shown >= 2 ? View.VISIBLE : View.INVISIBLE);
        holder.head3.setVisibility(shown >= 3 ? View.VISIBLE : View.INVISIBLE);
        holder.head4.setVisibility(shown >= 4 ? View.VISIBLE : View.INVISIBLE);

        // Loads pictures only into the heads that step 124 made visible. Hidden heads keep any
        // image left from a recycled card, but they are not shown.
        if (members != null) {
            int size = members.size();
            if (size >= 4) {
                holder.head1.setImgHead(members.get(0).getPicUrl());
                holder.head2.setImgHead(members.get(1).getPicUrl());
                holder.head3.setImgHead(members.get(2).getPicUrl());
                holder.head4.setImgHead(members.get(3).getPicUrl());
            } else if (size >= 3) {
                holder.head1.setImgHead(members.get(0).getPicUrl());
                holder.head2.setImgHead(members.get(1).getPicUrl());
                holder.head3.setImgHead(members.get(2).getPicUrl());
            } else if (size >= 2) {
                holder.head1.setImgHead(members.get(0).getPicUrl());
                holder.head2.setImgHead(members.get(1).getPicUrl());
            } else if (size == 1) {
                holder.head1.setImgHead(members.get(0).getPicUrl());
            }
        }
        // Tags the date view with this exact list. getWeek finishes later and compares by
        // reference, so a card rebound to another rule in the meantime ignores the old result.
        List<Integer> weeks = secOfcSignRule.getWeeks();
        holder.guize_list_item_tv_date.setTag(weeks);

        // Even an empty weeks list goes through getWeek, whose onCompleted handles the holiday
        // flag. With a null list the flag is handled here directly.
        if (weeks != null) {
            getWeek(holder, weeks, null, secOfcSignRule.getIsHoliday());
        } else {
            if (secOfcSignRule.getIsHoliday() == 1) {
                holder.guize_list_item_tv_date.setVisibility(View.VISIBLE);
                holder.guize_list_item_tv_date.setText("法定节假日");
            } else {
                holder.guize_list_item_tv_date.setVisibility(View.GONE);
            }
        }

        // signRuleStatus chooses which of the two buttons is highlighted. mornRuleStatus, which
        // the buttons change, chooses the stamp image.
        int signRuleStatus = resultBean.getSignRuleStatus();//规则状态

        int mornRuleStatus = resultBean.getMornRuleStatus();

        if (signRuleStatus == 1) {//有效
            holder.guize_ok.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape);
            holder.guize_no.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape_white);
            holder.guize_ok.setTextColor(Color.parseColor("#ffffff"));
            holder.guize_no.setTextColor(Color.parseColor("#666666"));

            // When both fields are 1 the stamp is hidden. When the rule is 1 but morn is not, the
            // tiyong stamp is shown.
            if (mornRuleStatus == 1) {
                holder.guize_list_item_iv_yz.setVisibility(View.GONE);
            } else {
                PictureUtils.setImageResource(holder.guize_list_item_iv_yz, R.drawable.yinzhang_tiyong);
                holder.guize_list_item_iv_yz.setVisibility(View.VISIBLE);
            }
        } else {

            holder.guize_no.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape);
            holder.guize_ok.setBackgroundResource(R.drawable.gui_ze_list_tv_select_shape_white);
            holder.guize_ok.setTextColor(Color.parseColor("#666666"));
            holder.guize_no.setTextColor(Color.parseColor("#ffffff"));

            // When both are 0 the stamp is hidden. When the rule is not 1 but morn is not 0, the
            // qiyong stamp is shown.
            if (mornRuleStatus == 0) {
                holder.guize_list_item_iv_yz.setVisibility(View.GONE);
            } else {
                PictureUtils.setImageResource(holder.guize_list_item_iv_yz, R.drawable.yinzhang_qiyong);
                holder.guize_list_item_iv_yz.setVisibility(View.VISIBLE);
            }
        }


        // The delete icon is visible only here, so its click handler, which does not check isEdit,
        // can only fire in edit mode.
        if (isEdit) {
            holder.guize_list_delete_iv.setVisibility(View.VISIBLE);
            holder.guize_list_item_iv_range.setVisibility(View.VISIBLE);
            holder.guize_list_item_iv_address.setVisibility(View.VISIBLE);
            holder.guize_list_item_iv_date.setVisibility(View.VISIBLE);
            holder.guize_list_item_iv_tanxin.setVisibility(View.VISIBLE);
            holder.guize_list_item_iv_end.setVisibility(View.VISIBLE);
            holder.guize_list_item_iv_start.setVisibility(View.VISIBLE);

        } else {
            holder.guize_list_delete_iv.setVisibility(View.GONE);
            holder.guize_list_item_iv_range.setVisibility(View.GONE);
            holder.guize_list_item_iv_address.setVisibility(View.GONE);
            holder.guize_list_item_iv_date.setVisibility(View.GONE);
            holder.guize_list_item_iv_tanxin.setVisibility(View.GONE);
            holder.guize_list_item_iv_end.setVisibility(View.GONE);
            holder.guize_list_item_iv_start.setVisibility(View.GONE);
        }
    }

    /**
     * 获取星期几
     */
    private void getWeek(final ListViewHolder holder, List<Integer> weeks, final TextView textView, final int isHoliday) {
        // Filled by onNext and read once in onCompleted. Both run on the main thread because of
        // observeOn, so there is no concurrent access.
        final StringBuffer weekBuffer = new StringBuffer();
        // Weeks are emitted on a computation thread and delivered on the main thread, so the views
        // are touched only after the whole list has been appended. With holder set, the result
        // goes to the card; with holder null, it goes to textView in the dialog.
        subscribe = Observable.from(weeks).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // Each day from 1 to 7 adds exactly three characters, such as 周一 plus a comma. The
                // length therefore tells the cases apart: 0 means no days and 3 means exactly one
                // day.
                String weekText = weekBuffer.toString();

                if (textView == null && holder != null) {
                    // Stops if the card has been rebound since this call. The tag set in
                    // onBindViewHolder is another list, so this result is stale.
                    if (holder.guize_list_item_tv_date.getTag() != weeks) {
                        return;
                    }

                    // No days, for example an empty weeks list. The text shows only when isHoliday
                    // is 1, otherwise the view is hidden.
                    if (weekText.length() == 0) {
                        if (isHoliday == 1) {
                            holder.guize_list_item_tv_date.setVisibility(View.VISIBLE);
                            holder.guize_list_item_tv_date.setText("(法定节假日)");
                        } else {
                            holder.guize_list_item_tv_date.setVisibility(View.GONE);
                        }
                    } else if (weekText.length() == 3) {
                        // Exactly one day; the built string is shown as it is.
                        holder.guize_list_item_tv_date.setVisibility(View.VISIBLE);
                        holder.guize_list_item_tv_date.setText(weekText);
                    } else {
                        holder.guize_list_item_tv_date.setVisibility(View.VISIBLE);
                        // Two or more days: the trailing comma is dropped. For example, weeks
                        // [2,4] builds 周一,周三, with length 8, which is trimmed to 周一,周三.
                        String substring = weekText.substring(0, weekText.length() - 1);
                        holder.guize_list_item_tv_date.setText(substring);
                    }


                } else {

                    // Dialog path. With no days, the text view is hidden whatever isHoliday says,
                    // and its text is set while hidden.
                    if (weekText.length() == 0) {
                        textView.setVisibility(View.GONE);
                        textView.setText("法定节假日");

                    } else if (weekText.length() == 3) {
                        textView.setVisibility(View.VISIBLE);
                        // With isHoliday 1 the dialog prefixes "(法定工作日)" to the untrimmed string,
                        // so the trailing comma stays.
                        if (isHoliday == 1) {
                            textView.setText("(法定工作日)" + weekText);
                        } else {
                            textView.setText(weekText);
                        }
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        // Computed for every multi-day case but used only when isHoliday is not 1.
                        String substring = weekText.substring(0, weekText.length() - 1);

                        if (isHoliday == 1) {
                            textView.setText("(法定工作日)" + weekText);
                        } else {
                            textView.setText(substring);
                        }
                    }


                }

            }

            // Errors are dropped, so the target view keeps the text it had before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer day) {
                // A value outside 1..7 leaves week empty and still appends 周 and a comma, which is
                // two characters and throws off the length cases in onCompleted.
                String week = "";
                LogUtil.yu("当前是" + day);

                // 1 is Sunday (日), and 2 through 7 are Monday to Saturday (一 to 六).
                if (day == 1) {
                    week = "日";
                } else if (day == 2) {
                    week = "一";
                } else if (day == 3) {
                    week = "二";
                } else if (day == 4) {
                    week = "三";
                } else if (day == 5) {
                    week = "四";
                } else if (day == 6) {
                    week = "五";
                } else if (day == 7) {
                    week = "六";
                }

                weekBuffer.append("周" + week + ",");

            }
        });
    }


    @Override
    public int getItemCount() {
        // One card per rule; positions index straight into datas.
        return datas.size();
    }


    /**
     * Inner class, so its handlers read the adapter's isEdit and datas and call the adapter's
     * dialog helpers directly.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * item的根布局
         */
        public View rootView;
        public ImageView topView;

        public ImageView left_color;

        public ImageView right_color;

        public ImageView bottom_color;
        public TextView ruleNameText;
        /**
         * 删除
         */
        public ImageView guize_list_delete_iv;
        /**
         * 上班
         */
        public TextView guize_list_item_tv_start;
        /**
         * 下班
         */
        public TextView guize_list_item_tv_end;
        /**
         * 弹性
         */
        public TextView guize_list_item_tv_tanxin;
        /**
         * 日期
         */
        public TextView guize_list_item_tv_date;
        /**
         * 地址
         */
        public TextView guize_list_item_tv_address;
        /**
         * 范围
         */
        public TextView guize_list_item_tv_range;
        public ImageView guize_list_item_iv_start;
        public ImageView guize_list_item_iv_end;
        public ImageView guize_list_item_iv_tanxin;
        public ImageView guize_list_item_iv_date;
        public ImageView guize_list_item_iv_address;
        public ImageView guize_list_item_iv_range;
        public ImageView guize_list_item_iv_yz;
        private BaseHead head1;
        private BaseHead head2;
        private BaseHead head3;
        private BaseHead head4;
        public TextView guize_ok;
        public TextView guize_no;

        /**
         * Looks up every child view once per holder. Setting the listeners here, and not on each
         * bind, means each reads its row at click time through getLayoutPosition.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            topView = itemView.findViewById(R.id.top_color);
            left_color = itemView.findViewById(R.id.left_color);
            right_color = itemView.findViewById(R.id.right_color);
            bottom_color = itemView.findViewById(R.id.bottom_color);
            ruleNameText = itemView.findViewById(R.id.textView5);
            guize_list_delete_iv = itemView.findViewById(R.id.guize_list_delete_iv);
            guize_list_item_tv_start = itemView.findViewById(R.id.guize_list_item_tv_start);
            guize_list_item_tv_end = itemView.findViewById(R.id.guize_list_item_tv_end);
            guize_list_item_tv_tanxin = itemView.findViewById(R.id.guize_list_item_tv_tanxin);
            guize_list_item_tv_date = itemView.findViewById(R.id.guize_list_item_tv_date);
            guize_list_item_tv_address = itemView.findViewById(R.id.guize_list_item_tv_address);
            guize_list_item_tv_range = itemView.findViewById(R.id.guize_list_item_tv_range);
            guize_list_item_iv_start = itemView.findViewById(R.id.guize_list_item_iv_start);
            guize_list_item_iv_end = itemView.findViewById(R.id.guize_list_item_iv_end);
            guize_list_item_iv_tanxin = itemView.findViewById(R.id.guize_list_item_iv_tanxin);
            guize_list_item_iv_date = itemView.findViewById(R.id.guize_list_item_iv_date);
            guize_list_item_iv_address = itemView.findViewById(R.id.guize_list_item_iv_address);
            guize_list_item_iv_range = itemView.findViewById(R.id.guize_list_item_iv_range);
            guize_list_item_iv_yz = itemView.findViewById(R.id.guize_list_item_iv_yz);
            // These seven sections share onClick below, which branches on isEdit and the view id.
            itemView.findViewById(R.id.guize_start_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_end_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_tx_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_date_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_location_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_range_ll).setOnClickListener(this);
            itemView.findViewById(R.id.guize_member_ll).setOnClickListener(this);
            // Found as BaseHead but stored in private fields, which onBindViewHolder can still
            // reach because this is an inner class.
            head1 = itemView.findViewById(R.id.base_head1);
            head2 = itemView.findViewById(R.id.base_head2);
            head3 = itemView.findViewById(R.id.base_head3);
            head4 = itemView.findViewById(R.id.base_head4);

            //有效
            guize_ok = itemView.findViewById(R.id.gui_ze_ok);
            //失效
            guize_no = itemView.findViewById(R.id.gui_ze_no);

            // In view mode a tap does nothing. In edit mode the card updates before the request is
            // sent, and neither callback changes the bean back.
            guize_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {//如果是编辑模式
                        // The position is read at click time, so the tap acts on the rule the card
                        // shows now, not the one it showed when the holder was created.
                        GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                        resultBean.setMornRuleStatus(1);
                        notifyItemChanged(getLayoutPosition());
                        // Sends 1 as the new sign-rule status, but only mornRuleStatus was changed
                        // locally, so the buttons still follow signRuleStatus until the data is
                        // reloaded.
                        updateSignRuleStatus(1, resultBean.getSecOfcSignRule().getRuleId());
                    }
                }
            });

            guize_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {//如果是编辑模式
                        GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                        resultBean.setMornRuleStatus(0);
                        notifyItemChanged(getLayoutPosition());
                        updateSignRuleStatus(0, resultBean.getSecOfcSignRule().getRuleId());
                    }
                }
            });

            // The rule id is taken now. The list is only changed when the server answers, in
            // deleteRule.
            guize_list_delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                    deleteRule(resultBean.getSecOfcSignRule().getRuleId());
                }
            });

        }

        /**
         * 修改规则生效状态
         */
        private void updateSignRuleStatus(final int signRuleStatus, final int ruleId) {
            // Opens the progress dialog that changeType later turns into the result, so the two
            // calls must stay paired.
            DialogUtils.showSweetAlert(context, 5, "正在更新状态");
            final KaoqinUpStatus status = new KaoqinUpStatus();
            status.setRuleId(ruleId);
            status.setSignRuleStatus(signRuleStatus);
            // The request body carries the KaoqinUpStatus under the key "object", with the rule id
            // and the new status.
            HttpUtils.getInstance().request("secSign/updateSignRuleStatus",
                    new HttpUtils.PutParmartListener() {
                        @Override
                        public void putObject(Map map, CommonParams params) {
                            map.put("object", status);
                        }
                    },
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            call.cancel();
                            e.printStackTrace();
                            LogUtil.yuE("启用失效失败");
                            DialogUtils.changeType(1, "更改状态失效");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.yu("启用成功" + response);
                            PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                            // Only the status string 0000 counts as success. Any other status
                            // shows the server's message.
                            if ("0000".equals(publicBean.getStatus())) {
                                DialogUtils.changeType(2, "更改状态成功");
                            } else {
                                DialogUtils.changeType(3, "更改失败").setContentText(publicBean.getMessage());
                            }
                        }
                    });

        }

        /**
         * 删除规则列表
         *
         * @param ruleId 规则id
         */
        private void deleteRule(final int ruleId) {
            // Same progress dialog pattern as the status update: showSweetAlert first, then
            // changeType in the callback.
            DialogUtils.showSweetAlert(context, 5, "正在删除规则...");
            HttpUtils.getInstance().request("secSign/delSignRule", new HttpUtils.PutParmartListener() {
                        @Override
                        public void putObject(Map map, CommonParams params) {
                            // Unlike the status update, the body's "object" is the bare rule id.
                            map.put("object", ruleId);
                        }
                    },
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            call.cancel();
                            LogUtil.yuE("删除失败" + e.toString());
                            DialogUtils.changeType(1, "删除规则失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.yuE("删除成功" + response);
                            PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                            // Null-checks the parsed bean here, but the else branch still calls
                            // getMessage on it.
                            if (publicBean != null && "0000".equals(publicBean.getStatus())) {
                                DialogUtils.changeType(2, "删除规则成功");
                                // The rule is looked up by its id when the response arrives, so
                                // the removed entry matches the rule that was deleted.
                                for (int i = 0; i < datas.size(); i++) {
                                    // Removes only the first rule with a matching id. If none
                                    // matches, for example because the list was reloaded, nothing
                                    // is removed.
                                    if (datas.get(i).getSecOfcSignRule().getRuleId() == ruleId) {
                                        datas.remove(i);
                                        notifyItemRemoved(i);
                                        break;
                                    }
                                }
                            } else {
                                // The server's message replaces the dialog's content text.
                                DialogUtils.changeType(3, "删除规则").setContentText(publicBean.getMessage());
                            }
                        }
                    });
        }

        @Override
        public void onClick(View v) {
            // Edit mode: every section the constructor listens on leads to an activity.
            if (isEdit) {
                GuizeListJson.DataBean.ResultBean resultBean = datas.get(getLayoutPosition());
                Intent intent = new Intent();
                // The target activity gets a flag saying it was opened from this list, plus the
                // whole rule bean as an extra, so the bean type must stay serialisable or
                // parcelable.
                intent.putExtra("frome_adapter", true);
                intent.putExtra("guize_upbean", resultBean);

                // Each of the seven ids registered in the constructor has a case, so the intent
                // always has a target class by the time it is started.
                switch (v.getId()) {
                    case R.id.guize_start_ll:
                    case R.id.guize_end_ll:
                    case R.id.guize_tx_ll:
                        intent.setClass(context, SetTimeActivity.class);
                        break;
                    case R.id.guize_date_ll:
                        intent.setClass(context, KaoqinDateActivity.class);
                        break;
                    case R.id.guize_location_ll:
                        // Location and range open the same activity. Only location adds
                        // trueorfalse as true.
                        intent.putExtra("trueorfalse", true);
                        intent.setClass(context, KaoqinAddressActivity.class);
                        break;
                    case R.id.guize_range_ll:
                        intent.setClass(context, KaoqinAddressActivity.class);
                        break;
                    case R.id.guize_member_ll:
                        // Clears the shared member selection held by Constants before opening the
                        // member picker.
                        Constants.getInstance().infos.clear();
                        intent.setClass(context, AddMemberActivity.class);
                        break;
                }

                context.startActivity(intent);
            } else {
                // View mode: only date, address and members have dialogs. Taps on the time and
                // range sections are ignored.
                switch (v.getId()) {
                    case R.id.guize_date_ll:
                        showWeekDialog(getLayoutPosition());
                        break;
                    case R.id.guize_location_ll:
                        showAddressDialog(getLayoutPosition());
                        break;
                    case R.id.guize_member_ll:
                        showMemeberDialog(getLayoutPosition());
                        break;
                }
            }
        }
    }

    /**
     * 显示成员信息
     */
    private void showMemeberDialog(int position) {
        // A null member list shows an empty dialog rather than throwing.
        List<GuizeListJson.DataBean.ResultBean.MembersBean> members = datas.get(position).getMembers();

        if (membersBeanList == null) {
            membersBeanList = new ArrayList<>();
        }

        // Cleared and refilled in place because memberQuick keeps this same list instance once
        // created.
        membersBeanList.clear();

        if (members != null) {
            membersBeanList.addAll(members);
        }

        // Builds the view, the recycler and the dialog on first use only. Later calls just refresh
        // the adapter and show the same dialog.
        if (memberView == null && memberDialog == null) {
            memberView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog, null, false);
            mRv = memberView.findViewById(R.id.list_item_rv);
            mRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mRv.addItemDecoration(new SpaceItemDecoration(15));
            setMemberAdapter();

            memberDialog = new CustomDialog(context, memberView, R.style.dialog);
        } else {
            setMemberAdapter();
        }
        memberDialog.show();
    }

    private void setMemberAdapter() {

        // The first call binds the adapter to mRv. After that, notifyDataSetChanged is enough
        // because the list object never changes.
        if (memberQuick == null) {
            memberQuick = new KaoqinListMemberQuick(R.layout.list_item_member_layout, membersBeanList);
            mRv.setAdapter(memberQuick);
        } else {
            memberQuick.notifyDataSetChanged();
        }
    }

    /**
     * 显示时间
     */
    private void showWeekDialog(int layoutPosition) {
        // Only the tapped rule's weeks and holiday flag are read. The text itself arrives
        // asynchronously through getWeek.
        List<Integer> weeks = datas.get(layoutPosition).getSecOfcSignRule().getWeeks();

        int isHoliday = datas.get(layoutPosition).getSecOfcSignRule().getIsHoliday();

        // The dialog is created and shown at once, so it can open before getWeek has written the
        // text.
        if (weekView == null && weekDialog == null) {
            weekView = LayoutInflater.from(context).inflate(R.layout.list_item_week_layout, null, false);

            tv_week = weekView.findViewById(R.id.week_tv);

            if (weeks != null) {
                getWeek(null, weeks, tv_week, isHoliday);
            }

            weekDialog = new CustomDialog(context, weekView, R.style.dialog);

        } else {
            // When weeks is null, getWeek is not called and tv_week keeps the text from the last
            // card that was shown.
            if (weeks != null) {
                getWeek(null, weeks, tv_week, isHoliday);
            }
        }
        weekDialog.show();
    }


    /**
     * 点击地址
     */
    private void showAddressDialog(int layoutPosition) {
        // Built once; this dialog has its own view and recycler, separate from the member dialog
        // even though both use the same layout.
        if (view == null && dialog == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_dialog, null, false);
            recyclerView = view.findViewById(R.id.list_item_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(15));
            // Must run before the dialog is created so the recycler has its adapter on the first
            // show.
            setDialogAdapter(layoutPosition, recyclerView);

            dialog = new CustomDialog(context, view, R.style.dialog);
        } else {
            setDialogAdapter(layoutPosition, recyclerView);
        }


        dialog.show();
    }

    /**
     * 设置公用的ADP
     *
     * @param layoutPosition
     * @param recyclerView
     */
    private void setDialogAdapter(int layoutPosition, RecyclerView recyclerView) {
        // A null bean, a null rule, or a null or empty address list leaves listAddress and the
        // adapter untouched, so the dialog shows the previous card's addresses.
        GuizeListJson.DataBean.ResultBean resultBean = datas.get(layoutPosition);
        if (resultBean != null && resultBean.getSecOfcSignRule() != null) {
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultBean.getSecOfcSignRule().getAddress();
            if (address != null && address.size() > 0) {

                if (listAddress == null) {
                    listAddress = new ArrayList<>();
                }
                // Refilled in place because quick keeps this same list instance.
                listAddress.clear();

                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean signAddress : address) {
                    String ads = signAddress.getSignAddress();
                    listAddress.add(ads);
                }
                LogUtil.yuE("集合大小" + listAddress.size());

                // The first call sets the adapter on the given recycler. Later calls only notify,
                // so the recyclerView argument matters only on that first call.
                if (quick == null) {
                    quick = new ListItemQuick(R.layout.list_item_layout, listAddress);
                    recyclerView.setAdapter(quick);
                } else {
                    quick.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 销毁对象
     */
    public void onDestory() {
        // Cancels only the latest weekday stream, so the host should call this when it is
        // destroyed, so that a pending onCompleted does not write to views that are gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
