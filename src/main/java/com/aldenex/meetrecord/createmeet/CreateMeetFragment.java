/*
 * Collects a meeting name and a participant list, then starts a meeting through two presenter
 * calls. The next button triggers checkMeetingName; on success the presenter calls
 * onReadyToCreate, which builds a CreateMeetParam from the selected users plus the current user
 * and calls createMeeting. onMeetingCreated then opens MeetRecordActivity and finishes the host
 * screen. Participants come from the organization selector opened with request code 10003, whose
 * reply reaches onActivityResult through CreateMeetActivity. The list field holds the selected
 * UserBeans for the request, and items holds the display rows for the grid.
 */
package com.aldenex.meetrecord.createmeet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.CreateMeetParam;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.channeltype.MeetCreateItemType;
import com.aldenex.meetrecord.createmeet.CreateMeetContract.CreateMeetPresenter;
import com.aldenex.meetrecord.createmeet.CreateMeetContract.CreateMeetView;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class CreateMeetFragment extends BaseViewImplFragment<CreateMeetPresenter> implements OnClickListener, CreateMeetView {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Boolean showDelete = false;
    /**
     * Grid rows; index 0 is always the current user's entry, so the invited count is size minus
     * one.
     */
    private List items = new ArrayList();
    private EditText nameEdit;
    private TextView nextButton, createTimeText, countText;
    private TextView managerButton;

    /**
     * Request entries rebuilt on each onReadyToCreate; they are cleared first so repeated taps on
     * next do not send duplicates.
     */
    private ArrayList userList = new ArrayList();
    /**
     * Users chosen in the selector. The list is passed back to the selector as the current choice
     * and is replaced wholesale by each selector result.
     */
    private ArrayList<UserBean> list = new ArrayList<UserBean>();

    public static CreateMeetFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", id);
        CreateMeetFragment createMeetFragment = new CreateMeetFragment();
        createMeetFragment.setArguments(bundle);
        return createMeetFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_activity_create_meet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is set in onCreate so it already exists when the views built in
        // onViewCreated start delivering clicks.
        setPresenter(new CreateMeetPresenterImpl(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_next) {
            ContextUtils.applyConfig(getContext(), "6005");
            mPresenter.checkMeetingName();
        } else if (id == R.id.txt_manager) {
            ContextUtils.applyConfig(getContext(), "6006");
            // The current list is passed as the existing choice, and request code 10003 is the one
            // onActivityResult matches to read the reply.
            RouteNavigator.OrgRouter.openOrgHomeWithLimit(getActivity(), "选择参会人", 2, false, list, 10003, 500);
        }

    }

    /**
     * This helper and the two after it each format a fresh Date and are joined in onReadyToCreate
     * into a name such as "yyyy-MM-dd的会议".
     */
    private String currentYear() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(new Date());
    }

    private String currentMonth() {

        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(new Date());
    }

    private String currentDay() {

        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(new Date());
    }

    private void initViews(View view) {
        nameEdit = view.findViewById(R.id.edit_meet_name);

        // Clicks on the name field reach onClick, which ignores ids other than the next and
        // manager buttons.
        nameEdit.setOnClickListener(this);
        setNameFilter(nameEdit);//输入框输入过滤规则

        nextButton = view.findViewById(R.id.txt_next);
        nextButton.setOnClickListener(this);

        createTimeText = view.findViewById(R.id.txt_create_time);

        managerButton = view.findViewById(R.id.txt_manager);
        managerButton.setOnClickListener(this);

        countText = view.findViewById(R.id.txt_size);

        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new MultiTypeAdapter(items);
        // Each MeetCreateResultBean is drawn by MeetCreateItemType, five per grid row; only
        // createdBy is filled, as the name to show.
        adapter.register(MeetCreateResultBean.class, new MeetCreateItemType(mContext));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(adapter);

        // The current user's entry is seeded so the grid is never empty; with no one invited the
        // counter reads "已邀请0人".
        MeetCreateResultBean bean = new MeetCreateResultBean();
        bean.setCreatedBy(UserPrefs.getUserName());
        items.add(bean);
        adapter.updateData(items);
        countText.setText("已邀请" + (items.size() - 1) + "人");
        // The time shown is when this view was built on the device, not a time returned by the
        // server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date());
        createTimeText.setText(date);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 输入框输入过滤规则，设置不能输入的符号或文字即可
     *
     * @param loginAccountEdit
     */
    public static void setNameFilter(EditText loginAccountEdit) {
        // The custom filter runs first: returning "" drops the whole inserted chunk, and returning
        // null keeps it. Because the pattern uses find(), any single listed character anywhere in
        // the text drops all of it; for example, pasting "ab!c" inserts nothing. LengthFilter then
        // caps the field at 16 characters.
        loginAccountEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The character class covers both ASCII and full-width punctuation.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                if (source.equals(" ") || source.toString().contentEquals("\n") || Pattern.compile(speChat).matcher(source.toString()).find()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(16)});

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMeetingCreated(MeetCreateResultBean result) {
        // Marks the current user as host before the recording screen opens.
        UserPrefs.setMtHost(true);
        Intent intent = new Intent(mContext, MeetRecordActivity.class);
        intent.putExtra("meetId", result.getMeetingId());
        startActivity(intent);
        // Finishing the host screen means Back from the recording screen does not return to this
        // form.
        mContext.finish();
    }

    @Override
    public void onReadyToCreate() {
        userList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CreateMeetParam.ConfereeBean.UserListBean enclosureBean = new CreateMeetParam.ConfereeBean.UserListBean();
                // The id is converted through its string form, so Integer.parseInt throws
                // NumberFormatException if it is not a plain decimal number.
                enclosureBean.setUserId(Integer.parseInt(list.get(i).getUserId().toString()));
                enclosureBean.setUsername(list.get(i).getUserName());
                enclosureBean.setUserType("0");
                userList.add(enclosureBean);
            }
        }

        // The current user is appended last with type "1", after the selected users with type "0".
        // For example, two picks produce three entries.
        CreateMeetParam.ConfereeBean.UserListBean enclosureBean = new CreateMeetParam.ConfereeBean.UserListBean();
        enclosureBean.setUserId(UserPrefs.getUserId());
        enclosureBean.setUsername(UserPrefs.getUserName());
        enclosureBean.setUserType("1");
        userList.add(enclosureBean);
        CreateMeetParam param = new CreateMeetParam();
        String defaultName = currentYear()+"-"+currentMonth()+"-"+currentDay()+"的会议";

        // Only an empty field falls back to the date-based default; the input filter has already
        // kept spaces out of the name.
        param.setMeetingName(!TextUtils.isEmpty(nameEdit.getText().toString()) ? nameEdit.getText().toString() : defaultName);
        CreateMeetParam.ConfereeBean confereeBean = new CreateMeetParam.ConfereeBean();
        confereeBean.setUserList(userList);
        param.setConferee(confereeBean);
        mPresenter.createMeeting(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and non-null data are checked; resultCode is not looked at.
        if (requestCode == 10003 && data != null) {
            ArrayList<UserBean> list = (ArrayList<UserBean>) data.getSerializableExtra("data");
            this.list = list;
            //选择器返回值

            items.clear();
            MeetCreateResultBean hostItem = new MeetCreateResultBean();
            hostItem.setCreatedBy(UserPrefs.getUserName());
            items.add(hostItem);
            for (int i = 0; i < list.size(); i++) {
                MeetCreateResultBean memberItem = new MeetCreateResultBean();
                memberItem.setCreatedBy(list.get(i).getUserName());
                items.add(memberItem);
            }
            countText.setText("已邀请" + this.list.size() + "人");
            adapter.updateData(items);
        }
    }


}
