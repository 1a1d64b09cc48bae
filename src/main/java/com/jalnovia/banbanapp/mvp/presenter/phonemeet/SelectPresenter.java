/*
 * Runs a member picker. initData fills a ViewPager, linked to a TabLayout, with three pages:
 * organization, address book and phone number. It also binds a SeleceMemberAdapter to
 * mView.getSelectNode() to list the current selection. initData must run before clear and the
 * notify methods, because they use the fragments list and the adapter it sets up. Clicking a
 * selected row first tells every non-null change listener from the view about that node and its
 * phone. It then removes the node from the shared selection list, refreshes the row and updates
 * the view's text. The user's own node can't be removed.
 */
package com.jalnovia.banbanapp.mvp.presenter.phonemeet;

import android.app.Activity;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.adapter.home.HomeAdapter;
import com.jalnovia.banbanapp.adapter.meet.SeleceMemberAdapter;
import com.jalnovia.banbanapp.custom.home.BaseHomeView;
import com.jalnovia.banbanapp.custom.meet.AddressBookView;
import com.jalnovia.banbanapp.custom.meet.OrganizationView;
import com.jalnovia.banbanapp.custom.meet.PhoneNumberView;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.phonemeet.SelectView;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPresenter extends BasePresenter<SelectView>{

    /**
     * The order matters: clear() reads index 1 and casts it to AddressBookView. The address book
     * page must stay second, after OrganizationView.
     */
    List<BaseHomeView> fragments  = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private HomeAdapter adapter;
    private SeleceMemberAdapter selectAdapter;
    private Activity activity;

    public SelectPresenter(Activity activity, SelectView view){
        this.activity = activity;
        addachView(view);
    }

    public void initData() {

        fragments.add(new OrganizationView(activity));
        fragments.add(new AddressBookView(activity));
        fragments.add(new PhoneNumberView(activity));

        titles.add("内部员工");
        titles.add("通讯录");
        titles.add("手机号");

        if(adapter == null){
            adapter = new HomeAdapter(activity, fragments, titles);
            mView.getViewPager().setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        // Tabs are linked after the adapter is set, so they take their labels from the titles list
        // given to HomeAdapter.
        mView.getTabLayout().setupWithViewPager(mView.getViewPager());
        // fixed tab mode
        mView.getTabLayout().setTabMode(1);

        setSelectAdapter();
    }

    private void setSelectAdapter() {

        if(selectAdapter == null){
            // The adapter shares the view's selection list. Removals in the click handler go
            // straight to the list it draws from.
            selectAdapter = new SeleceMemberAdapter(R.layout.select_member_layout_item, mView.getSelectNode());
            mView.getmRv().setAdapter(selectAdapter);
            setOnItemClickListener();
        }else{
            selectAdapter.notifyDataSetChanged();

        }
    }

    /**选中刷新*/
    public void notifyData(int position) {

        if(selectAdapter != null){
            // Redraws only the changed row, then scrolls it into view.
            selectAdapter.notifyItemChanged(position);
            mView.getmRv().scrollToPosition(position);
        }else{
            mView.getmRv().setAdapter(selectAdapter);
        }
    }

    /**移除刷新*/
    public void notifyItemRemoved(int select, int i) {
        // Removes the row at select, then scrolls to i. The click handler passes the list size
        // after removal as i.
        selectAdapter.notifyItemRemoved(select);
        mView.getmRv().scrollToPosition(i);

    }

    /**完成后清除*/
    public void clear() {

        AddressBookView fragment = (AddressBookView) fragments.get(1);
        fragment.clear();

    }

    /**点击右移除*/
    public void setOnItemClickListener(){
        selectAdapter.setOnItemClick(new SeleceMemberAdapter.OnItemClick() {
            @Override
            public void onClick(int top) {
               // The node is read by position before anything is removed, so top still points at
               // the clicked row.
               Node node = mView.getSelectNode().get(top);
               Node myNode = mView.getMyNode();

                LogUtil.yu("node"+node.getPhone()+"myNode--->"+myNode.getPhone()+"position--->"+top);
                // The user's own node is matched on both user id and phone. It is never removed,
                // and no listener is told about it.
                if(node.getUserId() == myNode.getUserId() && node.getPhone().equals(myNode.getPhone())){
                    Toast.makeText(activity, "您不能移除自己!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Listeners are told before the removal, while the node is still in the selection,
                // and they get the phone as a separate argument.
                for (SelectMemberAcgtivity.onChangeListener   changeListener : mView.getListener()) {
                    if(changeListener != null){
                        LogUtil.yuW("onChange"+node.getPhone());
                        changeListener.onChange(node,node.getPhone());
                    }
                }

                // List.remove(Object) drops the first element equal to node, not whatever sits at
                // top.
                mView.getSelectNode().remove(node);/**与第一个适配器数据保持一致*/
                notifyItemRemoved(top, mView.getSelectNode().size());
                mView.setText();
            }
        });
    }
    /**
     * Requires initData to have run, since selectAdapter is only created there.
     */
    public void notifyData() {
        selectAdapter.notifyDataSetChanged();
    }
}
