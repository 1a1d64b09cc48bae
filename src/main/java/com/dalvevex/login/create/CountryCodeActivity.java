/*
 * Lets the user pick a country dialling code from a server-supplied list and returns it to the
 * caller. onCreate builds two lists in setupViews: a letter index bound to headerAdapter and a
 * grouped country list bound to contentAdapter. loadCountries then fetches the countries, marks
 * the stored code as selected, sorts and caches them, and fills both lists. Tapping a letter
 * scrolls the country list to that letter's header, and typing in the search box swaps the grouped
 * list for matching rows. Choosing a row saves its number in AppPrefs, sets RESULT_OK with the
 * number under the "code" extra, then backs out through onBackPressed.
 */
package com.dalvevex.login.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.login.R;
import com.dalvevex.login.adapter.MultiTypeAdapter;
import com.dalvevex.login.api.CountryInfoCache;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.AllCountryInfo;
import com.dalvevex.login.bean.CountryCodeBean;
import com.dalvevex.login.pinyin.PinyinUtil;
import com.dalvevex.login.widget.LoadingDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.functions.Consumer;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnCountryCodeListener so the letter index rows built by CountryCodeAdapter2 report
 * taps back through onCountryCodeSelected.
 */
public class CountryCodeActivity extends BaseToolbarActivity implements CountryCodeAdapter2.OnCountryCodeListener {

    private RecyclerView recyclerView;
    private RecyclerView countryRecycler;
    private CountryCodeAdapter countryAdapter;
    private EditText searchInput;
    /**
     * The sorted list from the last successful load, and the only source the search filter scans;
     * it stays null until that load succeeds.
     */
    private List<AllCountryInfo.CountryListBean> countryList;
    /**
     * Backing list handed to contentAdapter; it is cleared and refilled on every search change,
     * either with allItems or with the matches.
     */
    private List displayList = new ArrayList();
    private MultiTypeAdapter contentAdapter;
    /**
     * Letters that already have a header, so grouping adds each letter's header only once.
     */
    private List<String> headerKeys = new ArrayList();
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private MultiTypeAdapter headerAdapter;
    /**
     * CountryCodeBean entries for the letter index, each holding its letter and the index of that
     * letter's header string in allItems.
     */
    private List headerList = new ArrayList();
    /**
     * Matches for the current query, rebuilt on each text change.
     */
    private List searchResults = new ArrayList();
    /**
     * Full grouped list mixing letter Strings and country beans, built once on load and reused to
     * restore the list when the search box is emptied.
     */
    private List allItems = new ArrayList();

