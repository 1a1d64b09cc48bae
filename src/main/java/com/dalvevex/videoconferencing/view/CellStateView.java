/*
 * Draws the status overlay for one video cell in a conference layout. The overlay can hold a
 * loading spinner, audio-mute icons, video-muted or no-video captions, dial-in and audio-only
 * notices, a dim layer and a cancel-invite button, all inflated from one layout resource. Public
 * setters store a state flag, change child visibility and then call refreshLayout. refreshLayout
 * reruns onLayout on the last cached bounds, or asks for a new layout pass if there are none.
 * onLayout decides between full-screen and grid by comparing the cell width with a fifth of the
 * screen width, then picks icon and text sizes and places each child by hand according to which
 * flags are set. The flags depend on each other, so observer mode, loading and audio-only hold
 * back the visible changes of other setters.
 */
package com.dalvevex.videoconferencing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ainemo.sdk.otf.VideoInfo;
import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.videoconferencing.R;

/**
 * Children are not sized by the default measure pass; onLayout sizes them itself, through
 * measure(0, 0) calls or from drawable intrinsic sizes, and places each one by hand.
 */
public class CellStateView extends ViewGroup {

    private static final String TAG = "CellStateView";

    /**
     * Receives the cancel-invite click; null means clicks are ignored. The click handler reads
     * this field at click time, so it may be set after construction.
     */
    protected CellStateListener cellStateListener = null;

    //pstn图标宽度，javadoc图标会缩放显示。
    private int smallIconWidth = 15;
    //pstn图标高度，javadoc图标会缩放显示。
    private int smallIconHeight = 18;
    //pstn图标宽度，javadoc图标会缩放显示。
    private int bigIconWidth = 72;
    //pstn图标高度，javadoc图标会缩放显示。
    private int bigIconHeight = 58;
    //全屏时大窗口静音图标的宽度
    private int fullMutedIconWidth = 26;
    //全屏时大窗口静音图标的高度
    private int fullMutedIconHeight = 26;
    //小窗口时右上角静音小图标的宽度
    private int smallMutedIconWidth = 16;
    //小窗口时右上角静音小图标的高度
    private int smallMutedIconHeight = 16;
    /**
     * Value in scaled pixels, because TextView.setTextSize(float) takes sp; grid layouts use it
     * for the mute, no-video, dial-in and audio-only captions.
     */
    private float smallTextSize = 13;
    private float bigTextSize = 17;

    /**
     * When true, onLayout shows the name label and spins mBgTurn around the avatar area; when
     * false the ring is hidden and its animation cleared.
     */
    private boolean isCompleted = false;
    /**
     * Loaded once in initAnimation and started on both the spinner and the ring, so the two views
     * share one Animation instance.
     */
    protected Animation rotateAnimation;
    private String profileName;
    //人像地址
    private String profilePicture;
    //暂停视频标志
    private boolean videoMuted = false;
    //开启loading动画
    private boolean loading = false;
    //是否是pstn进入会议的
    private boolean usingPstn = false;

    /**
     * Set by setNoVideo, which stores the new value even while observer mode or loading is on and
     * only skips the view updates.
     */
    private boolean noVideo = false;

    private boolean audioOnly = false;

    private boolean muteAudio = false;

    /**
     * 是否是度观察者模式
     */
    private boolean observerMode = false;

    /**
     * 取消加入的标志
     */
    private boolean cancelAddOther = false;

    /**
     * Last bounds passed to onLayout. refreshLayout reuses them to redo the layout at once; while
     * this is null, before the first layout pass, it falls back to requestLayout.
     */
    private LayoutRect mLayoutRect = null;

    /**
     * Every constructor ends in initView, which needs the Context to load the animation and
     * inflate the children.
     */
    public CellStateView(Context context) {
        super(context);
        initView();
    }

    public CellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    /**
     * The listener is stored before initView, but order does not matter for clicks because the
     * handler reads the field only when tapped.
     */
    public CellStateView(Context context, CellStateListener listener) {
        super(context);
        this.setCellStateEventListener(listener);
        this.initView();
    }

    /**
     * 初始化旋转动画
     */
    protected void initAnimation() {
        // Must run before any setLoading call, since starting the spinner uses this animation;
        // initView calls it first.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vc_rotate);
        // Replaces the resource's interpolator with a linear one, so the rotation keeps a constant
        // speed through each cycle.
        LinearInterpolator interpolator = new LinearInterpolator();
        this.rotateAnimation.setInterpolator(interpolator);
    }

    /**
     * 设置事件监听者
     *
     * @param identity
     */
    public void setCellStateEventListener(CellStateListener identity) {

        this.cellStateListener = identity;
    }

