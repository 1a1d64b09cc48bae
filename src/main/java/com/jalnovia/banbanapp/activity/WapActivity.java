/*
 * Shows a server-rendered page in a WebView, picking the page from the integer "code" extra and
 * building most URLs from AppUrls.getWapUrl() and the stored session token. onCreate builds and
 * configures the WebView, calls initData to load the page, and then attaches a chrome client and a
 * view client. The chrome client drives the progress bar, the geolocation prompt and alerts, and
 * sends file-pick requests out through startActivityForResult; onActivityResult hands the chosen
 * file back to whichever upload callback is pending. The view client copies the page title into
 * the title bar and filters navigation. Back presses walk the WebView history first, and the right
 * title button opens a share dialog for the current page URL.
 */
package com.jalnovia.banbanapp.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.SubscribeActivity;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.context.MyApplication;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.SharedUtils;

/**
 * Implements View.OnClickListener so the item views of the share dialog can send their clicks to
 * onClick below.
 */
public class WapActivity extends TitleActivity implements View.OnClickListener {
	/**
	 * Set to true only by the 1024 and 10101 branches of initData, which are also the only
	 * branches that show the share button.
	 */
	private boolean fx = false;
	private ProgressBar progressBar;
	private WebView wap_office_wv; // wap 页面
	/**
	 * Assigned by most initData branches; the 1024, 1025 and 10101 branches leave it null, so the
	 * closing log line in initData receives null.
	 */
	private String weburl; // 当前页面的网址
	/**
	 * Read from the "code" extra with a default of 0; 0 matches no case in initData, so in that
	 * case no page is loaded.
	 */
	private int code; // 进入的页面码
	/**
	 * Created lazily, together with inflate, on the first tap of the right button, then reused for
	 * later taps.
	 */
	private CustomDialog dialog;// 分享的dialog
	private View inflate;
	/**
	 * Starts with this fixed label, is overwritten with each finished page's title in
	 * onPageFinished, and is passed to every share call.
	 */
	private String title = "伴社区";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap);
		LinearLayout ll_web = findViewById(R.id.ll_web);
		progressBar = this.findViewById(R.id.progressBar1);
		// Built in code with the application instance as context instead of coming from the
		// layout, then added to ll_web with params that fill the parent in both directions.
		wap_office_wv = new WebView(MyApplication.getInstance());
		wap_office_wv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ll_web.addView(wap_office_wv);
		initTitle();
		Intent intent = getIntent();
		// Must be read before initData, which switches on this value.
		code = intent.getIntExtra("code", 0);
		WebSettings websetting = wap_office_wv.getSettings();
		websetting.setJavaScriptCanOpenWindowsAutomatically(true);
		websetting.setDisplayZoomControls(false); // 隐藏缩放按钮
		websetting.setJavaScriptEnabled(true); //支持js
		websetting.setDomStorageEnabled(true);// 开启 DOM storage API 功能
		// Exposes this activity to page script under the name nativeMethod; on API 17 and above
		// only methods marked @JavascriptInterface, here toActivity, can be called.
		wap_office_wv.addJavascriptInterface(this, "nativeMethod");//供公共界面js调用安卓的东西
		websetting.setDatabaseEnabled(true);   //开启database storage API功能
		// App-private "database" directory from getDir, which creates it if needed; its only use
		// here is as the geolocation database path.
		String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置database storage API存储
		websetting.setGeolocationEnabled(true); //启用地理定位
		websetting.setGeolocationDatabasePath(cacheDirPath);
		websetting.setSupportZoom(true);
		websetting.setBuiltInZoomControls(true);
		initData(intent);
		wap_office_wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// A value of 100 hides the bar; any lower value shows it and moves it to that
				// progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
			// Each openFileChooser variant keeps the single-Uri callback in mUploadMessage and
			// opens an image-only GET_CONTENT chooser under FILECHOOSER_RESULTCODE, which
			// onActivityResult answers only below Lollipop.
			protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				WapActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			}
			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public boolean onShowFileChooser(WebView mWebView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
				// A request that is still pending is answered with null before the new callback
				// replaces it, so the page's earlier request is not left without a reply.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				uploadMessage = filePathCallback;
				// The intent comes from the page's own file input parameters, such as the accepted
				// types.
				Intent intent = fileChooserParams.createIntent();
				try {
					WapActivity.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					uploadMessage = null;
					Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				return true;
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				WapActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
			}
			//The undocumented magic method override
			//Eclipse will swear at you if you try to put @Override here
			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				WapActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				// The dialog can't be cancelled, so the user must press Allow or Deny; the third
				// argument of invoke, false, means the choice is not remembered for later
				// requests.
				new AlertDialog.Builder(WapActivity.this)
						.setMessage(origin + " 请求获取您的位置")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setCancelable(false)
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
				AlertDialog.Builder b2 = new AlertDialog.Builder(WapActivity.this);
				b2.setMessage(message).setNegativeButton("好", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// When the alert text contains the booking-success phrase, pressing OK
						// stores the whole message through SharedManager and closes this screen.
						if (message.contains("预定成功")) {
							SharedManager.saveOfficeroom(message);
							finish();
						}
					}
				}).show();
				result.cancel();
				return true;
			}

		});
		wap_office_wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The literal goes first in each equals, so a null page title does not throw; two
				// known page titles get shorter labels and any other title is used as it is.
				title = view.getTitle();
				if ("第三方服务首页".equals(title)) {
					title = "企业服务";
				} else if ("第三方服务列表".equals(title)) {
					title = "分类查找";
				}
				// Runs after every page load, so it replaces any title that initData set, as for
				// codes 999, 313 and 10101.
				setTitle(title);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The query is stripped before logging so the token in the URL is not written to
				// the log.
				Log.i("tzy", "需要截取的页面url：" + withoutQuery(url));
				// The order of checks matters: "backToNative" anywhere in the URL closes the
				// activity; otherwise a tel: URL without "jumpToAPP" goes to the system via
				// ACTION_VIEW; every other URL loads in this same WebView. True is returned in all
				// three cases because each one is handled here.
				if (url.contains("backToNative")) {
					finish();
				} else if (!url.contains("jumpToAPP") && url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		// Returning true consumes the long press, so the WebView's own long-press handling never
		// runs.
		wap_office_wv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

	}

	/**
	 * Each case loads one page and usually builds the same string a second time for weburl; for
	 * example code 401 with extra "vvv" = d loads getWapUrl() +
	 * "filter/task/taskDataPage?date=d&token=" + token. A missing string extra is concatenated as
	 * "null", and a code with no case loads nothing.
	 */
	private void initData(Intent intent) {
		switch (code) {
			case 1: //预订会议室
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/meetingRoomReserve/toSelectPage?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/meetingRoomReserve/toSelectPage?token=" + SharedManager.gettokenID();
				break;
			case 2: // 考勤
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/sign/jumpToSignDataPage?date=" + AppTools.StringDataOfWeek() + "&token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/sign/jumpToSignDataPage?date=" + AppTools.StringDataOfWeek() + "&token=" + SharedManager.gettokenID();
				break;
			case 306: // 外勤打卡
				// The extras "bbb", "lat" and "lon" each default to 0 when absent; the lon value
				// goes into the lng parameter.
				int ruleId = intent.getIntExtra("bbb", 0);
				double lat = intent.getDoubleExtra("lat", 0);
				double lon = intent.getDoubleExtra("lon", 0);
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/sign/jumpToOutworkerReportPage?ruleId=" + ruleId + "&lng=" + lon + "&lat=" + lat + "&token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/sign/jumpToOutworkerReportPage?ruleId=" + ruleId + "&lng=" + lon + "&lat=" + lat + "&token=" + SharedManager.gettokenID();
				break;
			case 310:  // 考勤申诉
				String appealType = intent.getStringExtra("aaa");
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/signRecord/signAppeal?appealType=" + appealType + "&token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/signRecord/signAppeal?appealType=" + appealType + "&token=" + SharedManager.gettokenID();
				break;
			case 999: // 冲突度
				// This title lasts only until onPageFinished puts the page's own title in its
				// place.
				setTitle("会议冲突度");
				String startTime = intent.getStringExtra("startTime");
				String endTime = intent.getStringExtra("endTime");
				String userIds = intent.getStringExtra("userIds");
				LogUtil.yu("ffff"+userIds);
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/meeting/meetingConflictByUserIds?userIds="+userIds+"&startTime="+startTime+"&endTime="+endTime+"&token="+SharedManager.gettokenID());
				// Unlike the loaded URL, this stored copy has no token parameter.
				weburl=AppUrls.getWapUrl() + "filter/meeting/meetingConflictByUserIds?userIds="+userIds+"&startTime="+startTime+"&endTime="+endTime;
				break;
			case 312: //考勤统计
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/sign/jumpToSignDataPage?date=" + AppTools.StringDataOfWeek() + "&token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/sign/jumpToSignDataPage?date=" + AppTools.StringDataOfWeek() + "&token=" + SharedManager.gettokenID();
				break;
			case 313: // 首页考勤统计排行榜
				setTitle("考勤排行榜");
				String date = intent.getStringExtra("date");
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/controll/jumpToSignOrderNew?orgStr=" + SharedManager.getCompanyId() + "&date=" + date + "&token=" + SharedManager.gettokenID() + "&orgId=" + SharedManager.getCompanyId() + "&originatorId=" + SharedManager.getuesrID());
				weburl = AppUrls.getWapUrl() + "filter/controll/jumpToSignOrderNew?orgStr=" + SharedManager.getCompanyId() + "&date=" + date + "&token=" + SharedManager.gettokenID() + "&orgId=" + SharedManager.getCompanyId() + "&originatorId=" + SharedManager.getuesrID();
				LogUtil.yu("考勤地址" + withoutQuery(weburl));
				break;
			// Codes 1024, 1025 and 10101 load the "url" extra exactly as given, with no base URL
			// or token added.
			case 1024:

			{
				fx = true;
				setRightBtn(R.drawable.fenxiang_icon);
				String home_url = intent.getStringExtra("url");
				wap_office_wv.loadUrl(home_url);
			}

			break;
			case 1025:

			{
				String pageUrl = intent.getStringExtra("url");
				wap_office_wv.loadUrl(pageUrl);
			}

			break;
			case 305: //考勤规则
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/sign/jumpToSignRule?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/sign/jumpToSignRule?token=" + SharedManager.gettokenID();
				break;
			case 304: //考勤排班规则
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/signRulesList/getSignRules?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/signRulesList/getSignRules?token=" + SharedManager.gettokenID();
				break;
			case 303: //考勤数据
				// SCREEN_ORIENTATION_LANDSCAPE has the value 0, so landscape is only requested
				// when it isn't already the requested orientation.
				int i = getRequestedOrientation();
				if (i != 0) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/controll/jumpToSignCount?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/controll/jumpToSignCount?token==" + SharedManager.gettokenID();
				break;
			case 301:
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/signRecord/sign?token=" + SharedManager.gettokenID() + "&date=" + AppTools.StringDataOfWeek());
				weburl = AppUrls.getWapUrl() + "filter/bill/tosearch?token=" + SharedManager.gettokenID() + "&date=" + AppTools.StringDataOfWeek();
				break;
			case 10101:
				fx = true;
				setRightBtn(R.drawable.fenxiang_icon);
				setTitle("伴社区");
				String url=intent.getStringExtra("url");
				wap_office_wv.loadUrl(url);
				break;
			case 669: //预订会议室
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/meetingRoomReserve/toSelectPage?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/meetingRoomReserve/toSelectPage?token=" + SharedManager.gettokenID();
				break;
			case 308: // 外出
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/apply/toOutPage?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/apply/toOutPage?token=" + SharedManager.gettokenID();
				break;
			case 309: // 出差
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/apply/toEvectionPage?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/apply/toEvectionPage?token=" + SharedManager.gettokenID();
				break;
			case 307: //假期
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/apply/jumpToholiday?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/apply/jumpToholiday?token=" + SharedManager.gettokenID();
				break;
			case 660:
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/controll/jumpToControl?token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/controll/jumpToControl?token=" + SharedManager.gettokenID();
				break;
			case 101:
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/community/showCart?token=" + SharedManager.gettokenID() + "&companyId=" + SharedManager.getCompanyId() + "&userId=" + SharedManager.getuesrID() + "&date=" + AppTools.StringDataOfWeek());
				weburl = AppUrls.getWapUrl() + "filter/community/showCart?token=" + SharedManager.gettokenID() + "&companyId=" + SharedManager.getCompanyId() + "&userId=" + SharedManager.getuesrID() + "&date=" + AppTools.StringDataOfWeek();
				break;
			case 311: //分配轨迹
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/sign/distributeList?companyId=" + SharedManager.getCompanyId() + "&token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/sign/distributeList?companyId=" + SharedManager.getCompanyId() + "&token=" + SharedManager.gettokenID();
				break;
			case 403:
				String meetID = intent.getStringExtra("meetID");
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/meetingNum/home?token=" + SharedManager.gettokenID() + "&meetId=" + meetID);
				weburl = AppUrls.getWapUrl() + "filter/meetingNum/home?token=" + SharedManager.gettokenID() + "&meetId=" + meetID;
				break;
			case 401: //任务详情
				String taskDate = intent.getStringExtra("vvv");
				wap_office_wv.loadUrl(AppUrls.getWapUrl() + "filter/task/taskDataPage?date=" + taskDate + "&token=" + SharedManager.gettokenID());
				weburl = AppUrls.getWapUrl() + "filter/task/taskDataPage?date=" + taskDate + "&token=" + SharedManager.gettokenID();
				break;
		}
		// withoutQuery passes null through, so this line also works for the branches that leave
		// weburl null.
		Log.i("tzy","当前页面url："+withoutQuery(weburl));
	}

	// 去掉url中的参数部分（含token），用于日志输出
	private static String withoutQuery(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}


	/**
	 * Called from page script as nativeMethod.toActivity(name); TextUtils.equals copes with a null
	 * name, and any name other than "vip" does nothing.
	 */
	@JavascriptInterface
	public void toActivity(String activityName) {
		if (TextUtils.equals(activityName, "vip")) {
			startActivity(new Intent(this, SubscribeActivity.class));
		}
	}

	//标题初始化
	private void initTitle() {
		// Called from onCreate after the WebView has been added and before any page is loaded.
		setTitleContentColor("#ffffff");
		setLeftBg(R.drawable.fanhui);
		setHeadBg(R.drawable.top_bg_lib);
		setTopLineVisibility(false);
	}
	@Override
	protected void onClickRightTxt() {
		// The right button only shows the share icon in the 1024 and 10101 branches; the first tap
		// inflates the share layout and wires its items to this activity, and later taps show the
		// same dialog again.
		super.onClickRightTxt();
		if (dialog == null && inflate == null) {
			inflate = LayoutInflater.from(this).inflate(R.layout.fenxiang_dialog_layout, null, false);
			inflate.findViewById(R.id.ll_fx_friends).setOnClickListener(this);
			inflate.findViewById(R.id.ll_fx_weixin).setOnClickListener(this);
			inflate.findViewById(R.id.ll_fx_qq).setOnClickListener(this);
			inflate.findViewById(R.id.ll_fx_qq_zone).setOnClickListener(this);
			inflate.findViewById(R.id.ll_fx_xinlang).setOnClickListener(this);
			dialog = new CustomDialog(this, inflate, R.style.dialog);
		}

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		LogUtil.yu("返回了");
		// Steps back through the WebView history while there is any, and only on the first page
		// does it fall through to the default back handling, which closes the activity.
		if (wap_office_wv.canGoBack())
			wap_office_wv.goBack();
		else super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each item closes the dialog and shares getUrl(), the URL now shown, which may differ
		// from weburl after navigation, along with the current title; only the integer argument
		// changes between items.
		switch (v.getId()) {
			case R.id.ll_fx_friends: {  //朋友圈
				dialog.dismiss();
				SharedUtils.getInstall().shared(this, "办伴社区", wap_office_wv.getUrl(), 2, title);
			}

			break;
			case R.id.ll_fx_weixin: {  //微信
				dialog.dismiss();
				SharedUtils.getInstall().shared(this, "办伴社区", wap_office_wv.getUrl(), 1, title);
			}

			break;
			case R.id.ll_fx_qq: {
				dialog.dismiss();
				SharedUtils.getInstall().shared(this, "办伴社区", wap_office_wv.getUrl(), 0, title);
			}
			break;
			case R.id.ll_fx_qq_zone: {
				dialog.dismiss();
				SharedUtils.getInstall().shared(this, "办伴社区", wap_office_wv.getUrl(), 3, title);
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as onBackPressed; returning true consumes the key so
		// the base class does not handle it too.
		if (keyCode == KeyEvent.KEYCODE_BACK && wap_office_wv.canGoBack()) {
			wap_office_wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * mUploadMessage serves the legacy single-file path and uploadMessage serves the Lollipop
	 * path; each is set to null once answered, so at most one reply goes to each request.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * These request codes tell onActivityResult which of the two upload callbacks it is answering.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	private final static int FILECHOOSER_RESULTCODE = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The branch depends only on the running SDK, so on Lollipop and above only
		// REQUEST_SELECT_FILE results are handled and any other request code is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				// parseResult turns the result into a Uri array, or null for a cancelled pick, and
				// the page's request is answered either way.
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
				uploadMessage = null;
			}
		} else {
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (null == mUploadMessage)
					return;
				// A null intent or a result other than RESULT_OK gives null, so the page's request
				// still gets an answer.
				Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			} else {
				// Below Lollipop, any other request code that reaches this method shows this
				// toast.
				Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wap_office_wv.setVisibility(View.GONE);
	}
}
