/*
 * Binds one attendance-calendar row for each CalenderSignBean, choosing a nested list layout for
 * item type 1 and a single sign-in/sign-out card for item type 0. For a card, bindItem writes the
 * name and date, then the leave strip, then the sign-in block, then the sign-out or field-work
 * block, and finally the leave overrides. Because each step writes to the same views, a later step
 * replaces what an earlier one set. bindUnsignedState, updateSignStatus and updateSignOutStatus
 * restyle the two status buttons. Tapping an enabled appeal button opens ApplyActivity through
 * startApplyActivity, using the Activity kept from the constructor. View holders are recycled, so
 * the branches set texts, colors and listeners explicitly rather than relying on layout defaults.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.ApplyActivity;
import com.jalnovia.banbanapp.bean.kaoqin.CalenderSignBean;
import com.jalnovia.banbanapp.custom.BetterRecyclerView;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.dalvevex.app.common.utils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/*
 * 日历的布局是由一条条的规则组成的，规则有共同点
 * 有的规则有未签到，有的规则有未签退，有的规则配置有多个签到时间和多个签退时间
 * */
public class KaoqinCalenderAdapter extends BaseMultiItemQuickAdapter<CalenderSignBean, BaseViewHolder> {

    /**
     * Host Activity passed to the constructor. It builds the nested list's layout manager and
     * launches ApplyActivity, while inflation and the approval-detail screen use the inherited
     * mContext.
     */
    private Activity activity;


    /**
     * Library callback for each bound position; all the work is in bindItem.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, CalenderSignBean calenderSignBean) {
        bindItem(baseViewHolder, calenderSignBean);
    }

    /**
     * Maps item types to layouts: a bean whose getItemType() returns 1 gets the nested list
     * layout, and 0 gets the single card. Each layout must contain every view ID that bindItem
     * looks up for its type.
     */
    public KaoqinCalenderAdapter(Activity author, List<CalenderSignBean> data) {
        super(data);

        //一个类型是多个签到的布局，一个类型是单个签到的布局
        addItemType(1, R.layout.multil_layout);
        addItemType(0, R.layout.kaoqin_calender_item);
        activity = author;
    }

