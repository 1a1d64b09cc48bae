/*
 * Hosts one print-option picker chosen by the caller and returns the user's choice as an activity
 * result. start() packs the picker index and the current value into the intent. onCreate shows the
 * colour, range, single/double-page or paper-type fragment for index 1 to 4, and reuses a fragment
 * already held under that tag. The fragments call back through SettingListener. Each callback puts
 * the value under "select_Member_type", sets RESULT_OK and finishes.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

//打印参数设置
public class SettingActivity extends BaseToolbarActivity implements SettingListener {
    /**
     * The tags let onCreate find a fragment the manager has already restored, for example after
     * recreation, instead of adding a second copy.
     */
    private final String colorTag = "color_tag";
    private final String rangeTag = "range_tag";
    private final String singleTag = "single_tag";
    private final String a3a4Tag = "a3a4_tag";

    /**
     * from picks the fragment (1 colour, 2 range, 3 single/double, 4 paper type), and code is the
     * current value handed to it. The result returns to the fragment's onActivityResult with
     * requestCode.
     */
    public static void start(Fragment fragment, int from, int requestCode, int code) {
        Intent intent = new Intent(fragment.getContext(), SettingActivity.class);
        intent.putExtra("select_Member_type", from);
        intent.putExtra("code", code);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to 0. An index outside 1 to 4 adds no fragment.
            int index = intent.getIntExtra("select_Member_type", 0);
            int code = intent.getIntExtra("code", 0);
            if (index == 1) {
                setTitle(R.string.color);
                ColorFragment colorFragment = (ColorFragment) getSupportFragmentManager().findFragmentByTag(colorTag);

                if (colorFragment == null) {
                    colorFragment = ColorFragment.newInstance(code);
                }
                FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), colorFragment, R.id.fl_container, colorTag);
            } else if (index == 2) {
                setTitle(R.string.select_range);
                RangeFragment rangeFragment = (RangeFragment) getSupportFragmentManager().findFragmentByTag(rangeTag);
                if (rangeFragment == null) {
                    // RangeFragment is built without the code, unlike the other three pickers.
                    rangeFragment = RangeFragment.newInstance();
                }
                FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), rangeFragment, R.id.fl_container, rangeTag);
            } else if (index == 3) {
                setTitle(getString(R.string.singledoublepage));
                SingleDoubleFragment singleDoubleFragment = (SingleDoubleFragment) getSupportFragmentManager().findFragmentByTag(singleTag);
                if (singleDoubleFragment == null) {
                    singleDoubleFragment = SingleDoubleFragment.newInstance(code);
                }
                FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), singleDoubleFragment, R.id.fl_container, singleTag);
            } else if (index == 4) {
                setTitle(getString(R.string.pagetype));
                A3A4Fragment a3a4Fragment = (A3A4Fragment) getSupportFragmentManager().findFragmentByTag(a3a4Tag);
                if (a3a4Fragment == null) {
                    a3a4Fragment = A3A4Fragment.newInstance(code);
                }
                FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), a3a4Fragment, R.id.fl_container, a3a4Tag);
            }
        }
    }

    /**
     * All four callbacks reuse the key "select_Member_type" for the result, so the caller tells
     * which picker answered by its request code. Paper type comes back as a String and the others
     * as an int.
     */
    @Override
    public void onColorSelected(int code) {
        Intent intent = new Intent();
        intent.putExtra("select_Member_type", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRangeSelected(int code) {
        Intent intent = new Intent();
        intent.putExtra("select_Member_type", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSingleDoubleSelected(int code) {
        Intent intent = new Intent();
        intent.putExtra("select_Member_type", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPageTypeSelected(String type) {
        Intent intent = new Intent();
        intent.putExtra("select_Member_type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

}
