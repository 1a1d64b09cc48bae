package com.dalvevex.videoconferencing.call;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.videoconferencing.bean.InviteParams;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoBean;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoParams;
import com.dalvevex.videoconferencing.bean.MeetingStatusBean;
import com.dalvevex.videoconferencing.bean.MuteParams;

import java.util.List;

/**
 * The call screen (Presenter, View) and its presenter (CallPresenterContract, CallView) name the same
 * calls differently; the defaults below join each name to the call that does its work. The three
 * strings of the conference-control calls are the meeting number, the enterprise id and the signature.
 */
public interface CallContract {

    /** The calls the call screen makes. */
    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void fetchMeetingStatus(String callNumber, String enterpriseId, String signature);

        void inviteParticipants(InviteParams params);

        void muteParticipants(String callNumber, String enterpriseId, String signature, List<MuteParams> list);

        void unmuteParticipants(String callNumber, String enterpriseId, String signature, List<MuteParams> list);

        void showLinkInfo(LoadLinkInfoParams params);

        void muteAll(String callNumber, String enterpriseId, String signature);

        void unmuteAll(String callNumber, String enterpriseId, String signature);

        void endMeeting(LoadLinkInfoParams params, String callNumber, String enterpriseId, String signature);

        void leaveMeeting(LoadLinkInfoParams params);
    }

    /** The presenter's names. */
    interface CallPresenterContract extends Presenter {
        /** Mutes every member (conference control muteall). */
        void kickParticipant(String callNumber, String enterpriseId, String signature);

        /** Unmutes every member (conference control unmuteall). */
        void leaveMeeting(String callNumber, String enterpriseId, String signature);

        /** Hangs up on the server and ends the conference. */
        void loadLinkInfoAndResult(LoadLinkInfoParams params, String callNumber, String enterpriseId, String signature);

        /** Ends this member's meeting on the server, then the call. */
        void refreshLinkInfo(LoadLinkInfoParams params);

        @Override
        default void muteAll(String callNumber, String enterpriseId, String signature) {
            kickParticipant(callNumber, enterpriseId, signature);
        }

        @Override
        default void unmuteAll(String callNumber, String enterpriseId, String signature) {
            leaveMeeting(callNumber, enterpriseId, signature);
        }

        @Override
        default void endMeeting(LoadLinkInfoParams params, String callNumber, String enterpriseId, String signature) {
            loadLinkInfoAndResult(params, callNumber, enterpriseId, signature);
        }

        @Override
        default void leaveMeeting(LoadLinkInfoParams params) {
            refreshLinkInfo(params);
        }
    }

    /** What the presenter reports. */
    interface CallView extends MvpView<Presenter> {
        void onMeetingStatus(MeetingStatusBean bean);

        void onInviteSuccess();

        /** Mute all or unmute all was done. */
        void onParticipantUpdated();

        /** One member was muted or unmuted. */
        void onMuteUpdated();

        void showLinkInfoResult(LoadLinkInfoBean info);

        void onHangupSuccess();
    }

    /** The call screen's names. */
    interface View extends CallView {
        void showMeetingStatus(MeetingStatusBean bean);

        void onHangupRequested();

        void onRefreshRequested();

        void onToggleMuteRequested();

        void showLoadLinkInfo(LoadLinkInfoBean info);

        @Override
        default void onMeetingStatus(MeetingStatusBean bean) {
            showMeetingStatus(bean);
        }

        @Override
        default void onParticipantUpdated() {
            onToggleMuteRequested();
        }

        @Override
        default void onMuteUpdated() {
            onRefreshRequested();
        }

        @Override
        default void showLinkInfoResult(LoadLinkInfoBean info) {
            showLoadLinkInfo(info);
        }

        @Override
        default void onHangupSuccess() {
            onHangupRequested();
        }
    }
}
