/*
 * Entry screen for the locker feature. A toolbar menu leads to QR scanning or the record list, and
 * tapping a text view opens a service-line dialog from which the user can place a phone call. A
 * scan result that comes back with RESULT_OK is passed to OpenLockerActivity and this screen
 * closes. The phone field holds the number to dial; the dialog's number choices set it, and
 * checkPermission reads it once CALL_PHONE is granted.
 */
package com.dalvevex.bluetooth.ui.locker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.ui.locker.open.OpenLockerActivity;
import com.dalvevex.bluetooth.ui.locker.record.LockerRecordActivity;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through start.
 */
@Route(extras = 1234, path = "/blue/LockerSplashActivity")
public class LockerSplashActivity extends BaseToolbarActivity {


    /**
     * Holds the latest dialog. Each tap on the text view builds a new one and stores it here, and
     * both dialog buttons dismiss whatever is stored.
     */
    private RoundWhiteDialog serviceDialog;

    private boolean useFirstNumber = true;
    /**
     * Number dialled by checkPermission; the dialog's number rows assign it before a call.
     */
    private String phone = "4001234567";

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockerSplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_locker_splash);
        initTitle();

        findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog layout is inflated again on every tap, so the listeners and the
                // highlighted choice start from the layout's defaults each time.
                View view = getLayoutInflater().inflate(R.layout.blue_service_line_layout, null, false);
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (serviceDialog != null)
                            serviceDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (serviceDialog != null)
                            serviceDialog.dismiss();
                        // Dismisses the dialog first, then asks for CALL_PHONE; the call starts
                        // only from the permission callback.
                        checkPermission();
                    }
                });

                final TextView number1 = view.findViewById(R.id.tv_number1);
                final TextView number2 = view.findViewById(R.id.tv_number2);
                number1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Highlights the first row and dims the second; the second row's listener
                        // does the mirror image.
                        useFirstNumber = true;
                        phone = "4001234567";
                        number1.setBackgroundResource(R.drawable.blue_service_line_bg);
                        number2.setBackgroundColor(Color.TRANSPARENT);

                        number1.setTextColor(getResources().getColor(R.color.blue_27ba68));
                        number2.setTextColor(getResources().getColor(R.color.v4_text_normal));
                    }
                });
                number2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        useFirstNumber = false;
                        phone = "4001234567";
                        number2.setBackgroundResource(R.drawable.blue_service_line_bg);
                        number1.setBackgroundColor(Color.TRANSPARENT);

                        number2.setTextColor(getResources().getColor(R.color.blue_27ba68));
                        number1.setTextColor(getResources().getColor(R.color.v4_text_normal));
                    }
                });

                serviceDialog = new RoundWhiteDialog(LockerSplashActivity.this);
                serviceDialog.setTitle(LockerSplashActivity.this.getString(R.string.blue_service_line));
                serviceDialog.setCustomView(view);
                serviceDialog.show();
            }
        });
    }

    /**
     * ACTION_CALL dials directly, which needs the CALL_PHONE permission requested here. A denial
     * does nothing.
     */
    private void checkPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.CALL_PHONE);
    }

    private void initTitle() {
        setTitle(R.string.blue_chuwugui);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Scan opens the QR scanner with request code 666, and its result arrives in
                // onActivityResult. Log opens the locker record list.
                if (item.getItemId() == R.id.scan) {
                    RouteNavigator.startScanQr(LockerSplashActivity.this, 666);
                } else if (item.getItemId() == R.id.log) {
                    LockerRecordActivity.start(LockerSplashActivity.this);
                }
                // Returning false leaves the menu event unconsumed.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the toolbar items whose ids the listener set in initTitle checks.
        getMenuInflater().inflate(R.menu.blue_locker_splash, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only for an OK result with extras. The scanned text is read under the result
        // key, defaulting to an empty string, then handed to OpenLockerActivity, and this screen
        // finishes.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            String result = data.getExtras().getString("result", "");
            OpenLockerActivity.startWithData(this, result);
            finish();
        }
    }
}
