/*
 * Bottom dialog with two wheel pickers for choosing a currency symbol and a price unit; pressing
 * done passes both choices to the listener and dismisses. initViews fills the pickers from
 * coinList and unitList. The done handler looks up the chosen positions in those same lists, so
 * each list must stay in the order it was given to its picker.
 */
package com.jalnovia.banbanapp.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.widget.dialog.UpDialog;

import java.util.ArrayList;
import java.util.List;

public class CurrencyUnitDialog extends UpDialog {

    private WheelPicker coinPicker;
    private WheelPicker unitPicker;
    private TextView doneView;
    private UnitSelectListener selectListener;
    /**
     * Static, so each new dialog overwrites it with its own context.
     */
    private static Context context;
    private List<String> coinList;
    private List<String> unitList;

    public CurrencyUnitDialog(@NonNull Context context, UnitSelectListener selectListener) {
        super(context);
        this.selectListener = selectListener;
        CurrencyUnitDialog.context = context;
        // The same eight unit strings, in the same order, as the unit wheel's list built in
        // initViews.
        units = new String[]{getContext().getString(R.string.unit_1), getContext().getString(R.string.unit_2),
                getContext().getString(R.string.unit_3), getContext().getString(R.string.unit_4),
                getContext().getString(R.string.unit_5), getContext().getString(R.string.unit_6),
                getContext().getString(R.string.unit_7), getContext().getString(R.string.unit_8)};
    }

    public String[] units;

    @Override
    protected void initViews(View contentView) {
        coinPicker = contentView.findViewById(R.id.wheel_coins);
        unitPicker = contentView.findViewById(R.id.wheel_units);
        doneView =  contentView.findViewById(R.id.tv_done);

        coinList = new ArrayList<>();

        // Outside Chinese the dollar sign comes first; otherwise the yen sign does.
        if (LanguageUtils.isNotChinese(getContext())){
            coinList.add("$");
            coinList.add("¥");
        }else {
            coinList.add("¥");
            coinList.add("$");
        }

        coinPicker.setData(coinList);

        unitList = new ArrayList<>();
        unitList.add(getContext().getString(R.string.unit_1));
        unitList.add(getContext().getString(R.string.unit_2));
        unitList.add(getContext().getString(R.string.unit_3));
        unitList.add(getContext().getString(R.string.unit_4));
        unitList.add(getContext().getString(R.string.unit_5));
        unitList.add(getContext().getString(R.string.unit_6));
        unitList.add(getContext().getString(R.string.unit_7));
        unitList.add(getContext().getString(R.string.unit_8));

        unitPicker.setData(unitList);

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, done still closes the dialog but reports nothing.
                if (selectListener != null){
                    selectListener.onUnitSelected(coinList.get(coinPicker.getCurrentItemPosition()),
                            unitList.get(unitPicker.getCurrentItemPosition()));
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the wheel_coins, wheel_units and tv_done views that initViews
        // looks up.
        return R.layout.item_price_picker;
    }

    public interface UnitSelectListener{
        void onUnitSelected(String coin, String unit);
    }
}
