/*
 * Message badge that, when touched, hides itself and places a DragView overlay in the root view;
 * the overlay draws a snapshot of the badge that follows the finger. While the finger stays within
 * mMaxDistance of the badge's center, a shrinking anchor circle joined by a Bezier neck is drawn,
 * and releasing there springs the snapshot back. Releasing after dragging out of range plays a
 * five-frame explosion and removes the overlay. DragListener receives these outcomes. During the
 * touch, pull-to-refresh is disabled on an ancestor SmartRefreshLayout and turned on again at
 * release.
 */
package com.dalvevex.entry.widget.QQPoint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.entry.R;
import com.dalvevex.entry.util.PointMath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Bezier QQ消息气泡
 * 拖动使用贝塞尔曲线
 */

public class QQBezierView extends AppCompatTextView {
    /**
     * View size from onSizeChanged; half of each dimension, added to the on-screen position, gives
     * the badge center used as the anchor point.
     */
    private float width;
    private float height;
    public DragView dragView;
    private DragListener dragListener;
    /**
     * Found once by the parent walk in onTouchEvent and cached afterwards.
     */
    private SmartRefreshLayout smartRefreshLayout;

    public QQBezierView(Context context) {
        this(context, null);
    }

    public QQBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // Expects exactly this chain above the badge: RelativeLayout, E_SwipeMenuLayout,
        // SwipeRecycleView, FrameLayout, then SmartRefreshLayout. Any other step throws
        // ClassCastException on the first touch, so the badge can only be used inside that row
        // layout.
        if (smartRefreshLayout == null) {
            ViewParent parent1 = getParent();
            if (parent1 instanceof RelativeLayout) {
                ViewParent parent2 = parent1.getParent();
                if (parent2 instanceof E_SwipeMenuLayout) {
                    ViewParent parent3 = parent2.getParent();
                    if (parent3 instanceof SwipeRecycleView) {
                        ViewParent parent4 = parent3.getParent();
                        if (parent4 instanceof FrameLayout) {
                            ViewParent parent5 = parent4.getParent();
                            if (parent5 instanceof SmartRefreshLayout) {
                                smartRefreshLayout = (SmartRefreshLayout) parent5;
                                smartRefreshLayout.setEnableRefresh(
false);
                            } else {
                                throw new ClassCastException("类型转换异常");
                            }
                        } else {
                            throw new ClassCastException("类型转换异常");
                        }
                    } else {
                        throw new ClassCastException("类型转换异常");
                    }
                } else {
                    throw new ClassCastException("类型转换异常");
                }
            } else {
                throw new ClassCastException("类型转换异常");
            }
        } else {
            // Later touches reuse the cached layout and only disable refresh again.
            smartRefreshLayout.setEnableRefresh(
false);
        }

        // Raw coordinates are screen-based, matching getLocationOnScreen, because the overlay is
        // placed in the root view rather than in this view's parent.
        View rootView = getRootView();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //给父控件请求不拦截事件的要求
                getParent().requestDisallowInterceptTouchEvent(true);
                int[] location = new int[2];
                getLocationOnScreen(location);
                if (rootView instanceof ViewGroup) {
                    // A new overlay is built for each touch-down.
                    dragView = new DragView(getContext());
                    //因为没有拖拽父View,而是创建一个新的bitmap显示,所以需要从自己开始计算
                    dragView.setStickyPoint(location[0] + width / 2, location[1] + height / 2, rawX, rawY);
                    // The drawing cache gives a bitmap of the badge as currently drawn. If it is
                    // null, no overlay is added and the badge stays visible.
                    setDrawingCacheEnabled(true);
                    Bitmap bitmap = getDrawingCache();
                    if (bitmap != null) {
                        dragView.setCacheBitmap(bitmap);
                        ((ViewGroup) rootView).addView(dragView);
                        // Hidden so the overlay's snapshot is the only visible copy while
                        // dragging.
                        setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Moves the overlay's drag point to the finger in screen coordinates, which
                    // may end the sticky state.
                    dragView.setDragViewLocation(rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release hands interception back to the parent, lets the overlay choose between
                // snap-back and explosion, and turns pull-to-refresh on again.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragView != null) {
                    dragView.setDragUp();
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.setEnableRefresh(
true);
                }
                break;
        }
        // Always consumes the event, so the whole gesture keeps coming here.
        return true;
    }

