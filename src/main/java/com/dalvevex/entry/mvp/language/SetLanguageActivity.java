/*
 * Shows a two-entry language picker, marks the current language, and when a row is tapped saves
 * its code through LanguageUtils and relaunches the app. buildLanguageList decides which row is
 * checked before the adapter is attached, and the click listener reads that same list back by
 * position. After a one-second delayed emission, it starts either the activity named by the
 * "clazz" intent extra or MainEntryActivity via LanguageUtils.startActivityClearTask.
 */
package com.dalvevex.entry.mvp.language;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseColorToolbarActivity;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.LanguageBean;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@Route(path = "/entry/SetLanguageActivity")
public class SetLanguageActivity extends BaseColorToolbarActivity {

    /**
     * Fully qualified class name from the "clazz" extra; when it is null or empty, the relaunch
     * goes to MainEntryActivity.
     */
    private String targetClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_set_language);
        // Must run before any click, because onNext reads targetClassName when choosing where to
        // relaunch.
        doIntent();

        setTitle(getString(R.string.e_change_language));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearDividerDecoration(
                AppUtils.dpToPx(this, 0.5f),
                getResources().getColor(R.color.divider)));
        List<LanguageBean> languageBeans = buildLanguageList();
        adapter = new LanguageAdapter(languageBeans);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the activity's adapter field rather than the callback parameter; position
                // indexes the list built by buildLanguageList, so 0 is Chinese and 1 is English.
                LanguageBean bean = (LanguageBean) SetLanguageActivity.this.adapter.getData().get(position);
                LanguageUtils.saveLanguage(SetLanguageActivity.this, bean.language);
                showToast(getString(R.string.e_changeing));
                // Emits a single dummy value after one second, so the relaunch in onNext happens
                // one second after the language is saved and the toast is requested.
                Observable.just("")
                        .delay(1, TimeUnit.SECONDS)
                        .subscribe(new SimpleObserver<Object>() {
                            @Override
                            public void onNext(Object ignored) {
                                // If the class cannot be loaded, the stack trace is printed and
                                // control falls through to the MainEntryActivity launch; the
                                // return inside try prevents a second launch on success.
                                if (!TextUtils.isEmpty(targetClassName)) {
                                    try {
                                        Class clazz = Class.forName(targetClassName);
                                        LanguageUtils.startActivityClearTask(SetLanguageActivity.this, clazz);
                                        return;
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                LanguageUtils.startActivityClearTask(SetLanguageActivity.this, MainEntryActivity.class);
                            }
                        });
            }
        });
    }

    private void doIntent() {
        targetClassName = getIntent().getStringExtra("clazz");
    }

    @NonNull
    private List<LanguageBean> buildLanguageList() {
        // Order matters: index 0 is the fallback checked entry when nothing matches.
        List<LanguageBean> languageBeans = new ArrayList<>();
        languageBeans.add(new LanguageBean("简体中文", "zh"));
        languageBeans.add(new LanguageBean("English", "en"));

        boolean isLanguageMatched = false;
        String savedLanguage = LanguageUtils.getSavedLanguage(this);
        // A saved code must equal a list code exactly, e.g. a saved "en" checks English, while an
        // unknown saved code checks nothing here.
        if (!TextUtils.isEmpty(savedLanguage)) {//saved before
            Timber.d("current language:%s", savedLanguage);
            for (LanguageBean languageBean : languageBeans) {
                if (TextUtils.equals(languageBean.language, savedLanguage)) {
                    languageBean.checked = true;
                    isLanguageMatched = true;
                    break;
                }
            }
        } else {//system language
            // Each code is passed through new Locale(...).getLanguage() before comparing with the
            // locale's language, so a zh_CN locale yields "zh" and checks the first entry, while a
            // French locale yields "fr" and matches none.
            Locale currentLanguage = LanguageUtils.getLocale(this);
            for (LanguageBean languageBean : languageBeans) {
                if (TextUtils.equals(currentLanguage.getLanguage(), new Locale(languageBean.language).getLanguage())) {
                    languageBean.checked = true;
                    isLanguageMatched = true;
                    break;
                }
            }
        }

        // At most one entry is checked by the loops, and this guarantees exactly one is checked.
        if (!isLanguageMatched) {
            languageBeans.get(0).checked = true;
        }
        return languageBeans;
    }

    /**
     * Assigned in onCreate and read by the item click listener.
     */
    private LanguageAdapter adapter;

    private static class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

        public LanguageAdapter(@Nullable List<LanguageBean> data) {
            super(R.layout.e_item_language, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LanguageBean item) {
            bindItem(helper, item);
        }

        /**
         * The check icon is shown only for the entry whose checked flag was set in
         * buildLanguageList.
         */
        protected void bindItem(BaseViewHolder helper, LanguageBean item) {
            helper.setText(R.id.tv_title, item.title)
                    .setVisible(R.id.iv_check, item.checked);
        }
    }
}
