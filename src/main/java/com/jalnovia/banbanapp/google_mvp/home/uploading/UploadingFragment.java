/*
 * Shows the image URLs as a banner that only moves when swiped, and lets the user replace them
 * with picked photos. Tapping the picker area opens a gallery limited to two images. The result
 * either replaces the whole set or the image on the current page. The banner is refreshed with
 * local paths at once, while the presenter compresses and uploads the files into the shared URL
 * list. The page index tracked by the page listener decides which slot a single pick replaces, and
 * tapping outside the card goes back.
 */
package com.jalnovia.banbanapp.google_mvp.home.uploading;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.imageloader.BannerGlideImageLoader;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class UploadingFragment extends BaseViewImplFragment<UploadingContract.UploadingPresenter> implements UploadingContract.UploadingView, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The list from the arguments; it is handed by reference to the presenter, which edits it as
     * uploads finish.
     */
    private ArrayList<String> imageUrls;
    private com.youth.banner.Banner banner;
    private CardView cardView;
    private FloatingActionButton fabOk;
    private CoordinatorLayout rootLayout;
    /**
     * Real index of the visible banner page; it is 0 until the user swipes.
     */
    private int index;

    public static UploadingFragment newInstance(ArrayList<String> stringArrayListExtra) {
        UploadingFragment fragment = new UploadingFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(UploadingActivity.EXTRA_URLS, stringArrayListExtra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageUrls = getArguments().getStringArrayList(UploadingActivity.EXTRA_URLS);
        initViews(view);
    }

    private void initViews(View view) {
        banner = (com.youth.banner.Banner) view.findViewById(R.id.banner);
        cardView = view.findViewById(R.id.card_view);

        fabOk = view.findViewById(R.id.fab_ok);
        rootLayout = view.findViewById(R.id.root);

        view.findViewById(R.id.uploading_ll).setOnClickListener(this);


        //设置图片加载器
        banner.setImageLoader(new BannerGlideImageLoader())
                .setDelayTime(4000)
                .isAutoPlay(false)
                //设置图片集合
                .setImages(imageUrls)
                .setIndicatorGravity(6)
                //设置banner样式
                .setBannerStyle(1)
                //banner设置方法全部调用完毕时最后调用
                .start().setOnPageChangeListener(this);

        // The card gets a listener that does nothing, so touches on it are consumed there instead
        // of reaching the root layout, whose click closes the screen.
        cardView.setOnClickListener(this);
        fabOk.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                mContext.onBackPressed();
                break;
            case R.id.uploading_ll:
                openImagePicker();
                break;
            case R.id.fab_ok:
                mPresenter.showEmptyHint();
                break;
            case R.id.card_view:
                break;
        }
    }

    private void openImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(false);

        // At most two images; onActivityResult treats exactly two as a full replacement and
        // otherwise uses only the first one.
        imagePicker.setSelectLimit(2);
        Intent intent = new Intent(mContext, ImageGridActivity.class);

        // Request code 1001 is the one matched in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        if (requestCode == 1001 && resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null || images.size() == 0) {
            } else {
                ArrayList<String> list = new ArrayList<>();
                if (images.size() == 2) {
                    // The presenter then fills the emptied list with the two uploads.
                    imageUrls.clear();
                    path = images.get(0).path;
                    list.add(path);
                    path = images.get(1).path;
                    list.add(path);
                } else {
                    // A single pick replaces only the image on the current page, in a copy of the
                    // list. For example, URLs [u0, u1] at index 1 with pick p show [u0, p], and an
                    // empty list at index 0 shows [p]. The shared list keeps u1 until the upload
                    // replaces it.
                    list.addAll(imageUrls);
                    if (index < list.size()) {
                        list.remove(index);
                    }
                    list.add(index, images.get(0).path);
                }
                // The banner shows the local file paths straight away; the uploaded URLs land only
                // in the shared list.
                banner.update(list);
            }
            boolean yuantu = data.getBooleanExtra("yuantu", false);
            if (!yuantu) {
                mPresenter.updateImages(images, imageUrls, index);
            } else {

                mPresenter.updateImages(images, imageUrls, index);
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // toRealPosition turns the pager's position into an index into the image list, which is
        // the slot a later single pick replaces.
        index = banner.toRealPosition(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message_update_layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
