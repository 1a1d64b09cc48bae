/*
 * Lets an admin edit a company's logo, nickname and website. Each field opens another activity,
 * either the image picker or EditActivity, and the result comes back through onActivityResult.
 * There the screen and the local bean are updated first, then the change is sent to the presenter
 * with a type code of 1, 2 or 3. The logo takes an extra step: it is compressed and uploaded off
 * the main thread, and only the resulting URL is sent. When the edited company is the one cached
 * in UserPrefs, the nickname and logo URL are also written back to the cache.
 */
package com.dalvevex.entry.mvp.companies.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.mvp.edit.EditActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CompanyInfoFragment extends BaseViewImplFragment<CompanyInfoContract.Presenter> implements View.OnClickListener, CompanyInfoContract.View2 {
    /**
     * These request codes tell apart the three results that come back through onActivityResult.
     */
    public static final int REQUEST_LOGO = 1;
    public static final int REQUEST_NICKNAME = 2;
    public static final int REQUEST_WEBSITE = 3;
    /**
     * Deserialized from the arguments in onCreate and changed in place as edits succeed locally,
     * so it holds what this screen shows, not necessarily what the server accepted.
     */
    private CompanyBean.AllCompanyInfoBean companyInfo;
    private TextView nicknameView;
    private TextView websiteView;
    private ImageView logoView;

    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_company_info;
    }

    public static CompanyInfoFragment newInstance(CompanyBean.AllCompanyInfoBean companyInfo) {
        Bundle args = new Bundle();
        args.putSerializable("data", companyInfo);
        CompanyInfoFragment fragment = new CompanyInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the bean is ready before onViewCreated fills the views from it.
        companyInfo = (CompanyBean.AllCompanyInfoBean) getArguments().getSerializable("data");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ll_logo).setOnClickListener(this);
        view.findViewById(R.id.ll_website).setOnClickListener(this);
        view.findViewById(R.id.ll_nickname).setOnClickListener(this);
        nicknameView = view.findViewById(R.id.tv_nickname);
        websiteView = view.findViewById(R.id.tv_website);
        logoView = view.findViewById(R.id.iv_logo);
        // Same fallback as the list screen: an empty nickname shows the company name instead.
        nicknameView.setText(TextUtils.isEmpty(companyInfo.nickName) ? companyInfo.companyName : companyInfo.nickName);
        websiteView.setText(companyInfo.companyUrl);
        loadLogo(companyInfo.companyPhotoUrl);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_logo) {
            // The shared picker instance is set for one cropped image each time before the picker
            // opens.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setCrop(true);
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);
            Intent intent = new Intent(mContext, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_LOGO);
        } else if (id == R.id.ll_nickname) {
            // Passes the trimmed text currently shown, with 10 as the last argument here against
            // 200 for the website; the edited value comes back under "data" with RESULT_OK.
            EditActivity.startWithLimit(this, REQUEST_NICKNAME,
                    getString(R.string.edit_company_nickname),
                    getString(R.string.edit_company_nickname_hint),
                    nicknameView.getText().toString().trim(),10);
        } else if (id == R.id.ll_website) {
            EditActivity.startWithLimit(this, REQUEST_WEBSITE,
                    getString(R.string.edit_company_website),
                    getString(R.string.edit_company_website_hint),
                    websiteView.getText().toString().trim(),200);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is matched by result code 1004 rather than RESULT_OK, and the chosen
        // items are read from "extra_result_items"; an empty or missing list is ignored.
        if (requestCode == REQUEST_LOGO && resultCode == 1004) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                ImageItem item = images.get(0);
                // The local file is shown at once, while the server update waits for the upload in
                // uploadLogo to return a URL.
                loadLogo(item.path);
                uploadLogo(item.path);
            }
        } else if (requestCode == REQUEST_NICKNAME && resultCode == Activity.RESULT_OK) {
            String nickname = data.getStringExtra("data");
            nicknameView.setText(nickname);
            companyInfo.nickName = nickname;
            // Type 1 is the nickname in CompanyInfoPresenter; the view and bean are already
            // updated, so a failed request leaves them showing the new value.
            mPresenter.updateCompanyInfo(companyInfo.companyId,1,nickname);
            // The cache is touched only for the company currently selected in UserPrefs, and only
            // when the cached name actually differs.
            if (TextUtils.equals(companyInfo.companyId, UserPrefs.getCompanyId()) &&
                    !TextUtils.equals(UserPrefs.getCompanyName(), nickname)) {
                UserPrefs.setCompanyName(nickname);
            }

        } else if (requestCode == REQUEST_WEBSITE && resultCode == Activity.RESULT_OK) {
            String website = data.getStringExtra("data");
            websiteView.setText(website);
            companyInfo.companyUrl = website;
            // Type 2 is the website; unlike the nickname, nothing in UserPrefs is updated for it.
            mPresenter.updateCompanyInfo(companyInfo.companyId,2,website);
        }
    }

    /**
     * Takes either a remote URL or a local file path, showing the launcher icon as a placeholder
     * in a center-cropped tile with rounded corners of radius 8.
     */
    private void loadLogo(String url) {
        ImageLoaderFacade
                .getInstance()
                .loadUrl(logoView, url, ImageOptions.create()
                        .setShape(ImageOptions.ImageShape.ROUND)
                        .setCornerRadius(8)
                        .setCenterCrop()
                        .setPlaceholderResId(R.drawable.e_ic_launcher));
    }

    private void uploadLogo(String path) {
        // Compression and the blocking upload run inside map, upstream of the thread-switching
        // transformer; bindToLifecycle ties the chain to the fragment so the result is dropped
        // once the fragment is gone.
        Observable.just(path)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        return compressLogo(s);
                    }

                    // Compresses the picked image and uploads it, returning the uploaded URL
                    public String compressLogo(String path) {
                        File pngFile = null;
                        // If compression throws an IOException, path keeps the original file's
                        // path, so the uncompressed image is uploaded instead.
                        try {
                            pngFile = ImageCompressor2
                                    .with(getContext())
                                    .load(new File(path))
                                    .get();
                            path = pngFile.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return OssUploader.getInstance().uploadPngSync(path);
                    }
                })
                .compose(RxTransformers2.singleIoToMainTransformer())
                .compose(bindToLifecycle())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        // map is typed to Object, so the uploaded URL string is cast back here.
                        saveLogoUrl((String) o);
                    }

                    public void saveLogoUrl(String url) {
                        // Type 3 is the photo URL; the bean and, for the cached current company,
                        // UserPrefs are updated after the request is sent.
                        mPresenter.updateCompanyInfo(companyInfo.companyId,3,url);
                        companyInfo.companyPhotoUrl = url;
                        if (TextUtils.equals(companyInfo.companyId, UserPrefs.getCompanyId()) &&
                                !TextUtils.equals(UserPrefs.getCompanyPhotoUrl(), url)) {
                            UserPrefs.setCompanyPhotoUrl(url);
                        }
                    }
                });
    }
}
