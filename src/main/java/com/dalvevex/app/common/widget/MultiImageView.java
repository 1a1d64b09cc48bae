/*
 * Shows a list of image URLs either as one large image or as a grid of square thumbnails built
 * from nested horizontal LinearLayouts. Sizes derive from containerWidth, a static width shared by
 * all instances and set by the first measure pass that reports a width. Until then setList only
 * adds an empty placeholder view, and onMeasure rebuilds the list once the width is known. Images
 * load through ImageLoaderFacade, and taps report the image's list position to the registered
 * listener.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.List;

/**
 * 多图展示的View
 */
public class MultiImageView extends LinearLayout {

    private List<String> imageUrls;
    private int imageSize = 0;
    /**
     * The gap in pixels is used both as the left margin of non-first columns and as the top
     * padding of every row after the first.
     */
    private int imageGap = AppUtils.dpToPx(getContext(), 3.0F);//Spaces between pictures
    private int columnCount = 3;//number of columns

    public static int containerWidth;//Width of the image container, taken from the first onMeasure
    private int singleImageSize;//When a picture is displayed (proportional to the container), the length of both sides of the picture
    private LayoutParams wrapParams;
    private LayoutParams firstColumnParams, gapParams;
    private LayoutParams rowParams;//Layout of each row

    public static interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener2 itemClickListener;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public void setList(List<String> lists) {
        this.imageUrls = lists;
        if (containerWidth > 0) {
            // For example, width 300px and gap 9px give thumbnails of (300 - 18) / 3 = 94px and a
            // single-image box of 300 * 2 / 3 = 200px; the two-column grid for four images keeps
            // the same 94px size.
            imageSize = (containerWidth - imageGap * 2) / 3;
            singleImageSize = containerWidth * 2 / 3;
            initLayoutParams();
        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measured width is stored; an UNSPECIFIED spec gives 0 and leaves the
        // placeholder in place.
        if (containerWidth == 0) {
            int width = getSpecSize(widthMeasureSpec);
            if (width > 0) {
                containerWidth = width;

                // A list set before the width was known is laid out again now.
                if (imageUrls != null && imageUrls.size() > 0) {
                    setList(imageUrls);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getSpecSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }

        return result;
    }

    private void initLayoutParams() {
        wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // First-column and other-column params differ only by the left margin, and the same params
        // objects are shared by every thumbnail.
        firstColumnParams = new LayoutParams(imageSize, imageSize);
        gapParams = new LayoutParams(imageSize, imageSize);
        gapParams.setMargins(imageGap, 0, 0, 0);
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();

        if (containerWidth == 0) {
            this.addView(new View(getContext()));
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        // One image sits alone in a square box of singleImageSize; two or more form a grid.
        if (imageUrls.size() == 1) {
            this.addView(createImageView(0, false));
        } else {
            int allCount = imageUrls.size();
            // Four images form a 2x2 grid; any other count uses three columns, so five images give
            // rows of 3 and 2.
            if (allCount == 4) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
            // Rounds up: 7 images in 3 columns give 7 / 3 = 2 plus 1 for the remainder, so 3 rows.
            int rowCount = allCount / columnCount + (allCount % columnCount > 0 ? 1 : 0);//Total number of rows of pictures

            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, imageGap, 0, 0);
                }

                int columnCount = this.columnCount;
                // The local count replaces the field's value only for a short last row; with 7
                // images that row gets 7 % 3 = 1 image.
                if (allCount % columnCount != 0 && rowCursor == rowCount - 1) { //The last row may hold fewer images
                    columnCount = allCount % columnCount;
                }
                this.addView(rowLayout);

                // Offsets use the field's full column count, so the third row of 7 images starts
                // at position 6.
                int rowOffset = rowCursor * this.columnCount;
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    rowLayout.addView(createImageView(position, true));
                }
            }
        }
    }

    private ImageView createImageView(int position, boolean isMultiImage) {
        String url = imageUrls.get(position);

        ImageView imageView = new ColorFilterImageView(getContext());
        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A position that is a multiple of the column count starts a row and gets no left
            // margin; the field read here is the value initView set.
            imageView.setLayoutParams(position % columnCount == 0 ? firstColumnParams
                    : gapParams);
        } else {
            //Adjust the maximum length (width or height) of the image container to the specified length, and adjust the shortest side of the image to fit
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(new LayoutParams(singleImageSize,
                    singleImageSize));
        }

        // A null URL becomes empty so hashCode and the loader get a string; equal URLs therefore
        // share a view id.
        if (url == null) {
            url = "";
        }
        //Use the url's hash as the view ID
        imageView.setId(url.hashCode());

        // Each view gets its own handler holding its position, so the listener learns which entry
        // of imageUrls was tapped.
        imageView.setOnClickListener(new ImageClickHandler(position));

        ImageLoaderFacade.getInstance().loadUrl(imageView, url);

        return imageView;
    }

    /**
     * Handles clicks on each image, passing its position
     */
    private class ImageClickHandler implements OnClickListener {
        private int position = 0;

        public ImageClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

}