    public void setOnDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setMyText(String text) {
        // A count of "0" hides the badge instead of showing it. Other text is set as given, and
        // visibility is left as it is.
        if ("0".equals(text)) {
            setVisibility(INVISIBLE);
        } else {
            setText(text);
        }
    }

    /**
     * Outcome callbacks: onDragOut when the finger leaves range while sticky, onRebound after the
     * spring-back, onRestore after an instant return from drag-out, and onDismiss after the
     * explosion.
     */
    public interface DragListener {
        /**
         * 消失回调函数
         */
        void onDismiss();

        /**
         * 回弹到原点时的回调函数
         */
        void onRebound();

        /**
         * 拖拽到出界时的回调函数
         */
        void onDragOut();

        /**
         * 恢复到原点的回调函数
         */
        void onRestore();
    }


    /************************
     * 拖拽界面
     *************************/
    public class DragView extends View {
        /**
         * STICKY while the finger stays within mMaxDistance of the anchor, DRAG_OUT once it
         * leaves, and EXPLODING after a release outside range. IDLE applies when the touch starts
         * out of range or after a reset.
         */
        private static final int STATE_IDLE = 0;
        private static final int STATE_STICKY = 1;
        private static final int STATE_DRAG_OUT = 2;
        private static final int STATE_EXPLODING = 3;
        public int mState;
        private Paint mPaint;
        private Path mPath;

        private float bitmapWidth;
        private float bitmapHeight;
        private Bitmap cacheBitmap;
        private PointF mDragPoint; //拖拽圆的圆心
        private PointF mAnchorPoint; //固定圆的圆心
        private PointF mControlPoint;

        private int mAnchorRadius;
        /**
         * Overwritten in onDraw from the snapshot's smaller side.
         */
        private int mDragRadius = 40; //红球半径

        private Bitmap[] mExplodeBitmaps;
        private int[] mExplodeDrawableIds = {
                R.drawable.e_explode1,
                R.drawable.e_explode2,
                R.drawable.e_explode3,
                R.drawable.e_explode4,
                R.drawable.e_explode5
        };
        private int mExplodeFrame; //播放到的爆炸帧

        /**
         * Range limit in pixels. The anchor radius also shrinks with distance, down to a floor of
         * 10.
         */
        private float mMaxDistance = 250; //拖拽圆与固定圆的最大距离
        private float mDistance; //拖拽圆与固定圆的距离
        private int mMaxRadius = 30;