    /**
     * Fills one row. Type 1 hands the bean's OutBean list to a nested adapter; any other type goes
     * through the card steps in a fixed order, where later steps may overwrite texts, colors and
     * listeners set earlier on the same holder.
     */
    protected void bindItem(final BaseViewHolder helper, final CalenderSignBean item) {
        if (item.getItemType() == 1) {
            LogUtils.logDebug("类型1");
            BetterRecyclerView recyclerView = helper.getView(R.id.multi_recyclerview);

            List<CalenderSignBean.OutBean> outBeanList = item.getOutBeanList();

            // A fresh layout manager and CalenderMultiQuick adapter are built on every bind, so a
            // recycled holder cannot keep the previous row's nested entries; the adapter receives
            // the OutBean list and this bean's date.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.requestFocus();
            CalenderMultiQuick multiQuick = new CalenderMultiQuick(R.layout.multi_waiqing_layout, outBeanList, item.getDate());
            recyclerView.setAdapter(multiQuick);
        } else {

            /*签到/签退异常显示字段*/
            helper.setText(R.id.kaoqin_calender_item_tv_name, item.getName()).setText(R.id.kaoqin_calender_item_tv_date, item.getDate());


            // These two codes choose the blocks below: signType 1 runs the sign-in block, 3 runs
            // the field-work block, and signOutType 2 runs the sign-out block.
            int isSign = item.getSignType();//是否含有需要签到
            int isSignOut = item.getSignOutType();//是否含需要签退

            //外勤签到签退时需端侧判断,签过到才显示签退
            if (isSign == 0 && item.getSignTime() == null) {
                bindUnsignedState(helper, item, true);
            } else if (isSignOut == 0 && item.getSignOutTime() == null) {
                bindUnsignedState(helper, item, false);
            }
            List<CalenderSignBean.LeaveBean> leaveBeanList = item.getLeaveBeanList();

            LinearLayout linearLayout = helper.getView(R.id.ll);
            // The strip is emptied on every bind, because a recycled holder may still hold the
            // leave views added for an earlier bean; with no leaves it is also hidden.
            if (leaveBeanList == null || leaveBeanList.size() == 0) {
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.GONE);

            } else {
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                for (final CalenderSignBean.LeaveBean leave : leaveBeanList) {

                    // Inflated without a parent so that addView below attaches it.
                    View childView = LayoutInflater.from(mContext).inflate(R.layout.layout_sp, null);

                    // An entry with a zero apply ID or an empty apply number still adds an
                    // unfilled view with no click listener, so the strip keeps one child per leave
                    // entry.
                    if (leave.getAppyId() == 0 || TextUtils.isEmpty(leave.getApplyNo())) {
                        //占位
                        linearLayout.addView(childView);
                    } else {
                        TextView tvName = childView.findViewById(R.id.tv_name);
                        TextView tvTime = childView.findViewById(R.id.tv_time);
                        tvName.setText(leave.getLeaveMsg());
                        // Start and end are joined with "~", so "09:00" and "18:00" show as
                        // "09:00~18:00".
                        tvTime.setText(leave.getStartTimeLeave() + "~" + leave.getEndTimeLeave());
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //跳转审批详情
                                ExamineDetailActivity.start(mContext, 4, leave.getAppyId());
                            }
                        });
                        linearLayout.addView(childView);
                    }
                }
            }


            // Sign-in block. The label prefers the server message, except that status 1 is always
            // shown as late ("迟到"); with no message the label reads not signed in.
            if (isSign == 1) {
                int status = item.getStatus();

                //增加漏签和无规则
                if (item.getSignMessage() != null) {
                    if (status == 1) {
                        helper.setText(R.id.kaoqin_calender_item_tv_sign, "迟到");
                    } else {
                        helper.setText(R.id.kaoqin_calender_item_tv_sign, item.getSignMessage());
                    }
                } else {
                    helper.setText(R.id.kaoqin_calender_item_tv_sign, "未签到");
                }
                if (item.getSignTime() != null) {
                    // Only the text after the first space is shown, so a value of the form "day
                    // time" displays as "time". A sign time without a space would throw
                    // ArrayIndexOutOfBoundsException here.
                    helper.setText(R.id.kaoqin_calender_item_tv_sign_time, "签到时间 " + item.getSignTime().split(" ")[1]);
                } else {
                    helper.setText(R.id.kaoqin_calender_item_tv_sign_time, "暂无签到时间");
                }
                if (item.getSignAddress() != null) {
                    helper.setText(R.id.kaoqin_calender_item_sign_address, "地址 " + item.getSignAddress());
                } else {
                    helper.setText(R.id.kaoqin_calender_item_sign_address, "暂无签到地址");
                }
                // This text is only provisional: the block just below replaces it with the
                // complaint message or the appeal label. The one exception is status 3 with no
                // complaint message, where the text set here stays.
                helper.setText(R.id.kaoqin_calender_item_sign_status, item.getSignStatusMessage() != null ? item.getSignStatusMessage() : "申诉").setVisible(R.id.kaoqin_calender_item_sign_status, true).
                        setOnClickListener(R.id.kaoqin_calender_item_sign_status, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 如果没申诉  如果状态为旷工不弹出申诉框
                                if (item.getComplainStatus() == 0 && item.getStatus() != 3) {
                                    startApplyActivity(1, item);
                                }
                            }
                        });
                if (item.getSignComplainStatusMessage() != null) {
                    helper.setText(R.id.kaoqin_calender_item_sign_status, item.getSignComplainStatusMessage());
                } else {
                    if (status != 3)//不显示旷工
                    {
                        helper.setText(R.id.kaoqin_calender_item_sign_status, "申诉");
                    }
                }

                // Must run after the texts are set, because it decides the background, the enabled
                // state and the label color from the same status.
                updateSignStatus(helper, status, item);
            }


            // Mirror of the sign-in block for sign-out: signOutStatus 2 always shows as leaving
            // early ("早退"), and the appeal opens as sign type 2 when complainOutStatus is 0 and
            // the status is not 3.
            if (isSignOut == 2) {
                int signOutStatus = item.getSignOutStatus();

                //增加漏签和无规则
                if (item.getSignOutMessage() != null) {
                    if (signOutStatus == 2) {
                        helper.setText(R.id.kaoqin_calender_item_tv_signout, "早退");
                    } else {
                        helper.setText(R.id.kaoqin_calender_item_tv_signout, item.getSignOutMessage());
                    }
                } else {
                    helper.setText(R.id.kaoqin_calender_item_tv_signout, "未签退");
                }
                if (item.getSignOutTime() != null) {
                    // Same precondition as the sign-in time: the text after the first space is
                    // shown, and a value without a space would throw.
                    helper.setText(R.id.kaoqin_calender_item_tv_signout_time, "签退时间 " + item.getSignOutTime().split(" ")[1]);
                } else {
                    helper.setText(R.id.kaoqin_calender_item_tv_signout_time, "暂无签退时间");
                }
                if (item.getSignOutAddress() != null) {
                    helper.setText(R.id.kaoqin_calender_item_sign_out_address, "地址 " + item.getSignOutAddress());
                } else {
                    helper.setText(R.id.kaoqin_calender_item_sign_out_address, "暂无签退地址");
                }
                helper.setText(R.id.kaoqin_calender_item_sign_out_status, item.getSignOutStatusMessage() != null ? item.getSignOutStatusMessage() : "申诉").setVisible(R.id.kaoqin_calender_item_sign_out_status, true).
                        setOnClickListener(R.id.kaoqin_calender_item_sign_out_status, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果没申诉
                                if (item.getComplainOutStatus() == 0 && item.getSignOutStatus() != 3) {
                                    startApplyActivity(2, item);
                                }
                            }
                        });


                // Same order as the sign-in side: this complaint message replaces the provisional
                // status text, and status 3 with no message keeps the earlier text.
                if (item.getSignNoComplainStatusMessage() != null) {
                    helper.setText(R.id.kaoqin_calender_item_sign_out_status, item.getSignNoComplainStatusMessage());
                } else {
                    if (signOutStatus != 3)//设置旷工不显示申诉
                    {
                        helper.setText(R.id.kaoqin_calender_item_sign_out_status, "申诉");
                    }
                }
                updateSignOutStatus(helper, signOutStatus, item);
            } else if (isSign == 3) { // 需要同时显示签到和签退信息

                // Field-work block: the OutBean list replaces the normal sign data. If the list is
                // null, only the name is cleared and the date is reset.
                List<CalenderSignBean.OutBean> outBeanList = item.getOutBeanList();

                // Cleared first because each OutBean below writes its own outName into this view,
                // so the last entry's name is the one that remains.
                helper.setText(R.id.kaoqin_calender_item_tv_name, "");
                helper.setText(R.id.kaoqin_calender_item_tv_date, item.getDate());

                if (outBeanList != null) {

                    // Entry 0 fills the sign-in slots and every later entry fills the sign-out
                    // slots. With three entries, the third overwrites what the second wrote.
                    for (int i = 0; i < outBeanList.size(); i++) {
                        CalenderSignBean.OutBean outBean = outBeanList.get(i);

                        String outAddress = outBean.getOutAddress();
                        outBean.getOutMessage();
                        int status = outBean.getStatus();
                        String outStatusMessage = outBean.getOutStatusMessage();
                        outBean.getType();
                        String outTime = outBean.getOutTime();
                        if (i == 0) {
                            //签到
                            helper.setText(R.id.kaoqin_calender_item_tv_sign, "外勤签到").setText(R.id.kaoqin_calender_item_tv_sign_time, "外勤时间" + outTime).setText(R.id.kaoqin_calender_item_sign_address, outAddress).setText(R.id.kaoqin_calender_item_sign_status, outStatusMessage).setVisible(R.id.kaoqin_calender_item_sign_status, true).setText(R.id.kaoqin_calender_item_tv_name, outBean.getOutName());
                            // An empty handler replaces any appeal listener left on a recycled
                            // holder, so tapping a field-work status does nothing.
                            helper.setOnClickListener(R.id.kaoqin_calender_item_sign_status, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // Styled from the OutBean's own status rather than the bean's.
                            updateSignStatus(helper, status, item);
                        } else {
                            //签退
                            helper.setText(R.id.kaoqin_calender_item_tv_signout, "外勤签退").setText(R.id.kaoqin_calender_item_tv_signout_time, "外勤时间" + outTime).setText(R.id.kaoqin_calender_item_sign_out_address, outAddress).setText(R.id.kaoqin_calender_item_sign_out_status, outStatusMessage).setVisible(R.id.kaoqin_calender_item_sign_out_status, true).setText(R.id.kaoqin_calender_item_tv_name, outBean.getOutName());
                            helper.setOnClickListener(R.id.kaoqin_calender_item_sign_out_status, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            updateSignOutStatus(helper, status, item);
                        }
                    }


                }
            } else if (isSign == 1 || (isSignOut == 2 && isSign == 0)) {//可以签到或者签退 只显示打卡部分

            } else {
                // Reached when none of the earlier cases applies, for example signType 0 with
                // signOutType 0. Both sides are then shown as normal with no rule, overwriting
                // anything set above.
                bindUnsignedState(helper, item, null);
            }

            // Leave overrides run last. A leave type other than -1 or 0 disables the status button
            // and shows the leave message on both the label and the button, so no appeal can be
            // started for that side.
            if (item.getLeaveType() != -1 && item.getLeaveType() != 0) {
                //請假
                helper.getView(R.id.kaoqin_calender_item_sign_status).setEnabled(false);
                helper.setText(R.id.kaoqin_calender_item_sign_status, item.getLeaveMsg()).setText(R.id.kaoqin_calender_item_tv_sign, item.getLeaveMsg()).setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#333333")).setBackgroundRes(R.id.kaoqin_calender_item_sign_status, R.drawable.sign_leave_shape);

            }
            // Same override for the sign-out side, using the out-leave type and message.
            if (item.getOutLeaveType() != -1 && item.getOutLeaveType() != 0) {
                //請假
                helper.getView(R.id.kaoqin_calender_item_sign_out_status).setEnabled(false);
                helper.setText(R.id.kaoqin_calender_item_sign_out_status, item.getOutLeaveMsg()).setText(R.id.kaoqin_calender_item_tv_signout, item.getOutLeaveMsg()).setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#333333")).setBackgroundRes(R.id.kaoqin_calender_item_sign_out_status, R.drawable.sign_leave_shape);

            }
        }
    }


    /**
     * Resets both status buttons for a row with missing punches. isSign true means the sign-in is
     * missing, false means the sign-out is missing, and null means there is no rule at all.
     */
    private void bindUnsignedState(final BaseViewHolder helper, final CalenderSignBean item, Boolean isSign) {
        //未签到
        helper.getView(R.id.kaoqin_calender_item_sign_status).setEnabled(true);
        helper.getView(R.id.kaoqin_calender_item_sign_out_status).setEnabled(true);
        // With true, the sign-in side reads no sign time in normal style and the sign-out side
        // gets the appeal style. With false, the sides are swapped. With null, both sides get
        // sign_normal_shape. The side shown as normal gets an empty click handler; for null both
        // sides get one.
        if (isSign != null) {
            if (isSign) {

                //只剩下签到按钮 不显示签到状态和签退状态  漏签
                helper.setText(R.id.kaoqin_calender_item_tv_sign, "无签到时间").setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#333333")).setText(R.id.kaoqin_calender_item_tv_sign_time, "").setText(R.id.kaoqin_calender_item_sign_address, "").setText(R.id.kaoqin_calender_item_sign_status, "正常").setBackgroundRes(R.id.kaoqin_calender_item_sign_status, R.drawable.normal_shape).setText(R.id.kaoqin_calender_item_tv_signout, "未签退").setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#333333")).setText(R.id.kaoqin_calender_item_tv_signout_time, "").setText(R.id.kaoqin_calender_item_sign_out_address, "").setText(R.id.kaoqin_calender_item_sign_out_status, "申诉").setBackgroundRes(R.id.kaoqin_calender_item_sign_out_status, R.drawable.sign_exception_shape).setVisible(R.id.kaoqin_calender_item_sign_status, true).setVisible(R.id.kaoqin_calender_item_sign_out_status, true).setOnClickListener(R.id.kaoqin_calender_item_sign_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                //只剩下签退按钮 不显示签到状态和签退状态  漏签了
                helper.setText(R.id.kaoqin_calender_item_tv_sign, "未签到").setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#333333")).setText(R.id.kaoqin_calender_item_tv_sign_time, "").setText(R.id.kaoqin_calender_item_sign_address, "").setText(R.id.kaoqin_calender_item_sign_status, "申诉").setBackgroundRes(R.id.kaoqin_calender_item_sign_status, R.drawable.sign_exception_shape).setText(R.id.kaoqin_calender_item_tv_signout, "无签退时间").setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#333333")).setText(R.id.kaoqin_calender_item_tv_signout_time, "").setText(R.id.kaoqin_calender_item_sign_out_address, "").setText(R.id.kaoqin_calender_item_sign_out_status, "正常").setBackgroundRes(R.id.kaoqin_calender_item_sign_out_status, R.drawable.normal_shape).setVisible(R.id.kaoqin_calender_item_sign_status, true).setVisible(R.id.kaoqin_calender_item_sign_out_status, true).setOnClickListener(R.id.kaoqin_calender_item_sign_out_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            //都没有规则
            helper.setText(R.id.kaoqin_calender_item_tv_sign, "未签到").setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#333333")).setText(R.id.kaoqin_calender_item_tv_sign_time, "").setText(R.id.kaoqin_calender_item_sign_address, "").setText(R.id.kaoqin_calender_item_sign_status, "正常").setBackgroundRes(R.id.kaoqin_calender_item_sign_status, R.drawable.sign_normal_shape).setText(R.id.kaoqin_calender_item_tv_signout, "未签退").setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#333333")).setText(R.id.kaoqin_calender_item_tv_signout_time, "").setText(R.id.kaoqin_calender_item_sign_out_address, "").setText(R.id.kaoqin_calender_item_sign_out_status, "正常").setBackgroundRes(R.id.kaoqin_calender_item_sign_out_status, R.drawable.sign_normal_shape).setVisible(R.id.kaoqin_calender_item_sign_status, true).setVisible(R.id.kaoqin_calender_item_sign_out_status, true).setOnClickListener(R.id.kaoqin_calender_item_sign_status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setOnClickListener(R.id.kaoqin_calender_item_sign_out_status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Status 1 or 2 gets the exception background, an enabled button and a red sign-out label. Any
     * other value gets the normal background, a disabled button (a disabled view does not fire its
     * click listener) and a dark label.
     */
    private void updateSignOutStatus(BaseViewHolder helper, int status, CalenderSignBean item) {
        TextView signStatus = helper.getView(R.id.kaoqin_calender_item_sign_out_status);
        if (1 == status) {
            signStatus.setBackgroundResource(R.drawable.sign_exception_shape);
            signStatus.setEnabled(true);
            helper.setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#f80606"));
        } else if (2 == status) {
            signStatus.setBackgroundResource(R.drawable.sign_exception_shape);
            signStatus.setEnabled(true);
            helper.setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#f80606"));
        } else {
            signStatus.setBackgroundResource(R.drawable.sign_normal_shape);
            signStatus.setEnabled(false);
            helper.setTextColor(R.id.kaoqin_calender_item_tv_signout, Color.parseColor("#333333"));
        }
    }


    /**
     * Builds the appeal screen's extras from the bean. Type 1 sends sign-in data, type 2 sends
     * sign-out data, and types 3 and 4 send only the direction flag and the rule time. Any other
     * value starts ApplyActivity with no extras.
     */
    private void startApplyActivity(int signType, CalenderSignBean item) {
        Intent intent = new Intent(activity, ApplyActivity.class);
        if (signType == 1) {
            // Type 1 sends the sign-in location, address, record ID, actual time, rule time, rule
            // ID and date, with is_sign set to true.
            intent.putExtra("wq_lat", item.getSignLat());
            intent.putExtra("wq_lon", item.getSignLng());
            //分辨是外勤班是签到班还是签退班
            intent.putExtra("is_sign", true);
            intent.putExtra("address", item.getSignAddress());
            // The cast stores the extra as a long, so it must be read back with getLongExtra.
            intent.putExtra("signrecordid", (long) item.getRecordId());
            // The actual sign-in time travels under "sign_out_time", the same key that type 2 uses
            // for the actual sign-out time.
            intent.putExtra("sign_out_time", item.getSignTime());
            intent.putExtra("sign_time", item.getRuleSignTime());
            intent.putExtra("rule_ID", item.getRuleId());
            intent.putExtra("date", item.getDate());
            LogUtils.logDebug("id：" + item.getRecordId());

        } else if (signType == 2) {
            // Type 2 sends the sign-out counterparts, with is_sign false, its record ID under
            // "signoutrecordid" and the rule time under "sign_guize_time".
            intent.putExtra("is_sign", false);
            intent.putExtra("wq_lat", item.getSignOutLat());
            intent.putExtra("wq_lon", item.getSignOutLng());
            intent.putExtra("address", item.getSignOutAddress());
            intent.putExtra("sign_out_time", item.getSignOutTime());
            intent.putExtra("signoutrecordid", (long) item.getRecordOutId());
            intent.putExtra("sign_guize_time", item.getRuleSignOutTime());
            intent.putExtra("rule_ID", item.getRuleId());
            intent.putExtra("date", item.getDate());
        } else if (signType == 3) {
            intent.putExtra("is_sign", true);

            intent.putExtra("sign_time", item.getRuleSignTime());
            LogUtils.logDebug("3时间：" + item.getRuleSignTime());
        } else if (signType == 4) {
            intent.putExtra("is_sign", false);
            intent.putExtra("sign_guize_time", item.getRuleSignOutTime());
            LogUtils.logDebug("4时间：" + item.getRuleSignOutTime());

        }
        // Started from the stored Activity rather than mContext.
        activity.startActivity(intent);
    }


    /**
     * Same mapping as updateSignOutStatus but for the sign-in button and label: status 1 or 2 is
     * red, enabled and exception-styled, and any other value is dark, disabled and normal-styled.
     */
    private void updateSignStatus(BaseViewHolder helper, int status, CalenderSignBean item) {
        TextView signStatus = helper.getView(R.id.kaoqin_calender_item_sign_status);
        if (1 == status) {
            signStatus.setBackgroundResource(R.drawable.sign_exception_shape);
            signStatus.setEnabled(true);
            helper.setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#f80606"));
        } else if (2 == status) {
            signStatus.setBackgroundResource(R.drawable.sign_exception_shape);
            signStatus.setEnabled(true);
            helper.setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#f80606"));
        } else {

            signStatus.setBackgroundResource(R.drawable.sign_normal_shape);
            signStatus.setEnabled(false);
            helper.setTextColor(R.id.kaoqin_calender_item_tv_sign, Color.parseColor("#333333"));
        }
    }
}
