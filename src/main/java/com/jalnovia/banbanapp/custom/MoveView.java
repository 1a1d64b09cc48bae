/*
 * A RelativeLayout panel that slides vertically by changing its own translationY when the user
 * drags one of up to three registered children, then settles at one of two positions on release.
 * The travel distance tranY starts as the screen height divided by 4.5 and can be replaced through
 * setTranYValue. The close flag picks the rules: true keeps the panel between 0 and tranY, while
 * false either limits it by isTop or lets it move freely, with postTop handling the release.
 * onTouch is the one touch listener for all children; it moves the panel, treats short taps as
 * toggles through changeStatus, and reports progress to an optional onChangeListener.
 * onFinishInflate must run before any touch, because it finds the children and attaches the
 * listener.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.LogUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class MoveView extends RelativeLayout implements View.OnTouchListener{
	/**
	 * Travel distance in pixels: positive means closing moves the panel down, and a negative value
	 * from setTranYValue(true, …) means it moves up.
	 */
	private int tranY;                                      //移动的区域
	private View view;                                      //目标移动View
	private boolean  isCenter = false;                      //记录中值
	private boolean isTop;                                  //定位到一个高度
	/**
	 * Set on inflation, by moveViewClose, by changeStatus and on each release; passed as the last
	 * argument of onChange.
	 */
	private boolean  open = false;                          //定义是否打开
	/**
	 * Read from moveStartClosed, which defaults to true. Besides starting the panel closed, it
	 * selects the bounded drag and release rules in onTouch.
	 */
	private boolean close;                                  //模块还原
	private int moveView_right;                             //顶层
	private long downTime;									//按下时间
	private long upTime;									//起来时间
	/**
	 * Y of ACTION_DOWN relative to the touched view; compared with upY to recognise a tap.
	 */
	private int downY;										//按下的Y坐标
	private int upY;										//起来的Y坐标
	private int lastX ;                                     //记录最后点击的移动屏幕的x的点
	/**
	 * Raw screen Y of the last fully handled event. Raw coordinates stay fixed while the panel
	 * itself moves, so deltas are not skewed by the translation.
	 */
	private int lastY;										//记录最后点击的移动屏幕的y的点
	private int content_id;									//指定的View的id
	private int move_id;									//上层的id

	private View move_view;                                 //移动区域
	private View move_right_view;                           //指定上层

	private int  screen_width;                              // 屏幕的宽高
	private int  screen_height;
	private onChangeListener listener;						//移动监听

	public MoveView(Context context) {
		super(context);
		initView(context,null);
	}

	public MoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	public MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs);
	}

	/**
	 * 初始化
	 */
	private void initView(Context context,AttributeSet attrs) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screen_width = wm.getDefaultDisplay().getWidth();
		// Only the height is used, to derive tranY in onFinishInflate.
		screen_height = wm.getDefaultDisplay().getHeight();
		LogUtils.logError("屏幕宽高"+screen_width+"高"+screen_height);
		// The one-argument constructor passes null here, so it always ends in this exception; the
		// view needs layout attributes.
		if(attrs==null){
			throw new IllegalArgumentException("attrs属性为null");
		}
		TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.MoveView);
		//默认关闭
		close=typedArray.getBoolean(R.styleable.MoveView_moveStartClosed,true);
		// moveContent is required; 0 means the attribute is absent.
		content_id=typedArray.getResourceId(R.styleable.MoveView_moveContent,0);
		if(content_id==0){
			Log.i("dev","没有ID");
			throw new IllegalArgumentException(typedArray.getPositionDescription()+": The handle attribute is required and must refer to a valid child.");
		}
		// moveHandle and moveTop are optional; 0 means not set, and onFinishInflate then skips
		// that lookup.
		move_id=typedArray.getResourceId(R.styleable.MoveView_moveHandle,0);
		moveView_right=typedArray.getResourceId(R.styleable.MoveView_moveTop,0);
		typedArray.recycle();
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * findViewById和setOnTouchListener的设置
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children can only be found once inflation has finished, so the lookups happen here
		// rather than in the constructor.
		view= findViewById(content_id);
		if(move_id!=0){
			move_view=findViewById(move_id);
		}
		if (moveView_right!=0){
			move_right_view=findViewById(moveView_right);
		}
		if (view == null) {
			String name = getResources().getResourceEntryName(content_id);
			throw new RuntimeException(
					"Your Panel must have a child View whose id attribute is 'R.id."
							+ name + "'");
		}
		// All registered children share this listener, so dragging any of them moves the whole
		// MoveView.
		view.setOnTouchListener(this);
		if(move_view!=null){
			move_view.setOnTouchListener(this);
		}
		if (move_right_view!=null){
			move_right_view.setOnTouchListener(this);
		}
		// For example, a screen height of 1920 gives 1920 / 4.5 = 426.67, truncated to 426.
		// Because this assignment runs at inflation, a setTranYValue call only lasts if it is made
		// afterwards.
		tranY= (int) (screen_height/4.5);
		LogUtils.logError("Tray"+tranY);
		if(close){
			moveViewClose();
		}else{
			open=true;
		}
	}

	/**
	 * 定位到一个高度
	 * @param isTop
	 */
	public void setIsTop(boolean isTop){
		this.isTop=isTop;
	}

	/**
	 *@param distance  设置模块下拉放下的距离
	 *@param isTop 是否自动定位到某个高度
	 * */
	public void setTranYValue(boolean isTop,int distance){
		// With isTop true, the distance is negated: 300 becomes -300. postTop and the isTop drag
		// check rely on this negative range [tranY, 0].
		this.isTop=isTop;
		if(isTop){
			tranY=-distance;
		}else{
			tranY=distance;
		}

	}

	/**
	 * 关闭模块
	 */
	public void moveViewClose(){
		open=false;
		// Animates from the current translation to tranY, using the animator's default duration.
		ObjectAnimator.ofFloat(this, "translationY",tranY).start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int deltaX = rawX - lastX;
				// For example, lastY 800 and rawY 812 give deltaY 12, so the panel moves 12 px
				// down.
				int deltaY = rawY - lastY;
				// 实时计算layout的位置
				int newTranslationY=(int) (ViewHelper.getTranslationY(this)+deltaY);
				//是否上下模块
				if(close){
					// Moves are accepted only while the translation is within [0, tranY]. The
					// early return skips the lastX/lastY update, so the next delta is measured
					// from the last accepted event; ACTION_UP clamps any overshoot.
					if(ViewHelper.getTranslationY(this)>=0&&ViewHelper.getTranslationY(this)<=tranY){
						ViewHelper.setTranslationY(this, newTranslationY);
						if(listener!=null){
							// The third argument is the remaining distance. For example, tranY 426
							// and a new translation 100 give 326.
							listener.onChange(true, false,  (tranY-newTranslationY), 0, false, open);
						}
					}else {
						return  true;
					}
				}else {
					// In isTop mode tranY is negative, so the allowed range is [tranY, 0]. Without
					// isTop the panel follows the finger unbounded.
					if(isTop){
						if(ViewHelper.getTranslationY(this)<=0&&ViewHelper.getTranslationY(this)>=tranY){
							ViewHelper.setTranslationY(this, newTranslationY);
						}else {
							return  true;
						}
					}else {
						ViewHelper.setTranslationY(this, newTranslationY);
					}

				}
				break;

			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(true);
				upY= (int) event.getY();
				if(close){
					// 短按视为点击，切换状态
					int tapDistance=Math.abs(upY)-Math.abs(downY);
					// A release within 200 ms and at most 5 px from the down position counts as a
					// tap. For example, down 40 and up 43 give 3, so the state toggles and the
					// method returns.
					if(System.currentTimeMillis()-downTime<=200&&Math.abs(tapDistance)<=5){
						changeStatus();
						return true;
					}
					// Inside the range, the panel snaps to the nearer end. With tranY 426 the
					// midpoint is 213, so a release at 250 animates to 426 (closed) and one at 100
					// animates to 0 (open).
					if(ViewHelper.getTranslationY(this)>=0&&ViewHelper.getTranslationY(this)<=tranY){
						if(ViewHelper.getTranslationY(this)>=(tranY/2)){
							open=false;
							ObjectAnimator.ofFloat(this, "translationY", ViewHelper.getTranslationY(this),tranY).setDuration(200).start();
							if(listener!=null){
								// The animator's first frame equals the current value, so the
								// reported distance is taken from the release position, not from
								// the end position.
								listener.onChange(false, true,(int)( tranY-ViewHelper.getTranslationY(this)),0, true, open);
							}
						}else {
							open=true;
							ObjectAnimator.ofFloat(this, "translationY", ViewHelper.getTranslationY(this),0).setDuration(200).start();
							if(listener!=null){
								listener.onChange(false, true,(int)( tranY-ViewHelper.getTranslationY(this)),tranY, true, open);
							}
						}
						return true;
					}else {
						// Outside the range, the panel jumps to the nearest bound at once, with no
						// animation.
						if(ViewHelper.getTranslationY(this)>=tranY){
							ViewHelper.setTranslationY(this,tranY);
							open=false;
							if(listener!=null){
								listener.onChange(false, false,(int)( tranY-ViewHelper.getTranslationY(this)),0,  false, open);
							}
						}else {
							open=true;
							ViewHelper.setTranslationY(this,0);
							if(listener!=null){
								listener.onChange(false, false,(int)( tranY-ViewHelper.getTranslationY(this)),tranY,  false, open);
							}
						}

					}

				}else {
					// Without close, release handling goes to postTop; it always returns true, so
					// lastX/lastY are not updated on this path.
					if(postTop()){
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				//第一次记录
				requestDisallowInterceptTouchEvent(true);
				// Starts the tap timer and position that ACTION_UP compares against.
				downY= (int) event.getY();
				downTime=System.currentTimeMillis();
				break;

		}

		//第一次记录
		lastX = rawX;
		lastY = rawY;
		return true;
	}

	/**
	 * 在一定的范围松手自动归定位
	 */
	private boolean postTop() {
		LogUtils.logDebug("手指抬起");
		// 当手指松开的时候，检查状态
		if(ViewHelper.getTranslationY(this)<=0&&ViewHelper.getTranslationY(this)>=tranY){
			if(ViewHelper.getTranslationY(this)>=(tranY/2)){
				open=false;
				ObjectAnimator.ofFloat(this, "translationY", ViewHelper.getTranslationY(this),0).setDuration(150).start();
				if(listener!=null){
					listener.onChange(false, true,(int)( tranY-ViewHelper.getTranslationY(this)),0, true, open);
				}
			}else {
				open=true;
				ObjectAnimator.ofFloat(this, "translationY", ViewHelper.getTranslationY(this),tranY).setDuration(150).start();
				if(listener!=null){
					listener.onChange(false, true, (int)(tranY-ViewHelper.getTranslationY(this)),tranY, true, open);
				}
			}
		}else {
			if(ViewHelper.getTranslationY(this)>0){
				ViewHelper.setTranslationY(this, 0);
			}else {
				ViewHelper.setTranslationY(this,tranY);
			}

		}
		return true;
	}

	/**
	 * 改变状态
	 */
	public void changeStatus(){
		if (open) {
			close();
			if(listener!=null){
				listener.onChange(false, true, tranY-0,0, false, !open);
			}
		} else {
			open();
			if(listener!=null){
				listener.onChange(false, true,(tranY-tranY) , tranY,  false, !open);
			}
		}
		open = !open;
	}

	/**
	 * 铺开动画
	 */
	private void open() {
		// Always starts from tranY, so the panel first jumps there if it was somewhere else; 300
		// ms.
		ObjectAnimator.ofFloat(this, "translationY",tranY, 0).setDuration(300).start();
	}

	/**
	 * 关闭动画
	 */
	private void close() {
		// Always starts from 0 and ends at tranY over 300 ms.
		ObjectAnimator.ofFloat(this, "translationY", 0,tranY).setDuration(300).start();
	}

	public void setChangeListener(onChangeListener listener){
		this.listener=listener;
	}

	/**
	 * Arguments as passed by this class: the first is true only during a drag; the second is true
	 * for snaps and toggles; the third is tranY minus the current translation; the fourth is 0 or
	 * tranY depending on direction; the fifth is true for animated releases; the sixth is the
	 * resulting open state.
	 */
	public interface onChangeListener{
		/**
		 * When view from touch change view ,no animation OR   touch UP
		 * 当手指移动view时，或者手指UP时
		 * */
		void onChange(boolean panelListener,boolean view,int duration,int open,boolean flag,boolean isOpen);
	}

}
