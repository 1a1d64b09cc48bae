/*
 * Shows the user's photo, name and company from UserPrefs, and routes taps to the user's other
 * screens. The fields are filled by the binding in onViewCreated and released in onDestroyView.
 * showUser re-reads the prefs on view creation, resume, unhide and after a company switch. The
 * presenter works by callbacks: a picked photo goes to uploadPhotos and returns through
 * onPhotoUploaded. A tap on the company name calls loadCompanies and gets showCompanies back, and
 * a chosen company goes to switchCompany and ends in onCompanySwitched.
 */
package com.dalvevex.entry.mvp.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.entry.R;
import com.dalvevex.entry.mvp.func.FunctionListHelper;
import com.jalnovia.banbanapp.bean.CompanyBean;
import com.jalnovia.banbanapp.google_mvp.my.home.MyHomeContract;
import com.jalnovia.banbanapp.google_mvp.my.home.MyHomeFragment_ViewBinding;
import com.jalnovia.banbanapp.google_mvp.my.home.MyHomePresenter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

/**
 * 我的: the user's photo, name and company, and the entries to his other screens. The views are
 * bound by MyHomeFragment_ViewBinding; MyHomePresenter uploads the photo and switches company.
 */
@Route(path = "/entry/PersonalFragment")
public class PersonalFragment extends BaseViewImplFragment<MyHomeContract.Presenter> implements MyHomeContract.View2 {
    /**
     * The request code onActivityResult checks to recognise the picker's reply.
     */
    private static final int REQUEST_PHOTO = 101;

    /**
     * These fields are filled by the binding in onViewCreated and are null before it, so showUser
     * must not run earlier.
     */
    public BaseHead fragmentMyHead;
    public TextView tv_companyName;
    public TextView tv_name;
    public TextView tv_vip;
    public TextView fragment_log;
    /**
     * Kept so that onDestroyView can release the bindings.
     */
    private Unbinder unbinder;

    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_personal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new MyHomePresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before showUser, which reads the bound fields.
        unbinder = new MyHomeFragment_ViewBinding(this, view);
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the prefs on every resume, so a name, photo or company changed on another
        // screen shows on return.
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated. A new binding is made the next time the view
        // is created.
        unbinder.unbind();
    }

    /**
     * A guest sees the guest label and the login entry.
     */
    private void showUser() {
        // A guest is recognised in two ways. An empty company name selects the guest label, and
        // the login state controls the login entry.
        boolean loggedIn = AppUtils.isLoggedIn();
        String companyName = UserPrefs.getCompanyName();
        fragmentMyHead.setHead(UserPrefs.getUserPhoto(), UserPrefs.getUserName(), 40);
        tv_name.setText(UserPrefs.getUserName());
        tv_companyName.setText(TextUtils.isEmpty(companyName) ? getString(R.string.e_youke_in) : companyName);
        fragment_log.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    /**
     * The order of checks matters. Taps on the root are ignored, and settings open before the
     * login check so a guest can reach them. Every other entry sends a guest to the login page
     * instead.
     */
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.fragment_root) {
            return;
        }
        if (id == R.id.fragment_my_set) {
            RouteNavigator.openMenuSet(mContext);
            return;
        }
        if (!AppUtils.isLoggedIn()) {
            RouteNavigator.LoginRouter.openLoginPage(mContext);
            return;
        }
        if (id == R.id.fragment_my_head) {
            // getInstance returns one shared picker, so crop, single mode and a limit of one are
            // set before each launch.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setCrop(true);
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);
            startActivityForResult(new Intent(mContext, ImageGridActivity.class), REQUEST_PHOTO);
        } else if (id == R.id.fragment_my_name || id == R.id.fragment_my_edit) {
            RouteNavigator.openPersonalDetail(mContext, UserPrefs.getUserId());
        } else if (id == R.id.fragment_my_company_name) {
            // Only asks for the list; the presenter answers through showCompanies.
            mPresenter.loadCompanies();
        } else if (id == R.id.fragment_my_company) {
            RouteNavigator.openCompanyDetail(mContext, UserPrefs.getCompanyId(), 0, true);
        } else if (id == R.id.fragment_my_vip_level_tv || id == R.id.fragment_my_vip) {
            RouteNavigator.openVipCenter(mContext);
        } else if (id == R.id.fragment_my_scan) {
            FunctionListHelper.openFunction(FunctionListHelper.SCAN, getActivity());
        } else if (id == R.id.fragment_my_limit) {
            RouteNavigator.openLimitsManager(mContext);
        } else if (id == R.id.fragment_my_order) {
            RouteNavigator.MeetingRoomRouter.openMeetingRoomOrder(mContext, false, 0);
        } else if (id == R.id.fragment_my_activity) {
            // openMyPublish with 0, 1 and 2 opens the activity, demand and service lists.
            RouteNavigator.openMyPublish(mContext, 0);
        } else if (id == R.id.fragment_my_demand) {
            RouteNavigator.openMyPublish(mContext, 1);
        } else if (id == R.id.fragment_my_service) {
            RouteNavigator.openMyPublish(mContext, 2);
        } else if (id == R.id.fragment_my_coupon) {
            RouteNavigator.openCouPon(mContext, false);
        } else if (id == R.id.fragment_my_feedback) {
            RouteNavigator.openComplain(mContext, 0);
        } else if (id == R.id.fragment_my_org) {
            RouteNavigator.openOrganization(mContext);
        } else if (id == R.id.tv_bill) {
            RouteNavigator.openBill(mContext);
        } else if (id == R.id.fragment_my_jifen) {
            // This entry only shows a toast.
            ToastUtils.showErrorToast(getString(R.string.please_look_forward));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or a missing intent leaves the photo as it is.
        if (requestCode == REQUEST_PHOTO && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only a non-empty pick is uploaded. With a limit of one, that is a single image.
            if (images != null && images.size() > 0) {
                mPresenter.uploadPhotos(images);
            }
        }
    }

    /**
     * Offers the user's companies; picking another one switches to it.
     */
    @Override
    public void showCompanies(final List<CompanyBean.AllCompanyInfoBean> companies) {
        // A null or empty list opens no dialog.
        if (companies == null || companies.isEmpty()) {
            return;
        }
        // names is parallel to companies, so the dialog's index 'which' picks the same company
        // from both.
        String[] names = new String[companies.size()];
        for (int i = 0; i < companies.size(); i++) {
            names[i] = companies.get(i).companyName;
        }
        new AlertDialog.Builder(mContext)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String companyId = companies.get(which).companyId;
                        // Choosing the current company does nothing. TextUtils.equals also handles
                        // a null id.
                        if (!TextUtils.equals(companyId, UserPrefs.getCompanyId())) {
                            mPresenter.switchCompany(companyId);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onPhotoUploaded(String photoUrl) {
        // Shows the uploaded photo at once from the returned URL rather than from the prefs.
        fragmentMyHead.setHead(photoUrl, UserPrefs.getUserName(), 40);
    }

    @Override
    public void onCompanySwitched() {
        // Re-reads the prefs so that the new company's name shows.
        showUser();
    }
}
