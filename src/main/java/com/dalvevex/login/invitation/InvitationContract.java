/*
 * MVP contract for invitations: the presenter generates a QR code image and reports its file path
 * back through onQrCodeReady.
 */
package com.dalvevex.login.invitation;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface InvitationContract {
    interface InvitationView extends MvpView<InvitationPresenter> {

        void onQrCodeReady(String path);
    }

    interface InvitationPresenter extends Presenter {

        void generateQrCode();
    }

}
