/*
 * Supplies the full catalogue of home-screen shortcut entries for an edit screen and keeps the
 * user's chosen shortcuts in a local store. `getAllBean` creates one `HomeBean` per shortcut and
 * keeps each in an `editBeanN` field. `addOrRemoveBean` later looks up those same objects by
 * position, flips their home flag and adds or deletes the store entry. This means `getAllBean`
 * must run before any add or remove. `initData` compares the catalogue with the saved home entries
 * by position, marks matches as on the home screen and then hands the catalogue to the view. Its
 * subscriptions are collected so `onDestory` can cancel them.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.content.Context;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.NewCalenderActivity;
import com.jalnovia.banbanapp.activity.ClickopenActivity;
import com.jalnovia.banbanapp.activity.MainActivity;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.activity.imchat.CallNumberActivity;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.jalnovia.banbanapp.activity.kaoqin.WaiQinUpActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.activity.office.MeetListActivity;
import com.jalnovia.banbanapp.activity.office.OfficeOptionActivity;
import com.jalnovia.banbanapp.activity.task.NewTaskActivity;
import com.jalnovia.banbanapp.activity.task.TaskActivity;
import com.jalnovia.banbanapp.activity.vip.SubscribeActivity;
import com.jalnovia.banbanapp.bean.db.HomeBean;
import com.jalnovia.banbanapp.greendao.HomeDaoUtils;
import com.jalnovia.banbanapp.mvp.view.HomeEditView;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeEditPresenter extends BasePresenter<HomeEditView> {
    private Context context;

    /**
     * Each field is set by `getAllBean` and read by `addOrRemoveBean`; a field stays null until
     * `getAllBean` has run, and some of the numbered fields are never assigned.
     */
    private HomeBean editBean1;
    private HomeBean editBean2;
    private HomeBean editBean3;
    private HomeBean editBean4;
    private HomeBean editBean5;
    private HomeBean editBean6;
    private HomeBean editBean7;
    private HomeBean editBean8;
    private HomeBean editBean9;
    private HomeBean editBean10;
    private HomeBean editBean11;
    private HomeBean editBean12;
    private HomeBean editBean13;
    private HomeBean editBean14;
    private HomeBean editBean15;
    private HomeBean editBean16;
    private HomeBean editBean17;
    private HomeBean editBean18;
    private HomeBean editBean19;
    private HomeBean editBean20;
    private HomeBean editBean21;
    private HomeBean editBean22;
    private HomeBean editBean23;
    /**
     * Holds the outer subscription from `initData` and one inner subscription per catalogue item,
     * so all of them can be cancelled together.
     */
    private CompositeSubscription subscription;

    public HomeEditPresenter(Context context, HomeEditView view) {
        this.context = context;
        addachView(view);
        subscription = new CompositeSubscription();
    }

    //全部数据
    public List<HomeBean> getAllBean() {
        editBean1 = new HomeBean(null, context.getString(R.string.chuwugui), R.drawable.chuwugui, false, ScanQrActivity.class.getName(), 0);
        editBean2 = new HomeBean(null, context.getString(R.string.menjin), R.drawable.menjing, false, ClickopenActivity.class.getName(), 1);
        editBean3 = new HomeBean(null, context.getString(R.string.smart_baiban), R.drawable.gonggongbaiban, false, BaiBanShowActivity.class.getName(), 2);
        editBean4 = new HomeBean(null, context.getString(R.string.baiban_tuya), R.drawable.tuya, false, BaiBanShowActivity.class.getName(), 3);
        editBean5 = new HomeBean(null, context.getString(R.string.video_huiyi), R.drawable.shiping, false, ChooseVideoActivity.class.getName(), 4);
        editBean6 = new HomeBean(null, context.getString(R.string.kaoqing_sign), R.drawable.kaoqindaka, false, MainActivity.class.getName(), 5);
        editBean7 = new HomeBean(null, context.getString(R.string.waiqin_up), R.drawable.waiqing, false, WaiQinUpActivity.class.getName(), 6);
        editBean8 = new HomeBean(null, context.getString(R.string.kaoqing_log), R.drawable.kaoqinjilu, false, WapActivity.class.getName(), 7);
        editBean9 = new HomeBean(null, context.getString(R.string.kaoqin_rili), R.drawable.kaoqinrilix, false, NewCalenderActivity.class.getName(), 8);
        editBean10 = new HomeBean(null, context.getString(R.string.kaoqin_shuju), R.drawable.kaoqinshuju, false, WapActivity.class.getName(), 9);
        editBean11 = new HomeBean(null, context.getString(R.string.kaoqin_guize), R.drawable.kaoqinguizhe, false, WapActivity.class.getName(), 10);
        editBean12 = new HomeBean(null, context.getString(R.string.new_task), R.drawable.renwu, false, NewTaskActivity.class.getName(), 11);
        editBean13 = new HomeBean(null, context.getString(R.string.task_list), R.drawable.reneuliebiao, false, TaskActivity.class.getName(), 12);
        editBean14 = new HomeBean(null, context.getString(R.string.huiyi_list), R.drawable.huiyilieb, false, MeetListActivity.class.getName(), 13);
        editBean19 = new HomeBean(null, context.getString(R.string.yuding_room), R.drawable.yuyuehuiyi, false, WapActivity.class.getName(), 18);
        editBean20 = new HomeBean(null, context.getString(R.string.jiashichang), R.drawable.guanlijiashicang, false, WapActivity.class.getName(), 19);
        editBean21 = new HomeBean(null, context.getString(R.string.call_number), R.drawable.bohaoruhui, false, CallNumberActivity.class.getName(), 21);
        editBean22 = new HomeBean(null, context.getString(R.string.subscribe_gongwei), R.drawable.gongweiyuyue, false, SubscribeActivity.class.getName(), 22);
        editBean23 = new HomeBean(null, context.getString(R.string.yuyuehuiyi), R.drawable.huiyixuanzhe, false, OfficeOptionActivity.class.getName(), 23);
        // List order is the display order; a bean's index in this list matches its position value
        // only for 0–13. For example, `editBean19` sits at index 14 but carries position 18.
        List<HomeBean> data = new ArrayList<>();
        data.add(editBean1);
        data.add(editBean2);
        data.add(editBean3);
        data.add(editBean4);
        data.add(editBean5);
        data.add(editBean6);
        data.add(editBean7);
        data.add(editBean8);
        data.add(editBean9);
        data.add(editBean10);
        data.add(editBean11);
        data.add(editBean12);
        data.add(editBean13);
        data.add(editBean14);
        data.add(editBean19);
        data.add(editBean20);
        data.add(editBean21);
        data.add(editBean22);
        data.add(editBean23);
        return data;
    }


    //处理add和删除
    public void addOrRemoveBean(HomeDaoUtils dao, int position, boolean isAdd) {
        int current;
        // Only the keys created in `getAllBean` are matched; any other value, such as 14 or 20,
        // falls through and changes nothing.
        switch (position) {
            case 0:
                current = 0;
                addOrDelete(dao, isAdd, editBean1, current);
                break;
            case 1:
                current = 1;
                addOrDelete(dao, isAdd, editBean2, current);
                break;
            case 2:
                current = 2;
                addOrDelete(dao, isAdd, editBean3, current);
                break;
            case 3:
                current = 3;
                addOrDelete(dao, isAdd, editBean4, current);
                break;
            case 4:
                current = 4;
                addOrDelete(dao, isAdd, editBean5, current);
                break;
            case 5:
                current = 5;
                addOrDelete(dao, isAdd, editBean6, current);
                break;
            case 6:
                current = 6;
                addOrDelete(dao, isAdd, editBean7, current);
                break;
            case 7:
                current = 7;
                addOrDelete(dao, isAdd, editBean8, current);
                break;
            case 8:
                current = 8;
                addOrDelete(dao, isAdd, editBean9, current);
                break;
            case 9:
                current = 9;
                addOrDelete(dao, isAdd, editBean10, current);
                break;
            case 10:
                current = 10;
                addOrDelete(dao, isAdd, editBean11, current);
                break;
            case 11:
                current = 11;
                addOrDelete(dao, isAdd, editBean12, current);
                break;
            case 12:
                current = 12;
                addOrDelete(dao, isAdd, editBean13, current);
                break;
            case 13:
                current = 13;
                addOrDelete(dao, isAdd, editBean14, current);
                break;
            case 18:
                current = 18;
                addOrDelete(dao, isAdd, editBean19, current);
                break;
            case 19:
                current = 19;
                addOrDelete(dao, isAdd, editBean20, current);
                break;
            case 21:
                current = 21;
                addOrDelete(dao, isAdd, editBean21, current);
                break;
            case 22:
                current = 22;
                addOrDelete(dao, isAdd, editBean22, current);
                break;
            case 23:
                current = 23;
                addOrDelete(dao, isAdd, editBean23, current);
                break;
        }
    }

    //添加或删除
    private void addOrDelete(HomeDaoUtils dao, boolean isAdd, HomeBean bean, int position) {
        if (isAdd) {
            bean.setHome(true);
            dao.addShort(bean);
        } else {
            bean.setHome(false);
            dao.delete(position);
        }
    }


    /**
     * Counts how many catalogue items matched a saved home entry; it is only written to the log
     * and is never reset, so it keeps growing across `initData` calls.
     */
    private int current = 0;

    /**
     * Marks each catalogue bean in place as on the home screen when `homedata` has an entry with
     * the same position whose home flag is set. The marked `allBean` list is then passed to the
     * view.
     */
    public void initData(final List<HomeBean> allBean, final List<HomeBean> homedata) {
        // The catalogue is emitted on a computation thread and observed on the main thread, so
        // each comparison and the final `setSelectData` call run on the UI thread.
        Subscription subscribe = Observable.from(allBean)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeBean>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.yu("彻底完成了");
                        // Runs after every catalogue item has been compared; the inner iterations
                        // finish within each `onNext`, so by now all matches are applied.
                        mView.setSelectData(allBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final HomeBean cutBean) {
                        // This inner walk over `homedata` subscribes without scheduler operators,
                        // so it runs synchronously within the outer `onNext`.
                        subscription.add(Observable.from(homedata)
                                .subscribe(new Subscriber<HomeBean>() {
                                    @Override
                                    public void onCompleted() {
                                        LogUtil.yu("貌似完成了" + current);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(HomeBean bean) {
                                        // Example: a catalogue bean with position 5 and a saved
                                        // entry with position 5 and home set to true gives the
                                        // catalogue bean `setHome(true)`, and `current` rises by
                                        // one. A saved entry whose home flag is false leaves the
                                        // catalogue bean unchanged.
                                        if (bean.getPosition() == cutBean.getPosition()) {
                                            if (bean.isHome()) {
                                                cutBean.setHome(true);
                                                current += 1;
                                                LogUtil.yu("当前" + cutBean + "===" + cutBean.getName());
                                            }
                                        }
                                    }
                                }));
                    }
                });
        // Added after the outer subscribe call returns; by then emissions may already have started
        // on the computation thread.
        subscription.add(subscribe);
    }

    /**
     * Unsubscribing the composite cancels every collected subscription. In RxJava 1, any
     * subscription added to the composite after this is unsubscribed at once.
     */
    public void onDestory() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
