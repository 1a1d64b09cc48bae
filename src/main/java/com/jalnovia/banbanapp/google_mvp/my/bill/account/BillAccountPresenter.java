/*
 * Implements the bill account presenter by turning each view request into an ApiService call whose
 * typed reply is handed back to the attached view. Each request wraps its params object in a
 * RequestBean and passes through BasePresenter's request and loading transformers before
 * subscribing. Signing is a chain: the local image is compressed, uploaded synchronously through
 * OssUploader to get a URL, and that URL is then sent to the server. showSign is called from the
 * observer's success, after the server call. The apiService field is looked up once per presenter
 * and shared by all three requests.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.account;

import com.jalnovia.banbanapp.api.ApiService;
import com.jalnovia.banbanapp.bean.bill.ConsumeDetailBean;
import com.jalnovia.banbanapp.bean.bill.ConsumeDetailParams;
import com.jalnovia.banbanapp.bean.bill.UploadDoubtParams;
import com.jalnovia.banbanapp.bean.bill.UploadSignParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.utils.OssUploader;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;

public class BillAccountPresenter extends BasePresenter<BillAccountContract.View2> implements
        BillAccountContract.Presenter {

    /**
     * Resolved from the ServiceLocator when the presenter is constructed and shared by every
     * request below.
     */
    private ApiService apiService = ServiceLocator.getInstance().getBean(ApiService.class);

    public BillAccountPresenter(BillAccountContract.View2 view) {
        super(view);
    }

    @Override
    public void loadConsumeDetail(long billId) {
        RequestBean<ConsumeDetailParams> requestBean = new RequestBean<>();
        ConsumeDetailParams detailParams = new ConsumeDetailParams();
        // The server param is named bookId; the billId argument fills it.
        detailParams.bookId = billId;
        requestBean.setObject(detailParams);
        apiService.getConsumeDetail(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<ConsumeDetailBean>>>(getView()) {
                    @Override
                    public void success(BaseData<Result<ConsumeDetailBean>> result) {
                        // The detail sits two levels deep in the reply: BaseData.data, then
                        // Result.result.
                        BillAccountPresenter.this.getView().showConsumeDetail(result.data.result);
                    }
                });
    }

    @Override
    public void uploadSign(final long bookId, final String sign) {
        // Turns a local image path into an uploaded URL, then into the sign request; just emits on
        // subscription, so nothing here runs until subscribe at the end.
        Observable.just(sign)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        return compressAndUpload(path);
                    }

                    // Compresses the signature image (falls back to the original on failure) and uploads it
                    private String compressAndUpload(String path) {
                        try {
                            File file = ImageCompressor2.with(getContext()).load(new File(path)).get();
                            // On success the compressed file's path replaces the original, so the
                            // compressed file is what gets uploaded.
                            path = file.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        OssUploader uploader = OssUploader.getInstance();
                        // The upload blocks and returns the remote URL, which the following
                        // flatMap receives.
                        return uploader.uploadPngSync(path);
                    }
                })
                .flatMap(new Function<String, Observable<BaseData>>() {
                    @Override
                    public Observable<BaseData> apply(String url) throws Exception {
                        return uploadSignRequest(url);
                    }

                    private Observable<BaseData> uploadSignRequest(final String url) {
                        RequestBean<UploadSignParams> requestBean = new RequestBean<>();
                        UploadSignParams signParams = new UploadSignParams();
                        // bookId is the enclosing method's final parameter, captured by this
                        // anonymous class.
                        signParams.bookId = bookId;
                        signParams.sign = url;
                        requestBean.setObject(signParams);
                        return apiService.uploadSign(requestBean);
                    }
                })
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData result) {
                        // The view receives the original local path passed in, not the uploaded
                        // URL.
                        BillAccountPresenter.this.getView().showSign(sign);
                    }
                });
    }

    @Override
    public void uploadDoubt(long bookId, String content) {
        // Built the same way as in loadConsumeDetail, carrying the bill id and the doubt text.
        RequestBean<UploadDoubtParams> requestBean = new RequestBean<>();
        UploadDoubtParams doubtParams = new UploadDoubtParams();
        doubtParams.bookId = bookId;
        doubtParams.content = content;
        requestBean.setObject(doubtParams);
        apiService.uploadDoubt(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<ConsumeDetailBean.DoubtsBean>>>() {
                    @Override
                    public void success(BaseData<Result<ConsumeDetailBean.DoubtsBean>> result) {
                        // Hands the DoubtsBean found at the reply's data.result to the view.
                        BillAccountPresenter.this.getView().showDoubt(result.data.result);
                    }
                });
    }
}
