/*
 * Collects a company name, an industry and a head-count range, sends them with the stored user id
 * as a create-company request, and on success saves the returned company details and token to
 * UserPrefs before leaving the login flow. initView wires the name field, the three-column
 * industry grid and the size selector, and initData then fills the industry and size lists those
 * views display. The industry choice is kept in lastPosition and the isSelect flags, the size
 * choice only in the text of sizeText, and submitCompany reads both. The guest flag from the
 * launching intent decides whether the main entry is opened after creation.
 */
package com.dalvevex.login.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.CreateCompanyJson;
import com.dalvevex.login.bean.CreateCompanyParams;
import com.dalvevex.login.bean.IndustryBean;
import com.dalvevex.login.R;
import com.dalvevex.login.login.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建公司页面
 */
@Route(path = "/login/CreateCompanyActivity")
public class CreateCompanyActivity extends BaseToolbarActivity implements View.OnClickListener {

    private RecyclerView industryList;
    private CreateCompanyAdapter industryAdapter;
    private TextView sizeText;
    private ImageView sizeArrow;
    private EditText editText;
    private View view;
    private PopupWindow sizePopup;
    private List<IndustryBean> industries = new ArrayList<>();
    private List<String> sizeOptions = new ArrayList<>();
    /**
     * Index in industries of the selected industry, or -1 until the first tap; submitCompany
     * refuses to send while it is -1.
     */
    private int lastPosition = -1;
    /**
     * Read from the "youke" intent extra; when true, a successful creation only asks ActivityStack
     * to finish LoginActivity and does not open the main entry.
     */
    private boolean guest;
    /**
     * Limit on the weighted name length computed in afterTextChanged, where the count from
     * StringUtils.countWideChars is added on top of the plain length.
     */
    private final int maxNameLength = 80;
    private LinearLayout sizeSelector;

