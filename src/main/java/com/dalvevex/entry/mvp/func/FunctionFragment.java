/*
 * Shows two grids. The top strip mRv (8 columns, scrolling off) holds the user's favorite icons
 * through MyFunctionAdapter and is reloaded on every onResume. The lower four-column sectioned
 * list of all functions uses FunctionAdapter and is built once in onViewCreated. Tapping a lower
 * entry opens it through FunctionListHelper, persists that it is no longer new and reports a page
 * id. The hosting activity calls openFavoriteWithAnim to launch the favorites editor with
 * shared-element transitions from both grids and the toolbar.
 */
package com.dalvevex.entry.mvp.func;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.TransitionUtils;
import com.dalvevex.app.common.widget.GridDividerDecoration;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.FunctionSection;
import com.dalvevex.entry.mvp.favorite.FavoriteActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

@Route(path = "/entry/FunctionFragment")
public class FunctionFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_function;
    }

    public static FunctionFragment newInstance() {
        Bundle args = new Bundle();
        FunctionFragment fragment = new FunctionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The field drives the top strip; a local variable of the same name in onViewCreated holds the
     * lower grid's adapter.
     */
    private MyFunctionAdapter functionAdapter;
    private RecyclerView mRv;
    private RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRv = view.findViewById(R.id.mRv);
        // Both scroll directions are disabled, so the strip never scrolls and the layout bounds
        // what is visible.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 8) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter starts with no data; onResume, which runs after onViewCreated, fills it.
        functionAdapter = new MyFunctionAdapter(null);
        functionAdapter.bindToRecyclerView(mRv);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new GridDividerDecoration(AppUtils.dpToPx(getContext(), 5), 0));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The lower list, and its isNew flags taken from stored not-new ids, are computed only
        // here and not refreshed in onResume.
        List<FunctionSection> sectionedFunctions = FunctionListHelper.getSectionedFunctions(getContext());
        FunctionAdapter functionAdapter = new FunctionAdapter(sectionedFunctions, FunctionAdapter.MODE_NORMAL);
        recyclerView.setAdapter(functionAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries whose bean is null (headers or placeholders) are ignored by the check
                // below.
                FunctionSection.FunctionBean functionBean = ((FunctionSection) adapter.getData().get(position)).t;
                if (functionBean != null) {
                    FunctionListHelper.openFunction(functionBean.id, getActivity());
                    // Persists the id as not new and asks the adapter to rebind that cell.
                    if (functionBean.isNew) {
                        FunctionListHelper.markAsNotNew(functionBean.id);
                        adapter.notifyItemChanged(position);
                    }
                    trackFunctionClick(functionBean.id);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // getFavoriteFunctions returns a fresh ArrayList, so inserting into it touches no shared
        // state.
        List<FunctionSection> functions = FunctionListHelper.getFavoriteFunctions();
        //超过一页拼接省略号
        if (functions.size() >= 8) {
            functions.add(7, new FunctionSection(new FunctionSection.FunctionBean(
                    -1,
                    R.drawable.e_diandiandian,
                    -1)));
        }
        functionAdapter.setNewData(functions);
    }

    //功能点击埋点
    private void trackFunctionClick(int functionId) {
        // Ids not listed below still reach applyConfig, with an empty page id.
        String pageId = "";
        switch (functionId) {
            case FunctionListHelper.DOOR:
                pageId = "2001";
                break;
            case FunctionListHelper.SCAN:
                pageId = "2002";
                break;
            case FunctionListHelper.CABINET:
                pageId = "2004";
                break;
            case FunctionListHelper.PRINT:
                pageId = "2005";
                break;
            case FunctionListHelper.ATTENCE:
                pageId = "2006";
                break;
            case FunctionListHelper.EXAMINE:
                pageId = "2007";
                break;
            case FunctionListHelper.BRIEFING:
                pageId = "2008";
                break;
            case FunctionListHelper.VIDEOMEETING:
                pageId = "2009";
                break;
            case 4:
                pageId = "2010";
                break;
            case FunctionListHelper.MEETINGROOM:
                pageId = "2011";
                break;
            case FunctionListHelper.STATION:
                pageId = "2012";
                break;
            case FunctionListHelper.EAT:
                pageId = "2013";
                break;
            default:
                break;
        }

        ContextUtils.applyConfig(getContext(), pageId);
    }

    /**
     * From Lollipop on, the strip, toolbar and lower grid become shared elements, and
     * FavoriteActivity is started for request code 10003. Older versions open the editor through
     * the router with no transition.
     */
    public void openFavoriteWithAnim(Toolbar toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(getActivity(), false,
                    new Pair<>(mRv, getString(R.string.lg_sharedElement1)),
                    new Pair<>(toolbar, getString(R.string.lg_sharedElement3)),
                    new Pair<>(recyclerView, getString(R.string.lg_sharedElement2))
            );
            Intent intent = new Intent(getContext(), FavoriteActivity.class);
            startActivityForResultWithAnim(intent, 10003, pairs);
        } else {
            RouteNavigator.EntryRouter.openFavorite(getActivity());
        }
    }
}
