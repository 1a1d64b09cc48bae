/*
 * Full-screen dialog that pages through images given as path strings. The constructor inflates the
 * layout and wires a ViewPager to an ImageBrowserAdapter. showImages then hands the paths to the
 * adapter and jumps to the starting page. A page-change listener keeps the "current/total" counter
 * in step with the pager. Tapping a page dismisses the dialog through the adapter. showImages must
 * run before any paging, because the listener reads imagePaths, which stays null until then.
 */
package com.aldenex.meetrecord.view.photoView;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aldenex.meetrecord.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowser extends Dialog {
    private static final String SEPARATOR = "/";

    private ViewPager mViewPager;

    private ImageBrowserAdapter adapter;

    private Context mContext;

    private MediaScannerConnection mediaScanner;

    private TextView positionText;

    private TextView messageText;

    ProgressDialog progressDialog;

    private List<String> imagePaths;
    private List<String> descriptions = new ArrayList<>();

    private ImageRectState pendingState;

    public ImageBrowser(Context context) {
        this(context, false);
    }

    public ImageBrowser(Context context, boolean cancelable) {
        // The black no-title theme makes the dialog cover the whole screen. The views are built
        // here, so the pager and the counter exist before showImages is called.
        super(context, android.R.style.Theme_Black_NoTitleBar);

        mContext = context;

        initViews();

        progressDialog = new ProgressDialog(context, R.style.mt_comm_dialog_wrap_content);

        // These window animations play when the dialog is shown and dismissed.
        getWindow().setWindowAnimations(R.style.mt_comm_image_browser);
    }


    private void initViews() {
        setContentView(R.layout.mt_img_browser_layout);

        positionText = findViewById(R.id.current_pos);
        messageText = findViewById(R.id.txt_message);

        findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgPath = imagePaths.get(mViewPager.getCurrentItem());
                String desc = imagePaths.get(mViewPager.getCurrentItem());

            }
        });

        initPager();
    }

    private void initPager() {
        mViewPager = findViewById(R.id.viewPager);
        adapter = new ImageBrowserAdapter(this, mContext);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The counter is 1-based: page index 0 of 5 paths shows "1/5". Each page change
                // also clears the message line.
                positionText.setText((1 + i) + SEPARATOR + imagePaths.size());
                messageText.setText("");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The position should be a valid index into paths, because the counter prints position + 1 as
     * given and does not clamp it.
     */
    public void  showImages(List<String> paths, List<String> desc, int position) {
        pendingState = pendingState;
        this.imagePaths = paths;
        this.descriptions = desc;
        // The adapter is updated first so the pager knows the new page count before it moves to
        // position. The adapter keeps its own copy of the list, while the counter keeps reading
        // the caller's list.
        adapter.setImages(imagePaths, position);
        mViewPager.setCurrentItem(position);
        positionText.setText((1 + position) + SEPARATOR + imagePaths.size());
        messageText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
