/*
 * Switches a container between one content view and loading, empty and error views that are
 * inflated only when first shown. Placed in XML, it keeps its first child as content and starts on
 * the loading view. Layout ids, texts, images, colors and sizes come from styled attributes and
 * can be changed through the chained setters. The empty and error views get these values when
 * first inflated, and setters also update views already inflated. Each show method hides every
 * registered view, then inflates or reuses the requested one and makes it visible.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面加载View（封装了LoadingView、EmptyView、ErrorView）
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Holds one content view plus the loading, empty and error views. The extra views are inflated
     * on first use and all are kept in viewMap. After any show call at most one of them is
     * visible.
     */
    LayoutInflater mInflater;

    /**
     * Image and text values are kept here so they are still available when the matching view is
     * inflated later; the setters below update them.
     */
    int emptyImageRes, errorImageRes;
    CharSequence mEmptyText, errorText, retryText;

    int mTextColor, textSize, buttonTextColor, buttonTextSize;
    Drawable buttonBackground;

    /**
     * The three layout ids are keys into viewMap; mContentId instead holds the content child's
     * view id, which is -1 (View.NO_ID) when that child has no id.
     */
    int emptyLayoutId = -1, loadingLayoutId = -1, errorLayoutId = -1, mContentId = -1;

    /**
     * Maps each layout resource id, and the content view id, to its child view; a key is present
     * exactly while that view is attached to this layout.
     */
    Map<Integer, View> viewMap = new HashMap<>();
    ViewInflatedListener emptyCallback, errorCallback;

    OnClickListener retryListener;

    /**
     * The retry button always gets this fixed listener, which reads retryListener at click time,
     * so setRetryListener still works after the error view has been inflated.
     */
    OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (retryListener != null) {
                retryListener.onClick(view);
            }
        }
    };

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.styleLoadingLayout);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);
        // Values fall back from the XML attributes to the defStyleAttr theme attribute
        // (styleLoadingLayout for the shorter constructors) and then to the LoadingLayout_Style
        // style.
        TypedArray taArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout, defStyleAttr, R.style.LoadingLayout_Style);

        emptyImageRes = taArray.getResourceId(R.styleable.LoadingLayout_llEmptyImage, -1);
        mEmptyText = taArray.getString(R.styleable.LoadingLayout_llEmptyText);

        errorImageRes = taArray.getResourceId(R.styleable.LoadingLayout_llErrorImage, -1);
        errorText = taArray.getString(R.styleable.LoadingLayout_llErrorText);
        retryText = taArray.getString(R.styleable.LoadingLayout_llRetryText);

        mTextColor = taArray.getColor(R.styleable.LoadingLayout_llTextColor, 0xFF999999);
        // Text sizes default to 16dp converted to pixels by AppUtils.dpToPx, and are applied later
        // with COMPLEX_UNIT_PX so they are not scaled a second time.
        textSize = taArray.getDimensionPixelSize(R.styleable.LoadingLayout_llTextSize, AppUtils.dpToPx(context, 16.0F));
        buttonTextColor = taArray.getColor(R.styleable.LoadingLayout_llButtonTextColor, 0xFF999999);
        buttonTextSize = taArray.getDimensionPixelSize(R.styleable.LoadingLayout_llButtonTextSize, AppUtils.dpToPx(context, 16.0F));
        buttonBackground = taArray.getDrawable(R.styleable.LoadingLayout_llButtonBackground);

        emptyLayoutId = taArray.getResourceId(R.styleable.LoadingLayout_llEmptyResId, R.layout._loading_layout_empty);
        loadingLayoutId = taArray.getResourceId(R.styleable.LoadingLayout_llLoadingResId, R.layout._loading_layout_loading);
        errorLayoutId = taArray.getResourceId(R.styleable.LoadingLayout_llErrorResId, R.layout._loading_layout_error);

        // The TypedArray is recycled once every attribute has been read; no read may follow this
        // line.
        taArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // With no XML child there is no content view and the loading view is not shown;
        // showContent then only hides everything.
        if (getChildCount() == 0) {
            return;
        }
        // Only the first child is kept as content; for example, three children leave one and the
        // other two are removed.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }

        setContentView(getChildAt(0));

        // Starting in the loading state keeps the content hidden until showContent is called.
        showLoading();
    }

    private void setContentView(View view) {
        mContentId = view.getId();
        viewMap.put(mContentId, view);
    }

    public LoadingLayout setLoadingLayout(@LayoutRes int layoutResId) {
        // The view inflated from the old id is detached so the next showLoading inflates the new
        // layout; if the old one was visible, nothing shows until the next show call.
        if (loadingLayoutId != layoutResId) {
            remove(loadingLayoutId);
            loadingLayoutId = layoutResId;
        }
        return this;
    }

    public LoadingLayout setEmptyLayout(@LayoutRes int layoutResId) {
        if (emptyLayoutId != layoutResId) {
            remove(emptyLayoutId);
            emptyLayoutId = layoutResId;
        }
        return this;
    }

    public LoadingLayout setEmptyCallback(ViewInflatedListener emptyCallback) {
        this.emptyCallback = emptyCallback;
        // If the empty view already exists the callback runs at once; otherwise inflateOrGetView
        // runs it on first inflation, so either order of calls reaches the view.
        if (this.emptyCallback != null && viewMap.containsKey(emptyLayoutId)) {
            this.emptyCallback.onInflated(viewMap.get(emptyLayoutId));
        }
        return this;
    }

    public LoadingLayout setErrorCallback(ViewInflatedListener errorCallback) {
        this.errorCallback = errorCallback;
        if (this.errorCallback != null && viewMap.containsKey(errorLayoutId)) {
            this.errorCallback.onInflated(viewMap.get(errorLayoutId));
        }
        return this;
    }

    public LoadingLayout setEmptyImage(@DrawableRes int resId) {
        // The value is stored for a later inflation and also pushed into the empty view if it
        // already exists.
        emptyImageRes = resId;
        setViewImage(emptyLayoutId, R.id.empty_image, emptyImageRes);
        return this;
    }

    public LoadingLayout setEmptyText(String string) {
        mEmptyText = string;
        setViewText(emptyLayoutId, R.id.empty_text, mEmptyText);
        return this;
    }

    public LoadingLayout setErrorImage(@DrawableRes int resId) {
        errorImageRes = resId;
        setViewImage(errorLayoutId, R.id.error_image, errorImageRes);
        return this;
    }

    public LoadingLayout setErrorText(String string) {
        errorText = string;
        setViewText(errorLayoutId, R.id.error_text, errorText);
        return this;
    }

    /**
     * Only the text changes here; button color, size and background are applied just at inflation.
     */
    public LoadingLayout setRetryText(String string) {
        retryText = string;
        setViewText(errorLayoutId, R.id.retry_button, retryText);
        return this;
    }

    public LoadingLayout setRetryListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public void showLoading() {
        show(loadingLayoutId);
    }

    public void showEmpty() {
        show(emptyLayoutId);
    }

    public void showError() {
        show(errorLayoutId);
    }

    public void showContent() {
        show(mContentId);
    }

    private void show(int layoutResId) {
        // Every registered view is hidden first, which keeps at most one visible.
        for (View view : viewMap.values()) {
            view.setVisibility(GONE);
        }
        // Showing content that was never registered returns with everything hidden instead of
        // passing the content id to the inflater.
        if (layoutResId == mContentId && !viewMap.containsKey(mContentId)) {
            return;
        }
        View layoutView = inflateOrGetView(layoutResId);
        layoutView.setVisibility(VISIBLE);
    }

    private void remove(int layoutResId) {
        if (viewMap.containsKey(layoutResId)) {
            removeView(viewMap.remove(layoutResId));
        }
    }

    private View inflateOrGetView(int resId) {
        if (viewMap.containsKey(resId)) {
            return viewMap.get(resId);
        }

        // Inflating against this parent with attachToRoot false gives the view FrameLayout params;
        // addView below attaches it once.
        View view = mInflater.inflate(resId, this, false);
        // The new view starts hidden; show makes it visible after this returns.
        view.setVisibility(GONE);
        addView(view);
        viewMap.put(resId, view);

        // Styling happens only on first inflation and only for the empty and error layouts; the
        // loading layout is added as is. Ids missing from a custom layout are skipped.
        if (resId == emptyLayoutId) {
            ImageView emptyImage = view.findViewById(R.id.empty_image);
            if (emptyImage != null) {
                emptyImage.setImageResource(emptyImageRes);
            }

            TextView emptyText = view.findViewById(R.id.empty_text);
            if (emptyText != null) {
                emptyText.setText(mEmptyText);
                emptyText.setTextColor(mTextColor);
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (emptyCallback != null) {
                emptyCallback.onInflated(view);
            }
        } else if (resId == errorLayoutId) {
            ImageView errorImage = view.findViewById(R.id.error_image);
            if (errorImage != null) {
                errorImage.setImageResource(errorImageRes);
            }

            TextView errorText = view.findViewById(R.id.error_text);
            if (errorText != null) {
                errorText.setText(this.errorText);
                errorText.setTextColor(mTextColor);
                errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            TextView retryButton = view.findViewById(R.id.retry_button);
            if (retryButton != null) {
                retryButton.setText(retryText);
                retryButton.setTextColor(buttonTextColor);
                retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                retryButton.setBackground(buttonBackground);
                retryButton.setOnClickListener(retryClickListener);
            }

            if (errorCallback != null) {
                errorCallback.onInflated(view);
            }
        }

        return view;
    }

    /**
     * change view's text content.
     */
    private void setViewText(int layoutResId, int viewResId, CharSequence textContent) {
        // Does nothing when the layout has not been inflated yet; inflateOrGetView applies the
        // stored value when it is.
        if (viewMap.containsKey(layoutResId)) {
            TextView textView = viewMap.get(layoutResId).findViewById(viewResId);
            if (textView != null) {
                textView.setText(textContent);
            }
        }
    }

    /**
     * change view's image content.
     */
    private void setViewImage(int layoutResId, int viewResId, int imageResId) {
        if (viewMap.containsKey(layoutResId)) {
            ImageView imageView = viewMap.get(layoutResId).findViewById(viewResId);
            if (imageView != null) {
                imageView.setImageResource(imageResId);
            }
        }
    }

    public interface ViewInflatedListener {
        void onInflated(View inflatedView);
    }

}
