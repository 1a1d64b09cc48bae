/*
 * Shows a month calendar above a slide-up panel that holds a swipeable card stack of sign records,
 * and passes user navigation to the presenter. Selecting a day calls loadDay, and moving to
 * another page calls loadMonth. The presenter replies through showDecorations, which hands date
 * lists to three decorators, and through showSigns, which refills the card list. The adapter and
 * the swipe callback share one card list. onViewCreated builds the decorators before its first
 * loadMonth, because the replies to that call go to them.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinCalenderAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.CalenderSignBean;
import com.jalnovia.banbanapp.custom.FeedRootRecyclerView;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤日历
 */

public class CalenderFragment extends BaseViewImplFragment<CalenderContract.CalenderPresenter> implements CalenderContract.CalenderView {

    @BindView(R.id.calenderview)
    MaterialCalendarView calenderview;
    @BindView(R.id.calender_mrv)
    FeedRootRecyclerView mRv;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.sliding)
    SlidingUpPanelLayout panelLayout;
    /**
     * Each of these three marks the days in one list from showDecorations; selectDecorator follows
     * the tapped day.
     */
    private KaoqinViewDecoratorZC zcDecorator;
    private KaoqinViewDecoratorWQ wqDecorator;
    private KaoqinViewDecoratorYC ycDecorator;
    private KaoqinViewDecoratorSelect selectDecorator;

    /**
     * One list instance is handed to both the adapter and the swipe callback; it is refilled in
     * place and never reassigned.
     */
    private ArrayList<CalenderSignBean> signs = new ArrayList<>();
    private KaoqinCalenderAdapter adapter;

    public CalenderFragment() {
    }

    public static CalenderFragment newInstance() {
        return new CalenderFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picks the collapsed panel height in dp from the screen height. For example, 1880 falls
        // in the 1851 to 1900 band and gives 155 dp; under 1800 gives 120, and above 1900 gives
        // 175.
        int height = com.app.hubert.guide.util.ScreenUtils.getScreenHeight(mContext);


        int panelHeight = 130;
        if (height < 1800) {
            panelHeight = 120;
        } else if (height >= 1800 && height <= 1850) {
            panelHeight = 135;
        } else if (height > 1850 && height <= 1900) {
            panelHeight = 155;
        }else if (height > 1900) {
            panelHeight = 175;
        }

        panelLayout.setPanelHeight(AppUtils.dpToPx(mContext,panelHeight));

        calenderview.setDateTextAppearance(R.style.CustomDayTextAppearance);
        calenderview.setTopbarVisible(false);
        calenderview.setWeekDayTextAppearance(R.style.WeekDayTextAppearance);
        // Opens on today with today selected; the selection decorator's stored day stays null
        // until a tap, so today's highlight comes from the today decorator.
        Date date = new Date();
        calenderview.setCurrentDate(date);
        calenderview.setSelectedDate(date);

        calenderview.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The guard skips selections made before the decorators exist; the redraw is
                // needed because the selection decorator only compares days against its stored
                // day.
                if (selectDecorator != null) {
                    tvDate.setText(DateUtils.formatWithPattern(date.getDate(), "yyyy-MM-dd"));
                    selectDecorator.setSelectedDay(date);
                    widget.invalidateDecorators();

                    // Requests that day's records, which come back through showSigns.
                    mPresenter.loadDay(DateUtils.formatWithPattern(date.getDate(), "yyyy-MM-dd"));
                }
            }
        });

        calenderview.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Month pages are requested with the shorter yyyy-MM pattern, while the header
                // text keeps the full day pattern.
                if (date != null) {
                    tvDate.setText(DateUtils.formatWithPattern(date.getDate(), "yyyy-MM-dd"));
                    mPresenter.loadMonth(DateUtils.formatWithPattern(date.getDate(), "yyyy-MM"));
                }
            }
        });

        tvDate.setText(DateUtils.nowFormatted("yyyy-MM-dd"));

        ycDecorator = new KaoqinViewDecoratorYC(getContext());
        wqDecorator = new KaoqinViewDecoratorWQ(getContext());
        zcDecorator = new KaoqinViewDecoratorZC(getContext());
        KaoqinViewDecoratorToday todayDecorator = new KaoqinViewDecoratorToday(getContext());
        selectDecorator = new KaoqinViewDecoratorSelect(getContext());

        calenderview.addDecorators(ycDecorator, wqDecorator, zcDecorator, todayDecorator, selectDecorator);

        // The month listener was registered after setCurrentDate, so the opening month is
        // requested here directly.
        mPresenter.loadMonth(DateUtils.nowFormatted("yyyy-MM"));

        mRv.setLayoutManager(new OverLayCardLayoutManager());
        // The swipe-card library's shared settings are initialised here, before the list lays out
        // any cards.
        com.mcxtzhang.layoutmanager.swipecard.CardConfig.initConfig(mContext);
        adapter = new KaoqinCalenderAdapter(mContext, signs);
        mRv.setAdapter(adapter);
        // The callback gets the same signs list as the adapter, so swipes and showSigns act on one
        // list.
        com.mcxtzhang.layoutmanager.swipecard.RenRenCallback callback = new com.mcxtzhang.layoutmanager.swipecard.RenRenCallback(mRv, adapter, signs);

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRv);

        // Collapsed panel shows the whole month, expanded panel only the week
        panelLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Other states, such as dragging or anchored, leave the display mode unchanged.
                if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    calenderview.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
                } else if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    calenderview.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads the selected day's records; the checks cover an
        // unbound view or a cleared selection.
        if (calenderview != null && calenderview.getSelectedDate() != null) {
            mPresenter.loadDay(DateUtils.formatWithPattern(calenderview.getSelectedDate().getDate(), "yyyy-MM-dd"));
        }
    }

    @Override
    public void showDecorations(ArrayList<String> zcDates, ArrayList<String> ycDates, ArrayList<String> wqDates, ArrayList<String> jbDates) {
        // setData keeps only the list reference, so invalidateDecorators is needed afterwards for
        // the calendar to recheck its days.
        zcDecorator.setData(zcDates);
        ycDecorator.setData(ycDates);
        wqDecorator.setData(wqDates);
        calenderview.invalidateDecorators();
    }

    @Override
    public void showSigns(List<CalenderSignBean> signs) {
        // Clearing and adding keeps the shared instance that the adapter and the swipe callback
        // hold; an empty argument leaves no cards.
        this.signs.clear();
        this.signs.addAll(signs);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_next, R.id.iv_pre})
    public void onClick(View view) {
        // Paging also fires the month listener set in onViewCreated, which reloads the marks; the
        // null checks cover calls after unbind has cleared the fields.
        switch (view.getId()) {
            case R.id.iv_next:
                if (calenderview != null) {
                    calenderview.goToNext();
                }
                break;
            case R.id.iv_pre:
                if (calenderview != null) {
                    calenderview.goToPrevious();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calender;
    }
}
