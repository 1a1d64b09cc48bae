/*
 * Hosts one approval list, chosen by the int type extra, in a single container. On create it
 * reuses the list fragment restored under its tag or adds a new one, and attaches a fresh
 * presenter to it and to any restored search fragments. The search popup opens search fragments on
 * top of the list. The filter button opens FilterActivity, and its result is stored here and
 * passed to the list fragment. The fragment starts and stops the spinner icon through startAnimate
 * and stopAnimate, and onDestroy cancels the pending stop.
 */
package com.jalnovia.banbanapp.google_mvp.examine.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.examine.filter.FilterActivity;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * Registered with ARouter under this path, so the screen can be opened by path as well as through
 * start.
 */
@Route(path = "/app/ExamineListActivity")
public class ExamineListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the intent extra, 0 when absent; it picks the title and goes to every list and
     * search fragment and to the filter screen.
     */
    private int type;
    private ImageView refreshIcon;
    /**
     * Set when the spinner starts; stopAnimate reads it to work out how much longer the icon must
     * stay visible.
     */
    private long mLastRefreshingTime = 0;
    /**
     * Posted by stopAnimate and removed in onDestroy; it cancels the rotation and hides the icon
     * while keeping its layout space.
     */
    protected Runnable stopRun = new Runnable() {
        @Override
        public void run() {
            refreshIcon.animate().cancel();
            refreshIcon.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Puts type under the same extra key that onCreate reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ExamineListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_examine_list);
        type = getIntent().getIntExtra("type", 0);
        // initView must run before initTitle, which writes into titleView.
        initView();
        initTitle();
        // After recreation the fragment manager restores the list fragment under this tag, so it
        // is looked up first and added only when absent, which keeps a second copy out of the
        // container.
        listFragment = (ExamineListFragment) getSupportFragmentManager().findFragmentByTag("全部");
        if (listFragment == null) {
            listFragment = ExamineListFragment.newInstance(type);
            FragmentUtils.addFragmentWithTag(getSupportFragmentManager(), listFragment, R.id.examine_list_fl,"全部");
        }
        // A presenter is not part of restored fragment state, so one is attached on every create,
        // whether the fragment is new or restored.
        listFragment.setPresenter(new ExamineListPresenter(listFragment));
        // Search fragments restored with the activity need a presenter as well.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExamineListSearchFragment) {
                ((ExamineListSearchFragment) fragment).setPresenter(new ExamineListPresenter((ExamineListSearchFragment) fragment));
            }
        }
    }

    private String title;

    /**
     * Types 1 to 4 each pick a string resource; any other value, including the default 0, leaves
     * the title empty. The title is also handed to the filter screen.
     */
    private void initTitle() {
        title = "";
        switch (type) {
            case 1:
                title = getString(R.string.title14);
                break;
            case 2:
                title = getString(R.string.title16);
                break;
            case 3:
                title = getString(R.string.title17);
                break;
            case 4:
                title = getString(R.string.title18);
                break;
        }
        titleView.setText(title);
    }

    /**
     * Each call adds a new search fragment to the same container, tagged with the search string,
     * and attaches its presenter before adding it.
     */
    public void showSearch(int type, String keyword) {
        ExamineListSearchFragment searchFragment = ExamineListSearchFragment.newInstance(type, keyword);
        searchFragment.setPresenter(new ExamineListPresenter(searchFragment));
        FragmentUtils.addFragmentWithTag(getSupportFragmentManager(), searchFragment, R.id.examine_list_fl,getString(R.string.search));
    }

    /**
     * The top fragment is popped only while more than one back-stack entry exists; with one or
     * none the activity finishes.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Lets the search fragment's cancel reuse the back logic above.
     */
    public void close() {
        onBackPressed();
    }

    private ExamineListFragment listFragment;

    private View topLine;
    private TextView titleView;
    private void initView() {
        refreshIcon = findViewById(R.id.iv);
        // Linear interpolation turns the spinner at a constant speed.
        refreshIcon.animate().setInterpolator(new LinearInterpolator());
        ProgressDrawable drawable = new ProgressDrawable();
        drawable.setColor(getResources().getColor(R.color.v4_text_title));
        refreshIcon.setImageDrawable(drawable);
        topLine = findViewById(R.id.fragment_examine_list_top_line);
        findViewById(R.id.activity_examine_list_iv_back).setOnClickListener(this);
        titleView = findViewById(R.id.activity_examine_list_tv_title);
        findViewById(R.id.activity_examine_list_iv_search).setOnClickListener(this);
        findViewById(R.id.activity_examine_list_iv_filter).setOnClickListener(this);
    }

    /**
     * A rotation to 36000 degrees over 100000 ms is 100 turns in 100 seconds, one turn per second.
     * The start time is recorded for stopAnimate.
     */
    public void startAnimate() {
        mLastRefreshingTime = System.currentTimeMillis();
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.animate().rotation(36000f).setDuration(100000).start();
    }

    public void stopAnimate() {
        // Example: a load that ends 300 ms after startAnimate gives a rest of 700, so the icon
        // hides 700 ms later; after 1500 ms the rest is 0 and it hides on the next message.
        long advanceTime = System.currentTimeMillis() - mLastRefreshingTime;
        if(refreshIcon != null){
            // keep the spinner visible for at least one second
            int rest = Math.max(0, 1000 - (int) advanceTime);
            refreshIcon.postDelayed(stopRun, rest < 0 ? 1 : rest);
        }
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            // The back arrow finishes the activity directly and skips the back-stack handling of
            // onBackPressed.
            case R.id.activity_examine_list_iv_back://返回
                finish();
                break;
            case R.id.activity_examine_list_iv_search://搜索
                showSearchPopup();
                break;
            case R.id.activity_examine_list_iv_filter://筛选
                // Opens the filter screen with the current title, type and last chosen filter
                // values; the result comes back through onActivityResult.
                FilterActivity.startFromActivity(this, title, type,auditFormId,status);
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                LogUtils.log("大小:" + backStackEntryCount);
                // With two or more back-stack entries, the top one is popped while the filter
                // screen is open.
                if (backStackEntryCount >= 2) {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            // This id is the cancel text inside the search popup, which registers this activity as
            // its listener.
            case R.id.popup_tv_cancel://取消
                if (searchPopup != null && searchPopup.isShowing()) {
                    searchPopup.dismiss();
                }
                break;
        }
    }

    private PopupWindow searchPopup;
    /**
     * Builds a new popup view on every call; the searchPopup field always refers to the latest
     * one, which both the cancel click and the editor action dismiss.
     */
    private void showSearchPopup() {
        View view = View.inflate(this, R.layout.popup_search_layout, null);
        EditText editText = view.findViewById(R.id.popup_et_input);
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or to an Enter key event; the event can be
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String input = v.getText().toString().trim();
                    // Blank or whitespace-only input shows a prompt toast and returns false, so
                    // the popup stays open.
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils.showSuccessToast(getString(R.string.p_input_search));
                        return false;
                    }

                    if (searchPopup != null && searchPopup.isShowing()) {
                        searchPopup.dismiss();
                    }
                    // The popup is dismissed first, then the search fragment opens with the
                    // activity's type and the trimmed text.
                    showSearch(type, input);

                    return true;
                }

                return false;
            }
        });

        view.findViewById(R.id.popup_tv_cancel).setOnClickListener(this);

        // The popup is full screen and not focusable when built; focus is turned on below so the
        // EditText can take keyboard input.
        searchPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The transparent ColorDrawable set a few lines later replaces this one and is the
        // background in effect.
        searchPopup.setBackgroundDrawable(new BitmapDrawable());
        searchPopup.setOutsideTouchable(true);
        searchPopup.setFocusable(true);
        searchPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Below API 24 the popup drops down from topLine; from 24 on it is placed at the window y
        // of topLine's bottom edge.
        if (Build.VERSION.SDK_INT < 24) {
            searchPopup.showAsDropDown(topLine);
        } else {
            // showAsDropDown misplaces full-screen popups from API 24 on
            int[] location = new int[2];
            topLine.getLocationInWindow(location);
            // Example: topLine at window y 200 with a height of 1 puts the top of the popup at y
            // 201.
            searchPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + topLine.getHeight());
            searchPopup.update();
        }

        // Toggles the soft keyboard, which brings it up for the focused search field when it is
        // hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Makes the field focusable in touch mode, focuses it and asks the window to keep the soft
     * keyboard visible.
     */
    public static void requestFocusAndShowInput(Activity activity, EditText input) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    /**
     * The last filter chosen on the filter screen, 0 until a result arrives; it is sent back to
     * that screen on the next filter click.
     */
    private long auditFormId;
    private int status;
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 222 carries a filter; the values are stored and
        // then applied to the list fragment when one exists.
        if (requestCode == 1 && resultCode == 222) {
            // 获取审批流类型
            auditFormId = data.getLongExtra("groupId", 0L);
            // 获取审批状态
            status = data.getIntExtra("status", 0);
            if(listFragment != null){
                listFragment.applyFilter(auditFormId,status);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending stopRun so it doesn't touch the icon after the activity is gone.
        if(refreshIcon != null){
            refreshIcon.removeCallbacks(stopRun);
        }
    }
}
