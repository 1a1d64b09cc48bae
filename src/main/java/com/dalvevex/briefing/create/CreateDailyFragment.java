/*
 * Builds and submits a daily, weekly or monthly report form with a summary header, text tables,
 * recipients, copy receivers, labels, pictures, an optional location and a report date. Content
 * comes from a BriefingBean passed in the arguments, from a cached draft whose form id and type
 * match, or from the presenter loading the template by id. The presenter then calls back into
 * showBriefing, showCompanyList, showLabels and showPictures. Each table's rows are DailyView
 * children of a LinearLayout kept in tableViews, and saveBriefing reads them back in insertion
 * order into a new BriefingBean. Picture uploads run ahead of submission, and while one is
 * unfinished pendingSubmit holds the save until onAllUploaded.
 */
package com.dalvevex.briefing.create;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.rxtools.EmptyUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DateUtils2;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.DividerGridItemDecoration;
import com.dalvevex.app.common.utils.ObjectUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.TextSpanUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.common.widget.dialog.DateTimePickerDialog;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.LabelBean;
import com.dalvevex.briefing.label.PickLabelActivity;
import com.dalvevex.briefing.widget.DailyFlowLayout;
import com.dalvevex.briefing.widget.DailyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交日报周报月报
 */
public class CreateDailyFragment extends BaseViewImplFragment<CreateDailyContract.CreatePresenter> implements View.OnClickListener, CreateDailyContract.CreateView, DailyView.FilterListener {
    /**
     * Holds the first-entry flag under the key "first"; initViews opens it, so it and the editor
     * are null before that runs.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * sp相关的名字 标记 第一次
     */
    private String PREFS_NAME = "daily_sp";

    /**
     * 总结栏
     */
    private BaseHead headTop;
    /**
     * Shown instead of the content area once the first-entry flag is false; the edit and toggle
     * clicks switch between the two.
     */
    private LinearLayout summaryLayout;
    /**
     * 内容 普通布局 的头部
     */
    private BaseHead headInner;
    private TextView timeText;
    private TextView titleText;
    /**
     * 日期
     */
    private String dateText;

    /**
     * 发给的人数和抄送的人数
     */
    private TextView approverCountText;
    private TextView copyCountText;
    private TextView labelCountText;

    /**
     * Found only inside the inflated content, so they stay null until initData runs;
     * showCompanyList checks for that before using them.
     */
    private DailyFlowLayout copyFlow, approverFlow;

    /**
     * Recipients (flag 1 in showCompanyList) and copy receivers (flag 2); each is cleared and
     * refilled on every picker result and handed to saveRecipients when saving.
     */
    private ArrayList<CompanyBean.ListBean> approverList = new ArrayList<>();
    private ArrayList<CompanyBean.ListBean> copyList = new ArrayList<>();
    /**
     * Users mentioned with @ across all rows; every new DailyView is given all their names, and
     * onAtNameTyped removes one entry by name.
     */
    private List<BriefingBean.User> atList = new ArrayList<>();
    private ArrayList<LabelBean> labels = new ArrayList<>();
    /*命名管理表格*/
    private Map<String, View> tableViews = new LinkedHashMap<>();
    /**
     * 选择协作人和抄送人的来源标记
     */
    private final int REQUEST_COPY_USERS = 101;
    private final int REQUEST_APPROVER_USERS = 102;
    public static final int REQUEST_LOCATION_PICK = 11;
    private final int REQUEST_AT_USERS = 103;

    public final static int TYPE_DAILY = 1;
    public final static int TYPE_WEEKLY = 2;
    public final static int TYPE_MONTHLY = 3;
    /**
     * 日报的类型
     */
    private int currentType = 1;

    private RecyclerView mRv;
    private PictureAdapter pictureAdapter;
    private final int REQUEST_PICTURE = 100;
    /**
     * briefId stays -1 unless the source briefing carries one, and saveBriefing copies it out only
     * when it is not -1; id is the template id from the arguments, 0 when absent.
     */
    private long briefId = -1, id;
    /**
     * 时间的格式
     */
    private String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private String name;
    private String briefName;
    private int status;
    /**
     * The briefing being edited, set from the arguments or a matching draft; the weekly clear
     * action sets it back to null.
     */
    private BriefingBean briefingBean;

    /**
     * Row that receives @ selections; set by onFocusChanged and never cleared.
     */
    private DailyView focusedDailyView;
    private LinearLayout innerLayout;
    private DailyFlowLayout labelFlow;
    /**
     * True only when a cached draft was found at creation; it also decides whether clearDraft
     * removes the cache.
     */
    private boolean hasDraft = false;
    private BriefingBean draftBriefing;
    /**
     * Set when a submit starts while pictures are still uploading; saveBriefing returns early
     * while it is true and onAllUploaded clears it and saves.
     */
    private boolean pendingSubmit;
    private TextView tvLocation;
    //baidu
    private LocationService locationService;
    /**
     * -1 on both means no usable position; the location listener resets both to -1 on every fix
     * and sets them again only when an address text comes back.
     */
    private double latitude = -1;
    private double longitude = -1;

