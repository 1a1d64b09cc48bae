package com.dalvevex.meetingroom.api

/**
 * The presenters' name for the meeting-room API (the same calls as MeetingRoomApi).
 */
typealias MRApi = MeetingRoomApi
