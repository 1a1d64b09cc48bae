/*
 * Shows up to six member avatars as overlapping BaseHead views aligned to the right edge and
 * centred vertically. Each call rebuilds all children from the list.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.List;

/**
 * @description 成员头像靠右叠放布局，最多显示6个
 */
public class LinearyLayoutMember extends RelativeLayout {
	
	public LinearyLayoutMember(Context context) {
		this(context,null);
	}
	
	public LinearyLayoutMember(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LinearyLayoutMember(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
	}
	
	public void setListHead(List<UserBean> userList) {
		// Children are cleared first so a null or empty list leaves no stale avatars behind.
		removeAllViews();
		if(userList == null || userList.size() == 0){
			return;
		}
		int size = AppUtils.dpToPx(getContext(),30);
		// One white rounded drawable is shared as the background of every head, and the 5px
		// padding lets it show as a ring around each avatar.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		int radius = 20;
		drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
		drawable.setColor(Color.WHITE);
		
		// Caps the count at six; any further users are not shown.
		int maxDisplayNumbers = userList.size()<=6?userList.size():6;
		for (int i = 0;i<maxDisplayNumbers;i++) {
			UserBean user = userList.get(i);
			RelativeLayout.LayoutParams layoutParams = new LayoutParams(size, size);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			BaseHead head = new BaseHead(getContext());
			head.setBackground(drawable);
			head.setPadding(5,5,5,5);
			// Each head sits 20dp further from the right edge and is 30dp wide, so neighbours
			// overlap by 10dp; i = 3 gives a 60dp margin. Later children draw over earlier ones,
			// so the first user is rightmost and lies underneath.
			layoutParams.rightMargin = i * (AppUtils.dpToPx(getContext(),20));
			head.setLayoutParams(layoutParams);
			// An empty or preset icon URL falls back to a text tile showing the user's full name.
			head.setHead(user.userIcon,user.userName, 30);
			addView(head);
		}
	}
}
