/*
 * Lets the user pick which feature shortcuts appear on the home screen, with a cap of seven.
 * onCreate binds every tile view, reads the stored home entries through HomeDaoUtils to seed the
 * selected count, fetches the full entry list from the presenter and hands both lists to the
 * presenter's initData. setSelectData repaints the highlights from that full list. Each tile tap
 * goes through onClick to changeVisibility, which flips the tile's overlay and background, adjusts
 * the count and passes the change to the presenter at once. The header buttons only raise
 * Constants.isInitData and leave the screen.
 */
package com.jalnovia.banbanapp.activity.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.jalnovia.banbanapp.bean.db.HomeBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.greendao.HomeDaoUtils;
import com.jalnovia.banbanapp.mvp.presenter.HomeEditPresenter;
import com.jalnovia.banbanapp.mvp.view.HomeEditView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.ToastUtils;

import java.util.List;

import rx.Subscription;

/**
 * @ Describe 首页图标编辑Activity
 */

public class HomeEditActivity extends MvpActivity<HomeEditPresenter> implements View.OnClickListener, HomeEditView{

    private Subscription subscribe;
    /**
     * Each feature has a pair of images: the _iv image takes the tap, and the matching _select
     * overlay's visibility is the selection state that changeVisibility reads and flips.
     */
    private ImageView home_edit_chuwu_iv, home_edit_chuwu_select, home_edit_menjin_iv, home_edit_menjin_select,
            home_edit_gongong_iv, home_edit_gongong_select, home_edit_tuya_iv, home_edit_tuya_select,
            home_edit_video_iv, home_edit_video_select, home_edit_kaoqin_iv, home_edit_kaoqin_select,
            home_edit_waiqin_iv, home_edit_waiqin_select, home_edit_kaoqin_log_iv, home_edit_kaoqin_log_select,
            home_edit_kaoqin_rili_iv, home_edit_kaoqin_rili_select,home_edit_kaoqin_data_iv,
            home_edit_kaoqin_data_select, home_edit_new_task_iv, home_edit_new_task_select,
            home_edit_list_task_iv, home_edit_list_task_select,home_edit_meet_list_iv,
            home_edit_meet_list_select, home_edit_new_video_iv, home_edit_new_video_select,
            home_edit_yuding_iv, home_edit_yuding_select, home_edit_manager_iv, home_edit_manager_select,
            home_edit_kaoqin_guize_iv, home_edit_kaoqin_guize_select, home_edit_call_iv, home_edit_call_select,
            home_edit_yuding_gongwei_iv, home_edit_yuding_gongwei_select_iv;
    private Resources resources;
    /**
     * Number of entries currently selected. It starts at the stored home-entry count in initData
     * and moves by one on each accepted toggle in changeVisibility.
     */
    private int current;
    /**
     * Upper bound on selected entries, checked in changeVisibility before a tile can be turned on;
     * the toast there states the same limit of seven as literal text.
     */
    private int Max = 7;
    /**
     * Full entry list from the presenter; setData reads each bean's name and isHome flag to decide
     * which tiles to highlight.
     */
    private List<HomeBean> allBean;
    private HomeDaoUtils homeDaoUtils;
    /**
     * Background containers for the tiles; changeVisibility gives them the press colour when
     * selected and the alpth colour when not, and setData applies the press colour to stored
     * entries.
     */
    private FrameLayout frame_chuwu, frame_kaisuo, frame_gg, frame_tuya, frame_shiping, frame_bohao,frame_daka,
            frame_waiqin, frame_kq_jilv, frame_kq_rili, frame_kq_shuju, frame_kq_guize, frame_new_task,
            frame_renwu_lb, frame_huiyi_lb, frame_xj_shiping, frame_gl_jiashicang, frame_xuding, frame_yuding_gongwei;