    /**
     * Screen density truncated to an int, so 2.75 becomes 2 and every derived pixel size is a
     * whole multiple of it; a density below 1 becomes 0 and makes every scaled size and padding 0.
     */
    private int density;
    /**
     * Recomputed at the start of every onLayout from the cell width, so a value from setFullScreen
     * lasts only until the next layout. setMuteAudio and setAudioOnly read it to choose the big or
     * small mute icon.
     */
    private boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Turns the dp defaults into pixels, inflates the child layout and looks up every child
     * reference. The setters and onLayout use those references, so it must complete before any of
     * them run.
     */
    private void initView() {
        this.initAnimation();
        DisplayMetrics metric = this.getContext().getResources().getDisplayMetrics();
        density = (int) metric.density;
        // Cached screen width that feeds the full-screen threshold in onLayout;
        // onConfigurationChanged refreshes it.
        screenWidth = metric.widthPixels;
        // Each size is multiplied exactly once: with density 3, 15 becomes 45 and 58 becomes 174.
        // A second call would multiply again, so initView runs only from the constructors.
        smallIconWidth = smallIconWidth * density;
        smallIconHeight = smallIconHeight * density;
        bigIconWidth = bigIconWidth * density;
        bigIconHeight = bigIconHeight * density;
        fullMutedIconWidth = fullMutedIconWidth * density;
        fullMutedIconHeight = fullMutedIconHeight * density;
        smallMutedIconWidth = smallMutedIconWidth * density;
        smallMutedIconHeight = smallMutedIconHeight * density;
        //定义通用状态展示控件
        View.inflate(this.getContext(), R.layout.vc_cell_state_view, this);
        //父级不剪裁
        this.setClipChildren(false);
        //背景颜色
        this.black40Bg = this.findViewById(R.id.cell_state_black_40_bg);
        //背景颜色
        this.mCellStateBg = this.findViewById(R.id.cell_state_bg);
        //loading中的背景
        this.mLoadingBg = this.findViewById(R.id.loading_cell_state_bg);
        this.mMuteAudioBg = this.findViewById(R.id.cell_state_mute_audio_bg);
        //邀请背景 add_other_icon
        this.mAddOtherBg = findViewById(R.id.cell_state_add_other_bg);
        //创建失败背景add_other_failed_icon
        this.mAddOtherFailedBg = findViewById(R.id.cell_state_add_other_failed_bg);

        // Ring around the avatar area, shown and spun only while isCompleted is set.
        this.mBgTurn = this.findViewById(R.id.bg_turn);
        //loading时展示的名字
        this.mLoadingName = this.findViewById(R.id.cell_state_user_profile_loadingname);
        //静音
        this.mAudio = this.findViewById(R.id.cell_state_audio);
        //取消邀请
        this.mCancelAddOther = this.findViewById(R.id.cell_cancel_addother);
        //用户昵称
        this.mDisplayUserName = this.findViewById(R.id.full_display_name);
        // Grid counterpart of mDisplayUserName; each layout shows one of the two depending on
        // fullScreen.
        this.mSmallDisplayUserName = this.findViewById(R.id.small_display_name);
        //暂停视频时的文字
        this.mCellVideoMuteText = this.findViewById(R.id.cell_video_mute_text);
        //无视频时的文字
        this.mCellNoVideoText = this.findViewById(R.id.cell_no_video_text);
        // Starting text only; onLayout may replace it according to the no-video reason or the mute
        // reason.
        this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_call_no_video));
        //using pstn的文字
        this.mUsingPstnText = this.findViewById(R.id.cell_state_pstn_incall);
        //pstn
        this.mUsingPstn = this.findViewById(R.id.cell_state_pstn);
        //仅音频状态
        this.mPstnIncallText = this.findViewById(R.id.cell_state_audio_only_incall);
        //静音
        this.mSmallAudio = this.findViewById(R.id.cell_state_audio_small);
        //取消邀请人加入的事件
        this.mCancelAddOther.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A null listener makes the tap do nothing. The listener receives this view, so
                // one listener can serve many cells.
                if (CellStateView.this.cellStateListener != null) {
                    CellStateView.this.cellStateListener.onCellStateClicked(CellStateView.this);
                }
            }
        });
        //loading
        this.mLoading = this.findViewById(R.id.cell_state_loading);

        //加载正常状态的背景
        ImageLoaderFacade.getInstance().loadResource(this.mCellStateBg, R.drawable.vc_bg_cell_state_big);
        // Both backgrounds get the same big-cell drawable through the image loader; which of them
        // shows is decided only by the visibility changes in the setters and onLayout.
        ImageLoaderFacade.getInstance().loadResource(this.mLoadingBg, R.drawable.vc_bg_cell_state_big);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Does not relayout by itself; the new width only changes the full-screen test on the next
        // layout pass.
        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        Log.i(TAG, "CellStateView onConfigurationChanged mScreenWidth:" + screenWidth);

    }

    private int screenWidth;

    /**
     * 设置名字
     *
     * @param profileName
     */
    public void setProfileName(String profileName) {
        // Null-safe change check: the identity test covers two nulls and equals covers the rest,
        // so setting an equal name again does nothing.
        if ((profileName == this.profileName) || ((this.profileName != null)
                && this.profileName.equals(profileName))) {
            return;
        }
        // No refreshLayout here. onLayout copies the name into the loading, full-screen and grid
        // labels on every pass, so the cell labels change only at the next layout.
        this.profileName = profileName;
        //设置文字
        this.mLoadingName.setText(this.profileName);
        //重新计算宽高度
        this.mLoadingName.measure(0, 0);
    }

    /**
     * 设置用户头像
     */
    public void setProfilePicture(String profilePicture) {
        if ((profilePicture == this.profilePicture) || ((this.profilePicture != null)
                && this.profilePicture.equals(profilePicture))) {
            return;
        }
        this.profilePicture = profilePicture;

        this.refreshLayout();
    }

    /**
     * 设置静音
     */
    public void setMuteAudio(boolean muteAudio) {


        //这里是赋值，所以先赋值了。
        this.muteAudio = muteAudio;

        // There is no change check, so every call refreshes. refreshLayout runs onLayout first,
        // which recomputes fullScreen from the cached width. The two visibility lines below
        // therefore use the current size and override what onLayout set for the mute icons,
        // including in the dial-in case, where onLayout leaves the icons alone.
        this.refreshLayout();

        //大屏时
        this.mAudio.setVisibility((this.muteAudio && this.fullScreen) ? View.VISIBLE : View.GONE);
        //小屏。
        this.mSmallAudio
                .setVisibility((this.muteAudio && !this.fullScreen) ? View.VISIBLE : View.GONE);

        if (this.muteAudio == muteAudio) {

            return;
        }
        if ((this.observerMode == false)
                && (this.noVideo == false)
                && (this.videoMuted == false)
                && (this.audioOnly == false)
                ) {
            return;
        }

    }


    /**
     * Returns early when the value is unchanged. In observer mode, switching audio-only on stores
     * the flag but leaves the children alone and skips the refresh; switching it off always
     * updates the views.
     */
    public void setAudioOnly(boolean audioOnly) {
        Log.i("TAG", "CommitInfo  setAudioOnly66==" + audioOnly);
        if (this.audioOnly == audioOnly) {
            Log.i("TAG", "CommitInfo  setAudioOnly77==" + audioOnly + "==audioOnlyState==" + this.audioOnly);
            return;
        }
        this.audioOnly = audioOnly;
        Log.i("TAG", "CommitInfo observerMode88==" + observerMode + "==audioOnlyState==" + this.audioOnly);
        if (this.audioOnly && this.observerMode) {
            Log.i("TAG", "CommitInfo observerMode99==" + observerMode + "==audioOnlyState==" + this.audioOnly);
            return;
        }
        // Audio-only shows its caption and the state background and hides the mute icons, the mute
        // background, the video-mute caption and the dim layer. Switching it off hides the caption
        // and the background and restores only the small mute icon.
        this.mPstnIncallText.setVisibility(this.audioOnly ? View.VISIBLE : View.GONE);
        Log.i("CellStateView", "CommitInfo mCellStateBg100==" + this.audioOnly);
        this.mCellStateBg.setVisibility(this.audioOnly ? View.VISIBLE : View.GONE);
        if (this.audioOnly) {
            this.mSmallAudio.setVisibility(View.GONE);
            this.mAudio.setVisibility(View.GONE);
            this.mMuteAudioBg.setVisibility(View.GONE);
            this.mCellVideoMuteText.setVisibility(View.GONE);
            this.black40Bg.setVisibility(View.GONE);
            Log.i("TAG", "CommitInfo observerMode101====audioOnlyState==" + this.audioOnly);
        } else {
            Log.i("TAG", "CommitInfo setAudioOnly102==" + audioOnly);
            // Only the grid icon is restored here; the big icon is left to onLayout, which shows
            // it for a muted full-screen cell that is not on dial-in.
            this.mSmallAudio.setVisibility((this.muteAudio && !fullScreen) ? View.VISIBLE : View.GONE);
        }
        this.refreshLayout();
    }


    /**
     * 设置暂停视频
     */
    public void setMuteVideo(boolean muteVideo, String muteReason) {

        // Returns before storing anything, so while observer, no-video or audio-only is set the
        // mute change is dropped and videoMuted keeps its earlier value.
        if ((this.observerMode == true)
                || (this.noVideo == true)
                || (this.audioOnly == true)
                ) {
            return;
        }

        this.videoMuted = muteVideo;

        // Shared with setNoVideo; whichever of the two setters ran last decides which caption
        // onLayout picks.
        this.muteReason = muteReason;

        this.mCellStateBg.setVisibility(this.videoMuted ? View.VISIBLE : View.GONE);

        this.mCellVideoMuteText.setVisibility(this.videoMuted ? View.VISIBLE : View.GONE);

        // Measured now so a size is ready for the refresh; onLayout measures it again on every
        // pass.
        this.mCellVideoMuteText.measure(0, 0);

        this.refreshLayout();
    }

    public void setLoading(boolean loadState) {
        // The flag is stored before the observer check. In observer mode, turning loading on is
        // remembered for later layouts, while the spinner views and the refresh are skipped.
        if (this.loading == loadState) {
            return;
        }
        this.loading = loadState;

        if ((this.loading == true) && (this.observerMode == true)) {
            return;
        }

        this.mLoadingBg.setVisibility(this.loading ? View.VISIBLE : View.GONE);

        if (this.loading == true) {
            //开始转动
            this.mLoading.setVisibility(View.VISIBLE);
            //显示名字
            this.mLoadingName.setVisibility(View.VISIBLE);
            // Starts the shared rotateAnimation; clearAnimation in the else branch stops it, so a
            // hidden spinner does not keep animating.
            this.mLoading.startAnimation(this.rotateAnimation);
        } else {
            //停止转动
            this.mLoading.clearAnimation();
            //停止转动
            this.mLoading.setVisibility(View.GONE);
            //隐藏名字
            this.mLoadingName.setVisibility(View.GONE);

        }
        // While loading, the audio-mute overlays are hidden, but the video-mute caption still
        // follows videoMuted.
        if (this.loading == true) {
            //设置成不可见
            this.mAudio.setVisibility(View.GONE);
            this.mMuteAudioBg.setVisibility(View.GONE);
            this.mCellVideoMuteText.setVisibility(this.videoMuted ? View.VISIBLE : View.GONE);
        }
        this.refreshLayout();
    }

    /**
     * 设置是否通过pstn入会
     */
    public void setUsingPSTN(boolean usingPstn) {
        if (this.usingPstn == usingPstn) {
            return;
        }
        this.usingPstn = usingPstn;

        //watch模式没有pstn显示
        if ((this.usingPstn == true) && (this.observerMode == true || this.loading == true || this.audioOnly == true)) {
            // Turning dial-in on while observer mode, loading or audio-only is active stores the
            // flag and returns without changing views or refreshing; turning it off always runs
            // through.
            return;
        }

        // In grid layouts onLayout later hides the icon and shows only the text, so these two
        // lines hold for full-screen cells.
        this.mUsingPstn.setVisibility(this.usingPstn ? View.VISIBLE : View.GONE);
        this.mUsingPstnText.setVisibility(this.usingPstn ? View.VISIBLE : View.GONE);
        //整个界面都要处于暗色调状态
        this.black40Bg.setVisibility(this.usingPstn ? View.VISIBLE : View.GONE);
        //设置成不可见
        if (this.usingPstn) {
            // The state background is hidden here, but onLayout shows it again in its dial-in
            // branch, which is reached when neither videoMuted nor noVideo is set, so the final
            // state follows onLayout.
            this.mCellStateBg.setVisibility(View.GONE);
            this.mAudio.setVisibility(View.GONE);
            this.mMuteAudioBg.setVisibility(View.GONE);
            this.mCellVideoMuteText.setVisibility(this.videoMuted ? View.VISIBLE : View.GONE);
        }

        this.refreshLayout();
    }

    public void setNoVideo(String reason, boolean noVideo, String muteReason, String participantId) {
        // participantId is stored on every call, even when nothing else changes. onLayout calls
        // participantId.equals, so it must be set before a layout with no video; with video muted
        // a null id counts as no match.
        this.participantId = participantId;
        // The two strings are compared with ==, so an equal string held in a different object
        // counts as a change and causes a refresh. A repeated call with the same references
        // changes nothing but participantId.
        if (!(this.noVideo == noVideo && this.muteReason == muteReason && reason == this.mNoVideoReason)) {
            this.noVideo = noVideo;
            this.muteReason = muteReason;
            this.mNoVideoReason = reason;
            // All three values are stored before this guard, so observer mode or loading only
            // holds back the view updates, and a later layout still reads the new values.
            if ((this.noVideo == true) && (this.observerMode == true || this.loading == true)) {
                return;
            }
            this.mCellNoVideoText.setVisibility(noVideo ? View.VISIBLE : View.GONE);
            this.mCellStateBg.setVisibility(noVideo ? View.VISIBLE : View.GONE);
            //设置成不可见
            if (noVideo) {
                this.mAudio.setVisibility(View.GONE);
                this.mMuteAudioBg.setVisibility(View.GONE);
                this.mCellVideoMuteText.setVisibility(this.videoMuted ? View.VISIBLE : View.GONE);

            }
            this.refreshLayout();
        }
    }

    /**
     * 设置是否显示取消邀请按钮
     */
    public void setCancleAddother(boolean addOther) {
        // Visibility is set before the flag is stored. onLayout places the button only when no
        // full-screen state caption is showing.
        if (this.cancelAddOther == addOther) {
            return;
        }
        this.mCancelAddOther.setVisibility(addOther ? View.VISIBLE : View.GONE);
        this.cancelAddOther = addOther;

        this.refreshLayout();
    }


    public boolean getCancelAddother() {

        return this.cancelAddOther;
    }

    /**
     * Full-cell invite backgrounds; this class only lays them out and never changes their
     * visibility.
     */
    private ImageView mAddOtherBg;

    private ImageView mAddOtherFailedBg;

    /**
     * Dim layer over the whole cell, shown for dial-in and observer mode and hidden by audio-only.
     */
    private ImageView black40Bg;

    /**
     * 背景框
     */
    private ImageView mCellStateBg;

    /**
     * 背景框
     */
    private ImageView mLoadingBg;

    private ImageView mMuteAudioBg;

    /**
     * 旋转的背景框
     */
    private ImageView mBgTurn;

    private TextView mLoadingName;

    /**
     * 静音
     */
    private ImageView mAudio;
    /**
     * 取消邀请
     */
    private ImageView mCancelAddOther;

    /**
     * 显示的用户名
     */
    private TextView mDisplayUserName;

    private TextView mSmallDisplayUserName;

    private TextView mCellVideoMuteText;

    private TextView mCellNoVideoText;

    /**
     * Compared in onLayout against fixed values such as MuteByUser and MuteByNoInput; a null,
     * empty or unrecognised value leaves the caption text as it was.
     */
    private String muteReason;
    private String participantId;

    /**
     * Checked in full-screen no-video layouts against kLayoutStateNoBandwidth and
     * kLayoutStateNoDecoder before muteReason is looked at.
     */
    private String mNoVideoReason;

    private TextView mUsingPstnText;
    private TextView mPstnIncallText;

    private ImageView mUsingPstn;

    private ImageView mSmallAudio;

    /**
     * Spinner image; onLayout takes its size from its drawable's intrinsic width and height.
     */
    private ImageView mLoading;

    /**
     * 设置是否是观察者模式
     */
    public void setObserverMode(boolean observermode) {

        if (this.observerMode == observermode) {
            return;
        }
        // Entering observer mode hides the spinner, the name, every state caption and the state
        // backgrounds, and dims the cell. The other flags keep their values and onLayout still
        // reads them.
        if (observermode == true) {
            this.mLoading.setVisibility(View.GONE);
            this.mLoadingName.setVisibility(View.GONE);
            //整个界面都要处于暗色调状态
            this.black40Bg.setVisibility(View.VISIBLE);
            //清空掉其他标识
            this.mMuteAudioBg.setVisibility(View.GONE);
            this.mCellStateBg.setVisibility(View.GONE);
            this.mCellVideoMuteText.setVisibility(View.GONE);
            this.mCellNoVideoText.setVisibility(View.GONE);
            this.mAudio.setVisibility(View.GONE);

        } else {
            // Leaving observer mode removes the dim layer and the state background; captions
            // return only through onLayout or a later setter call.
            if (this.observerMode == true) {
                this.black40Bg.setVisibility(View.GONE);
                this.mCellStateBg.setVisibility(View.GONE);
            }
        }

        //先保存值状态
        this.observerMode = observermode;

        this.refreshLayout();
    }


    private VideoInfo videoInfo;

    private String name;

    /**
     * Calls onLayout directly with the cached bounds so that a state change shows at once without
     * waiting for a layout pass, which is why the lint check for direct onLayout calls is
     * suppressed. invalidate then redraws the view.
     */
    @SuppressLint("WrongCall")
    protected void refreshLayout() {
        if (this.mLayoutRect != null) {
            //重绘

            this.onLayout(true, this.mLayoutRect.getL(), this.mLayoutRect.getTop(),
                    this.mLayoutRect.getRight(), this.mLayoutRect.getBottom());

            this.invalidate();
        } else {

            // Before the first layout there are no bounds to reuse, so a normal layout request is
            // queued; the onLayout it triggers fills mLayoutRect.
            this.requestLayout();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Caches the bounds on every call, including calls from refreshLayout, which pass the same
        // bounds back in.
        if (this.mLayoutRect == null) {
            this.mLayoutRect = new LayoutRect(left, top, right, bottom);
        } else {
            this.mLayoutRect.set(left, top, right, bottom);
        }

        int width = right - left;
        int height = bottom - top;

        int padding = 5 * density;
        int padding2 = 10 * density;
        // Example: on a 1080-pixel-wide screen the threshold is 216, so a 300-pixel cell is
        // full-screen and a 200-pixel cell is a grid tile; a width of exactly 216 counts as grid.
        this.fullScreen = width > screenWidth / 5;

        int iconWidth = this.fullScreen ? this.bigIconWidth :  this.smallIconWidth;
        int iconHeight = this.fullScreen ? this.bigIconHeight : this.smallIconHeight;
        float textSize = this.fullScreen ? this.bigTextSize : this.smallTextSize;

        //静音标志
        if (this.muteAudio == true) {
            // The muted sizes replace the defaults for every later use of iconWidth and
            // iconHeight, including the full-screen dial-in icon when both flags are set.
            iconWidth = this.fullScreen ? this.fullMutedIconWidth : this.smallMutedIconWidth;
            iconHeight = this.fullScreen ? this.fullMutedIconHeight : this.smallMutedIconHeight;
        }

        // Vertical offset for the full-screen dial-in icon and its caption; with density 3 it is
        // 300 pixels.
        int name_single_margin = this.density * 100;
        if (this.usingPstn) {
            // Grid dial-in cells show only the caption, never the icon.
            if (!this.fullScreen) {
                this.mUsingPstn.setVisibility(View.GONE);
                this.mUsingPstnText.setVisibility(View.VISIBLE);
                this.mUsingPstnText.setText(this.getResources().getString(R.string.vc_pstn_app_cell_text));
                int textLeft = (width / 2) - (this.mUsingPstnText.getMeasuredWidth() / 2);
                int textTop = (height / 2) - (this.mUsingPstnText.getMeasuredHeight() / 2);
                int textRight = (width / 2) + this.mUsingPstnText.getMeasuredWidth();
                int textBottom = (height / 2) + this.mUsingPstnText.getMeasuredHeight();
                this.mUsingPstnText.layout(textLeft, textTop, textRight, textBottom);
            } else {

                this.mUsingPstn.setVisibility(View.VISIBLE);
                // Centred horizontally: with density 3, a width of 1080 and the unmuted 216-pixel
                // icon, left is 432, and the icon runs from y 330 to 504.
                int pstnLeft = (width - iconWidth) / 2;
                this.mUsingPstn.layout(pstnLeft, name_single_margin + (this.density * 10), pstnLeft + iconWidth,
                        name_single_margin + iconHeight + (this.density * 10));
            }
            //静音的位置放到右侧
        } else if (this.muteAudio == true) {

            // Reached only without dial-in. Full-screen cells put the big icon at the top right:
            // with density 3, a width of 1080 and the muted size 78, it spans x 972 to 1050 and y
            // 70 to 148. Grid cells inset the small icon by padding.
            if (this.fullScreen) {
                this.mAudio.setVisibility(View.VISIBLE);
                this.mSmallAudio.setVisibility(View.GONE);
                //重新定义图标大小
                this.mAudio.layout(width - padding2 - iconWidth, padding2 + 40, width - padding2,
                        padding2 + 40 + iconHeight);
            } else {
                this.mAudio.setVisibility(View.GONE);
                this.mSmallAudio.setVisibility(View.VISIBLE);
                //重新定义图标大小
                this.mSmallAudio.layout(width - padding - iconWidth, padding, width - padding, padding + iconHeight);
            }
        }

        // Full-screen sizes are fixed sp values; the grid branch uses textSize or smallTextSize
        // instead.
        if (this.fullScreen) {
            //全屏状态的文字变大
            this.mLoadingName.setTextSize(16);

            this.mCellVideoMuteText.setTextSize(13);

            this.mCellNoVideoText.setTextSize(13);

            this.mUsingPstnText.setTextSize(13);

            this.mPstnIncallText.setTextSize(13);

            //用户名
            this.mDisplayUserName.setTextSize(11);
        } else {
            //非全屏状态的文字变小
            if (this.mCellVideoMuteText.getTextSize() != textSize) {
                this.mCellVideoMuteText.setTextSize(textSize);
            }

            if (this.mCellNoVideoText.getTextSize() != textSize) {
                this.mCellNoVideoText.setTextSize(textSize);
            }
            this.mUsingPstnText.setTextSize(this.smallTextSize);

            this.mPstnIncallText.setTextSize(this.smallTextSize);
            //用户名
            this.mSmallDisplayUserName.setTextSize(11);
        }
        // Each label is measured with a zero spec, which is MeasureSpec.UNSPECIFIED, so it takes
        // its natural text size. The positions below read these measured sizes.
        this.mLoadingName.setText(this.profileName);
        this.mLoadingName.measure(0, 0);
        this.mCellVideoMuteText.measure(0, 0);
        this.mCellNoVideoText.measure(0, 0);
        this.mUsingPstnText.measure(0, 0);

        this.mDisplayUserName.measure(0, 0);
        this.mSmallDisplayUserName.measure(0, 0);
        Log.e("CellStateView11",participantId + "   "+AppPrefs.getParticipantId() + "    "+fullScreen);
        // Full-screen: the big name label is shown, and at most one state caption is laid out,
        // chosen in the order videoMuted, noVideo, usingPstn, audioOnly, loading.
        if (this.fullScreen) { // 全屏时布局
            this.mDisplayUserName.setVisibility(View.VISIBLE);
            this.mDisplayUserName.setText(this.profileName);
            // Placed at a fixed offset of 216 pixels from the right edge, whatever the density,
            // and 70 dp from the top.
            this.mDisplayUserName.layout(width - 216, this.density * 70,
                    width - 216 + this.mDisplayUserName.getMeasuredWidth(),
                    this.mDisplayUserName.getMeasuredHeight() + (this.density * 70));
            this.mSmallDisplayUserName.setVisibility(View.GONE);
            //依据状态显示不同的界面效果
            if (this.videoMuted) { // 全屏时,视频不可用时布局
                this.mCellVideoMuteText.measure(0, 0);
                // Maps the mute reason to a caption. MuteByUser and MuteByMyself get a fixed
                // prefix when participantId matches the id from AppPrefs; any other value leaves
                // the previous text.
                if (!TextUtils.isEmpty(muteReason)) {
                    if (muteReason.equals("MuteByUser")) {
                        if (participantId != null && participantId.equals(AppPrefs.getParticipantId())) {
                            this.mCellVideoMuteText.setText("主持人" +this.getResources().getString(R.string.vc_call_video_mute));
                        } else {
                            this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                        }
                    } else if (muteReason.equals("MuteByNoInput")) {
                        this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_MuteByNoInput));
                    } else if (muteReason.equals("MuteByBWLimit")) {
                        this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_MuteByBWLimit));
                    } else if (muteReason.equals("MuteByConfMgmt")) {
                        this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_MuteByConfMgmt));
                    } else if (muteReason.equals("MuteByMyself")) {
                        if (participantId != null && participantId.equals(AppPrefs.getParticipantId())) {
                            this.mCellVideoMuteText.setText("主持人" +this.getResources().getString(R.string.vc_call_video_mute));
                        } else {
                            this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                        }
                    }
                }
                //显示背景
                this.mCellStateBg.setVisibility(View.VISIBLE);
                this.mCellVideoMuteText.setGravity(Gravity.CENTER_HORIZONTAL);
                int textLeft = (width - this.mCellVideoMuteText.getMeasuredWidth()) / 2;
                // The caption sits below the centre: with a height of 1000, density 3 and a
                // 40-pixel text, top is (1000 - 40 + 60 + 180) / 2 + 30 = 630 and bottom is 670,
                // so its centre is 150 pixels below the cell's centre.
                int textTop = (height - this.mCellVideoMuteText.getMeasuredHeight() + 60 + this.density * 60) / 2 + this.density * 10;
                int textRight = (width + this.mCellVideoMuteText.getMeasuredWidth()) / 2;
                int textBottom = (height + this.mCellVideoMuteText.getMeasuredHeight() + this.density * 60 + 60) / 2 + this.density * 10;
                this.mCellVideoMuteText.layout(textLeft, textTop, textRight, textBottom);
            } else if (this.noVideo) {
                this.mCellNoVideoText.measure(0, 0);
                // The no-video reason is checked first and wins over muteReason; only other
                // reasons fall through to the mute-reason mapping.
                if ("kLayoutStateNoBandwidth".equals(this.mNoVideoReason)) {
                    this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_call_no_video));
                } else if ("kLayoutStateNoDecoder".equals(this.mNoVideoReason)) {
                    this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                } else {
                    if (!TextUtils.isEmpty(muteReason)) {
                        if (muteReason.equals("MuteByUser")) {
                            if (participantId.equals(AppPrefs.getParticipantId())) {
                                this.mCellNoVideoText.setText("主持人" +this.getResources().getString(R.string.vc_call_video_mute));
                            } else {
                                this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                            }
                        } else if (muteReason.equals("MuteByNoInput")) {
                            this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_MuteByNoInput));
                        } else if (muteReason.equals("MuteByBWLimit")) {
                            this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_MuteByBWLimit));
                        } else if (muteReason.equals("MuteByConfMgmt")) {
                            this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_MuteByConfMgmt));
                        } else if (muteReason.equals("MuteByMyself")) {
                            if (participantId.equals(AppPrefs.getParticipantId())) {
                                this.mCellNoVideoText.setText("主持人" +this.getResources().getString(R.string.vc_call_video_mute));
                            } else {
                                this.mCellNoVideoText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                            }
                        }
                    }
                }
                this.mCellNoVideoText.setGravity(Gravity.CENTER_HORIZONTAL);
                int textLeft = (width - this.mCellNoVideoText.getMeasuredWidth()) / 2;
                int textTop = (height - this.mCellNoVideoText.getMeasuredHeight() + 60 + this.density * 60) / 2 + this.density * 10;
                int textRight = (width + this.mCellNoVideoText.getMeasuredWidth()) / 2;
                int textBottom = (height + this.mCellNoVideoText.getMeasuredHeight() + this.density * 60 + 60) / 2 + this.density * 10;
                this.mCellNoVideoText.layout(textLeft, textTop, textRight, textBottom);
            } else if (this.usingPstn) { //全屏時pstn布局
                this.mCellStateBg.setVisibility(View.VISIBLE);
                this.mUsingPstnText.setText(this.getResources().getString(R.string.vc_cell_state_pstn_incall));
                this.mUsingPstnText.measure(0, 0);
                int textWidth = this.mUsingPstnText.getMeasuredWidth();
                int textLeft = (width - textWidth) / 2;
                // The caption goes under the icon: with density 3 and the unmuted 174-pixel icon,
                // textTop is 300 + 174 + 30 = 504, and the text is laid out 180 pixels lower, at
                // 684.
                int textTop = name_single_margin + iconHeight + padding2;
                this.mUsingPstnText.layout(textLeft, textTop + (this.density * 60), textLeft + textWidth, textTop + this.mUsingPstnText.getMeasuredHeight() + (this.density * 60));
            } else if (this.audioOnly) {
                Log.i("CellStateView", "audioOnlyStateCSL==" + this.audioOnly);
                // Audio-only turns the dim layer off and centres its caption exactly, with no
                // downward shift.
                this.mCellStateBg.setVisibility(View.VISIBLE);
                this.black40Bg.setVisibility(View.GONE);
                this.mPstnIncallText.setText(this.getResources().getString(R.string.vc_cell_state_audio_only_incall));
                this.mPstnIncallText.measure(0, 0);
                this.mPstnIncallText.setGravity(Gravity.CENTER_HORIZONTAL);
                int textLeft = (width - this.mPstnIncallText.getMeasuredWidth()) / 2;
                int textTop = (height - this.mPstnIncallText.getMeasuredHeight()) / 2;
                int textRight = (width + this.mPstnIncallText.getMeasuredWidth()) / 2;
                int textBottom = (height + this.mPstnIncallText.getMeasuredHeight()) / 2;
                this.mPstnIncallText.layout(textLeft, textTop, textRight, textBottom);

            } else if (this.loading) {
                //显示名字
                this.mLoadingName.setVisibility(View.VISIBLE);
                this.mLoadingName.setGravity(Gravity.CENTER);

                // The spinner uses its drawable's intrinsic size and sits 60 raw pixels above the
                // centre.
                int loadingLeft = width / 2 - this.mLoading.getDrawable().getIntrinsicWidth() / 2;
                int loadingTop = height / 2 - this.mLoading.getDrawable().getIntrinsicHeight() / 2 - 60;

                int loadingRight = loadingLeft + this.mLoading.getDrawable().getIntrinsicWidth();

                int loadingBottom = loadingTop + this.mLoading.getDrawable().getIntrinsicHeight();
                //布局
                this.mLoading.layout(loadingLeft, loadingTop, loadingRight, loadingBottom);
            }
        } else { //宫格内布局
            // Grid: the small name sits in the bottom-left corner inset by padding, captions are
            // centred exactly, and the spinner is laid out whatever the state.
            this.mSmallDisplayUserName.setVisibility(View.VISIBLE);
            this.mDisplayUserName.setVisibility(View.GONE);
            this.mSmallDisplayUserName.setText(this.profileName);
            this.mSmallDisplayUserName.layout(padding, height - this.mSmallDisplayUserName.getMeasuredHeight() - padding, this.mSmallDisplayUserName.getMeasuredWidth() + padding, height - padding);

            this.mCellVideoMuteText.measure(0, 0);
            this.mCellNoVideoText.measure(0, 0);
            this.mPstnIncallText.measure(0, 0);
            if (this.videoMuted) { // 宫格中视频不可用时布局
                // participantId is null until setNoVideo assigns it, and null counts as no match.
                if (participantId != null && participantId.equals(AppPrefs.getParticipantId())) {
                    this.mCellVideoMuteText.setText("主持人" +this.getResources().getString(R.string.vc_call_video_mute));
                } else {
                    this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                }
                this.mCellVideoMuteText.setGravity(Gravity.CENTER_HORIZONTAL);
                int textLeft = (width - this.mCellVideoMuteText.getMeasuredWidth()) / 2;
                int textTop = (height - this.mCellVideoMuteText.getMeasuredHeight()) / 2;
                int textRight = (width + this.mCellVideoMuteText.getMeasuredWidth()) / 2;
                int textBottom = (height + this.mCellVideoMuteText.getMeasuredHeight()) / 2;
                this.mCellVideoMuteText.layout(textLeft, textTop, textRight, textBottom);
                this.mCellStateBg.setVisibility(View.VISIBLE);
            } else if (this.noVideo) { // 宫格中视频不可用时布局
                this.mCellNoVideoText.setGravity(Gravity.CENTER_HORIZONTAL);
                if (participantId.equals(AppPrefs.getParticipantId())) {
                    this.mCellVideoMuteText.setText("主持人" +this.getResources().getString(R.string.vc_call_video_mute));
                } else {
                    this.mCellVideoMuteText.setText(this.getResources().getString(R.string.vc_call_video_mute));
                }
                int textLeft = (width - this.mCellNoVideoText.getMeasuredWidth()) / 2;
                int textTop = (height - this.mCellNoVideoText.getMeasuredHeight()) / 2;
                int textRight = (width + this.mCellNoVideoText.getMeasuredWidth()) / 2;
                int textBottom = (height + this.mCellNoVideoText.getMeasuredHeight()) / 2;
                this.mCellNoVideoText.layout(textLeft, textTop, textRight, textBottom);
                this.mCellStateBg.setVisibility(View.VISIBLE);
            }else if (this.usingPstn) {
                this.mCellStateBg.setVisibility(View.VISIBLE);
            }else if (this.audioOnly) {
                Log.i("CellStateView", "audioOnlyStateCSL2==" + this.audioOnly);
                this.black40Bg.setVisibility(View.GONE);
                this.mCellStateBg.setVisibility(View.VISIBLE);
                this.mPstnIncallText.setGravity(Gravity.CENTER_HORIZONTAL);
                this.mPstnIncallText.setText(this.getResources().getString(R.string.vc_cell_state_audio_only_incall));
                int textLeft = (width - this.mPstnIncallText.getMeasuredWidth()) / 2;
                int textTop = (height - this.mPstnIncallText.getMeasuredHeight()) / 2;
                int textRight = (width + this.mPstnIncallText.getMeasuredWidth()) / 2;
                int textBottom = (height + this.mPstnIncallText.getMeasuredHeight()) / 2;
                this.mPstnIncallText.layout(textLeft, textTop, textRight, textBottom);
            }
            double dimension_new_height = height;
            int loadingLeft = width / 2 - this.mLoading.getDrawable().getIntrinsicWidth() / 2;
            int loadingTop = padding * 2;
            int loadingRight = loadingLeft + this.mLoading.getDrawable().getIntrinsicWidth();
            // The spinner's height is 57 percent of the cell height while its width stays
            // intrinsic: with a height of 300 and density 2, loadingTop is 20 and loadingBottom is
            // 191, and the view is placed from y 50 to 191.
            int loadingBottom = loadingTop + (int) (dimension_new_height * 0.57);
            this.mLoadingName.setVisibility(View.GONE);
            this.mLoading.layout(loadingLeft, loadingTop + 30, loadingRight, loadingBottom);
        }

        String url = this.profilePicture;


        // When a full-screen state caption is showing, only loading keeps the name label.
        // Otherwise the label follows observer mode or isCompleted, and the ring and the cancel
        // button are placed.
        if (this.fullScreen &&
                (this.videoMuted || this.noVideo || this.usingPstn || this.loading || this.audioOnly)) {
            this.mLoadingName.setVisibility(this.loading ? View.VISIBLE : View.GONE);
        } else {
            this.mLoadingName.setVisibility((this.observerMode || this.isCompleted) ? View.VISIBLE : View.GONE);

            double dimension_new_height = height;
            // The ring is a square whose side is 57 percent of the height, grown by 5 pixels on
            // each side: with a height of 300 and density 2 it is 181 pixels wide, starting at y
            // 15.
            int new_width = (int) (dimension_new_height * 0.57);
            int turnLeft = width / 2 - new_width / 2;
            int turnTop = padding * 2;
            if (this.isCompleted) {
                this.mBgTurn.layout(turnLeft - 5, turnTop - 5, turnLeft + new_width + 5, turnTop + new_width + 5);
                this.mBgTurn.startAnimation(this.rotateAnimation);
            } else {
                this.mBgTurn.clearAnimation();
                this.mBgTurn.setVisibility(View.GONE);
            }

            if (this.cancelAddOther) {
                // The button hangs over the top-right corner: with a 40-pixel drawable, left is
                // width - 30 and top is -8, so 10 pixels stick out on the right and 8 above;
                // initView turns off child clipping on this view.
                int left2 = width - this.mCancelAddOther.getDrawable().getIntrinsicWidth() * 3 / 4;
                int top2 = -this.mCancelAddOther.getDrawable().getIntrinsicWidth() / 5;
                this.mCancelAddOther.layout(left2, top2, left2 + this.mCancelAddOther.getDrawable().getIntrinsicWidth(),
                        top2 + this.mCancelAddOther.getDrawable().getIntrinsicHeight());
                this.mCancelAddOther.setPadding(-5, -5, -5, -5);
            }
        }


        // The full-cell layers are laid out last on every pass, from the origin to right and
        // bottom as passed in; these equal the width and height only when left and top are 0.
        int x = 0;
        int y = 0;
        //40%背景图
        this.mLoadingBg.layout(x, y, x + right, y + bottom);
        this.mAddOtherFailedBg.layout(x, y, x + right, y + bottom);
        this.mAddOtherBg.layout(x, y, x + right, y + bottom);
        this.mMuteAudioBg.layout(x, y, x + right, y + bottom);
        this.mCellStateBg.layout(x, y, x + right, y + bottom);
        this.black40Bg.layout(x, y, x + right, y + bottom);
    }

    /**
     * Callback for the cancel-invite button; it fires only while the button is visible and a
     * listener is set.
     */
    public interface CellStateListener {

        /**
         * 点击cellstate的取消按钮的时候
         *
         * @param cellStateView
         */
        void onCellStateClicked(CellStateView cellStateView);
    }

}
