/*
 * Lets the user pick members for a meeting, working with a MeetMemberPresenter created with this
 * activity as its view. The activity exposes the view pager, tab layout, member grid and the
 * shared selectedNodes list to the presenter through MemberSelectView getters. Scanning a QR code
 * of the form name,phone can add a contact node to the front of the selection. The right toolbar
 * text posts the selection on EventBus and finishes. The back key finishes without posting, and
 * both paths may open TeleconferencingActivity first.
 */
package com.jalnovia.banbanapp.activity.phonemeet;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.mvp.kaoqin.member.MemberSelectView;
import com.jalnovia.banbanapp.mvp.presenter.meet2.MeetMemberPresenter;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//入会添加成员
public class SelectMemberAcgtivity extends MvpActivity implements MemberSelectView {


    /**
     * Read from the "trueorfalse" extra. Together with type != 2, it decides whether leaving this
     * screen opens TeleconferencingActivity.
     */
    private boolean teleconfEnabled;
    private TextView topTextView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RecyclerView memberRecycler;

    private String code;
    /**
     * Read from the "select_Member_type" extra, default 0. Type 1 shows the tabs and clears the
     * presenter on completion, and type 2 never opens TeleconferencingActivity.
     */
    private int type;
    private LinearLayout scanLayout;
    private Node selectedAddress = null;

    /**
     * The single selection list. It is prefilled from the "date" extra, returned by getTreeNodes,
     * grown by scans, and posted on EventBus as the same object.
     */
    private ArrayList<Node> selectedNodes = new ArrayList<>();
    private LinearLayout topLayout;
    /**
     * Set inside the scan Observable and read later in its onComplete callback, so it carries the
     * duplicate-check result from one to the other.
     */
    private boolean contactAdded = false;
    private boolean contactAddedSms = false;

    /**
     * Listeners registered via addMemberListener. getSelectedMembers returns this list, not the
     * selected nodes.
     */
    private List<MemberListener> memberListeners = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public MeetMemberPresenter newPresenter() {
        return new MeetMemberPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member_acgtivity);
        initTitle();
        doIntent();
        initView();
        // doIntent must run before initData, which needs type. initView must also come first,
        // because initData uses tabLayout.
        initData();