    @Override
    public HomeEditPresenter createPresenter() {
        return new HomeEditPresenter(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit);
        // Views are bound first because setData, register and changeVisibility all dereference
        // these fields and would throw on null.
        initView();
        // The DAO helper must exist before initData, which queries it, and before any tap, since
        // changeVisibility passes it to the presenter.
        homeDaoUtils = HomeDaoUtils.getHomeDaoUtils();
        setRightTvText(getString(R.string.save));
        setRightTextSize(14);
        setRightTextColor("#3294f1");
        setLeftBg(R.drawable.fanhui);
        setHeadBg(R.drawable.top_bg_lib);
        // Assigned before initData and register so that any repaint or tap that follows can read
        // colours from it.
        resources = getResources();
        initData();
        register();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The stored entries fix the starting count; for example three stored entries give current
        // 3, so four more can be added before the limit of seven.
        List<HomeBean> homedata = homeDaoUtils.queryHome();
        LogUtil.yu("主页已有"+homedata.size());
        current = homedata.size();
        allBean = mpresenter.getAllBean();
        // Both the full list and the stored list go to the presenter; this activity only paints
        // from allBean afterwards.
        mpresenter.initData(allBean, homedata);
    }

    /**
     * Only turns highlights on: for each bean flagged as home it finds the tile whose localized
     * label equals the bean name and shows its overlay and press background. Beans not flagged, or
     * whose names match no label, leave their tiles as they are, so stored names must equal the
     * current string resources to be shown.
     */
    private void setData() {
        for (HomeBean bean : allBean) {
            String name = bean.getName();
            boolean home = bean.isHome();

            if (home) {
                if (getString(R.string.chuwugui).equals(name)) {
                    home_edit_chuwu_select.setVisibility(View.VISIBLE);
                    frame_chuwu.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.menjin).equals(name)) {
                    home_edit_menjin_select.setVisibility(View.VISIBLE);
                    frame_kaisuo.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.smart_baiban).equals(name)) {
                    home_edit_gongong_select.setVisibility(View.VISIBLE);
                    frame_gg.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.baiban_tuya).equals(name)) {
                    home_edit_tuya_select.setVisibility(View.VISIBLE);
                    frame_tuya.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.video_huiyi).equals(name)) {
                    home_edit_video_select.setVisibility(View.VISIBLE);
                    frame_shiping.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.kaoqing_sign).equals(name)) {
                    home_edit_kaoqin_select.setVisibility(View.VISIBLE);
                    frame_daka.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.waiqin_up).equals(name)) {
                    home_edit_waiqin_select.setVisibility(View.VISIBLE);
                    frame_waiqin.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.kaoqing_log).equals(name)) {
                    home_edit_kaoqin_log_select.setVisibility(View.VISIBLE);
                    frame_kq_jilv.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.kaoqin_rili).equals(name)) {
                    home_edit_kaoqin_rili_select.setVisibility(View.VISIBLE);
                    frame_kq_rili.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.kaoqin_shuju).equals(name)) {
                    home_edit_kaoqin_data_select.setVisibility(View.VISIBLE);
                    frame_kq_shuju.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.kaoqin_guize).equals(name)) {
                    home_edit_kaoqin_guize_select.setVisibility(View.VISIBLE);
                    frame_kq_guize.setBackgroundColor(resources.getColor(R.color.press));
                }

                else if (getString(R.string.new_task).equals(name)) {
                    home_edit_new_task_select.setVisibility(View.VISIBLE);
                    frame_new_task.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.task_list).equals(name)) {
                    home_edit_list_task_select.setVisibility(View.VISIBLE);
                    frame_renwu_lb.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.huiyi_list).equals(name)) {
                    home_edit_meet_list_select.setVisibility(View.VISIBLE);
                    frame_huiyi_lb.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.yuyuehuiyi).equals(name)) {
                    home_edit_new_video_select.setVisibility(View.VISIBLE);
                    frame_xj_shiping.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.yuding_room).equals(name)) {
                    home_edit_yuding_select.setVisibility(View.VISIBLE);
                    frame_xuding.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.jiashichang).equals(name)) {
                    home_edit_manager_select.setVisibility(View.VISIBLE);
                    frame_gl_jiashicang.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.call_number).equals(name)) {
                    home_edit_call_select.setVisibility(View.VISIBLE);
                    frame_bohao.setBackgroundColor(resources.getColor(R.color.press));
                } else if (getString(R.string.subscribe_gongwei).equals(name)) {
                    home_edit_yuding_gongwei_select_iv.setVisibility(View.VISIBLE);
                    frame_yuding_gongwei.setBackgroundColor(resources.getColor(R.color.press));
                }
            }
        }
    }

    /**
     * Only the _iv images get this activity as listener; overlays and frames are not clickable, so
     * onClick sees only these nineteen ids.
     */
    private void register() {
        home_edit_chuwu_iv.setOnClickListener(this);
        home_edit_menjin_iv.setOnClickListener(this);
        home_edit_gongong_iv.setOnClickListener(this);
        home_edit_tuya_iv.setOnClickListener(this);
        home_edit_video_iv.setOnClickListener(this);
        home_edit_kaoqin_iv.setOnClickListener(this);
        home_edit_waiqin_iv.setOnClickListener(this);
        home_edit_kaoqin_log_iv.setOnClickListener(this);
        home_edit_kaoqin_rili_iv.setOnClickListener(this);
        home_edit_kaoqin_data_iv.setOnClickListener(this);
        home_edit_new_task_iv.setOnClickListener(this);
        home_edit_list_task_iv.setOnClickListener(this);
        home_edit_meet_list_iv.setOnClickListener(this);
        home_edit_new_video_iv.setOnClickListener(this);
        home_edit_manager_iv.setOnClickListener(this);
        home_edit_yuding_iv.setOnClickListener(this);
        home_edit_kaoqin_guize_iv.setOnClickListener(this);
        home_edit_call_iv.setOnClickListener(this);
        home_edit_yuding_gongwei_iv.setOnClickListener(this);
    }

    @Override
    protected void onClickLeftTxt() {
        // Both the back action and the save action set this shared static flag to true; nothing in
        // this class clears it.
        Constants.isInitData = true;
        super.onClickLeftTxt();
    }

    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
        Constants.isInitData = true;
        // Save writes nothing itself: every selection change was already passed to the presenter
        // when the tile was tapped, so this only raises the flag and closes the screen.
        finish();
    }

    private void initView() {//定义变量ImageView
        home_edit_chuwu_iv = findViewById(R.id.home_edit_chuwu_iv);
        home_edit_chuwu_select = (ImageView) findViewById(R.id.home_edit_chuwu_select);
        home_edit_menjin_iv = (ImageView) findViewById(R.id.home_edit_menjin_iv);
        home_edit_menjin_select = (ImageView) findViewById(R.id.home_edit_menjin_select);
        home_edit_gongong_iv = (ImageView) findViewById(R.id.home_edit_gongong_iv);
        home_edit_gongong_select = (ImageView) findViewById(R.id.home_edit_gongong_select);
        home_edit_tuya_iv = (ImageView) findViewById(R.id.home_edit_tuya_iv);
        home_edit_tuya_select = (ImageView) findViewById(R.id.home_edit_tuya_select);
        home_edit_video_iv = (ImageView) findViewById(R.id.home_edit_video_iv);
        home_edit_video_select = (ImageView) findViewById(R.id.home_edit_video_select);
        home_edit_kaoqin_iv = (ImageView) findViewById(R.id.home_edit_kaoqin_iv);
        home_edit_kaoqin_select = (ImageView) findViewById(R.id.home_edit_kaoqin_select);
        home_edit_waiqin_iv = (ImageView) findViewById(R.id.home_edit_waiqin_iv);
        home_edit_waiqin_select = (ImageView) findViewById(R.id.home_edit_waiqin_select);
        home_edit_kaoqin_log_iv = (ImageView) findViewById(R.id.home_edit_kaoqin_log_iv);
        home_edit_kaoqin_log_select = (ImageView) findViewById(R.id.home_edit_kaoqin_log_select);
        home_edit_kaoqin_rili_iv = (ImageView) findViewById(R.id.home_edit_kaoqin_rili_iv);
        home_edit_kaoqin_rili_select = (ImageView) findViewById(R.id.home_edit_kaoqin_rili_select);

        home_edit_kaoqin_data_iv = (ImageView) findViewById(R.id.home_edit_kaoqin_data_iv);
        home_edit_kaoqin_data_select = (ImageView) findViewById(R.id.home_edit_kaoqin_data_select);
        home_edit_new_task_iv = (ImageView) findViewById(R.id.home_edit_new_task_iv);
        home_edit_new_task_select = (ImageView) findViewById(R.id.home_edit_new_task_select);

        home_edit_list_task_iv = (ImageView) findViewById(R.id.home_edit_list_task_iv);
        home_edit_list_task_select = (ImageView) findViewById(R.id.home_edit_list_task_select);
        home_edit_meet_list_iv = (ImageView) findViewById(R.id.home_edit_meet_list_iv);
        home_edit_meet_list_select = (ImageView) findViewById(R.id.home_edit_meet_list_select);
        home_edit_new_video_iv = (ImageView) findViewById(R.id.home_edit_new_video_iv);
        home_edit_new_video_select = (ImageView) findViewById(R.id.home_edit_new_video_select);

        home_edit_manager_iv = (ImageView) findViewById(R.id.home_edit_manager_iv);
        home_edit_manager_select = (ImageView) findViewById(R.id.home_edit_manager_select);
        home_edit_yuding_iv = (ImageView) findViewById(R.id.home_edit_yuding_iv);
        home_edit_yuding_select = (ImageView) findViewById(R.id.home_edit_yuding_select);
        home_edit_kaoqin_guize_iv = (ImageView) findViewById(R.id.home_edit_kaoqin_guize_iv);
        home_edit_kaoqin_guize_select = (ImageView) findViewById(R.id.home_edit_kaoqin_guize_select);
        home_edit_call_iv = (ImageView) findViewById(R.id.home_edit_call_iv);
        home_edit_call_select = (ImageView) findViewById(R.id.home_edit_call_select);
        
        //预订工位
        home_edit_yuding_gongwei_iv = (ImageView) findViewById(R.id.home_edit_yuding_iv_gongwei);
        home_edit_yuding_gongwei_select_iv = (ImageView) findViewById(R.id.home_edit_yuding_gongwei_select);

        TextView tv_tongji = findViewById(R.id.home_tongji_tv);
        LinearLayout ll_tongji = findViewById(R.id.home_tongji_ll);

        //判断role标识有无统计权限
        try {
            // The stored status is parsed as a number and values of 4 or more show the statistics
            // heading and row; for example "5" shows them and "2" or an empty value hides them. A
            // value that is not an integer throws inside the try, so the two views keep whatever
            // visibility the layout gives them.
            String status = SharedManager.getStatus();
            if (!TextUtils.isEmpty(status) && Integer.parseInt(status) >= 4) {//有权限
                tv_tongji.setVisibility(View.VISIBLE);
                ll_tongji.setVisibility(View.VISIBLE);
            } else {//没有权限
                tv_tongji.setVisibility(View.GONE);
                ll_tongji.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //定义变量FrameLayout
        frame_chuwu = findViewById(R.id.frame_chuwu);
        // Frames are bound after the statistics check, so an exception there is caught and does
        // not skip these lookups.
        frame_kaisuo = (FrameLayout) findViewById(R.id.frame_kaisuo);
        frame_gg = (FrameLayout) findViewById(R.id.frame_gg);
        frame_tuya = (FrameLayout) findViewById(R.id.frame_tuya);
        frame_shiping = (FrameLayout) findViewById(R.id.frame_shiping);
        frame_bohao = (FrameLayout) findViewById(R.id.frame_bohao);
        frame_daka = (FrameLayout) findViewById(R.id.frame_daka);
        frame_waiqin = (FrameLayout) findViewById(R.id.frame_waiqin);
        frame_kq_jilv = (FrameLayout) findViewById(R.id.frame_kq_jilv);
        frame_kq_rili = (FrameLayout) findViewById(R.id.frame_kq_rili);
        frame_kq_shuju = (FrameLayout) findViewById(R.id.frame_kq_shuju);
        frame_kq_guize = (FrameLayout) findViewById(R.id.frame_kq_guize);

        frame_new_task = (FrameLayout) findViewById(R.id.frame_new_task);
        frame_renwu_lb = (FrameLayout) findViewById(R.id.frame_renwu_lb);
        frame_huiyi_lb = (FrameLayout) findViewById(R.id.frame_huiyi_lb);
        frame_xj_shiping = (FrameLayout) findViewById(R.id.frame_xj_shiping);
        frame_gl_jiashicang = (FrameLayout) findViewById(R.id.frame_gl_jiashicang);
        frame_xuding = (FrameLayout) findViewById(R.id.frame_xuding);

        //预订工位
        frame_yuding_gongwei = (FrameLayout) findViewById(R.id.frame_gongwei);
    }

    private void newYearIcon() {
    }

    @Override
    public void onClick(View v) {
        // Every case passes a fixed position number as the presenter's position argument; the
        // numbers are not in layout order and not contiguous, for example dialling is 21, new
        // video 23 and workstation booking 22, so a new tile needs its own matching number rather
        // than the next one in sequence.
        switch (v.getId()) {
            case R.id.home_edit_chuwu_iv:
                changeVisibility(frame_chuwu, home_edit_chuwu_select,0);
                break;
            case R.id.home_edit_menjin_iv:
                changeVisibility(frame_kaisuo, home_edit_menjin_select,1);
                break;
            case R.id.home_edit_gongong_iv:
                changeVisibility(frame_gg, home_edit_gongong_select,2);
                break;
            case R.id.home_edit_tuya_iv:
                changeVisibility(frame_tuya, home_edit_tuya_select,3);
                break;
            case R.id.home_edit_video_iv:
                changeVisibility(frame_shiping, home_edit_video_select,4);
                break;
            case R.id.home_edit_call_iv:
                changeVisibility(frame_bohao, home_edit_call_select,21);
                break;
            case R.id.home_edit_kaoqin_iv:
                changeVisibility(frame_daka, home_edit_kaoqin_select,5);
                break;
            case R.id.home_edit_waiqin_iv:
                changeVisibility(frame_waiqin, home_edit_waiqin_select,6);
                break;
            case R.id.home_edit_kaoqin_log_iv:
                changeVisibility(frame_kq_jilv, home_edit_kaoqin_log_select,7);
                break;
            case R.id.home_edit_kaoqin_rili_iv:
                changeVisibility(frame_kq_rili, home_edit_kaoqin_rili_select,8);
                break;
            case R.id.home_edit_kaoqin_data_iv:
                changeVisibility(frame_kq_shuju, home_edit_kaoqin_data_select,9);
                break;

            case R.id.home_edit_kaoqin_guize_iv:
                changeVisibility(frame_kq_guize, home_edit_kaoqin_guize_select,10);
                break;
            case R.id.home_edit_list_task_iv:
                changeVisibility(frame_renwu_lb, home_edit_list_task_select,12);
                break;
            case R.id.home_edit_new_task_iv:
                changeVisibility(frame_new_task, home_edit_new_task_select,11);
                break;
            case R.id.home_edit_meet_list_iv:
                changeVisibility(frame_huiyi_lb, home_edit_meet_list_select,13);
                break;
            case R.id.home_edit_new_video_iv:
                changeVisibility(frame_xj_shiping, home_edit_new_video_select,23);
                break;
            case R.id.home_edit_manager_iv:
                changeVisibility(frame_gl_jiashicang, home_edit_manager_select,19);
                break;
            case R.id.home_edit_yuding_iv:
                changeVisibility(frame_xuding, home_edit_yuding_select,18);
                break;
            case R.id.home_edit_yuding_iv_gongwei:
                changeVisibility(frame_yuding_gongwei, home_edit_yuding_gongwei_select_iv,22);
                break;
            default:
                break;
        }
    }

    /**
     * The overlay's visibility is the selected state. Deselecting is always allowed and lowers
     * current; selecting is allowed only while current is below Max. For example with current at 6
     * a tap selects the tile and current becomes 7, and a further tap on an unselected tile shows
     * the toast and changes nothing. The presenter is told only when the state actually changes,
     * with true for add and false for remove.
     */
    private void changeVisibility(FrameLayout f, ImageView i, int position) {
        if (i.getVisibility() == View.VISIBLE) {
            i.setVisibility(View.GONE);
            f.setBackgroundColor(resources.getColor(R.color.alpth));
            current--;
            mpresenter.addOrRemoveBean(homeDaoUtils,position,false);
        } else {
            if (current < Max) {
                i.setVisibility(View.VISIBLE);
                f.setBackgroundColor(resources.getColor(R.color.press));
                current++;
                mpresenter.addOrRemoveBean(homeDaoUtils,position,true);
            } else {
                // Rejected selections leave the overlay, background, count and presenter
                // untouched.
                ToastUtils.showContentImage("最多选择7个快捷入口",R.drawable.toast_cahao);
            }
        }
    }

    /**
     * No progress indicator is shown on this screen, so both progress callbacks do nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * 刷新已选入口的选中状态
     */
    @Override
    public void setSelectData(List<HomeBean> tempHomeBean) {
        // The passed list is not read; the repaint works from allBean, so the highlights reflect
        // whatever isHome flags that list holds when this is called.
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown runs.
        mpresenter.onDestory();
    }
}
