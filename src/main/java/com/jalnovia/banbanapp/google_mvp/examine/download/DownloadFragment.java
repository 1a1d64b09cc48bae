/*
 * Shows one file attachment with an icon chosen by its extension, downloads it into the app's
 * download directory, then lets the user open it or send it by email. onCreate splits the URL into
 * a base URL and a relative file name and resolves the local target file. onViewCreated shows the
 * download button, or the open and send actions when that file already exists. A download click
 * drives a FileDownloader whose listener swaps these layouts and updates the progress bar.
 */
package com.jalnovia.banbanapp.google_mvp.examine.download;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.tools.FileOpener;
import com.jalnovia.banbanapp.tools.download.DownloadListener;
import com.jalnovia.banbanapp.tools.download.FileDownloader;
import com.jalnovia.banbanapp.widget.SendEmailDialog;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.StoragePaths;

import java.io.File;
import java.io.IOException;

public class DownloadFragment extends BaseViewImplFragment<DownloadContract.DownloadPresenterContract>
        implements DownloadContract.DownloadView, View.OnClickListener{

    private TextView finishView;
    private ViewGroup operateLayout;

    private ViewGroup downloadLayout;

    private ProgressBar progressBar;

    /**
     * title and url come from the arguments; baseUrl, fileName and file are derived from url in
     * onCreate and stay null when it cannot be split.
     */
    private String title;
    private String url;

    private String baseUrl;
    private String fileName;
    /**
     * Null when the URL has no '/' after index 10 or the name resolves outside the download
     * directory; download refuses to start while it is null.
     */
    private File file;


    private SendEmailDialog sendEmailDialog;

    public static DownloadFragment newInstance(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("data", title);
        bundle.putString("address", url);
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("data");
            url = bundle.getString("address");
            if (url != null) {
                // 跳过协议头，取第一个路径分隔符
                int index = url.indexOf('/', 10);
                if (index > 0) {
                    baseUrl = url.substring(0, index);
                    fileName = url.substring(index + 1, url.length());
                    File downloadDir = new File(StoragePaths.DOWNLOAD_DIR + File.separator);
                    File target = new File(StoragePaths.DOWNLOAD_DIR + File.separator + fileName);
                    // The target is kept only if its canonical path lies under the download
                    // directory, so a name such as ../x.pdf leaves file null.
                    if (isInsideDir(downloadDir, target)) {
                        file = target;
                    }
                }
            }
        }

        LogUtils.logError("download baseUrl:" + baseUrl);
        LogUtils.logError("download file:" + (file != null ? file.getPath() : null));
    }

    /**
     * Canonical paths resolve . and .. segments. The separator added to the prefix keeps a sibling
     * such as /dl2/a from matching /dl, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView iconView = view.findViewById(R.id.iv);
        TextView titleView = view.findViewById(R.id.tv_text);
        finishView = view.findViewById(R.id.tv_finish);

        progressBar = view.findViewById(R.id.progress_bar);

        downloadLayout = view.findViewById(R.id.ll_download);
        operateLayout = view.findViewById(R.id.ll_operate);
        ViewGroup openLayout = view.findViewById(R.id.ll_open);
        ViewGroup sendEmil = view.findViewById(R.id.ll_send_emil);

        titleView.setText(title);

        // The icon depends only on the URL's last extension, see getIconResource.
        int resId = getIconResource(url);
        iconView.setImageResource(resId);

        //初始化界面状态
        downloadLayout.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);

        openLayout.setOnClickListener(this);
        sendEmil.setOnClickListener(this);

        // A file already at the target path hides the download button and shows the open and send
        // actions at once.
        if (file != null && file.exists()) {
            downloadLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_download;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_download:
                download();
                break;
            case R.id.ll_open:
                FileOpener.open(getContext(), file, new FileOpener.OpenFileCallback() {
                    @Override
                    public void onNoAppFound() {
                        showToast("手机内未找到可以打开文件类型的应用！");
                    }
                });
                break;
            case R.id.ll_send_emil:
                if (sendEmailDialog == null) {
                    sendEmailDialog = new SendEmailDialog(getActivity());
                }
                sendEmailDialog.show();
                break;
            default:

        }
    }

    private void download(){
        // Shows an error toast instead of starting when the URL could not be split or its name was
        // rejected.
        if (TextUtils.isEmpty(baseUrl) || file == null) {
            showToast("= _ =|下载地址有误");
            return;
        }
        FileDownloader fileDownloader = new FileDownloader(baseUrl, new DownloadListener() {

            @Override
            public void onStart() {
                // The progress bar replaces the download button and any earlier finished label
                // while the download runs.
                downloadLayout.setVisibility(View.GONE);
                finishView.setVisibility(View.GONE);
                //初始化进度条
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                //初始化界面状态
                downloadLayout.setVisibility(View.VISIBLE);
                // On failure the download button returns so the user can retry; the progress bar
                // is left as it was.
                showToast("下载失败！");
            }

            @Override
            public void onComplete() {
                // Completion reveals the open and send actions and the finished label, and the
                // progress bar is not hidden here.
                operateLayout.setVisibility(View.VISIBLE);
                finishView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long soFarSize, long totalSize, boolean isSpeedEnough) {
                // Integer percent: 512 of 2048 bytes gives 0.25 * 100 = 25.
                progressBar.setProgress((int)(soFarSize * 1.0/totalSize * 100));
            }
        });

        // The downloader was built with the base URL and now gets the full URL and the target
        // file.
        fileDownloader.download(url, file);
    }

    public int getIconResource(String url){
        // Takes the text after the last dot of the whole URL, lowercased, so a/B.PDF gives .pdf.
        // No dot, a dot only at index 0, or an unlisted extension all fall through to the word
        // icon.
        int index = url.lastIndexOf(".");
        if (index > 0) {
            String suffix = url.substring(index, url.length()).toLowerCase();
            if (".xls".equals(suffix) || ".xlsx".equals(suffix)) {
                return R.drawable.excel_shenp_icon;
            } else if (".pdf".equals(suffix)) {
                return R.drawable.pdf_shenp_icon;
            } else if (".png".equals(suffix) || ".jpg".equals(suffix) || ".jpeg".equals(suffix)) {
                return R.drawable.png_shenp_icon;
            } else if (".ppt".equals(suffix) || ".pps".equals(suffix) || ".pptx".equals(suffix)) {
                return R.drawable.ppt_shenp_icon;
            }

        }
        //没分类的用word代替
        return R.drawable.word_shenp_icon;
    }


}
