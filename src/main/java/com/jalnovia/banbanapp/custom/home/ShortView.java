/*
 * Shows the user's editable shortcut grid, stored through HomeDaoUtils, with an edit entry at the
 * end that opens HomeEditActivity. initView inflates the layout and obtains the DAO once, so it
 * must run before initData. initData reads the stored shortcuts, seeds six defaults when the
 * stored set is null or out of range, and binds the adapter. It also installs a click handler that
 * opens the activity named by the tapped entry. Finally it clears the shared Constants.isInitData
 * flag.
 */
package com.jalnovia.banbanapp.custom.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ClickopenActivity;
import com.jalnovia.banbanapp.activity.MainActivity;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.activity.home.HomeEditActivity;
import com.jalnovia.banbanapp.activity.imchat.CallNumberActivity;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.activity.vip.SubscribeActivity;
import com.jalnovia.banbanapp.adapter.home.ShortCutAdapter;
import com.jalnovia.banbanapp.bean.db.HomeBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.greendao.HomeDaoUtils;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortView extends BaseHomeView {


    private View inflate;
    private Context context;
    private List<HomeBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShortCutAdapter adapter;
    /**
     * Assigned only inside initView's first-inflation branch; initData dereferences it directly.
     */
    private HomeDaoUtils homeDaoUtils;

    public ShortView(Context context) {
        this.context = context;
    }

    @Override
    public View initView() {
        if (inflate == null) {
            inflate = LayoutInflater.from(context).inflate(R.layout.home_showrtcut_layout, null, false);
            homeDaoUtils = HomeDaoUtils.getHomeDaoUtils();
            LogUtil.yu("ShortView执行InitView");

        }

        // This runs on every call, so the RecyclerView gets a new four-column layout manager even
        // when the inflated view is reused.
        recyclerView = inflate.findViewById(R.id.home_shortcut_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        return inflate;
    }

    @Override
    public void initData() {
        // A null result takes the seeding path without touching the database first.
        List<HomeBean> shortCutBeen = homeDaoUtils.queryHome();
        if (shortCutBeen == null) {
            LogUtil.yu("为空");
            addData();
        } else {
            LogUtil.yu("不为空");
            // Only 1 to 7 stored entries are shown as they are. With the edit entry added, that
            // makes at most 8 cells, or two rows of four. Example: 3 stored entries give 4 cells.
            if (shortCutBeen.size() > 0 && shortCutBeen.size() <= 7) {
                LogUtil.yuE("==7");
                datas.addAll(shortCutBeen);
                /**
                 * 添加最后一个添加按钮，跳转到设置界面
                 */
                datas.add(new HomeBean(null, context.getString(R.string.edit), R.drawable.tianjia, false, HomeEditActivity.class.getName(), 20));

            } else {
                LogUtil.yuE("==删除在添加==");
                // An empty or oversized stored set is wiped before reseeding, so the defaults do
                // not pile on top of it. Example: 0 stored entries lead to 6 defaults plus the
                // edit cell.
                homeDaoUtils.deleteAll();
                addData();
            }
        }

        if (adapter == null) {
            adapter = new ShortCutAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is attached after either adapter path, so it applies on the first fill and
        // on refreshes alike.
        adapter.setOnMyItemClickListener(new ShortCutAdapter.OnMyItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position indexes datas, whose last element is the edit entry.
                HomeBean HomeBean = datas.get(position);
                 if (HomeBean != null) {
                    LogUtil.yu("点击了"+position+"==="+HomeBean.getName()+"==="+HomeBean.getClassName());
                    try {
                        // Entries naming MainActivity do not start an activity; they cast the
                        // context and switch it to fragment 3. This view must therefore be built
                        // with a MainActivity context.
                        if (HomeBean.getClassName().equals(MainActivity.class.getName())) {
                            ((MainActivity) context).switchFragment(3);
                        } else if (HomeBean.getClassName().equals(WapActivity.class.getName())) {
                            // The class is resolved by name at click time, so a stored name that
                            // no longer resolves lands in the catch below.
                            context.startActivity(new Intent(context, Class.forName(HomeBean.getClassName())));
                        } else {
                            context.startActivity(new Intent(context, Class.forName(HomeBean.getClassName())));
                        }
                    } catch (ClassNotFoundException e) {
                        // An unresolvable class name is only printed, and the click then has no
                        // effect.
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.yu("sortCutBean为null");
                }
            }
        });

        // Cleared each time the page is filled, after the data and the click handler are in place.
        Constants.isInitData = false;
    }


    /**
     * 数据库的默认人数据
     */
    private void addData() {
        // The six defaults are added to the list and also persisted; the trailing edit entry goes
        // only into the list.
        HomeBean menjinBean = new HomeBean(null, context.getString(R.string.menjin), R.drawable.menjing, true, ClickopenActivity.class.getName(), 1);
        HomeBean kaoqingBean = new HomeBean(null, context.getString(R.string.kaoqing_sign), R.drawable.kaoqindaka, true, MainActivity.class.getName(), 5);
        HomeBean subscribeBean = new HomeBean(null, context.getString(R.string.subscribe_gongwei), R.drawable.gongweiyuyue, true, SubscribeActivity.class.getName(), 22);
        HomeBean baibanBean = new HomeBean(null, context.getString(R.string.baiban_tuya), R.drawable.tuya, true, BaiBanShowActivity.class.getName(), 3);
        HomeBean yuruhuiBean = new HomeBean(null, context.getString(R.string.call_number), R.drawable.bohaoruhui, true, CallNumberActivity.class.getName(), 21);
        HomeBean videoBean = new HomeBean(null, context.getString(R.string.video_huiyi), R.drawable.shiping, true, ChooseVideoActivity.class.getName(), 4);
        datas.add(menjinBean);
        datas.add(kaoqingBean);
        datas.add(subscribeBean);
        datas.add(baibanBean);
        datas.add(yuruhuiBean);
        datas.add(videoBean);
        /**
         * 添加最后一个添加按钮，跳转到设置界面
         */
        datas.add(new HomeBean(null, context.getString(R.string.edit), R.drawable.tianjia, false, HomeEditActivity.class.getName(), 20));
        // Six rows are written, so the next query returns 6, which is inside the 1–7 range, and
        // the data is not reset again.
        homeDaoUtils.addShort(menjinBean);
        homeDaoUtils.addShort(kaoqingBean);
        homeDaoUtils.addShort(subscribeBean);
        homeDaoUtils.addShort(baibanBean);
        homeDaoUtils.addShort(yuruhuiBean);
        homeDaoUtils.addShort(videoBean);
    }

    @Override
    public void destroyView() {
        // Only the in-memory list is cleared; the stored shortcuts stay in the database.
        datas.clear();
    }

}