        @Override
        protected void onDraw(Canvas canvas) {
            // getText() here is the enclosing badge's text, since DragView is an inner class.
            String text = getText().toString();
            if ("0".equals(text)) {
                return;
            }
            // The anchor circle and neck are drawn only while sticky and in range. A drag that has
            // left range never draws them again, even if the finger moves back.
            if (isWithinRange() && mState == STATE_STICKY) {//状态处理,只有在粘连状态下才画相关GI
                mPaint.setColor(Color.RED);
                //画固定圆
                canvas.drawCircle(mAnchorPoint.x, mAnchorPoint.y, mAnchorRadius, mPaint);
                //画贝塞尔曲线
                Float k = PointMath.slopeBetween(mDragPoint, mAnchorPoint);
                PointF[] anchorPoints = PointMath.perpendicularPoints(mAnchorPoint, mAnchorRadius, k);
                // For example, a 60x40 snapshot gives mDragRadius 20.
                int maxWidth = (int) Math.min(bitmapWidth, bitmapHeight);//取宽高中较小者
                mDragRadius = maxWidth / 2;//设置红球半径
                //画出切点位置
                PointF[] dragPoints = PointMath.perpendicularPoints(mDragPoint, mDragRadius, k);
                mPaint.setColor(Color.RED);
                //画贝塞尔曲线
                mControlPoint = PointMath.midpoint(mDragPoint, mAnchorPoint);
                mPath.reset();
                mPath.moveTo(anchorPoints[0].x, anchorPoints[0].y);//P0
                mPath.quadTo(mControlPoint.x, mControlPoint.y, dragPoints[0].x, dragPoints[0].y);
                mPath.lineTo(dragPoints[1].x, dragPoints[1].y);  //P4
                mPath.quadTo(mControlPoint.x, mControlPoint.y, anchorPoints[1].x, anchorPoints[1].y);
                mPath.lineTo(anchorPoints[0].x, anchorPoints[0].y); //P0
                //画路径
                canvas.drawPath(mPath, mPaint);
            }
            // The snapshot is drawn centered on the drag point in every state except EXPLODING.
            if (cacheBitmap != null && mState != STATE_EXPLODING) {//状态处理,只有在未渲染状态下才画View
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    canvas.drawBitmap(cacheBitmap, mDragPoint.x - bitmapWidth / 2,
                            mDragPoint.y - bitmapHeight / 2, mPaint);
                } else {
                    LogUtils.logDebug("mCacheBitmap is Recycle");
                }
            }
            // The animator ends at mExplodeDrawableIds.length, so on the last update no frame is
            // drawn and the overlay shows empty just before removal.
            if (mState == STATE_EXPLODING && mExplodeFrame < mExplodeDrawableIds.length) { //状态处理,只有在拖出状态下才画爆炸
                //画爆炸动画里的图片
                canvas.drawBitmap(mExplodeBitmaps[mExplodeFrame],
                        mDragPoint.x - bitmapWidth / 2,
                        mDragPoint.y - bitmapHeight / 2,
                        mPaint);
            }
        }

        /**
         * Stores the snapshot and its size; the size centers both the snapshot and the explosion
         * frames on the drag point.
         */
        public void setCacheBitmap(Bitmap cacheBitmap) {
            this.cacheBitmap = cacheBitmap;
            bitmapWidth = cacheBitmap.getWidth();
            bitmapHeight = cacheBitmap.getHeight();
        }

        /**
         * @param fixedX 固定位置的圆心X值
         * @param fixedY 固定位置的圆心Y值
         * @param dragX  拖拽时的圆心X值
         * @param dragY  拖拽时的圆心Y值
         */
        public void setStickyPoint(float fixedX, float fixedY, float dragX, float dragY) {
            mAnchorPoint.set(fixedX, fixedY);        //设置固定位置的圆心
            mDragPoint.set(dragX, dragY);            //设置拖拽时的圆心
            // Anchor radius is max(10, mMaxRadius - distance/10), truncated: distance 100 gives
            // 20, and distance 250 gives 30 - 25 = 5, which is raised to 10. A start beyond range
            // leaves the state IDLE.
            mDistance = PointMath.distance(mDragPoint, mAnchorPoint);
            if (mDistance <= mMaxDistance) {
                mAnchorRadius = (int) (mMaxRadius - mDistance / 10) >= 10 ?
                        (int) (mMaxRadius - mDistance / 10) : 10;//设置固定位置的圆的半径
                mState = STATE_STICKY;
            } else {
                mState = STATE_IDLE;
            }
        }

        /**
         * 设置拖拽状态
         */
        public void setDragViewLocation(float x, float y) {
            // Only the sticky state changes here. In range the anchor is resized; out of range the
            // state moves to DRAG_OUT once and onDragOut is reported.
            mDragPoint.set(x, y);
            mDistance = PointMath.distance(mDragPoint, mAnchorPoint);

            if (mState == STATE_STICKY) { //如果是在粘连时拖拽
                if (isWithinRange()) {
                    mAnchorRadius = (int) (mMaxRadius - mDistance / 10) >= 10 ?
                            (int) (mMaxRadius - mDistance / 10) : 10;
                } else {
                    mState = STATE_DRAG_OUT;
                    if (dragListener != null) {
                        dragListener.onDragOut();
                    }
                }
            }

            invalidate();
        }