    /**
     * The selection arrives in the calling activity's onActivityResult under REQUEST_CODE.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as startForResult, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CountryCodeActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final int REQUEST_CODE = 9;
    /**
     * Callers must compare against this value (10), not Activity.RESULT_OK, which is -1;
     * selectCountry sets this one.
     */
    public static final int RESULT_OK = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_country_code);
        setTitle(getString(R.string.lg_country_and_area));
        setLeftIcon(R.drawable.fanhui_zhuce_icon);
        // setupViews calls loadCountries only after both adapters exist, so the success handler
        // always has adapters to update.
        setupViews();

    }

    /**
     * Shows the loading dialog and requests every country with a null payload. doOnNext prepares
     * the list before the observer groups it for display, and every outcome dismisses the dialog
     * through hide.
     */
    private void loadCountries() {
        LoadingDialog.showLoading(this);
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<Object> request = new RequestBean<>();
        request.setObject(null);

        loginApi.findAllCountryInfo(request).compose(RxTransformers2.singleIoToMainTransformer())
                .doOnNext(new Consumer<BaseData<AllCountryInfo>>() {
                    @Override
                    public void accept(BaseData<AllCountryInfo> baseData) throws Exception {
                        handleCountries(baseData);
                    }

                    public void handleCountries(BaseData<AllCountryInfo> baseData) {
                        // With no list there is nothing to mark, sort or cache.
                        if (baseData == null || baseData.data == null || baseData.data.getCountryList() == null) {
                            return;
                        }
                        String code = AppPrefs.getCountryCode();
                        // Only the first country whose number equals the stored code is flagged;
                        // the loop stops at that match.
                        for (AllCountryInfo.CountryListBean country : baseData.data.getCountryList()) {
                            if (code.equals(country.getCountryNumber())) {
                                country.setSelect(true);
                                break;
                            }
                        }

                        // Sorts in place, so the cached list and the list read in success share
                        // this order.
                        Collections.sort(baseData.data.getCountryList(), new Comparator<AllCountryInfo.CountryListBean>() {
                            @Override
                            public int compare(AllCountryInfo.CountryListBean o1, AllCountryInfo.CountryListBean o2) {
                                // Non-Chinese interfaces order names with English collation,
                                // others with Chinese collation.
                                if (LanguageUtils.isNotChinese(CountryCodeActivity.this)) {
                                    return Collator.getInstance(Locale.ENGLISH).compare(o1.getCountryName(), o2.getCountryName());
                                } else {
                                    return Collator.getInstance(Locale.CHINESE).compare(o1.getCountryName(), o2.getCountryName());
                                }
                            }
                        });

                        // Caches the marked and sorted list under countryListKey.
                        CacheManager.getInstance().putList(AppConfig2.getInstance().countryListKey, baseData.data.getCountryList());
                    }
                })
                .subscribe(new ResultObserver<BaseData<AllCountryInfo>>() {
                    @Override
                    public void success(BaseData<AllCountryInfo> data) {
                        hide();
                        // Kept for the search filter, which scans plain countries rather than the
                        // grouped list.
                        countryList = data.data.getCountryList();
                        int index = 0;
                        while (index < data.data.getCountryList().size()) {
                            AllCountryInfo.CountryListBean country = data.data.getCountryList().get(index);
                            // The upper-cased result of PinyinUtil.getFirstLetters for the name is
                            // the group key.
                            String letter = PinyinUtil.getFirstLetters(country.getCountryName()).toUpperCase();
                            // A letter gets a header only the first time it appears. For example,
                            // Albania, Algeria and Brazil give allItems "A", Albania, Algeria,
                            // "B", Brazil, with header positions 0 and 3. A later country whose
                            // letter was already seen is appended without a new header.
                            if (!headerKeys.contains(letter)) {
                                allItems.add(letter);
                                allItems.add(country);
                                headerKeys.add(letter);
                                // Builds the index entry for this letter; subtracting 2 from the
                                // size steps back over the country and the letter just appended.
                                CountryCodeBean header = new CountryCodeBean();
                                // position of the letter header inside the combined list
                                header.setPosition(allItems.size() - 2);
                                header.setHeaderStr(letter);
                                headerList.add(header);
                            } else {
                                allItems.add(country);
                            }

                            index++;
                        }
                        // Copies allItems' references into displayList, so later search clears of
                        // displayList leave allItems intact.
                        displayList.addAll(allItems);
                        contentAdapter.updateData(displayList);
                        headerAdapter.updateData(headerList);
                    }

                    @Override
                    public boolean operationError(BaseData<AllCountryInfo> data, String resultCode, String msg) {
                        ToastUtils.showErrorToast(msg);
                        hide();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable error) {
                        hide();
                        ToastUtils.showErrorToast(error.getMessage());
                        return true;
                    }
                });

    }

    /**
     * Finds the views, wires each adapter to its recycler, installs the search watcher, and starts
     * loading last.
     */
    private void setupViews() {
        countryRecycler = findViewById(R.id.activity_country_mrc);
        recyclerView = findViewById(R.id.recycler_view);
        searchInput = findViewById(R.id.edit_input);
        headerAdapter = new MultiTypeAdapter(headerList);
        // CountryCodeAdapter2 receives this activity as its listener, so tapping a letter calls
        // onCountryCodeSelected.
        headerAdapter.registerType(CountryCodeBean.class, new CountryCodeAdapter2(this, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerAdapter);
        contentAdapter = new MultiTypeAdapter(displayList);
        // contentAdapter chooses a row delegate by item class: country beans use
        // CountryCodeItemType and letter Strings use CountryHeaderItemType, so allItems must hold
        // only these two types.
        contentAdapter.registerType(AllCountryInfo.CountryListBean.class, new CountryCodeItemType(this));
        contentAdapter.registerType(String.class, new CountryHeaderItemType(this));
        countryRecycler.setLayoutManager(new LinearLayoutManager(this));
        countryRecycler.setAdapter(contentAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                int index;
                // Each change rebuilds the shown rows from scratch.
                displayList.clear();

                // An empty query restores the grouped list and shows the letter index again.
                if (text.length() == 0) {
                    displayList.addAll(allItems);
                    recyclerView.setVisibility(View.VISIBLE);
                    contentAdapter.updateData(displayList);
                    return;
                }

                // The letter index is hidden while filtering because header positions index
                // allItems, not the filtered rows.
                recyclerView.setVisibility(View.GONE);
                // Before the load succeeds there is nothing to filter, so the list stays empty.
                if (countryList == null) {
                    return;
                }

                searchResults.clear();
                index = 0;
                // Keeps countries whose number or name contains the query as a case-sensitive
                // substring. For example, "an" matches Japan but not Andorra.
                while (index < countryList.size()) {
                    if (countryList.get(index).getCountryNumber().contains(text.toString()) || countryList.get(index).getCountryName().contains(text.toString())) {
                        searchResults.add(countryList.get(index));
                    }
                    index++;
                }
                displayList.addAll(searchResults);

                contentAdapter.updateData(searchResults);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loadCountries();
    }

    private void initView() {
        countryRecycler = findViewById(R.id.activity_country_mrc);
        countryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        countryRecycler.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(this, 0.5f), getResources().getColor(R.color.v2_eeeeee)));
        countryAdapter = new CountryCodeAdapter(null);
        countryAdapter.openLoadAnimation(2);
        countryAdapter.bindToRecyclerView(countryRecycler);
        countryRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                AllCountryInfo.CountryListBean code = ((AllCountryInfo.CountryListBean) baseQuickAdapter.getData().get(i));
                AppPrefs.setCountryCode(code.getCountryNumber());
                Intent intent = new Intent();
                intent.putExtra("code", code.getCountryNumber());
                CountryCodeActivity.this.setResult(RESULT_OK, intent);
                CountryCodeActivity.this.onBackPressed();
            }
        });
    }


    private void queryCountryInfo(final boolean isRefresh) {
        CountryInfoCache serviceCache = ServiceLocator.getInstance().getService(CountryInfoCache.class);
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<Object> request = new RequestBean<>();
        request.setObject(null);
        serviceCache.findCountryInfo(loginApi.findAllCountryInfo(request), new EvictDynamicKey(isRefresh))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new SimpleObserver<Reply<BaseData<AllCountryInfo>>>() {
                    @Override
                    public void onNext(Reply<BaseData<AllCountryInfo>> cacheResult) {
                        logCacheResult(cacheResult);
                    }

                    public void logCacheResult(Reply<BaseData<AllCountryInfo>> cacheResult) {
                        boolean isSecretCache = cacheResult.isEncrypted();
                        cacheResult.toString();
                        LogUtils.logDebug("是否加密:" + isSecretCache + "来自：" + cacheResult.getSource() + "-------isrefresh:" + isRefresh);
                    }
                });
    }


    private void initData() {

        List<AllCountryInfo.CountryListBean> allCountryInfoList = (List<AllCountryInfo.CountryListBean>) CacheManager.getInstance().getObject(AppConfig2.getInstance().countryListKey);

        if (allCountryInfoList == null || allCountryInfoList.size() == 0) {
            LoadingDialog.showLoading(this);
            LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
            RequestBean<Object> request = new RequestBean<>();
            request.setObject(null);

            loginApi.findAllCountryInfo(request).compose(RxTransformers2.singleIoToMainTransformer())
                    .doOnNext(new Consumer<BaseData<AllCountryInfo>>() {
                        @Override
                        public void accept(BaseData<AllCountryInfo> baseData) throws Exception {
                            handleCountries(baseData);
                        }

                        public void handleCountries(BaseData<AllCountryInfo> baseData) {
                            if (baseData == null || baseData.data == null || baseData.data.getCountryList() == null) {
                                return;
                            }

                            String code = AppPrefs.getCountryCode();
                            for (AllCountryInfo.CountryListBean country : baseData.data.getCountryList()) {
                                if (code.equals(country.getCountryNumber())) {
                                    country.setSelect(true);
                                    break;
                                }
                            }

                            CacheManager.getInstance().putList(AppConfig2.getInstance().countryListKey, baseData.data.getCountryList());
                        }
                    })
                    .subscribe(new ResultObserver<BaseData<AllCountryInfo>>() {
                        @Override
                        public void success(BaseData<AllCountryInfo> data) {
                            hide();

                            List<AllCountryInfo.CountryListBean> countriesList = data.data.getCountryList();
                            countryAdapter.setNewData(countriesList);
                        }

                        @Override
                        public boolean operationError(BaseData<AllCountryInfo> data, String resultCode, String msg) {
                            ToastUtils.showErrorToast(msg);
                            hide();
                            return true;
                        }

                        @Override
                        public boolean error(Throwable error) {
                            hide();
                            ToastUtils.showErrorToast(error.getMessage());
                            return true;
                        }
                    });

        } else {
            String code = AppPrefs.getCountryCode();
            for (AllCountryInfo.CountryListBean country : allCountryInfoList) {
                if (code.equals(country.getCountryNumber())) {
                    country.setSelect(true);
                } else {
                    country.setSelect(false);
                }
            }

            countryAdapter.setNewData(allCountryInfoList);
        }

    }

    /**
     * Dismisses the dialog shown by loadCountries; it is called on success and on both failure
     * paths.
     */
    private void hide() {
        LoadingDialog.dismissLoading(CountryCodeActivity.this);
    }

    /**
     * Scrolls the grouped list to the header index stored for this letter during loading.
     */
    @Override
    public void onCountryCodeSelected(CountryCodeBean item) {
        countryRecycler.scrollToPosition(item.getPosition());
    }

    /**
     * Called by CountryCodeItemType when a country row is tapped. Saves the code so the next load
     * marks it selected, then returns it under the "code" extra.
     */
    public void selectCountry(AllCountryInfo.CountryListBean item) {
        AppPrefs.setCountryCode(item.getCountryNumber());
        Intent intent = new Intent();
        intent.putExtra("code", item.getCountryNumber());
        setResult(RESULT_OK, intent);
        CountryCodeActivity.this.onBackPressed();
    }


}
