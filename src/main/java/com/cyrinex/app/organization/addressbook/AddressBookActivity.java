/*
 * Contact picker that loads the device's contacts, pre-marks those whose number is already in the
 * incoming participant list, and lets the user toggle selections up to eight. The toolbar's right
 * button returns the list. doIntent seeds list from the "data" extra, and initView builds the list
 * view, index decoration and side bar before requesting contacts permissions. queryMember loads,
 * normalises and sorts the contacts through an Rx chain and fills the adapter. list is shared
 * state: the click handler edits it, the loading step reads it to mark selections, and the done
 * button returns it.
 */
package com.cyrinex.app.organization.addressbook;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.R;
import com.cyrinex.app.organization.recycler.CommonUtil;
import com.cyrinex.app.organization.recycler.CustomItemDecoration;
import com.cyrinex.app.organization.recycler.IndexBar;
import com.cyrinex.app.organization.recycler.SideBar;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/org/AddressBookActivity")
public class AddressBookActivity extends BaseToolbarActivity {

    private SideBar sideBar;
    private IndexBar indexBar;
    private CustomItemDecoration decoration;
    private RecyclerView recycler_view;
    private ContactAdapter contactAdapter;
    private String tagsStr;
    /**
     * Selected participants, matched to contacts by phone string; it starts as a copy of what the
     * caller passed in.
     */
    private ArrayList<UserBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_address_book);
        setTitle(getString(R.string.select_contracts));
        setRightText(R.string.done);
        // Runs before initView, so list already holds the incoming participants when loaded
        // contacts are compared against it.
        doIntent();
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns list even when nothing was toggled, so the caller always gets the
                // current full selection back.
                intent.putExtra("data", list);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        initView();
    }

    private void doIntent() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("data");
        if (serializable != null && serializable instanceof ArrayList) {
            ArrayList aList = (ArrayList) serializable;
            list.addAll(aList);
        }
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        indexBar = findViewById(R.id.index_bar);
        sideBar = findViewById(R.id.side_bar);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addItemDecoration(decoration = new CustomItemDecoration(this));
        // The adapter starts with no rows; queryMember fills it once contacts are loaded.
        contactAdapter = new ContactAdapter(null);
        contactAdapter.bindToRecyclerView(recycler_view);
        recycler_view.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactsUtils.Contact contact = (ContactsUtils.Contact) contactAdapter.getData().get(position);
                LogUtils.logDebug("当前是:" + contact.getNumber() + contact.isSelect());
                // A tap on a selected row deselects it, except for the row whose number equals the
                // user's own phone, which cannot be removed.
                if (contact.isSelect()) {
                    if (TextUtils.equals(UserPrefs.getUserPhone(), contact.getNumber())) {
                        ToastUtils.showSuccessToast(getString(R.string.dont_remove));
                        return;
                    }
                    // Removes only the first entry with a matching phone; the break right after
                    // remove keeps the shifted indices from being visited.
                    for (int i = 0; i < list.size(); i++) {
                        UserBean user = list.get(i);
                        if (TextUtils.equals(contact.getNumber(), user.getUserPhone())) {
                            list.remove(i);
                            break;
                        }
                    }
                    contact.setSelect(!contact.isSelect());
                    adapter.notifyItemChanged(position);
                    return;
                }
                // The limit of eight applies only to adding: with eight selected, tapping an
                // unselected row shows an error, while deselecting still works.
                if (list.size() >= 8) {
                    ToastUtils.showErrorToast(getString(R.string.eight_party_meeting));
                    return;
                }
                // The contact's number and name become the new participant, and the Contact's own
                // flag is flipped so the row redraws as selected.
                list.add(new UserBean(contact.getNumber(), contact.getName(), 1l, ""));
                contact.setSelect(!contact.isSelect());
                adapter.notifyItemChanged(position);
            }
        });
        sideBar.setIndexChangeListener(new SideBar.indexChangeListener() {
            @Override
            public void indexChanged(String prevStr) {
                // Ignores an empty index letter, and letters touched before any contacts have
                // loaded.
                if (TextUtils.isEmpty(prevStr) || contactAdapter.getData() == null || contactAdapter.getData().size() <= 0) {
                    return;
                }
                // Scrolls so the first contact whose sort key equals the touched letter sits at
                // the top; if none match, the view does not move.
                for (int i = 0; i < contactAdapter.getData().size(); i++) {
                    if (prevStr.equals(contactAdapter.getData().get(i).getSortKey())) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        checkPermission();
    }

    private void checkPermission() {
        // If the permission is denied nothing loads and the list view stays empty, but the done
        // button still returns the incoming list.
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                queryMember();
            }

            @Override
            public void onPermissionFaild() {
            }
        }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private void queryMember() {
        // A single placeholder emission drives the map step, which does the actual loading;
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        Observable
                .just("")
                .compose(this.bindToLifecycle())
                .map(new Function<Object, List<ContactsUtils.Contact>>() {
                    @Override
                    public List<ContactsUtils.Contact> apply(Object o) throws Exception {
                        List<ContactsUtils.Contact> contacts = ContactsUtils.getContacts(AddressBookActivity.this);
                        for (ContactsUtils.Contact contact : contacts) {
                            String nu = contact.getNumber();
                            // Only spaces are stripped, so "138 0000 1111" matches a stored
                            // "13800001111", but numbers with dashes or a country prefix do not.
                            nu = nu.replace(" ", "");
                            contact.setNumber(nu);
                            for (UserBean user : list) {
                                // A contact whose cleaned number equals any participant's phone
                                // starts out selected.
                                if (TextUtils.equals(nu, user.getUserPhone())) {
                                    contact.setSelect(true);
                                    break;
                                }
                            }
                        }
                        CommonUtil.sortData(contacts);
                        // tagsStr is written here and read in onNext, which runs after this step
                        // has returned.
                        tagsStr = CommonUtil.getTags(contacts);
                        return contacts;
                    }
                })
                .compose(RxTransformers2.<List<ContactsUtils.Contact>>singleIoToMainTransformer())
                .subscribe(new SimpleObserver<List<ContactsUtils.Contact>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, leaving the list view empty.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<ContactsUtils.Contact> contacts) {
                        // The decoration gets the new data before the adapter rows change, so the
                        // section headers drawn match the rows shown.
                        decoration.setDatas(contacts, tagsStr);
                        // Clearing first makes addData replace the rows instead of appending to
                        // any earlier load.
                        contactAdapter.getData().clear();
                        contactAdapter.addData(contacts);
                    }
                });
    }
}
