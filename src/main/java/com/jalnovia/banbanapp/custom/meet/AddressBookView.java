/*
 * Contacts page of the member-selection screen. initData asks for contacts permission and, once
 * granted, getData loads the phone book on an io thread. It drops entries without a name or
 * number, normalises numbers, sorts the list and may insert company conference numbers into the
 * phone book. Back on the main thread it binds the list, the letter index and the selection marks.
 * Tapping a contact adds or removes a phone-type Node in the activity's shared member list, capped
 * at eight entries. A member listener registered with the activity clears a contact's mark when
 * the activity reports that number.
 */
package com.jalnovia.banbanapp.custom.meet;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.adapter.ContactsAdapter;
import com.jalnovia.banbanapp.custom.QuickIndexBar;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.utils.DeviceInfo;
import com.dalvevex.app.common.utils.permission.DefaultPermissionSetting;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Both contacts and namelessContacts are filled by getData and emptied by clear(), which also
 * drops the adapter so the next load rebuilds it.
 */
public class AddressBookView extends BaseMeetView implements TextView.OnEditorActionListener {

    private Context context;
    private View view;
    private List<ContactsUtils.Contact> contacts;//联系人列表
    private AutoCompleteTextView searchInput;//搜索输入框
    private ProgressBar progressBar;//加载进度条框
    private TextView emptyTipView;
    private ListView listView;//联系人列表
    private QuickIndexBar quickIndexBar;//字母索引
    private TextView indexTipView;//中间提示字母
    private ArrayList<ContactsUtils.Contact> namelessContacts = new ArrayList<>();//无名字，号码的联系人列表
    private ContactsAdapter memberAdapter;
    private SelectMemberAcgtivity selectMemberActivity;
    private Handler mHandler = new Handler();//处理字母索引提示显示和隐藏
    /**
     * Result of the last search: the position of the first match, or -1 when nothing matched.
     */
    private int index = -1;
    private int selectedIndex;//已选人员名单中手机索引的位置
    private Disposable disposable;

    public AddressBookView(Context context) {
        this.context = context;
        selectMemberActivity = (SelectMemberAcgtivity) context;
    }

