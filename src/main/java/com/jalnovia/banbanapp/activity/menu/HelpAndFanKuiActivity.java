/*
 * Shows a feedback form where the user types text, picks up to five photos through an image
 * picker, opens a project popup, and submits. FeedbackPresenter loads projects and sends the
 * feedback. The activity owns the images list and hands that same list to the presenter, which
 * fills the horizontal photo RecyclerView from it. onCreate must run doIntent before initTitle and
 * initData, since they use the title and type it stores, and initView before initListeners and
 * initData, which use the views it finds. Picker results arrive in onActivityResult and removals
 * arrive as message events; each path changes images and then has the presenter rebuild the row.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectItemView;
import com.jalnovia.banbanapp.mvp.presenter.help.FeedbackPresenter;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class HelpAndFanKuiActivity extends MvpActivity
        implements View.OnClickListener, ProjectItemView {

    private ImageView photoView;
    private TextView projectNameView;
    private LinearLayout addPhotoLayout;
    private EditText contentInput;
    private LinearLayout opinionLayout;
    private RecyclerView photoRecycler;
    private LinearLayout photoContainer;
    private TextView infoText;
    private TextView submitButton;

    /**
     * Measured height of addPhotoLayout, written by the Runnable posted in initView. It stays 0
     * until that Runnable runs, and onClick passes it to the project popup.
     */
    private int height;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the presenter with this activity as its view. createPresenter returns it, and the
     * rest of the class casts the inherited presenter field back to FeedbackPresenter.
     */
    public FeedbackPresenter newPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_fan_kui);
        doIntent();
        initTitle();
        initView();
        initData();
        initListeners();
    }

    private String title;
    private int type;

    /**
     * The int under the "date" key becomes type and defaults to 0 when absent. It is sent with the
     * feedback and returned by getType.
     */
    private void doIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("date", 0);
    }

    private void initTitle() {
        setTitle(title);
        setLeftIconDefault(R.drawable.fanhui);
        setTitleColor2("#ffffff");
    }

    /**
     * Starts the project load and fills the info line with the stored user name. It then gives the
     * presenter the images list, still empty here, together with the photo RecyclerView.
     */
    private void initData() {
        ((FeedbackPresenter) presenter).loadProjects();
        infoText.setText(getString(R.string.fankui_info, DalvevexPrefs.getUserName()));
        ((FeedbackPresenter) presenter).onImagesSelected(photoRecycler, images);
    }

    private void initListeners() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        addPhotoLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        photoRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageItem item = images.get(position);
                // A tap on the item whose path is "canmer" opens the multi-image picker. A tap on
                // any other item opens DragPhotoActivity at the tapped position.
                if ("canmer".equals(item.path)) {
                    imagePicker.setCrop(false);
                    // The picker limit is five minus the current list size. For example, with 2
                    // entries in images the picker allows 3 more.
                    imagePicker.setSelectLimit(5 - images.size());
                    LogUtils.logWarn("当前大小" + images.size());
                    Intent pickIntent = new Intent(HelpAndFanKuiActivity.this, ImageGridActivity.class);
                    // Request code 100 is the one onActivityResult checks before it accepts picked
                    // images.
                    startActivityForResult(pickIntent, 100);
                } else {
                    LogUtils.logError("点击");
                    //点击图片浏览所有图片
                    Intent intent = new Intent(HelpAndFanKuiActivity.this, DragPhotoActivity.class);
                    // The tapped view's screen position and size go to the viewer, and
                    // overridePendingTransition(0, 0) turns off the default window animation.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    intent.putExtra("left", location[0]);
                    intent.putExtra("top", location[1]);
                    intent.putExtra("height", view.getHeight());
                    intent.putExtra("width", view.getWidth());
                    // The viewer gets the presenter's path list rather than images, along with the
                    // tapped index.
                    intent.putStringArrayListExtra("date", ((FeedbackPresenter) presenter).getImagePaths());
                    intent.putExtra("trueorfalse", true);
                    intent.putExtra("index", position);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    private void initView() {
        projectNameView = findViewById(R.id.help_fankui_project_tv);
        photoView = findViewById(R.id.help_fankui_iv);
        addPhotoLayout = findViewById(R.id.help_fankui_ll);
        contentInput = findViewById(R.id.help_fankui_et_input);
        opinionLayout = findViewById(R.id.help_and_yijian_ll);
        photoRecycler = findViewById(R.id.help_mrv);
        photoContainer = findViewById(R.id.help_and_photo);
        infoText = findViewById(R.id.help_fankui_tv);
        submitButton = findViewById(R.id.help_fankui_tv_ok);

        photoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // getHeight returns 0 before layout, so the read is posted to run after the view has been
        // laid out.
        addPhotoLayout.post(new Runnable() {
            @Override
            public void run() {
                height = addPhotoLayout.getHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_fankui_ll:
                ((FeedbackPresenter) presenter).showProjectPopup(addPhotoLayout, photoView, height);
                break;
            case R.id.help_fankui_tv_ok:
                String content = contentInput.getText().toString().trim(); // 获取输入的内容
                // Empty or whitespace-only text shows a toast, and nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(HelpAndFanKuiActivity.this, getString(R.string.info74), Toast.LENGTH_SHORT).show();
                } else {
                    ((FeedbackPresenter) presenter).submitFeedback(content, type, images); // 提交反馈
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chosen images, with each new batch inserted at the front. The presenter receives this same
     * instance, so changes made here are what it renders.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code RESULT_CODE_ITEMS are handled. Any other result code is ignored without a
        // message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Both non-null data and request code 100 are required; otherwise a toast is shown and
            // the list is unchanged.
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // A batch is taken only if the total stays at five or below. With 3 images held, 2
                // picks are accepted; 3 picks would make 6, so the limit toast is shown and
                // nothing is added.
                if (this.images.size() <= 5 && this.images.size() + images.size() <= 5) {
                    this.images.addAll(0, images);// 将上个Activity中选择照片加入集合

                    ((FeedbackPresenter) presenter).onImagesSelected(photoRecycler, this.images);
                } else {
                    this.showToast("选择图片已达上限");
                }
            } else {
                Toast.makeText(HelpAndFanKuiActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setProjectName(String name) {
        projectNameView.setText(name);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getContent() {
        return contentInput.getText().toString().trim();
    }

    /**
     * Left empty, so presenter calls to showLoading and hideLoading have no visible effect on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Events with code 1111 remove a picture: the entry given by the event's type is removed
        // from images and from the presenter's path list. If fewer than five remain, the presenter
        // is asked to ensure the add button, and then the adapter is rebuilt from images.
        if (messageEvent != null && messageEvent.getCode() == 1111) {
            images.remove(messageEvent.getType());
            ((FeedbackPresenter) presenter).getImagePaths().remove(messageEvent.getType());
            if (images.size() < 5) {
                ((FeedbackPresenter) presenter).ensureAddButton(images);
            }
            ((FeedbackPresenter) presenter).setupPhotoAdapter(photoRecycler, images);
            LogUtils.logError("需要删除的是" + messageEvent.getType() + "大小" + images.size());
        }
    }
}
