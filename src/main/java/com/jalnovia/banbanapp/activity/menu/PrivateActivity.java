/*
 * Works as a single-choice list of five rows. Each LinearLayout row is the click target, and the
 * ImageView with the same number is its marker. A click makes only the tapped row's marker visible
 * and hides the other four. The choice exists only as view visibility, since onClick stores
 * nothing else. No marker is set on opening, so the first state shown is whatever the layout
 * declares.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;

public class PrivateActivity extends TitleActivity implements View.OnClickListener{
    private LinearLayout private_ll_1;
    private LinearLayout private_ll_2;
    private LinearLayout private_ll_3;
    private LinearLayout private_ll_4;
    private LinearLayout private_ll_5;
    private ImageView private_iv1;
    private ImageView private_iv2;
    private ImageView private_iv3;
    private ImageView private_iv4;
    private ImageView private_iv5;

    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        setTitle("隐私管理");
        initView();
        // The rows must be found by initView before listeners are attached. Otherwise the fields
        // are still null.
        register();
    }

    private void register() {
        private_ll_1.setOnClickListener(this);
        private_ll_2.setOnClickListener(this);
        private_ll_3.setOnClickListener(this);
        private_ll_4.setOnClickListener(this);
        private_ll_5.setOnClickListener(this);
    }

    /**
     * Each row is looked up next to its marker. The numeric suffix is the only thing tying a row
     * to its marker, and onClick relies on that pairing.
     */
    private void initView() {

        private_iv1 = findViewById(R.id.private_iv1);
        private_ll_1 = findViewById(R.id.private_ll_1);

        private_iv2 = findViewById(R.id.private_iv2);
        private_ll_2 = findViewById(R.id.private_ll_2);

        private_iv3 = findViewById(R.id.private_iv3);
        private_ll_3 = findViewById(R.id.private_ll_3);

        private_iv4 = findViewById(R.id.private_iv4);
        private_ll_4 = findViewById(R.id.private_ll_4);

        private_iv5 = findViewById(R.id.private_iv5);
        private_ll_5 = findViewById(R.id.private_ll_5);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and change nothing. INVISIBLE keeps each hidden
        // marker's layout space, so rows do not shift when the selection moves.
        switch (v.getId()){
            case R.id.private_ll_1:
                private_iv1.setVisibility(View.VISIBLE);
                private_iv2.setVisibility(View.INVISIBLE);
                private_iv3.setVisibility(View.INVISIBLE);
                private_iv4.setVisibility(View.INVISIBLE);
                private_iv5.setVisibility(View.INVISIBLE);
                break;
            case R.id.private_ll_2:
                private_iv1.setVisibility(View.INVISIBLE);
                private_iv2.setVisibility(View.VISIBLE);
                private_iv3.setVisibility(View.INVISIBLE);
                private_iv4.setVisibility(View.INVISIBLE);
                private_iv5.setVisibility(View.INVISIBLE);
                break;
            // For example, tapping row 3 shows private_iv3 and hides private_iv1, 2, 4 and 5,
            // whichever marker was showing before.
            case R.id.private_ll_3:
                private_iv1.setVisibility(View.INVISIBLE);
                private_iv2.setVisibility(View.INVISIBLE);
                private_iv3.setVisibility(View.VISIBLE);
                private_iv4.setVisibility(View.INVISIBLE);
                private_iv5.setVisibility(View.INVISIBLE);
                break;
            case R.id.private_ll_4:
                private_iv1.setVisibility(View.INVISIBLE);
                private_iv2.setVisibility(View.INVISIBLE);
                private_iv3.setVisibility(View.INVISIBLE);
                private_iv4.setVisibility(View.VISIBLE);
                private_iv5.setVisibility(View.INVISIBLE);
                break;
            case R.id.private_ll_5:
                private_iv1.setVisibility(View.INVISIBLE);
                private_iv2.setVisibility(View.INVISIBLE);
                private_iv3.setVisibility(View.INVISIBLE);
                private_iv4.setVisibility(View.INVISIBLE);
                private_iv5.setVisibility(View.VISIBLE);
                break;
        }
    }
}
