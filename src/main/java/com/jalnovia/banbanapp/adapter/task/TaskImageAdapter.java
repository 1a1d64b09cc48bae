/*
 * Inflates a task_image_item for each path and asks the ImageLoaderFacade singleton to load that
 * path into the holder's ImageView.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;

import java.util.List;

/**
 * The pictures attached to a new task, one thumbnail per local path; the list is kept by
 * reference, so the screen's changes show after notifyDataSetChanged.
 */
public class TaskImageAdapter extends RecyclerView.Adapter<TaskImageAdapter.ImageHolder> {

    private final Context context;
    private final List<String> paths;

    public TaskImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.task_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Loads on every bind, so a recycled holder is given the picture for its new position.
        ImageLoaderFacade.getInstance().loadUrl(holder.image, paths.get(position));
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list; adding paths without notifying leaves the view out of
        // step with the count.
        return paths.size();
    }

    /**
     * Keeps the ImageView found once at creation for later binds.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.task_image_iv);
        }
    }
}
