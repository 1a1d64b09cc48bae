/*
 * Shows one remote file and lets the user download it into the app's download directory while a
 * progress bar tracks it; it also has a send-email dialog and a button that only shows a toast.
 * After the view exists, initViews looks up the widgets, and initData reads the title and URL
 * arguments, splits the URL into a base address and a path, picks the icon and fixes the local
 * target file. A click on the download area hands the base address, path and target file to a
 * downloader. Its callbacks switch between the download button, the progress bar and the content
 * view.
 */
package com.jalnovia.banbanapp.google_mvp.home.file;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.tools.download.DownloadListener;
import com.jalnovia.banbanapp.tools.download.FileDownloader;
import com.jalnovia.banbanapp.widget.SendEmailDialog;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.StoragePaths;
import com.dalvevex.app.common.utils.ToastUtils;

import java.io.File;

public class FileFragment extends BaseViewImplFragment<FileContract.Presenter> implements View.OnClickListener, FileContract.View2 {

    public static final String URL = "fileUrl";
    public static final String TITLE = "fileTitle";
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;

    private TextView fileName;
    private View downloadView;
    private ProgressBar progressBar;

    private String title;
    private String url;
    private ImageView fileIcon;
    /**
     * Scheme and host part of the address, set by initData only when a path follows it; otherwise
     * it stays null and is passed as is to the downloader.
     */
    private String baseUrl;
    private View fileContentView;
    /**
     * Download target: the download directory plus the title, so two files with the same title
     * share one path.
     */
    private File file;

    private SendEmailDialog sendEmailDialog;


    public static FileFragment newInstance(@NonNull String title,@NonNull String downloadUrl) {
        FileFragment fragment = new FileFragment();

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, downloadUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, because initData sets the icon on a view that initViews looks
        // up.
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        fileIcon = view.findViewById(R.id.file_icon);
        fileName = view.findViewById(R.id.file_name);
        progressBar = view.findViewById(R.id.progress_bar);
        downloadView = view.findViewById(R.id.ll_download);
        fileContentView = view.findViewById(R.id.fragment_file_ll);

        view.findViewById(R.id.other_app).setOnClickListener(this);
        view.findViewById(R.id.send_email).setOnClickListener(this);
        downloadView.setOnClickListener(this);

    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(TITLE);
            url = bundle.getString(URL);

            // split the address into its base part and the path after it
            int i = this.url.indexOf("/", this.url.indexOf("://") + 3);
            // With a scheme the search starts after "://"; without one it starts at index 2, so a
            // slash at index 0 or 1 is never a split point.
            // With no later slash, url keeps the whole address and baseUrl stays null.
            if(i>0){
                String fullUrl = this.url;
                this.url = fullUrl.substring(i, fullUrl.length());
                this.baseUrl = fullUrl.substring(0, i);
            }

            file = new File(StoragePaths.DOWNLOAD_DIR+ File.separator+title);

            // The icon comes from the path part when a split happened, otherwise from the whole
            // address.
            fileIcon.setImageResource(getFileIcon(url));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_app:
                ToastUtils.showErrorToast(getString(R.string.Open_with_other_apps));

                break;
            case R.id.send_email:

                // The dialog is built on the first click and reused on later ones.
                if(sendEmailDialog ==null){
                    sendEmailDialog = new SendEmailDialog(getActivity());
                }

                sendEmailDialog.show();
                break;
            case R.id.ll_download:
                downloadFile();
                break;
        }
    }

    private void downloadFile() {

        // The downloader takes the base address here and the path and target file in download; the
        // callbacks only change visibility and progress.
        new FileDownloader(baseUrl, new DownloadListener() {
            @Override
            public void onStart() {
                downloadView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onError(Throwable e) {
                // Brings the download button back so the download can be started again.
                downloadView.setVisibility(View.VISIBLE);
                showToast("下载失败！");
            }

            @Override
            public void onComplete() {
                progressBar.setVisibility(View.GONE);
                fileContentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long progress, long total, boolean done) {
                // Percentage of bytes received: 512 of 2048 gives 0.25 times 100, so 25.
                progressBar.setProgress((int) ((progress * 1.0 / total) * 100));

            }
        }).download(url, file);
    }


    /**
     * Picks the drawable from the text after the last dot, compared in lower case, with
     * word_shenp_icon as the fallback. Example: a URL ending in Report.PDF yields .pdf and the PDF
     * icon. No dot, a dot only at index 0 or an unlisted suffix such as .docx keeps the fallback,
     * as does a dot in a folder name such as /v1.2/file, which yields .2/file.
     */
    public int getFileIcon(String url) {

        int fileicon = R.drawable.word_shenp_icon;

        int length = url.lastIndexOf(".");
        if (length > 0) {
            String postfix = url.substring(length, url.length()).toLowerCase();

            if (".xls".equals(postfix) || ".xlsx".equals(postfix)) {
                fileicon = R.drawable.excel_shenp_icon;
            } else if (".pdf".equals(postfix)) {
                fileicon = R.drawable.pdf_shenp_icon;
            } else if (".png".equals(postfix) || ".jpg".equals(postfix) || ".jpeg".equals(postfix)) {
                fileicon = R.drawable.png_shenp_icon;
            } else if (".ppt".equals(postfix) || ".pps".equals(postfix) || ".pptx".equals(postfix)) {
                fileicon = R.drawable.ppt_shenp_icon;
            }
        }

        return fileicon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_layout;
    }
}
