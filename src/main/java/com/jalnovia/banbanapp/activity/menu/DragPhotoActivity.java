/*
 * Shows a list of photo URLs in a swipeable full-screen pager, zooming the current photo out from
 * the thumbnail's screen rectangle and shrinking it back there on close. Intent extras supply the
 * URLs, the start page, the thumbnail's left/top/width/height and whether the page counter bar
 * shows. One global-layout callback measures the current view and stores the scale and offset
 * fields, and both close paths reuse them: back, tap or left arrow via animateDismissToOrigin, and
 * a finished drag via animateExit. The right arrow deletes the current photo and posts a
 * MessageEvent naming its position.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.DragPhotoView;
import com.jalnovia.banbanapp.custom.FixMultiViewPager;
import com.jalnovia.banbanapp.custom.SetDialogAdapter;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览详情视图
 */
@Route(path = "/main/DragPhotoActivity")
public class DragPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "date" extra; its size is the adapter's page count and the counter's
     * denominator, and it shrinks when a photo is deleted.
     */
    private ArrayList<String> photoUrls;
    /**
     * Read from the "true_or_false" extra; when false the counter bar ll is hidden and the title
     * is never set.
     */
    private boolean showPageIndicator;
    private TextView titleView;
    private ImageView rightArrow, leftArrow;
    private LinearLayout ll;
    private FixMultiViewPager viewPager;

    /**
     * Position of the visible page: set from the "index" extra, updated by onPageSelected and
     * clamped after a deletion; every animation and deletion acts on photoViews at this index.
     */
    private int index;
    /**
     * One prebuilt view per URL at the same position, handed out by the adapter as-is, so both
     * lists must always be removed from together.
     */
    private List<DragPhotoView> photoViews = new ArrayList<>();
    /**
     * Set once in the layout callback: thumbnail-to-view size ratios and the centre-to-centre
     * offset, reused later to shrink a page back to the thumbnail.
     */
    private float mScaleX, mScaleY, mTranslationX, mTranslationY, imageWidth, imageHeight;

    /**
     * Thumbnail rectangle from the intent; centres use integer division, so left 100 and width 201
     * give centre 200.
     */
    int startLeft, startTop, startHeight, startWidth, startCenterX, startCenterY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_drag_photo);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Order matters: photoUrls must be read before initData loops over it, views found before
        // initData uses ll, photoViews filled before the adapter counts them, and the adapter set
        // before the enter animation looks up the current view.
        doIntent();
        initView();
        initData();
        setupViewPager();
        setupEnterAnimation();
        setClickListeners();
    }

    private void doIntent() {
        Intent intent = getIntent();
        showPageIndicator = intent.getBooleanExtra("true_or_false", false);
        photoUrls = intent.getStringArrayListExtra("date");
        index = intent.getIntExtra("index", 0);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        ll = findViewById(R.id.drag_photo_ll);
        leftArrow = findViewById(R.id.drag_photo_iv_left);
        rightArrow = findViewById(R.id.drag_photo_iv_right);
        titleView = findViewById(R.id.drag_photo_tv_title);
    }

    private void initData() {
        if (showPageIndicator) {
            ll.setVisibility(View.VISIBLE);
            // The counter is 1-based: index 0 of 5 photos shows "1/5".
            setText(index);
        } else {
            ll.setVisibility(View.GONE);
        }

        for (int i = 0; i < photoUrls.size(); i++) {
            // Cast assumes the root of item_viewpager is a DragPhotoView; each view is created
            // detached and only attached when the adapter instantiates its page.
            photoViews.add((DragPhotoView) View.inflate(this, R.layout.item_viewpager, null));
            ImageLoaderFacade.getInstance().loadUrl(photoViews.get(i), photoUrls.get(i));

            photoViews.get(i).setOnTapListener(new DragPhotoView.OnTapListener() {
                @Override
                public void onTap(DragPhotoView view) {
                    // A tap closes the same way as the back key.
                    animateDismissToOrigin();
                }
            });
            photoViews.get(i).setOnExitListener(new DragPhotoView.OnExitListener() {
                @Override
                public void onExit(DragPhotoView view, float x, float y, float width, float height) {
                    // The drag view reports its released position and size; animateExit finishes
                    // the close from there.
                    animateExit(view, x, y, width, height);
                }
            });

        }
    }

    private void setClickListeners() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    private void setText(int index) {
        // index + 1 is added as a number before the string join, so index 2 of 4 gives "3/4".
        titleView.setText(index + 1 + "/" + photoUrls.size());
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setText(i);
                // Keeps index on the visible page so closing and deleting act on what the user
                // sees.
                index = i;
                LogUtils.logError("onPageSelected" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        LogUtils.logError("index" + index);
        viewPager.setCurrentItem(index, true);
    }

    private void setupEnterAnimation() {
        // Waits for a layout pass because before it the view has zero size and no screen position,
        // which would make the ratios meaningless.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);//此处一定要先移除掉,不然下面开启动画后会多次回调此方法
                startLeft = getIntent().getIntExtra("left", 0);//点击位置的起始属性
                startTop = getIntent().getIntExtra("top", 0);
                startHeight = getIntent().getIntExtra("height", 0);
                startWidth = getIntent().getIntExtra("width", 0);
                startCenterX = startLeft + startWidth / 2;
                startCenterY = startTop + startHeight / 2;

                int[] is = new int[2];
                DragPhotoView view = photoViews.get(index);
                view.getLocationOnScreen(is);//获得PhotoView当前所在屏幕中的位置（左上角）
                imageHeight = view.getHeight();
                imageWidth = view.getWidth();
                // imageWidth is a float, so this is float division: a 270-wide thumbnail over a
                // 1080-wide view gives 0.25.
                mScaleX = startWidth / imageWidth;//获得宽高比例
                mScaleY = startHeight / imageHeight;
                float imageCenterX = is[0] + imageWidth / 2;//获得PhotoView当前所在屏幕中心
                float imageCenterY = is[1] + imageHeight / 2;
                // Example: thumbnail centre 200 and view centre 540 give -340, moving the view
                // left onto the thumbnail.
                mTranslationX = startCenterX - imageCenterX;//起始中心-控件中心 = 偏移量，使PhotoView一开始位于起始位置
                mTranslationY = startCenterY - imageCenterY;
                // The view is set onto the thumbnail before its first frame is shown, and
                // animateToFullSize then runs these values back to 0 and 1.
                view.setTranslationX(mTranslationX);
                view.setTranslationY(mTranslationY);
                view.setScaleX(mScaleX);
                view.setScaleY(mScaleY);

                animateToFullSize();

                //设置最小缩放比例
                for (int i = 0; i < photoViews.size(); i++) {
                    // Every page, not just the current one, gets the width ratio as its minimum
                    // scale.
                    photoViews.get(i).setMinScale(mScaleX);
                }

            }
        });
    }

    /**
     * Called when a drag ends: puts the view at the released spot, keeps it at thumbnail scale,
     * and slides its centre onto the thumbnail centre before finishing.
     */
    private void animateExit(final DragPhotoView view, float x, float y, float width, float
            height) {

        view.prepareExit();

        // Scaling is about the centre, so the visible left edge sits half the lost width in from
        // getX: imageWidth 1000 with ratio 0.2 gives x + 400.
        float xMove = x + (imageWidth / 2 - imageWidth * mScaleX / 2);
        float yMove = y + (imageHeight / 2 - imageHeight * mScaleY / 2);
        view.setX(xMove);
        view.setY(yMove);

        // Centre of a thumbnail-sized box from its left edge; the differences below are the
        // distance still to travel to the thumbnail centre.
        float currentCenterX = view.getX() + startWidth / 2;
        float currentCenterY = view.getY() + startHeight / 2;
        float finalTranslationX = startCenterX - currentCenterX;
        float finalTranslationY = startCenterY - currentCenterY;

        // X and Y run as two 300 ms animators started together; only the Y one carries the end
        // listener that closes the screen.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getX(), view.getX() +
                finalTranslationX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mScale = (float) animation.getAnimatedValue();
                view.setX(mScale);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(view.getY(), view.getY() +
                finalTranslationY);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mScale2 = (float) animation.getAnimatedValue();
                view.setY(mScale2);
            }
        });
        valueAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are dropped before finishing, and the zero transition suppresses the
                // default window animation so the slide is the only visible exit.
                animation.removeAllListeners();
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator2.setDuration(300);
        valueAnimator2.start();
    }


    /**
     * Reverse of the entry: translation goes 0 → stored offset and scale 1 → stored ratio over 300
     * ms on the current page, using values measured for the page shown at entry.
     */
    private void animateDismissToOrigin() {
        final DragPhotoView view = photoViews.get(index);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mTranslationX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationX = (float) animation.getAnimatedValue();
                view.setTranslationX(translationX);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        valueAnimator = ValueAnimator.ofFloat(0, mTranslationY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                view.setTranslationY(translationY);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        valueAnimator = ValueAnimator.ofFloat(1, mScaleY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mScale = (float) animation.getAnimatedValue();
                view.setScaleY(mScale);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        // The scale-X animator starts last and is the one whose end finishes the activity with no
        // window transition.
        valueAnimator = ValueAnimator.ofFloat(1, mScaleX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mScale = (float) animation.getAnimatedValue();
                view.setScaleX(mScale);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private void animateToFullSize() {
        final DragPhotoView view = photoViews.get(index);
        // Starts from the translation set in the layout callback, which equals the stored offset
        // at entry.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getTranslationX(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationX = (float) animation.getAnimatedValue();
                view.setTranslationX(translationX);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        valueAnimator = ValueAnimator.ofFloat(view.getTranslationY(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                view.setTranslationY(translationY);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        valueAnimator = ValueAnimator.ofFloat(mScaleY, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mScale = (float) animation.getAnimatedValue();
                view.setScaleY(mScale);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        valueAnimator = ValueAnimator.ofFloat(mScaleX, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mScale = (float) animation.getAnimatedValue();
                view.setScaleX(mScale);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public void onBackPressed() {
        animateDismissToOrigin();
    }

    /**
     * Serves the prebuilt views: instantiateItem attaches photoViews[position] and returns it as
     * the page key, isViewFromObject compares by identity, and destroyItem only detaches, leaving
     * the view in the list to be reattached later.
     */
    SetDialogAdapter pagerAdapter = new SetDialogAdapter() {
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.logError("instantiateItem" + position);
            ((ViewPager) container).addView(photoViews.get(position));
            return photoViews.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.logDebug("destroyItem-->" + position);
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    public void onClick(View v) {
        // The left arrow closes like back; the right arrow deletes the visible photo.
        switch (v.getId()) {
            case R.id.drag_photo_iv_left:
                animateDismissToOrigin();
                break;
            case R.id.drag_photo_iv_right:
                LogUtils.logError("当前currentItem" + viewPager.getCurrentItem());
                // With one photo left the screen finishes first, then the event is posted and both
                // lists emptied.
                if (photoUrls.size() == 1) {
                    finish();
                    // Event code 1111 carries the deleted position in its type, posted before
                    // removal while index still names that photo.
                    MessageEvent messageEvent = new MessageEvent(1111);
                    messageEvent.setType(index);
                    EventBus.getDefault().post(messageEvent);
                    photoUrls.remove(index);
                    photoViews.remove(index);
                    pagerAdapter.notifyDataSetChanged();
                    setText(index);
                } else {
                    MessageEvent messageEvent = new MessageEvent(1111);
                    messageEvent.setType(index);
                    EventBus.getDefault().post(messageEvent);
                    photoUrls.remove(index);
                    photoViews.remove(index);
                    pagerAdapter.notifyDataSetChanged();
                    // Clamp after removing the last page: index 2 of 3 leaves size 2, so index
                    // becomes 1.
                    if (index >= photoUrls.size()) index = photoUrls.size() - 1;
                    setText(index);
                }
                break;
        }
    }
}
