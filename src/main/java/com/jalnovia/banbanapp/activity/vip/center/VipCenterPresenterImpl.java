/*
 * Builds four fixed benefit lists from string and drawable resources, and shows one of them picked
 * by tier index. It also fetches the user's membership tiers from the server, gives each tier an
 * icon and marks which tier is active, caches the response and hands the tier list to the view.
 * initData must run before loadBenefits, or every list is empty and nothing is shown. queryMember
 * is what fills vipList, so onVipItemClick does nothing until a tier response has arrived.
 */
package com.jalnovia.banbanapp.activity.vip.center;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi2;
import com.jalnovia.banbanapp.bean.UserId;
import com.jalnovia.banbanapp.bean.meetingroom.MemberBenefittBean;
import com.jalnovia.banbanapp.bean.vip.MemberList;
import com.jalnovia.banbanapp.custom.viewpager.ScalePageTransformer;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class VipCenterPresenterImpl extends BasePresenter<VipCenterContract.VipCenterView> implements VipCenterContract.VipCenterPresenter {
    private DalvevexApi2 memberService;
    /**
     * Stays null until the first successful queryMember response; onVipItemClick reads it to
     * resolve taps.
     */
    private List<MemberList.VipListBean> vipList;
    private ScalePageTransformer pager;
    /**
     * Benefit lists indexed 0 to 3 by loadBenefits, matching member levels 1 to 4 as mapped in
     * queryMember.
     */
    private List<MemberBenefittBean> basicBenefits = new ArrayList<>();
    private List<MemberBenefittBean> standardBenefits = new ArrayList<>();
    private List<MemberBenefittBean> memberAreaBenefits = new ArrayList<>();
    private List<MemberBenefittBean> premiumBenefits = new ArrayList<>();

    /**
     * The API is looked up once here, so every query from this presenter goes through the same
     * DalvevexApi2 instance.
     */
    public VipCenterPresenterImpl(VipCenterContract.VipCenterView view) {
        super(view);
        memberService = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
    }

    /**
     * Nothing is loaded on subscribe; data appears only when initData and queryMember are called.
     */
    @Override
    public void subscribe(){
    }

    /**
     * Clears and refills the lists, then shows index 0, the basic list. Every entry is built with
     * getContext(), so this needs the context to be available.
     */
    @Override
    public void initData(){
        clearBenefitLists();
        loadBasicBenefits();
        loadStandardBenefits();
        loadMemberAreaBenefits();
        loadPremiumBenefits();
        // Shows the basic list (two entries) as the initial selection.
        loadBenefits(0);

    }

    private void clearBenefitLists() {
        basicBenefits.clear();
        standardBenefits.clear();
        memberAreaBenefits.clear();
    }


    /**
     * Returns the live list rather than a copy, so callers see any later clear and refill; the
     * same holds for the other two getters.
     */
    @Override
    public List<MemberBenefittBean> getStandardBenefits() {
        return standardBenefits;
    }

    @Override
    public List<MemberBenefittBean> getMemberAreaBenefits() {
        return memberAreaBenefits;
    }

    @Override
    public List<MemberBenefittBean> getBasicBenefits() {
        return basicBenefits;
    }

    /**
     * Wraps position in an Observable so that it passes through the same request transformer as
     * the network calls. The position is then mapped to one of the four lists. For example, 1
     * selects standardBenefits (13 entries), and 7 or -1 fall through to premiumBenefits.
     */
    @Override
    public void loadBenefits(int position) {
        Observable.just(position).compose(getRequestTransformer()).map(new Function<Integer, List<MemberBenefittBean>>() {
            @Override
            public List<MemberBenefittBean> apply(Integer positon) throws Exception {
                return selectBenefits(positon);
            }

            public List<MemberBenefittBean> selectBenefits(Integer positon) {
                if (positon == 0) {
                    return basicBenefits;
                } else if (positon == 1) {
                    return standardBenefits;
                } else if (positon == 2) {
                    return memberAreaBenefits;
                } else {
                    return premiumBenefits;
                }
            }
        }).subscribe(new SimpleObserver<List<MemberBenefittBean>>() {
            @Override
            public void onNext(List<MemberBenefittBean> data) {
                // An empty list is not sent to the view, so the view keeps whatever it showed
                // before; this is the case before initData has run.
                if (data != null && data.size() != 0) {
                    getView().showBenefits(data);
                }
            }
        });
    }


    /**
     * Sends the stored user id to queryMemberLevel. The map stage gives each tier an icon and sets
     * the index of the active one. It then caches the whole response under memberListKey, and
     * success stores the tier list and shows it.
     */
    @Override
    public void queryMember() {
        RequestBean request = new RequestBean<UserId>();
        request.setObject(new UserId(DalvevexPrefs.getUserId()));
        memberService.queryMemberLevel(request)
                .compose(getRequestTransformer())
                .map(new Function<BaseData<MemberList>, BaseData<MemberList>>() {
                    @Override
                    public BaseData<MemberList> apply(BaseData<MemberList> memberListBaseData) {

                        // A null response, data or tier list makes the view show an empty tier
                        // list at position 0, and nothing is cached.
                        if (memberListBaseData != null && memberListBaseData.data != null && memberListBaseData.data.getVipList() != null) {
                            for (MemberList.VipListBean memberBean : memberListBaseData.data.getVipList()) {
                                int level = memberBean.getLevel();
                                int status = memberBean.getStatus();
                                // Level n maps to index n-1 (level 3 with status 1 sets position
                                // 2); status 1 marks the active tier. If several entries have
                                // status 1, the one later in the list sets position last. Levels
                                // outside 1 to 4 get no icon and set no position.
                                if (level == 1) {
                                    if (status == 1) {
                                        memberListBaseData.data.setPosition(0);
                                    }
                                    memberBean.setRes(R.drawable.putong_un);
                                } else if (level == 2) {
                                    if (status == 1) {
                                        memberListBaseData.data.setPosition(1);
                                    }
                                    memberBean.setRes(R.drawable.gold_un);

                                } else if (level == 3) {
                                    if (status == 1) {
                                        memberListBaseData.data.setPosition(2);
                                    }
                                    memberBean.setRes(R.drawable.platina_un);

                                } else if (level == 4) {
                                    if (status == 1) {
                                        memberListBaseData.data.setPosition(3);
                                    }
                                    memberBean.setRes(R.drawable.ruzhu_un);
                                }
                            }
                            // Caching happens after the icons are set, so the cached copy carries
                            // the drawable ids as well.
                            CacheManager.getInstance().putObject(AppConfig2.getInstance().memberListKey, memberListBaseData);

                        } else {
                            getView().showVipList(null, 0);
                        }


                        // The same object is passed on, now changed in place, and success reads it
                        // unchanged.
                        return memberListBaseData;
                    }
                })
                .subscribe(new ResultObserver<BaseData<MemberList>>() {
                    @Override
                    public void success(BaseData<MemberList> memberListBaseData) {
                        // The response can arrive after the view has gone, so the view is only
                        // touched while isViewActive holds.
                        if (null != memberListBaseData && null != memberListBaseData.data&& isViewActive()) {
                            vipList = memberListBaseData.data.getVipList();
                            getView().showVipList(vipList, memberListBaseData.data.getPosition());

                        }
                    }

                });
    }

    /**
     * Decides the action button from the tapped tier's status and level. An active tier hides the
     * button at levels 1 and 4, and shows it with the renew label at levels 2 and 3. An inactive
     * level 2 or 3 keeps the button hidden, with the renew label if it has times or the opened
     * label if it does not. An inactive level 4 shows the button with I_want_nto. An inactive
     * level 1 makes no call, so the button keeps its previous state.
     */
    @Override
    public void onVipItemClick(int position) {
        // A click is ignored while vipList is null or when position is at or past its end.
        if (vipList != null && position < vipList.size() && isViewActive()) {
            MemberList.VipListBean bean = vipList.get(position);
            if (bean.getStatus() == 1) {
                if (bean.getLevel()==1){
                    getView().showActionButton(false, "", bean.getLevel());

                }else if (bean.getLevel()==4){
                    getView().showActionButton(false, "", bean.getLevel());

                }else {
                    getView().showActionButton(true, getContext().getString(R.string.Renew_the_membership), bean.getLevel());

                }



            } else if (bean.getLevel() == 2 || bean.getLevel() == 3) {
                // Whether times is empty only chooses the label here; the button stays hidden in
                // both branches.
                List<String> list = bean.getTimes();
                if (list != null && list.size() != 0) {
                    getView().showActionButton(false, getContext().getString(R.string.Renew_the_membership), bean.getLevel());

                } else {
                    getView().showActionButton(false, getContext().getString(R.string.Members_opened), bean.getLevel());

                }

            } else if (bean.getLevel()==4) {
                getView().showActionButton(true,getContext().getString(R.string.I_want_nto),bean.getLevel());
            }
        }
    }




    /**
     * Index 0 list with two entries, coffee discount (info_9 text) and gift. Each entry holds a
     * name, an info text, an icon and a trailing int, which is stored as given.
     */
    private void loadBasicBenefits() {
        basicBenefits.add(new MemberBenefittBean(getContext().getString(R.string.coffee_dis), getContext().getString(R.string.coffee_dis_info_9), R.drawable.coffee_dis_icon_huiyuan, 11));
        basicBenefits.add(new MemberBenefittBean(getContext().getString(R.string.gift), getContext().getString(R.string.gift_info), R.drawable.member_gift, 12));
    }

    /**
     * Index 1 list with 13 entries. The meeting-room, printer and coffee-discount entries use the
     * base info texts, unlike the two richer lists.
     */
    private void loadStandardBenefits() {
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.coffer), getContext().getString(R.string.coffer_info), R.drawable.coffee_icon_huiyuan, 7));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.chuwugui), getContext().getString(R.string.chuwugui_info), R.drawable.member_locker, 1));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.tea_water), getContext().getString(R.string.tea_water_info), R.drawable.free_tea_water_icon, 8));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.meetingroom_dis), getContext().getString(R.string.meetingroom_dis_info), R.drawable.meeting_dis_icon_huiyuan, 9));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.cloud_printer), getContext().getString(R.string.cloud_printer_info), R.drawable.cloud_printe_huiyuan, 2));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.coffee_dis), getContext().getString(R.string.coffee_dis_info), R.drawable.coffee_dis_icon_huiyuan, 11));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.prime_day), getContext().getString(R.string.prime_day_info), R.drawable.prime_day_huiyuan, 11));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.prime_day_birthday), getContext().getString(R.string.prime_day_birthday_info), R.drawable.prime_day_birthday_huiyuan, 11));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.Productivity), getContext().getString(R.string.Productivity_info), R.drawable.xiaolv_icon_huiyuan, 3));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.community_activity), getContext().getString(R.string.community_activity_info), R.drawable.community_activity_huiyuan, 4));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.video_meeting), getContext().getString(R.string.video_meeting_info), R.drawable.video_icon_huiyuan, 12));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.cyrinex_bss), getContext().getString(R.string.cyrinex_bss_info), R.drawable.cyrinex_bbs_icon_huiyuan, 14));
        standardBenefits.add(new MemberBenefittBean(getContext().getString(R.string.gift), getContext().getString(R.string.gift_info), R.drawable.member_gift, 12));
    }

    /**
     * Index 2 list, the standard list plus a member_area entry (14 in all). The meeting-room,
     * printer and coffee-discount entries swap in the info2 and info_7 texts.
     */
    private void loadMemberAreaBenefits() {
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.coffer), getContext().getString(R.string.coffer_info), R.drawable.coffee_icon_huiyuan, 7));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.member_area), getContext().getString(R.string.member_area_info), R.drawable.member_area_icon_huiyuan, 7));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.chuwugui), getContext().getString(R.string.chuwugui_info), R.drawable.member_locker, 1));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.tea_water), getContext().getString(R.string.tea_water_info), R.drawable.free_tea_water_icon, 8));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.meetingroom_dis), getContext().getString(R.string.meetingroom_dis_info2), R.drawable.meeting_dis_icon_huiyuan, 9));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.cloud_printer), getContext().getString(R.string.cloud_printer_info2), R.drawable.cloud_printe_huiyuan, 2));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.coffee_dis), getContext().getString(R.string.coffee_dis_info_7), R.drawable.coffee_dis_icon_huiyuan, 11));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.prime_day), getContext().getString(R.string.prime_day_info), R.drawable.prime_day_huiyuan, 11));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.prime_day_birthday), getContext().getString(R.string.prime_day_birthday_info), R.drawable.prime_day_birthday_huiyuan, 11));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.Productivity), getContext().getString(R.string.Productivity_info), R.drawable.xiaolv_icon_huiyuan, 3));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.community_activity), getContext().getString(R.string.community_activity_info), R.drawable.community_activity_huiyuan, 4));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.video_meeting), getContext().getString(R.string.video_meeting_info), R.drawable.video_icon_huiyuan, 12));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.cyrinex_bss), getContext().getString(R.string.cyrinex_bss_info), R.drawable.cyrinex_bbs_icon_huiyuan, 14));
        memberAreaBenefits.add(new MemberBenefittBean(getContext().getString(R.string.gift), getContext().getString(R.string.gift_info), R.drawable.member_gift, 12));

    }

    /**
     * Index 3 list with 12 entries, the member-area list without its coffer and member_area
     * entries. It uses the info3 and info_8 texts, and loadBenefits also falls back to it for any
     * position above 2 or below 0.
     */
    private void loadPremiumBenefits() {

        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.chuwugui), getContext().getString(R.string.chuwugui_info), R.drawable.member_locker, 1));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.tea_water), getContext().getString(R.string.tea_water_info), R.drawable.free_tea_water_icon, 8));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.meetingroom_dis), getContext().getString(R.string.meetingroom_dis_info3), R.drawable.meeting_dis_icon_huiyuan, 9));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.cloud_printer), getContext().getString(R.string.cloud_printer_info3), R.drawable.cloud_printe_huiyuan, 2));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.coffee_dis), getContext().getString(R.string.coffee_dis_info_8), R.drawable.coffee_dis_icon_huiyuan, 11));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.prime_day), getContext().getString(R.string.prime_day_info), R.drawable.prime_day_huiyuan, 11));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.prime_day_birthday), getContext().getString(R.string.prime_day_birthday_info), R.drawable.prime_day_birthday_huiyuan, 11));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.Productivity), getContext().getString(R.string.Productivity_info), R.drawable.xiaolv_icon_huiyuan, 3));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.community_activity), getContext().getString(R.string.community_activity_info), R.drawable.community_activity_huiyuan, 4));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.video_meeting), getContext().getString(R.string.video_meeting_info), R.drawable.video_icon_huiyuan, 12));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.cyrinex_bss), getContext().getString(R.string.cyrinex_bss_info), R.drawable.cyrinex_bbs_icon_huiyuan, 14));
        premiumBenefits.add(new MemberBenefittBean(getContext().getString(R.string.gift), getContext().getString(R.string.gift_info), R.drawable.member_gift, 12));

    }


}
