/*
 * Builds the publish form for a community post and turns what the user entered into a
 * PublishParams. The category argument picks the layout: category 1 shows centre, date range and
 * location rows and hides price, while any other category shows a price row instead. Labels,
 * pictures and the centre arrive later through onActivityResult and setCenter, and the date range
 * through two pickers in a row. collectParams reads the state those handlers left: it validates in
 * a fixed order, copies trimmed texts back into fields so restoreInputs can refill a re-created
 * view, then compresses and uploads each picture.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.bean.home2.ChooseLabelBean;
import com.jalnovia.banbanapp.bean.home2.PublishParams;
import com.jalnovia.banbanapp.context.AppConstants;
import com.jalnovia.banbanapp.google_mvp.home.label.LabelActivity;
import com.jalnovia.banbanapp.widget.CurrencyUnitDialog;
import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.SimpleTextWatcher;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.widget.dialog.DateTimePickerDialog;
import com.dalvevex.briefing.create.DailyViewDecorator;
import com.dalvevex.meetingroom.bean.CenterBean;
import com.dalvevex.meetingroom.mvp.location.ChooseCenterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the rows of the type bottom sheet built in showDialog, which
 * are routed to onClick below.
 */
public class PublishFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreate; newInstance only writes the category key, so type keeps its
     * default of 2 unless a caller adds PARAM_TYPE to the arguments itself.
     */
    public static final String PARAM_TYPE = "param_type";
    public static final String PARAM_CATEGORY = "param_category";

    @BindView(R.id.tv_title_type) TextView tvTitleType;
    @BindView(R.id.tv_type) TextView tvType;

    @BindView(R.id.tv_title_title) TextView tvTitleTitle;
    @BindView(R.id.et_title) EditText etTitle;
    /**
     * Limit in characters, where a wide character weighs two width units; the title watcher checks
     * against MAX_TITLE_LENGTH * 2 units.
     */
    private static final int MAX_TITLE_LENGTH = 30;

    @BindView(R.id.tv_title_label) TextView tvTitleLabel;
    @BindView(R.id.tv_label) TextView tvLabel;
    /**
     * Labels chosen in LabelActivity, null until the first result arrives; passed back into
     * LabelActivity.createIntent, shown by formatLabels and sent as label IDs.
     */
    private ArrayList<ChooseLabelBean.Label> labels;
    /**
     * Request code matched in onActivityResult for the label picker opened from the label row.
     */
    public static final int REQUEST_PICK_LABEL = 0x1BC;

    // center
    @BindView(R.id.ll_activity_center) LinearLayout llCenter;
    @BindView(R.id.tv_title_center) TextView tvCenterTitle;
    @BindView(R.id.tv_center) TextView tvCenter;
    @BindView(R.id.v_activity_center) View vCenter;
    /**
     * Centre stored by setCenter; its ID is handed to ChooseCenterActivity, or 0 while none is
     * chosen.
     */
    private CenterBean selectedCenter;

    // price
    @BindView(R.id.ll_price) View llPrice;
    @BindView(R.id.v_price) View vPrice;
    @BindView(R.id.tv_title_price) TextView tvTitlePrice;
    @BindView(R.id.et_price) EditText etPrice;
    @BindView(R.id.tv_unit) TextView tvUnit;
    /**
     * Currency unit text, starting as the unit_1 string and replaced by the currency dialog;
     * UnitConverter turns it into a code when publishing.
     */
    private String unit;
    /**
     * Trimmed price text stored by collectParams and put back into the price box by restoreInputs.
     */
    private String price;
    /**
     * Currency sign set in onCreate from the language check and overwritten by the currency
     * dialog.
     */
    private String coin;

    // date
    @BindView(R.id.ll_activity_date) View llActivityDate;
    @BindView(R.id.v_activity_date) View vActivityDate;
    @BindView(R.id.tv_title_date) TextView tvTitleDate;
    @BindView(R.id.tv_date) TextView tvActivityDate;
    /**
     * Start and end of the activity, each formatted as yyyy/MM/dd HH:mm by the date pickers;
     * collectParams requires both.
     */
    private String startTime;
    private String endTime;

    // location
    @BindView(R.id.ll_activity_location) View llActivityLocation;
    @BindView(R.id.v_activity_location) View vActivityLocation;
    @BindView(R.id.tv_title_location) TextView tvTitleLocation;
    @BindView(R.id.et_location) EditText etActivityLocation;
    /**
     * Trimmed location stored by collectParams for restoreInputs.
     */
    private String location;

    @BindView(R.id.tv_title_desc) TextView tvTitleDesc;
    @BindView(R.id.et_desc) EditText etDesc;
    /**
     * Description limit, applied like the title limit at MAX_DESC_LENGTH * 2 width units.
     */
    private static final int MAX_DESC_LENGTH = 400;

    // pic
    @BindView(R.id.rv_pic) RecyclerView rvPic;
    /**
     * Grid adapter whose data holds the chosen pictures followed by one add tile named
     * ADD_PICTURE_TAG while there is room for more.
     */
    private PictureAdapter pictureAdapter;
    /**
     * Request code for the image picker; its result is taken only when the result code is 1004.
     */
    public static final int REQUEST_PICK_IMAGE = 0x5A;
    /**
     * The adapter's data list, kept after each image pick so restoreInputs can hand it to a
     * re-created adapter.
     */
    private List<ImageItem> pictures;
    /**
     * Most pictures one post may carry; the add tile is not counted, so a full grid shows eight
     * real pictures and no tile.
     */
    public static final int MAX_PICTURES = 8;
    /**
     * Name that marks the add tile in the picture list; getPicturePaths and bindPicture test for
     * it.
     */
    public static final String ADD_PICTURE_TAG = "add";
    /**
     * Bottom sheet for choosing the type, built on first use and reused afterwards.
     */
    private BottomSheetDialog typeDialog;
    private View typeView;
    /**
     * Trimmed title and description stored by collectParams for restoreInputs.
     */
    private String title;
    private String desc;

    /**
     * Publisher type: onClick sets 2 for the qiye choice and 1 for the personage choice, and 2 is
     * the default.
     */
    private int type = 2;
    /**
     * Form category from the arguments; 1 picks the activity layout and any other value the price
     * layout, while 1, 2 and 3 also pick the name used in the headings.
     */
    private int category;

    /**
     * Only the category is stored; a value outside 1 to 3 gives headings built with an empty name
     * and the price layout.
     */
    public static PublishFragment newInstance(int category) {
        Bundle args = new Bundle();
        args.putInt(PARAM_CATEGORY, category);

        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_publish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments can be null when the fragment is built without newInstance; then category
        // stays 0 and type stays 2.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getInt(PARAM_CATEGORY);
            // getInt keeps the default type when PARAM_TYPE is absent from the arguments.
            type = bundle.getInt(PARAM_TYPE, type);
        }
        // The default unit comes from resources, so a unit exists before the currency dialog is
        // ever opened.
        unit = getContext().getResources().getString(R.string.unit_1);
        // Non-Chinese locales start with the dollar sign and Chinese ones with the yuan sign,
        // until the user picks a currency.
        coin = LanguageUtils.isNotChinese(getContext()) ? "$" : "¥";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping anywhere on the type row opens the type bottom sheet.
        typeView = view.findViewById(R.id.ll_type);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // The name stays empty for a category outside 1 to 3, so the headings are formatted with
        // an empty name.
        String typeName = "";
        switch (category) {
            case 1:
                typeName = getString(R.string.activity);
                break;
            case 2:
                typeName = getString(R.string.demand);
                break;
            case 3:
                typeName = getString(R.string.service);
                break;
            default:
                break;
        }
        // Each heading is wrapped by toSpannable, which adds no spans, so the text shows exactly
        // as formatted.
        tvTitleType.setText(toSpannable(getString(R.string.publish_type_)));
        tvTitleTitle.setText(toSpannable(getString(R.string.publish_title, typeName)));
        tvTitleLabel.setText(toSpannable(getString(R.string.publish_label, typeName)));
        tvTitleDesc.setText(toSpannable(getString(R.string.publish_desc, typeName)));

        // Category 1 is the activity form: centre, date and location rows appear and the price row
        // is hidden. The else branch leaves the centre row as the layout defines it.
        if (category == 1) {
            tvCenterTitle.setText(toSpannable(getString(R.string.activity_center)));
            vCenter.setVisibility(View.VISIBLE);
            llCenter.setVisibility(View.VISIBLE);
            llActivityDate.setVisibility(View.VISIBLE);
            vActivityDate.setVisibility(View.VISIBLE);
            llActivityLocation.setVisibility(View.VISIBLE);
            vActivityLocation.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.GONE);
            vPrice.setVisibility(View.GONE);
            tvTitleDate.setText(toSpannable(getString(R.string.activity_duration)));
            tvTitleLocation.setText(toSpannable(getString(R.string.activity_address)));
        } else {
            llActivityDate.setVisibility(View.GONE);
            vActivityDate.setVisibility(View.GONE);
            llActivityLocation.setVisibility(View.GONE);
            vActivityLocation.setVisibility(View.GONE);
            llPrice.setVisibility(View.VISIBLE);
            vPrice.setVisibility(View.VISIBLE);
            tvTitlePrice.setText(toSpannable(getString(R.string.publish_price, typeName)));
        }

        etTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each wide character counts twice, so the limit is MAX_TITLE_LENGTH * 2 width
                // units. For example, 30 wide characters weigh 30 + 30 = 60 and pass, while 31
                // weigh 62 and are cut. Truncation keeps the longest leading run that fits, and
                // setText fires this watcher again on the shortened text.
                if (s.length() + StringUtils.countWideChars(s) > MAX_TITLE_LENGTH * 2) {
                    showToast(getString(R.string.input_limit, MAX_TITLE_LENGTH));
                    int end = StringUtils.fittingEnd(s, MAX_TITLE_LENGTH * 2);
                    etTitle.setText(s.subSequence(0, end));
                    etTitle.setSelection(end);
                }
            }
        });
        etDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same width-weighted rule as the title: each wide character counts double against
                // MAX_DESC_LENGTH * 2 units, and the cut keeps the longest leading run that fits.
                if (s.length() + StringUtils.countWideChars(s) > MAX_DESC_LENGTH * 2) {
                    showToast(getString(R.string.input_limit, MAX_DESC_LENGTH));
                    int end = StringUtils.fittingEnd(s, MAX_DESC_LENGTH * 2);
                    etDesc.setText(s.subSequence(0, end));
                    etDesc.setSelection(end);
                }
            }
        });

        // Four columns per row; updateRecyclerHeight divides by the same 4 to size the grid.
        rvPic.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Starts empty; ensureAddButton and restoreInputs at the end of this method fill it.
        pictureAdapter = new PictureAdapter(new ArrayList<>());
        rvPic.setAdapter(pictureAdapter);
        // Child clicks come from the iv and iv_delete views registered in bindPicture.
        rvPic.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // With eight pictures and no add tile, removing one leaves seven, so
                        // ensureAddButton appends the tile again; if the tile is still there it
                        // returns at once.
                        adapter.remove(position);
                        if (adapter.getData().size() < MAX_PICTURES) {
                            ensureAddButton();
                        }
                        break;
                    case R.id.iv:
                        // The add tile opens the picker; any other tile opens a viewer with all
                        // picture paths at the tapped index.
                        if (ADD_PICTURE_TAG.equals(
                                ((PictureAdapter) adapter).getData().get(position).name)) {
                            ImagePicker imagePicker = ImagePicker.getInstance();
                            imagePicker.setCrop(false);
                            // Size counts the add tile, so the limit equals the free slots: with 3
                            // pictures plus the tile, 8 + 1 - 4 = 5 more may be picked.
                            imagePicker.setSelectLimit(MAX_PICTURES + 1 - adapter.getData().size());
                            Intent intent = new Intent(getContext(), ImageGridActivity.class);
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        } else {
                            // The tile's on-screen position and size are sent along with the
                            // paths, and right after the start the activity transition is set to
                            // no animation.
                            Intent i = new Intent(getContext(), DragPhotoActivity.class);
                            int[] location = new int[2];
                            //获取当前view的坐标
                            view.getLocationOnScreen(location);
                            //将当前的坐标传入
                            i.putExtra("left", location[0]);
                            i.putExtra("top", location[1]);
                            i.putExtra("height", view.getHeight());
                            i.putExtra("width", view.getWidth());
                            // Paths skip the add tile, which sits after the pictures, so a
                            // picture's grid position matches its index in this list.
                            i.putStringArrayListExtra("date", ((PictureAdapter) adapter).getPicturePaths());
                            i.putExtra("trueorfalse", false);
                            i.putExtra("index", position);
                            startActivity(i);
                            getActivity().overridePendingTransition(0, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Adds the add tile first; if saved pictures exist, restoreInputs then replaces the whole
        // list with them through setNewData.
        ensureAddButton();
        // Runs after the grid is set up because it may pass the saved picture list to
        // pictureAdapter.
        restoreInputs();
    }

    /**
     * Refills a re-created view from fields that outlive it: title, price, description and
     * location are stored by collectParams, the date range by the pickers, labels and pictures by
     * onActivityResult. Empty values are skipped so the layout defaults stay.
     */
    private void restoreInputs() {
        // Type 1 shows personage and every other value shows qiye, matching the choices in
        // onClick.
        tvType.setText(getString(type == 1 ? R.string.personage : R.string.qiye));
        if (!TextUtils.isEmpty(title)) {
            etTitle.setText(title);
        }
        if (labels != null && labels.size() > 0) {
            tvLabel.setText(formatLabels(labels));
        }
        if (!TextUtils.isEmpty(price)) {
            etPrice.setText(price);
            tvUnit.setText(unit);
        }
        if (!TextUtils.isEmpty(desc)) {
            etDesc.setText(desc);
        }
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            tvActivityDate.setText(startTime + " - " + endTime);
        }
        if (!TextUtils.isEmpty(location)) {
            etActivityLocation.setText(location);
        }
        if (pictures != null && pictures.size() > 0) {
            pictureAdapter.setNewData(pictures);
        }
    }

    /**
     * Keeps a single add tile: it returns at the first item named ADD_PICTURE_TAG, and otherwise
     * appends a new tile at the end and resizes the grid for the extra row it may need.
     */
    private void ensureAddButton() {
        for (ImageItem item : pictureAdapter.getData()) {
            if (ADD_PICTURE_TAG.equals(item.name)) {
                return;
            }
        }
        ImageItem item = new ImageItem();
        item.name = ADD_PICTURE_TAG;
        pictureAdapter.addData(item);
        updateRecyclerHeight(pictureAdapter.getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result counts only with result code 1004; new images are inserted before the
        // last item, which is the add tile.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                        .getSerializableExtra("extra_result_items");
                // Example: 2 pictures plus the tile, with 3 new images inserted at index 2, give 5
                // pictures followed by the tile.
                pictureAdapter.addData(pictureAdapter.getData().size() - 1, images);

                List<ImageItem> pictures = pictureAdapter.getData();
                // Past MAX_PICTURES the trailing add tile is dropped: 7 pictures plus the tile and
                // 1 new image make 9 items, and removing the last leaves 8 pictures. Only one item
                // is removed here.
                if (pictures.size() > MAX_PICTURES) {
                    pictureAdapter.remove(pictures.size() - 1);
                }
                updateRecyclerHeight(pictureAdapter.getData());

                // Keeps a reference to the adapter's list for restoreInputs.
                this.pictures = pictureAdapter.getData();
            }
        }
        // A new result replaces the earlier labels as a whole; a null extra leaves labels null and
        // formatLabels then yields an empty text.
        if (requestCode == REQUEST_PICK_LABEL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                labels = (ArrayList<ChooseLabelBean.Label>) data.getSerializableExtra("selectLabels");
                tvLabel.setText(formatLabels(labels));
            }
        }
    }

    /**
     * Joins label names with commas and no spaces, using the English name outside Chinese locales:
     * labels A and B give "A,B". Null or empty input gives an empty string.
     */
    private String formatLabels(ArrayList<ChooseLabelBean.Label> labels) {
        if (labels == null || labels.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            builder.append(LanguageUtils.isNotChinese(getActivity()) ? labels.get(i).getEgName() : labels.get(i).getName());
            if (i < labels.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @NonNull
    private SpannableString toSpannable(String text) {
        return new SpannableString(text);
    }

    /**
     * ButterKnife routes clicks on these four views here; the type row and the bottom sheet use
     * other listeners.
     */
    @OnClick({R.id.tv_unit, R.id.tv_center, R.id.tv_date, R.id.tv_label})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_center:
                // Passes the chosen centre's ID, or 0 if none, with request code 1024.
                ChooseCenterActivity.start(getActivity(), selectedCenter == null ? 0 : selectedCenter.getId(),
                        1024);
                break;
            case R.id.tv_date:
                // Two pickers in a row: choosing a start stores startTime at once and only then
                // opens the end picker. The label changes only when an end is chosen, so closing
                // the end picker leaves startTime updated while the label and endTime keep their
                // earlier values.
                DateTimePickerDialog startPicker = new DateTimePickerDialog(getContext());
                startPicker.setTitle(getString(R.string.select_start_time));
                startPicker.setOnDateTimeSelectedListener(
                        new DateTimePickerDialog.OnDateTimeSelectedListener() {
                            @Override
                            public void onDateTimeSelected(DalveVexDate selectedStart) {
                                startTime = selectedStart.getFormatString("yyyy/MM/dd HH:mm");

                                DateTimePickerDialog endPicker = new DateTimePickerDialog(getContext());
                                endPicker.setTitle(getString(R.string.select_end_time));
                                // Decorates a calendar day when DateUtils.compareDates of the
                                // start date against that day, both as yyyy-MM-dd, is positive;
                                // whole days are compared, so times play no part in the filter.
                                endPicker.setDateFilter(new DailyViewDecorator(getContext()) {
                                    @Override
                                    public boolean shouldDecorate(CalendarDay calendarDay) {
                                        int result = DateUtils.compareDates(
                                                selectedStart
                                                        .getFormatString("yyyy-MM-dd"),
                                                DateUtils.formatWithPattern(calendarDay.getCalendar().getTime(),
                                                        "yyyy-MM-dd"),
                                                "yyyy-MM-dd");

                                        return result > 0;
                                    }
                                });
                                endPicker.setOnDateTimeSelectedListener(
                                        new DateTimePickerDialog.OnDateTimeSelectedListener() {
                                            @Override
                                            public void onDateTimeSelected(DalveVexDate selectedEnd) {
                                                // The label uses the same "start - end" form that
                                                // restoreInputs builds.
                                                endTime = selectedEnd.getFormatString("yyyy/MM/dd HH:mm");
                                                tvActivityDate.setText(startTime + " - " + endTime);
                                            }
                                        });
                                endPicker.show(2);
                            }
                        });
                startPicker.show(2);
                break;
            case R.id.tv_label:
                // Hands the category and the current labels to LabelActivity; the reply arrives
                // under REQUEST_PICK_LABEL.
                startActivityForResultWithAnim(LabelActivity.createIntent(getContext(), category, labels),
                        REQUEST_PICK_LABEL);
                break;
            case R.id.tv_unit:
                CurrencyUnitDialog dialog = new CurrencyUnitDialog(getContext(),
                        new CurrencyUnitDialog.UnitSelectListener() {
                            @Override
                            public void onUnitSelected(String sign, String text) {
                                // The dialog's sign becomes the coin sent with the price, and its
                                // text the unit passed to UnitConverter.
                                coin = sign;
                                unit = text;
                                tvUnit.setText(sign + text);
                            }
                        });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Fills params in a fixed order and stops at the first problem with a toast and false, so on
     * false params may be partly filled. Order: category and type, title, labels, then date range
     * and location for category 1 or price otherwise, then description, then pictures. Trimmed
     * texts are kept in fields for restoreInputs.
     */
    public boolean collectParams(PublishParams params) {
        params.setCategory(category);

        params.setType(type);

        title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.input_title));
            return false;
        }
        params.setTitle(title);

        // Labels go out as their IDs, in the order they were returned by LabelActivity.
        if (labels == null || labels.size() == 0) {
            showToast(getString(R.string.please_choose_label));
            return false;
        }
        List<String> texts = new ArrayList<>();
        for (ChooseLabelBean.Label label : labels) {
            texts.add(label.getId());
        }
        params.setLabels(texts);

        // Only category 1 needs a date range and a location; every other category needs a price
        // instead.
        if (category == 1) {
            // activity
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                showToast(getString(R.string.select_activity_time));
                return false;
            }
            params.setStartTime(startTime);
            params.setEndTime(endTime);

            location = etActivityLocation.getText().toString().trim();
            if (TextUtils.isEmpty(location)) {
                showToast(getString(R.string.select_active_address));
                return false;
            }
            params.setLocation(location);
        } else {
            // Price text is parsed as BigDecimal: "12.50" passes, while "abc" or a lone "." throws
            // NumberFormatException and is treated like an empty price.
            price = etPrice.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                showToast(getString(R.string.input_price));
                return false;
            }
            try {
                params.setPrice(new BigDecimal(price));
            } catch (NumberFormatException e) {
                showToast(getString(R.string.input_price));
                return false;
            }
            // The unit text becomes a code through UnitConverter, and the current sign is sent as
            // the coin.
            params.setPriceUnit(UnitConverter.getUnitCode(getActivity(), unit));
            params.setCoin(coin);
        }

        desc = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            showToast(getString(R.string.input_describe_info));
            return false;
        }
        params.setDesc(desc);

        // Pictures are compressed and uploaded one after another in grid order; with no pictures
        // the pictures field of params is left unset.
        ArrayList<String> picturePaths = pictureAdapter.getPicturePaths();
        if (picturePaths.size() > 0) {
            List<String> urls = new ArrayList<>();
            for (String path : picturePaths) {
                try {
                    // If compression throws IOException, the stack trace is printed and the
                    // original path is uploaded instead.
                    File file =
                            ImageCompressor2.getInstance(getContext()).load(new File(path)).get();
                    path = file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each call returns the URL directly, so collectParams does not return until every
                // picture is uploaded or one has failed.
                String url = OssUploader.getInstance().uploadPngSync(path);
                // A failed upload gives null: nothing is published.
                if (url == null) {
                    showToast(getString(R.string.info75));
                    return false;
                }
                urls.add(url);
            }
            params.setPictures(urls);
        }
        return true;
    }

    /**
     * Sizes the grid at 80dp per row: rows is the ceiling of items over 4, so 5 items give 1 + 1 =
     * 2 rows and 160dp, and 8 give exactly 2. The list passed in includes the add tile, and an
     * empty list gives a height of 0.
     */
    private void updateRecyclerHeight(List<ImageItem> data) {
        int numOfPics = data.size();
        int rows = numOfPics / 4 + ((numOfPics % 4) > 0 ? 1 : 0);
        ViewGroup.LayoutParams layoutParams = rvPic.getLayoutParams();
        layoutParams.height = AppUtils.dpToPx(rvPic.getContext(), 80) * rows;
        rvPic.setLayoutParams(layoutParams);
    }

    /**
     * Stores the centre, shows its name and overwrites the location box with its address, which
     * the user can still edit before publishing; center must not be null.
     */
    public void setCenter(CenterBean center) {
        this.selectedCenter = center;
        tvCenter.setText(center.getName());
        etActivityLocation.setText(center.getAddress());
    }

    /**
     * Binds both real picture tiles and the add tile to item_community_publish_pic.
     */
    public static class PictureAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
        public PictureAdapter(List<ImageItem> data) {
            super(R.layout.item_community_publish_pic, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageItem item) {
            bindPicture(helper, item);
        }

        /**
         * The add tile hides both delete views and shows the upload icon; a real picture shows
         * them and loads fileUrlPrefix plus the item path, centre-cropped with corner radius 5.
         */
        protected void bindPicture(BaseViewHolder helper, ImageItem item) {
            ImageView ivPic = helper.getView(R.id.iv);
            View ivDeletePic = helper.getView(R.id.iv_delete);
            View iv_delete_pic = helper.getView(R.id.iv_delete_pic);
            // Registers iv and iv_delete for child clicks, which the grid listener set up in
            // onViewCreated handles.
            helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.iv);
            if (ADD_PICTURE_TAG.equals(item.name)) {
                ivDeletePic.setVisibility(View.GONE);
                iv_delete_pic.setVisibility(View.GONE);
                ivPic.setImageResource(R.drawable.shangzhuanzhaopian_fabu_icon);
            } else {
                ivDeletePic.setVisibility(View.VISIBLE);
                iv_delete_pic.setVisibility(View.VISIBLE);
                ImageLoaderFacade.getInstance().loadUrl(ivPic, AppConstants.fileUrlPrefix + item.path,
                        ImageOptions.create()
                                .setCenterCrop()
                                .setShape(ImageOptions.ImageShape.NORMAL)
                                .setCornerRadius(5));
            }
        }

        /**
         * Paths of real pictures in grid order with the add tile skipped; used by the viewer and
         * by collectParams.
         */
        public ArrayList<String> getPicturePaths() {
            ArrayList<String> paths = new ArrayList<>();

            for (ImageItem item : getData()) {
                if (!ADD_PICTURE_TAG.equals(item.name)) {
                    paths.add(item.path);
                }
            }
            return paths;
        }
    }

    /**
     * The first call builds the sheet and wires its three rows to onClick; later calls only show
     * it again.
     */
    private void showDialog() {
        if (typeDialog == null) {
            typeDialog = new BottomSheetDialog(getContext());
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.publish_bottomsheet_layout, null);
            contentView.findViewById(R.id.qiye).setOnClickListener(this);
            contentView.findViewById(R.id.tv_person).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            typeDialog.setContentView(contentView);
        }
        typeDialog.show();
    }

    /**
     * Choices from the type sheet: qiye sets type 2, personage sets type 1, and cancel only closes
     * the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiye:
                type = 2;
                tvType.setText(getString(R.string.qiye));
                dismissTypeDialog();
                break;
            case R.id.tv_person:
                type = 1;
                tvType.setText(getString(R.string.personage));
                dismissTypeDialog();
                break;
            case R.id.tv_cancel:
                dismissTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses only when the sheet has been built and is showing.
     */
    private void dismissTypeDialog() {
        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
    }
}
