package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The address picker as /main/SelectAddressActivity (the briefing's place): the attendance address
 * picker started at the point handed in as "lat" and "lng"; the picked address comes back with its
 * "lat" and "lng".
 */
@Route(path = "/main/SelectAddressActivity")
public class SelectAddressActivity extends AddressActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("wq_lat", intent.getDoubleExtra("lat", 0));
        intent.putExtra("wq_lon", intent.getDoubleExtra("lng", 0));
        super.onCreate(savedInstanceState);
    }
}
