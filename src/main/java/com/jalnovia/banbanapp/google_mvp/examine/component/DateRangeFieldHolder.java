/*
 * A form field for picking a start and an end date-time through one shared picker dialog. It shows
 * the span between them and reports the duration in days. bindComponent sets the labels,
 * placeholder and unit from props and can restore three saved texts. Each selection in onClick
 * recomputes the span, and once both ends are set, updateDuration pushes the day count to the
 * change listener. validate rejects missing required ends and negative durations, then appends
 * start, end and duration texts to the props values. The unit in type drives the date formatting,
 * the span text and the day count alike.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.DateUtils2;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间范围选择
 */

public class DateRangeFieldHolder extends BaseComponent implements View.OnClickListener{
    private TextView startTitle;
    private TextView startText;
    private TextView endTitle;
    private TextView endText;
    private TextView durationText;
    private TextView durationTitle;

    private ComponentBean.Component component;
    /**
     * Marks an unset end: validate treats a text equal to this as "not chosen", so it must match
     * what bindComponent and setChangeListener put on screen.
     */
    private String placeholder;
    private boolean durationHidden;//时长隐藏
    /**
     * Unit passed to getString, getTimeSpan and getDurationDays; setType lets an owning field
     * replace it after binding.
     */
    private int type;

    private DateTimePickerDialog pickerDialog;
    private View startLayout,endLayout,durationLayout;
    /**
     * Null until the user picks that end in the dialog; restoring saved texts in bindComponent
     * does not set them.
     */
    private DalveVexDate startDate,endDate;

    public DateRangeFieldHolder(ViewGroup parent) {
        super(parent);
    }

    @Override protected View createView(final ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_date_range, parent, false);
        startTitle= view.findViewById(R.id.tv_title_start);
        startText= view.findViewById(R.id.tv_text_start);
        endTitle= view.findViewById(R.id.tv_title_end);
        endText= view.findViewById(R.id.tv_text_end);
        durationText= view.findViewById(R.id.tv_duration);
        durationTitle= view.findViewById(R.id.tv_title_duration);

