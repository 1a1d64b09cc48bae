/*
 * Provides a rich-text editor for a meeting's minutes, loaded with the HTML passed in the
 * "Content" extra and saved for the "meetId" meeting through the summary presenter. Every text
 * change fills a shared UpdateSummaryParam and sends it when more than a second has passed since
 * the previous change; otherwise it marks pendingSave, which onPause sends. A toolbar applies
 * formatting to the editor, and the bold button slides a style panel open or closed to a fixed
 * height, with isAnimating blocking overlapping slides.
 */
package com.aldenex.meetrecord.meetminutes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseViewImplActivity;
import com.aldenex.meetrecord.R;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;
import com.aldenex.meetrecord.view.RichEditor;

/*
 *
 * 编辑纪要
 *
 */
public class MeetMinutesEditActivity extends BaseViewImplActivity<SummaryContract.SummaryRequests>
        implements View.OnClickListener, SummaryContract.SummaryView {

    private RichEditor editor;
    private TextView imageButton;
    private ImageView boldButton;
    private LinearLayout lineButton;
    private ImageView backButton;
    private ImageView forwardButton;
    //键盘
    private ImageView inputButton;

    private LinearLayout styleLayout;
    private TextView boldText;//加粗
    private TextView italicText;//倾斜
    private TextView h1Text;
    private TextView h2Text;
    private TextView h3Text;

    /**
     * Set before a slide starts and cleared only in that animation's end listener; onClick ignores
     * the style button while it is true.
     */
    boolean isAnimating = false;//是否正执行动画
    private boolean styleShown = false;//字体输入面板是否打开

    /**
     * Target height in pixels for the opened style panel, computed once in measureFoldedHeight
     * before any slide runs.
     */
    private int foldedHeight;

    /**
     * These five flags track only taps made on this screen; each tap flips the flag and the label
     * colour, and the editor toggle runs in both cases.
     */
    private boolean boldActive = false;//加粗的激活状态
    private boolean italicActive = false;//斜体的激活状态
    private boolean h1Active = false;//h1的激活状态
    private boolean h2Active = false;//h2的激活状态
    private boolean h3Active = false;//h3的激活状态
    private String content;//内容
    private String meetId;
    private FrameLayout frameBack;
    private LinearLayout rightLayout;
    //修改数据数据
    private UpdateSummaryParam updateParam;
    /**
     * Time of the most recent text change, not of the most recent save; because it starts at 0,
     * the first change is sent at once.
     */
    private long lastSaveTime = 0;
    //是否有未提交的修改
    private boolean pendingSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_minutes_edit);
        // "Content" and "meetId" are the extra keys MeetMinutesFragment puts when it opens this
        // screen.
        content = getIntent().getStringExtra("Content");
        meetId = getIntent().getStringExtra("meetId");
        //设置状态栏颜色
        setStatusBarStyle();
        // mPresenter, used by the text listener and by onPause, is set here before the views are
        // wired.
        setPresenter(new SummaryPresenter(this));
        initView();
    }

    private void initView() {
        editor = findViewById(R.id.re_main_editor);
        editor.setOnClickListener(this);
        imageButton = findViewById(R.id.button_image);
        imageButton.setOnClickListener(this);
        boldButton = findViewById(R.id.button_bold);
        boldButton.setOnClickListener(this);
        lineButton = findViewById(R.id.button_line);
        lineButton.setOnClickListener(this);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.button_qianjin);
        forwardButton.setOnClickListener(this);
        inputButton = findViewById(R.id.button_input);
        inputButton.setOnClickListener(this);
        styleLayout = findViewById(R.id.lin_style);

        boldText = findViewById(R.id.txt_b);
        boldText.setOnClickListener(this);
        italicText = findViewById(R.id.txt_xie);
        italicText.setOnClickListener(this);
        h1Text = findViewById(R.id.txt_h1);
        h1Text.setOnClickListener(this);
        h2Text = findViewById(R.id.txt_h2);
        h2Text.setOnClickListener(this);
        h3Text = findViewById(R.id.txt_h3);
        h3Text.setOnClickListener(this);
        //返回上一页面
        frameBack = findViewById(R.id.frame_back);
        frameBack.setOnClickListener(this);

        rightLayout = findViewById(R.id.lin_right);
        rightLayout.setOnClickListener(this);
        // Must run after styleLayout is found, since it measures that view, and before any slide
        // uses foldedHeight.
        measureFoldedHeight();

        //初始化编辑框属性
        editor.setEditorFontSize(16);//文字大小
        editor.setEditorFontColor(0xFF000000);//字体颜色
        editor.setEditorBackgroundColor(Color.WHITE);//背景颜色
        editor.setPadding(10, 10, 10, 10);//内边距
        editor.setPlaceholder("请输入编辑内容");//占位提示文字
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                //获取内容监听
                Log.d("text::", text);
                if (updateParam == null) {
                    updateParam = new UpdateSummaryParam();
                }
                // The meeting id is set on every change, so the shared param always targets the
                // meeting from the intent.
                updateParam.setMeetingId(meetId);
                updateParam.setSummary(text);
                //节流
                Log.d("time:", "" + (System.currentTimeMillis() - lastSaveTime));
                // Example: a change 1500 ms after the previous one is sent and clears pendingSave;
                // a change 400 ms after it is held and sets pendingSave. Because lastSaveTime
                // moves on every change, typing with gaps under a second keeps deferring the send
                // until a longer pause or until onPause.
                if (System.currentTimeMillis() - lastSaveTime > 1000) {
                    //修改内容
                    mPresenter.updateSummary(updateParam);
                    pendingSave = false;
                } else {
                    pendingSave = true;
                }
                lastSaveTime = System.currentTimeMillis();
            }
        });

        //解析并显示html格式的内容
        editor.setHtml(content);
    }

    /**
     * Fixes the opened style-panel height at 42dp converted to pixels, whatever size the measure
     * call produces.
     */
    private void measureFoldedHeight() {
        float density = getResources().getDisplayMetrics().density;
        //获取未展开是高度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        styleLayout.measure(w, h);//测量view的宽高
        /**
         * 修改了测量的高度 使高度等于42dp
         * 不管屏幕分辨率 直接计算出实际高度
         */
        double i = 42 * density + 0.5;
        int height = (int) i;
        foldedHeight = height;

        Log.d("mFoldedViewMeasureHeight", "height::42     getViewMeasureHeight: " + height);
    }

    /**
     * 设置状态栏字体颜色
     */
    protected void setStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //获取编码 8192 ==》 0x00002000
        }

        //兼容4.4以上版本透明状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only, the status bar is made translucent by adding that flag to the
            // window's existing flags.
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    localLayoutParams.flags);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //加粗
        if (id == R.id.button_bold) {
            if (isAnimating) {
                return;
            }
            isAnimating = true;
            // Visibility decides the direction: GONE means closed, so the panel opens; any other
            // state closes it.
            if (styleLayout.getVisibility() == View.GONE) {
                slideOpen(styleLayout);
            } else {
                slideClose(styleLayout);
            }
        }
        //分隔线
        else if (id == R.id.button_line) {
            editor.insertHorizontalRule();
        }
        //撤销
        else if (id == R.id.button_back) {
            editor.undo();
        }
        //前进（复原）
        else if (id == R.id.button_qianjin) {
            editor.redo();
        } else if (v.getId() == R.id.txt_b){
            if (!boldActive) {
                boldText.setTextColor(Color.parseColor("#0498FF"));
                boldActive = true;
            } else {
                boldText.setTextColor(Color.WHITE);
                boldActive = false;
            }
            editor.setBold();
        } else if (v.getId() == R.id.txt_xie){ //倾斜
            if (!italicActive) {
                italicText.setTextColor(Color.parseColor("#0498FF"));
                italicActive = true;
            } else {
                italicText.setTextColor(Color.WHITE);
                italicActive = false;
            }
            editor.setItalic();
        } else if (v.getId() == R.id.txt_h1){ //h1
            if (!h1Active) {
                h1Text.setTextColor(Color.parseColor("#0498FF"));
                h1Active = true;
            } else {
                h1Text.setTextColor(Color.WHITE);
                h1Active = false;
            }
            editor.setHeading(1);
        } else if (v.getId() == R.id.txt_h2){ //h2
            if (!h2Active) {
                h2Text.setTextColor(Color.parseColor("#0498FF"));
                h2Active = true;
            } else {
                h2Text.setTextColor(Color.WHITE);
                h2Active = false;
            }
            editor.setHeading(2);
        } else if (v.getId() == R.id.txt_h3){ //h3
            if (!h3Active) {
                h3Text.setTextColor(Color.parseColor("#0498FF"));
                h3Active = true;
            } else {
                h3Text.setTextColor(Color.WHITE);
                h3Active = false;
            }
            editor.setHeading(3);
        }else if (v.getId() == R.id.button_input){
            //打开/关闭键盘
            showInputMethod();
        }else if (v.getId() == R.id.frame_back){
            //返回按钮
            finish();

        }else if (v.getId() == R.id.lin_right){
            // finish leads to onPause, which sends any change the throttle held back.
            finish();
        }
    }

    /**
     * 切换软键盘显示
     */
    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // one button serves both.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void slideOpen(final LinearLayout layout) {
        // Made visible before animating from 0 so that the growing height is drawn.
        layout.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = animateHeight(layout, 0,
                foldedHeight);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
            }
        });
        valueAnimator.start();
    }

    private void slideClose(final LinearLayout layout) {
        // Closing starts from the current laid-out height, so a panel of any size shrinks to 0;
        // GONE is set only at the end, which keeps the shrink visible.
        ValueAnimator valueAnimator = animateHeight(layout, layout.getHeight(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                layout.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        valueAnimator.start();
    }

    private ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated int into the view's layout params;
                // setLayoutParams requests a new layout so the height change shows on screen.
                int height = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //离开页面时提交未发送的修改
        if (pendingSave && updateParam != null) {
            mPresenter.updateSummary(updateParam);
            pendingSave = false;
        }
    }

    @Override
    public void onSaveDone() {

    }

    @Override
    public void onSummaryUpdated() {
    }
}
