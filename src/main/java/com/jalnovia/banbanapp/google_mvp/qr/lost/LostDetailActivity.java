/*
 * Inflates activity_lost_detail, caches its text views, list and button in initView, and registers
 * the activity itself as the button's click listener. onClick dispatches on the clicked view's id.
 * Any further clickable view therefore needs both a setOnClickListener(this) call and a matching
 * case.
 */
package com.jalnovia.banbanapp.google_mvp.qr.lost;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;

public class LostDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView titleView;
    private TextView infoView;
    private TextView addressView;
    private TextView address2View;
    private TextView timeView;
    private RecyclerView lostRecycler;
    private Button renlingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_detail);
        initView();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    private void initView(){
        titleView = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.tv_info);
        timeView = findViewById(R.id.tv_time);
        addressView = findViewById(R.id.tv_address);
        address2View = findViewById(R.id.tv_address2);
        lostRecycler = findViewById(R.id.lost_mrv);
        renlingButton = findViewById(R.id.btn_renling);
        renlingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_renling:
                break;
        }
    }
}
