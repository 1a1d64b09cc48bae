/*
 * Backs a ListView of meeting materials. Each row shows a file's remark, size and creation time,
 * and loads an image from the file URL through the shared ImageLoader. It also has a save icon
 * that passes that URL to AppTools.DownFile. Rows are recycled through the convertView tag, which
 * holds a ViewHolder of five child views found when the row is first inflated.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.OfficeInfoModel;
import com.jalnovia.banbanapp.tools.AppTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeetInfomationAdapter extends BaseAdapter {

    private List<OfficeInfoModel.DataBean.MeetMaterialBean> index;
    private Context context;


    public MeetInfomationAdapter(Context context,List<OfficeInfoModel.DataBean.MeetMaterialBean> index) {
        this.index = index;
        this.context = context;
    }

    @Override
    public int getCount() {
        return index.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled view is offered; otherwise the
        // holder from the tag is reused.
        if (convertView==null) {
            convertView=View.inflate(context, R.layout.item_file_list,null);
            viewHolder=new ViewHolder();
            viewHolder.filename= (TextView) convertView.findViewById(R.id.filename);
            viewHolder.filesize= (TextView) convertView.findViewById(R.id.filesize);
            viewHolder.filedate= (TextView) convertView.findViewById(R.id.filedate);
            viewHolder.fileurl= (ImageView) convertView.findViewById(R.id.fileurl);
            viewHolder.save_iv= (ImageView) convertView.findViewById(R.id.save_iv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below can capture it.
        final OfficeInfoModel.DataBean.MeetMaterialBean indexBean=index.get(position);
        viewHolder.filename.setText(indexBean.getRemark());
        viewHolder.filesize.setText(indexBean.getFileSize());
        viewHolder.filedate.setText(indexBean.getCreateTime());
        ImageLoader.getInstance().displayImage(indexBean.getFileUrl(), viewHolder.fileurl);
        // A new listener replaces the one from the row's previous position, so a recycled row
        // saves the file it currently shows.
        viewHolder.save_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  AppTools.DownFile(context,indexBean.getFileUrl());
            }
        });
        return convertView;
    }
    /**
     * Keeps the five child views of one row so that getView does not search for them again on
     * reuse.
     */
    private class ViewHolder {
        TextView filename;
        TextView filesize;
        TextView filedate;
        ImageView fileurl;
        ImageView save_iv;
    }
}