        bindScanClick();
    }


    private void doIntent() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        type = getIntent().getIntExtra("select_Member_type", 0);
        LogUtils.logDebug("type------->"+type);
        teleconfEnabled = getIntent().getBooleanExtra("trueorfalse", false);
        selectedAddress = (Node) getIntent().getSerializableExtra("address");
        // The "date" extra is an ArrayList of Node. When it is absent, the selection starts empty.
        ArrayList<Node> serializableExtra = (ArrayList<Node>) getIntent().getSerializableExtra("date");
        if (serializableExtra != null)
            selectedNodes.addAll(serializableExtra);
    }

    private void initTitle() {
        StatusBarUtil.setTransparent(this);
        setTitleColor(Color.WHITE);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTopLineVisible(false);
        setTitle(getString(R.string.select_entry_member));
        setRightText(getString(R.string.complete));


    }

    private void initView() {

        memberRecycler = findViewById(R.id.select_member_mrv);
        // Each row has three spans. With the lookup below, a type-2 item takes two of them and so
        // shares its row with one single-span item.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        memberRecycler.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //类型为 2 的条目占两列
                if (memberRecycler.getAdapter().getItemViewType(position) == 2) {
                    return 2;
                }
                return 1;
            }
        });
        topLayout = findViewById(R.id.select_member_ll_top);
        scanLayout = findViewById(R.id.select_member_sao_yi_sao);
        tabLayout = findViewById(R.id.select_tab_layout);
        viewPager = findViewById(R.id.select_view_pager);
        topTextView = findViewById(R.id.select_member_tv_top);
    }


    private void initData() {
        ((MeetMemberPresenter) presenter).setupViewPager(type);
        tabLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    private void bindScanClick() {
        scanLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent inent = new Intent(SelectMemberAcgtivity.this, ScanQrActivity.class);
                // Request code 1 is the value onActivityResult checks to recognise the scan reply.
                startActivityForResult(inent, 1);
            }
        });
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // Posted before finish so that subscribers receive the selection. The back key path skips
        // this post.
        EventBus.getDefault().post(selectedNodes);
        if (type == 1) {
            ((MeetMemberPresenter) presenter).clear();
        }
        //是否可以进行发起电话会议
        if (teleconfEnabled && type != 2) {
            startActivity(new Intent(this, TeleconferencingActivity.class));
        }
        finish();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public ArrayList<Node> getTreeNodes() {
        return selectedNodes;
    }

    @Override
    public RecyclerView getMemberRecyclerView() {
        return memberRecycler;
    }

    @Override
    public List<MemberListener> getSelectedMembers() {
        return memberListeners;
    }

    /**
     * Callback taking a tree node and a phone number. Implementations register through
     * addMemberListener.
     */
    public static interface MemberListener {
        void onMemberAdded(Node node, String phone);
    }


    /**
     * These methods forward to the presenter, cast to MeetMemberPresenter because createPresenter
     * returns that type.
     */
    public void selectTab(int index) {
        ((MeetMemberPresenter) presenter).onMemberChanged(index);
    }

    public void updateMemberRange(int position, int count) {
        ((MeetMemberPresenter) presenter).onMemberRemoved(position, count);
    }

    public void refreshMemberList() {
        ((MeetMemberPresenter) presenter).refreshMembers();
    }

    public void addMemberListener(MemberListener listener) {
        memberListeners.add(listener);
    }

    @Override
    public Node getCurrentNode() {
        return selectedAddress;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to the request-code-1 scan with RESULT_OK is handled here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final Bundle bundle = data.getExtras();
            final String result = bundle.getString("result");
            LogUtils.logWarn("扫描结果" + result);
            // Text containing a comma is split as name,phone. For example, scanning "Li,5551234"
            // gives user name Li and phone 5551234.
            if (result != null && result.contains(",")) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> subscriber) {
                        String[] values = result.split(",");
                        // Starting at true means an empty selection skips the loop and still
                        // accepts the scanned contact.
                        contactAdded = true;
                        //TODO 优化
                        for (int i = 0; i < selectedNodes.size(); i++) {
                            Node bean = selectedNodes.get(i);
                            // The loop stops at the first null node or a node whose phone matches
                            // the scanned one. contactAdded ends true only when neither was
                            // found.
                            if (bean == null || bean.getPhone().equals(values[1])) {
                                contactAdded = false;
                                LogUtils.logError("Bzy------------false");

                                break;
                            }
                            contactAdded = true;
                            LogUtils.logError("Bzy------------true");


                        }
                        if (contactAdded) {
                            Node bean = new Node();
                            bean.setType(2);
                            bean.setName("dalvevex_tongxunlu");
                            bean.setUserName(values[0]);
                            bean.setPhone(values[1]);
                            bean.setPhotoUrl(null);
                            // Inserting at index 0 puts the scanned contact first in
                            // selectedNodes.
                            selectedNodes.add(0, bean);
                        }
                        subscriber.onComplete();
                    }
                })
                        .compose(new SchedulerTransformer(bindToLifecycle()))
                        .subscribe(new SimpleObserver<String>() {

                            @Override
                            public void onComplete() {
                                LogUtils.logError("onCompleted---" + contactAdded);
                                // Only a newly added contact refreshes the members and plays the
                                // banner animation.
                                if (contactAdded) {
                                    ((MeetMemberPresenter) presenter).refreshMembers();
                                    // The keyframes raise the top text height from 0 to 45dp, hold
                                    // it at full height across the middle keyframes, and shrink it
                                    // back to 0 within 2500 ms. At value 0.5, the height is half
                                    // of 45dp converted to pixels, truncated to an int.
                                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 0.5F, 1F, 1F, 1F, 0.5F, 0F);
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float curValue = (Float) animation.getAnimatedValue();
                                            ViewGroup.LayoutParams params = topTextView.getLayoutParams();
                                            params.height = (int) (curValue * AppUtils.dpToPx(SelectMemberAcgtivity.this, 45.0F));
                                            topTextView.setLayoutParams(params);
                                        }
                                    });
                                    valueAnimator.setDuration(2500).start();
                                }
                            }
                        });
            } else if (result != null && result.contains(",") && result.contains("@contact.example")) {
                String[] value = result.split(",");
                // This branch requires exactly two comma-separated parts. Otherwise it shows the
                // same error toast as the final branch.
                if (value.length == 2) {
                    contactAddedSms = false;
                    //TODO 优化
                    for (int i = 0; i < selectedNodes.size(); i++) {
                        Node bean = selectedNodes.get(i);
                        if (bean == null || bean.getPhone().equals(value[1])) {
                            contactAddedSms = false;
                            LogUtils.logError("Bzy------------false");
                            break;
                        }
                        contactAddedSms = true;
                        LogUtils.logError("Bzy------------true");


                    }

                    if (contactAddedSms) {
                        Node bean = new Node();
                        bean.setType(2);
                        bean.setName("dalvevex_tongxunlu");
                        bean.setUserName(value[0]);
                        bean.setPhone(value[1]);
                        bean.setPhotoUrl(null);
                        // This path adds the contact and refreshes the members directly, without
                        // the Observable or the animation.
                        selectedNodes.add(0, bean);
                        ((MeetMemberPresenter) presenter).refreshMembers();
                    }
                } else {
                    ToastUtils.showToastAt(getString(R.string.error_hard_number),R.drawable.toast_cahao);
                }
            } else {
                // A null result, or text without a comma, shows the error toast.
                ToastUtils.showToastAt(getString(R.string.error_hard_number),R.drawable.toast_cahao);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down and routes it to exitMeeting, so the default back handling
        // never runs.
        if (event.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) { //按下返回键
            exitMeeting();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void exitMeeting() {
        // Uses the same launch rule as completion, but does not post selectedNodes or clear the
        // presenter.
        if (teleconfEnabled && type != 2) {
            startActivity(new Intent(this, TeleconferencingActivity.class));
        }
        finish();
    }

    /**
     * Returns the meeting code read from the "code" extra.
     */
    public String getCode() {
        return code;
    }
}
