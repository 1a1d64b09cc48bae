/*
 * Builds a join-company QR code for the current user and company and saves it, at 800 by 800, to a
 * .jpg-named file under the app root directory. generateQrCode prepares the target file, then an
 * Observable runs buildQrContent and QrCodeUtils.createQrCode. The Boolean result reaches the view
 * either as onQrCodeReady with the file path or as a failure toast. buildQrContent produces Base64
 * text of Gson JSON, which JoinCompanyActivity decodes again after a scan.
 */
package com.dalvevex.login.invitation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvevex.app.common.cache.StoragePaths;
import com.dalvevex.app.common.data.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.Base64Utils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.QrCodeUtils;
import com.dalvevex.login.bean.BaseQREntity;
import com.dalvevex.login.bean.JoinCompanyEntity;
import com.dalvevex.login.R;
import com.google.gson.Gson;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;

public class InvitationPresenterImpl extends BasePresenter<InvitationContract.InvitationView> implements InvitationContract.InvitationPresenter {

    public InvitationPresenterImpl(InvitationContract.InvitationView view) {
        super(view);
    }

    @Override
    public void generateQrCode() {
        File dir = new File(StoragePaths.getAppRootDir(getContext()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // There is one file per user and company; for example, user 7 in company c1 gives
        // bb_qr_7_c1.jpg. Any earlier image at that path is deleted below before regenerating.
        final File file = new File(dir, "bb_qr_" + UserPrefs.getUserId() + "_" + UserPrefs.getCompanyId() + ".jpg");
        LogUtils.logMessage("file:" + file.getAbsolutePath());
        if (file.exists()) {
            file.delete();
        }
        Observable.just(file)
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File file) throws Exception {
                        String content = buildQrContent();
                        Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
                        return QrCodeUtils.createQrCode(content, 800, 800, logo, file.getAbsolutePath());
                    }
                })
                .compose(RxTransformers2.singleIoToMainTransformer())
                .compose(getView().bindToRxLifecycle())
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // A false result from createQrCode surfaces as the
                        // lg_qr_code_generation_failed toast, and no file path is sent to the
                        // view.
                        if (success) {
                            getView().onQrCodeReady(file.getAbsolutePath());
                        } else {
                            getView().showToast(getContext().getString(R.string.lg_qr_code_generation_failed));
                        }
                    }
                });
    }

    private String buildQrContent() {
        BaseQREntity<JoinCompanyEntity> qrEntity = new BaseQREntity<>();
        // 101 is the type value JoinCompanyActivity checks before reading params as a
        // JoinCompanyEntity.
        qrEntity.setType(101);//加入企业

        JoinCompanyEntity entity = new JoinCompanyEntity();
        entity.companyId = UserPrefs.getCompanyId();
        entity.userId = UserPrefs.getUserId();
        entity.companyName = UserPrefs.getCompanyName();
        qrEntity.setParams(entity);

        String json = new Gson().toJson(qrEntity);
        LogUtils.logMessage("qr_json:" + json);
        // The scanning side reverses this encoding, but it only decodes strings that match its
        // Base64 pattern.
        String base64 = Base64Utils.encodeBase64(json);
        LogUtils.logMessage("qr_base64:" + base64);
        return base64;
    }

}
