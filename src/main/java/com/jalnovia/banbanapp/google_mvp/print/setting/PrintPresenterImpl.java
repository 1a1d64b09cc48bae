/*
 * Turns the user's print settings into a QueryPrinter request and sends it through the shared API
 * object. When the server reports success, the presenter asks the view to show its dialog, but
 * only if the view is still active.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.print.QueryPrinter;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

public class PrintPresenterImpl extends BasePresenter<PrintContract.View2> implements PrintContract.Presenter{
    /**
     * Fetched from the service locator once, when the presenter is built; every print call goes
     * through this one instance.
     */
    private DalvevexApi printApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);

    public PrintPresenterImpl(PrintContract.View2 view2) {
        super(view2);
    }

    @Override
    public void print(String doc_name, String file_url, int duplex, String ort, String paper_size, int copy_count, int printer_name, String print_range) {
        QueryPrinter queryPrinter = new QueryPrinter();
        queryPrinter.doc_name = doc_name;
        queryPrinter.file_url = file_url;
        // Duplex and copy count are sent as strings, so copy_count 2 becomes "2".
        queryPrinter.duplex = duplex + "";
        queryPrinter.paper_size = paper_size;
        queryPrinter.copy_count = copy_count + "";
        // printer_name works as a colour switch: 0 gives "Mono" and any other value, such as 1 or
        // -1, gives "Color".
        if (printer_name == 0){
            queryPrinter.copy_color = "Mono";
        }else {
            queryPrinter.copy_color = "Color";
        }
        // The printer name sent is always this fixed string, whatever the caller passed.
        queryPrinter.printer_name = "Sys_ADC307";
        // A null range is sent as an empty string.
        queryPrinter.print_range = print_range == null?"":print_range;
        RequestBean<QueryPrinter> requestBean = new RequestBean<>();
        requestBean.setObject(queryPrinter);
        // The request transformer is applied before the loading one. Only success is overridden
        // here.
        printApi.queryPrinter(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        // The reply can arrive after the screen is gone, so the dialog is shown
                        // only while the view is active.
                        if (isViewActive()) {
                            getView().showDialog();
                        }
                    }
                });
    }

}
