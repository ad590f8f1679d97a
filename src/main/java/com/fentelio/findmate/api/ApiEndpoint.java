/*
 * Maps a fixed set of integer endpoint ids to the request URLs of the app's HTTP API. Each id is a
 * compile-time int constant from 1 to 55. allIds lists every one of them in ascending order, and
 * getAllIds hands out a copy of that list. buildUrl turns an id and an optional params string into
 * a full address by appending a path to one of two roots. The resulting string is what an
 * ApiRequest is created with.
 */
package com.fentelio.findmate.api;

/**
 * Ids are plain ints, which lets them sit in ApiRequest's int endpoint field and serve directly as
 * case labels in buildUrl's switch.
 */
public final class ApiEndpoint {
    /**
     * Values must stay unique compile-time constants: the switch in buildUrl needs constant labels
     * and will not compile with a duplicate, and a new id missing from allIds will not be returned
     * by getAllIds.
     */
    public static final int
        emailLogin = 1,
        usernameLogin = 2,
        facebookLogin = 3,
        myProfile = 4,
        profileById = 5,
        profileSilent = 6,
        profileByIdAlt = 7,
        profileSilentAlt = 8,
        clientVariables = 9,
        savePhoneNumber = 10,
        onboardingLogin = 11,
        onboardingDynamicUpdate = 12,
        onboardingBasic = 13,
        questionGetBasic = 14,
        questionSaveAnswers = 15,
        savePushUserId = 16,
        settingsSetPrivate = 17,
        settingsSetPublic = 18,
        settingsDelete = 19,
        validatePhoneNumber = 20,
        verifyPhone = 21,
        verifyPhoneConfirm = 22,
        indexMatch = 23,
        indexFavorite = 24,
        imInterested = 25,
        indexInterest = 26,
        indexVisit = 27,
        indexBlock = 28,
        photoUpload = 29,
        facebookPhoto = 30,
        photoSetPrimary = 31,
        photoDelete = 32,
        loadConversations = 33,
        messageSend = 34,
        messageSeen = 35,
        messageSendPhoto = 36,
        messageArchive = 37,
        search = 38,
        searchCityGlobal = 39,
        searchLocation = 40,
        bulkUserStatus = 41,
        closestLocation = 42,
        nearbyLocation = 43,
        confirmLocation = 44,
        interactInterest = 45,
        interactUninterest = 46,
        interactFavorite = 47,
        interactUnfavorite = 48,
        interactBlock = 49,
        interactUnblock = 50,
        reportSubmit = 51,
        analyticsStashData = 52,
        membershipAdd = 53,
        tryLookupReferrer = 54,
        userSetMeta = 55;


    /**
     * Every id from 1 to 55 appears here exactly once, in numeric order; the array is private, so
     * callers only ever see the copy made by getAllIds.
     */
    private static final int[] allIds = new int[] {
        emailLogin, usernameLogin, facebookLogin,
        myProfile, profileById, profileSilent, profileByIdAlt, profileSilentAlt, clientVariables,
        savePhoneNumber, onboardingLogin, onboardingDynamicUpdate, onboardingBasic,
        questionGetBasic, questionSaveAnswers, savePushUserId,
        settingsSetPrivate, settingsSetPublic, settingsDelete,
        validatePhoneNumber, verifyPhone, verifyPhoneConfirm,
        indexMatch, indexFavorite, imInterested, indexInterest, indexVisit, indexBlock,
        photoUpload, facebookPhoto, photoSetPrimary, photoDelete,
        loadConversations, messageSend, messageSeen, messageSendPhoto, messageArchive,
        search, searchCityGlobal, searchLocation, bulkUserStatus,
        closestLocation, nearbyLocation, confirmLocation,
        interactInterest, interactUninterest, interactFavorite, interactUnfavorite, interactBlock, interactUnblock,
        reportSubmit,
        analyticsStashData,
        membershipAdd,
        tryLookupReferrer,
        userSetMeta
    };

    /**
     * Returns a fresh clone on each call, so a caller that sorts or overwrites its array cannot
     * change what later callers receive.
     */
    public static int[] getAllIds() {
        return allIds.clone();
    }