    /**
     * Stores the guest flag under the same "youke" key that onCreate reads; a null bundle starts
     * the activity without launch options.
     */
    public static void start(Activity activity, Bundle bundle, boolean guest) {
        Intent intent = new Intent(activity, CreateCompanyActivity.class);
        intent.putExtra("youke", guest);
        if (bundle == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivity(intent, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_create_company2);
        guest = getIntent().getBooleanExtra("youke", false);
        setTitle(getString(R.string.lg_createNewCompany));
        setToolbarBackground(R.color.transparent);
        setCenterColor(Color.WHITE);
        setTopLineVisibile(false);
        // initView must run before initData, because initData refreshes industryAdapter, which
        // only initView creates.
        initView();
        initData();
    }

    private void initView() {
        editText = findViewById(R.id.activity_create_company_et);
        findViewById(R.id.activity_create_company_btn).setOnClickListener(this);
        sizeText = findViewById(R.id.activity_create_company_tv_size);
        sizeSelector = findViewById(R.id.activity_create_company_popu);
        sizeArrow = findViewById(R.id.activity_create_company_iv);
        industryList = findViewById(R.id.activity_create_company_mrv);
        // Three columns, so the 21 industry entries fill seven rows.
        industryList.setLayoutManager(new GridLayoutManager(CreateCompanyActivity.this, 3));
        industryAdapter = new CreateCompanyAdapter(industries);
        industryAdapter.bindToRecyclerView(industryList);
        industryList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, int position) {
                if (lastPosition == -1) {
                    industries.get(position).isSelect = !industries.get(position).isSelect;
                } else if (lastPosition != position) {
                    industries.get(lastPosition).isSelect = !industries.get(lastPosition).isSelect;
                    industries.get(position).isSelect = !industries.get(position).isSelect;
                }
                lastPosition = position;
                // The whole grid is refreshed because up to two rows change.
                adapter.notifyDataSetChanged();

            }
        });
        sizeSelector.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable s) {
                // Weighted length, e.g. 70 characters of which countWideChars counts 12 gives 82,
                // which is over the limit of 80.
                int length = s.length() + StringUtils.countWideChars(s);
                if (length > maxNameLength) {
                    // Removes the one character before the cursor, or the last character when the
                    // selection end is 0 or -1. Changing the Editable here fires afterTextChanged
                    // again, so deletion repeats one character at a time, with a toast each time,
                    // until the weighted length is 80 or less.
                    int end = editText.getSelectionEnd();
                    if (end <= 0) {
                        end = s.length();
                    }
                    s.delete(end - 1, end);
                    ToastUtils.showSuccessToast(getString(R.string.at_most_forth));
                }
            }
        });
    }

    /**
     * The industry list gets 20 numbered string resources plus the "other" entry, all unselected,
     * and the size list gets seven ranges plus a final open-ended entry.
     */
    private void initData() {
        industries.add(new IndustryBean(getString(R.string.lg_cp1), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp2), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp3), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp4), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp5), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp6), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp7), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp8), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp9), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp10), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp11), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp12), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp13), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp14), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp15), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp16), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp17), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp18), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp19), false));
        industries.add(new IndustryBean(getString(R.string.lg_cp20), false));
        industries.add(new IndustryBean(getString(R.string.lg_other), false));
        // Refreshes the grid because the adapter was built before these items were added.
        industryAdapter.notifyDataSetChanged();
        // These labels are shown in the popup and later sent unchanged as the scale, e.g. "6~10",
        // a space, then the people string.
        sizeOptions.add("1~5" + " " + getString(R.string.people));
        sizeOptions.add("6~10" + " " + getString(R.string.people));
        sizeOptions.add("11~20" + " " + getString(R.string.people));
        sizeOptions.add("21~50" + " " + getString(R.string.people));
        sizeOptions.add("51~100" + " " + getString(R.string.people));
        sizeOptions.add("101~500" + " " + getString(R.string.people));
        sizeOptions.add("501~1000" + " " + getString(R.string.people));
        sizeOptions.add(getString(R.string.more_people));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the size row register this listener in this class.
        int id = v.getId();
        if (id == R.id.activity_create_company_btn) {
            submitCompany();
        } else if (id == R.id.activity_create_company_popu) {
            showSizePopup();
        }
    }

    /**
     * Hides the keyboard first so it does not cover the dropdown shown under the arrow icon.
     */
    private void showSizePopup() {
        AppUtils.hideSoftInput(editText);
        // The content view and its two-column size grid are built once and reused. A tap writes
        // the chosen label into sizeText and closes the popup, and that label is the only record
        // of the chosen size.
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.lg_popup_create_company_layout, null);
            RecyclerView sizeList = view.findViewById(R.id.popup_create_company_mrv);
            sizeList.setLayoutManager(new GridLayoutManager(CreateCompanyActivity.this, 2));
            CreateCompanySizeAdapter sizeAdapter = new CreateCompanySizeAdapter(sizeOptions);
            sizeAdapter.bindToRecyclerView(sizeList);
            sizeList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String size = (String) adapter.getData().get(position);
                    sizeText.setText(size);
                    if (sizePopup != null && sizePopup.isShowing()) {
                        sizePopup.dismiss();
                    }
                }
            });
        }
        if (sizePopup == null) {
            // Made focusable and outside-touchable with a background so a touch outside dismisses
            // it; the transparent drawable set last is the background that is kept.
            sizePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
            sizePopup.setBackgroundDrawable(new BitmapDrawable());
            sizePopup.setOutsideTouchable(true);
            sizePopup.setFocusable(true);
            sizePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // PopupWindow ignores a show request while it is already showing, so it is dismissed
        // first; a tap on the selector while the popup is open closes it and shows it again under
        // sizeArrow.
        if (sizePopup.isShowing()) {
            sizePopup.dismiss();
        }
        sizePopup.showAsDropDown(sizeArrow);
    }

    /**
     * Checks the name, then the size, then the industry, showing a toast and stopping at the first
     * one missing. The name is trimmed, so a name made only of spaces counts as missing.
     */
    private void submitCompany() {
        String companyName = editText.getText().toString().trim();
        String size = sizeText.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showSuccessToast(getString(R.string.lg_companyName_error));
            return;
        }
        if (TextUtils.isEmpty(size)) {
            ToastUtils.showSuccessToast(getString(R.string.lg_select_CompanySize));
            return;
        }
        if (lastPosition == -1) {
            ToastUtils.showSuccessToast(getString(R.string.lg_xuanze_hangye));
            return;
        }
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<CreateCompanyParams> requestBean = new RequestBean<>();
        CreateCompanyParams createCompanyParams = new CreateCompanyParams();
        createCompanyParams.setCompanyName(companyName);
        createCompanyParams.setScale(size);
        // The industry is sent as the display name of the selected item, so it is the string
        // resource text for the current locale.
        createCompanyParams.setCompanyBussiness(industries.get(lastPosition).name);
        createCompanyParams.setUserId(UserPrefs.getUserId());
        requestBean.setObject(createCompanyParams);
        loginApi.createCompany(requestBean)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .doOnNext(new Consumer<BaseData<CreateCompanyJson>>() {
                    @Override
                    public void accept(BaseData<CreateCompanyJson> loginBaseData) throws Exception {
                        handleCompanyInfo(loginBaseData);
                    }

                    public void handleCompanyInfo(BaseData<CreateCompanyJson> loginBaseData) {
                        if (loginBaseData == null || loginBaseData.data == null) {
                            return;
                        }
                        CreateCompanyJson.CompanyInfoOutBean companyInfoOut = loginBaseData.data.getCompanyInfoOut();
                        if (companyInfoOut != null) {
                            UserPrefs.setCompanyPhotoUrl(companyInfoOut.getPhotoUrl());
                            UserPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
                            UserPrefs.setCompanyId(companyInfoOut.getCompanyId());
                            UserPrefs.setCompanyName(companyInfoOut.getCompanyName());
                            UserPrefs.setCompanyBusiness(companyInfoOut.getCompanyBusiness());
                            UserPrefs.setCompanyDesc(companyInfoOut.getPhotoDesc());
                        }
                        UserPrefs.setToken(loginBaseData.data.getToken());
                    }
                }).subscribe(new ApiObserver2<BaseData<CreateCompanyJson>>() {
            @Override
            public void success(BaseData<CreateCompanyJson> createCompanyJsonBaseData) {
                // Sets the stored status to "5" and asks ActivityStack to finish LoginActivity; a
                // non-guest is also sent to the main entry. This activity itself is not finished
                // here.
                UserPrefs.setStatus("5");
                if (guest) {
                    ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
                } else {
                    ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
                    RouteNavigator.EntryRouter.openMainEntryWithFlag(CreateCompanyActivity.this, true);
                }
            }

            @Override
            public boolean operationError(BaseData<CreateCompanyJson> createCompanyJsonBaseData, String code, String message) {
                ToastUtils.showSuccessToast(message);
                return true;
            }

            @Override
            public boolean error(Throwable throwable) {
                // Any thrown error shows the same network-error text.
                ToastUtils.showSuccessToast(getString(R.string.network_error));
                return true;
            }
        });

    }
}
