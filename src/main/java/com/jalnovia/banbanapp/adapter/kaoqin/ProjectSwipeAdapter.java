/*
 * Shows attendance projects as swipeable rows through the daimajia swipe library, where swiping a
 * row reveals a delete button. The library calls generateView to inflate a row and fillValues to
 * bind it, and rows whose bean is not marked selected are set GONE, so only selected projects
 * appear. Tapping delete first reports the position to the registered OnItemDeleteListener, then
 * plays a slide animation that closes every open swipe row when it starts and refreshes the list
 * when it ends. The adapter keeps the caller's list reference and never adds or removes items
 * itself.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class ProjectSwipeAdapter extends BaseSwipeAdapter {
    private Context context;
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList;

    public ProjectSwipeAdapter(Context context, List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList) {
        this.context = context;
        this.bssProjetInfoOutList = bssProjetInfoOutList;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // The row is inflated with a null parent, so the root's XML layout params are not applied;
        // the library then fills the returned view through fillValues.
        return View.inflate(context, R.layout.kaoqin_del_layout_item, null);
    }

    @Override
    public void fillValues(int position, View view) {
        TextView name_tv = view.findViewById(R.id.del_name_item_tv);
        TextView address_tv = view.findViewById(R.id.del_address_item_tv);
        KaoqinProject.DataBean.BssProjetInfoOutListBean projectTeam = bssProjetInfoOutList.get(position);
        // Unselected projects still count in getCount, but their rows are hidden so they take no
        // visible space.
        if (projectTeam.isSelect()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        name_tv.setText(projectTeam.getProjectName());
        address_tv.setText(projectTeam.getAddressDetail());

        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is told before the animation so that it can change the data;
                // notifyDataSetChanged at the animation's end then redraws from the changed data.
                // The position is the one captured when this row was bound.
                if (deleteListener != null) {
                    deleteListener.onItemDelete(position);
                }
                startDeleteAnimation(view);
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // The library looks up this id inside each row to find the SwipeLayout it opens and
        // closes.
        return R.id.swipe_del;
    }

    /**
     * 开始删除动画
     */
    private void startDeleteAnimation(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.translate);
        view.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Closing open rows as the animation starts means no row is left swiped open when
                // the list reloads.
                closeAllItems();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //重新加载数据
                notifyDataSetChanged();
            }
        });


    }


    @Override
    public int getCount() {

        return bssProjetInfoOutList.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private OnItemDeleteListener deleteListener;

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
