/*
 * Fragment for a running video meeting. onCreateView reads the mode, room id and group id from
 * SharedManager and the display name from the "videoname" argument, then builds the local and
 * remote renderers, starts sending video and starts the call timer. The control buttons toggle the
 * camera, sound and microphone, switch cameras, and show or hide the top and bottom bars. Leaving
 * through hang-up or the phone switch calls one of two quit endpoints, chosen by whether Fast
 * equals "fast", and finishes the host activity. The camera and sound flags are static, so they
 * are shared by every instance of this fragment in the process.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.jalnovia.banbanapp.bean.CheckNnBean;
import com.jalnovia.banbanapp.bean.Quit;
import com.jalnovia.banbanapp.bean.VideoBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.fragment.BaseTaskFragment;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.cci.sipsdk.CCISipSdk;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能描述:我的视频
 */

public class VideoActivity extends BaseTaskFragment implements View.OnClickListener {
	CCISipSdk sdk;
	/**
	 * Static, so each new meeting view starts with whatever values the previous one left behind.
	 */
	static boolean useFrontCamera = true;
	static boolean openCamera = true;
	static boolean openSound = true;
	private View view;
	/**
	 * Both are overwritten from SharedManager in each onCreateView. RoomId drives video sending,
	 * the title and the dial string; GroupId is sent to quitVideoMeet.
	 */
	static String RoomId = "";
	static String GroupId = "";
	private String video_name;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_top;
	private Subscription subscribe;
	private ImageView shexiangtou, shengyin, qiehuan, qh_phone, yaoqing, handup, maikefeng, suoxiao;
	//视频会议
	private LinearLayout mLlRemoteSurface = null;
	private SurfaceView remoteSurfaceView = null;

