/*
 * Drives an attendance statistics screen by keeping one filter object (company, time range, rule
 * ids, user ids and three flag values) and posting it to a summary or a detail endpoint. The user
 * edits that filter through a row of filter chips, a rule dialog, a date dialog and a member
 * picker. initData must run first, because it builds the filter, adapters and empty/error views
 * that the other methods use. After each change the view's IsTable decides between getData
 * (summary) and getXqyData (per-person detail), and both copy the chip flags into the filter just
 * before sending.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import com.dalvevex.app.common.utils.DateUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinTableListAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinTjAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.TableRulesAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.TableTimeAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.TableXQAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.FindKaoqinTableBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTableJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTableTime;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTbSelect;
import com.jalnovia.banbanapp.bean.kaoqin.TableRulesJson;
import com.jalnovia.banbanapp.bean.kaoqin.TableXQJson;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.MyDateOption;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.view.TableView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TablePresenter extends BasePresenter<TableView> {
    /**
     * Rule dialog, built once by showGuizeDialog and reused so checked rules survive between
     * openings; the date dialog uses a separate local dialog each time.
     */
    private CustomDialog dialog;
    /**
     * Text view inside error_view; failed requests write the server message here.
     */
    private TextView tv_content;
    private Activity activity;
    private TableRulesAdapter rulesAdapter;
    /**
     * Date options (today, this month, custom), created on the first date dialog and kept, so the
     * last choice stays marked on later openings.
     */
    private List<KaoqinTableTime> timeList;
    /**
     * Custom range step: true while the picker waits for the start date, false while it waits for
     * the end date; reset to true whenever the date dialog opens.
     */
    private boolean isFirst = true;
    /**
     * Custom start and end picked in the picker; they are copied into tableBean only after the end
     * is checked against the start.
     */
    private String startTime;
    private String endTime;

    /**
     * Attaches the view through the base presenter so mView is set before any callback runs;
     * nothing is loaded until initData.
     */
    public TablePresenter(Activity activity, TableView view) {
        this.activity = activity;
        addachView(view);
    }

    //创建两个视图界面
    private View empty_view;//    数据为空的时候
    private View error_view;//    获取数据出错
    private RecyclerView listRecyclerView;//    可考勤普通列表view
    private KaoqinTableListAdapter listAdapter;

    private TableXQAdapter xqAdapter;//    人员详情适配器
    private List<KaoqinTbSelect> datas = new ArrayList<>();//    考勤条件
    /**
     * Rules shown in the rule dialog; filled asynchronously by getAllRules, with a synthetic rule
     * of id 0 at the front.
     */
    private List<TableRulesJson.DataBean.RulesBean> rules = new ArrayList<>();

    //    规则view
    private View view;
    /**
     * True means "all rules", which is sent as a null rule list. Checking or unchecking any single
     * rule clears it.
     */
    private boolean isAllSelect = true;
    /**
     * Reused buffer for checked rule ids, cleared and refilled on every OK in the rule dialog.
     */
    private List<Long> rulesId = new ArrayList<>();
    /**
     * Filter sent as the request object to both endpoints; created in initData, so the fetch
     * methods need initData to have run.
     */
    private FindKaoqinTableBean tableBean;
    private boolean isInit = true;
    /**
     * Backing rows for the summary and detail adapters; refilled in place with clear and addAll
     * rather than replaced.
     */
    private List<KaoqinTableJson.DataBean.InfoListBean> infodatas = new ArrayList<>();
    private List<TableXQJson.DataBean.InfoListBean> infoxqdatas = new ArrayList<>();

    /**
     * 初始化获得服务器数据
     */
    public void initData(RecyclerView recyclerView, RecyclerView listRecyclerView) {
        //初始化考勤条件
        selectGuiZe(recyclerView);
        this.listRecyclerView = listRecyclerView;
        listRecyclerView.setHasFixedSize(true);
        // Empty and error views are inflated against the list's parent without attaching, so they
        // take that parent's layout params and appear only when handed to an adapter's
        // setEmptyView.
        empty_view = LayoutInflater.from(activity).inflate(R.layout.empty_view, (ViewGroup) listRecyclerView.getParent(), false);

        error_view = LayoutInflater.from(activity).inflate(R.layout.error_view, (ViewGroup) listRecyclerView.getParent(), false);
        tv_content = error_view.findViewById(R.id.error_view_tv_content);
        listAdapter = new KaoqinTableListAdapter(activity, R.layout.kaoqin_list_layout_item, infodatas);
        listAdapter.openLoadAnimation(3);

        // The detail adapter is built now but not attached; setAdapter(false) puts it on the list.
        xqAdapter = new TableXQAdapter(R.layout.table_xq_layout_item, infoxqdatas);
        xqAdapter.openLoadAnimation(3);
        this.listRecyclerView.setAdapter(listAdapter);

        // Default filter: the whole of today (00:00:00 to 23:59:59), null rule and user lists (the
        // same values the dialogs send for all rules and for no chosen members), and all three
        // flags 0, matching the unchecked flag chips.
        tableBean = new FindKaoqinTableBean();
        tableBean.setCompanyId(SharedManager.getCompanyId());
        tableBean.setStartTime(TimeUtils.getTodayDate() + " 00:00:00");
        tableBean.setEndTime(TimeUtils.getTodayDate() + " 23:59:59");
        tableBean.setRlist(null);
        tableBean.setUlist(null);
        tableBean.setIsEarly(0);
        tableBean.setIsLater(0);
        tableBean.setIsNoSign(0);
        // The first summary load and the rule load are independent requests, so rules may arrive
        // after the table.
        getData();
        getAllRules();
    }


    //    初始化第一界面列表
    public void getData() {
        // Copies chip positions 3 to 5 into the filter first, so flag taps made since the last
        // request are sent.
        forDatasSelect();
        doNet("secSign/findSignBookCount", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map params, CommonParams commonParams) {
                params.put("object", tableBean);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String errorResponse, PublicBean bean) {
                LogUtil.yuE("统计表失败" + errorResponse);
                mView.getRefreshLayout().finishRefreshing();
                infodatas.clear();
                if (bean != null) {
                    tv_content.setText("" + bean.getMessage());
                }
                if (listAdapter != null) {
                    listAdapter.setEmptyView(error_view);
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("统计表成功" + response);
                // A reply counts as data only when the parsed object, its data and its info list
                // are all non-null; a non-null but empty list still goes through setKaoqinData and
                // simply shows no rows.
                KaoqinTableJson kaoqinTableJson = GsonUtils.getGsonHelper().fromJson(response, KaoqinTableJson.class);
                if (kaoqinTableJson != null && kaoqinTableJson.getData() != null && kaoqinTableJson.getData().getInfoList() != null) {
                    List<KaoqinTableJson.DataBean.InfoListBean> infoList = kaoqinTableJson.getData().getInfoList();
                    setKaoqinData(listRecyclerView, infoList);
                } else {
                    infodatas.clear();
                    if (kaoqinTableJson != null) {
                        tv_content.setText(kaoqinTableJson.getMessage());
                    }
                    if (listAdapter != null) {
                        listAdapter.setEmptyView(empty_view);
                        listAdapter.notifyDataSetChanged();
                    }
                }
                // Refreshing is finished after either branch.
                mView.getRefreshLayout().finishRefreshing();

            }
        });
    }

    /**
     * Replaces the summary rows in place; if no summary adapter exists it builds one over
     * infodatas and attaches it to the given list, otherwise it only notifies the existing one.
     */
    private void setKaoqinData(RecyclerView recyclerView, List<KaoqinTableJson.DataBean.InfoListBean> infoList) {
        infodatas.clear();
        infodatas.addAll(infoList);
        if (listAdapter == null) {
            listAdapter = new KaoqinTableListAdapter(activity, R.layout.kaoqin_list_layout_item, infodatas);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the company's rules from initData. On success the loaded rules are appended and a
     * synthetic, already checked rule with id 0 is put at index 0; on failure rules is left as it
     * was and only a log line is written.
     */
    private void getAllRules() {
        doNet("secSignRulesList/findRulesByComId", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map params, CommonParams commonParams) {
                params.put("object", SharedManager.getCompanyId());
            }
        }, new NetCallBack() {
            @Override
            public void onError(String errorResponse, PublicBean bean) {

                LogUtil.yuE("所有失败");
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("所有规则成功" + response);
                TableRulesJson tableRulesJson = GsonUtils.getGsonHelper().fromJson(response, TableRulesJson.class);
                if (tableRulesJson != null && tableRulesJson.getData() != null) {
                    List<TableRulesJson.DataBean.RulesBean> loadedRules = tableRulesJson.getData().getRules();
                    rules.addAll(loadedRules);
                    // Example: loaded rules with ids 5 and 7 give rules [0, 5, 7]; rule 0 starts
                    // checked, the others keep the select state parsed from the reply.
                    TableRulesJson.DataBean.RulesBean secOfcSignRule = new TableRulesJson.DataBean.RulesBean();
                    secOfcSignRule.setSelect(true);
                    secOfcSignRule.setRuleName("无规则考勤");
                    secOfcSignRule.setRuleId(0);
                    rules.add(0, secOfcSignRule);
                }
            }
        });
    }

    /**
     * 初始化考勤条件
     */
    private void selectGuiZe(RecyclerView recyclerView) {
        // Chip order is fixed: positions 0 to 2 open pickers, and 3 to 5 are the early-leave, late
        // and unsigned flags that forDatasSelect reads by index, starting unchecked.
        datas.add(new KaoqinTbSelect("规则", true));
        datas.add(new KaoqinTbSelect("人员", true));
        datas.add(new KaoqinTbSelect("日期", true));
        datas.add(new KaoqinTbSelect("早退", false));
        datas.add(new KaoqinTbSelect("迟到", false));
        datas.add(new KaoqinTbSelect("未签", false));
        final KaoqinTjAdapter kaoqinTjAdapter = new KaoqinTjAdapter(activity, R.layout.kaoqin_tj_layot, datas);
        recyclerView.setAdapter(kaoqinTjAdapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 2 are matched by both index and name, so a renamed chip falls
                // through to the toggle branch below.
                KaoqinTbSelect kaoqinTbSelect = datas.get(position);
                if (position == 0 && "规则".equals(kaoqinTbSelect.getSelectName())) {
                    showGuizeDialog();
                } else if (position == 1 && "人员".equals(kaoqinTbSelect.getSelectName())) {
                    // addMember builds the user list from Constants.infos, so clearing here drops
                    // the previous choice; the view is told a member pick is pending before the
                    // picker activity starts.
                    Constants.getInstance().userInfos.clear();
                    Constants.getInstance().infos.clear();
                    mView.setAddmemeber(true);
                    activity.startActivity(new Intent(activity, AddMemberActivity.class));
                } else if (position == 2 && "日期".equals(kaoqinTbSelect.getSelectName())) {
                    showDateDialog();
                } else {
                    // Flag chips toggle and refresh at once; the request carries the new state
                    // because forDatasSelect runs inside getData and getXqyData.
                    if (kaoqinTbSelect.isSelect()) {
                        kaoqinTbSelect.setSelect(false);
                    } else {
                        kaoqinTbSelect.setSelect(true);
                    }
                    kaoqinTjAdapter.notifyItemChanged(position);
                    if (mView.IsTable()) {
                        getData();
                    } else {
                        getXqyData();
                    }
                }

            }
        });
    }

    /**
     * Builds a fresh date dialog on each call. Today and This month write the range into tableBean
     * at once, but only the OK button sends it; Custom closes this dialog and opens a two-step
     * picker that sends its own request.
     */
    private void showDateDialog() {
        // Each opening restarts the custom picker at the start-date step.
        isFirst = true;
        if (timeList == null) {
            timeList = new ArrayList<>();
            timeList.add(new KaoqinTableTime("当天", true));
            timeList.add(new KaoqinTableTime("当月", false));
            timeList.add(new KaoqinTableTime("自定义", false));
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_kaoqintable_guize_layout, null, false);
        //布局
        TextView tvName = view.findViewById(R.id.dialog_kaoqintable_tv_name);
        tvName.setText("选择日期");
        final TextView tv_all = view.findViewById(R.id.dialog_allxuanze_tv);
        final ImageView iv_all = view.findViewById(R.id.dialog_allxuanze_iv);
        // The shared rule layout's select-all controls are hidden, since only one date option is
        // chosen at a time.
        tv_all.setVisibility(View.GONE);
        iv_all.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.table_guize_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TextView tv_ok = view.findViewById(R.id.dialog_table_tv_ok);
        //设置dialog
        final CustomDialog dialog = new CustomDialog(activity, view, R.style.dialog);
        final TableTimeAdapter timeAdapter = new TableTimeAdapter(R.layout.kaoqin_table_date_layout_item, timeList);
        recyclerView.setAdapter(timeAdapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                KaoqinTableTime tableTime = timeList.get(position);
                // Position 2 is the custom option.
                if (position == 2) {
                    forTimeList(tableTime);
                    dialog.dismiss();
                    final MyDateOption picker = new MyDateOption(activity, 0);
                    picker.setRangeStart(2017, 1, 1);//开始范围
                    picker.setRangeEnd(2060, 1, 1);//结束范围
                    picker.setTopLineVisible(false);
                    picker.setCancelVisible(false);
                    LinearLayout footView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.time_option, null, false);
                    final TextView tv_set = footView.findViewById(R.id.tv_set);
                    tv_set.setText("下一步");
                    tv_set.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            picker.onSubmit();
                            if (isFirst) {
                                isFirst = false;
                                tv_set.setText("确定");
                                picker.setTitleText("设置结束时间");

                            } else {
                                picker.dismiss();
                            }
                        }
                    });
                    footView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            picker.dismiss();
                        }
                    });
                    //        设置PickerView
                    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                    picker.setWidth(width * 3 / 4);
                    picker.setHeight(100);
                    picker.setOffset(1);
                    picker.setGravity(Gravity.CENTER);
                    picker.setTitleText("设置开始时间");
                    picker.setFootView(footView);
                    picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {
                            if (isFirst) {
                                startTime = year + "-" + month + "-" + day + " 00:00:00";
                                Toast.makeText(activity, "已选开始时间" + year + "-" + month + "-" + day, Toast.LENGTH_SHORT).show();
                            } else {
                                endTime = year + "-" + month + "-" + day + " 23:59:59";
                                int compare = DateUtils.compareDates(endTime, startTime, "yyyy-MM-dd HH:mm:ss");
                                if (compare == 1) {
                                    tableBean.setStartTime(startTime);
                                    tableBean.setEndTime(endTime);
                                    Toast.makeText(activity, "已选结束时间" + year + "-" + month + "-" + day, Toast.LENGTH_SHORT).show();
                                    if (mView.IsTable()) {
                                        getData();
                                    } else {
                                        getXqyData();
                                    }
                                } else {
                                    Toast.makeText(activity, "结束时间早于开始时间,请重新选择!", Toast.LENGTH_SHORT).show();
                                    isFirst = true;
                                    tv_set.setText("下一步");
                                    picker.setTitleText("设置开始时间");
                                }
                            }

                        }
                    });
                    picker.show();
                    // The picker's own submit button is hidden after show, so only the footer
                    // buttons act.
                    picker.getSubmitButton().setVisibility(View.GONE);
                } else if (position == 1) {
                    forTimeList(tableTime);
                    timeAdapter.notifyDataSetChanged();
                    // This month runs from the first day of the current month at 00:00:00 to today
                    // at 23:59:59.
                    tableBean.setStartTime(DateUtils.firstDayOfMonth("yyyy-MM-dd") + " 00:00:00");
                    tableBean.setEndTime(TimeUtils.getTodayDate() + " 23:59:59");
                } else {
                    forTimeList(tableTime);
                    timeAdapter.notifyDataSetChanged();
                    tableBean.setStartTime(TimeUtils.getTodayDate() + " 00:00:00");
                    tableBean.setEndTime(TimeUtils.getTodayDate() + " 23:59:59");
                }
            }
        });
        // A preset tap only changes tableBean; the request for that range is sent here.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mView.IsTable()) {
                    getData();
                } else {
                    getXqyData();
                }
            }
        });
        dialog.show();
    }

    /**
     * Keeps exactly one date option marked by clearing all of them, then marking the tapped one.
     */
    private void forTimeList(KaoqinTableTime tableTime) {
        for (KaoqinTableTime time : timeList) {
            time.setSelect(false);
        }
        tableTime.setSelect(true);
    }

    /**
     * 显示规则对话框
     */
    private void showGuizeDialog() {
        // Layout and dialog are built only on the first call; later calls just show the cached
        // dialog, so checked rules and isAllSelect persist between openings.
        if (view == null && dialog == null) {
            //布局
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_kaoqintable_guize_layout, null, false);
            final TextView tv_all = view.findViewById(R.id.dialog_allxuanze_tv);
            final ImageView iv_all = view.findViewById(R.id.dialog_allxuanze_iv);
            RecyclerView recyclerView = view.findViewById(R.id.table_guize_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            TextView tv_ok = view.findViewById(R.id.dialog_table_tv_ok);
            //设置dialog
            dialog = new CustomDialog(activity, view, R.style.dialog);
            // The select-all indicator starts from isAllSelect: blue check when true, grey
            // unchecked when false.
            if (!isAllSelect) {
                tv_all.setTextColor(Color.parseColor("#cccccc"));
                iv_all.setImageResource(R.drawable.duihao_weixuanze);
            } else {
                tv_all.setTextColor(Color.parseColor("#2369cc"));
                iv_all.setImageResource(R.drawable.duihao);

            }
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forRules(tv_all, iv_all);

                }
            });
            iv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forRules(tv_all, iv_all);
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects the ids of checked rules; both select-all on and nothing checked
                    // send a null rule list, and only a partial pick sends ids. Example: rules [0,
                    // 5, 7] with 5 and 7 starting unchecked and only 5 tapped gives select-all off
                    // and [0, 5].
                    rulesId.clear();
                    // The dialog closes before the request, and the same ids list is refilled on
                    // the next OK.
                    dialog.dismiss();
                    for (TableRulesJson.DataBean.RulesBean bean : rules) {
                        if (bean.isSelect()) {
                            rulesId.add((long) bean.getRuleId());
                        }
                    }
                    if (rulesId.size() > 0) {
                        tableBean.setRlist(rulesId);
                        if (isAllSelect) {
                            tableBean.setRlist(null);
                        }
                    } else {
                        tableBean.setRlist(null);
                    }
                    if (mView.IsTable()) {
                        getData();
                    } else {
                        getXqyData();
                    }
                }
            });
            rulesAdapter = new TableRulesAdapter(R.layout.table_rules_layout_item, rules);
            recyclerView.setAdapter(rulesAdapter);
            recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    TableRulesJson.DataBean.RulesBean secOfcSignRuleBean = rules.get(position);
                    // Checking or unchecking any rule turns off the select-all indicator, so the
                    // checked rules are sent. Reselecting every rule by hand does not turn it back
                    // on; only the select-all toggle does.
                    if (secOfcSignRuleBean.isSelect()) {
                        secOfcSignRuleBean.setSelect(false);
                    } else {
                        secOfcSignRuleBean.setSelect(true);
                    }
                    tv_all.setTextColor(Color.parseColor("#cccccc"));
                    iv_all.setImageResource(R.drawable.duihao_weixuanze);
                    isAllSelect = false;
                    rulesAdapter.notifyItemChanged(position);
                }
            });
        }
        dialog.show();
    }

    /**
     * Sets every rule to the opposite of the current select-all state, then flips isAllSelect:
     * from true all rules are unchecked and the indicator turns grey; from false all are checked
     * and it turns blue.
     */
    private void forRules(TextView tv_all, ImageView iv_all) {
        if (isAllSelect) {
            tv_all.setTextColor(Color.parseColor("#cccccc"));
            iv_all.setImageResource(R.drawable.duihao_weixuanze);
            for (TableRulesJson.DataBean.RulesBean bean : rules) {
                bean.setSelect(false);
            }
        } else {
            tv_all.setTextColor(Color.parseColor("#2369cc"));
            iv_all.setImageResource(R.drawable.duihao);
            for (TableRulesJson.DataBean.RulesBean bean : rules) {
                bean.setSelect(true);
            }
        }
        isAllSelect = !isAllSelect;
        rulesAdapter.notifyDataSetChanged();
    }

    /**
     * 选择人员
     */
    public void addMember() {
        // Rebuilds the user filter from Constants.infos, turning each node's user id into a long;
        // with no nodes the list is null. Either way the page the view reports as visible is
        // refetched.
        if (Constants.getInstance().infos.size() > 0) {
            List<Long> ulist = new ArrayList<>();
            for (Node node : Constants.getInstance().infos) {
                ulist.add((long) node.getUserId());
            }
            tableBean.setUlist(ulist);
            if (mView.IsTable()) {
                getData();
            } else {
                getXqyData();
            }
        } else {
            tableBean.setUlist(null);
            if (mView.IsTable()) {
                getData();
            } else {
                getXqyData();
            }
        }

    }

    /**
     * Maps chip positions 3, 4 and 5 to isEarly, isLater and isNoSign as 1 when checked and 0 when
     * not, skipping positions 0 to 2; this depends on the chip order set in selectGuiZe.
     */
    private void forDatasSelect() {
        for (int i = 0; i < datas.size(); i++) {
            KaoqinTbSelect select = datas.get(i);
            if (i == 3) {//早退
                if (select.isSelect()) {
                    tableBean.setIsEarly(1);
                } else {
                    tableBean.setIsEarly(0);
                }
            } else if (i == 4) {//迟到
                if (select.isSelect()) {
                    tableBean.setIsLater(1);
                } else {
                    tableBean.setIsLater(0);
                }
            } else if (i == 5) {//未签
                if (select.isSelect()) {
                    tableBean.setIsNoSign(1);
                } else {
                    tableBean.setIsNoSign(0);
                }
            }
        }
    }

    /**
     * 第二个界面详情
     */
    public void getXqyData() {
        // Uses the same filter and flag copy as getData, but posts to the detail endpoint and
        // fills infoxqdatas for xqAdapter, with the same empty and error views.
        forDatasSelect();
        doNet("secSign/findSignBookDetail", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map params, CommonParams commonParams) {
                params.put("object", tableBean);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String errorResponse, PublicBean bean) {
                LogUtil.yuE("详情失败" + errorResponse);
                mView.getRefreshLayout().finishRefreshing();
                if (bean != null) {
                    tv_content.setText("" + bean.getMessage());
                }
                if (xqAdapter != null) {
                    infoxqdatas.clear();
                    xqAdapter.notifyDataSetChanged();
                    xqAdapter.setEmptyView(error_view);
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("详情成功" + response);
                TableXQJson tableXQJson = GsonUtils.getGsonHelper().fromJson(response, TableXQJson.class);
                // Rows are replaced only when the parsed reply, its data and its info list are
                // non-null; otherwise the rows are cleared and the empty view is shown.
                if (tableXQJson != null && tableXQJson.getData() != null && tableXQJson.getData().getInfoList() != null) {
                    List<TableXQJson.DataBean.InfoListBean> infoList = tableXQJson.getData().getInfoList();
                    infoxqdatas.clear();
                    infoxqdatas.addAll(infoList);
                    xqAdapter.notifyDataSetChanged();
                } else {
                    if (xqAdapter != null) {
                        infoxqdatas.clear();
                        xqAdapter.notifyDataSetChanged();
                        xqAdapter.setEmptyView(empty_view);
                    }
                }
                mView.getRefreshLayout().finishRefreshing();

            }
        });
    }

    /**
     * Swaps the shared list between the summary adapter (true) and the detail adapter (false); it
     * fetches no data itself.
     */
    public void setAdapter(boolean showSummary) {
        if (showSummary) {
            listRecyclerView.setAdapter(listAdapter);
        } else {
            listRecyclerView.setAdapter(xqAdapter);
        }
    }
}
