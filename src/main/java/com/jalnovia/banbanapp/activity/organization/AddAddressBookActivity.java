/*
 * Lets the user pick phone contacts and submit them in one batch as new staff. onCreate binds the
 * views and asks for the contact permissions. When the request is granted, hasPermission is set
 * and initData runs: it reads the contacts on a worker thread, drops entries with no name or
 * number and normalizes the numbers. It then swaps the cleaned list into contacts and refreshes
 * the adapter on the UI thread. Item clicks toggle a contact's selection and keep selectedNumbers
 * in step as number<>name keys, which onRightClickStart turns into users for batchSaveUsers.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.ContactsAdapter;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.dalvevex.login.bean.AddStaffParams;
import com.dalvevex.login.bean.AddStaffResultBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.utils.ContactsUtils.Contact;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.app.common.widget.listener.LoadMoreCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/main/AddAddressbookActivity")
public class AddAddressBookActivity extends TitleActivity{
    /**
     * Each key is built as number + "<>" + name. Item clicks toggle the keys, each load clears
     * them, and onRightClickStart splits them apart again on submit.
     */
    private List<String> selectedNumbers = new ArrayList<>();   //已选择号码集合
    private TextView tvSelected;  //已选中
    private ListView addressListView;   //联系人集合
    private List<ContactsUtils.Contact> contacts = new ArrayList<>();   //联系人集合
    private ContactsAdapter adapter;
    private ReFreshLayout refreshLayout;
    private boolean hasPermission;
    /**
     * Filled by getCountryCode on the load thread and empty until a load gets past the null check.
     * It is used for phone validation and is sent with each user.
     */
    private String countryCode;
    private String phoneNum;
    private ArrayList<ContactsUtils.Contact> invalidContacts = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_book);
        setTitle(getString(R.string.title8));
        setRightText(getString(R.string.complete));
        setTitleColorRes(Color.WHITE);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setRightTextColorRes(Color.WHITE);
        setRightTextSize(16.0F);
        initView();
        //发起权限申请
        requestContactPermission();
    }

    /**
     * 申请读取联系人权限
     */
    private void requestContactPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                hasPermission = true;
                initData();
            }

            @Override
            public void onPermissionFaild() {
                hasPermission = false;
            }
        }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * The selected keys are cleared and the counter text is rebuilt with size 0 before reading
     * starts. Reading and cleaning run on a plain Thread, and only the list swap and adapter
     * update are posted back with runOnUiThread.
     */
    private void initData() {
        DialogUtils.showProgress(this,"\u6b63\u5728\u83b7\u53d6\u624b\u673a\u8054\u7cfb\u4eba...");
        selectedNumbers.clear();
        tvSelected.setText("\u5df2\u9009\u62e9" +selectedNumbers.size()+"\u4f4d\u5458\u5de5");

        new Thread() {
            @Override
            public void run() {
                // A null result from ContactsUtils ends the load early: it shows a toast, finishes
                // the refresh and dismisses the progress dialog.
                if (ContactsUtils.getContacts(AddAddressBookActivity.this)==null){
                    showToast("\u901a\u8baf\u5f55\u6682\u65e0\u4eba\u5458");
                    refreshLayout.finishRefresh();
                    DialogUtils.dismissProgress();
                    return;
                }
                countryCode = getCountryCode(AddAddressBookActivity.this);
                LogUtils.logDebug("\u56fd\u5bb6\u7f16\u7801:" + countryCode);
                final List<Contact> loaded = new ArrayList<>(ContactsUtils.getContacts(AddAddressBookActivity.this));
                //过滤掉手机号中的'-'和 '+86'，并移除姓名或号码为空的联系人
                try {
                    for (int i = 0; i < loaded.size(); i++) {
                        Contact contact = loaded.get(i);
                        // A contact is invalid when its name is null or empty, or its number is
                        // null, empty or the literal text "null". Valid numbers are cleaned in
                        // place. For example, "+86 139-1234-5678" loses its dashes to become "+86
                        // 13912345678", then loses "+86" to become " 13912345678", and trim gives
                        // "13912345678".
                        if (contact.getName() == null || contact.getName().equals("") || contact.getNumber() == null || contact.getNumber().equals("") || contact.getNumber().equals("null")) {
                            invalidContacts.add(contact);
                            LogUtils.logDebug("\u8fdb\u6765\u4e86:" + contact.getName());
                        } else {
                            contact.setNumber(contact.getNumber().replace("-", "").replace("+86", "").trim());
                        }
                    }
                    // Invalid entries are removed only after the index loop. Removing them inside
                    // it would shift later elements under the running index and skip some.
                    for (Contact invalidContact : invalidContacts) {
                        loaded.remove(invalidContact);
                    }
                    for (Contact contact : loaded) {
                        contact.setPinying(contact.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is refilled in place rather than reassigned. This keeps the
                        // same list object that was handed to ContactsAdapter on the first load.
                        contacts.clear();
                        contacts.addAll(loaded);
                        try {
                            // The order comes from Contact's own comparison. An exception there is
                            // logged, and display continues.
                            Collections.sort(contacts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtils.dismissProgress();
                        if (contacts != null) {
                            // The adapter is built on the first completed load only. Later loads
                            // reuse it and just notify it of the change.
                            if (adapter == null) {
                                adapter = new ContactsAdapter(AddAddressBookActivity.this, contacts);
                                addressListView.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        refreshLayout.finishRefreshing();
                    }
                });

            }
        }.start();

    }



    private void initView() {
        tvSelected = findViewById(R.id.add_address_tv_select);
        addressListView = findViewById(R.id.address_listview);
        refreshLayout = (ReFreshLayout) findViewById(R.id.store_house_ptr_frame);
        initRefresh();
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Contact contact = contacts.get(i);
                // A number that fails AppUtils.isValidPhone for the current countryCode cannot be
                // selected; the click only shows a toast.
                if(!AppUtils.isValidPhone(contact.getNumber(), countryCode)){
                    ToastUtils.showSuccessToast(getString(R.string.input_right_phonenumber));
                    return;
                }
                if(contact.isSelect()){//true选中状态，点击了就取消,修改状态
                    contact.setSelect(false);
                }else{//false没选中状态，就选中，修改状态
                    contact.setSelect(true);
                }
                // The same number and name always give the same key, so a second click removes
                // what the first added. For number 13912345678 and name Li, the key is
                // "13912345678<>Li".
                phoneNum = contact.getNumber() +"<>"+contact.getName();
                adapter.notifyDataSetChanged();
                if(selectedNumbers.contains(phoneNum)){
                    selectedNumbers.remove(phoneNum);
                }else {
                    selectedNumbers.add(phoneNum);
                }
                tvSelected.setText("\u5df2\u9009\u62e9" +selectedNumbers.size()+"\u4f4d\u5458\u5de5");
                LogUtils.logDebug("numbers\u5927\u5c0f\uff1a"+selectedNumbers.size());

            }
        });

    }

    @Override
    protected void onRightClickStart() {
        // With no keys selected, it shows an error toast and sends nothing.
        if(selectedNumbers.size()==0){
            ToastUtils.showErrorToast(getResources().getString(R.string.info24));

            return;
        }
        //组装要添加的联系人user集合
        List<AddStaffParams.User> userList = new ArrayList<>();

        if(selectedNumbers.size()>0){
            DialogUtils.showProgress(AddAddressBookActivity.this,"\u6b63\u5728\u6dfb\u52a0\u5458\u5de5,\u8bf7\u7a0d\u5019...");

            // Each key is split back on "<>". With two pieces, the second and then the first are
            // passed to User, so "13912345678<>Li" gives User("Li", "13912345678", countryCode). A
            // key with no separator passes its single piece twice.
            for (String number : selectedNumbers) {
                String[] info = number.split("<>");
                if(info.length>1){
                    userList.add(new AddStaffParams.User(info[1],info[0],countryCode));
                }else {
                    userList.add(new AddStaffParams.User(info[0],info[0],countryCode));
                }
            }
        }
        DalvevexApi service = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<AddStaffParams> requestBean = new RequestBean<>();
        AddStaffParams params = new AddStaffParams();
        params.setUserList(userList);
        requestBean.setObject(params);
        // The request is retried through RetryWithDelay. On success the progress dialog is
        // dismissed. A non-null data shows its result text and closes the screen; otherwise the
        // server message is shown and the screen stays open.
        service.batchSaveUsers(requestBean)
                .retryWhen(new RetryWithDelay())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData<AddStaffResultBean>>() {

                    @Override
                    public void success(BaseData<AddStaffResultBean> result) {
                        DialogUtils.dismissProgress();
                        if(result.data!=null){
                            showToast(result.data.getResult());
                            finish();
                        }else{
                            showToast(result.message);
                        }


                    }

        });
    }

    /**
     * Each CountryCodes entry is split on commas, with field 0 the code and field 1 the region.
     * The first entry whose trimmed region equals the upper-cased locale country wins: locale
     * country "de" becomes "DE" and matches an entry written "code,DE". If nothing matches, an
     * empty string is returned.
     */
    public String getCountryCode(Context context) {
        String countCode = "";
        String strCCL = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
        Log.d("ss", "CountryID--->>>" + strCCL);
        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        for (String aRl : rl) {
            String[] arr = aRl.split(",");
            if (arr[1].trim().equals(strCCL.trim())) {
                countCode = arr[0];
                break;
            }
        }
        return countCode;
    }


    /**
     * Load-more acts as the reload. The shown list is emptied at once, then initData runs if
     * permission was granted; otherwise a toast is shown and the refresh is finished.
     */
    private void initRefresh() {
        refreshLayout.setRefreshListener(new LoadMoreCallback() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                contacts.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (hasPermission) {
                    initData();
                }else {
                    showToast("\u6ca1\u6709\u6743\u9650\uff0c\u65e0\u6cd5\u83b7\u53d6\u8054\u7cfb\u4eba!");
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 201 triggers a new permission request, and its success path
        // reloads the contacts.
        if (requestCode == 201) {
            requestContactPermission();
        }
    }
}
