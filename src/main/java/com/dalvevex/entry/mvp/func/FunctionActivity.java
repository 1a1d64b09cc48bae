/*
 * Hosts a single FunctionFragment in R.id.fl_container under the tag "funcfragment" and puts an
 * "edit" text on the toolbar that asks the fragment to open the favorites editor. The last result
 * code delivered to this activity is kept and handed back as its own result when the user presses
 * back.
 */
package com.dalvevex.entry.mvp.func;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.entry.R;

@Route(path = "/entry/FunctionActivity")
public class FunctionActivity extends BaseToolbarActivity {

    private FunctionFragment functionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // instead of stacking a second instance.
        functionFragment = (FunctionFragment) getSupportFragmentManager().findFragmentByTag("funcfragment");
        if (null == functionFragment) functionFragment = FunctionFragment.newInstance();

        FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(),
                functionFragment,
                R.id.fl_container, "funcfragment");
    }

    private void initTitle() {
        setTitle(getString(R.string.app));
        setRightText(R.string.done);
        TextView rightText = (TextView) LayoutInflater.from(this).inflate(com.dalvevex.app.common.R.layout.view_toolbar_right_text, null, false);
        rightText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        rightText.setText(R.string.edit);
        setRightView(rightText);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is installed in initTitle before onCreate assigns functionFragment,
                // so the null guard covers a click that arrives before assignment.
                if (null != functionFragment)
                    functionFragment.openFavoriteWithAnim(getToolbar());
            }
        });
    }

    /**
     * Last result code from onActivityResult; it stays 0 (Activity.RESULT_CANCELED) until a result
     * arrives.
     */
    private int result;

    @Override
    public void onBackPressed() {
        // Back skips super and calls finish right after setResult, so the stored code is what the
        // caller receives.
        setResult(result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        result = resultCode;
    }
}
