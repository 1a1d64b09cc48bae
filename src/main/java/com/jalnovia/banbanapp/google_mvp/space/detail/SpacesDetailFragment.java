/*
 * Shows one space's details: its image, name, address, prices, description and nearby metro and
 * bus stops, plus a bottom sheet for calling a phone number. onCreate reads the space id from the
 * arguments, and onViewCreated binds the views and both traffic adapters before asking the
 * presenter to load. The presenter calls back into showSpaceDetail. The host activity must
 * implement OnFullViewListener; onAttach stores it, and showSpaceDetail forwards the full view
 * flag and link to it.
 */
package com.jalnovia.banbanapp.google_mvp.space.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.space.SpacesDetailBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SpacesDetailFragment extends BaseViewImplFragment<SpacesDetailContract.Presenter> implements SpacesDetailContract.View2 {

    private String spaceId;
    /**
     * metroList holds only entries of traffic type 1, and busList holds every other type.
     * showSpaceDetail appends to both lists and hands them to the adapters.
     */
    private List<SpacesDetailBean.SpaceTrafficListBean> busList = new ArrayList<>();
    private List<SpacesDetailBean.SpaceTrafficListBean> metroList = new ArrayList<>();

    private ImageView imageView;
    private TextView tvName, addressView, morePriceView, onePriceView,
            moreDescView, oneDescView, descView, metroView, busView;
    private RecyclerView metroRecycler, busRecycler;
    private TrafficAdapter metroAdapter;
    private TrafficAdapter busAdapter;

    /**
     * Built lazily on the first tap of tv_ok and reused afterwards.
     */
    private BottomSheetDialog dialog;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnFullViewListener listener;

    /**
     * The id travels in the arguments bundle, which the framework keeps across recreation, so
     * onCreate can read it back after a restore.
     */
    public static SpacesDetailFragment newInstance(String spaceId) {
        Bundle args = new Bundle();
        args.putString("id", spaceId);
        SpacesDetailFragment fragment = new SpacesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, spaceId stays null and is passed on to the presenter as null.
        if (getArguments() != null) {
            spaceId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.iv);

        tvName = view.findViewById(R.id.tv_name);
        addressView = view.findViewById(R.id.tv_address);

        morePriceView = view.findViewById(R.id.tvMorePrice);
        onePriceView = view.findViewById(R.id.tvOnePrice);
        moreDescView = view.findViewById(R.id.tvMoreDesc);
        oneDescView = view.findViewById(R.id.tvOneDesc);
        descView = view.findViewById(R.id.tv_desc);

        metroView = view.findViewById(R.id.tvMetro);
        busView = view.findViewById(R.id.tvBus);
        metroRecycler = view.findViewById(R.id.mRvMetro);
        busRecycler = view.findViewById(R.id.mRvBus);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // Metro stops are laid out three per row, and bus stops four per row.
        metroRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        busRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The boolean selects the metro or the bus binding in TrafficAdapter. Both adapters start
        // empty.
        metroAdapter = new TrafficAdapter(null, true);
        busAdapter = new TrafficAdapter(null, false);
        metroAdapter.bindToRecyclerView(metroRecycler);
        busAdapter.bindToRecyclerView(busRecycler);
        // mPresenter must already be set when the view is created, and SpaceDetailActivity does
        // this in onCreate. The request starts on every view creation, including after a restore.
        mPresenter.loadSpaceDetail(spaceId);
    }

    /**
     * The first call builds the sheet from dialog_bottom_layout and wires tv_cancel to dismiss it
     * and tv_num to the call flow. Later calls only show the cached sheet.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new BottomSheetDialog(mContext);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_layout, null);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final RxPermissions rxPermissions = new RxPermissions(getActivity());
            final TextView numberView = contentView.findViewById(R.id.tv_num);

            // Each tap on tv_num goes through ensure(CALL_PHONE). It requests the permission if
            // needed and emits true when granted, false otherwise.
            RxView.clicks(numberView)
                    .compose(rxPermissions.ensure(Manifest.permission.CALL_PHONE))
                    .subscribe(new SimpleObserver() {
                        @Override
                        public void onNext(Object value) {
                            // ensure emits Boolean values, so this cast holds for every value that
                            // reaches onNext.
                            onCallPermissionResult((Boolean) value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A permission error also closes the sheet.
                            super.onError(e);
                            dialog.dismiss();
                        }

                        // Closes the sheet first. If the permission was granted, it starts
                        // ACTION_CALL with a tel: URI of the trimmed tv_num text, e.g. " 12345 "
                        // becomes "tel:12345". If denied, it only logs the granted and revoked
                        // state.
                        public void onCallPermissionResult(Boolean granted) {
                            super.onNext(granted);
                            dialog.dismiss();
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + numberView.getText().toString().trim()));
                                startActivity(intent);
                            } else {
                                Timber.i(rxPermissions.isGranted(Manifest.permission.CALL_PHONE) + "-------->" + rxPermissions.isRevoked(Manifest.permission.CALL_PHONE));
                            }
                        }
                    });

            dialog.setContentView(contentView);
        }
        dialog.show();
    }

    @Override
    public void showSpaceDetail(SpacesDetailBean spaceDetail) {
        // A null bean leaves the screen as it is. A null space skips the header fields, but the
        // traffic entries are still shown.
        if (spaceDetail != null) {
            SpacesDetailBean.SpaceBean space = spaceDetail.getSpace();
            // Chosen once per call; the same flag selects English or Chinese text for both the
            // header and the stop lists.
            final boolean isNotChina = LanguageUtils.isNotChinese(mContext);
            if (space != null) {
                ImageLoaderFacade.getInstance().loadUrl(imageView, space.getDescPicture());
                // Both prices are shown with a ￥ prefix in either language.
                morePriceView.setText("￥" + space.getSpacePrice());
                onePriceView.setText("￥" + space.getOpenStationPrice());
                if (isNotChina) {
                    tvName.setText(space.getEnName());
                    addressView.setText(space.getEnAddress());
                    // The room price line uses the same format in both languages: the spacePrice
                    // string filled with the minimum and maximum stations per room.
                    moreDescView.setText(String.format(getString(R.string.spacePrice), space.getMinStation4Room(), space.getMaxStation4Room()));
                    descView.setText(space.getEnDesc());
                } else {
                    tvName.setText(space.getCnName());
                    addressView.setText(space.getCnAddress());

                    moreDescView.setText(String.format(getString(R.string.spacePrice), space.getMinStation4Room(), space.getMaxStation4Room()));
                    descView.setText(space.getCnDesc());
                }

                // 显示Full View
                if (null != listener) {
                    listener.showFullView(space.getSupportFullView(), space.getFullViewLink());
                }
            }
            List<SpacesDetailBean.SpaceTrafficListBean> list = spaceDetail.getSpaceTrafficList();
            // Stops of each kind are joined into one line with the 、 separator. A name is appended
            // only if it does not already appear in the text built so far, so stations A, B, A
            // give "A、B、". Because this is a substring test, a name contained in a longer one
            // already added is also skipped.
            if (null != list && list.size() != 0) {
                String addMetro = "";
                String addBus = "";
                for (SpacesDetailBean.SpaceTrafficListBean bean : list) {
                    if (bean.getTrafficType() == 1) {
                        if (isNotChina) {
                            if (!addMetro.contains(bean.getEnMetroStation())) {
                                addMetro += bean.getEnMetroStation() + "、";
                            }
                        } else {
                            if (!addMetro.contains(bean.getCnMetroStation())) {
                                addMetro += bean.getCnMetroStation() + "、";
                            }
                        }
                        metroList.add(bean);
                    } else {
                        if (isNotChina) {
                            if (!addBus.contains(bean.getEnBusStation())) {
                                addBus += bean.getEnBusStation() + "、";
                            }
                        } else {
                            if (!addBus.contains(bean.getCnBusStation())) {
                                addBus += bean.getCnBusStation() + "、";
                            }
                        }
                        busList.add(bean);
                    }
                }
                // Trims the trailing separator, so "A、B、" becomes "A、B". The isEmpty check keeps
                // substring from being called with a length of -1.
                if (metroList.size() != 0) {
                    String substring = addMetro.isEmpty() ? addMetro : addMetro.substring(0, addMetro.length() - 1);
                    metroView.setText(substring);
                    metroAdapter.setNewData(metroList);
                }
                // Bus stops are trimmed the same way. A kind with no entries keeps its default
                // text and adapter contents.
                if (busList.size() != 0) {
                    String substring = addBus.isEmpty() ? addBus : addBus.substring(0, addBus.length() - 1);
                    busView.setText(substring);
                    busAdapter.setNewData(busList);
                }
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement OnFullViewListener, so any activity hosting this
        // fragment must implement it.
        if (context instanceof OnFullViewListener) {
            listener = (OnFullViewListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_spaces_detail;
    }

    public interface OnFullViewListener {

        void showFullView(int showFullView, String fullViewLink);

    }
}
