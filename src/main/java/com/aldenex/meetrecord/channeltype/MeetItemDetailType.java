/*
 * Renders one attachment row of a meeting record: file name, creation date, size with an M suffix,
 * and an icon chosen by file type. bindViewHolder first clears the icon, then branches on
 * getFileType. Office and pdf types get a fixed drawable. Png and jpg load the attachment path as
 * a thumbnail and open an ImageBrowser on tap. Any other type gets a generic icon. Every non-image
 * row is then given a listener that opens the download route, which requires the hosting context
 * to be a MeetItemDetailAcitivity.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.meetitemdetail.MeetItemDetailAcitivity;
import com.aldenex.meetrecord.view.photoView.ImageBrowser;

import java.util.ArrayList;

public class MeetItemDetailType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateItemDetailHolder(inflater, parent);
    }

    public MeetItemDetailType(Context context) {
        mContext = context;
    }

    protected ItemDetailViewHolder inflateItemDetailHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_meet_item_detail,parent,false);
        return new ItemDetailViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        ItemDetailViewHolder viewHolder = (ItemDetailViewHolder) holder;
        final MeetRecordDetailBean.AttachmentListBean person = (MeetRecordDetailBean.AttachmentListBean) t;
        viewHolder.nameView.setText(person.getFileName());
        viewHolder.timeView.setText(person.getCreatedDate());
        // An empty or null size still shows the suffix alone: "" becomes "M", while "2.5" becomes
        // "2.5M".
        viewHolder.sizeView.setText((TextUtils.isEmpty(person.getFileSize())?"":person.getFileSize())+"M");
        // Holders are recycled, so both the image drawable and the background are cleared before
        // this bind picks an icon. Without this, a thumbnail or icon from an earlier row could
        // remain.
        viewHolder.wordIcon.setImageDrawable(null);
        viewHolder.wordIcon.setBackgroundResource(0);
        // Matching is exact and case-sensitive, so "XLS" or "docx" fall through to the generic
        // icon.
        if(person.getFileType().equals("xls")){
            viewHolder.wordIcon.setBackgroundResource(R.drawable.mt_icon_excel);
        }
        else if(person.getFileType().equals("doc")){
            viewHolder.wordIcon.setBackgroundResource(R.drawable.mt_icon_word);
        }
        else if(person.getFileType().equals("pdf")){
            viewHolder.wordIcon.setBackgroundResource(R.drawable.mt_icon_pdf);
        }
        else if(person.getFileType().equals("ppt")){
            viewHolder.wordIcon.setBackgroundResource(R.drawable.mt_icon_ppt);
        }
        else if(person.getFileType().equals("png")){
            // An image row shows the file itself as its icon, loaded from getAttPath through the
            // shared image loader, instead of a fixed background.
            ImageLoaderFacade.getInstance().loadUrl(viewHolder.wordIcon,person.getAttPath());

            // A one-entry list is built at bind time and captured by the listener, so the browser
            // opens on this row's image at index 0.
            final ArrayList<String> imagePaths = new ArrayList<>();
            imagePaths.add(person.getAttPath());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageBrowser imageBrowser = new ImageBrowser(mContext);
                    imageBrowser.showImages(imagePaths,null,0);
                    imageBrowser.show();
                }
            });
        }
        else if(person.getFileType().equals("jpg")){
            // Handles jpg files the same way as png.
            ImageLoaderFacade.getInstance().loadUrl(viewHolder.wordIcon,person.getAttPath());
            final ArrayList<String> imagePaths1 = new ArrayList<>();
            imagePaths1.add(person.getAttPath());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageBrowser imageBrowser = new ImageBrowser(mContext);
                    imageBrowser.showImages(imagePaths1,null,0);
                    imageBrowser.show();
                }
            });
        }
        else{
            viewHolder.wordIcon.setBackgroundResource(R.drawable.mt_icon_other);
        }
        // Runs after the icon branch, so every non-image type, including the generic one, replaces
        // whatever listener a recycled holder had. Image rows already set their own listener
        // above.
        if(!person.getFileType().equals("jpg") && !person.getFileType().equals("png")){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //下载类型文件
                    RouteNavigator.openDownload((MeetItemDetailAcitivity)mContext,person.getFileName(),person.getAttPath());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public class ItemDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView wordIcon;
        TextView nameView;
        TextView timeView;
        TextView sizeView;

        public ItemDetailViewHolder(View itemView) {
            super(itemView);
            // The layout must contain all four ids; each is resolved once per holder.
            wordIcon = itemView.findViewById(R.id.img_word);
            nameView = itemView.findViewById(R.id.txt_name);
            timeView = itemView.findViewById(R.id.txt_time);
            sizeView = itemView.findViewById(R.id.txt_size);
        }
    };

    public interface ItemDetailDeleteListener {
        void delete(String item);
    }

}
