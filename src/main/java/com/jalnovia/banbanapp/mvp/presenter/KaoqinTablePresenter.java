/*
 * Drives an attendance-statistics screen that fetches either a per-person summary or a per-record
 * detail from the server, using one shared FindKaoqinTableBean built from the on-screen filters.
 * init must run first: it builds the query, the two list adapters and the filter tab strip, then
 * fires the summary request and the rule-list request. The rule, member and date tabs edit
 * queryParams through dialogs or setSelectedUsers; the other three tabs are yes/no flags copied
 * into the query by applyFilterFlags just before each request. After any filter change, the view's
 * isRefreshing result chooses between getData (summary) and loadDetail (detail). switchView swaps
 * which adapter the single result RecyclerView shows, and both adapters share one empty view and
 * one error view.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinTableListAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinTjAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.TableRulesAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.TableTimeAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.TableXQAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.FindKaoqinTableBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTableJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTableTime;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTbSelect;
import com.jalnovia.banbanapp.bean.kaoqin.TableRulesJson;
import com.jalnovia.banbanapp.bean.kaoqin.TableXQJson;
import com.jalnovia.banbanapp.custom.PickerDialog;
import com.jalnovia.banbanapp.mvp.kaoqin.RefreshLayoutView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for RefreshLayoutView; every request callback ends by calling finishRefresh on the
 * view's refresh layout, so a pull-to-refresh spinner stops on success and on business error
 * alike.
 */
public class KaoqinTablePresenter extends BasePresenter<RefreshLayoutView> {
	private Activity activity;
	/**
	 * Filter tab models in a fixed order: rule, members, date, then the early-leave, late and
	 * no-sign flags at positions 3 to 5, which applyFilterFlags reads by index.
	 */
	private List<KaoqinTbSelect> datas = new ArrayList<>();
	private List<KaoqinTableTime> timeOptions;
	private TableRulesAdapter rulesAdapter;
	private List<TableRulesJson.DataBean.RulesBean> rules = new ArrayList<>();
	private CustomDialog filterDialog;
	/**
	 * True means every rule is wanted; the rule dialog's OK then sends a null rule list instead of
	 * the ticked ids.
	 */
	private boolean isAllSelect = true;
	/**
	 * The single query object sent to both endpoints; every filter dialog writes into it, and it
	 * is null until init runs.
	 */
	private FindKaoqinTableBean queryParams;
	private List<Long> selectedRuleIds = new ArrayList<>();
	private boolean isAllUsersSelected = true;
	private RecyclerView recyclerView;
	/**
	 * Shared by both adapters as their empty or error view, so each is detached from its current
	 * parent before being handed to an adapter.
	 */
	private View emptyView, errorView;
	private KaoqinTableListAdapter listAdapter;
	private List<KaoqinTableJson.DataBean.InfoListBean> listData = new ArrayList<>();
	private TableXQAdapter detailAdapter;
	private List<TableXQJson.DataBean.InfoListBean> detailData = new ArrayList<>();
	private TextView errorText;
	/**
	 * Last member selection, handed back to the organisation picker so it can open with the same
	 * people.
	 */
	private ArrayList<UserBean> list;
	/**
	 * Custom range is built in two steps, start first then end, and only copied into queryParams
	 * once the end is accepted.
	 */
	private String startTime;
	private String endTime;

