/*
 * Offers two page-range options: all pages, sent to the host as null, or a from-to range picked on
 * two wheel pickers and sent as "from,to". The from wheel holds pages 1 to 299. Choosing one
 * rebuilds the to wheel's list so it starts one page later and resets toPage to match, which keeps
 * toPage above fromPage. Scrolling only updates the label and icons;
 * SettingListener.onPageTypeSelected is called only when one of the two rows is clicked. The host
 * must implement SettingListener, or onAttach throws.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印设置记录
 */

public class RangeFragment extends BaseFragment implements View.OnClickListener {

    private SettingListener settingListener;

    /**
     * Starting range is 1 to 4; initViews sets the to wheel to position 2 so that it shows 4.
     */
    private int fromPage = 1;
    private int toPage = 4;
    /**
     * fromList becomes 1..299 and fullToList 2..499. toList is the to wheel's data and is refilled
     * in place from fullToList.
     */
    ArrayList<Integer> fromList = new ArrayList<>();
    ArrayList<Integer> fullToList = new ArrayList<>();
    ArrayList<Integer> toList = new ArrayList<>();
    private TextView tv;
    private ImageView allSelectIcon;
    private ImageView rangeIcon;

    private View rangeView;
    private WheelPicker fromPicker, toPicker;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RangeFragment.
     */
    public static RangeFragment newInstance() {
        // The arguments bundle is empty and the fragment reads nothing from it.
        RangeFragment fragment = new RangeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    private void initViews(View view) {
        view.findViewById(R.id.ll).setOnClickListener(this);
        view.findViewById(R.id.ll2).setOnClickListener(this);

        rangeView = view.findViewById(R.id.view);
        rangeView.setOnClickListener(this);
        rangeView.setVisibility(View.GONE);

        allSelectIcon = view.findViewById(R.id.all_select);
        rangeIcon = view.findViewById(R.id.iv);
        tv = view.findViewById(R.id.tv);

        fromPicker = view.findViewById(R.id.wheel);
        toPicker = view.findViewById(R.id.wheel2);

        // Each of the 498 passes adds i to both to-lists, while s is added to fromList only until
        // it reaches 300, which gives 299 start pages.
        int s = 1;
        for (int i = 2; i < 500; i++) {
            if (s < 300) {
                fromList.add(s);
                s++;
            }
            fullToList.add(i);
            toList.add(i);
        }

        tv.setText(getString(R.string.from_to, fromPage, toPage));

        fromPicker.setData(fromList);
        toPicker.setData(toList);
        // Position 2 of the initial toList (2, 3, 4, ...) is page 4, which matches toPage.
        toPicker.setSelectedItemPosition(2);
        fromPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                //当滚轮停下时回调
                if (fromList.size() > position) {
                    // Position p holds page p + 1, and fullToList from index p starts at p + 2. So
                    // picking page 10 makes the to wheel run from 11 to 499.
                    fromPage = fromList.get(position);
                    List<Integer> toListTmp = fullToList.subList(position, fullToList.size());
                    // toList is cleared and refilled rather than replaced, because the to wheel
                    // was given this same list object. The sublist is a view of fullToList, so
                    // clearing toList does not affect it.
                    toList.clear();
                    toList.addAll(toListTmp);
                    toPicker.run();
                    toPicker.setSelectedItemPosition(0);
                    // Matches the reset to position 0, whose entry is fromPage + 1.
                    toPage = fromPage + 1;
                    tv.setText(getString(R.string.from_to, fromPage, toPage));
                    allSelectIcon.setVisibility(View.GONE);
                    rangeIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        toPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                //当滚轮停下时回调
                if (toList.size() > position) {
                    // Updates only the label and icons; nothing reaches the host until the range
                    // row is clicked.
                    toPage = toList.get(position);
                    tv.setText(getString(R.string.from_to, fromPage, toPage));
                    allSelectIcon.setVisibility(View.GONE);
                    rangeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingListener) {
            settingListener = (SettingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        settingListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All pages: null tells the host that no range is set.
            case R.id.ll:
                allSelectIcon.setVisibility(View.VISIBLE);
                rangeIcon.setVisibility(View.GONE);
                rangeView.setVisibility(View.GONE);
                if (settingListener != null) {
                    settingListener.onPageTypeSelected(null);
                }
                break;
            case R.id.ll2:
                allSelectIcon.setVisibility(View.GONE);
                rangeIcon.setVisibility(View.VISIBLE);
                rangeView.setVisibility(View.GONE);
                if (settingListener != null) {
                    // Sent as "from,to", for example "3,7". The price counts the pages from the
                    // start page to the end page.
                    settingListener.onPageTypeSelected(fromPage + "," + toPage);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_range;
    }
}