    /**
     * The switch picks a path for the id. For thirteen ids it also appends params as-is, with no
     * encoding and no separator beyond what the literal supplies. Every other id ignores params. A
     * null params becomes the text "null" through Java string concatenation.
     */
    public static String buildUrl(int endpointId, String params) {
        // This is the default result: an id that matches no case, such as 0 or 56, returns this
        // bare root with no path.
        String url = "https://mobile-v14.app.example/mobile-api/";

        switch (endpointId) {
        case facebookLogin: url = "https://mobile-v14.app.example/mobile-api/" + "user/facebookLogin"; break;

        case emailLogin: url = "https://mobile-v14.app.example/mobile-api/" + "user/emailLogin"; break;

        case usernameLogin: url = "https://mobile-v14.app.example/mobile-api/" + "user/usernameLogin"; break;

        case myProfile: url = "https://mobile-v14.app.example/mobile-api/" + "profile/get/me"; break;

        // The main id and the Alt id share one URL; for example, params "42" yields the root
        // followed by profile/get/42.
        case profileById:
        case profileByIdAlt: url = "https://mobile-v14.app.example/mobile-api/" + "profile/get/" + params; break;

        // This is the same path as above with /silent added, so profileSilent with "42" gives
        // profile/get/42/silent.
        case profileSilent:
        case profileSilentAlt: url = "https://mobile-v14.app.example/mobile-api/" + "profile/get/" + params + "/silent"; break;

        case clientVariables: url = "https://mobile-v14.app.example/mobile-api/" + "user/getClientVariables"; break;

        case indexMatch: url = "https://mobile-v14.app.example/mobile-api/" + "index/match"; break;

        case imInterested: url = "https://mobile-v14.app.example/mobile-api/" + "index/imInterested"; break;

        case indexInterest: url = "https://mobile-v14.app.example/mobile-api/" + "index/interest"; break;

        case indexFavorite: url = "https://mobile-v14.app.example/mobile-api/" + "index/favorite"; break;

        case indexVisit: url = "https://mobile-v14.app.example/mobile-api/" + "index/visit"; break;

        case indexBlock: url = "https://mobile-v14.app.example/mobile-api/" + "index/block"; break;

        case messageSend: url = "https://mobile-v14.app.example/mobile-api/" + "message/send"; break;

        // params becomes the whole query string after the '?', for example "a=1&b=2".
        case messageSendPhoto: url = "https://mobile-v14.app.example/mobile-api/" + "message/sendPhoto?" + params; break;

        // This case and the two search cases below use the api root instead of mobile-api, with
        // params added as the last path segment.
        case messageSeen: url = "https://mobile-v14.app.example/api/" + "message/seen/" + params; break;

        case messageArchive: url = "https://mobile-v14.app.example/mobile-api/" + "message/archive/" + params; break;

        case loadConversations: url = "https://mobile-v14.app.example/mobile-api/" + "message/loadConversations"; break;

        case onboardingLogin: url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/login"; break;

        case onboardingDynamicUpdate: url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/dynamicUpdate"; break;

        case onboardingBasic: url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/basic"; break;

        case questionGetBasic: url = "https://mobile-v14.app.example/mobile-api/" + "question/getBasic"; break;

        case questionSaveAnswers: url = "https://mobile-v14.app.example/mobile-api/" + "question/saveAnswers"; break;

        case photoUpload: url = "https://mobile-v14.app.example/mobile-api/" + "profile/photoUpload"; break;

        case photoSetPrimary: url = "https://mobile-v14.app.example/mobile-api/" + "photo/setPrimary/" + params; break;

        case photoDelete: url = "https://mobile-v14.app.example/mobile-api/" + "photo/delete/" + params; break;

        case savePushUserId: url = "https://mobile-v14.app.example/mobile-api/" + "general/savePushUserId/" + params;
            break;

        case validatePhoneNumber: url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/validatePhoneNumber";
            break;

        case verifyPhone: url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/verifyPhone"; break;

        case verifyPhoneConfirm: url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/verifyPhoneConfirm";
            break;

        case settingsSetPrivate: url = "https://mobile-v14.app.example/mobile-api/" + "settings/setPrivate"; break;

        case settingsSetPublic: url = "https://mobile-v14.app.example/mobile-api/" + "settings/setPublic"; break;

        case settingsDelete: url = "https://mobile-v14.app.example/mobile-api/" + "settings/delete"; break;

        case search: url = "https://mobile-v14.app.example/mobile-api/" + "search"; break;

        // params becomes the value of the search query parameter without encoding, so a space or
        // '&' in it passes into the URL unchanged.
        case searchCityGlobal:  url = "https://mobile-v14.app.example/api/" + "onboarding/searchCityGlobal?search=" + params; break;

        case searchLocation:  url = "https://mobile-v14.app.example/api/" + "search/location/" + params; break;

        case bulkUserStatus:  url = "https://mobile-v14.app.example/mobile-api/" + "user/bulkUserStatus"; break;

        case savePhoneNumber:  url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/savePhoneNumber"; break;

        case closestLocation:  url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/getClosestLocation"; break;

        case nearbyLocation:  url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/nearbyLocation"; break;

        case confirmLocation:  url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/confirmLocation/" + params; break;

        case facebookPhoto:  url = "https://mobile-v14.app.example/mobile-api/" + "onboarding/facebookPhoto"; break;

        case interactInterest:  url = "https://mobile-v14.app.example/mobile-api/" + "interact/interest"; break;
        case interactUninterest:  url = "https://mobile-v14.app.example/mobile-api/" + "interact/uninterest"; break;
        case interactFavorite:  url = "https://mobile-v14.app.example/mobile-api/" + "interact/favorite"; break;
        case interactUnfavorite:  url = "https://mobile-v14.app.example/mobile-api/" + "interact/unfavorite"; break;
        case interactBlock:  url = "https://mobile-v14.app.example/mobile-api/" + "interact/block"; break;
        case interactUnblock:  url = "https://mobile-v14.app.example/mobile-api/" + "interact/unblock"; break;

        case reportSubmit:  url = "https://mobile-v14.app.example/mobile-api/" + "report/submit"; break;

        case analyticsStashData:  url = "https://mobile-v14.app.example/mobile-api/" + "analytics/stashData"; break;

        case membershipAdd:  url = "https://mobile-v14.app.example/mobile-api/" + "membership/add"; break;

        case tryLookupReferrer:  url = "https://mobile-v14.app.example/mobile-api/" + "general/tryToLookupUserFromReferrer"; break;
        case userSetMeta:  url = "https://mobile-v14.app.example/mobile-api/" + "user/setMeta"; break;

        }

        // The result is never null, because every branch, including the default, assigns a
        // non-null string.
        return url;
    }

    /**
     * The class is final and holds only static members, so this constructor is reachable only from
     * inside the package and no caller needs an instance.
     */
    protected ApiEndpoint() { }
}