        durationLayout=view.findViewById(R.id.ll_duration);
        startLayout=view.findViewById(R.id.ll_start);
        startLayout.setOnClickListener(this);
        endLayout=view.findViewById(R.id.ll_end);
        endLayout.setOnClickListener(this);
        return view;
    }

    public void bindComponent(ComponentBean.Component component) {
        this.component = component;
        ComponentBean.Component.PropsBean props = component.getProps();
        if(props!=null){
            // With no placeholder and required set this yields "请选择(必填)"; with placeholder "选择"
            // and not required it stays "选择".
            placeholder=(TextUtils.isEmpty(props.getPlaceholder())?"请选择" : props.getPlaceholder())+(props.isRequired()?"(必填)":"");
            startText.setText(placeholder);
            endText.setText(placeholder);
            type = props.getUnit();
            // Both titles change only when at least two labels exist; with one label the layout's
            // own titles remain.
            if(props.getLabel()!=null && props.getLabel().size()>1){
                startTitle.setText(props.getLabel().get(0));
                endTitle.setText(props.getLabel().get(1));
            }

            List<String> values = props.getValues();
            // Saved values need at least three entries, in order start, end, duration; fewer
            // leaves the placeholders shown.
            if(values!=null && values.size()>2){
                startText.setText(values.get(0));
                endText.setText(values.get(1));
                durationText.setText(values.get(2));
                // Clearing the props list means the saved texts are shown once; validate later
                // rebuilds the list from the screen.
                values.clear();
            }

            // Hiding the row also sets durationHidden, which only stops the span text from being
            // drawn; updateDuration still reports days.
            if(!props.isDuration()){
                durationLayout.setVisibility(View.GONE);
                durationHidden=true;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override public void onClick(View v) {
        // The dialog is built on first tap and reused; its listener is replaced on every tap so
        // the result lands in the half that was tapped.
        if(pickerDialog==null){
            pickerDialog =new DateTimePickerDialog(v.getContext());
        }

        switch (v.getId()){
            case R.id.ll_start:
                pickerDialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override public void onDateTimeSelected(DalveVexDate dateTime) {
                        startDate=dateTime;
                        startText.setText(dateTime.getString(type));
                        // The span is computed even when endDate is still null, before
                        // updateDuration checks that both ends exist.
                        String span = DateUtils2.getTimeSpan(startDate, endDate,type);
                        if(!durationHidden){
                            durationText.setText(span);
                        }
                        updateDuration();
                    }
                });
                // Opens preset to the last start picked, or with no preset when none has been
                // picked yet.
                pickerDialog.showWithDate(startDate,type);
                break;

            case R.id.ll_end:
                pickerDialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override public void onDateTimeSelected(DalveVexDate dateTime) {
                        endDate=dateTime;
                        endText.setText(dateTime.getString(type));

                        // Same steps as the start branch, with the new end taking the place of the
                        // start.
                        String span = DateUtils2.getTimeSpan(startDate, endDate,type);
                        if(!durationHidden){
                            durationText.setText(span);
                        }
                        updateDuration();
                    }
                });
                // Opens preset to the last end picked, or with no preset when none has been picked
                // yet.
                pickerDialog.showWithDate(endDate,type);
                break;
        }
    }

    /**
     * Attaching a listener resets the shown texts to the placeholder and empties the duration, so
     * texts restored by bindComponent are replaced; startDate and endDate keep their values.
     */
    @Override
    public void setChangeListener(OnValueChangeListener changeListener, int version) {
        super.setChangeListener(changeListener, version);
        startText.setText(placeholder);
        endText.setText(placeholder);
        durationText.setText("");
    }

    /**
     * Reports only when both ends are set. A negative day count shows a toast but is still passed
     * on, for example as "-1.0"; 1.5 days becomes "1.5".
     */
    private void updateDuration(){
        if(startDate!=null && endDate!=null){
            float days = DateUtils2.getDurationDays(startDate, endDate,type);
            LogUtils.logInfo("时长："+days);
            if(days<0){
                ToastUtils.showErrorToast(AppUrls.getContext().getString(R.string.select_time_again));
            }
            if(changeListener!=null){
                changeListener.onValueChanged("DateRangeField",days+"");
            }
        }
    }

    /**
     * Disabled state greys both halves and removes their click listeners so taps do nothing;
     * enabling puts this listener back.
     */
    public void setEnable(boolean canEdit) {
        if(canEdit){
            startLayout.setBackgroundColor(Color.TRANSPARENT);
            endLayout.setBackgroundColor(Color.TRANSPARENT);
            startLayout.setOnClickListener(this);
            endLayout.setOnClickListener(this);
        }else {
            startLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
            endLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
            startLayout.setOnClickListener(null);
            endLayout.setOnClickListener(null);
        }
    }

    /**
     * Required checks name the first label for the start and the second label for the end.
     */
    @Override public boolean validate() {
        if(component.getProps()!=null){
            String start=startText.getText().toString();
            String end=endText.getText().toString();
            String duration=durationText.getText().toString();
            if(component.getProps().isRequired()) {
                if (TextUtils.equals(start, placeholder)) {
                    setMessage(component.getProps().getLabel().get(0)+"为必填项！请输入后再次提交");
                    return false;
                }
                if (TextUtils.equals(end, placeholder)) {
                    setMessage(component.getProps().getLabel().get(1)+"为必填项！请输入后再次提交");
                    return false;
                }
            }

            // The duration check runs whether or not the field is required.
            float days = DateUtils2.getDurationDays(startDate, endDate,type);
            if(days<0){
                String content = AppUrls.getContext().getString(R.string.select_time_again);
                setMessage(content);
                return false;
            }

            // Example: values ["事假"] stays ["事假"]; after the three appends below it is ["事假",
            // start, end, duration]. A null list starts empty and ends with three entries.
            List<String> values = component.getProps().getValues();
            if(values==null){
                values=new ArrayList<>();
            }else {//有值 只保留第一个
                while (values.size()>1){
                    values.remove(values.size()-1);
                }
            }

            // Unset halves and an empty duration are stored as "", so the list always grows by
            // exactly three entries here.
            if(!TextUtils.equals(start,placeholder)){
                values.add(start);
            }else {
                values.add("");
            }

            if(!TextUtils.equals(end,placeholder)){
                values.add(end);
            }else {
                values.add("");
            }

            if(!TextUtils.isEmpty(duration)){
                values.add(duration);
            }else {
                values.add("");
            }
            component.getProps().setValues(values);
        }
        return true;
    }

    @Override
    public void bindData(Object o) {
        bindComponent((ComponentBean.Component)o);
    }

    @Override public String getComponentId() {
        // An empty id is returned when the component has no props.
        return component.getProps()!=null?component.getProps().getId():"";
    }
}
