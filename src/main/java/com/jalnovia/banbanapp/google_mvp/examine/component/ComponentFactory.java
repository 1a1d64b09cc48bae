/*
 * Turns a list of component descriptions into form views. createComponent maps each description's
 * name to a component class, the view is added to the parent, and then the data is bound. The
 * components are collected so the caller can validate them later. createDivider supplies a grey
 * spacer to place between sections.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentFactory {
    /**
     * Keys compared with getComponentName() in createComponent; a name not listed here yields no
     * component.
     */
    public final static String TEXT_FIELD = "TextField";
    public final static String TEXTAREA_FIELD = "TextareaField";
    public final static String NUMBER_FIELD = "NumberField";
    public final static String SELECT_FIELD = "SelectField";
    public final static String MULTI_SELECT_FIELD = "MultiSelectField";
    public final static String DATE_RANGE_FIELD = "DateRangeField";
    public final static String DATE_FIELD = "DateField";
    public final static String TABLE_FIELD = "TableField";
    public final static String HOLIDAY_TABLE_FIELD = "HolidayTableField";//请假明细
    public final static String MONEY_FIELD = "MoneyField";
    public final static String ACCESSORY_FIELD = "AccessoryField";
    public final static String TEXT_NOTE = "TextNote";
    public final static String PHOTO_FIELD = "PhotoField";
    public final static String EVECTION_TABLE_FIELD = "EvectionTableField";//出差
    public final static String OVERTIME_TABLE_FIELD = "OvertimeTableField";//加班
    public final static String GO_OUT_TABLE_FIELD = "GoOutTableField";//外出


    // 根据组件数据生成组件视图并绑定数据
    public static List<BaseComponent<ComponentBean.Component>> createComponents(Fragment fragment, ViewGroup parentView,
                                                                                List<ComponentBean.Component> components, boolean addTop) {
        // A null list gives an empty result, and descriptions whose name has no mapping are
        // skipped, so the result can be shorter than the input.
        List<BaseComponent<ComponentBean.Component>> list = new ArrayList<>();
        // One params object is shared by every child view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (components != null) {
            for (ComponentBean.Component component : components) {
                BaseComponent<ComponentBean.Component> item = createComponent(fragment, parentView, component.getComponentName());
                if (item != null) {
                    // The view is attached at full width and wrapped height before bindData runs,
                    // so binding works on a view that is already in the parent.
                    parentView.addView(item.getView(), params);
                    item.bindData(component);
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static View createDivider(ViewGroup parentView) {
        View view = new View(parentView.getContext());
        // Full-width strip 10dp tall, converted to pixels for the parent's display density.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(parentView.getContext(), 10)));
        view.setBackgroundColor(Color.parseColor("#f2f2f2"));
        return view;
    }


    @SuppressWarnings("unchecked")
    private static BaseComponent<ComponentBean.Component> createComponent(Fragment fragment, ViewGroup parentView, String componentName) {
        // Stays null for an unknown name, which createComponents treats as a skip.
        BaseComponent<? extends ComponentBean.Component> component = null;
        // Switching on a String throws NullPointerException when componentName is null, so each
        // description must carry a name.
        switch (componentName) {
            case TEXT_FIELD://单行文本
                component = new ExamineSingleInputComponent(parentView);
                break;
            case TEXTAREA_FIELD://多行文本
                component = new ExamineMultiInputComponent(parentView);
                break;
            case NUMBER_FIELD://数字
                // Plain number fields reuse the money-input component.
                component = new ExamineMoneyComponent(parentView);
                break;
            case SELECT_FIELD://单选
                component = new ExamineSingleChoiceComponent(parentView);
                break;
            case MULTI_SELECT_FIELD://多选
                component = new MultiSelect(parentView);
                break;
            case DATE_RANGE_FIELD://日期范围
                component = new DateRangeFieldHolder(parentView);
                break;
            case DATE_FIELD:
                component = new DateTimeFieldHolder(parentView);
                break;
            case TABLE_FIELD://纯表格
                component = new ExamineTableComponent(parentView, fragment);
                break;
            case HOLIDAY_TABLE_FIELD://请假
            case EVECTION_TABLE_FIELD://出差
            case OVERTIME_TABLE_FIELD://加班
            case GO_OUT_TABLE_FIELD://外出
                // Leave, business-trip, overtime and going-out tables all share one holder class.
                component = new HolidayFieldHolder(parentView);
                break;
            case MONEY_FIELD://金额
                component = new MoneyFieldHolder(parentView);
                break;
            case ACCESSORY_FIELD:
                component = new PcOnlyFieldHolder(parentView);
                break;
            case TEXT_NOTE:
                component = new DescribeFieldHolder(parentView, fragment);
                break;
            case PHOTO_FIELD:
                component = new Picture(parentView, fragment);
                break;

        }
        // The wildcard result is cast to the exact type the list holds; the unchecked warning is
        // suppressed on the method.
        return (BaseComponent<ComponentBean.Component>) component;
    }
}
