/*
 * Shows the user's tasks in two switchable panels, one for accepted tasks and one for created
 * tasks. Each panel holds four radio buttons kept in step with a four-page ViewPager of task
 * fragments. initView inflates both panels once, attaches the accepted one and wires it with
 * initGroup. Tapping the centre image swaps the panel held in task_in_ll, flips AccOrNew and
 * rebuilds that panel's pages. The radio listener moves the pager and recolours the buttons, while
 * the pager listeners check the matching button, so either control drives the other.
 */
package com.jalnovia.banbanapp.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.jalnovia.banbanapp.fragment.BaseTaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.AccAlltaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.AccInhandtaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.AccPendingtaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.AccProcessedtaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.NewAlltaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.NewInhandtaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.NewPendingtaskFragment;
import com.jalnovia.banbanapp.fragment.taskfrag.NewProcessedtaskFragment;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.PWUtils;

import java.util.ArrayList;

public class TaskActivity extends BaseActivity implements View.OnClickListener {
    //界面布局
    private ImageView task_left, task_center, task_right;
    /**
     * Container for whichever panel is showing. The centre tap removes one panel and adds the
     * other in its place.
     */
    private LinearLayout task_in_ll;
    /**
     * Inflated once in initView and reused on every swap, so the same view objects go in and out
     * of task_in_ll.
     */
    private View AccView;
    private View NewView;
    //切换开关
    private boolean AccOrNew = false;
    //新建任务相关
    private RadioGroup new_radioGroup;
    private RadioButton qb_alltask, qb_pending, qb_inhand, qb_processed;
    private ViewPager new_viewPager;
    //接受任务相关
    private RadioGroup acc_radioGroup;
    private RadioButton rb_alltask, rb_pending, rb_inhand, rb_processed;
    private ViewPager acc_viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Matches the panel that initView attaches first, so the first centre tap takes the else
        // branch and shows NewView.
        AccOrNew = false;
        initView();
    }

    private void initView() {
        task_left = findViewById(R.id.task_left);
        task_center = (ImageView) findViewById(R.id.task_center);
        task_right = (ImageView) findViewById(R.id.task_right);
        task_in_ll = findViewById(R.id.task_in_ll);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null root, so no layout params come from a parent. They are supplied at
        // addView instead.
        AccView = inflater.inflate(R.layout.item_task_accept, null);
        NewView = inflater.inflate(R.layout.item_task_new, null);
        // The panel must be attached before initGroup runs, because initGroup finds acc_viewPager
        // through the activity, and that search only covers views already in the window.
        task_in_ll.addView(AccView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //绑定监听器
        task_left.setOnClickListener(this);
        task_center.setOnClickListener(this);
        task_right.setOnClickListener(this);

        initGroup();
    }

    private void initGroup() {
        //接受任务
        //初始化控件
        acc_radioGroup = AccView.findViewById(R.id.acc_radioGroup);
        rb_alltask = AccView.findViewById(R.id.rb_alltask);
        rb_pending = (RadioButton) AccView.findViewById(R.id.rb_pending);
        rb_inhand = (RadioButton) AccView.findViewById(R.id.rb_inhand);
        rb_processed = (RadioButton) AccView.findViewById(R.id.rb_processed);
        // Looked up through the activity, not AccView. If the panel were not attached to
        // task_in_ll, this would return null.
        acc_viewPager = findViewById(R.id.acc_viewPager);
        //存放fragment实例
        AccAlltaskFragment accAlltaskFragment = new AccAlltaskFragment();     //全部任务
        AccPendingtaskFragment accPendingtaskFragment = new AccPendingtaskFragment();  //pending 任务
        AccInhandtaskFragment accInhandtaskFragment = new AccInhandtaskFragment();    //在手任务
        AccProcessedtaskFragment accProcessedtaskFragment = new AccProcessedtaskFragment();  //已完成任务
        //存放fragment的ArrayList
        ArrayList<BaseTaskFragment> alFragment = new ArrayList<>();
        alFragment.add(accAlltaskFragment);
        alFragment.add(accPendingtaskFragment);
        alFragment.add(accInhandtaskFragment);
        alFragment.add(accProcessedtaskFragment);
        //绑定适配器
        acc_viewPager.setAdapter(new MyTaskFragmentPagerAdapter(getSupportFragmentManager(), alFragment));
        acc_viewPager.setCurrentItem(0, false);//客户端显示的当前页面不点击专区按钮，进入该页面则直接加载
        //RadioGroup的任务切换
        acc_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case first resets all four colours, then highlights the checked button. In
                // the reverse order the reset would wipe out the highlight. Passing false jumps to
                // the page without a scroll animation.
                switch (checkedId) {
                    case R.id.rb_alltask:
                        acc_viewPager.setCurrentItem(0, false);
                        setTextColor();
                        rb_alltask.setTextColor(0xff3F81EC);
                        break;
                    case R.id.rb_pending:
                        acc_viewPager.setCurrentItem(1, false);
                        setTextColor();
                        rb_pending.setTextColor(0xff3F81EC);
                        break;
                    case R.id.rb_inhand:
                        acc_viewPager.setCurrentItem(2, false);
                        setTextColor();
                        rb_inhand.setTextColor(0xff3F81EC);
                        break;
                    case R.id.rb_processed:
                        acc_viewPager.setCurrentItem(3, false);
                        setTextColor();
                        rb_processed.setTextColor(0xff3F81EC);
                        break;
                }
            }
        });
        //ViewPager的任务切换
        acc_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Acts only when the page has settled with a zero pixel offset. For example, a
                // drag from page 1 with a 120 px offset maps to -1 and matches no case, while
                // resting on page 2 checks rb_inhand.
                switch (positionOffsetPixels == 0 ? position : -1) {
                    case 0:
                        acc_radioGroup.check(R.id.rb_alltask);
                        break;
                    case 1:
                        acc_radioGroup.check(R.id.rb_pending);
                        break;
                    case 2:
                        acc_radioGroup.check(R.id.rb_inhand);
                        break;
                    case 3:
                        acc_radioGroup.check(R.id.rb_processed);
                        break;
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which sets the same page and recolours
                // the buttons. The exchange stops there, because checking the button that is
                // already checked causes no further change.
                switch (position) {
                    case 0:
                        acc_radioGroup.check(R.id.rb_alltask);
                        break;
                    case 1:
                        acc_radioGroup.check(R.id.rb_pending);
                        break;
                    case 2:
                        acc_radioGroup.check(R.id.rb_inhand);
                        break;
                    case 3:
                        acc_radioGroup.check(R.id.rb_processed);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Mirror of initGroup for the created-task panel, with its own qb_ buttons and new_viewPager.
     * It first runs on the first centre tap, so those fields stay null until then.
     */
    private void initGroup_copy() {
        //新建任务
        //初始化控件
        new_radioGroup = NewView.findViewById(R.id.new_radioGroup);
        qb_alltask = NewView.findViewById(R.id.qb_alltask);
        qb_pending = (RadioButton) NewView.findViewById(R.id.qb_pending);
        qb_inhand = (RadioButton) NewView.findViewById(R.id.qb_inhand);
        qb_processed = (RadioButton) NewView.findViewById(R.id.qb_processed);
        // Works only because onClick adds NewView to task_in_ll just before calling this method.
        // An unattached panel cannot be found through the activity.
        new_viewPager = findViewById(R.id.new_viewPager);
        //存放fragment实例
        NewAlltaskFragment newAlltaskFragment = new NewAlltaskFragment();     //全部任务
        NewPendingtaskFragment newPendingtaskFragment = new NewPendingtaskFragment();  //pending 任务
        NewInhandtaskFragment newInhandtaskFragment = new NewInhandtaskFragment();    //在手任务
        NewProcessedtaskFragment newProcessedtaskFragment = new NewProcessedtaskFragment();  //已完成任务
        //存放fragment的ArrayList
        ArrayList<BaseTaskFragment> alFragment1 = new ArrayList<>();
        alFragment1.add(newAlltaskFragment);
        alFragment1.add(newPendingtaskFragment);
        alFragment1.add(newInhandtaskFragment);
        alFragment1.add(newProcessedtaskFragment);
        //绑定适配器
        new_viewPager.setAdapter(new MyTaskFragmentPagerAdapter(getSupportFragmentManager(), alFragment1));
        new_viewPager.setCurrentItem(0, false);//客户端显示的当前页面不点击专区按钮，进入该页面则直接加载
        //RadioGroup的任务切换
        new_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.qb_alltask:
                        new_viewPager.setCurrentItem(0, false);
                        setTextColor_copy();
                        qb_alltask.setTextColor(0xff3F81EC);
                        break;
                    case R.id.qb_pending:
                        new_viewPager.setCurrentItem(1, false);
                        setTextColor_copy();
                        qb_pending.setTextColor(0xff3F81EC);
                        break;
                    case R.id.qb_inhand:
                        new_viewPager.setCurrentItem(2, false);
                        setTextColor_copy();
                        qb_inhand.setTextColor(0xff3F81EC);
                        break;
                    case R.id.qb_processed:
                        new_viewPager.setCurrentItem(3, false);
                        setTextColor_copy();
                        qb_processed.setTextColor(0xff3F81EC);
                        break;
                }
            }
        });
        //ViewPager的任务切换
        new_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Same settled-page test as the accepted pager: a non-zero pixel offset yields -1,
                // which matches no case.
                switch (positionOffsetPixels == 0 ? position : -1) {
                    case 0:
                        new_radioGroup.check(R.id.qb_alltask);
                        break;
                    case 1:
                        new_radioGroup.check(R.id.qb_pending);
                        break;
                    case 2:
                        new_radioGroup.check(R.id.qb_inhand);
                        break;
                    case 3:
                        new_radioGroup.check(R.id.qb_processed);
                        break;
                }

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        new_radioGroup.check(R.id.qb_alltask);
                        break;
                    case 1:
                        new_radioGroup.check(R.id.qb_pending);
                        break;
                    case 2:
                        new_radioGroup.check(R.id.qb_inhand);
                        break;
                    case 3:
                        new_radioGroup.check(R.id.qb_processed);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Used only by the new-task case. The statistics case builds its own webIntent.
        Intent intent;
        switch (v.getId()) {
            case R.id.task_left:
                onBackPressed();
                break;
            case R.id.task_center:
                // AccOrNew records which panel is on screen. When true, the created-task panel
                // goes out and the accepted one comes back.
                if (AccOrNew) {
                    AccOrNew = false;
                    task_center.setImageResource(R.drawable.acceptprojects);

                    // The outgoing panel is removed before the other is added, so task_in_ll holds
                    // one panel. A view that still had a parent would be rejected by addView.
                    task_in_ll.removeView(NewView);
                    task_in_ll.addView(AccView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    initGroup();
                } else {
                    AccOrNew = true;
                    task_center.setImageResource(R.drawable.newprojects);

                    task_in_ll.removeView(AccView);
                    task_in_ll.addView(NewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    initGroup_copy();
                }
                break;
            case R.id.task_right:
                // The popup's two item views send their clicks back to this same onClick, where
                // the popup_task_new and popup_task_tongji cases handle them.
                View mView = PWUtils.oncreateWrap(this, R.layout.popup_view_task, task_right);

                mView.findViewById(R.id.popup_task_new).setOnClickListener(this);
                mView.findViewById(R.id.popup_task_tongji).setOnClickListener(this);
                break;
            case R.id.popup_task_new:
                intent = new Intent(this, NewTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.popup_task_tongji:
                Intent webIntent = new Intent(this, WapActivity.class);
                // Both extras are handed to WapActivity unchanged. Their meaning is decided there.
                webIntent.putExtra("vvv", AppTools.StringDataOfWeek());
                webIntent.putExtra("code", 401);
                startActivity(webIntent);
                break;

        }

    }

    /**
     * Resets only the accepted panel's four buttons. Callers then set the highlight on the one
     * that was checked.
     */
    public void setTextColor()//将RadioButton恢复为未选中时的颜色
    {
        rb_alltask.setTextColor(0xff485567);
        rb_pending.setTextColor(0xff485567);
        rb_inhand.setTextColor(0xff485567);
        rb_processed.setTextColor(0xff485567);
    }

    /**
     * Same reset for the created-task panel's buttons, which are assigned only once initGroup_copy
     * has run.
     */
    public void setTextColor_copy()//将RadioButton恢复为未选中时的颜色
    {
        qb_alltask.setTextColor(0xff485567);
        qb_pending.setTextColor(0xff485567);
        qb_inhand.setTextColor(0xff485567);
        qb_processed.setTextColor(0xff485567);
    }
}
