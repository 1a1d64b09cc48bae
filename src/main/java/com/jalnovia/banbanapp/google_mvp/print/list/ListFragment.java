/*
 * Shows the print jobs for a user: the arguments set by newInstance carry a data string and a user
 * name, which initViews passes to the presenter once the views exist. showPrintList then switches
 * between the content layout, holding a job count and a RecyclerView, and the empty layout. In
 * both cases it parses the same data string as a PrintBean and hands it to PrintAuthPresenter. The
 * host activity must implement ListFragmentListener, or attaching throws.
 */
package com.jalnovia.banbanapp.google_mvp.print.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.print.PrintListBean;
import com.jalnovia.banbanapp.bean.qr.PrintBean;
import com.jalnovia.banbanapp.qr.PrintAuthPresenter;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;

import java.util.List;

/*
printing list page
 */
public class ListFragment extends BaseViewImplFragment<ListContract.Presenter>
        implements ListContract.View2 {

    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private ListAdapter adapter;
    private TextView countText;
    private ListFragmentListener listener;

    /**
     * Kept from the arguments so showQrCode can parse it again after the list arrives.
     */
    private String jsonData;

    public ListFragment() {
    }

    public static ListFragment newInstance(String data, String user_name) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("user_name", user_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }


    private void initViews(View view) {

        emptyLayout = view.findViewById(R.id.empty);
        contentLayout = view.findViewById(R.id.ll2);
        // The count text and the list are looked up inside contentLayout, so they are hidden along
        // with it.
        countText = contentLayout.findViewById(R.id.tv);
        RecyclerView recyclerView = contentLayout.findViewById(R.id.mrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(mContext, 0.5f),
                getContext().getResources().getColor(R.color.v2_line_color)));

        // Starts with no rows; showPrintList appends through addData.
        adapter = new ListAdapter(null);
        adapter.bindToRecyclerView(recyclerView);


        // Without arguments no load is started, and both layouts keep the visibility set in the
        // layout file.
        Bundle bundle = getArguments();
        if (null != bundle) {
            jsonData = bundle.getString("data");
            String user_name = bundle.getString("user_name");
            // mPresenter must already be set through setPresenter, which ListActivity does in
            // onCreate.
            mPresenter.loadPrintList(jsonData, user_name);
        }


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ListFragmentListener) {
            listener = (ListFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }


    public interface ListFragmentListener {

    }

    @Override
    public void showPrintList(List<PrintListBean> list) {
        if (null != list){
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Example: a list of 3 jobs formats printer_file with 3 as its argument.
            countText.setText(getString(R.string.printer_file,list.size()));
            // addData appends to any rows already shown.
            adapter.addData(list);
            showQrCode();
        }else{
            // Null arrives when the request fails, when the reply lacks the expected tags, or when
            // parsing throws.
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            showQrCode();
        }
    }

    /**
     * Any exception from parsing or from the auth presenter is caught and printed, so a data
     * string that is not valid PrintBean JSON leaves the list screen unaffected; a result of null
     * skips the auth step.
     */
    private void showQrCode() {
        try{
            PrintBean printBean = GsonUtils.getGson().fromJson(jsonData, PrintBean.class);
            if (null != printBean){
                new PrintAuthPresenter(mContext,printBean).handleResult(jsonData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
