/*
 * Shows a swipeable month calendar with a date label and a list, and keeps the presenter in step
 * with what the user picks. onCreate builds the title and views, parses today's date into year,
 * month and day, and attaches the calendar fragment, either restored from saved state or opened on
 * the current month. Then register wires the listener: a picked day rewrites the label and goes to
 * the presenter, and a month change rebuilds the label and asks the presenter for that month's
 * data. onResume requests sign records for whatever the label holds. The presenter reads year,
 * month, the fragment and the list back through the getters.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import com.dalvevex.app.common.utils.DateUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.jalnovia.banbanapp.custom.FeedRootRecyclerView;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinCalenderPresenter;
import com.jalnovia.banbanapp.mvp.view.KaoqinCalenderView;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;

public class KaoqinCalenderActivity extends MvpActivity<KaoqinCalenderPresenter> implements KaoqinCalenderView, View.OnClickListener {
  private CaldroidFragment caldroidFragment;
  private TextView tv_date;
  private FeedRootRecyclerView mRv;
  private LinearLayout ll;
  /**
   * Set once in initView from today's date and never changed by month navigation, so getYear and
   * getMonth always report the starting month.
   */
  private int year;
  private int month;
  /**
   * Kept as text so its zero padding from the source string carries into the labels built in
   * onChangeMonth.
   */
  private String day;

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public KaoqinCalenderPresenter createPresenter() {
    return new KaoqinCalenderPresenter(this, this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_kaoqin_calender);
    initTitle();
    initView(savedInstanceState);
    initData();
    register();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs after onCreate, so the label already holds today's date on first show, or the last
    // picked or paged date when returning.
    mpresenter.getSignRecord(tv_date.getText().toString().trim());
  }

  private void register() {
    caldroidFragment.setCaldroidListener(new CaldroidListener() {
      public void onSelectDate(Date date, View view) {
        String sdate = DateUtils.formatDate(date, "yyyy-MM-dd");
        tv_date.setText(sdate);
        mpresenter.setSelectDate(date);

      }

      @Override
      public void onCaldroidViewCreated() {
        // Hides the fragment's own month heading, leaving the date label as the only heading.
        caldroidFragment.getMonthTitleTextView().setVisibility(View.GONE);
      }

      // month is 1 to 12, matching the 1-based MONTH argument set below. getData gets a
      // zero-padded month, so 5 becomes "-05". tv_date shows it padded too, and keeps today's day.
      public void onChangeMonth(int month, int year) {
        super.onChangeMonth(month, year);
        tv_date.setText(year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + day);
        if (month < 10) {
          mpresenter.getData(year + "-0" + month, day);
        } else {
          mpresenter.getData(year + "-" + month, day);
        }
      }
    });
    findViewById(R.id.kaoqin_calender_iv_pre).setOnClickListener(this);
    findViewById(R.id.kaoqin_calender_iv_next).setOnClickListener(this);
  }

  private void initTitle() {
    setTitle("考勤日历");
    setTitleContentColor("#ffffff");
    setLeftBg(R.drawable.fanhui);
    setHeadBg(R.drawable.top_bg_lib);
    setTopLineVisibility(false);
  }

  private void initData() {
    String dataStr;
    if (month < 10) {
      dataStr = year + "-0" + month;
    } else {
      dataStr = year + "-" + month;
    }

  }

  private void initView(Bundle savedInstanceState) {

    ScrollView sv = findViewById(R.id.sv_calender);
    ll = findViewById(R.id.kaoqin_calender_fragment);
    tv_date = findViewById(R.id.kaoqin_calender_tv_date);
    mRv = findViewById(R.id.kaoqin_calender_recyclerview);

    String todayString = TimeUtils.getTodayDate();
    // The source string is expected to have three dash-separated parts; index 1 becomes the
    // numeric month and index 2 stays a string.
    String[] split = todayString.split("-");
    year = Integer.parseInt(split[0]);
    month = Integer.parseInt(split[1]);
    day = split[2];
    tv_date.setText(todayString);
    caldroidFragment = new CaldroidFragment();

    if (savedInstanceState != null) {
      // Uses the same key that onSaveInstanceState writes, so the calendar comes back on the month
      // it showed before recreation.
      caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
    } else {
      Bundle args = new Bundle();
      Calendar cal = Calendar.getInstance();
      // Calendar.MONTH counts from 0, so January's 0 is passed as 1 to match the 1-based month the
      // fragment expects.
      args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
      args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
      args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
      args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);


      caldroidFragment.setArguments(args);

    }

    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    t.replace(R.id.kaoqin_calender_fragment, caldroidFragment);
    // commit is asynchronous, so the fragment's view does not exist yet when register runs; that
    // is why the heading is hidden in onCaldroidViewCreated rather than here.
    t.commit();
    int scrollViewMeasuredHeight = ll.getMeasuredHeight();
    // The posted runnable reads the height later on the UI thread, while the measured height above
    // is read straight away, before this pass has laid out the container.
    ll.post(new Runnable() {
      @Override
      public void run() {
        int measuredHeight = ll.getHeight();
        LogUtil.yu("post高度" + measuredHeight);
      }
    });
    LogUtil.yu("高度" + scrollViewMeasuredHeight);
  }


  @Override
  public int getYear() {
    return year;
  }

  @Override
  public int getMonth() {
    return month;
  }

  @Override
  public CaldroidFragment getCalenderView() {
    return caldroidFragment;
  }

  @Override
  public FeedRootRecyclerView getMrc() {
    // Falls back to a fresh lookup if the presenter asks before initView has set the field.
    if (mRv == null)
      mRv = findViewById(R.id.kaoqin_calender_recyclerview);
    return mRv;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (caldroidFragment != null) {
      caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Paging with these buttons ends in the listener's onChangeMonth, just as swiping does.
      case R.id.kaoqin_calender_iv_pre:
        caldroidFragment.prevMonth();
        break;
      case R.id.kaoqin_calender_iv_next:

        caldroidFragment.nextMonth();
        break;
    }
  }
}
