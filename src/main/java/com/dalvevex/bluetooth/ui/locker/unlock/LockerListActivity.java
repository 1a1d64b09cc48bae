/*
 * Lists the lockers the user may use and offers a call to the service line. The list is not
 * fetched here: it is parsed from JSON cached under lockerListKey in CacheManager and bound to a
 * LockerListAdapter. The "more" text opens a dialog with two number entries. Pressing OK dismisses
 * the dialog, asks for CALL_PHONE and, once that is granted, dials the number held in phone.
 */
package com.dalvevex.bluetooth.ui.locker.unlock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@Route(path = "/blue/LockerListActivity",extras = 1234)
public class LockerListActivity extends BaseToolbarActivity {

    private RecyclerView listView;
    private TextView moreTextView;
    private RoundWhiteDialog dialog;
    /**
     * This is the number dialled on confirm, and it is rewritten whenever one of the dialog's
     * number entries is tapped.
     */
    private String phone = "4000000000";

    /**
     * Holds true or false depending on which number entry was tapped last.
     */
    private boolean useFirstPhone = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockerListActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_locker_list);
        setTitle(R.string.blue_locker_limit);
        initView();
    }


    private void initView() {
        listView = findViewById(R.id.mrv);
        moreTextView = findViewById(R.id.tv_more);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        // The cache holds the raw JSON of a BaseData<LockerListBean> response. A missing or empty
        // string skips the list entirely, leaving the RecyclerView without an adapter.
        String json = (String) CacheManager.getInstance().getObject(AppConfig2.getInstance().lockerListKey);
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken keeps the generic type, so Gson builds a LockerListBean
            // inside BaseData rather than a plain map.
            BaseData<LockerListBean> listBaseData = GsonUtils.getGson().fromJson(json, new TypeToken<BaseData<LockerListBean>>() {
            }.getType());
            // Each level is null-checked, and if any level is null no adapter is attached. The
            // empty_view_choose_meeting_room layout is therefore only set when results is
            // non-null, which means an empty list.
            if (listBaseData != null && listBaseData.data != null && listBaseData.data.getResults() != null) {
                List<LockerListBean.ResultsBean> results = listBaseData.data.getResults();
                LockerListAdapter adapter = new LockerListAdapter(results);
                // setEmptyView with a layout id needs the RecyclerView already bound to the
                // adapter, so these two calls must stay in this order.
                adapter.bindToRecyclerView(listView);
                adapter.setEmptyView(R.layout.empty_view_choose_meeting_room);
            }
        }
    }

    private void showDialog() {
        // A new view and dialog are built on every tap. The dialog field always refers to the
        // latest one, and that is the dialog the cancel and OK handlers dismiss.
        View view = getLayoutInflater().inflate(R.layout.blue_service_line_layout, null, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The permission is requested only after the dialog is dismissed, and the call
                // itself starts inside the permission callback.
                checkPermission();
            }
        });

        final TextView firstTextView = view.findViewById(R.id.tv_number1);
        final TextView secondTextView = view.findViewById(R.id.tv_number2);
        // Tapping an entry gives it the blue_service_line_bg background and green text and clears
        // the other entry's background and text colour. It also records the choice in
        // useFirstPhone and phone.
        firstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useFirstPhone = true;
                phone = "4000000000";
                firstTextView.setBackgroundResource(R.drawable.blue_service_line_bg);
                secondTextView.setBackgroundColor(Color.TRANSPARENT);

                firstTextView.setTextColor(getResources().getColor(R.color.blue_27ba68));
                secondTextView.setTextColor(getResources().getColor(R.color.v4_text_normal));

            }
        });
        secondTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useFirstPhone = false;
                phone = "4000000000";
                secondTextView.setBackgroundResource(R.drawable.blue_service_line_bg);
                firstTextView.setBackgroundColor(Color.TRANSPARENT);
                secondTextView.setTextColor(getResources().getColor(R.color.blue_27ba68));
                firstTextView.setTextColor(getResources().getColor(R.color.v4_text_normal));
            }
        });
        dialog = new RoundWhiteDialog(this);
        dialog.setTitle(getString(R.string.blue_service_line));
        dialog.setCustomView(view);
        dialog.show();
    }

    private void checkPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                // ACTION_CALL dials straight away with no confirmation screen, which is why
                // CALL_PHONE is requested first. If the permission is refused, nothing happens.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.CALL_PHONE);
    }
}
