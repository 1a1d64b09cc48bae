/*
 * Photo form field holding up to nine images in a five-column grid. Tapping the row opens the
 * image picker for the remaining slots, addImages appends the picked images, and getRequestCode
 * exposes the code the picker was started with. Tapping a tile opens a full-screen viewer or
 * deletes the image. validate compresses and uploads each image and stores the returned URLs in
 * the props values.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.context.AppConstants;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DividerGridItemDecoration;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Picture extends BaseComponent<ComponentBean.Component> implements View.OnClickListener {

    /**
     * Cap on images; it also drives the picker's select limit and the add button's visibility.
     */
    public static final int MAX_IMAGES = 9;

    private RecyclerView recyclerView;
    private View addButton;
    private PictureAdapter pictureAdapter;
    private TextView tvText;
    /**
     * Random per instance in the range 0 to 999, and used as the picker's request code.
     */
    public final int requestCode = new Random().nextInt(1000);
    private Fragment fragment;
    private List<String> imagePaths;
    private ComponentBean.Component component;


    @Override
    public void bindData(ComponentBean.Component data) {
        loadComponent(data);
    }

    public Picture(ViewGroup parentView, Fragment fragment) {
        super(parentView);
        // Assigned after super(), so it is null during createView; the listeners set up there read
        // it only when clicked.
        this.fragment = fragment;
    }

    @Override
    protected View createView(ViewGroup parentView) {
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_examine_picture, parentView, false);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        addButton = itemView.findViewById(R.id.iv_add);
        tvText = itemView.findViewById(R.id.tv_text);
        // The whole row opens the picker, handled in onClick.
        itemView.findViewById(R.id.ll_root).setOnClickListener(this);

        // Five columns, matching the width divisor in PictureAdapter.bindItem.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(recyclerView.getContext(), AppUtils.dpToPx(recyclerView.getContext(), 2), 0));

        List<ImageItem> data = new ArrayList<>();

        pictureAdapter = new PictureAdapter(data);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                LogUtils.logInfo("pic click");
                switch (view.getId()) {
                    // The viewer gets the tapped tile's screen position and size, plus all paths
                    // and the tapped index; overridePendingTransition(0, 0) turns off the default
                    // transition.
                    case R.id.iv:
                        //打开大图
                        Intent intent = new Intent(recyclerView.getContext(), DragPhotoActivity.class);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        intent.putExtra("left", location[0]);
                        intent.putExtra("top", location[1]);
                        intent.putExtra("height", view.getHeight());
                        intent.putExtra("width", view.getWidth());
                        intent.putStringArrayListExtra("date",pictureAdapter.getImagePaths());
                        intent.putExtra("trueorfalse", false);
                        intent.putExtra("index", position);
                        fragment.startActivity(intent);
                        fragment.getActivity().overridePendingTransition(0, 0);
                        break;
                    case R.id.iv_delete:
                        //删除
                        pictureAdapter.remove(position);
                        // After a removal, the add button is shown again whenever the count is at
                        // most MAX_IMAGES.
                        if (pictureAdapter.getData().size() <= MAX_IMAGES) {
                            addButton.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(pictureAdapter);
        return itemView;
    }

    public void loadComponent(ComponentBean.Component component) {
        this.component = component;

        ComponentBean.Component.PropsBean props = component.getProps();
        if (props != null) {
            // Only the first label is used, and only when one is present.
            if (props.getLabel() != null && props.getLabel().size() > 0) {
                tvText.setText(props.getLabel().get(0));
            }
        }
    }

    @Override
    public boolean validate() {
        // Rebuilt on each call, holding one URL per image in list order.
        imagePaths = new ArrayList<>();

        List<ImageItem> data = pictureAdapter.getData();
        if (data.size() > 0) {
            for (ImageItem item : data) {
                try {
                    // Compression replaces item.path with the compressed file's path; on
                    // IOException the original path is kept and still uploaded.
                    File compressedFile = com.dalvevex.app.common.compress.ImageCompressor2.with(fragment.getContext()).load(new File(item.path)).get();
                    item.path = compressedFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The upload is synchronous, so validate blocks until each image has been sent.
                String url = OssUploader.getInstance().uploadPngSync(item.path);
                imagePaths.add(url);
            }
            ComponentBean.Component.PropsBean props = component.getProps();
            if (props != null) {
                props.setValues(imagePaths);
            }
        } else if (component != null && component.getProps() != null && component.getProps().isRequired()) {
            // Having no images is an error only when the field is required; the message uses the
            // first label, or a default word when there is none.
            String text = "图片";
            if (component.getProps().getLabel() != null && component.getProps().getLabel().size() > 0) {
                text = component.getProps().getLabel().get(0);
            }
            setMessage(text + "为必填项！请选择图片后再次提交");
            return false;
        }
        // Also reached when there are no images and the field is optional; the props values are
        // then left as they were.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_root) {//添加照片
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setCrop(false);
            // The select limit is what remains: with 3 images the picker allows 6 more.
            imagePicker.setSelectLimit(MAX_IMAGES - pictureAdapter.getData().size());

            Intent intent = new Intent(fragment.getContext(), ImageGridActivity.class);
            // Started from the fragment, so the result goes to the fragment's onActivityResult
            // with this component's request code.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addImages(List<ImageItem> images) {
        pictureAdapter.addData(images);
        // Hides the add button once the count reaches MAX_IMAGES.
        if (pictureAdapter.getData().size() >= MAX_IMAGES) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public String getComponentId() {
        // Empty id when props is missing.
        return component.getProps() != null ? component.getProps().getId() : "";
    }


    public static class PictureAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
        public PictureAdapter(List<ImageItem> data) {
            super(R.layout.item_examine_pic_per, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageItem item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, ImageItem item) {
            View root = holder.getView(R.id.root);
            // Tile height is (screen width − 24dp) / 5; on a 1080px screen at density 3 that is
            // (1080 − 72) / 5 = 201px.
            int width = (root.getContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(root.getContext(), 24)) / 5;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            root.setLayoutParams(layoutParams);
            holder.addOnClickListener(R.id.iv_delete)
                    .addOnClickListener(R.id.iv);
            ImageView iv = holder.getView(R.id.iv);
            // Images load from the file URL prefix joined with item.path.
            ImageLoaderFacade.getInstance().loadUrl(iv, AppConstants.fileUrlPrefix + item.path, ImageOptions.create().setCenterCrop().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(5));

        }

        //将所有图片路径转成ArrayList，供大图浏览使用
        public ArrayList<String> getImagePaths() {
            // Paths are kept in adapter order, so the viewer's index matches the tapped position.
            ArrayList<String> strings = new ArrayList<>();
            for (ImageItem item : this.getData()) {
                strings.add(item.path);
            }

            return strings;
        }
    }
}