    @Override
    public View createView() {
        // The layout, the view lookups and the member listener are set up only on the first call,
        // so the listener is registered once however often createView runs.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.addressbook_layout_view, null, false);
            progressBar = view.findViewById(R.id.progress_bar);
            emptyTipView = view.findViewById(R.id.tv);
            listView = view.findViewById(R.id.addressbook_listview);
            indexTipView = view.findViewById(R.id.org_index_tv_center);
            quickIndexBar = view.findViewById(R.id.addressbook_index_bar);
            searchInput = view.findViewById(R.id.address_book_auto_tv);

            searchInput.setHint(context.getString(R.string.addressbook));
            searchInput.setOnEditorActionListener(this);

            // When the activity reports a phone number, the first contact with that number loses
            // its selection mark and the list is redrawn.
            selectMemberActivity.addMemberListener(new SelectMemberAcgtivity.MemberListener() {
                @Override
                public void onMemberAdded(Node node, String phoneNumber) {
                    if (contacts == null || contacts.size() == 0) return;
                    for (int i = 0; i < contacts.size(); i++) {
                        ContactsUtils.Contact contact = contacts.get(i);
                        if (contact.getNumber().equals(phoneNumber)) {
                            contact.setSelect(false);
                            break;
                        }
                    }
                    if (memberAdapter != null) {
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // The click listener is reattached on every createView call. It toggles a contact.
        // Deselecting removes the matching member, while selecting appends a new member Node
        // unless the limit or a duplicate check stops it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsUtils.Contact contact = contacts.get(position);
                ArrayList<Node> list = selectMemberActivity.getTreeNodes();
                if (contact.isSelect()) {//如果已选中，取消选中
                    contact.setSelect(false);
                    //删除已选人员列表中对应的人员数据
                    removeContact(list, contact);
                } else {//如果未选中，判断已选人员列表是否已有该人员
                    // Adding stops at eight members. With seven selected, a tap adds the eighth,
                    // and any further tap only shows the toast.
                    if (list.size() == 8) {
                        Toast.makeText(context, "为保证通话质量，最多支持八方会议", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //添加选中的通讯录联系人到已选人员列表中
                    if (isContactSelected(list, contact)) {
                        Toast.makeText(context, "该联系人在已选人员列表中已存在!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A member whose phone already equals the contact's number ends the click
                    // silently, so the same number is never added twice.
                    for (Node node : list) {
                        if (node.getPhone().equals(contact.getNumber())) {
                            return;
                        }
                    }
                    // Type 3 and state "phone" mark the node as coming from the address book, not
                    // from the organisation tree. The new tab index is the last position in the
                    // list.
                    Node node = new Node();
                    node.setType(3);
                    node.setState("phone");
                    node.setName("dalvevex_tongxunlu");
                    node.setUserName(contact.getName());
                    node.setPhone(contact.getNumber());
                    node.setPhotoUrl(null);
                    list.add(node);
                    contact.setSelect(true);
                    selectMemberActivity.selectTab(list.size() - 1);
                }

                //更新通讯录数据
                memberAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * 该联系人是否在已选成员列表中已存在
     */
    private boolean isContactSelected(ArrayList<Node> list, ContactsUtils.Contact contact) {
        for (Node node : list) {
            if (node.equals(contact.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除已选成员列表中对应的被删除通讯录中号码的成员
     */
    private void removeContact(ArrayList<Node> list, ContactsUtils.Contact contact) {
        // The loop does not break, so when several members share the number, the last one found is
        // removed. The activity is then told which range, from the removed index to the new last
        // index, has moved.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhone().equals(contact.getNumber())) {
                selectedIndex = i;
            }
        }
        list.remove(selectedIndex);
        selectMemberActivity.updateMemberRange(selectedIndex, list.size() - 1);
    }

    @Override
    public void initData() {
        requestContactsPermission();
    }

    /**
     * 获取通讯录列表数据
     */
    private void getData() {
        //获取通讯录里面的联系人
        if (contacts != null && contacts.size() != 0) {
            progressBar.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);
            searchInput.setEnabled(true);
            return;
        }

        // The observable emits a single dummy item just to drive the map step on an io thread.
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).compose(selectMemberActivity.bindToLifecycle()).subscribeOn(Schedulers.io()).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object o) {

                // Every exception from reading, cleaning or inserting is printed and swallowed.
                // The item still flows on, so onComplete always runs, and a contacts field left
                // null there shows the empty state.
                try {
                    contacts = ContactsUtils.getContacts(context);
                    if ((contacts == null || contacts.size() == 0) && "OPPO".equals(DeviceInfo.getBrand())) {
                        // View changes made here, off the main thread, are posted through mHandler
                        // so they run on the thread its looper belongs to.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                emptyTipView.setVisibility(View.VISIBLE);
                                searchInput.setEnabled(false);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                searchInput.setEnabled(true);
                            }
                        });
                    }
                    //收集无名字或号码的联系人，其余的规范号码格式
                    for (int i = 0; i < contacts.size(); i++) {
                        ContactsUtils.Contact contact = contacts.get(i);
                        if (contact.getName() == null || contact.getName().equals("")
                                || contact.getNumber() == null || contact.getNumber().equals("") || contact.getNumber().equals("null")) {
                            namelessContacts.add(contact);
                        } else {
                            contact.setNumber(contact.getNumber().replace("-", "").replace("+86", "").trim());
                        }
                    }

                    //移除无效联系人
                    for (ContactsUtils.Contact contact : namelessContacts) {
                        contacts.remove(contact);
                    }
                    //设置拼音，便于分组排序
                    boolean hasCompanyTip = true;
                    for (ContactsUtils.Contact contact : contacts) {
                        contact.setPinying(contact.getName());
                        if ("02100000004".equals(contact.getNumber())) {
                            hasCompanyTip = false;
                        }
                    }

                    //排序
                    // Sorted before the insert below, whose failure must not leave the list
                    // unsorted.
                    Collections.sort(contacts);
                    if (hasCompanyTip) {
                        //添加公司电话会议
                        List<ContactsUtils.Contact> companyContacts = new ArrayList<>();
                        companyContacts.add(new ContactsUtils.Contact(DalvevexPrefs.getCompanyName() + "电话会议", "02100000001"));
                        companyContacts.add(new ContactsUtils.Contact(DalvevexPrefs.getCompanyName() + "电话会议", "02100000002"));
                        companyContacts.add(new ContactsUtils.Contact(DalvevexPrefs.getCompanyName() + "电话会议", "02100000003"));
                        companyContacts.add(new ContactsUtils.Contact(DalvevexPrefs.getCompanyName() + "电话会议", "02100000004"));
                        companyContacts.add(new ContactsUtils.Contact(DalvevexPrefs.getCompanyName() + "电话会议", "02100000005"));
                        // The batch goes into the device phone book, not into the contacts list,
                        // so it only appears in the list on a later load.
                        ContactsUtils.insertContactsBatch(companyContacts, context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return o;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onComplete() {
                // contacts is null only when loading failed, because a successful load replaces it
                // with the cleaned list.
                if (contacts == null) {
                    searchInput.setEnabled(false);
                    progressBar.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "通讯录暂无人员!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //设置索引监听
                quickIndexBar.setListener(new QuickIndexBar.OnLetterChangedListener() {
                    @Override
                    public void onLetterChanged(String letter) {
                        showIndexTip(letter);
                        for (int position = 0; position < contacts.size(); position++) {
                            if (TextUtils.equals(letter, "" + contacts.get(position).getPinying().charAt(0))) {
                                listView.setSelection(position);
                                break;
                            }
                        }
                    }
                });

                //选择人员变化后，影响到联系人界面数据的变化
                for (Node node : selectMemberActivity.getTreeNodes()) {
                    for (ContactsUtils.Contact contact : contacts) {
                        if (node.getPhone().equals(contact.getNumber())) {
                            contact.setSelect(true);
                            break;
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.GONE);
                if (contacts != null) {
                    searchInput.setEnabled(true);
                    // A new adapter is made only after clear() or on the first load. Otherwise the
                    // existing adapter is told the shared list changed.
                    if (memberAdapter == null) {
                        memberAdapter = new ContactsAdapter(context, contacts);
                        listView.setAdapter(memberAdapter);
                    } else {
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * 读取通讯录列表时需要联系人权限
     */
    private void requestContactsPermission() {
        // Both read and write are requested because getData reads the phone book and may also
        // insert company numbers into it.
        AndPermission.with(context)
                .permission(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getData();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        progressBar.setVisibility(View.GONE);
                        emptyTipView.setVisibility(View.VISIBLE);
                        searchInput.setEnabled(false);
                        // When the user has chosen never to be asked again, the request cannot
                        // show its prompt, so a dialog leading to the system settings is offered,
                        // with request code 201.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            new DefaultPermissionSetting(context).showSettingDialog(permissions, 201);
                        }
                    }
                }).start();
    }

    /**
     * 显示对应的字母提示
     */
    protected void showIndexTip(String letter) {
        // 显示对应字母
        indexTipView.setVisibility(View.VISIBLE);
        indexTipView.setText(letter);
        // disposable is only checked here, never assigned in this class.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        //2s之后隐藏字母
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                indexTipView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action starts a search. Other editor actions return false so the default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 3) {

            AppUtils.hideSoftInput(textView);
            String name = textView.getText().toString().trim();
            if (contacts == null) {
                Toast.makeText(context, "联系人为空，无法进行搜索", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The first contact whose name or number equals or contains the trimmed query wins.
            // For contacts "Li" and "Wang", the query "an" sets index to 1 and scrolls there, and
            // no match leaves index at -1 with no scroll.
            for (int i = 0; i < contacts.size(); i++) {
                ContactsUtils.Contact contact = contacts.get(i);
                //通讯录模糊匹配
                if (contact.getName().equals(name) || contact.getNumber().equals(name)
                        || contact.getNumber().contains(name) || contact.getName().contains(name)) {
                    index = i;
                    break;
                } else {
                    index = -1;
                }
            }
            if (index != -1) {
                listView.setSelection(index);
            }
            return true;
        }
        return false;
    }

    /**
     * Empties the cached lists and drops the adapter, so the next getData reloads from the phone
     * book and rebinds the list.
     */
    public void clear() {
        if (contacts != null) {
            contacts.clear();
        }
        namelessContacts.clear();
        memberAdapter = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void release() {

    }
}
