/*
 * Lists task resources as file rows, each showing name, size and creation time, with an image
 * loaded from the resource URL through Universal Image Loader. Each row also has a save icon that
 * hands the same URL to AppTools.DownFile. Rows reuse a ViewHolder stored in the view's tag.
 * getItem and getItemId both return the position.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.SecTaskResource;
import com.jalnovia.banbanapp.tools.AppTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskDatumAdapter extends BaseAdapter {
    private Context context;
    private List<SecTaskResource.DataBean.ResultBean> index;

    public TaskDatumAdapter(Context context, List<SecTaskResource.DataBean.ResultBean> index) {
        this.index = index;
        this.context = context;
    }

    @Override
    public int getCount() {
        return index.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_file_list, null);
            holder = new ViewHolder();
            holder.filename = (TextView) convertView.findViewById(R.id.filename);
            holder.filesize = (TextView) convertView.findViewById(R.id.filesize);
            holder.filedate = (TextView) convertView.findViewById(R.id.filedate);
            holder.fileurl = (ImageView) convertView.findViewById(R.id.fileurl);
            holder.save_iv = (ImageView) convertView.findViewById(R.id.save_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the bean for this position.
        final SecTaskResource.DataBean.ResultBean indexBean = index.get(position);
        holder.filename.setText(indexBean.getResourceName());
        holder.filesize.setText(indexBean.getResourceSize());
        holder.filedate.setText(indexBean.getCreateTime());
        // ImageLoader.getInstance() must have been initialised with a configuration before this
        // call; otherwise displayImage throws.
        ImageLoader.getInstance().displayImage(indexBean.getResourceUrl(), holder.fileurl);

        // A new listener replaces the old one on every bind, so a recycled row downloads the
        // resource it now shows and not the one from its earlier position.
        holder.save_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 下载文件
                AppTools.DownFile(context,indexBean.getResourceUrl());

            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView filename;
        TextView filesize;
        TextView filedate;
        ImageView fileurl;
        ImageView save_iv;
    }
}