        /**
         * 设置抬起时的状态
         */
        public void setDragUp() {
            // A sticky release springs back. A drag-out release returns at once if the finger is
            // back within range and explodes otherwise. In other states nothing happens here.
            if (mState == STATE_STICKY && isWithinRange()) {//如果是在粘连时抬起
                snapBack();
            } else if (mState == STATE_DRAG_OUT) {
                if (isWithinRange()) {
                    snapBack();
                } else {
                    mState = STATE_EXPLODING;
                    startExplode();//执行爆炸
                }
            }
        }

        /**
         * 判断是否在最大拖拽范围内
         */
        private boolean isWithinRange() {
            return mDistance <= mMaxDistance;
        }

        public DragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public DragView(Context context) {
            this(context, null);
        }

        public DragView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Runs once per overlay, so all explosion frames are decoded from resources each time a
         * drag starts.
         */
        private void init() {
            mPath = new Path();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(Color.RED);

            mDragPoint = new PointF();
            mAnchorPoint = new PointF();
            mState = STATE_IDLE;

            mExplodeBitmaps = new Bitmap[mExplodeDrawableIds.length];
            for (int i = 0; i < mExplodeDrawableIds.length; i++) {
                //            BitmapFactory工厂类,从 相关资源创建Bitmap
                mExplodeBitmaps[i] = BitmapFactory.decodeResource(getResources(), mExplodeDrawableIds[i]);
            }
        }

        private void startExplode() {
            // Counts from 0 up to the frame count over 300 ms; each step selects the frame to
            // draw.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mExplodeDrawableIds.length);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mExplodeFrame = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewParent parent = getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(DragView.this);
                    }
                    if (dragListener != null) {
                        dragListener.onDismiss();
                    }
                }
            });
            valueAnimator.start();
        }

        /**
         * 回弹动画
         */
        private void snapBack() {
            // On a sticky release, the drag point animates back to the anchor over 500 ms.
            if (mState == STATE_STICKY) {
                ValueAnimator valueAnimator = ValueAnimator.ofObject
                        (new PointEvaluator(),
                                new PointF(mDragPoint.x, mDragPoint.y),
                                new PointF(mAnchorPoint.x, mAnchorPoint.y));
                valueAnimator.setDuration(500);
                valueAnimator.setInterpolator(new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        double result;
                        float period = 0.571429f;
                        result = Math.pow(2, -4 * input) * Math.sin(2 * Math.PI * (input - period / 4) / period) + 1;
                        return (float) result;
                    }
                });
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        PointF pointF = (PointF) animation.getAnimatedValue();
                        mDragPoint.set(pointF.x, pointF.y);
                        invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the spring-back, the overlay is removed, the badge is shown again
                        // and onRebound is reported.
                        resetDrag();
                        if (dragListener != null) {
                            dragListener.onRebound();
                        }
                    }
                });
                valueAnimator.start();
            } else if (mState == STATE_DRAG_OUT) {
                // A drag-out release back in range jumps to the anchor without animation and
                // reports onRestore.
                mDragPoint.set(mAnchorPoint.x, mAnchorPoint.y);//拖拽圆的当前位置设置为原来位置
                invalidate();
                resetDrag();
                if (dragListener != null) {
                    dragListener.onRestore();
                }
            }
        }

        private void resetDrag() {
            mState = STATE_IDLE;
            // Removes the overlay from its parent, which is cast to ViewGroup, then shows the
            // badge again.
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            QQBezierView.this.setVisibility(VISIBLE);
            LogUtils.logDebug("hhahahaa");
        }

    }
}
