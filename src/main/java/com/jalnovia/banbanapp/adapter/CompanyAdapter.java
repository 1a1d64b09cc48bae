/*
 * Shows companies in a RecyclerView, one row per AllCompanyInfoBean, with the company name, its
 * code prefixed by "ID:", a background image picked by row position and a select mark when the
 * bean is flagged. The adapter itself is every row's click listener. onBindViewHolder stores the
 * bound bean as the row view's tag. onClick reads that tag back, together with the row's adapter
 * position, and passes both to the listener set through setOnItemClickListener. Clicks do nothing
 * until that listener is set.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.CompanyBean;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> implements
		View.OnClickListener {
	private List<CompanyBean.AllCompanyInfoBean> allCompanyInfo;
	private CompanyBean.CurrCompanyInfoBean currCompanyInfoBean;

	private Context ctx;
	private int position;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public CompanyAdapter(Context ctx,
			List<CompanyBean.AllCompanyInfoBean> allCompanyInfo,
			CompanyBean.CurrCompanyInfoBean currCompanyInfoBean) {
		this.allCompanyInfo = allCompanyInfo;
		this.currCompanyInfoBean = currCompanyInfoBean;
		this.ctx = ctx;
	}

	@Override
	public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so layout_ attributes on the row's root element are not
		// applied.
		View inflate = View.inflate(ctx, R.layout.company_item, null);
		inflate.setOnClickListener(this);
		return new CompanyViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(CompanyViewHolder holder, int position) {
		CompanyBean.AllCompanyInfoBean allCompanyInfoBean = allCompanyInfo
				.get(position);
		holder.onBind(allCompanyInfoBean, position);

		// onClick reads this tag, so it has to be set on every bind; otherwise a recycled row
		// would report the bean it showed before.
		holder.view.setTag(allCompanyInfoBean);
		this.position = position;

	}

	@Override
	public int getItemCount() {
		return allCompanyInfo.size();
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The cast relies on the clicked view being a direct child of the RecyclerView, which
			// holds for the row views inflated in onCreateViewHolder.
			mOnItemClickListener.onItemClick(v,
					(CompanyBean.AllCompanyInfoBean) v.getTag(),
					((RecyclerView) v.getParent()).getChildAdapterPosition(v));
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public class CompanyViewHolder extends RecyclerView.ViewHolder {
		public TextView company_name;
		public TextView company_code;
		public ImageView company_select;
		private View view;

		public CompanyViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			company_name = itemView.findViewById(R.id.company_name_tv);
			company_code = itemView.findViewById(R.id.company_code_tv);
			company_select = itemView.findViewById(R.id.company_select_iv);
		}

		public void onBind(CompanyBean.AllCompanyInfoBean allCompanyInfoBean, int position) {
			// Backgrounds cycle through three images by position. For example, position 4 gives 4
			// % 3 = 1 and so switchover_company2.
			switch (position % 3) {
				case 0:
					view.setBackgroundResource(R.mipmap.switchover_company1);

					break;
				case 1:
					view.setBackgroundResource(R.mipmap.switchover_company2);

					break;
				case 2:
					view.setBackgroundResource(R.mipmap.switchover_company3);

					break;

			}
			// Visibility is set in both branches because a recycled holder keeps whatever state
			// its previous row left.
			if (allCompanyInfoBean.isSelect){
				company_select.setVisibility(View.VISIBLE);
			}else {
				company_select.setVisibility(View.GONE);
			}
			company_name.setText(allCompanyInfoBean.companyName);
			company_code.setText("ID:"+allCompanyInfoBean.companyCode);

		}
	}

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view,
				CompanyBean.AllCompanyInfoBean refBeanList,
				int position);

	}
}
