/*
 * Shows a list of address results, each with a name, an address and a selection mark, and tracks
 * the row last picked. Tapping a row marks that item and unmarks the previous pick. It then asks
 * the supplied LocationMover to move to the item's coordinates and redraws the whole list so the
 * marks follow.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.WeiTiaoAddress;
import com.baidu.mapapi.map.MyLocationData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressQuickAdapter extends BaseQuickAdapter<WeiTiaoAddress.DataBean.ResultBean,BaseViewHolder> {
    private Activity activity;
    private boolean selectable;
    /**
     * Holds the last item tapped through this adapter. It starts null, and it is the item the next
     * tap unmarks.
     */
    private WeiTiaoAddress.DataBean.ResultBean selectedItem;
    private LocationMover addressPresenter;
    public AddressQuickAdapter(Activity context, List<WeiTiaoAddress.DataBean.ResultBean> data,
                               boolean selectable, LocationMover addressSearchPresenter) {
        super(R.layout.address_item,data);
        this.activity = context;
        this.selectable = selectable;
        this.addressPresenter = addressSearchPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, WeiTiaoAddress.DataBean.ResultBean item) {
        bindAddress(helper,item);
    }

    protected void bindAddress(BaseViewHolder baseViewHolder, WeiTiaoAddress.DataBean.ResultBean item){
        // Visibility is set in both branches because view holders are reused, so a recycled row
        // would otherwise keep the previous item's mark.
        if (item.isSelect()) {
            baseViewHolder.setVisible(R.id.address_item_select,true);
        }else {
            baseViewHolder.setVisible(R.id.address_item_select,false);
        }
        baseViewHolder.setText(R.id.address_item_tv,item.getName())
        .setText(R.id.address_item_tv_address,item.getAddress())
                .setOnClickListener(R.id.address_item_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelect(true);
                        if (selectedItem != null) {
                            selectedItem.setSelect(false);
                        }
                        selectedItem = item;
                        // Passes the item's address text and its latitude and longitude, with no
                        // location data.
                        addressPresenter.moveToLocation(item.getAddress(),null,
                                item.getLat(),item.getLng());
                        // A full refresh rebinds every row, so both the old and the new mark are
                        // redrawn.
                        notifyDataSetChanged();
                    }
                });
    }

    /** Moves the map to a picked address: the address presenters (AddressSearchPresenter and the older AddressPresenter). */
    public interface LocationMover {
        void moveToLocation(String addressText, MyLocationData locData, double lat, double lon);
    }
}
