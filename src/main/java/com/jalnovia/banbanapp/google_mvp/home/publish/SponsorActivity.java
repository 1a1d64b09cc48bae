/*
 * Edits the sponsor's logo, name and website for a fragment that started it for a result. start
 * packs the current values into the intent, and onCreate shows them. Tapping a row opens
 * PublicInputActivity for text or the image grid for the logo, and onActivityResult writes the
 * returned value back into the screen. Pressing back ends the edit and returns the values
 * currently on screen to the caller.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class SponsorActivity extends BaseToolbarActivity implements View.OnClickListener {

    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvWebsite;
    private String logoPath;

    /**
     * requestCode is sent both as the request code and as the type extra. The other values use the
     * same keys that onBackPressed writes back, so the caller reads its result with the keys it
     * sent.
     */
    public static void start(Fragment fragment, String logo, String userName, String companyId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SponsorActivity.class);
        intent.putExtra("type", requestCode);
        intent.putExtra("url2", logo);
        intent.putExtra("user_name", userName);
        intent.putExtra("company_id", companyId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);
        setTitle(R.string.sponsor);
        // Clicks on the three row containers, not on the inner views, are handled by onClick.
        findViewById(R.id.ll_logo).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_website).setOnClickListener(this);
        ivLogo = findViewById(R.id.iv_logo);
        tvName = findViewById(R.id.tv_nickname);
        tvWebsite = findViewById(R.id.tv_website);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra comes back as null and is passed on unchanged to loadLogo and setText.
        if (intent != null) {
            String logo = intent.getStringExtra("url2");
            String userName = intent.getStringExtra("user_name");
            String companyId = intent.getStringExtra("company_id");
            loadLogo(logo);
            tvName.setText(userName);
            tvWebsite.setText(companyId);
        }
    }

    @Override
    public void onClick(View v) {
        // Codes 6 and 7 tag the website and nickname edits so that onActivityResult can tell them
        // apart. The current trimmed text is passed in as the starting value.
        switch (v.getId()) {
            case R.id.ll_website:
                PublicInputActivity.startForResult(this, 6, tvWebsite.getText().toString().trim());
                break;
            case R.id.ll_nickname:
                PublicInputActivity.startForResult(this, 7, tvName.getText().toString().trim());
                break;
            case R.id.ll_logo:
                // The picker is set to crop, single selection and a limit of one before the grid
                // opens, so at most one image comes back under request code 1.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setCrop(true);
                imagePicker.setMultiMode(false);
                imagePicker.setSelectLimit(1);
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    private void loadLogo(String path) {
        ImageLoaderFacade.getInstance().loadUrl(ivLogo, path, ImageOptions.create()
                .setShape(ImageOptions.ImageShape.CIRCLE)
                .setCornerRadius(8)
                .setCenterCrop()
                .setPlaceholderResId(R.drawable.e_ic_launcher));
    }

    /**
     * Back always finishes with RESULT_OK and returns the current name and website text. url2
     * carries logoPath, which stays null unless an image was picked here; it is not the logo that
     * came in with the start intent.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("url2", logoPath);
        data.putExtra("user_name", tvName.getText().toString().trim());
        data.putExtra("company_id", tvWebsite.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both text edits return their value under the key data and update the matching row.
        if (resultCode == RESULT_OK && data != null) {
            if(requestCode == 6) {
                    String companyId = data.getStringExtra("data");
                    tvWebsite.setText(companyId);
            } else if(requestCode == 7) {
                String nickname = data.getStringExtra("data");
                tvName.setText(nickname);
            }
        }

        // 1004: images picked in ImageGridActivity
        if (requestCode == 1 && resultCode == 1004) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Only the first item is used. Its path updates the shown image and is kept for
            // onBackPressed.
            if (images != null && images.size() > 0) {
                ImageItem imageItem = images.get(0);
                loadLogo(imageItem.path);
                logoPath = imageItem.path;
            }
        }
    }
}
