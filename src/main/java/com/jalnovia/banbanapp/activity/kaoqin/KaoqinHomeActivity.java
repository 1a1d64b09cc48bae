/*
 * Shows a KaoQinFragment inside this screen's container and adds a toolbar menu whose R.id.open
 * item drops a popup of five image shortcuts below the toolbar. A tap on that menu item or on any
 * shortcut first checks AppUtils.isLoggedIn(), and signed-out users are sent to the login route
 * instead. The popupWindow field is the only state kept across calls: togglePopup dismisses it
 * while it is showing and otherwise builds and shows a fresh one. Each shortcut reports to
 * onClick, which starts the screen matching the tapped view's id.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.calender.CalenderActivity;
import com.jalnovia.banbanapp.fragment.home.KaoQinFragment;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.RouteNavigator;

/**
 * Registers the screen with ARouter under this path, so it can be opened by route as well as
 * through start().
 */
@Route(path = "/main/KaoqinHOmeActivity", extras = 1234)
public class KaoqinHomeActivity extends BaseToolbarActivity implements View.OnClickListener
{

    /**
     * Holds the last popup built by togglePopup; null until the menu item is first used while
     * logged in.
     */
    private PopupWindow popupWindow;

    /**
     * Starts the screen with a plain explicit intent and no extras.
     */
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, KaoqinHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_home);
        setTitle(getString(R.string.kaoqin));
        KaoQinFragment fragment = new KaoQinFragment();
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.kaoqinhome_fl);
        // Menu taps are handled on the toolbar itself; only R.id.open is acted on, and any other
        // id falls through to the false return.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if(item.getItemId() == R.id.open){
                    // Logged-out users get the login route instead of the popup, so the shortcuts
                    // are only reachable after login.
                    if(AppUtils.isLoggedIn()){
                        togglePopup();
                    }else{
                        RouteNavigator.LoginRouter.openLogin(KaoqinHomeActivity.this,true);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates R.menu.kaoqin, which supplies the R.id.open item handled in onCreate.
        getMenuInflater().inflate(R.menu.kaoqin, menu);
        return true;
    }

    /**
     * Acts as a toggle: a showing popup is dismissed, otherwise a new PopupWindow wraps a freshly
     * inflated view, is anchored below the toolbar and gets its listeners. Because each opening
     * builds new views, the listeners and the status check below are applied again every time the
     * popup is shown.
     */
    private void togglePopup()
    {
        View contentView = View.inflate(this, R.layout.kaoqin_popup_view, null);
        if (popupWindow!=null&&popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        else
        {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setAnimationStyle(R.style.AnimationPreview);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);

            // This transparent drawable replaces the BitmapDrawable set above, since the
            // background set last is the one the popup keeps.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Anchors the popup directly under the toolbar, aligned to its left edge.
            popupWindow.showAsDropDown(getToolbar());
            // All five shortcuts share this activity as listener, so onClick tells them apart only
            // by view id.
            contentView.findViewById(R.id.kaoqin_popup_data_iv).setOnClickListener(this);
            contentView.findViewById(R.id.kaoqin_popup_guize_iv).setOnClickListener(this);
            ImageView tongjiIv = contentView.findViewById(R.id.kaoqin_popup_tongji_iv);
            tongjiIv.setOnClickListener(this);
            contentView.findViewById(R.id.kaoqin_popup_rili_iv).setOnClickListener(this);
            contentView.findViewById(R.id.kaoqin_popup_baobiao_iv).setOnClickListener(this);
            // The stored status is a numeric string; when it is empty nothing is hidden. Example:
            // "3" parses to 3, which is below 4, so R.id.kaoqin_popup_ll is removed from the
            // layout and the tongji image turns invisible; "4" or higher leaves both shown.
            if (!TextUtils.isEmpty(DalvevexPrefs.getStatus()))
            {
                int status = Integer.parseInt(DalvevexPrefs.getStatus());
                if(status<4){
                    contentView.findViewById(R.id.kaoqin_popup_ll).setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the image's space in the layout, so
                    // neighbouring items do not shift.
                    tongjiIv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Rechecks login on every tap instead of relying on the check made before the popup opened;
     * ids not listed in the switch do nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (AppUtils.isLoggedIn())
        {
            switch (v.getId())
            {
                case R.id.kaoqin_popup_data_iv:
                    startActivity(new Intent(this, KaoqinShujuActivity.class));
                    break;
                case R.id.kaoqin_popup_guize_iv:
                    startActivity(new Intent(this, KaoqinListActivity.class));
                    break;
                case R.id.kaoqin_popup_tongji_iv:
                    startActivity(new Intent(this, KaoqinTableActivity.class));
                    break;
                case R.id.kaoqin_popup_rili_iv:
                    CalenderActivity.start(this);
                    break;
                case R.id.kaoqin_popup_baobiao_iv:
                    startActivity(new Intent(this,ExportActivity.class));
                    break;
            }
        }
        else
        {
            RouteNavigator.LoginRouter.openLogin(this,true);
        }
    }
}
