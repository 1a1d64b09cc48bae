/*
 * Binds supply and demand entries into rows that show the author, a personal or company label, a
 * grid of picture thumbnails, an interest button and a price line. Each row's nested RecyclerView
 * gets a new PictureAdapter, and one shared pictureClickListener opens the full-screen photo
 * viewer at the tapped picture through the owning fragment's activity. The interest button,
 * meeting button and picture grid are registered as child-click targets, so their taps reach the
 * parent list's item-child listener.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.jalnovia.banbanapp.google_mvp.home.publish.UnitConverter;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SupplyAndDemandAdapter extends BaseQuickAdapter<SupplyAndDemandBean, BaseViewHolder> {

    /**
     * Used only by pictureClickListener, to start the photo viewer from the fragment's activity.
     */
    private final Fragment fragment;

    public SupplyAndDemandAdapter(@Nullable List<SupplyAndDemandBean> data, Fragment fragment) {
        super(R.layout.item_c_service, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyAndDemandBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final SupplyAndDemandBean bean) {
        ImageView iv = helper.getView(R.id.iv);
        // Both branches set the image, so an entry with an empty icon URL shows the local
        // placeholder rather than leaving the view as it was.
        if (!TextUtils.isEmpty(bean.getUserIcon())) {
            ImageLoaderFacade.getInstance().loadUrl(iv, bean.getUserIcon(),
                    ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(6));
        } else {
            iv.setImageResource(R.drawable.message_empty);
        }
        TextView tvType = helper.getView(R.id.tv_type);
        // Only type 1 gets the personal label and green text; every other value, including 0, is
        // shown as company.
        if (bean.getType() == 1) {
            //个人
            tvType.setText(R.string.c_activity_type_personal);
            tvType.setTextColor(0xFF75C615);
            tvType.setBackgroundResource(R.drawable.shape_community_activity_type_personal);
        } else {
            //公司
            tvType.setText(R.string.c_activity_type_company);
            tvType.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvType.setBackgroundResource(R.drawable.shape_community_activity_type);
        }
        RecyclerView rv = helper.getView(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 4));
        // The shared listener is removed before it may be added again, so a rebound recycled row
        // holds it at most once, and rows without pictures end up with no listener.
        rv.removeOnItemTouchListener(pictureClickListener);
        if (bean.getPictures() != null) {
            rv.setAdapter(new PictureAdapter(bean.getPictures()));
            rv.addOnItemTouchListener(pictureClickListener);
        } else {
            rv.setAdapter(null);
        }
        TextView tvInteresting = helper.getView(R.id.tv_interesting);
        // The colours follow isEnable, which the fragment sets to false after an interest tap, so
        // the change shows once the row is rebound.
        if (bean.isEnable()) {
            tvInteresting.setTextColor(mContext.getResources().getColor(R.color.normal_bg));
            tvInteresting.setBackgroundResource(R.drawable.shape_btn_ok);
        } else {
            tvInteresting.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvInteresting.setBackgroundResource(R.drawable.shape_btn_cancel);
        }

        int priceUnit = 0;
        // A null or non-numeric unit, for example "abc", is logged and falls back to 0 for
        // UnitConverter.
        try {
            priceUnit = Integer.parseInt(bean.getUnit());
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("服务／需求 unit 值不正确！");
        }
        TextView tvMeeting = helper.getView(R.id.tv_meeting);
        // The meeting button is hidden outside Chinese locales, the same language check the
        // exhibition banner uses.
        tvMeeting.setVisibility(LanguageUtils.isNotChinese(tvMeeting.getContext())
                ? View.GONE
                : View.VISIBLE);
        // An empty location leaves the text as the company name followed by " · ". The unit name
        // in the price line comes from priceUnit, and tv_comment fills the count into the
        // R.string.comment format.
        helper.setText(R.id.tv_name, bean.getUserName())
                .setText(R.id.tv_location, String.format(Locale.getDefault(), "%s · %s"
                        , bean.getCompanyName()
                        , TextUtils.isEmpty(bean.getCompanyLocation()) ? "" : bean.getCompanyLocation()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_publish_time, bean.getPublishTime())
                .setText(R.id.tv_price, bean.getCoin() + bean.getPrice() + UnitConverter
                        .getUnitName(tvInteresting.getContext(), priceUnit))
                .setText(R.id.tv_comment, String.format(Locale.getDefault(), mContext.getString(R.string.comment), bean.getComments()))
                .addOnClickListener(R.id.tv_interesting)
                .addOnClickListener(R.id.tv_meeting)
                .addOnClickListener(R.id.rv);
    }

    /**
     * A single instance serves every row's picture grid, which lets bindItem remove it and add it
     * again by identity.
     */
    private com.chad.library.adapter.base.listener.OnItemClickListener pictureClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped grid's own adapter supplies the full picture list, which is copied into
            // an ArrayList because the intent extra needs that type.
            List<String> pictures = ((PictureAdapter) adapter).getData();

            ArrayList<String> arrayList = new ArrayList<>();

            arrayList.addAll(pictures);

            Intent intent = new Intent(view.getContext(), DragPhotoActivity.class);
            int[] location = new int[2];
            // The thumbnail's screen position and size are sent along with the picture list and
            // the tapped index.
            view.getLocationOnScreen(location);
            intent.putExtra("left", location[0]);
            intent.putExtra("top", location[1]);
            intent.putExtra("height", view.getHeight());
            intent.putExtra("width", view.getWidth());
            intent.putStringArrayListExtra("date", arrayList);
            intent.putExtra("trueorfalse", false);
            intent.putExtra("index", position);
            fragment.getActivity().startActivity(intent);
            // Passing 0, 0 turns off the default activity transition animation.
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    };

    public static class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PictureAdapter(@Nullable List<String> data) {
            super(R.layout.item_community_list_picture, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindPicture(helper, item);
        }

        /**
         * An empty URL leaves the ImageView untouched.
         */
        protected void bindPicture(BaseViewHolder helper, String picUrl) {
            ImageView iv = helper.getView(R.id.iv);
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoaderFacade.getInstance().loadUrl(iv, picUrl);
            }
        }
    }
}
