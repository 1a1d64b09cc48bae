/*
 * Shows the user's saved tags in a three-column grid and handles edit mode, where tags show a
 * delete control and an extra String item "1" can sit at the end. The adapter sends TagBean items
 * to TagItemType and Strings to SignManagerItemAddType. The list is reloaded from the presenter on
 * every resume. A delete stores the tapped tag so it can be removed locally once the server
 * confirms.
 */
package com.aldenex.meetrecord.signmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.TagBean;
import com.aldenex.meetrecord.channeltype.SignManagerItemAddType;
import com.aldenex.meetrecord.channeltype.TagItemType;

import java.util.ArrayList;
import java.util.List;

public class SignManagerFragment extends BaseViewImplFragment<SignManagerContract.SignManagerPresenter> implements TagItemType.OnTagDeleteListener, SignManagerContract.SignManagerView {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Boolean editMode = false;
    /**
     * Holds TagBean objects plus at most one "1"; the adapter's per-class registration picks the
     * item type for each element.
     */
    private List items = new ArrayList();
    private TagItemType itemType;
    /**
     * Only the most recent delete is remembered, so onTagRemoved removes whichever tag was tapped
     * last.
     */
    private TagBean selectedTag;

    public static SignManagerFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        SignManagerFragment fragment = new SignManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_sign_manager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new SignManagerPresenterImpl(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid when the user returns from another screen,
        // such as after adding a tag.
        mPresenter.loadTags();
    }

    /**
     * Called by the host activity's right button, and does nothing until initViews has created
     * itemType. The delete control is set to the new mode before editMode flips. Entering edit
     * mode appends "1" only when there are fewer than six items, so 4 tags become 5 items while 6
     * tags stay 6; leaving edit mode removes it.
     */
    public void delete() {
        if (itemType != null) {
            itemType.setShowDelete(!editMode);
            editMode = !editMode;

            if (editMode) {
                if (items.size() < 6 && !items.contains("1")) {
                    items.add("1");
                }
            } else {
                if (items.contains("1")) {
                    items.remove("1");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        adapter = new MultiTypeAdapter(items);
        itemType = new TagItemType(mContext, this);
        adapter.register(TagBean.class, itemType);
        adapter.register(String.class, new SignManagerItemAddType(mContext));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTagDelete(TagBean tag) {
        selectedTag = tag;
        mPresenter.deleteTag(tag.getUserTagId());
    }

    @Override
    public void showTags(List<TagBean> tags) {
        items.clear();
        items.addAll(tags);
        // clear() dropped the "1" item, so it is re-added here when a reload arrives while edit
        // mode is on.
        if (editMode && items.size() < 6 && !items.contains("1")) {
            items.add("1");
        }
        adapter.updateData(items);
    }

    @Override
    public void onTagRemoved() {
        // Removal uses the stored selectedTag, which must be the tag passed to deleteTag.
        items.remove(selectedTag);
        // The "1" item is added whenever the list falls below six, whatever editMode is: deleting
        // one of six tags leaves five tags plus "1".
        if (items.size() < 6 && !items.contains("1")) {
            items.add("1");
        }
        adapter.updateData(items);
    }
}
