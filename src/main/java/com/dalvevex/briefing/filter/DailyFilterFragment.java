/*
 * Lets the user narrow a daily briefing list by briefing type, date range and users, and returns
 * the choice as a DailyListParams. On view creation the screen is hidden and the presenter is
 * asked for filter data. showTypes reveals the screen and the type buttons the server offers and
 * restores the incoming filter; showUserList then builds the checkable user rows. Every radio,
 * checkbox and date picker listener writes straight into the shared filterParams, and the OK
 * button sends that object back through the activity result. Checking buttons in code fires those
 * same listeners, so restoring state also rewrites filterParams.
 */
package com.dalvevex.briefing.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DateUtils2;
import com.dalvevex.app.common.utils.ObjectUtils;
import com.dalvevex.app.common.widget.dialog.DateTimePickerDialog;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.DailyFilterBean;
import com.dalvevex.briefing.bean.DailyListParams;
import com.dalvevex.briefing.bean.UserFilterWrapperBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyFilterFragment extends BaseViewImplFragment<DailyFilterContract.Presenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DailyFilterContract.View {

    /**
     * Dates are stored as this day format plus one of the time suffixes below, for example
     * "yyyy-MM-dd 00:00:00" for a range start.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DAY_START_TIME = " 00:00:00";
    public static final String DAY_END_TIME = " 23:59:59";

    public static DailyFilterFragment newInstance(DailyListParams daily,int filterType) {
        Bundle args = new Bundle();
        args.putSerializable("data", daily);
        args.putInt("type",filterType);
        DailyFilterFragment fragment = new DailyFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edited in place by every listener and returned as the result. It is replaced by the "data"
     * argument when one is given.
     */
    private DailyListParams filterParams = new DailyListParams();
    private int filterType;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable data = arguments.getSerializable("data");
            if (data != null) {
                filterParams = (DailyListParams) data;
            }
            // The filter type is passed unchanged to loadFilterData in onViewCreated.
            filterType = arguments.getInt("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_daily_filter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnReset = view.findViewById(R.id.btn_reset);
        rootView = view.findViewById(R.id.rl_root);
        btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        RecyclerView userRecyclerView = view.findViewById(R.id.rv_user);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts empty and is filled by showUserList.
        userAdapter = new UserFilterAdapter(new ArrayList<>());
        userAdapter.addHeaderView(createHeaderView());
        userRecyclerView.setAdapter(userAdapter);

        // Tapping a row toggles its checkbox, which runs that row's listener from bindUser, so a
        // tap updates userList the same way a direct checkbox click does.
        userRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckBox checkBox = view.findViewById(R.id.cb);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        // The screen stays hidden until showTypes has the server's types. The presenter call comes
        // after every view above is bound because its callbacks use them.
        rootView.setVisibility(View.GONE);
        mPresenter.loadFilterData(filterType);
    }

    @NonNull
    private View createHeaderView() {
        // The header holds the type and date radio groups and the select-all checkbox, and sits
        // above the user rows.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.bf_view_daily_filter, null);

        typeGroup = header.findViewById(R.id.radio_group_type);
        dateAllRadio = header.findViewById(R.id.rb_date_all);
        dateTodayRadio = header.findViewById(R.id.rb_date_today);
        dateWeekRadio = header.findViewById(R.id.rb_date_week);
        dateDiyRadio = header.findViewById(R.id.rb_date_diy);

        // Each type button maps to a type code from 0 to 3 and copies that type's form id and code
        // into filterParams. findType searches the types stored by showTypes, and a code the
        // server did not send leaves filterParams unchanged.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                DailyFilterBean.Type type = null;

                if (checkedId == R.id.rb_type_all) {
                    type = findType(0);
                } else if (checkedId == R.id.rb_type_day) {
                    type = findType(1);
                } else if (checkedId == R.id.rb_type_week) {
                    type = findType(2);
                } else if (checkedId == R.id.rb_type_month) {
                    type = findType(3);
                }

                if (type != null) {
                    filterParams.briefFormId = type.getBriefFormId();
                    filterParams.briefType = type.getType();
                }
            }
        });

        dateGroup = header.findViewById(R.id.radio_group_date);
        typeAllRadio = header.findViewById(R.id.rb_type_all);
        typeDayRadio = header.findViewById(R.id.rb_type_day);
        typeWeekRadio = header.findViewById(R.id.rb_type_week);
        typeMonthRadio = header.findViewById(R.id.rb_type_month);
        diyStartView = header.findViewById(R.id.tv_diy_start);
        diyEndView = header.findViewById(R.id.tv_diy_end);

        diyStartView.setOnClickListener(this);
        diyEndView.setOnClickListener(this);

        // The custom date fields stay disabled until the custom button is checked.
        setDiyDateEnabled(false);

        // The preset buttons set both bounds at once. Today spans the current day from 00:00:00 to
        // 23:59:59, and week uses DateUtils2's week start and end days with the same suffixes. The
        // custom button only enables the pickers and leaves both bounds for them to fill.
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_date_all) {
                    setDiyDateEnabled(false);
                    // Clearing both bounds means no date filter for validateTime and
                    // restoreFilterState.
                    filterParams.dateEnd = null;
                    filterParams.dateStart = null;
                } else if (checkedId == R.id.rb_date_today) {
                    setDiyDateEnabled(false);

                    Date date = Calendar.getInstance().getTime();
                    String format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
                    filterParams.dateStart = format + DAY_START_TIME;
                    filterParams.dateEnd = format + DAY_END_TIME;
                } else if (checkedId == R.id.rb_date_week) {
                    setDiyDateEnabled(false);
                    filterParams.dateStart = DateUtils2.formatWeekStart(Calendar.getInstance().getTime(), DATE_FORMAT) + DAY_START_TIME;
                    filterParams.dateEnd = DateUtils2.formatWeekEnd(Calendar.getInstance().getTime(), DATE_FORMAT) + DAY_END_TIME;
                } else if (checkedId == R.id.rb_date_diy) {
                    setDiyDateEnabled(true);
                }
            }
        });

        selectAllCheckBox = header.findViewById(R.id.cb_all);
        selectAllCheckBox.setOnCheckedChangeListener(this);

        return header;
    }

    /**
     * Disabling also puts the prompt texts back, so dates picked earlier stop showing once another
     * option is chosen.
     */
    private void setDiyDateEnabled(boolean enable) {
        diyStartView.setEnabled(enable);
        diyEndView.setEnabled(enable);
        if (!enable) {
            diyEndView.setText(R.string.choose_end_time);
            diyStartView.setText(R.string.choose_start_time);
        }
    }

    RadioGroup typeGroup;
    RadioGroup dateGroup;
    RadioButton typeAllRadio;
    RadioButton typeDayRadio;
    RadioButton typeWeekRadio;
    RadioButton typeMonthRadio;
    RadioButton dateWeekRadio;
    RadioButton dateTodayRadio;
    RadioButton dateAllRadio;
    private RadioButton dateDiyRadio;
    private UserFilterAdapter userAdapter;
    private TextView diyEndView;
    private TextView diyStartView;
    private DateTimePickerDialog endPicker;
    private DateTimePickerDialog startPicker;
    private CheckBox selectAllCheckBox;

    ViewGroup rootView;
    Button btnOk;
    Button btnReset;

    /**
     * Types from the last showTypes call, which findType searches.
     */
    private List<DailyFilterBean.Type> types;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reset) {
            // These check calls run the group listeners, so the type becomes code 0 and both dates
            // are cleared.
            typeGroup.check(R.id.rb_type_all);
            dateGroup.check(R.id.rb_date_all);
            // If the box was unchecked, this fires onCheckedChanged and marks every row as
            // checked.
            selectAllCheckBox.setChecked(true);
            // The list is rebuilt after setChecked(true), so it holds every id exactly once.
            filterParams.userList.clear();
            for (UserFilterWrapperBean wrapperBean : userAdapter.getData()) {
                wrapperBean.checked = true;
                filterParams.userList.add(wrapperBean.user.getUserId());
            }
            userAdapter.notifyDataSetChanged();

        } else if (id == R.id.btn_ok) {
            Logger.d(filterParams.toString());
            // The filter is returned only when the date range passes validateTime. Otherwise the
            // screen stays open and the toast is shown.
            if (validateTime()) {
                Intent intent = new Intent();
                intent.putExtra("data", filterParams);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        } else if (id == R.id.tv_diy_start) {
            // The picker is built once and reused. Its callback writes the picked day with the
            // start-of-day suffix.
            if (startPicker == null) {
                startPicker = new DateTimePickerDialog(getActivity());
                startPicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(DalveVexDate date) {
                        String formatString = date.getFormatString(DATE_FORMAT);
                        diyStartView.setText(formatString);
                        filterParams.dateStart = formatString + DAY_START_TIME;
                    }
                });
            }
            startPicker.show();
        } else if (id == R.id.tv_diy_end) {
            // The end picker appends the end-of-day suffix, so a range that starts and ends on the
            // same day covers that whole day.
            if (endPicker == null) {
                endPicker = new DateTimePickerDialog(getActivity());
                endPicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(DalveVexDate date) {
                        String formatString = date.getFormatString(DATE_FORMAT);
                        diyEndView.setText(formatString);
                        filterParams.dateEnd = formatString + DAY_END_TIME;
                    }
                });
            }
            endPicker.show();
        }
    }

    /**
     * Checks the range only when both bounds are set. A negative DateUtils.compareDates(end,
     * start) result shows the error toast and returns false, and a missing bound always passes.
     */
    private boolean validateTime() {

        if (!TextUtils.isEmpty(filterParams.dateStart) && !TextUtils.isEmpty(filterParams.dateEnd)) {
            if (DateUtils.compareDates(filterParams.dateEnd, filterParams.dateStart, "yyyy-MM-ddHH:mm:ss") < 0) {
                showToast(getString(R.string.alert_time_error));
                return false;
            }
        }

        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the select-all state to every row. Checking adds each row's id to userList
        // without removing ids already there, and unchecking clears the whole list. This runs on
        // user taps and whenever code calls setChecked on the box with a new state, except while
        // syncSelectAllCheckBox has detached it.
        List<UserFilterWrapperBean> data = userAdapter.getData();
        for (UserFilterWrapperBean wrapperBean : data) {
            wrapperBean.checked = isChecked;
            if (isChecked) {
                filterParams.userList.add(wrapperBean.user.getUserId());
            }
        }

        if (!isChecked) {
            filterParams.userList.clear();
        }
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTypes(List<DailyFilterBean.Type> types) {
        // Reveals the screen and each type button whose code arrives. Code 0 keeps its layout
        // text, codes 1 to 3 take the server title, and any other code is ignored.
        rootView.setVisibility(View.VISIBLE);

        this.types = types;
        for (DailyFilterBean.Type type : types) {
            if (type.getType() == 0) {
                typeAllRadio.setVisibility(View.VISIBLE);
            } else if (type.getType() == 1) {
                typeDayRadio.setVisibility(View.VISIBLE);
                typeDayRadio.setText(type.getTitle());
            } else if (type.getType() == 2) {
                typeWeekRadio.setVisibility(View.VISIBLE);
                typeWeekRadio.setText(type.getTitle());
            } else if (type.getType() == 3) {
                typeMonthRadio.setVisibility(View.VISIBLE);
                typeMonthRadio.setText(type.getTitle());
            }
        }

        // Restoring runs only after the buttons are shown and the types are stored, so the group
        // listeners can find the types they write back.
        restoreFilterState();
    }

    /**
     * Puts the incoming filterParams back onto the radio groups. Checking a button fires its group
     * listener, so the type's form id and code and any preset date range are recomputed from the
     * stored types and the current day.
     */
    private void restoreFilterState() {

        // A null type selects the all button. A code outside 0 to 3 leaves every type button
        // unchecked.
        if (filterParams.briefType != null) {
            switch (filterParams.briefType) {
                case 0:
                    typeAllRadio.setChecked(true);
                    break;
                case 1:
                    typeDayRadio.setChecked(true);
                    break;
                case 2:
                    typeWeekRadio.setChecked(true);
                    break;
                case 3:
                    typeMonthRadio.setChecked(true);
                    break;

            }

        } else {
            typeAllRadio.setChecked(true);
        }

        // Both bounds on the current day are shown as "today". Bounds
        // that match the current week are shown as "week". Anything else is shown as custom dates.
        if (!TextUtils.isEmpty(filterParams.dateStart) && !TextUtils.isEmpty(filterParams.dateEnd)) {
            // Only the day part before the first space is compared, so the stored time suffixes do
            // not affect which option is chosen. For example, two bounds that both fall on the
            // current day select today, whose listener then rewrites them to 00:00:00 and 23:59:59
            // of that day.
            String[] startSplit = filterParams.dateStart.split(" ");
            String dateStart = startSplit[0];
            String[] endSplit = filterParams.dateEnd.split(" ");
            String dateEnd = endSplit[0];

            String today = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().getTime());
            if (TextUtils.equals(dateStart, dateEnd) && TextUtils.equals(dateStart, today)) {
                dateGroup.check(R.id.rb_date_today);
            } else if (TextUtils.equals(dateStart, DateUtils2.formatWeekStart(Calendar.getInstance().getTime(), DATE_FORMAT))
                    && TextUtils.equals(dateEnd, DateUtils2.formatWeekEnd(Calendar.getInstance().getTime(), DATE_FORMAT))) {

                dateGroup.check(R.id.rb_date_week);
            } else {
                dateGroup.check(R.id.rb_date_diy);
                diyStartView.setText(dateStart);
                diyEndView.setText(dateEnd);
            }

        } else if (TextUtils.isEmpty(filterParams.dateStart) && TextUtils.isEmpty(filterParams.dateEnd)) {
            dateGroup.check(R.id.rb_date_all);
        } else {
            // With only one bound set, the custom option shows that one day, and the other field
            // keeps its prompt.
            dateGroup.check(R.id.rb_date_diy);
            if (!TextUtils.isEmpty(filterParams.dateStart)) {
                diyStartView.setText(filterParams.dateStart.split(" ")[0]);
            }
            if (!TextUtils.isEmpty(filterParams.dateEnd)) {
                diyEndView.setText(filterParams.dateEnd.split(" ")[0]);
            }
        }
    }

    @Override
    public void showUserList(List<DailyFilterBean.UserListBean> userList) {
        if (userList != null) {
            List<UserFilterWrapperBean> wrapperBeans = new ArrayList<>();
            boolean checkAll = true;
            for (DailyFilterBean.UserListBean listBean : userList) {
                UserFilterWrapperBean wrapperBean = new UserFilterWrapperBean(listBean);
                if (filterParams.userList.size() > 0) {
                    for (Integer check : filterParams.userList) {
                        if (ObjectUtils.equals(check, listBean.getUserId())) {
                            wrapperBean.checked = true;
                            break;
                        }
                    }
                    if (!wrapperBean.checked) {
                        checkAll = false;
                    }
                } else {
                    // no saved selection means every user is selected
                    wrapperBean.checked = true;
                }
                wrapperBeans.add(wrapperBean);
            }

            userAdapter.setNewData(wrapperBeans);

            // When the box changes state, setChecked goes through onCheckedChanged. Turning it on
            // here therefore adds every user id to userList, which is how an empty saved selection
            // becomes a full one.
            selectAllCheckBox.setChecked(checkAll);

        }
    }

    /**
     * Returns the first stored type with the given code, or null when none matches.
     */
    private DailyFilterBean.Type findType(int itemId) {
        for (DailyFilterBean.Type type : types) {
            if (type.getType() == itemId) {
                return type;
            }
        }
        return null;
    }

    /**
     * Binds each wrapped user to a row. Checking or unchecking a row edits filterParams.userList
     * directly and then resyncs the select-all box.
     */
    public class UserFilterAdapter extends BaseQuickAdapter<UserFilterWrapperBean, BaseViewHolder> {

        public UserFilterAdapter(@Nullable List<UserFilterWrapperBean> data) {
            super(R.layout.bf_item_daily_filter_user, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserFilterWrapperBean item) {
            bindUser(helper, item);
        }

        protected void bindUser(final BaseViewHolder helper, final UserFilterWrapperBean item) {
            // The follow icon shows only for users marked as followed.
            helper.setText(R.id.tv_name, item.user.getUserName())
                    .getView(R.id.iv_follow).setVisibility(item.user.isFollow() ? View.VISIBLE : View.GONE);

            CheckBox checkBox = helper.getView(R.id.cb);
            // drop the recycled listener before restoring the checked state
            checkBox.setOnCheckedChangeListener(null);
            // With the listener detached, restoring item.checked on a reused row cannot add ids to
            // userList or remove them.
            checkBox.setChecked(item.checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the wrapper flag, userList and the select-all box in step for this
                    // row. notifyItemChanged then rebinds the row from item.checked.
                    item.checked = isChecked;
                    if (isChecked) {
                        filterParams.userList.add(item.user.getUserId());
                    } else {
                        filterParams.userList.remove(item.user.getUserId());
                    }

                    syncSelectAllCheckBox();
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Sets the select-all box to true only when every row is checked. An empty user list counts as
     * all checked.
     */
    private void syncSelectAllCheckBox() {
        boolean newCheck = true;
        for (UserFilterWrapperBean wrapperBean : userAdapter.getData()) {
            if (!wrapperBean.checked) {
                newCheck = false;
                break;
            }
        }

        // detach the listener so updating the box does not change every user
        selectAllCheckBox.setOnCheckedChangeListener(null);

        selectAllCheckBox.setChecked(newCheck);

        selectAllCheckBox.setOnCheckedChangeListener(this);
    }
}
