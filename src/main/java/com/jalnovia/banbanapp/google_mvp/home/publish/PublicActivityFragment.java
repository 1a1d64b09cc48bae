/*
 * Collects the fields of an activity to publish (title, times, center, address, introduction,
 * cover logo, up to eight pictures, labels, head count, price and sponsor) and turns them into
 * PublishParams. Tapping a row opens an input screen, a picker or a date dialog. Results come back
 * through onActivityResult, keyed by request code, and are written into the row's text and into
 * fields. Picked images are compressed and uploaded by processPicture, which sends each returned
 * URL to the cover, the picture map or the sponsor logo. The host calls fillPublishParams to
 * validate and fill the request; pictures pass only after their uploads have returned, and the
 * center arrives only through setCenter.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.ChooseLabelBean;
import com.jalnovia.banbanapp.bean.home2.PublishParams;
import com.jalnovia.banbanapp.custom.menu.MenuSetView;
import com.jalnovia.banbanapp.google_mvp.home.label.LabelActivity;
import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.GridDividerDecoration;
import com.dalvevex.app.common.widget.dialog.DateTimePickerDialog;
import com.dalvevex.meetingroom.bean.CenterBean;
import com.dalvevex.meetingroom.mvp.location.ChooseCenterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicActivityFragment extends BaseFragment implements View.OnClickListener {
    private MenuSetView titleMenu;
    private MenuSetView startTimeMenu;
    private MenuSetView endTimeMenu;
    private MenuSetView centerMenu;
    private MenuSetView addressMenu;
    private MenuSetView introduceMenu;
    private MenuSetView picMenu;
    private MenuSetView labelMenu;
    private MenuSetView personMenu;
    private MenuSetView priceMenu;
    private MenuSetView sponsorMenu;
    /**
     * Shares PublishFragment's picture adapter. Its data list is the source of picture order,
     * count and paths for the limit, deletion and publishing.
     */
    private PublishFragment.PictureAdapter pictureAdapter;
    private ImageView logoImage;
    /**
     * Holds the cover logo: the local path right after picking, the uploaded URL after success,
     * and null after a failed upload. fillPublishParams requires it to be non-empty.
     */
    private String coverUrl;
    /**
     * Both times stay null until a date is picked. The dialog is then opened with the current
     * value.
     */
    public DalveVexDate startTime;
    public DalveVexDate endTime;
    private CenterBean center;
    /**
     * Request code for the single cropped logo pick. Its result is matched together with the
     * picker's result code 1004.
     */
    private final int logoRequestCode = 111;
    /**
     * Labels returned by LabelActivity. They are passed back to it when it reopens so the current
     * choice is kept, and they are null until the first result.
     */
    private ArrayList<ChooseLabelBean.Label> labels;
    /**
     * The sponsor defaults are read from DalvevexPrefs when the fragment is constructed. A sponsor
     * result (request 8) replaces the name and description, and the logo is replaced once its
     * upload returns.
     */
    private String companyLogo = DalvevexPrefs.getCompanyPhotoUrl();
    private String companyName = DalvevexPrefs.getCompanyName();
    private String companyDesc = DalvevexPrefs.getCompanyDesc();
    /**
     * Maps an activity picture's path (for example "/x/a.jpg") to its uploaded URL. Pictures with
     * the same path share one entry. The value is null from the moment the picture
     * is picked until its upload returns.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();
    /**
     * Collects every upload subscription that processPicture starts.
     */
    private CompositeDisposable mSubscriptions = new CompositeDisposable();

    public static PublicActivityFragment newInstance() {
        PublicActivityFragment fragment = new PublicActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindClickListeners();
    }

    /**
     * Start and end choose the dialog title and which field and row the picked date goes into. Any
     * value other than start is treated as end.
     */
    private static final int timeTypeStart = 0, timeTypeEnd = 1, timeTypeOther = 2;

    /**
     * Binds the rows and logo view. Pictures are shown in a four-column grid with a 2 dp divider.
     */
    private void initViews(View view) {
        view.findViewById(R.id.ll_logo).setOnClickListener(this);
        logoImage = view.findViewById(R.id.iv_logo);
        titleMenu = view.findViewById(R.id.activityTitle);
        startTimeMenu = view.findViewById(R.id.activityStartTime);
        endTimeMenu = view.findViewById(R.id.activityEndTime);
        centerMenu = view.findViewById(R.id.activityCenter);
        addressMenu = view.findViewById(R.id.activityAddress);
        introduceMenu = view.findViewById(R.id.activityIntroduce);
        picMenu = view.findViewById(R.id.activityPic);
        labelMenu = view.findViewById(R.id.activityLabel);
        personMenu = view.findViewById(R.id.activityPerson);
        priceMenu = view.findViewById(R.id.activityPrice);
        sponsorMenu = view.findViewById(R.id.activitySponsor);
        sponsorMenu.setTextText(companyName);
        sponsorMenu.setHintColor(getResources().getColor(R.color.v4_text_title));

        RecyclerView photoRcView = view.findViewById(R.id.mRv);
        // Four pictures per row, so the eight-picture maximum fills two rows.
        photoRcView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photoRcView.addItemDecoration(new GridDividerDecoration(AppUtils.dpToPx(getContext(), 2.0F), 0));
        pictureAdapter = new PublishFragment.PictureAdapter(new ArrayList<ImageItem>());
        photoRcView.setAdapter(pictureAdapter);
        photoRcView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deleting a picture also drops its upload entry once no other shown picture has
                // its path, so a late upload result for it is not stored again (see processPicture).
                if (view.getId() == R.id.iv_delete) {
                    // The position comes from the click, so the removed item is exactly the one
                    // whose delete icon was tapped.
                    ImageItem remove = pictureAdapter.getData().remove(position);
                    pictureAdapter.notifyItemRemoved(position);
                    if (!hasPicturePath(remove.path))
                        uploadedUrls.remove(remove.path);
                    // With no pictures left, the row's bottom line is shown again, which matches
                    // the empty-pick case in onActivityResult.
                    if (pictureAdapter.getData().size() == 0) {
                        picMenu.setBottomLineVisibile(true);
                    }
                }
            }
        });
    }


    /**
     * Every row, including the picture row, is handled by the single onClick below.
     */
    private void bindClickListeners() {
        titleMenu.setOnClickListener(this);
        startTimeMenu.setOnClickListener(this);
        endTimeMenu.setOnClickListener(this);
        centerMenu.setOnClickListener(this);
        addressMenu.setOnClickListener(this);
        introduceMenu.setOnClickListener(this);
        picMenu.setOnClickListener(this);
        labelMenu.setOnClickListener(this);
        personMenu.setOnClickListener(this);
        priceMenu.setOnClickListener(this);
        sponsorMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_logo) {//活动LOGO
            // The picker instance is shared, so crop and multi mode are set on every launch.
            // Otherwise the picture row's multi mode would carry over into a logo pick, or the
            // reverse.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setCrop(true);
            imagePicker.setMultiMode(false);
            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            startActivityForResult(intent, logoRequestCode);
        } else if (id == R.id.activityTitle) {
            PublicInputActivity.startForResult(this, 1, titleMenu.getHintText());
        } else if (id == R.id.activityStartTime) {
            showDateTimePicker(timeTypeStart);
        } else if (id == R.id.activityEndTime) {
            showDateTimePicker(timeTypeEnd);
        } else if (id == R.id.activityCenter) {
            // This is started from the hosting activity with code 1024, and this fragment's
            // onActivityResult has no branch for it. The chosen center reaches this class only
            // through setCenter. The current center's id (0 when none) is passed in.
            ChooseCenterActivity.start(getActivity(), center == null ? 0L : center.getId(), 1024);
        } else if (id == R.id.activityAddress) {
            PublicInputActivity.startForResult(this, 2, addressMenu.getHintText());
        } else if (id == R.id.activityIntroduce) {
            PublicInputActivity.startForResult(this, 3, introduceMenu.getHintText());
        } else if (id == R.id.activityLabel) {
            startActivityForResultWithAnim(LabelActivity.createIntent(getContext(), 1, labels), 444);
        } else if (id == R.id.activityPerson) {
            PublicInputActivity.startForResult(this, 4, personMenu.getHintText());
        } else if (id == R.id.activityPrice) {
            PublicInputActivity.startForResult(this, 5, priceMenu.getHintText());
        } else if (id == R.id.activitySponsor) {
            // Sends the current sponsor values. The result comes back under request code 8.
            SponsorActivity.start(this, companyLogo, companyName, companyDesc, 8);
        } else if (id == R.id.activityPic) {

            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setCrop(false);
            imagePicker.setMultiMode(true);
            // Caps a pick so the grid stays at eight. For example, with 5 pictures shown, at most
            // 3 more can be picked.
            imagePicker.setSelectLimit((8 - pictureAdapter.getData().size()));
            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            startActivityForResult(intent, 90);

        }

    }

    private void showDateTimePicker(final int timeType) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(getContext());
        if (timeType == timeTypeStart) {
            dialog.setTitle(getString(R.string.select_start_time));
        } else {
            dialog.setTitle(getString(R.string.select_end_time));
        }
        // PublicViewDecorator limits which dates the dialog lets the user pick.
        dialog.setDateFilter(new PublicViewDecorator(getContext()));
        dialog.show();
        dialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(DalveVexDate date) {
                // This pattern must match the one fillPublishParams uses to compare the two row
                // texts. Otherwise DateUtils.compareDates would parse the wrong format.
                String dateTime = date.getFormatString("yyyy/MM/dd HH:mm");
                if (timeType == timeTypeStart) {
                    startTime = date;
                    startTimeMenu.setTextText(dateTime);
                    startTimeMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
                } else {
                    endTime = date;
                    endTimeMenu.setTextText(dateTime);
                    endTimeMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
                }
            }
        });
        // Opens on the field's current value, which is null before the first pick.
        dialog.showWithDate((timeType == timeTypeStart) ? startTime : endTime, 2);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Input, label and sponsor screens must return RESULT_OK with data. Picker results use
        // 1004 instead, so they fall through to the checks further down.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                String stringExtra = data.getStringExtra("data");
                titleMenu.setTextText(stringExtra);
                titleMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
            } else if (requestCode == 2) {
                String stringExtra = data.getStringExtra("data");
                addressMenu.setTextText(stringExtra);
                addressMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
            } else if (requestCode == 3) {
                String stringExtra = data.getStringExtra("data");
                introduceMenu.setTextText(stringExtra);
                introduceMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
            } else if (requestCode == 4) {
                String stringExtra = data.getStringExtra("data");
                personMenu.setTextText(stringExtra);
                personMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
            } else if (requestCode == 5) {
                String stringExtra = data.getStringExtra("data");
                priceMenu.setTextText(stringExtra);
                priceMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
            } else if (requestCode == 444) {
                // The whole selection replaces the previous one. The row shows the names joined by
                // commas, or an empty string if nothing came back.
                labels = (ArrayList<ChooseLabelBean.Label>) data.getSerializableExtra("selectLabels");
                labelMenu.setTextText(joinLabelNames(labels));
                labelMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
            } else if (requestCode == 8) {
                // The sponsor name and description are read from the extras "user_name" and
                // "company_id". A null "url2" makes processPicture return at once, so companyLogo
                // keeps its previous value.
                String headUrl = data.getStringExtra("url2");
                companyName = data.getStringExtra("user_name");
                companyDesc = data.getStringExtra("company_id");
                sponsorMenu.setTextText(companyName);
                sponsorMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
                processPicture(headUrl, -1, 2);
            }
        }
        // Code 1004 is what the image picker sets for a finished pick. An empty or missing list
        // only restores the row's bottom line.
        if (requestCode == 90 && resultCode == 1004) {
            if (data != null) {

                ArrayList<ImageItem> urls = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (urls != null && urls.size() != 0) {
                    // New pictures are inserted at index size minus one, or at 0 when at most one
                    // picture is shown. For example, with 3 shown they go in at index 2.
                    pictureAdapter.addData((pictureAdapter.getData().size() - 1) <= 0 ? 0 : pictureAdapter.getData().size() - 1, urls);
                    List<ImageItem> items = pictureAdapter.getData();
                    // Trims one item from the end when the insert pushed the count past eight.
                    if (items.size() > 8) {

                        pictureAdapter.remove(pictureAdapter.getData().size() - 1);
                    }
                    picMenu.setBottomLineVisibile(false);
                    for (int i = 0; i < urls.size(); i++) {
                        ImageItem url = urls.get(i);
                        // The path is entered with a null URL before its upload starts. Only keys
                        // present here are filled on success, and a null value blocks publishing
                        // until the upload returns.
                        uploadedUrls.put(url.path, null);
                        // The index within this pick only becomes part of the upload's result
                        // string. Storage is keyed by path.
                        processPicture(url.path, i, 1);
                    }
                } else {
                    picMenu.setBottomLineVisibile(true);
                }
            }

        } else if (requestCode == logoRequestCode && resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> urls = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (urls != null && urls.size() != 0) {
                    // The local path is shown and kept in coverUrl at once. The upload later
                    // replaces it with the remote URL, so until then coverUrl holds the local
                    // path; a failed upload clears it.
                    loadLogo(urls.get(0).path);
                    processPicture(urls.get(0).path, -1, 0);
                }
            }
        }

    }

    /**
     * Uses English names when LanguageUtils.isNotChinese reports a non-Chinese locale, and Chinese
     * names otherwise. Labels "A" and "B" give "A,B", and a null or empty list gives "".
     */
    private String joinLabelNames(ArrayList<ChooseLabelBean.Label> list) {
        if (list == null || list.size() == 0)
            return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(LanguageUtils.isNotChinese(getActivity()) ? list.get(i).getEgName() : list.get(i).getName());
            if (i < list.size() - 1)
                builder.append(",");
        }
        return builder.toString();
    }

    /**
     * TextUtils.equals treats two nulls as equal and one null as different, so null paths compare
     * without throwing.
     */
    private boolean hasPicturePath(String path) {
        for (ImageItem item : pictureAdapter.getData()) {
            if (TextUtils.equals(item.path, path))
                return true;
        }
        return false;
    }

    /**
     * A path that is missing from the map and a path still waiting for its upload both read as
     * null, and either one fails. An empty list returns true, so callers check the size first.
     */
    private boolean allPicturesUploaded(List<ImageItem> data) {
        for (ImageItem item : data) {
            if (uploadedUrls.get(item.path) == null)
                return false;
        }
        return true;
    }

    /**
     * center must not be null. The address row is overwritten with the center's address, so an
     * address typed earlier is replaced.
     */
    public void setCenter(CenterBean center) {
        this.center = center;
        centerMenu.setTextText(center.getName());
        addressMenu.setTextText(center.getAddress());
        centerMenu.setHintColor(getResources().getColor(R.color.v4_text_title));
    }

    /**
     * Sets coverUrl before loading, so the shown image and the stored value are the same path or
     * URL. The launcher icon shows as a placeholder while it loads.
     */
    private void loadLogo(String url) {
        coverUrl = url;
        ImageLoaderFacade.getInstance().loadUrl(logoImage,
                coverUrl,
                ImageOptions.create().
                        setShape(ImageOptions.ImageShape.NORMAL)
                        .setCenterCrop()
                        .setPlaceholderResId(R.drawable.e_ic_launcher));
    }

    /**
     * target picks where the URL goes: 0 is the activity cover, 1 is an activity picture keyed by
     * path, and 2 is the sponsor logo. Non-picture calls pass -1, so their key is
     * never looked up. A null path does nothing.
     */
    private void processPicture(final String path, final int position, final int target) {
        // The input is checked before any work is scheduled, so a missing sponsor URL starts no
        // upload.
        if (path == null) {
            return;
        }
        mSubscriptions.add(Observable.just(path)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String picturePath) throws Exception {
                        // If compression throws an IOException, the original file is uploaded
                        // instead.
                        String filePath = picturePath;
                        try {
                            //压缩文件

                            File compressedFile = ImageCompressor2.with(getContext())
                                    .load(new File(picturePath)).get();
                            filePath = compressedFile.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String url = OssUploader.getInstance().uploadPngSync(filePath);
                        // A failed upload gives null, which goes to the error consumer below.
                        if (url == null) {
                            throw new IOException("upload failed: " + filePath);
                        }
                        // The URL and the key travel as one string joined by "-&-". For example,
                        // URL "u", path "/x/a.jpg" and position 0 give "u-&-/x/a.jpg0".
                        return url + "-&-" + path + position;
                    }
                }).compose(RxTransformers2.singleIoToMainTransformer())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        LogUtils.logDebug("地址:" + result);
                        // A result that does not split into exactly two parts is ignored. That
                        // happens if "-&-" also appears in the URL or the path.
                        if (!TextUtils.isEmpty(result) && result.contains("-&-")) {
                            String[] split = result.split("-&-");
                            if (split == null || split.length != 2)
                                return;
                            final String url = split[0];

                            final String pathKey = split[1];
                            if (target == 1) {
                                //保存至上传列表
                                if (uploadedUrls.containsKey(path)) {
                                    uploadedUrls.put(path, url);
                                }
                            } else if (target == 0) {
                                //活动LOGO
                                coverUrl = url;
                            } else if (target == 2) {
                                //赞助商的logo
                                companyLogo = url;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // The cover's local path is not published; a picture's entry stays null.
                        if (target == 0) {
                            coverUrl = null;
                        }
                        showToast(getString(R.string.info75));
                    }
                }));

    }

    /*填充必要的投放参数，并判断必要输入框都填写了*/
    public Boolean fillPublishParams(PublishParams params) {
        // Category 1 and type 2 are set first. The checks then run in row order, and the first
        // failure shows its toast and returns false, leaving params partly filled. A row that
        // still shows its placeholder string counts as empty.
        params.setCategory(1);
        params.setType(2);
        String title = titleMenu.getHintText();
        if (TextUtils.isEmpty(title) || TextUtils.equals(title, getString(R.string.inputActivityTitle))) {
            showToast(getString(R.string.input_title));
            return false;
        }
        params.setTitle(title);
        if (TextUtils.isEmpty(startTimeMenu.getHintText()) || TextUtils.isEmpty(endTimeMenu.getHintText())
                || TextUtils.equals(startTimeMenu.getHintText(), getString(R.string.select_start_time))
                || TextUtils.equals(endTimeMenu.getHintText(), getString(R.string.select_end_time))) {
            showToast(getString(R.string.select_activity_time));
            return false;
        }
        // Compares the two row texts, not the startTime and endTime fields. Only a result of 1
        // passes.
        int result = DateUtils.compareDates(endTimeMenu.getHintText(), startTimeMenu.getHintText(), "yyyy/MM/dd HH:mm");
        if (result != 1) {
            showToast(getString(R.string.select_time_again));
            return false;
        }
        // The times are sent as the row texts in the "yyyy/MM/dd HH:mm" format.
        params.setStartTime(startTimeMenu.getHintText());
        params.setEndTime(endTimeMenu.getHintText());

        // The center can only be set through setCenter, so this fails until the host has called
        // it.
        if (center == null) {
            showToast(getString(R.string.select_activity_center));
            return false;
        }
        params.setProjectId(center.getId());

        String address = addressMenu.getHintText();
        if (TextUtils.isEmpty(address) || TextUtils.equals(address, getString(R.string.inputActivityAddress))) {
            showToast(getString(R.string.select_active_address));
            return false;
        }
        params.setLocation(address);

        String desc = introduceMenu.getHintText();
        if (TextUtils.isEmpty(desc) || TextUtils.equals(desc, getString(R.string.inputActivityIntroduce))) {
            showToast(getString(R.string.input_describe_info));
            return false;
        }
        params.setDesc(desc);
        // A non-empty local path also passes this check while the cover upload is still running.
        if (TextUtils.isEmpty(coverUrl)) {
            showToast(getString(R.string.setCoverUrl));
            return false;
        }
        params.setPicUrl(coverUrl);
        // Optional values are filled before the picture check, so they are set even when that
        // check fails.
        fillOptionalParams(params);
        List<ImageItem> data = pictureAdapter.getData();

        // Pictures pass only when every shown item has an uploaded URL. Each URL is taken in list
        // order by path, so the order follows the adapter.
        if (data.size() > 0 && allPicturesUploaded(data)) {
            List<String> orderUrls = new ArrayList<>();


            for (int i = 0; i < data.size(); i++) {
                ImageItem imageItem = data.get(i);
                String url = uploadedUrls.get(imageItem.path);
                orderUrls.add(url);
            }
            params.setPictures(orderUrls);
        } else if (data.size() == 0) {
            // Unlike the other failures, this uses ToastUtils.showErrorToast rather than
            // showToast.
            ToastUtils.showErrorToast(getString(R.string.select_activity_pic));
            return false;
        } else {
            // Some picture has no uploaded URL yet. The method returns false without showing a toast.
            return false;
        }

        return true;
    }

    /**
     * Adds only values the user actually set. Labels are sent as their ids in selection order, and
     * sponsor fields are skipped when they are null or empty.
     */
    private void fillOptionalParams(PublishParams params) {
        if (labels != null && labels.size() != 0) {
            List<String> labelIds = new ArrayList<>();
            for (ChooseLabelBean.Label label : labels) {
                labelIds.add(label.getId());
            }
            params.setLabels(labelIds);
        }
        String person = personMenu.getHintText();
        if (!TextUtils.isEmpty(person) && !TextUtils.equals(person, getString(R.string.inputActivityPerson))) {
            // Integer.parseInt throws NumberFormatException on text that is not a whole number,
            // and nothing here catches it.
            params.setPerson(Integer.parseInt(person));
        }
        String price = priceMenu.getHintText();
        if (!TextUtils.isEmpty(price) && !TextUtils.equals(price, getString(R.string.inputActivityPrice))) {
            // new BigDecimal likewise throws NumberFormatException on text that is not a decimal
            // number, and the price is sent exactly as it was typed.
            BigDecimal bigDecimal = new BigDecimal(price);
            params.setPrice(bigDecimal);
        }
        // These start from DalvevexPrefs and are replaced by a sponsor result. The logo changes
        // only when its upload succeeds.
        if (!TextUtils.isEmpty(companyDesc)) {
            params.setCompanyDesc(companyDesc);
        }
        if (!TextUtils.isEmpty(companyLogo)) {
            params.setCompanyLogo(companyLogo);
        }
        if (!TextUtils.isEmpty(companyName)) {
            params.setCompanyNickName(companyName);
        }

    }
}
