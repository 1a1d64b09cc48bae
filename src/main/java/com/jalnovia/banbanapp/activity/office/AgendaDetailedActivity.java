/*
 * Edits the agenda items of one meeting day, given as the "NOWTIME" extra, and passes the whole
 * agenda list on to NewOfficeActivity. Items from the "AGENDA" extra whose start falls on that day
 * become editable rows, and all other items go straight into secOfcMeetAgenda. Each row, whether
 * loaded in initView or added by the add button in onClick, gets its own start picker, end picker
 * and delete button, and is tracked in inflates in screen order. Tapping the right title text
 * walks inflates, appends each complete row to secOfcMeetAgenda and starts NewOfficeActivity with
 * that list as "SEC_list".
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.TimePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetAgenda;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgendaDetailedActivity extends TitleActivity implements View.OnClickListener{
    /**
     * Holds the row views, which sit at indexes 0 to id-1 because each row is inserted at index
     * id.
     */
    private LinearLayout scroll_Item;
    /**
     * Number of rows now shown. It is the insertion index for the next row and the basis of its
     * "议程" label, goes up by one per added row and down by one per delete.
     */
    private int id = 0;
    /**
     * List that is sent on. It starts with the received items on other days, and the complete rows
     * are appended when the right text is tapped.
     */
    private List<SecOfcMeetAgenda> secOfcMeetAgenda = new ArrayList<>();
    /**
     * Items received in the "AGENDA" extra; stays empty when that extra is absent.
     */
    private List<SecOfcMeetAgenda> list = new ArrayList<>();
    /**
     * Items from list whose start date equals NOWTIME; initView turns each into an editable row.
     */
    private List<SecOfcMeetAgenda> list_copy = new ArrayList<>();
    /**
     * Scratch value shared by every row's start picker: set to NOWTIME plus a space on click,
     * extended with the picked hour and minute, then reset to "" after the pick is handled.
     */
    private String start_time;
    /**
     * Scratch value shared by every row's end picker, built and reset in the same way as
     * start_time.
     */
    private String end_time;
    /**
     * Row views in screen order. Delete removes from it, renumbering walks it, and onClickRightTxt
     * reads every row from it.
     */
    private List<View> inflates = new ArrayList<>();
    /**
     * Last accepted start time from any row, not per row. End-time checks use each row's own
     * shown start instead, and this value stays "" until some start is accepted.
     */
    private  String  start = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_detailed);
        setRightTvText("完成");
        setTitle("新建议程");
        setRightTextSize(16);
        setRightTextColor("#4987ED");
        // Must come after setContentView, because initView looks its views up in that layout.
        initView();


    }
    /**
     * Splits the received agenda into this day's items and the rest, shows the day, wires the add
     * button and builds one filled-in row per item of this day.
     */
    public void initView() {
        // The day being edited: shown at the top, compared with each item's start date and put in
        // front of every picked time.
        String showtime = getIntent().getStringExtra("NOWTIME");
        if (getIntent().getSerializableExtra("AGENDA") != null) {

            // The cast assumes the caller put a List of SecOfcMeetAgenda into "AGENDA".
            list = (List<SecOfcMeetAgenda>) getIntent().getSerializableExtra("AGENDA");
            for (SecOfcMeetAgenda sec:list) {
                // Takes the text before the first space as the date. For a start "D 09:30" that
                // gives "D", so the item becomes a row only when NOWTIME is exactly "D".
                if (sec.getStartTime().split(" ")[0].equals(showtime)) {
                    list_copy.add(sec);
                }
                else{
                    secOfcMeetAgenda.add(sec);
                }
            }
        }
        TextView agenda_detailed_time_show = findViewById(R.id.agenda_detailed_time_show);
        assert agenda_detailed_time_show != null;
        agenda_detailed_time_show.setText(showtime);

        LinearLayout add_agenda_item_btn = findViewById(R.id.add_agenda_item_btn);
        assert add_agenda_item_btn != null;
        add_agenda_item_btn.setOnClickListener(this);

        scroll_Item = findViewById(R.id.scroll_Item);

        if (list_copy != null) {
            for (final SecOfcMeetAgenda sec:list_copy
                    ) {
                final View view = LinearLayout.inflate(this, R.layout.agenda_detail_item, null);

                inflates.add(view);

                final TextView start_time_show = view.findViewById(R.id.start_time_show);
                final TextView end_time_show = view.findViewById(R.id.end_time_show);
                final EditText Title_agenda_text = view.findViewById(R.id.Title_agenda_text);
                ImageView delete_agenda_item = view.findViewById(R.id.delete_agenda_item);
                LinearLayout start_time_office = view.findViewById(R.id.start_time_office);
                LinearLayout end_time_office = view.findViewById(R.id.end_time_office);
                TextView Title_agenda_num = view.findViewById(R.id.Title_agenda_num);
                assert Title_agenda_num != null;
                // id is 0 for the first row, so that row is labelled "议程1".
                Title_agenda_num.setText("议程" + (id+1));
                start_time_show.setText(sec.getStartTime());
                end_time_show.setText(sec.getEndTime());
                Title_agenda_text.setText(sec.getAgendaTitle());
                // Inserts at index id, right after the rows already shown, and then raises id for
                // the next row.
                scroll_Item.addView(view, id++);


                start_time_office.setOnClickListener(new View.OnClickListener() {
                    // The picker is made once per row and reused; each click sets a new listener
                    // on it, so only the latest one handles the pick.
                    final TimePicker picker = new TimePicker(AgendaDetailedActivity.this, 3);
                    @Override
                    public void onClick(View v) {
                        // Each click starts a fresh value of the form "<NOWTIME> ", so a pick left
                        // unfinished earlier does not carry over.
                        start_time = getIntent().getStringExtra("NOWTIME" ) + " ";
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {

                                // With hour "09" and minute "30" the value becomes "<NOWTIME>
                                // 09:30", the same day prefix that START and END are compared
                                // against.
                                start_time = start_time + hour + ":" + minute;
                                // With no end yet in this row, the start must lie within the
                                // meeting's START and END; once an end is set, it must lie between
                                // START and that end.
                                if (end_time_show.getText().toString().equals("")) {
                                    int startComparison = TimeUtils.compare_date(start_time, getIntent().getStringExtra("START"));//会议开始
                                    int endComparison = TimeUtils.compare_date(start_time, getIntent().getStringExtra("END"));//会议结束
                                    // Both bounds are inclusive, so a start equal to START or to
                                    // the upper bound is accepted.
                                    if (startComparison >= 0 && endComparison <= 0) {
                                        start_time_show.setText(start_time);
                                        // Also stores the start in the shared field, which
                                        // therefore holds the last accepted start of any row.
                                        start = start_time_show.getText().toString();
                                    } else {
                                        // Toasts are shown only for results of exactly -1 or 1; a
                                        // rejected pick leaves the shown start unchanged.
                                        if (startComparison == -1) {
                                            showToast("议程开始时间不得早于会议开始时间");
                                        }
                                        if (endComparison == 1) {
                                            showToast("议程开始时间不得迟于会议结束时间");
                                        }
                                    }
                                } else {
                                    int startComparison = TimeUtils.compare_date(start_time, getIntent().getStringExtra("START"));//会议开始

                                    int endComparison = TimeUtils.compare_date(start_time, end_time_show.getText().toString());//议程结束

                                    if (startComparison >= 0 && endComparison <= 0) {
                                        start_time_show.setText(start_time);
                                        start = start_time_show.getText().toString();
                                    } else {
                                        if (startComparison == -1) {
                                            showToast("议程开始时间不得早于会议开始时间");
                                        }
                                        if (endComparison == 1) {
                                            showToast("议程开始时间不得迟于议程结束时间");
                                        }
                                    }
                                }
                                // Cleared so the shared value holds nothing between picks.
                                start_time = "";
                            }
                        }); picker.show();
                    }
                });
                end_time_office.setOnClickListener(new View.OnClickListener() {
                    final TimePicker picker = new TimePicker(AgendaDetailedActivity.this, 3);
                    @Override
                    public void onClick(View v) {

                        // Built the same way as start_time, from NOWTIME plus a space and then the
                        // picked hour and minute.
                        end_time = getIntent().getStringExtra("NOWTIME") + " ";
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {

                                end_time = end_time + hour + ":" + minute;
                                // The end is only checked once this row has a start, against
                                // that start and the meeting END.
                                String start = start_time_show.getText().toString();
                                if (!start.equals("")) {
                                    int startComparison = TimeUtils.compare_date(end_time, start);
                                    int endComparison = TimeUtils.compare_date(end_time, getIntent().getStringExtra("END"));

                                    // Accepted when the end is not before this row's start and not
                                    // after the meeting END, equality included on both sides.
                                    if (startComparison >= 0 && endComparison <= 0) {
                                        end_time_show.setText(end_time);
                                    } else {
                                        if (startComparison == -1) {
                                            showToast("议程结束时间不得早于议程开始时间");
                                        }
                                        if (endComparison == 1) {
                                            showToast("议程结束时间不得迟于会议结束时间");
                                        }
                                    }
                                } else {
                                    showToast("请输入议程开始时间");
                                }
                                // Cleared after every pick, whether it was accepted, rejected or
                                // refused for lack of a start.
                                end_time = "";
                            }
                        });
                        picker.show();
                    }
                });

                delete_agenda_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is dropped from inflates before renumbering, so the loop below
                        // labels only the rows that remain.
                        inflates.remove(view);
                        scroll_Item.removeView(view);
                        int i = 1;
                        for (View v1 : inflates
                                ) {
                            TextView tv = v1.findViewById(R.id.Title_agenda_num);
                            // Renumbers from 1 in inflates order. Deleting the second of three
                            // rows relabels the old third row "议程2", and id drops to 2, so the
                            // next added row goes to index 2.
                            tv.setText("议程" + i++);
                        }
                        id--;
                    }
                });
            }


        }
    }

    /**
     * Handles only the add button. It appends an empty row with the same pickers, checks and
     * delete logic as the rows built in initView, and leaves the title field for the user to fill.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_agenda_item_btn:

                final View view = LinearLayout.inflate(this, R.layout.agenda_detail_item, null);
                inflates.add(view);
                final TextView start_time_show = view.findViewById(R.id.start_time_show);
                final TextView end_time_show = view.findViewById(R.id.end_time_show);
                ImageView delete_agenda_item = view.findViewById(R.id.delete_agenda_item);
                LinearLayout start_time_office = view.findViewById(R.id.start_time_office);
                LinearLayout end_time_office = view.findViewById(R.id.end_time_office);
                TextView Title_agenda_num = view.findViewById(R.id.Title_agenda_num);
                assert Title_agenda_num != null;
                // Label and insertion index both come from id, so a new row after three shown rows
                // is "议程4" at index 3.
                Title_agenda_num.setText("议程" + (id+1));
                scroll_Item.addView(view, id++);


                start_time_office.setOnClickListener(new View.OnClickListener() {
                    final TimePicker picker = new TimePicker(AgendaDetailedActivity.this, 3);
                    @Override
                    public void onClick(View v) {
                        start_time = getIntent().getStringExtra("NOWTIME") + " ";
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {

                                start_time = start_time + hour + ":" + minute;
                                // Same rule as for loaded rows: the bounds are the meeting START
                                // and END until this row has an end, then START and that end.
                                if (end_time_show.getText().toString().equals("")) {
                                    LogUtil.yu(start_time + "****************************");
                                    LogUtil.yu(getIntent().getStringExtra("START") + "*********************************");
                                    LogUtil.yu(getIntent().getStringExtra("END") + "*********************************");
                                    int startComparison = TimeUtils.compare_date(start_time, getIntent().getStringExtra("START"));//会议开始
                                    int endComparison = TimeUtils.compare_date(start_time, getIntent().getStringExtra("END"));//会议结束
                                    if (startComparison >= 0 && endComparison <= 0) {
                                        start_time_show.setText(start_time);
                                        // Keeps the shared start field in step with the most
                                        // recently accepted start of any row.
                                        start = start_time_show.getText().toString();
                                    } else {
                                        if (startComparison == -1) {
                                            showToast("议程开始时间不得早于会议开始时间");
                                        }
                                        if (endComparison == 1) {
                                            showToast("议程开始时间不得迟于会议结束时间");
                                        }
                                    }
                                } else {
                                    int startComparison = TimeUtils.compare_date(start_time, getIntent().getStringExtra("START"));//会议开始

                                    int endComparison = TimeUtils.compare_date(start_time, end_time_show.getText().toString());//议程结束

                                    if (startComparison >= 0 && endComparison <= 0) {
                                        start_time_show.setText(start_time);
                                        start = start_time_show.getText().toString();
                                    } else {
                                        if (startComparison == -1) {
                                            showToast("议程开始时间不得早于会议开始时间");
                                        }
                                        if (endComparison == 1) {
                                            showToast("议程开始时间不得迟于议程结束时间");
                                        }
                                    }
                                }
                                start_time = "";
                            }
                        }); picker.show();
                    }
                });
                end_time_office.setOnClickListener(new View.OnClickListener() {
                    final TimePicker picker = new TimePicker(AgendaDetailedActivity.this, 3);

                    @Override
                    public void onClick(View v) {

                        end_time = getIntent().getStringExtra("NOWTIME") + " ";
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                // Same form as the start, "<NOWTIME> " plus the picked hour and
                                // minute.
                                end_time = end_time + hour + ":" + minute;

                                // No end is accepted before a start has been set in this
                                // row.
                                String start = start_time_show.getText().toString();
                                if (!start.equals("")) {
                                    LogUtil.yu(end_time + "****************************");
                                    LogUtil.yu(getIntent().getStringExtra("START") + "*********************************");
                                    LogUtil.yu(getIntent().getStringExtra("END") + "*********************************");
                                    int startComparison = TimeUtils.compare_date(end_time, start);
                                    int endComparison = TimeUtils.compare_date(end_time, getIntent().getStringExtra("END"));
                                    LogUtil.yu(startComparison + "*************" + endComparison);

                                    // Inclusive on both sides: an end equal to this row's start or
                                    // to the meeting END is accepted.
                                    if (startComparison >= 0 && endComparison <= 0) {
                                        end_time_show.setText(end_time);
                                    } else {
                                        if (startComparison == -1) {
                                            showToast("议程结束时间不得早于议程开始时间");
                                        }
                                        if (endComparison == 1) {
                                            showToast("议程结束时间不得迟于会议结束时间");
                                        }
                                    }
                                } else {
                                    showToast("请输入议程开始时间");
                                }
                                end_time = "";
                            }
                        });
                        picker.show();
                    }

                });


                delete_agenda_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the row from inflates first keeps it out of both the
                        // renumbering below and the final save.
                        inflates.remove(view);
                        scroll_Item.removeView(view);
                        int i = 1;
                        for (View v1 : inflates
                                ) {
                            TextView tv = v1.findViewById(R.id.Title_agenda_num);
                            tv.setText("议程" + i++);
                        }
                        // Lowering id keeps the next insertion index equal to the number of rows
                        // still shown.
                        id--;
                    }
                });

                break;
        }
    }

    /**
     * Turns each row into an agenda item and opens NewOfficeActivity with the full list, including
     * items on other days taken over in initView.
     */
    @Override
    public void onClickRightTxt() {
        assert inflates != null;
        for (View v : inflates) {
            TextView start_time_show = v.findViewById(R.id.start_time_show);
            TextView end_time_show = v.findViewById(R.id.end_time_show);
            EditText Title_agenda_text = v.findViewById(R.id.Title_agenda_text);
            // The title is trimmed, so a title of only spaces counts as empty and the row is
            // skipped.
            String title = Title_agenda_text.getText().toString().trim();
            String start = start_time_show.getText().toString();
            String end = end_time_show.getText().toString();
            // Checks run in the order start, end, title. A row failing any of them only shows a
            // toast and is left out, and the loop goes on with the next row.
            if (start.equals("")) {
                showToast("请输入议程开始时间");
            } else if (end.equals("")) {
                showToast("请输入议程结束时间");
            } else {
                if (!title.equals("")) {
                    // The constructor takes end, title and start in that order.
                    SecOfcMeetAgenda secmeet = new SecOfcMeetAgenda(end, title, start);
                    secOfcMeetAgenda.add(secmeet);
                } else {
                    Toast.makeText(this, "议题为空", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Only the tracking list is emptied and the rows stay on screen, so a second tap adds no
        // rows but sends the list again with the earlier additions still in it.
        inflates.clear();
        Intent intent = new Intent(this, NewOfficeActivity.class);
        // The whole list, the other days' items plus the rows added above, travels as "SEC_list".
        intent.putExtra("SEC_list", ((Serializable) secOfcMeetAgenda));
        startActivity(intent);
    }

}