	private LinearLayout mLlLocalSurface = null;
	private SurfaceView localSurfaceView = null;
	private TextView tv_title, tv_name;
	private Chronometer timer;
	/**
	 * True while the top and bottom bars are visible; the auto-hide timer and taps on the remote
	 * view change it.
	 */
	private boolean isShowStatus = true;   //判断show的状态
	/**
	 * True means the next tap on the microphone button mutes it.
	 */
	private boolean isClosemaikefeng = true;
	/**
	 * The value "fast" shows the invite button and selects quitVMRNo on exit; any other value
	 * hides the button and selects quitVideoMeet.
	 */
	static String Fast;
	private int xiaoshi;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.videoview, container, false);
		sdk = MyApplication.getInstance().getCCISIPSDK();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Fast = SharedManager.getFast();
		// The fragment must be created with arguments, because getArguments() is dereferenced here
		// without a null check.
		video_name = getArguments().getString("videoname");
		RoomId = SharedManager.getRoomId();
		GroupId = SharedManager.getGroupId();
		// initView has to run after Fast, RoomId and video_name are read, because it uses them for
		// the title, the name and the invite button's visibility.
		initView();
		//创建本地摄像机数据视图
		localSurfaceView = sdk.createLocalRenderer(getActivity());
		sdk.addRendererToContainer(localSurfaceView, mLlLocalSurface);
		//创建接收数据视图
		remoteSurfaceView = sdk.createRenderer(getActivity(), true);
		sdk.addRendererToContainer(remoteSurfaceView, mLlRemoteSurface);

		//开始发送本地视频
		sdk.sendVideo(RoomId, true);
		initCamera(sdk);
		mLlRemoteSurface.setOnClickListener(this);
		showOrHide();
		return view;
	}

	private void showOrHide() {
		// After 3000 ms on the main thread, the top bar slides up and the bottom bar slides down
		// if they are still shown. The subscription is kept so that onDestroy can cancel a pending
		// run.
		subscribe = Observable.timer(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>() {
					@SuppressWarnings("ResultOfMethodCallIgnored")
					@Override
					public void call(Long aLong) {
						if (isShowStatus) {
							YoYo.with(Techniques.SlideOutUp)
									.duration(1200)
									.interpolate(new AccelerateDecelerateInterpolator())
									.playOn(rl_top);
							YoYo.with(Techniques.SlideOutDown)
									.duration(1200)
									.interpolate(new AccelerateDecelerateInterpolator())
									.playOn(ll_bottom);
						}
						// The flag is cleared even when the bars were already hidden, so after
						// this the next tap on the remote view shows them.
						isShowStatus = false;
					}
				});
	}

	private void initView() {
		mLlRemoteSurface = view.findViewById(R.id.llRemoteView);
		mLlLocalSurface = view.findViewById(R.id.llLocalView);
		ll_bottom = view.findViewById(R.id.linear_layout_bottom);
		rl_top = view.findViewById(R.id.relativeLayout_top);
		shexiangtou = view.findViewById(R.id.shexiangtou);
		shengyin = (ImageView) view.findViewById(R.id.shengyin);
		qiehuan = (ImageView) view.findViewById(R.id.qiehuan);
		qh_phone = (ImageView) view.findViewById(R.id.qh_phone);
		yaoqing = (ImageView) view.findViewById(R.id.yaoqing);
		handup = (ImageView) view.findViewById(R.id.handup);
		suoxiao = (ImageView) view.findViewById(R.id.suoxiao);
		timer = view.findViewById(R.id.timer);
		tv_title = view.findViewById(R.id.tv_title);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		maikefeng = (ImageView) view.findViewById(R.id.maikefeng);

		tv_title.setText(getString(R.string.video_title) + RoomId);
		tv_name.setText(video_name);
		//设置小表的格式为xx:xx
		timer.setFormat("00:%s");
		//从上次设置base之后经过的毫秒值,换算成分钟
		xiaoshi = (int) (((SystemClock.elapsedRealtime() - timer.getBase()) / 1000) / 60);
		//用分钟数作为格式前缀
		timer.setFormat("0" + String.valueOf(xiaoshi) + ":%s");
		// Before this reset, the base is the chronometer's creation time, so xiaoshi is usually 0
		// and the format stays "00:%s". Resetting the base to now makes the elapsed time start at
		// zero, so five seconds in the display reads "00:00:05".
		timer.setBase(SystemClock.elapsedRealtime());
		//设置开始走表
		timer.start();

		// Only in "fast" mode can the user invite others; the button opens AddMemberActivity with
		// "isVd" set to true.
		if (Fast.equals("fast")) {
			yaoqing.setVisibility(View.VISIBLE);

			yaoqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AddMemberActivity.class);
					intent.putExtra("isVd", true);
					startActivity(intent);
				}
			});


		} else {
			yaoqing.setVisibility(View.GONE);

		}


		suoxiao.setOnClickListener(this);
		qiehuan.setOnClickListener(this);
		shexiangtou.setOnClickListener(this);
		qh_phone.setOnClickListener(this);
		shengyin.setOnClickListener(this);
		handup.setOnClickListener(this);
		maikefeng.setOnClickListener(this);
	}


	/**
	 * Asks for confirmation before moving the meeting to a phone call; cancelling only closes the
	 * dialog. Confirming dials, then hangs up the SIP session for RoomId, stops the timer and
	 * calls the quit endpoint, using the same choice as the hang-up button.
	 */
	private void callPhone() {
		SweetAlertDialog mDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
				.setTitleText(getString(R.string.iscallphone))
				.setConfirmText(getString(R.string.ok))
				.setCancelText(getString(R.string.cancle));
		mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL);
				// Dial string: the fixed number, then a comma, then the room id; in a tel URI the
				// comma acts as a pause before the remaining digits are sent.
				Uri data = Uri.parse("tel:" + "055501000000" + ',' + SharedManager.getRoomId());
				intent.setData(data);
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					// Without permission to call directly, ACTION_CALL throws SecurityException;
					// ACTION_DIAL then opens the dialer with the same number.
					startActivity(new Intent(Intent.ACTION_DIAL, data));
				}
				sdk.hangUp(RoomId);
				timer.stop();
				if (Fast.equals("fast")) {
					LogUtil.yuE("我是从场景进入的，结束会议");
					sendHttp();
				} else {
					LogUtil.yuE("我不是从场景进入的，结束会议");
					sedHttp();
				}

			}
		});
		mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Orientation 0 is used for the front camera and 180 for the back camera.
	 */
	private void initCamera(CCISipSdk sipSdk) {
		if (useFrontCamera) {
			sipSdk.setVideoOrientation(0);
		} else {
			sipSdk.setVideoOrientation(180);
		}
	}

	/**
	 * 切换摄像头
	 */
	private void switchCamera(CCISipSdk sipSdk) {
		// The flag is flipped first, so each branch applies the orientation for the camera just
		// switched to; the two branches differ only in that orientation.
		useFrontCamera = !useFrontCamera;
		if (useFrontCamera) {
			sdk.switchCamera();  //切换为前置
			sipSdk.setVideoOrientation(0);
		} else {
			sdk.switchCamera();  //切换为后置
			sipSdk.setVideoOrientation(180);

		}

	}

	/**
	 * Quit call for "fast" mode: posts a Quit whose house number is the room id. An error always
	 * clears MyApplication.YSP and finishes the activity; a response does so only when its status
	 * is "0000", otherwise the screen stays open.
	 */
	private void sendHttp() {
		Quit quit = new Quit();
		quit.setHouseNumber(SharedManager.getRoomId());
		HttpUtils.getInstance().requestData("SecVideoMeet/quitVMRNo", new HttpUtils.PutObjectListener() {
			@Override
			public void putObject(Map map) {
				map.put("object", quit);
			}
		}, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				call.cancel();
				MyApplication.YSP = false;
				// The fragment may already be detached when the callback runs, and then
				// getActivity() is null.
				if (getActivity() != null) getActivity().finish();
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				VideoBean videoBean = gson.fromJson(response, VideoBean.class);
				if ("0000".equals(videoBean.getStatus())) {
					MyApplication.YSP = false;
					if (getActivity() != null) getActivity().finish();
				}
			}
		});
	}


	/**
	 * Quit call for the other mode: posts the group id and the user id to quitVideoMeet, with the
	 * same finish rules as sendHttp.
	 */
	private void sedHttp() {
		CheckNnBean checkNnBean = new CheckNnBean();
		checkNnBean.houseNumber = GroupId;
		checkNnBean.userId = (long) SharedManager.getuesrID();
		HttpUtils.getInstance().requestData("SecVideoMeet/quitVideoMeet", new HttpUtils.PutObjectListener() {
			@Override
			public void putObject(Map map) {
				map.put("object", checkNnBean);
			}
		}, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				call.cancel();
				e.printStackTrace();
				MyApplication.YSP = false;
				if (getActivity() != null) getActivity().finish();
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.zty("response" + response);
				Gson gson = new Gson();
				VideoBean videoBean = gson.fromJson(response, VideoBean.class);
				if ("0000".equals(videoBean.getStatus())) {
					MyApplication.YSP = false;
					if (getActivity() != null) getActivity().finish();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A tap on the remote view toggles the bars. Showing them again re-arms the 3-second
			// auto-hide.
			case R.id.llRemoteView:
				if (isShowStatus) {
					YoYo.with(Techniques.SlideOutUp)
							.duration(1200)
							.interpolate(new AccelerateDecelerateInterpolator())
							.playOn(rl_top);
					YoYo.with(Techniques.SlideOutDown)
							.duration(1200)
							.interpolate(new AccelerateDecelerateInterpolator())
							.playOn(ll_bottom);
					isShowStatus = false;
				} else {
					YoYo.with(Techniques.SlideInDown)
							.duration(1200)
							.interpolate(new AccelerateDecelerateInterpolator())
							.playOn(rl_top);
					YoYo.with(Techniques.SlideInUp)
							.duration(1200)
							.interpolate(new AccelerateDecelerateInterpolator())
							.playOn(ll_bottom);
					isShowStatus = true;
					showOrHide();
				}
				break;
			case R.id.qiehuan:
				switchCamera(sdk);
				break;
			// Hands off to the activity's back handling and logs the timer's current text.
			case R.id.suoxiao:
				getActivity().onBackPressed();
				LogUtil.zty("获取时间" + timer.getText());
				break;
			case R.id.shexiangtou:
				// openCamera records whether video is being sent; each tap stops or restarts
				// sending and swaps the icon to match.
				if (openCamera) {
					sdk.sendVideo(RoomId, false);
					shexiangtou.setImageResource(R.drawable.create_sx);
					openCamera = false;
				} else {
					sdk.sendVideo(RoomId, true);
					shexiangtou.setImageResource(R.drawable.close_sx);
					openCamera = true;
				}
				break;
			case R.id.shengyin:
				// This button mutes the microphone and the speaker together. The maikefeng button
				// mutes only the microphone and keeps its own flag, so the two icons can show
				// different states.
				if (openSound) {
					sdk.muteMicrophone(true);   // 麦克风静音接口
					sdk.muteSpeaker(true);    //扬声器静音接口
					shengyin.setImageResource(R.drawable.create_sy);
					openSound = false;
				} else {
					sdk.muteMicrophone(false);
					sdk.muteSpeaker(false);
					shengyin.setImageResource(R.drawable.close_sy);
					openSound = true;
				}

				break;
			case R.id.maikefeng:
				if (isClosemaikefeng) {
					sdk.muteMicrophone(true);
					maikefeng.setImageResource(R.drawable.kaiqi_maikefeng);
				} else {
					sdk.muteMicrophone(false);
					maikefeng.setImageResource(R.drawable.guanbi_maikefeng);
				}
				isClosemaikefeng = !isClosemaikefeng;

				break;
			case R.id.handup:
				// Hangs up Constants.SessionId rather than RoomId as callPhone does, and also logs
				// out of the SDK before calling the quit endpoint.
				sdk.hangUp(Constants.SessionId);
				sdk.logout();
				timer.stop();
				//和服务器断开连接
				if (Fast.equals("fast")) {
					LogUtil.yuE("我是从场景进入的，结束会议");
					sendHttp();
				} else {
					LogUtil.yuE("我不是从场景进入的，结束会议");
					sedHttp();
				}
				break;

			case R.id.qh_phone:

				callPhone();

				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending auto-hide so it cannot animate views after the fragment is destroyed.
		if (subscribe != null && !subscribe.isUnsubscribed()) {
			subscribe.unsubscribe();
		}
	}
}
