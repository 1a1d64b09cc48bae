/*
 * Shows home shortcut entries from a list of HomeBean in a RecyclerView and opens a screen when
 * one is tapped. onCreateViewHolder inflates shortcut_item, and the holder sets a click listener
 * on the item root. onBindViewHolder fills the label from the bean's name and the icon from the
 * drawables table, indexed by the bean's own position value. A tap reads the bean at the holder's
 * layout position and passes it to switchActivity. switchActivity picks the target by comparing
 * the bean's class name, and for some targets its display name, against string resources. Several
 * branches cast the context to MainActivity, so the adapter must be built with that activity as
 * its context.
 */
package com.jalnovia.banbanapp.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.MainActivity;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.activity.office.NewOfficeActivity;
import com.jalnovia.banbanapp.bean.db.HomeBean;
import com.jalnovia.banbanapp.fragment.home.HomeFragment;
import com.jalnovia.banbanapp.tools.GlideUtils;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class ShortCutAdapter extends RecyclerView.Adapter<ShortCutAdapter.ShortCutViewHolder> {

    private List<HomeBean> datas;
    private Context context;



    /**
     * Stores the caller's list reference, so later edits to that list are what the adapter binds
     * and counts.
     */
    public ShortCutAdapter(Context context, List<HomeBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ShortCutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the layout params from the XML apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.shortcut_item, parent, false);
        return new ShortCutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShortCutViewHolder holder, int position) {

        if (datas != null) {
            // The icon index comes from the bean's getPosition(), not from the adapter position,
            // so that value must lie in 0 to 23, the index range of drawables.
            HomeBean shortCutBean = datas.get(position);
            holder.textView.setText(shortCutBean.getName());
            shortCutBean.getName();
            GlideUtils.setImageNoAnimate(context, drawables[shortCutBean.getPosition()], holder.imageView);

        } else {
            LogUtil.yuE("onBindViewHolder.......datas为空");
        }
    }


    private static ShortCutAdapter.OnMyItemClickListener listener;


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Non-static so the click listener can read the adapter's datas and call switchActivity.
     */
    class ShortCutViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout view;
        public ImageView imageView;
        public TextView textView;
        public View rootView;

        public ShortCutViewHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            view = rootView.findViewById(R.id.short_cut_item_root);
            imageView = rootView.findViewById(R.id.shortcut_item_iv);
            textView = rootView.findViewById(R.id.shortcut_item_tv);
            view.setOnClickListener(new View.OnClickListener() {
                 @Override
                public void onClick(View v) {

                    // getLayoutPosition is read at click time, so the bean matches the row as it
                    // is laid out now, even if rows moved after binding.
                    HomeBean shortCutBean = datas.get(getLayoutPosition());
                    if (shortCutBean != null) {
                        switchActivity(shortCutBean, getLayoutPosition());
                    }
                }
            });

        }
    }


    /**
     * Icon table read by HomeBean.getPosition(). It has 24 entries in groups of four, and its
     * order must match the position values stored in the beans.
     */
    private int[] drawables = {
            R.drawable.chuwugui,
            R.drawable.menjing,
            R.drawable.gonggongbaiban,
            R.drawable.tuya,

            R.drawable.shiping,
            R.drawable.kaoqindaka,
            R.drawable.waiqing,
            R.drawable.kaoqinjilu,

            R.drawable.kaoqinrilix,
            R.drawable.kaoqinshuju,
            R.drawable.kaoqinguizhe,
            R.drawable.renwu,

            R.drawable.reneuliebiao,
            R.drawable.huiyilieb,
            R.drawable.xinjianshiping,
            R.drawable.xinjianyuyinhuiyi,

            R.drawable.xinjianwenzihuiyi,
            R.drawable.xinjianjizhongshihuiyi,
            R.drawable.yuyuehuiyi,
            R.drawable.guanlijiashicang,

            R.drawable.tianjia,
            R.drawable.bohaoruhui,
            R.drawable.gongweiyuyue,
            R.drawable.huiyixuanzhe
    };


    /**
     * The first branch whose class name equals the bean's class name wins; a name matching no
     * branch falls through to loading the class by reflection.
     */
    private void switchActivity(HomeBean shortCutBean, int position) {
        if (MainActivity.class.getName().equals(shortCutBean.getClassName())) {   //判断是否是mainActivity 如果是切换fragment
            MainActivity activity = ((MainActivity) context);
            //判断是否是会议列表
            if (context.getString(R.string.huiyi_list).equals(shortCutBean.getName())){
                activity.switchFragment(4);
            }else {
                activity.switchFragment(3);
            }
        }  else if (WapActivity.class.getName().equals(shortCutBean.getClassName())) {
            Intent intent = new Intent(context, WapActivity.class);
             // code stays 2 when the name matches none of the checked labels; otherwise each label
             // maps to one code, e.g. kaoqin_guize sends 304 and both yuding_room and yuyuehuiyi
             // send 1.
             int code = 2;
            if (context.getString(R.string.kaoqin_guize).equals(shortCutBean.getName())) {
                code =304;
            } else if ((context.getString(R.string.yuding_room).equals(shortCutBean.getName())) || (context.getString(R.string.yuyuehuiyi).equals(shortCutBean.getName()))) {
                code =1;
            } else if ((context.getString(R.string.kaoqing_log).equals(shortCutBean.getName()))) {
                code =301;
            } else if ((context.getString(R.string.jiashichang).equals(shortCutBean.getName()))){
                code =660;
            }
            intent.putExtra("code", code);
            context.startActivity(intent);
        }else if (ScanQrActivity.class.getName().equals(shortCutBean.getClassName())) {
            // Started for result with request code 111 on MainActivity, so the scan result arrives
            // in MainActivity's onActivityResult, not in this adapter.
            Intent intent = new Intent(context, ScanQrActivity.class);
            ((MainActivity) context).startActivityForResult(intent, 111);
        }else if (BaiBanShowActivity.class.getName().equals(shortCutBean.getClassName())) {
            // The smart_baiban label sets the boolean extra "tuya"; any other name sets "zhinenbb"
            // instead, so exactly one of the two flags is sent.
            if (context.getString(R.string.smart_baiban).equals(shortCutBean.getName())) {
                Intent intent = new Intent(context, BaiBanShowActivity.class);
                intent.putExtra("tuya",true);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, BaiBanShowActivity.class);
                intent.putExtra("zhinenbb",true);
                context.startActivity(intent);
            }
        }else if (NewOfficeActivity.class.getName().equals(shortCutBean.getClassName())) {
            Intent intent = new Intent(context, NewOfficeActivity.class);
            // type is put as a byte: 3, 1 or 2 for new_video_meet, new_voice_meet and
            // new_text_meet, and 0 otherwise. The receiver has to read it as a byte.
            if (context.getString(R.string.new_video_meet).equals(shortCutBean.getName())) {
                intent.putExtra("type",(byte)3);
            }else if (context.getString(R.string.new_voice_meet).equals(shortCutBean.getName())) {
                intent.putExtra("type",(byte)1);
            }else if (context.getString(R.string.new_text_meet).equals(shortCutBean.getName())) {
                intent.putExtra("type",(byte)2);
            }else {
                intent.putExtra("type", (byte)0);
            }
            context.startActivity(intent);
        }else if(ChooseVideoActivity.class.getName().equals(shortCutBean.getClassName())){
            ((MainActivity) context).setWriteSetting();
            // Needs a HomeFragment added under the tag "fragment2" in MainActivity's support
            // fragment manager; findFragmentByTag returns null when no fragment has that tag.
            HomeFragment homeFragment = (HomeFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("fragment2");
            homeFragment.sendOffice();
        } else {
            try {
                // The class name is resolved with Class.forName; if it does not load, the stack
                // trace is printed and no screen starts.
                context.startActivity(new Intent(context, Class.forName(shortCutBean.getClassName())));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }



    public void setOnMyItemClickListener(ShortCutAdapter.OnMyItemClickListener itemClickListener) {
        listener = itemClickListener;
    }
    public interface OnMyItemClickListener {
        void onItemClick(int position);
    }

}