    private ViewStub contentStub;
    /**
     * Receives one inflated item per table from showBriefing; reloadBriefing empties it before
     * rebuilding.
     */
    private LinearLayout contentContainer;



    /**
     * Packs what onViewCreated reads back: report type, template id, the user name used as title
     * and an optional briefing to edit; a null briefing makes the fragment look for a cached draft
     * instead.
     */
    public static CreateDailyFragment newInstance(int type, BriefingBean data, long id, String user_name) {
        CreateDailyFragment createFragment = new CreateDailyFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("id", id);
        args.putString("user_name", user_name);
        args.putSerializable("data", data);
        createFragment.setArguments(args);
        return createFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_create_daily_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        id = arguments.getLong("id", 0);
        name = arguments.getString("user_name");
        currentType = arguments.getInt("type", 1);
        Serializable data = arguments.getSerializable("data");
        // A passed briefing takes precedence; the draft cache is only consulted when none was
        // given, and init decides whether that draft matches this id and type.
        if (data != null && data instanceof BriefingBean) {
            briefingBean = (BriefingBean) data;
            if (briefingBean.getBriefId() != null) {
                briefId = briefingBean.getBriefId();
            }
        } else {
            draftBriefing = (BriefingBean) CacheManager.getInstance().getObject(AppConfig2.getInstance().briefingDraftKey);
            if (draftBriefing != null) {
                hasDraft = true;
                init();
            }
        }
        // initViews must run before initData, which uses prefs, contentStub and the count labels
        // found there; location starts last because its listener writes into tvLocation.
        initViews(view);
        initData();
        startLocation();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The listener and default options are set before starting so the first fix reaches
        // locationListener; the actual start waits for runtime permissions.
        locationService = LocationManager.getService();
        locationService.addLocationListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());
        startLocationWithPermission();
    }

    /**
     * 如果 当前请求的数据 和 草稿中 缓存的数据一样 则显示草稿
     */
    private boolean init() {
        // The draft is used only when its form id and type equal the current id and currentType;
        // for example id 7 with type 2 against a draft saved as id 7, type 2 loads it, while a
        // type 1 draft returns false and changes nothing. On a match briefingBean and briefId come
        // from the draft.
        if (id == draftBriefing.getBriefFormId() && currentType == draftBriefing.getType() && hasDraft) {
            id = draftBriefing.getBriefFormId();
            currentType = draftBriefing.getType();
            briefingBean = draftBriefing;
            if (briefingBean.getBriefId() != null) {
                briefId = briefingBean.getBriefId();
            }
            return true;
        }
        return false;
    }


    private void initViews(View view) {
        // Private preferences store only the first-entry flag; the editor is kept so
        // submitBriefing can write it later.
        prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        contentStub = view.findViewById(R.id.fragment_create_view_sub);
        summaryLayout = view.findViewById(R.id.fragment_create_daily_ll2);
        headTop = view.findViewById(R.id.fragment_create_daily_head2);
        approverCountText = view.findViewById(R.id.fragment_create_tv_hb);
        copyCountText = view.findViewById(R.id.fragment_create_tv_cs);
        labelCountText = view.findViewById(R.id.fragment_create_tv_bq);
        mRv = view.findViewById(R.id.create_daily_mrv);
        // Turns off nested scrolling for the picture grid so it does not consume nested scroll
        // gestures.
        mRv.setNestedScrollingEnabled(false);

        tvLocation = view.findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(this);

        // Five pictures per row with 5dp transparent gaps between cells.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRv.addItemDecoration(new DividerGridItemDecoration(mContext, AppUtils.dpToPx(mContext, 5), getResources().getColor(R.color.transparent)));
        // Starts empty; the presenter later supplies items through showPictures, including the
        // entry whose path is "canmer" that opens the picker.
        pictureAdapter = new PictureAdapter(null);
        pictureAdapter.bindToRecyclerView(mRv);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ImageItem> list = adapter.getData();
                // Only the item whose path is "canmer" reacts to a tap. The picker limit is 10
                // minus the adapter size, so 4 items allow 6 more; above 10 items a toast is shown
                // instead.
                if ("canmer".equals(list.get(position).path)) {
                    if (list.size() <= 10) {
                        ImagePicker.getInstance().setSelectLimit(10 - list.size());
                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_PICTURE);
                    } else {
                        ToastUtils.showErrorToast(getString(R.string.bf_up_pic));
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Deletion is allowed only when every picked picture has uploaded, i.e. uploaded
                // paths number one less than adapter items. Adapter position p maps to uploaded
                // path p-1, so removing position 3 drops path 2, and position 0 never touches the
                // path list.
                List<String> remoteImages = mPresenter.getUploadedPaths();
                if (remoteImages.size() == adapter.getData().size() - 1) {
                    adapter.remove(position);
                    if (remoteImages.size() > position - 1 && position > 0) {
                        remoteImages.remove(position - 1);
                    }
                } else {
                    ToastUtils.showErrorToast(getString(R.string.bf_dont_del));
                }
            }
        });

        view.findViewById(R.id.fragment_create_tv_edit).setOnClickListener(this);
        view.findViewById(R.id.fragment_create_daily_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_create_daily_fj).setOnClickListener(this);
        view.findViewById(R.id.fragment_create_daily_at).setOnClickListener(this);
        contentContainer =  view.findViewById(R.id.fragment_create_daily_content);
    }

    /**
     * 总结栏和内容栏 初始化,此时总结栏和内容栏显示还未显示出来
     */
    private void initData() {
        // Today is the default report date for every type; updateTimeText later reshapes it for
        // weekly and monthly reports.
        dateText = DateUtils.nowFormatted("yyyy-MM-dd");
        setHeadInfo(headTop);
        //第一次进入
        boolean firstEntry = prefs.getBoolean("first", true);

        //加载中间部分
        View view = contentStub.inflate();
        // After inflation a ViewStub forwards setVisibility to the inflated view, which is how
        // this and later code show or hide the content through contentStub.
        contentStub.setVisibility(View.VISIBLE);
        headInner = view.findViewById(R.id.fragment_create_daily_head);
        titleText = view.findViewById(R.id.fragment_create_daily_tv_title);
        labelFlow = view.findViewById(R.id.bq_flowLayout);

        approverFlow = view.findViewById(R.id.hb_flowLayout);
        copyFlow = view.findViewById(R.id.cs_flowLayout);
        titleText.setText(name);
        timeText = view.findViewById(R.id.fragment_create_daily_tv_time);
        timeText.setText(dateText);

        view.findViewById(R.id.fragment_create_daily_tv_sq).setOnClickListener(this);
        view.findViewById(R.id.ll_bq).setOnClickListener(this);
        view.findViewById(R.id.create_select_csll).setOnClickListener(this);
        view.findViewById(R.id.create_select_hbll).setOnClickListener(this);
        view.findViewById(R.id.create_select_time).setOnClickListener(this);

        innerLayout = view.findViewById(R.id.fragment_create_daily_ll);
        setHeadInfo(headInner);

        // The content shows first only while the "first" preference is still true; after a submit
        // with status 5 stores false, later visits open on the summary instead.
        summaryLayout.setVisibility(View.GONE);

        if (!firstEntry) {
            summaryLayout.setVisibility(View.VISIBLE);
            contentStub.setVisibility(View.GONE);
        }

        // With a briefing in hand, tables, labels and pictures are built at once; otherwise the
        // presenter loads the template and recipients for id, and labels cached by the last save
        // or label pick prefill the label flow.
        if (briefingBean != null) {
            showBriefing(briefingBean);
            mPresenter.convertLabels(briefingBean.getLabels());
            mPresenter.addPictures(briefingBean.getPictures());
        } else {
            mPresenter.loadBriefingById(id);
            mPresenter.loadRecipients(id);

            ArrayList<LabelBean> beans = (ArrayList<LabelBean>) CacheManager.getInstance().getObject(AppConfig2.getInstance().briefingLabelsKey);
            if (!EmptyUtils.isEmpty(beans)) {

                labels.addAll(beans);
                labelFlow.setLabelList(labels, getString(R.string.label));
                labelCountText.setText("" + labels.size());
            }
            mPresenter.addPictures(null);
        }

    }

    /**
     * 内容栏里面 动态 加表格
     */

    @Override
    public void showBriefing(@NonNull BriefingBean briefing) {
        // currentType is taken from the briefing, so a loaded template can change the type. An
        // empty table list only shows a toast and builds nothing, which leaves tableViews empty.
        currentType = briefing.getType();
        List<BriefingBean.Table> tables = briefing.getTableList();
        if (tables == null || tables.size() == 0) {
            ToastUtils.showSuccessToast(getString(R.string.bf_table_empty));
            return;
        }
        mPresenter.loadBriefing(briefing);
        List<BriefingBean.User> ats = briefing.getAtList();
        if (ats != null) {
            // Mentions from the briefing are added before rows are built so each DailyView created
            // below receives those names.
            this.atList.addAll(ats);
        }
        for (int i = 0; i < tables.size(); i++) {
            final BriefingBean.Table table = tables.get(i);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.bf_fragment_create_daily_item, contentContainer, false);
            final TextView tableText = contentView.findViewById(R.id.fragment_create_daily_item_tv);

            final LinearLayout layout = contentView.findViewById(R.id.fragment_create_daily_content_ll);

            // The tag holds the table index; the add button, onDelete and saveBriefing read it to
            // apply the first-table rules.
            layout.setTag(i);
            tableViews.put(table.getTableName(), layout);
            List<String> content = table.getItemContent();
            // The first table gets its stored rows or three blank rows, other tables their stored
            // rows or one blank row; only rows outside the first table get the input hint.
            if (i == 0) {
                if (content != null && content.size() != 0) {
                    for (String s : content) {
                        addDailyView(table.getTableName(), s, layout, true);
                    }
                } else {
                    for (int j = 0; j < 3; j++) {
                        addDailyView(table.getTableName(), "", layout, true);
                    }
                }
            } else {
                if (content != null && content.size() != 0) {
                    for (String s : content) {
                        addDailyView(table.getTableName(), s, layout, false);
                    }
                } else {
                    for (int j = 0; j < 1; j++) {
                        addDailyView(table.getTableName(), "", layout, false);
                    }
                }
            }
            addClearButton(table.getTableName(), contentView, layout, i);
            contentView.findViewById(R.id.fragment_create_daily_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are capped at 15 per table, so once a table holds 15 a further add is
                    // refused with a toast.
                    if (layout.getChildCount() < 15) {
                        if ((Integer) layout.getTag() == 0) {
                            addDailyView(table.getTableName(), "", layout, true);
                        } else {
                            addDailyView(table.getTableName(), "", layout, false);
                        }
                    } else {
                        ToastUtils.showSuccessToast(getString(R.string.bf_fifteenitem));
                    }

                }
            });


            tableText.setText(table.getTableName());
            this.contentContainer.addView(contentView);
        }


    }

    /**
     * Each row gets every mentioned name and this fragment as its listener for focus, @ requests,
     * deletions and typed names. Its tag is the table name plus its 1-based position at insertion,
     * so the third row added to table A is tagged A3.
     */
    private void addDailyView(String tableName, String content, LinearLayout layout, boolean first) {
        DailyView dailyView = new DailyView(mContext);
        if (atList.size() != 0) {
            for (BriefingBean.User user : atList) {
                dailyView.setAtUserName(user.getUserName());
            }
        }
        dailyView.setFilterListener(this);
        if (!first) {
            dailyView.setHintTextValue(getString(R.string.bf_input_hint));

        }

        if (!TextUtils.isEmpty(content)) {
            dailyView.setTextValue(content);
        }
        dailyView.setTag(tableName + (layout.getChildCount() + 1));
        layout.addView(dailyView);
    }

    /**
     * Adds a clear action only to the first table of a weekly report. Clearing replaces all rows
     * with three blank ones and sets briefingBean to null.
     */
    private void addClearButton(final String tableName, View contentView, final LinearLayout layout, int tableIndex) {
        if (this.currentType == TYPE_WEEKLY && tableIndex == 0) {
            LinearLayout itemTitle = contentView.findViewById(R.id.fragment_create_daily_item_title);
            View clearButton = LayoutInflater.from(mContext).inflate(R.layout.bf_daily_tv_clear_layout, itemTitle, false);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.removeAllViews();
                    briefingBean = null;
                    addDailyView(tableName, "", layout, true);
                    addDailyView(tableName, "", layout, true);
                    addDailyView(tableName, "", layout, true);
                }
            });
            itemTitle.addView(clearButton);

        }
    }

    @Override
    public void showPictures(ArrayList<ImageItem> items) {
        // Appends to the items already in the adapter rather than replacing them.
        pictureAdapter.addData(items);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ll_bq) {
            // The current labels go in as the checked set; the result returns under request code
            // 676.
            PickLabelActivity.launchChecked(this, labels);
        } else if (vId == R.id.create_select_csll) {
            // The current copy list is passed as preselected users, wrapped as UserBean with an
            // empty first field; the choice returns under REQUEST_COPY_USERS.
            ArrayList<UserBean> list = new ArrayList<>();
            for (CompanyBean.ListBean item : copyList) {
                list.add(new UserBean("", item.getUserName(), item.getUserId(), item.getUserIcon()));
            }
            //选择抄送人
            RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.selectTheReader), 2, true, list, REQUEST_COPY_USERS);

        } else if (vId == R.id.create_select_hbll) {
            // Same as the copy picker, but for recipients, returning under REQUEST_APPROVER_USERS.
            ArrayList<UserBean> list = new ArrayList<>();
            for (CompanyBean.ListBean item : approverList) {
                list.add(new UserBean("", item.getUserName(), item.getUserId(), item.getUserIcon()));
            }
            //选择协作者
            RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.selectTheApprover2), 2, true, list, REQUEST_APPROVER_USERS);

        } else if (vId == R.id.create_select_time) {
            showDateTimePicker();
        } else if (vId == R.id.fragment_create_tv_edit) {
            // Edit always switches to the content area, whatever is showing.
            summaryLayout.setVisibility(View.GONE);
            contentStub.setVisibility(View.VISIBLE);
        } else if (vId == R.id.fragment_create_daily_tv_sq) {
            // Toggles: when the summary is up and the content hidden, the content is shown; any
            // other state falls back to the summary.
            if (summaryLayout.getVisibility() == View.VISIBLE && contentStub.getVisibility() == View.GONE) {
                summaryLayout.setVisibility(View.GONE);
                contentStub.setVisibility(View.VISIBLE);
            } else {
                summaryLayout.setVisibility(View.VISIBLE);
                contentStub.setVisibility(View.GONE);
            }
        } else if (vId == R.id.tv_location) {
            // With no position yet a tap retries locating; otherwise the address picker opens at
            // the last fix and answers under REQUEST_LOCATION_PICK.
            if (latitude == -1 && longitude == -1) {
                locationService.restartLocation();
            } else {
                RouteNavigator.openSelectAddress(getActivity(), REQUEST_LOCATION_PICK, latitude, longitude);
            }
        }
    }

    /**
     * 弹出时间选择器
     */
    private void showDateTimePicker() {

        DateTimePickerDialog dialog = new DateTimePickerDialog(getContext());
        dialog.setTitle(getString(R.string.bf_select_time));
        //过滤时间
        dialog.setDateFilter(new DailyViewDecorator(mContext));
        dialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(DalveVexDate d) {
                String today = d.getFormatString("yyyy-MM-dd");
                String ptaeTo = DateUtils.nowFormatted("yyyy-MM-dd");
                // When compareDates returns 1 for the picked day against today, the pick is
                // refused with a toast and dateText stays as it was; any other result becomes the
                // new report date.
                int value = DateUtils.compareDates(today, ptaeTo, "yyyy-MM-dd");
                if (value == 1) {
                    ToastUtils.showSuccessToast( getString(R.string.bf_reset_selecttime));
                    return;
                }
                dateText = today;

                updateTimeText(dateText);
            }
        });
        dialog.show(0);


    }

    /**
     * Daily shows the date as is; weekly shows the start and end of its week joined by ~; monthly
     * keeps the first seven characters, the year and month of the yyyy-MM-dd text, and appends 月.
     * Other type values leave the text unchanged.
     */
    private void updateTimeText(String date) {
        //type = 1 日 2 周 3 月
        if (currentType == TYPE_DAILY) {
            timeText.setText(date);

        } else if (currentType == TYPE_WEEKLY) {
            String startTime = DateUtils2.formatWeekStart(DateUtils.parseLenient(date, "yyyy-MM-dd"), "yyyy-MM-dd");
            String endTime = DateUtils2.formatWeekEnd(DateUtils.parseLenient(date, "yyyy-MM-dd"), "yyyy-MM-dd");
            timeText.setText(startTime + "~" + endTime);

        } else if (currentType == TYPE_MONTHLY) {
            String month = date.substring(0, 7);
            timeText.setText(month + "月");
        }
    }

    private BaseHead setHeadInfo(BaseHead baseHead) {
        // Both headers show the signed-in user's photo and name from DalvevexPrefs.
        baseHead.setHead(DalvevexPrefs.getUserPhoto(), DalvevexPrefs.getUserName());
        return baseHead;
    }


    /**
     * 提交 日报 或者保存
     */
    public void submitBriefing(int submitStatus, String name) {
        // status and briefName are kept in fields because saveBriefing may run later from
        // onAllUploaded. Status 5 shows the committing message and marks the guide as seen; other
        // values show the saving message.
        status = submitStatus;
        briefName = name;
        DialogUtils.showSweetDialog(mContext, 5, getString(submitStatus == 5 ? R.string.COMMITTING : R.string.Is_to_save));
        List<String> urls = mPresenter.getUploadedPaths();
        // Fewer uploaded paths than adapter items minus one means an upload is still running, so
        // the save is deferred; for example 3 paths with 5 adapter items defers it.
        if (urls.size() != pictureAdapter.getData().size() - 1) {
            //代表 图片上传未完成
            pendingSubmit = true;
        }

        //提交日报时 标记引导完成
        if (submitStatus == 5) {
            prefsEditor.putBoolean("first", false).apply();
        }
        saveBriefing();

    }


    /**
     * Builds a fresh BriefingBean from the current views and fields rather than editing
     * briefingBean, then hands it to the presenter.
     */
    private void saveBriefing() {
        if (pendingSubmit) {
            return;
        }
        BriefingBean briefing = new BriefingBean();
        List<BriefingBean.Table> list = new ArrayList<>();
        List<String> pictures = mPresenter.getUploadedPaths();
        briefing.setPictures(pictures);
        // Tables are read in tableViews order, each from the rows currently inside its layout.
        for (Map.Entry<String, View> entry : tableViews.entrySet()) {
            String key = entry.getKey();
            View value = tableViews.get(key);
            if (value instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) value;
                int tableIndex = (int) linearLayout.getTag();
                BriefingBean.Table table = new BriefingBean.Table();
                ArrayList<String> rows = new ArrayList<>();
                table.setTableName(key);
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    DailyView view = (DailyView) linearLayout.getChildAt(i);
                    String rowText = view.getTextValue();
                    // Status 6 keeps empty rows so the saved table keeps its row count; any other
                    // status drops them.
                    if (!TextUtils.isEmpty(rowText) || status == 6) {
                        rows.add(rowText);

                    }

                }

                // Outside status 6 the first table needs at least three filled rows; three rows
                // with one blank leave two and abort the save with a toast. Tables after the first
                // have no minimum.
                if (status != 6) {
                    if (tableIndex == 0 && rows.size() < 3) {
                        ToastUtils.showSuccessToast(  getString(R.string.must_input));
                        DialogUtils.dismissSweetDialog();
                        return;
                    }
                }
                table.setItemContent(rows);
                list.add(table);
            }

        }
        briefing.setTableList(list);
        // A false result aborts the save; the dialog is closed here and nothing is sent.
        if (!mPresenter.saveRecipients(briefing, approverList, copyList, id, status)) {
            DialogUtils.dismissSweetDialog();

            return;
        }
        // The address is saved only when neither coordinate is the -1 sentinel.
        if (latitude != -1 && longitude != -1) {
            briefing.setAddress(tvLocation.getText().toString().trim());
        }
        if (!EmptyUtils.isEmpty(labels)) {
            mPresenter.setLabels(briefing, labels);
        }

        briefing.setAtList(atList);
        briefing.setBriefFormId(id);
        briefing.setCreateUserId(DalvevexPrefs.getUserId());
        briefing.setType(currentType);
        briefing.setBriefName(briefName);

        // Daily covers the whole chosen day, weekly the week containing it and any other type the
        // month containing it; each bound is parsed and formatted back with the full date-time
        // pattern.
        String startTime = "";
        String endTime = "";
        //type = 1 日 2 周 3 月
        if (currentType == TYPE_DAILY) {
            startTime = dateText + " 00:00:00";
            endTime = dateText + " 23:59:59";

        } else if (currentType == TYPE_WEEKLY) {

            startTime = DateUtils2.formatWeekStart(DateUtils.parseLenient(dateText + " 00:00:00", DATE_TIME_PATTERN), DATE_TIME_PATTERN);
            endTime = DateUtils2.formatWeekEnd(DateUtils.parseLenient(dateText + " 23:59:59", DATE_TIME_PATTERN), DATE_TIME_PATTERN);
        } else {
            startTime = DateUtils2.formatMonthStart(DateUtils.parseLenient(dateText + " 00:00:00", DATE_TIME_PATTERN), DATE_TIME_PATTERN);
            endTime = DateUtils2.formatMonthEnd(DateUtils.parseLenient(dateText + " 23:59:59", DATE_TIME_PATTERN), DATE_TIME_PATTERN);
        }
        briefing.setStartDate(startTime);
        briefing.setEndDate(endTime);
        briefing.setStatus(status);
        if (briefId != -1) {
            briefing.setBriefId(briefId);
        }
        // Labels are cached with expiry -1 so the next new report starts with the same labels.
        CacheManager.getInstance().putListWithExpiry(AppConfig2.getInstance().briefingLabelsKey, labels, -1);
        mPresenter.submitBriefing(briefing, status, hasDraft);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the @ picker: the chosen users become mentions in the row that last had focus;
        // without such a row nothing changes.
        if (requestCode == REQUEST_AT_USERS && resultCode == Activity.RESULT_OK && data != null) {
            //回调@某人的数据
            ArrayList<UserBean> beanArrayList = (ArrayList<UserBean>) data.getSerializableExtra("data");
            if (beanArrayList == null) {
                return;
            }
            ArrayList<CompanyBean.ListBean> list = new ArrayList<>();
            for (UserBean bean : beanArrayList) {
                list.add(new CompanyBean.ListBean(bean.getUserId(), bean.getUserName()));
            }
            if (focusedDailyView == null) {
                return;
            }
            EditText textView = focusedDailyView.getEditText();
            int index = textView.getSelectionStart();
            if (index >= 1) {
                // The one character before the cursor is removed before names are added; with the
                // cursor at 0 nothing is removed.
                textView.getText().replace(index - 1, index, "");
            }
            // Each name is appended as "@name " to the end of the whole text, not at the cursor,
            // and recorded in atList and on the row; the text is rebuilt with mention spans and
            // the cursor moved to the end.
            String text = textView.getText().toString();
            for (CompanyBean.ListBean listBean : list) {
                if (listBean != null) {
                    //@
                    this.atList.add(new BriefingBean.User((int) listBean.getUserId(), listBean.getUserName()));
                    focusedDailyView.setAtUserName(listBean.getUserName());
                    text = text + "@" + listBean.getUserName() + " ";
                }
            }
            textView.setText("");
            textView.setTextKeepState(TextSpanUtils.buildMentionSpans(mContext, text, focusedDailyView.getUserNames()));
            textView.setSelection(textView.getText().toString().length());

        } else if (requestCode == REQUEST_COPY_USERS && resultCode == Activity.RESULT_OK && data != null) {
            //抄送人
            ArrayList<UserBean> beanArrayList = (ArrayList<UserBean>) data.getSerializableExtra("data");

            // A null result clears the copy list; otherwise the returned users, reduced to id and
            // name, replace it.
            if (beanArrayList == null) {
                showCompanyList(null, 2);
            } else {
                ArrayList<CompanyBean.ListBean> list = new ArrayList<>();
                for (UserBean bean : beanArrayList) {
                    list.add(new CompanyBean.ListBean(bean.getUserId(), bean.getUserName()));
                }

                if (list.size() != 0) {
                    showCompanyList(list, 2);
                } else {
                    showCompanyList(list, 2);
                }
            }

        } else if (requestCode == REQUEST_APPROVER_USERS && resultCode == Activity.RESULT_OK && data != null) {
            //协作人(接收人)
            ArrayList<UserBean> beanArrayList = (ArrayList<UserBean>) data.getSerializableExtra("data");

            // A null result clears the recipients; otherwise the returned users, reduced to id and
            // name, replace them.
            if (beanArrayList == null) {
                showCompanyList(null, 1);
            } else {
                ArrayList<CompanyBean.ListBean> list = new ArrayList<>();
                for (UserBean bean : beanArrayList) {
                    list.add(new CompanyBean.ListBean(bean.getUserId(), bean.getUserName()));
                }
                if (list.size() != 0) {
                    showCompanyList(list, 1);
                } else {
                    showCompanyList(list, 1);
                }
            }

        } else if (requestCode == REQUEST_PICTURE && resultCode == 1004) {

            // Pictures arrive with result code 1004. The batch is taken only if adapter items plus
            // new images stay at most 10, so 7 + 3 passes and 7 + 4 is refused; accepted images
            // show at once and upload with the yuantu flag from the result.
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (pictureAdapter.getData().size() + images.size() <= 10) {
                    pictureAdapter.addData(images);
                    boolean yuantu = data.getBooleanExtra("yuantu", false);
                    mPresenter.uploadPictures(images, yuantu);
                } else {
                    ToastUtils.showErrorToast(getString(R.string.bf_up_pic));
                }
            } else {
                ToastUtils.showSuccessToast(getString(R.string.p_select_pic));
            }

        } else if (requestCode == 676 && data != null) {
            // Request 676 returns the full chosen label set, which replaces the current labels and
            // the cached copy.
            ArrayList<LabelBean> list = (ArrayList<LabelBean>) data.getSerializableExtra("labels");
            labels.clear();
            labels.addAll(list);
            CacheManager.getInstance().putListWithExpiry(AppConfig2.getInstance().briefingLabelsKey, labels, -1);
            labelFlow.setLabelList(labels, getString(R.string.label));
            labelCountText.setText("" + labels.size());
        } else if (requestCode == REQUEST_LOCATION_PICK && data != null) {
            // Missing coordinates default to 0, not the -1 sentinel, so the chosen address will be
            // saved.
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            String address = data.getStringExtra("address");
            tvLocation.setText(address);
        } else if (requestCode == 201) {
            // Request 201 repeats the permission request and location start.
            startLocationWithPermission();
        }
    }


    @Override
    public void onAtRequested() {
        // Opens the user picker with no preselection; the choice returns under REQUEST_AT_USERS
        // and is inserted into focusedDailyView.
        RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.title12), 2, true, null, REQUEST_AT_USERS);
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        // focusedDailyView changes only when the EditText sits two LinearLayouts deep inside a
        // DailyView; other nesting, and losing focus, leave the previous row in place.
        if (v instanceof EditText) {
            ViewParent parent = v.getParent();
            if (parent instanceof LinearLayout) {
                ViewParent parent1 = parent.getParent();
                if (parent1 instanceof LinearLayout) {
                    ViewParent parent2 = parent1.getParent();
                    if (parent2 instanceof DailyView) {
                        focusedDailyView = (DailyView) parent2;
                    }
                }
            }
        }
    }

    @Override
    public void onDelete(@NonNull DailyView view) {
        if (view == null) {
            return;
        }
        // The parent tag is the table index; the first table keeps at least three rows and others
        // at least one, so deleting from a first table with exactly three rows is refused.
        ViewParent parent = view.getParent();
        if (parent instanceof LinearLayout) {
            LinearLayout parent1 = (LinearLayout) parent;
            if ((int) parent1.getTag() == 0) {
                //第一个table item 至少 3条内容
                if (parent1.getChildCount() > 3) {
                    parent1.removeView(view);

                } else {
                    ToastUtils.showErrorToast(getString(R.string.no_less_work));
                }
            } else {
                if (parent1.getChildCount() > 1) {
                    parent1.removeView(view);

                } else {
                    ToastUtils.showErrorToast(getString(R.string.no_less_work));
                }
            }
        }
    }

    @Override
    public void onAtNameTyped(String s) {
        // Removes only the first atList entry whose name equals s; later entries with the same
        // name remain.
        Iterator<BriefingBean.User> iterator = atList.iterator();
        while (iterator.hasNext()) {
            if (ObjectUtils.equals(iterator.next().getUserName(), s)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 加载模板
     */
    public void reloadBriefing(String name, int currentType, long id) {
        // The title always changes, but tables are rebuilt only when the type differs from the
        // current one; a matching cached draft is shown if present, otherwise the presenter
        // reloads template and recipients. The date text is reformatted for the type in every
        // case.
        this.id = id;
        titleText.setText(DalvevexPrefs.getUserName() + "的" + name);

        //1.如果没有草稿或者没有对应草稿，2.当前选择的模板类型和请求草稿的类型不一致，3.重新请求应该重置布局
        if (this.currentType != currentType) {
            // Views, the table map and mentions are cleared first so the new tables do not merge
            // with the old ones.
            contentContainer.removeAllViews();
            tableViews.clear();
            atList.clear();
            this.currentType = currentType;

            if (hasDraft && draftBriefing != null && init()) {
                // The picture list is emptied before the draft's pictures are added back.
                pictureAdapter.setNewData(null);
                showBriefing(briefingBean);
                mPresenter.addPictures(briefingBean.getPictures());
            } else {
                mPresenter.loadBriefingById(id);
                mPresenter.loadRecipients(id);
            }
        }

        updateTimeText(dateText);
    }

    /**
     * 检查 是否填入数据
     *
     * @return 填入数据为真
     */
    public boolean isContent() {
        // Returns true as soon as any table has a non-empty row; the Table objects built here do
        // not affect the result. Iteration stops at the first entry that is not a LinearLayout.
        BriefingBean.Table table;
        ArrayList<String> rows;
        for (Map.Entry<String, View> entry : tableViews.entrySet()) {
            table = new BriefingBean.Table();
            String key = entry.getKey();
            View value = tableViews.get(key);
            if (value instanceof LinearLayout) {
                rows = new ArrayList<>();
                table.setTableName(key);
                LinearLayout linearLayout = (LinearLayout) value;
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    DailyView view = (DailyView) linearLayout.getChildAt(i);
                    String rowText = view.getTextValue();
                    if (!TextUtils.isEmpty(rowText)) {
                        rows.add(rowText);
                    }
                }
                if (rows.size() != 0) {
                    return true;
                }
            } else {
                break;
            }

        }


        return false;
    }


    @Override
    public void onSubmitSuccess() {

        // Closes the host activity after a successful submit.
        mContext.finish();
    }

    @Override
    public void showCompanyList(ArrayList<CompanyBean.ListBean> beans, int flag) {

        // Flag 1 fills the recipient list and flag 2 the copy list; other flags do nothing. A null
        // list clears the target, the flows are updated only when they exist, and the count text
        // always is.
        if (flag == 1) {
            approverList.clear();
            if (beans != null) {
                approverList.addAll(beans);
            }
            if (approverFlow != null) {
                approverFlow.setList(approverList, "汇报给");
            }
            approverCountText.setText("" + approverList.size());

        } else if (flag == 2) {
            copyList.clear();
            if (beans != null) {
                copyList.addAll(beans);
            }
            if (copyFlow != null) {
                copyFlow.setList(copyList, "抄送给");
            }
            copyCountText.setText("" + copyList.size());
        }

    }

    @Override
    public void onAllUploaded() {
        // Runs the save deferred by submitBriefing, clearing the flag first so saveBriefing does
        // not return early; without a pending submit nothing happens.
        if (pendingSubmit) {
            pendingSubmit = false;
            saveBriefing();
        }
    }

    @Override
    public void showLabels(ArrayList<LabelBean> labels) {
        // Appends to the current labels, unlike the label picker result, which replaces them.
        this.labels.addAll(labels);
        this.labelFlow.setLabelList(this.labels, getString(R.string.label));
        labelCountText.setText("" + this.labels.size());
    }

    public void clearDraft() {
        // Removes the cached draft only when one was found when the fragment was created.
        if (hasDraft) {
            CacheManager.getInstance().removeObject(AppConfig2.getInstance().briefingDraftKey);
        }
    }


    /**
     * 百度定位监听回调
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Any non-null fix stops further updates and resets the coordinates to -1 before its
            // type is checked, so a failed fix leaves no old position behind.
            if (bdLocation != null) {
                //已定位到 停止搜索
                locationService.stop();
                latitude = -1;
                longitude = -1;
                // Server and network errors end here with no message; a criteria error shows a
                // dialog whose confirm retries through the permission request; any other type sets
                // coordinates and text only when an address string came back.
                if (bdLocation.getLocType() != BDLocation.TypeServerError && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
                    if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                        DialogUtils.showSweetDialog(mContext, 3, getString(R.string.hint))
                                .setContentText(getString(R.string.location_fail_open_permission))
                                .setCancelText(getString(R.string.cancel))
                                .setConfirmText(getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                DialogUtils.dismissSweetDialog();
                                startLocationWithPermission();
                            }
                        });
                    } else {
                        Address address = bdLocation.getAddress();
                        if (address != null && !TextUtils.isEmpty(address.address)) {
                            longitude = bdLocation.getLongitude();
                            latitude = bdLocation.getLatitude();
                            tvLocation.setText(address.address);
                        }

                    }
                }
            }

        }
    };

    /**
     * Requests phone-state and both location permissions; the service starts only once they are
     * granted, and a refusal does nothing.
     */
    private void startLocationWithPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                //开启定位
                locationService.start();
            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service and detaches the listener so no location callback reaches this
        // fragment's views after it is destroyed.
        if (locationService != null) {
            locationService.stop();
            locationService.removeLocationListener(locationListener);
        }

    }
}
