/*
 * Declares the home screen's presenter and view pair, where each presenter action (loading
 * companies, switching company, uploading photos) reports back through its matching view callback.
 */
package com.jalnovia.banbanapp.google_mvp.my.home;

import com.jalnovia.banbanapp.bean.CompanyBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public interface MyHomeContract {
  interface View2 extends MvpView<Presenter> {
    void showCompanies(List<CompanyBean.AllCompanyInfoBean> companies);

    void onPhotoUploaded(String photoUrl);

    void onCompanySwitched();
  }

  interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
    void switchCompany(String companyId);

    void uploadPhotos(ArrayList<ImageItem> photos);

    void loadCompanies();
  }
}
