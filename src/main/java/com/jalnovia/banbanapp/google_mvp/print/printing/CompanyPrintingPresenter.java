/*
 * Loads paged print records and the user's company list through DalvevexApi, obtained from
 * ServiceLocator. Records are requested for the given company and the stored user, ten per page,
 * between a start date from firstDayOfMonth and an end date from a one-day offset, both formatted
 * yyyy-MM-dd. The page field persists across calls, so load-more continues from the last request.
 */
package com.jalnovia.banbanapp.google_mvp.print.printing;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.CompanyBean;
import com.jalnovia.banbanapp.bean.print.PrinterDetail;
import com.jalnovia.banbanapp.bean.print.PrinterDetailParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DateUtils;

import java.util.List;

public class CompanyPrintingPresenter extends BasePresenter<CompanyPrintingContract.View2>
        implements CompanyPrintingContract.Presenter{


    /**
     * Page number of the last records request; a fresh load resets it and each load-more raises it
     * first.
     */
    private int page;

    public CompanyPrintingPresenter(CompanyPrintingContract.View2 view) {
        super(view);
    }


    @Override
    public void loadPrinterDetails(String mCompanyId, boolean loadmore) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<PrinterDetailParams> bean = new RequestBean<>();
        // Example: a fresh load sends page 0, then two load-more calls send pages 1 and 2; picking
        // another company goes back to 0.
        if (loadmore){
            page ++;
            bean.setPage(page);
        } else {
            page = 0;
            bean.setPage(page);
        }
        // Ten matches the threshold the fragment uses to decide that no further page exists.
        bean.setPageSize(10);

        PrinterDetailParams params = new PrinterDetailParams();
        params.companyId = mCompanyId;
        params.userId = DalvevexPrefs.getUserId();
        params.starTime = DateUtils.firstDayOfMonth("yyyy-MM-dd");
        params.endTime = DateUtils.dayOffsetWithPattern(1,"yyyy-MM-dd");

        bean.setObject(params);
        api.queryPrinterDetail(bean)
                .compose(this.<BaseData<PrinterDetail>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<PrinterDetail>>() {
                    @Override
                    public void success(BaseData<PrinterDetail> data) {
                        if (!isViewActive())
                            return;
                        // A null response or payload sends nothing to the view.
                        if (data == null || data.data == null)
                            return;
                        List<PrinterDetail.ResultBean> resultList = data.data.getResult();
                        // loadmore is passed through, so the view appends or replaces.
                        getView().showPrinterDetails(resultList,loadmore);
                    }
                });
    }

    @Override
    public void loadCompanies() {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<Integer> bean = new RequestBean<>();
        // The request names the stored user as originator and as its object, and the stored
        // company as organization.
        bean.getCommonParam().setOriginatorId((long) DalvevexPrefs.getUserId());
        bean.getCommonParam().setOrgId(DalvevexPrefs.getCompanyId());
        bean.setObject(DalvevexPrefs.getUserId());
        api.listCompanyInfosByUserId(bean)
                .compose(this.<BaseData<CompanyBean>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CompanyBean>>(getView()) {
                    @Override
                    public void success(BaseData<CompanyBean> data) {
                        List<CompanyBean.AllCompanyInfoBean>  infoBeanList = data.data.allCompanyInfo;
                        if (isViewActive()){
                            // A null list makes the popup hide its company area the next time it
                            // opens.
                            getView().showCompanyList(infoBeanList);
                        }
                    }
                });
    }
}
