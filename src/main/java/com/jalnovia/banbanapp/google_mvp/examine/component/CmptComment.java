/*
 * Binds one approval-process entry (item type 10) into a row. The row shows the user's name, time,
 * space, avatar and a status label and icon, plus an optional text comment and a 5-column grid of
 * pictures and file attachments. convert turns the entry's photo URLs and attachments into
 * ExtraBean items for ExtraAdapter. The converter holds one divider decoration and one child-click
 * listener, and these are shared by every row it binds. Each bind removes them before adding them
 * again, so a recycled RecyclerView carries each of them once. A tap opens DownloadActivity for a
 * file, or DragPhotoActivity for a picture.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsActivity;
import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailItemBean;
import com.jalnovia.banbanapp.bean.examine.ExtraBean;
import com.jalnovia.banbanapp.google_mvp.examine.download.DownloadActivity;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CmptComment:审批意见的组件转换器
 */
public class CmptComment implements ComponentItemConverter<ExamineDetailItemBean> {

    /**
     * Held for the converter's life and used to reach the activity that starts the detail and
     * photo screens.
     */
    private Fragment fragment;

    public CmptComment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemType() {
        // Item type that pairs this converter with the layout from getLayoutRes.
        return 10;
    }

    @Override
    public void convert(final BaseViewHolder holder, final ExamineDetailItemBean item) {
        View extra_group = holder.getView(R.id.ll_extra);//附加的文字图片附件
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        TextView tvComment = holder.getView(R.id.tv_comment);
        TextView state = holder.getView(R.id.tv_status);
        TextView name = holder.getView(R.id.tv_name);
        TextView time = holder.getView(R.id.tv_time);
        TextView space = holder.getView(R.id.tv_space);
        ImageView iv_status = holder.getView(R.id.iv_status);
        BaseHead head = holder.getView(R.id.head);
        // Views are recycled, so every optional part is hidden first and shown again only when
        // this entry has data for it.
        extra_group.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        final DetailBean.ProcessInfoBean processInfo = item.getProcessInfoBean();
        // The decoration is removed even when processInfo is null, so a row with no process info
        // is left without it.
        recyclerView.removeItemDecoration(itemDecoration);
        if (processInfo != null) {

            /**基本信息赋值**/
            String userName = processInfo.getUserName();
            name.setText(userName);
            time.setText(processInfo.getAuditTime());
            space.setText(processInfo.getAuditSpace());
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalDetailsActivity.startWithTransition(fragment.getActivity(), processInfo.getUserId(), v);
                }
            });
            int auditProcessStatus = processInfo.getAuditProcessStatus();
            // Clears any colour filter left on the recycled status icon before a new image is
            // chosen.
            iv_status.clearColorFilter();

            /**评论/待审批/审批通过/审批拒绝/转交/发起**/
            switch (auditProcessStatus) {
                case 0: {
                    iv_status.setImageResource(R.drawable.pinglun_xiangqing);
                    state.setText("评论");
                    break;
                }
                case 1: {
                    state.setText("待审批");
                    iv_status.setImageResource(R.drawable.dengdai_shengpixiangqing_icon);
                    break;
                }
                case 2: {
                    state.setText("审批通过");
                    break;
                }
                case 3: {
                    state.setText("审批拒绝");
                    break;
                }
                case 5: {
                    state.setText("已转交");
                    iv_status.setImageResource(R.drawable.zhuanjiao_shengpixiangqing_icon);
                    break;
                }
                case 8: {
                    state.setText("发起审批");
                    break;
                }
                case 9: {
                    state.setText("");
                    iv_status.setImageResource(R.drawable.dengdai_shengpixiangqing_icon);
                    break;
                }
                default: {
                    break;
                }
            }


            /**赋值评论者的头像**/
            head.setHead(processInfo.getUserIcon(), userName);


            /**附加信息**/
            List<String> photoUrlList = processInfo.getPhotoUrlList();
            List<DetailBean.ProcessInfoBean.AttachmentListBean> processAttachmentList = processInfo.getProcessAttachmentList();
            String content = processInfo.getContent();
            if (!TextUtils.isEmpty(content)) {
                extra_group.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(content);
            }
            // Removed here and added again after the new adapter is set, so the shared listener is
            // attached only once per RecyclerView.
            recyclerView.removeOnItemTouchListener(itemChildClickListener);

            /**recyclerview初始化**/
            recyclerView.addItemDecoration(itemDecoration);
            // A non-null list shows the grid even when it is empty; for example, an empty photo
            // list with null attachments gives a visible grid with no items.
            if (photoUrlList != null || processAttachmentList != null) {
                extra_group.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                List<ExtraBean> extraBeans = new ArrayList<>();
                // Pictures are added before files, and the picture-tap handler relies on this
                // order for its index.
                if (photoUrlList != null) {
                    for (String photoUrl : photoUrlList) {
                        extraBeans.add(new ExtraBean().setItemType(ExtraAdapter.TYPE_PIC)
                                .setPic(photoUrl));
                    }
                }
                if (processAttachmentList != null) {
                    for (DetailBean.ProcessInfoBean.AttachmentListBean path : processAttachmentList) {
                        extraBeans.add(new ExtraBean().setItemType(ExtraAdapter.TYPE_FILE)
                                .setAttachmentName(path.getAttachmentName())
                                .setAttachmentSize(path.getAttachmentSize())
                                .setAttachmentUrl(path.getAttachmentUrl()));
                    }
                }
                final ExtraAdapter extraAdapter = new ExtraAdapter(extraBeans);
                extraAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                        // The span for each item is read from its own bean, out of the 5 columns
                        // set below.
                        return extraAdapter.getData().get(position).getSpanSize();
                    }
                });
                // A new manager and a new adapter are made on every bind, because the row may be
                // showing a different entry than before.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
                recyclerView.addOnItemTouchListener(itemChildClickListener);
                recyclerView.setAdapter(extraAdapter);
            }
        }
    }

    private LinearDividerDecoration itemDecoration = new LinearDividerDecoration(20, 0);

    /**
     * 附加图片和文件的适配器
     */
    public static class ExtraAdapter extends BaseMultiItemQuickAdapter<ExtraBean, BaseViewHolder> {

        /**
         * Both the layout mapping in the constructor and the ExtraBean items use these view types,
         * and extractPicUrls filters on TYPE_PIC; the two values must differ.
         */
        public static final int TYPE_PIC = 790;
        public static final int TYPE_FILE = 32;

        public ExtraAdapter(List<ExtraBean> data) {
            super(data);
            addItemType(TYPE_PIC, R.layout.item_examine_comment_pic);
            addItemType(TYPE_FILE, R.layout.item_examine_file);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExtraBean item) {
            convertExtraItem(holder, item);
        }

        protected void convertExtraItem(BaseViewHolder holder, ExtraBean item) {
            switch (item.getItemType()) {
                case TYPE_FILE:
                    // Only ll is registered for a file row. The file icon also uses id iv, but it
                    // is not registered, so tapping it does not take the picture path.
                    holder.addOnClickListener(R.id.ll);
                    // Name and size go in one line, e.g. name "a.pdf" with size "3M" gives "a.pdf
                    // (3M)".
                    holder.setText(R.id.tv_text, String.format(Locale.getDefault(), "%s (%s)", item.getAttachmentName(), item.getAttachmentSize()));
                    ImageView view = holder.getView(R.id.iv);
                    ImageLoaderFacade.getInstance().loadResource(view, getFileIconRes(item.getAttachmentName()));
                    break;

                case TYPE_PIC:
                    holder.addOnClickListener(R.id.iv);
                    ImageView iv = holder.getView(R.id.iv);
                    ImageLoaderFacade.getInstance().loadUrl(iv, item.getPic());
                    break;
            }
        }


        /**
         * Picks an icon from the lowercased text after the last dot, e.g. "Plan.XLSX" gives
         * ".xlsx" and the Excel icon. index > 0 means a name with no dot, or with only a leading
         * dot such as ".pdf", falls back to the default icon. fileName must be non-null.
         */
        public int getFileIconRes(String fileName) {
            int index = fileName.lastIndexOf(".");
            if (index > 0) {
                String formatter = fileName.substring(index, fileName.length()).toLowerCase();
                if (".xls".equals(formatter) || ".xlsx".equals(formatter)) {
                    return R.drawable.excel_shenp_icon;
                } else if (".pdf".equals(formatter)) {
                    return R.drawable.pdf_shenp_icon;
                } else if (".png".equals(formatter) || ".jpg".equals(formatter) || ".jpeg".equals(formatter)) {
                    return R.drawable.png_shenp_icon;
                } else if (".ppt".equals(formatter) || ".pps".equals(formatter) || ".pptx".equals(formatter)) {
                    return R.drawable.ppt_shenp_icon;
                }
            }
            // The default covers every other extension as well as names without a usable one.
            return R.drawable.word_shenp_icon;
        }
    }

    /**
     * 附加图片和文件的的点击事件监听器
     */
    private OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The listener is shared by every bound row, so the data comes from the adapter that
            // raised the click and not from a stored list.
            List<ExtraBean> beans = adapter.getData();
            switch (view.getId()) {
                case R.id.ll: {
                    DownloadActivity.start(view.getContext(), beans.get(position).getAttachmentName(), beans.get(position).getAttachmentUrl());
                    break;
                }
                case R.id.iv: {
                    Intent intent = new Intent(view.getContext(), DragPhotoActivity.class);
                    // The screen position and size of the tapped thumbnail are passed to the photo
                    // screen.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    intent.putExtra("left", location[0]);
                    intent.putExtra("top", location[1]);
                    intent.putExtra("height", view.getHeight());
                    intent.putExtra("width", view.getWidth());
                    intent.putStringArrayListExtra("date", extractPicUrls(beans));
                    intent.putExtra("trueorfalse", false);
                    // Because convert adds pictures before files, a picture's adapter position
                    // equals its index in the URL list. For example, with 3 pictures then 2 files,
                    // the second picture is at position 1 and at index 1.
                    intent.putExtra("index", position);
                    fragment.getActivity().startActivity(intent);
                    // Zero animation resources turn off the default window transition for the
                    // photo screen.
                    fragment.getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    };

    /**
     * Keeps only picture items, in adapter order, and skips file attachments.
     */
    public ArrayList<String> extractPicUrls(List<ExtraBean> beans) {
        ArrayList<String> urls = new ArrayList<>();
        for (ExtraBean bean : beans) {
            if (bean.getItemType() == ExtraAdapter.TYPE_PIC)
                urls.add(bean.getPic());
        }
        return urls;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_examine_comment;
    }


}