	public KaoqinTablePresenter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * test receives the filter tab strip and rec the result list; the two adapters are created
	 * here, so switchView and both requests rely on this having run.
	 */
	public void init(RecyclerView test, RecyclerView rec) {
		/**
		 * 初始化数据
		 */
		initFilterTabs(test);
		recyclerView = rec;
		recyclerView.setHasFixedSize(true);
		// Inflating against rec's parent without attaching gives the views proper layout params
		// while leaving them free to be set as an adapter's empty view later.
		emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view,
				(ViewGroup) rec.getParent(), false);
		errorView = LayoutInflater.from(activity).inflate(R.layout.error_view,
				(ViewGroup) rec.getParent(), false);
		errorText = errorView.findViewById(R.id.error_view_tv_content);
		listAdapter = new KaoqinTableListAdapter(activity,
				R.layout.kaoqin_list_layout_item,
				listData);
		listAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
		// Created now but not shown; switchView(false) puts it on the same RecyclerView.
		detailAdapter = new TableXQAdapter(R.layout.table_xq_layout_item,detailData);
		detailAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
		recyclerView.setAdapter(listAdapter);
		// Default query covers today from 00:00:00 to 23:59:59, with no rule or user filter and
		// all three flags off.
		queryParams = new FindKaoqinTableBean();
		queryParams.setCompanyId(DalvevexPrefs.getCompanyId());
		queryParams.setStartTime(DateUtils.todayDate() + " 00:00:00");
		queryParams.setEndTime(DateUtils.todayDate() + " 23:59:59");
		queryParams.setRlist(null);
		queryParams.setUlist(null);
		queryParams.setIsEarly(0);
		queryParams.setIsLater(0);
		queryParams.setIsNoSign(0);
		// Summary and rules are fetched independently; rules are only needed once the rule dialog
		// is opened.
		getData();
		loadRules();

	}

	/**
	 * Posts queryParams to the summary endpoint; on success the rows replace listData, and on
	 * failure or a missing data or infoList the list is cleared and the error or empty view is
	 * shown.
	 */
	public void getData() {
		// Refreshes the early, late and no-sign flags from the tab state so a toggle is always
		// reflected in the request.
		applyFilterFlags();
		get2("secSign/findSignBookCount", new OssUploader.ParamsInitializer() {
			@Override
			public void initParams(Map params, CommonParams commonParams) {
				params.put("object", queryParams);
			}
		}, new BaseCallback() {
			@Override
			public void onBusinessError(String errorMessage, PublicBean response) {
				view.getRefreshLayout().finishRefresh();

				// Clearing before notifying makes the adapter show the error view instead of stale
				// rows.
				listData.clear();
				if(response!=null){
					errorText.setText(""+response.getMessage());
				}
				if (listAdapter != null) {
					detachFromParent(errorView);
					listAdapter.setEmptyView(errorView);
					listAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onSuccess(String json) {
				KaoqinTableJson kaoqinTableJson = GsonUtils.getGson().fromJson(json, KaoqinTableJson.class);
				// A response without data or infoList counts as empty rather than as an error, so
				// the empty view is used here.
				if (kaoqinTableJson != null && kaoqinTableJson.getData() != null && kaoqinTableJson.getData().getInfoList() != null) {
					List<KaoqinTableJson.DataBean.InfoListBean> infoList = kaoqinTableJson.getData().getInfoList();
					updateList(recyclerView, infoList);
				} else {
					listData.clear();
					if(kaoqinTableJson!=null){
						errorText.setText(kaoqinTableJson.getMessage());
					}
					if (listAdapter != null) {
						detachFromParent(emptyView);
						listAdapter.setEmptyView(emptyView);
						listAdapter.notifyDataSetChanged();
					}
				}
				// Called after either branch so the refresh indicator stops regardless of the
				// outcome.
				view.getRefreshLayout().finishRefresh();

			}
		});
	}

	/**
	 * Replaces the contents of listData in place, since listAdapter holds that same list; a new
	 * adapter is only made if none exists yet.
	 */
	private void updateList(RecyclerView recyclerView, List<KaoqinTableJson.DataBean.InfoListBean> infoList) {
		listData.clear();
		listData.addAll(infoList);
		if (listAdapter == null) {
			listAdapter = new KaoqinTableListAdapter(activity, R.layout.kaoqin_list_layout_item, listData);
			recyclerView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	/*获取规则*/
	private void loadRules() {
		// Fills rules with the company's attendance rules from the server and puts a synthetic
		// entry at the front for attendance without a rule, with rule id 0, already selected.
		get2("secSignRulesList/findRulesByComId", new OssUploader.ParamsInitializer() {
			@Override
			public void initParams(Map params, CommonParams commonParams) {
				params.put("object", DalvevexPrefs.getCompanyId());
			}
		}, new BaseCallback() {
			@Override
			public void onBusinessError(String errorMessage, PublicBean response) {
				LogUtils.logError("所有失败");
			}

			@Override
			public void onSuccess(String json) {
				TableRulesJson tableRulesJson = GsonUtils.getGson().fromJson(json, TableRulesJson.class);
				if(tableRulesJson!=null && tableRulesJson.getData()!=null) {
					List<TableRulesJson.DataBean.RulesBean> dataBeans = tableRulesJson.getData().getRules();

					// Each successful response appends to rules, so a second call would add the
					// server rules again plus another id-0 entry.
					rules.addAll(dataBeans);
					TableRulesJson.DataBean.RulesBean rulesBean = new TableRulesJson.DataBean.RulesBean();
					rulesBean.setSelect(true);
					rulesBean.setRuleName("无规则考勤");
					rulesBean.setRuleId(0);
					// Inserted at index 0 after the server rules, so positions in the rule dialog
					// are shifted by one relative to the server list.
					rules.add(0, rulesBean);
				}
			}
		});
	}

	/**
	 * 初始化Tab数据
	 */
	private void initFilterTabs(RecyclerView recyclerView) {
		// The first three tabs open pickers; the last three start unselected and act as on/off
		// filters.
		datas.add(new KaoqinTbSelect(activity.getString(R.string.rule), true));
		datas.add(new KaoqinTbSelect(activity.getString(R.string.members), true));
		datas.add(new KaoqinTbSelect(activity.getString(R.string.date), true));
		datas.add(new KaoqinTbSelect(activity.getString(R.string.leave_early2), false));
		datas.add(new KaoqinTbSelect(activity.getString(R.string.late), false));
		datas.add(new KaoqinTbSelect(activity.getString(R.string.no_sign), false));
		final KaoqinTjAdapter adapter = new KaoqinTjAdapter(activity, R.layout.kaoqin_tj_layot, datas);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
			@Override
			public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View itemView, int i) {
				KaoqinTbSelect kaoqinTbSelect = datas.get(i);
				// A tab opens its picker only when both its position and its label match the
				// literal; any other combination falls through to the toggle branch below.
				if (i == 0 && "规则".equals(kaoqinTbSelect.getSelectName())) {
					showRuleDialog();
				} else if (i == 1 && "人员".equals(kaoqinTbSelect.getSelectName())) {
					// The current list is passed along with request code 10003, so the picker can
					// start from the previous member choice.
					RouteNavigator.OrgRouter.openOrgHome(activity,
							getString(R.string.selectStatisticans),
							2,
							true, list, 10003);
				} else if (i == 2 && "日期".equals(kaoqinTbSelect.getSelectName())) {
					showDateDialog();
				} else {
					// Flips one of the flag tabs; the new state reaches queryParams through
					// applyFilterFlags at the start of whichever request runs next.
					if (kaoqinTbSelect.isSelect()) {
						kaoqinTbSelect.setSelect(false);
					} else {
						kaoqinTbSelect.setSelect(true);
					}
					adapter.notifyItemChanged(i);
					if (view
							.isRefreshing()) {
						getData();
					} else {
						loadDetail();
					}
				}
			}
		});


	}

	// 当前是否在选择开始日期
	private boolean isPickingStart = true;

	/**
	 * 显示时间选择对话框
	 */
	private void showDateDialog() {
		// Each opening of the dialog starts the custom range again from the start date.
		isPickingStart = true;
		// The three options are created once and kept, so the highlighted choice survives between
		// openings of the dialog.
		if (timeOptions == null) {
			timeOptions = new ArrayList<>();
			timeOptions.add(new KaoqinTableTime(activity.getString(R.string.today), true));
			timeOptions.add(new KaoqinTableTime(activity.getString(R.string.the_month), false));
			timeOptions.add(new KaoqinTableTime(activity.getString(R.string.custom), false));
		}
		// Reuses the rule dialog layout, hiding its select-all controls, which have no meaning for
		// dates.
		View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_kaoqintable_guize_layout, null, false);
		TextView title = inflate.findViewById(R.id.dialog_kaoqintable_tv_name);
		title.setText(R.string.select_date);
		TextView allselect = inflate.findViewById(R.id.dialog_allxuanze_tv);
		ImageView allselectIcon = inflate.findViewById(R.id.dialog_allxuanze_iv);
		allselect.setVisibility(View.GONE);
		allselectIcon.setVisibility(View.GONE);
		RecyclerView recyclerView = inflate.findViewById(R.id.table_guize_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		TextView ok = inflate.findViewById(R.id.dialog_table_tv_ok);
		final CustomDialog dialog = new CustomDialog(activity, inflate, R.style.dialog);
		final TableTimeAdapter kaoqinTableTimeAdapter = new TableTimeAdapter(R.layout.kaoqin_table_date_layout_item, timeOptions);
		recyclerView.setAdapter(kaoqinTableTimeAdapter);
		recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
			@Override
			public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View itemView, int i) {
				KaoqinTableTime kaoqinTableTime = timeOptions.get(i);
				// Position 2 is the custom range: the option dialog closes and a date picker
				// collects the start and end dates, requesting data itself once a valid end is
				// picked.
				if (i == 2) {
					selectTimeOption(kaoqinTableTime);
					dialog.dismiss();

					final PickerDialog pickerDialog = new PickerDialog(activity, 0);
					//设置日期滚动区间
					pickerDialog.setRangeStart(2017, 1, 1);
					pickerDialog.setRangeEnd(2060, 1, 1);
					pickerDialog.setTopLineVisible(false);
					pickerDialog.setCancelVisible(false);
					LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity)
							.inflate(R.layout.time_option, null, false);
					final TextView tv_set = linearLayout.findViewById(R.id.tv_set);
					tv_set.setText(R.string.next);
					tv_set.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// isPickingStart is read before onSubmit because onDatePicked may
							// change it; when an end date is rejected it is set back to true, so
							// the later check leaves the picker open for a new start date.
							final boolean wasPickingStart = isPickingStart;
							pickerDialog.onSubmit();
							if (wasPickingStart) {
								isPickingStart = false;
								tv_set.setText(R.string.ok);
								pickerDialog.setTitleText(R.string.set_end_time);
							} else if (!isPickingStart) {
								pickerDialog.dismiss();
							}


						}
					});
					linearLayout.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pickerDialog.dismiss();
						}
					});
					// Multiplying before dividing keeps integer precision: a 1080 px wide display
					// gives 1080 * 3 / 4 = 810 px.
					pickerDialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
					pickerDialog.setHeight(100);
					pickerDialog.setOffset(1);
					pickerDialog.setGravity(Gravity.CENTER);
					pickerDialog.setTitleText(R.string.set_start_time);
					pickerDialog.setTitleView(linearLayout);
					pickerDialog.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

						@Override
						public void onDatePicked(String selectedYear, String selectedMonth, String selectedDay) {
							// The selected strings are joined with hyphens and a fixed time, so
							// the start covers the whole first day and the end the whole last day.
							if (isPickingStart) {
								startTime = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 00:00:00";
								Toast.makeText(activity, "已选开始时间" + selectedYear + "-" + selectedMonth + "-" + selectedDay, Toast.LENGTH_SHORT).show();
							} else {
								endTime = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 23:59:59";
								// Only a result of 1 from DateUtils.compareDates accepts the
								// range; any other result shows a message and returns the picker
								// to start-date mode without touching queryParams.
								int i = DateUtils.compareDates(endTime, startTime, "yyyy-MM-dd HH:mm:ss");
								if (i == 1) {
									queryParams.setStartTime(startTime);
									queryParams.setEndTime(endTime);
									//调用接口
									Toast.makeText(activity, "已选结束时间" + selectedYear + "-" + selectedMonth + "-" + selectedDay, Toast.LENGTH_SHORT).show();
									// The accepted range is applied at once, without waiting for
									// the option dialog's OK, which was already dismissed.
									if (view
											.isRefreshing()) {
										getData();
									} else {
										loadDetail();
									}

								} else {
									Toast.makeText(activity, "结束时间早于开始时间,请重新选择!", Toast.LENGTH_SHORT).show();
									isPickingStart = true;
									tv_set.setText(R.string.next);
									pickerDialog.setTitleText(getString(R.string.set_start_time));
								}
							}

						}
					});
					pickerDialog.show();
					pickerDialog.getSubmitButton().setVisibility(View.GONE);

				} else if (i == 1) {
					// Month option: from the first day of the current month at 00:00:00 to the end
					// of today; the request is sent only when OK is pressed.
					selectTimeOption(kaoqinTableTime);
					kaoqinTableTimeAdapter.notifyDataSetChanged();
					queryParams.setStartTime(DateUtils.firstDayOfMonth("yyyy-MM-dd") + " 00:00:00");
					queryParams.setEndTime(DateUtils.todayDate() + " 23:59:59");
				} else {
					// Today option, matching the default set in init.
					selectTimeOption(kaoqinTableTime);
					kaoqinTableTimeAdapter.notifyDataSetChanged();
					queryParams.setStartTime(DateUtils.todayDate() + " 00:00:00");
					queryParams.setEndTime(DateUtils.todayDate() + " 23:59:59");
				}

			}
		});
		// Sends whichever query the options wrote; closing the dialog any other way keeps the new
		// dates in queryParams without requesting.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (view
						.isRefreshing()) {
					getData();
				} else {
					loadDetail();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 选中指定的时间选项
	 *
	 * @param kaoqinTableTime
	 */
	private void selectTimeOption(KaoqinTableTime kaoqinTableTime) {
		// Clears every option before marking the chosen one, so exactly one option is highlighted.
		for (KaoqinTableTime option : timeOptions) {
			option.setSelect(false);
		}
		kaoqinTableTime.setSelect(true);
	}

	/*规则Dialog*/
	private View rulesDialogView;

	/**
	 * The dialog and its listeners are built on the first call only and reused afterwards, so
	 * ticked rules and the select-all state persist between openings.
	 */
	private void showRuleDialog() {
		/**
		 * 显示规则过滤弹出框
		 */
		if (rulesDialogView == null && filterDialog == null) {

			rulesDialogView = LayoutInflater.from(activity)
					.inflate(R.layout.dialog_kaoqintable_guize_layout, null, false);
			final TextView allselect = rulesDialogView.findViewById(R.id.dialog_allxuanze_tv);
			final ImageView allselectIcon = rulesDialogView.findViewById(R.id.dialog_allxuanze_iv);
			RecyclerView recyclerView = rulesDialogView.findViewById(R.id.table_guize_recycler_view);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity));
			TextView ok = rulesDialogView.findViewById(R.id.dialog_table_tv_ok);
			filterDialog = new CustomDialog(activity, rulesDialogView, R.style.dialog);
			// The select-all label and icon start from the current isAllSelect value: grey with an
			// empty mark when off, blue with a tick when on.
			if (!isAllSelect) {
				allselect.setTextColor(Color.parseColor("#cccccc"));
				allselectIcon.setImageResource(R.drawable.duihao_weixuanze);
			} else {
				allselect.setTextColor(Color.parseColor("#2369cc"));
				allselectIcon.setImageResource(R.drawable.duihao);
			}
			allselect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleAllRules(allselect, allselectIcon);
				}
			});
			allselectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleAllRules(allselect, allselectIcon);
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rebuilt from scratch on each OK from the ticked entries; the synthetic
					// no-rule entry contributes id 0.
					selectedRuleIds.clear();
					filterDialog.dismiss();
					for (TableRulesJson.DataBean.RulesBean rulesBean : rules) {
						if (rulesBean.isSelect()) {
							selectedRuleIds.add(Long.valueOf(rulesBean.getRuleId()));
						}
					}
					// With isAllSelect still true, or nothing ticked, the rule list is null; only
					// a partial selection is sent, e.g. ticking ids 0 and 7 after changing a
					// single rule sends [0, 7].
					if (selectedRuleIds.size() > 0)
					{
						queryParams.setRlist(selectedRuleIds);
						if (isAllSelect) {
							queryParams.setRlist(null);
						}
					} else {
						queryParams.setRlist(null);
					}
					if (view
							.isRefreshing()) {
						getData();
					} else {
						loadDetail();
					}

				}
			});


			rulesAdapter = new TableRulesAdapter(R.layout.table_rules_layout_item, rules);
			recyclerView.setAdapter(rulesAdapter);
			recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
				@Override
				public void onSimpleItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
					TableRulesJson.DataBean.RulesBean rulesBean = rules.get(position);
					// Ticking or unticking any rule clears the all-select state, so the ticked
					// rules are sent. Only toggleAllRules sets it back.
					if (rulesBean.isSelect()) {
						rulesBean.setSelect(false);
					} else {
						rulesBean.setSelect(true);
					}
					allselect.setTextColor(Color.parseColor("#cccccc"));
					allselectIcon.setImageResource(R.drawable.duihao_weixuanze);
					isAllSelect = false;
					rulesAdapter.notifyItemChanged(position);

				}
			});

		}

		filterDialog.show();

	}

	/**
	 * Flips isAllSelect and sets every rule to match the new state, updating the label colour and
	 * icon so they agree with the ticks.
	 */
	private void toggleAllRules(TextView allselect, ImageView allselectIcon) {
		if (isAllSelect) {
			allselect.setTextColor(Color.parseColor("#cccccc"));
			allselectIcon.setImageResource(R.drawable.duihao_weixuanze);
			for (TableRulesJson.DataBean.RulesBean rulesBean : rules) {
				rulesBean.setSelect(false);
			}

		} else {
			allselect.setTextColor(Color.parseColor("#2369cc"));
			allselectIcon.setImageResource(R.drawable.duihao);
			for (TableRulesJson.DataBean.RulesBean rulesBean : rules) {
				rulesBean.setSelect(true);
			}

		}
		// Flipped after the loop because the branch above is chosen by the value before the
		// toggle.
		isAllSelect = !isAllSelect;
		rulesAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns the chosen users into a list of user ids for queryParams and re-queries; an empty
	 * selection sets the user list to null, which removes the member filter.
	 */
	public void setSelectedUsers(ArrayList<UserBean> list) {
		this.list = list;
		// The selection is stored first, so the members tab can reopen the picker with it.
		if (list.size() > 0) {
			List<Long> ulists = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				UserBean userBean = list.get(i);
				ulists.add(userBean.getUserId());
			}
			queryParams.setUlist(ulists);
			if (view
					.isRefreshing()) {
				getData();
			} else {
				loadDetail();
			}
		} else {
			queryParams.setUlist(null);
			if (view
					.isRefreshing()) {
				getData();
			} else {
				loadDetail();
			}
		}

	}


	/**
	 * Maps tab positions 3, 4 and 5 to the early, late and no-sign flags as 1 when selected and 0
	 * otherwise; positions 0 to 2 are edited by their dialogs instead.
	 */
	private void applyFilterFlags() {
		for (int i = 0; i < datas.size(); i++) {
			KaoqinTbSelect kaoqinTbSelect = datas.get(i);

			if (i == 3) {
				if (kaoqinTbSelect.isSelect()) {
					queryParams.setIsEarly(1);
				} else {
					queryParams.setIsEarly(0);
				}
			} else if (i == 4) {
				if (kaoqinTbSelect.isSelect()) {
					queryParams.setIsLater(1);
				} else {
					queryParams.setIsLater(0);
				}
			} else if (i == 5) {
				if (kaoqinTbSelect.isSelect()) {
					queryParams.setIsNoSign(1);
				} else {
					queryParams.setIsNoSign(0);
				}
			}
		}
	}

	/**
	 * A view can have only one parent, and the empty and error views move between adapters, so
	 * they are removed from any previous parent before reuse.
	 */
	private void detachFromParent(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}

	/**
	 * Same flow as getData but against the detail endpoint, filling detailData for detailAdapter;
	 * a null result or missing list clears the rows and shows the empty view.
	 */
	public void loadDetail() {
		applyFilterFlags();
		get2("secSign/findSignBookDetail", new OssUploader.ParamsInitializer() {
			@Override
			public void initParams(Map params, CommonParams commonParams) {
				params.put("object", queryParams);
			}
		}, new BaseCallback() {
			@Override
			public void onBusinessError(String errorMessage, PublicBean response) {
				if(response!=null){
					errorText.setText(""+response.getMessage());
				}
				// Rows are cleared before the error view is attached so the adapter displays it
				// instead of old detail records.
				if(detailAdapter!=null){
					detailData.clear();
					detailAdapter.notifyDataSetChanged();
					detachFromParent(errorView);
					detailAdapter.setEmptyView(errorView);
				}
				view.getRefreshLayout().finishRefresh();
			}

			@Override
			public void onSuccess(String json) {
				// Unlike the summary path, a successful response without data only swaps in the
				// empty view.
				TableXQJson tableXQJson = GsonUtils.getGson().fromJson(json, TableXQJson.class);
				if(tableXQJson!=null&&tableXQJson.getData()!=null&&tableXQJson.getData().getInfoList()!=null){
					List<TableXQJson.DataBean.InfoListBean> infoList = tableXQJson.getData().getInfoList();
					detailData.clear();
					detailData.addAll(infoList);
					detailAdapter.notifyDataSetChanged();
				}else{
					if(detailAdapter!=null){
						detailData.clear();
						detailAdapter.notifyDataSetChanged();
						detachFromParent(emptyView);
						detailAdapter.setEmptyView(emptyView);
					}

				}
				// Stops the refresh indicator for both outcomes, matching getData.
				view.getRefreshLayout().finishRefresh();

			}
		});
	}

	/**
	 * Both adapters keep their own data lists, so switching shows the last loaded rows of that
	 * mode without a new request.
	 */
	public void switchView(boolean showList) {
		if (showList) {
			recyclerView.setAdapter(listAdapter);

		} else {
			recyclerView.setAdapter(detailAdapter);
		}

	}
}
