// Part of the replacement of the app's API server: each endpoint's answer, computed from the Store.
package apiserver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.Json.object;

/**
 * Paths are taken after the "mobile-api/" or "api/" prefix, as ApiEndpoint.buildUrl builds them.
 * A refusal is answered as {"error": "text"} with HTTP 200 (ResponseListener treats any other
 * status as a lost connection); a path the app never calls gets null, which becomes a 404.
 */
final class Endpoints {
    static final int PAGE_SIZE = 24;

    /** A request the server turns down; its message is the text the app shows. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    static final class Request {
        String[] path;
        Map<String, Object> params = new LinkedHashMap<>();
        byte[] body;
        Store.User user;
        /** Photos fetched for onboarding/facebookPhoto before the state lock is taken. */
        List<byte[]> downloads = new ArrayList<>();
        /** Work done once the answer has been sent, such as approving an uploaded photo. */
        List<Runnable> after = new ArrayList<>();

        String param(String key) {
            Object value = params.get(key);
            if (value == null || value instanceof String) {
                return (String) value;
            }
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            if (value instanceof Number || value instanceof Boolean) {
                return String.valueOf(value);
            }
            return Json.write(value);
        }

        long number(String key, long otherwise) {
            return Store.num(params.get(key), otherwise);
        }
    }

    private final ApiServer server;
    private final Store store;

    Endpoints(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Fetches the photos that onboarding/facebookPhoto imports; runs without the state lock. */
    void prefetch(Request r) {
        if (!String.join("/", r.path).equals("onboarding/facebookPhoto") || !(r.params.get("urls") instanceof List)) {
            return;
        }
        for (Object url : (List<?>) r.params.get("urls")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(url)).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    r.downloads.add(in.readAllBytes());
                }
            } catch (Exception e) {
                r.downloads.add(null);
            }
        }
    }

    Object answer(Request r) {
        String[] p = r.path;
        String head = p.length > 1 ? p[0] + "/" + p[1] : p[0];
        int args = p.length - 2;
        switch (head) {
            case "user/emailLogin":
            case "user/usernameLogin": return args == 0 ? passwordLogin(r) : null;
            case "user/facebookLogin": return args == 0 ? facebookLogin(r) : null;
            case "user/getClientVariables": return args == 0 ? clientVariables() : null;
            case "user/bulkUserStatus": return args == 0 ? bulkUserStatus(r) : null;
            case "profile/get":
                if (args == 1 && p[2].equals("me")) {
                    return profile(me(r), r.user);
                }
                return args == 1 || (args == 2 && p[3].equals("silent")) ? profileById(r, p[2], args == 1) : null;
            case "profile/photoUpload": return args == 0 ? photoUpload(r) : null;
            case "onboarding/savePhoneNumber": return args == 0 ? savePhoneNumber(r) : null;
            case "onboarding/dynamicUpdate": return args == 0 ? dynamicUpdate(r) : null;
            case "onboarding/basic": return args == 0 ? basic(r) : null;
            case "onboarding/facebookPhoto": return args == 0 ? facebookPhoto(r) : null;
            case "onboarding/searchCityGlobal": return args == 0 ? citySearch(r.param("search"), null) : null;
            case "search/location": return args == 1 ? citySearch(r.param("search"), country(p[2])) : null;
            case "onboarding/getClosestLocation": return args == 0 ? closestLocation(r) : null;
            case "onboarding/nearbyLocation": return args == 0 ? nearbyLocation(r) : null;
            case "onboarding/confirmLocation": return args == 1 ? confirmLocation(r, p[2]) : null;
            case "question/getBasic": return args == 0 ? questions() : null;
            case "question/saveAnswers": return args == 0 ? saveAnswers(r) : null;
            case "general/savePushUserId": return args == 1 ? savePushUserId(r, p[2]) : null;
            case "settings/setPrivate":
            case "settings/setPublic": return args == 0 ? setPrivate(r, p[1].equals("setPrivate")) : null;
            case "settings/delete": return args == 0 ? deleteAccount(r) : null;
            case "index/match":
            case "index/favorite":
            case "index/imInterested":
            case "index/interest":
            case "index/visit":
            case "index/block": return args == 0 ? index(r, p[1]) : null;
            case "message/loadConversations": return args == 0 ? loadConversations(r) : null;
            case "message/send": return args == 0 ? sendMessage(r, null) : null;
            case "message/sendPhoto": return args == 0 ? sendMessage(r, r.body) : null;
            case "message/seen": return args == 1 ? messageSeen(r, p[2]) : null;
            case "message/archive": return args == 1 ? archiveMessage(r, p[2]) : null;
            case "search": return p.length == 1 ? search(r) : null;
            case "interact/interest":
            case "interact/uninterest":
            case "interact/favorite":
            case "interact/unfavorite":
            case "interact/block":
            case "interact/unblock": return args == 0 ? interact(r, p[1]) : null;
            case "report/submit": return args == 0 ? report(r) : null;
            case "analytics/stashData": return args == 0 ? stash(r) : null;
            case "membership/add": return args == 0 ? membershipAdd(r) : null;
            case "utility/messagePhoto": return args == 1 ? object("url", photoUrl(messagePhoto(p[2]), "large")) : null;
            case "utility/photoByImageId":
                return args == 1 || args == 2 ? object("url", photoUrl(photo(p[2]), args == 2 ? p[3] : "medium")) : null;
            default: return null;
        }
    }

    private Store.User me(Request r) {
        if (r.user == null) {
            throw new Refusal("Please log in to continue.");
        }
        return r.user;
    }

    private Store.User user(long id) {
        Store.User user = store.users.get((int) id);
        if (user == null || user.deleted) {
            throw new Refusal("This profile is no longer available.");
        }
        return user;
    }

    // ---- accounts ----

    /** emailLogin and usernameLogin: "email" or "username" (an email, username or phone number) and "password". */
    private Object passwordLogin(Request r) {
        String login = r.param("email") != null && !r.param("email").isEmpty() ? r.param("email") : r.param("username");
        String password = r.param("password");
        String digits = login == null ? "" : login.replaceAll("[^0-9]", "");
        for (Store.User user : store.users.values()) {
            boolean named = login != null && (login.equalsIgnoreCase(user.email) || login.equalsIgnoreCase(user.username)
                    || (!digits.isEmpty() && user.phoneNumber != 0 && digits.equals(String.valueOf(user.phoneNumber))));
            if (named && !user.deleted && user.password != null && user.password.equals(password)) {
                return login(user);
            }
        }
        throw new Refusal("The login details you entered are incorrect.");
    }

    /** The sign-in stand-in's token is "fb:<email>" or "fb:<numeric Facebook id>"; an unknown one makes a new account. */
    private Object facebookLogin(Request r) {
        String token = r.param("accessToken");
        String who = token != null && token.startsWith("fb:") ? token.substring(3) : "";
        boolean byEmail = who.contains("@");
        if (!byEmail && !who.matches("[0-9]{1,18}")) {
            throw new Refusal("Facebook login failed, please try again.");
        }
        for (Store.User user : store.users.values()) {
            if (!user.deleted && (byEmail ? who.equalsIgnoreCase(user.email) : who.equals(String.valueOf(user.facebookId)))) {
                if (user.facebookId == 0) {
                    user.facebookId = 100000000000L + user.id;
                }
                return login(user);
            }
        }
        Store.User user = store.newUser();
        user.email = byEmail ? who : null;
        user.facebookId = byEmail ? 100000000000L + user.id : Long.parseLong(who);
        return login(user);
    }

    /** The login answer is the user's own full profile plus "authToken". */
    private Object login(Store.User user) {
        Map<String, Object> answer = object("authToken", store.newToken(user));
        user.lastActive = System.currentTimeMillis();
        answer.putAll(profile(user, user));
        return answer;
    }

    /** The phone sign-in stand-in's code is "ak:<phone number>", e.g. "ak:+15551234567". */
    private Object savePhoneNumber(Request r) {
        Store.User me = me(r);
        String code = r.param("code");
        String digits = code != null && code.startsWith("ak:") ? code.substring(3).replaceAll("[ +()-]", "") : "";
        if (!digits.matches("[0-9]{5,18}")) {
            throw new Refusal("Your phone number could not be verified.");
        }
        me.phoneNumber = Long.parseLong(digits);
        me.phoneVerified = true;
        return object("phoneNumber", me.phoneNumber, "phoneNumberVerified", 1);
    }

    private Object setPrivate(Request r, boolean isPrivate) {
        Store.User me = me(r);
        me.isPrivate = isPrivate;
        return object("private", isPrivate ? 1 : 0);
    }

    private Object deleteAccount(Request r) {
        Store.User me = me(r);
        me.deleted = true;
        store.tokens.values().removeIf(id -> id == me.id);
        return object("deleted", true);
    }

    private Object savePushUserId(Request r, String pushId) {
        Store.User me = me(r);
        me.pushUserId = ApiServer.decode(pushId);
        return object("pushUserId", me.pushUserId);
    }

    private Object membershipAdd(Request r) {
        Store.User me = me(r);
        String purchase = r.param("purchaseIdentifier");
        String order = r.param("orderId");
        if (purchase == null || purchase.isEmpty() || order == null || !server.paidOrders.contains(order)) {
            throw new Refusal("Your purchase could not be confirmed.");
        }
        me.purchaseIdentifier = purchase;
        me.orderId = order;
        me.memberSince = System.currentTimeMillis();
        return object("membership", membership(me));
    }

    private Map<String, Object> membership(Store.User user) {
        return object("active", store.isMember(user), "purchaseIdentifier", user.purchaseIdentifier,
                "orderId", user.orderId, "since", user.memberSince);
    }

    // ---- profile editing ----

    /** One or more of "slug" (display name), "headline" and "description". */
    private Object dynamicUpdate(Request r) {
        Store.User me = me(r);
        String slug = r.param("slug");
        if (slug != null && slug.trim().isEmpty()) {
            throw new Refusal("Please enter a display name.");
        }
        if (slug != null) {
            me.slug = slug.trim();
        }
        if (r.param("headline") != null) {
            me.headline = r.param("headline").trim();
        }
        if (r.param("description") != null) {
            me.description = r.param("description").trim();
        }
        me.updated = System.currentTimeMillis();
        return object("slug", me.slug, "headline", me.headline, "description", me.description);
    }

    /** dateOfBirth_year, dateOfBirth_month (1-12), dateOfBirth_day, gender, seeking, ageFrom, ageTo. */
    private Object basic(Request r) {
        Store.User me = me(r);
        LocalDate birth;
        try {
            birth = LocalDate.of((int) r.number("dateOfBirth_year", 0), (int) r.number("dateOfBirth_month", 0),
                    (int) r.number("dateOfBirth_day", 0));
        } catch (DateTimeException e) {
            throw new Refusal("Please enter a valid date of birth.");
        }
        if (birth.plusYears(18).isAfter(LocalDate.now())) {
            throw new Refusal("You must be at least 18 years old to use Findmate.");
        }
        me.birthDate = birth;
        me.gender = (int) r.number("gender", -1);
        me.seeking = (int) r.number("seeking", -1);
        me.ageFrom = (int) r.number("ageFrom", 0);
        me.ageTo = (int) r.number("ageTo", 0);
        me.updated = System.currentTimeMillis();
        return object("age", me.age(), "gender", me.gender, "seeking", me.seeking, "ageFrom", me.ageFrom, "ageTo", me.ageTo);
    }

    /** {"answers": [{"<questionId>": "<answerId>"}, ...]}, the array also accepted as JSON text. */
    private Object saveAnswers(Request r) {
        Store.User me = me(r);
        Object answers = r.params.get("answers");
        if (answers instanceof String) {
            answers = Json.parse((String) answers);
        }
        if (!(answers instanceof List)) {
            throw new Refusal("Please choose an answer.");
        }
        for (Object item : (List<?>) answers) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                Store.Question question = store.questions.get((int) Store.num(e.getKey(), -1));
                int answerId = (int) Store.num(e.getValue(), -1);
                if (question == null || !question.answers.containsKey(answerId)) {
                    throw new Refusal("Please choose an answer.");
                }
                me.answers.put(question.id, answerId);
            }
        }
        me.updated = System.currentTimeMillis();
        return object("answers", answerList(me));
    }

    // ---- photos ----

    /** The body is the image's bytes (PNG or JPEG). The photo waits for approval, see ApiServer.moderate. */
    private Object photoUpload(Request r) {
        Store.User me = me(r);
        Store.Photo photo = store.addPhoto(me, r.body == null ? new byte[0] : r.body, "pending");
        if (photo == null) {
            throw new Refusal("Your photo could not be read, please try another one.");
        }
        if (server.autoApprove) {
            r.after.add(() -> server.moderate(photo.id, true, null));
        }
        Map<String, Object> answer = image(photo);
        answer.put("status", photo.status);
        return answer;
    }

    /** {"urls": [...]}: answers {"0": {"success", "message"}, "1": ...} in the order of the urls. */
    private Object facebookPhoto(Request r) {
        Store.User me = me(r);
        Map<String, Object> answer = new LinkedHashMap<>();
        for (byte[] bytes : r.downloads) {
            Store.Photo photo = bytes == null ? null : store.addPhoto(me, bytes, "approved");
            answer.put(String.valueOf(answer.size()), photo == null
                    ? object("success", false, "message", "This photo could not be imported.")
                    : object("success", true, "message", "Uploaded and approved.", "imageId", photo.id));
        }
        return answer;
    }

    private Store.Photo photo(String id) {
        Store.Photo photo = store.photos.get(Store.num(id, -1));
        if (photo == null) {
            throw new Refusal("This photo is no longer available.");
        }
        return photo;
    }

    private Store.Photo messagePhoto(String messageId) {
        for (Store.Message message : store.messages) {
            if (message.photo != null && String.valueOf(message.id).equals(messageId)) {
                return message.photo;
            }
        }
        throw new Refusal("This photo is no longer available.");
    }

    String photoUrl(Store.Photo photo, String size) {
        return photo == null ? "" : server.baseUrl() + "photos/" + photo.id + "/" + size;
    }

    private Map<String, Object> image(Store.Photo photo) {
        return object("imageId", photo.id, "small", photoUrl(photo, "small"), "medium", photoUrl(photo, "medium"),
                "large", photoUrl(photo, "large"), "width", photo.width, "height", photo.height);
    }

    // ---- profiles ----

    /** profile/get/{id} counts as a view by the signed-in caller; profile/get/{id}/silent does not. */
    private Object profileById(Request r, String id, boolean view) {
        Store.User user = user(Store.num(id, -1));
        if (view && r.user != null && r.user.id != user.id && !store.blockedEitherWay(r.user.id, user.id)) {
            store.record("view", r.user.id, user.id);
            server.events.publish(user.id, object("type", "view", "fromUserId", r.user.id, "toUserId", user.id,
                    "meta", object("javaTimestamp", store.when("view", r.user.id, user.id), "miniProfile", mini(r.user))));
        }
        return profile(user, r.user);
    }

    /** The full profile as ProfileLoader.updateProfile reads it; own-only fields go to the user's own profile. */
    Map<String, Object> profile(Store.User u, Store.User viewer) {
        boolean own = viewer != null && viewer.id == u.id;
        Map<String, Object> user = object("userId", String.valueOf(u.id), "slug", u.slug, "headline", u.headline,
                "description", u.description, "gender", u.gender, "seeking", u.seeking, "ageFrom", u.ageFrom,
                "ageTo", u.ageTo, "interestCount", interestCount(u), "imageCount", approvedCount(u));
        if (own) {
            user.put("private", u.isPrivate ? 1 : 0);
            user.put("phoneNumber", u.phoneNumber);
            user.put("phoneNumberVerified", u.phoneVerified ? 1 : 0);
            user.put("facebookId", u.facebookId);
            user.put("membership", membership(u));
        }
        Map<String, Object> meta = object("age", u.age(), "pusherChannel", "private-user-" + u.id,
                "pusherChannelPublic", "user-" + u.id,
                "distance", own || viewer == null || viewer.city == null || u.city == null ? ""
                        : Math.round(Store.distance(viewer.city.latitude, viewer.city.longitude, u.city.latitude, u.city.longitude)) + " km",
                "dateOfBirth", own && u.birthDate != null ? object("year", u.birthDate.getYear(),
                        "month", u.birthDate.getMonthValue(), "day", u.birthDate.getDayOfMonth()) : null,
                "javaTimestamp", object("lastActive", u.lastActive, "created", u.created, "updated", u.updated),
                "verifications", object("email", u.email != null, "facebook", u.facebookId != 0),
                "onlineState", object("stateId", onlineState(u)),
                "responsiveness", object("percent", responsiveness(u)));
        boolean other = viewer != null && !own;
        boolean youInterested = other && store.when("interest", viewer.id, u.id) != 0;
        boolean theyInterested = other && store.when("interest", u.id, viewer.id) != 0;
        Map<String, Object> settings = object(
                "disableInteraction", other && store.when("block", u.id, viewer.id) != 0,
                "youAreInterested", youInterested, "theyAreInterested", theyInterested,
                "match", youInterested && theyInterested,
                "favorite", other && store.when("favorite", viewer.id, u.id) != 0,
                "isBlocked", other && store.when("block", viewer.id, u.id) != 0);
        Map<String, Object> images = new LinkedHashMap<>();
        for (String status : own ? new String[] {"approved", "pending", "rejected"} : new String[] {"approved"}) {
            List<Object> list = new ArrayList<>();
            for (Store.Photo photo : u.photos) {
                if (photo.status.equals(status)) {
                    list.add(image(photo));
                }
            }
            images.put(status, list);
        }
        return object("user", user, "meta", meta, "city", cityJson(u.city, "cityName"),
                "country", object("countryId", u.city == null ? 0 : u.city.country.id, "name", u.city == null ? "" : u.city.country.name),
                "settings", settings, "answers", answerList(u), "images", images);
    }

    /**
     * The short profile of search results, index lists and event payloads: the fields of
     * ProfileLoader.parseProfile and of parseProfileDetails together.
     */
    Map<String, Object> mini(Store.User u) {
        Store.Photo primary = u.primary();
        return object("userId", u.id, "slug", u.slug, "headline", u.headline, "pusherChannel", "user-" + u.id,
                "cityName", u.city == null ? "" : u.city.name, "countryName", u.city == null ? "" : u.city.country.name,
                "city", u.city == null ? "" : u.city.name, "country", u.city == null ? "" : u.city.country.name,
                "age", u.age(), "genderId", u.gender, "lastActive", String.valueOf(u.lastActive),
                "onlineState", object("stateId", onlineState(u)), "imageCount", approvedCount(u),
                "primaryImageId", primary == null ? 0 : primary.id, "thumbUrl", photoUrl(primary, "medium"),
                "images", object("medium", photoUrl(primary, "medium")));
    }

    private List<Object> answerList(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : u.answers.entrySet()) {
            list.add(object("questionId", e.getKey(), "answerId", e.getValue()));
        }
        return list;
    }

    private int approvedCount(Store.User u) {
        int count = 0;
        for (Store.Photo photo : u.photos) {
            count += photo.status.equals("approved") ? 1 : 0;
        }
        return count;
    }

    private int interestCount(Store.User u) {
        int count = 0;
        for (Store.Interaction i : store.interactions.values()) {
            count += i.kind.equals("interest") && i.to == u.id ? 1 : 0;
        }
        return count;
    }

    /** PresenceStatus codes: 1 online (active in the last 5 minutes), 2 away (30 minutes), 3 offline. */
    static int onlineState(Store.User u) {
        long idle = System.currentTimeMillis() - u.lastActive;
        return idle <= 5 * 60000L ? 1 : idle <= 30 * 60000L ? 2 : 3;
    }

    /** Percent of the conversations that others started with the user in which the user wrote back. */
    private int responsiveness(Store.User u) {
        Map<Integer, Boolean> started = new LinkedHashMap<>();
        for (Store.Message m : store.messages) {
            if (m.to == u.id && !started.containsKey(m.from)) {
                started.put(m.from, false);
            } else if (m.from == u.id && started.containsKey(m.to)) {
                started.put(m.to, true);
            }
        }
        int replied = 0;
        for (boolean b : started.values()) {
            replied += b ? 1 : 0;
        }
        return started.isEmpty() ? 0 : replied * 100 / started.size();
    }

    // ---- search and lists ----

    /**
     * seeking (gender label code; absent or -1 = anyone), ageFrom/ageTo (ages or age labels; a
     * label with "+" has no upper bound), countryId and locationId ("" = any), sort, page (0-based,
     * PAGE_SIZE users a page). Private, deleted and photo-less users, and users blocked either way,
     * are left out.
     */
    private Object search(Request r) {
        Store.User me = r.user;
        long seeking = r.number("seeking", -1);
        String ageFromLabel = r.param("ageFrom");
        long ageFrom = ageFromLabel == null ? 0 : Store.num(ageFromLabel.replace("+", ""), 0);
        String ageToLabel = r.param("ageTo");
        long ageTo = ageToLabel == null || ageToLabel.contains("+") ? Long.MAX_VALUE : r.number("ageTo", Long.MAX_VALUE);
        long countryId = r.number("countryId", 0);
        long cityId = r.number("locationId", 0);
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.deleted || u.isPrivate || u.primary() == null || (me != null && (u.id == me.id || store.blockedEitherWay(me.id, u.id)))
                    || (seeking > 0 && u.gender != seeking) || u.age() < ageFrom || u.age() > ageTo
                    || (countryId != 0 && (u.city == null || u.city.country.id != countryId))
                    || (cityId != 0 && (u.city == null || u.city.id != cityId))) {
                continue;
            }
            found.add(u);
        }
        found.sort(order(r.param("sort"), me));
        int from = (int) Math.min(found.size(), Math.max(0, r.number("page", 0)) * PAGE_SIZE);
        List<Object> users = new ArrayList<>();
        for (Store.User u : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
            users.add(mini(u));
        }
        return object("users", users);
    }

    /**
     * The sort title is matched by keyword: "new" puts the newest accounts first, "near",
     * "distance" or "close" the nearest to the searcher's city, "young" the youngest; any other
     * title, the default included, puts the most recently active first.
     */
    private static Comparator<Store.User> order(String sort, Store.User me) {
        String s = sort == null ? "" : sort.toLowerCase();
        if (s.contains("new")) {
            return Comparator.comparingLong((Store.User u) -> -u.created);
        }
        if ((s.contains("near") || s.contains("distance") || s.contains("close")) && me != null && me.city != null) {
            return Comparator.comparingDouble((Store.User u) -> u.city == null ? Double.MAX_VALUE
                    : Store.distance(me.city.latitude, me.city.longitude, u.city.latitude, u.city.longitude));
        }
        if (s.contains("young")) {
            return Comparator.comparingInt(Store.User::age);
        }
        return Comparator.comparingLong((Store.User u) -> -u.lastActive);
    }

    /**
     * index/{interest,imInterested,match,favorite,visit,block}: the users on that list with the time
     * each got there ("javaTimestamp"), newest first, limited to times after "since" (ms) when
     * given; "timestamp" is the server time to send as the next "since".
     */
    private Object index(Request r, String list) {
        Store.User me = me(r);
        long since = r.number("since", 0);
        Map<Integer, Long> times = new LinkedHashMap<>();
        for (Store.Interaction i : store.interactions.values()) {
            switch (list) {
                case "interest": if (i.kind.equals("interest") && i.to == me.id) times.put(i.from, i.time); break;
                case "visit": if (i.kind.equals("view") && i.to == me.id) times.put(i.from, i.time); break;
                case "imInterested": if (i.kind.equals("interest") && i.from == me.id) times.put(i.to, i.time); break;
                case "favorite": if (i.kind.equals("favorite") && i.from == me.id) times.put(i.to, i.time); break;
                case "block": if (i.kind.equals("block") && i.from == me.id) times.put(i.to, i.time); break;
                default:
                    long back = store.when("interest", i.to, i.from);
                    if (i.kind.equals("interest") && i.from == me.id && back != 0) times.put(i.to, Math.max(i.time, back));
                    break;
            }
        }
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(times.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : entries) {
            Store.User u = store.users.get(e.getKey());
            if (e.getValue() > since && !u.deleted) {
                Map<String, Object> entry = mini(u);
                entry.put("javaTimestamp", e.getValue());
                users.add(entry);
            }
        }
        return object("users", users, "timestamp", System.currentTimeMillis());
    }

    /** "userIds": ids as "1,2,3" or an array; answers {"users": {"<id>": {"stateId", "lastActive"}}}. */
    private Object bulkUserStatus(Request r) {
        Object ids = r.params.get("userIds");
        List<?> list = ids instanceof List ? (List<?>) ids : List.of(String.valueOf(ids).split(","));
        Map<String, Object> users = new LinkedHashMap<>();
        for (Object id : list) {
            Store.User u = store.users.get((int) Store.num(id, -1));
            if (u != null && !u.deleted) {
                users.put(String.valueOf(u.id), object("stateId", onlineState(u), "lastActive", u.lastActive));
            }
        }
        return object("users", users);
    }

    /** interact/{kind} with "userId"; a new interest is sent to its target as an "interest" event. */
    private Object interact(Request r, String kind) {
        Store.User me = me(r);
        Store.User target = user(r.number("userId", -1));
        if (target.id == me.id) {
            throw new Refusal("You can't do that on your own profile.");
        }
        boolean add = !kind.startsWith("un");
        String what = add ? kind : kind.substring(2);
        if (add && !what.equals("block") && store.blockedEitherWay(me.id, target.id)) {
            throw new Refusal("You can't interact with this user.");
        }
        if (!add) {
            store.remove(what, me.id, target.id);
        } else if (store.record(what, me.id, target.id) && what.equals("interest")) {
            server.events.publish(target.id, object("type", "interest", "fromUserId", me.id, "toUserId", target.id,
                    "meta", object("javaTimestamp", store.when(what, me.id, target.id), "miniProfile", mini(me))));
        }
        return object("userId", target.id, "settings", ((Map<?, ?>) profile(target, me)).get("settings"));
    }

    /** "userId", "reasonId" (one of clientVariables' userReportReasons), "reportText". */
    private Object report(Request r) {
        Store.User me = me(r);
        Store.User target = user(r.number("userId", -1));
        long reason = r.number("reasonId", -1);
        if (!store.reportReasons.containsKey((int) reason)) {
            throw new Refusal("Please choose a reason for your report.");
        }
        store.reports.add(object("reportId", store.reports.size() + 1, "fromUserId", me.id, "userId", target.id,
                "reasonId", reason, "reportText", r.param("reportText"), "time", System.currentTimeMillis()));
        return object("reportId", store.reports.size());
    }

    /** "stash": the analytics rows as text; kept with the caller's id (0 for a guest). */
    private Object stash(Request r) {
        String stash = r.param("stash");
        if (stash == null) {
            throw new Refusal("Nothing to store.");
        }
        store.stashes.add(object("userId", r.user == null ? 0 : r.user.id, "stash", stash, "time", System.currentTimeMillis()));
        return object("stashId", store.stashes.size());
    }

    // ---- places and questions ----

    private Store.Country country(String id) {
        Store.Country country = store.countries.get((int) Store.num(id, -1));
        if (country == null) {
            throw new Refusal("Unknown country.");
        }
        return country;
    }

    private static Map<String, Object> cityJson(Store.City city, String nameKey) {
        return object("cityId", city == null ? 0 : city.id, nameKey, city == null ? "" : city.name,
                "latitude", city == null ? 0.0 : city.latitude, "longitude", city == null ? 0.0 : city.longitude);
    }

    private static Map<String, Object> countryJson(Store.Country country) {
        return object("countryId", country.id, "name", country.name, "iso_alpha2", country.iso);
    }

    /**
     * Cities whose name starts with the text come first, then those that contain it, each group
     * by name; at most 20. The global search answers [{"cityId", "name"}], the search within a
     * country [{"cityId", "cityName"}].
     */
    private Object citySearch(String text, Store.Country within) {
        String q = text == null ? "" : text.trim().toLowerCase();
        List<Store.City> found = new ArrayList<>();
        for (Store.City city : store.cities.values()) {
            if (!q.isEmpty() && city.name.toLowerCase().contains(q) && (within == null || city.country == within)) {
                found.add(city);
            }
        }
        found.sort(Comparator.comparing((Store.City c) -> !c.name.toLowerCase().startsWith(q)).thenComparing(c -> c.name));
        List<Object> answer = new ArrayList<>();
        for (Store.City city : found.subList(0, Math.min(20, found.size()))) {
            answer.add(object("cityId", city.id, within == null ? "name" : "cityName", city.name));
        }
        return answer;
    }

    /** The "gps" object's {latitude, longitude}, sent as an object or as JSON text. */
    private double[] gps(Request r) {
        Object gps = r.params.get("gps");
        if (gps instanceof String) {
            gps = Json.parse((String) gps);
        }
        if (!(gps instanceof Map) || store.cities.isEmpty()) {
            throw new Refusal("We couldn't find your location.");
        }
        Map<?, ?> at = (Map<?, ?>) gps;
        return new double[] {Double.parseDouble(String.valueOf(at.get("latitude"))), Double.parseDouble(String.valueOf(at.get("longitude")))};
    }

    private List<Store.City> byDistance(double[] at) {
        List<Store.City> cities = new ArrayList<>(store.cities.values());
        cities.sort(Comparator.comparingDouble(c -> Store.distance(at[0], at[1], c.latitude, c.longitude)));
        return cities;
    }

    /** {"gps": {"latitude", "longitude"}}: the closest stored city and its country. */
    private Object closestLocation(Request r) {
        Store.City city = byDistance(gps(r)).get(0);
        return object("city", cityJson(city, "cityName"), "country", countryJson(city.country));
    }

    /** {"gps": ...}: up to 10 cities within 150 km, nearest first, as {"<cityId>": "<name>"}; null when there are none. */
    private Object nearbyLocation(Request r) {
        double[] at = gps(r);
        Map<String, Object> nearby = new LinkedHashMap<>();
        for (Store.City city : byDistance(at)) {
            if (Store.distance(at[0], at[1], city.latitude, city.longitude) <= 150 && nearby.size() < 10) {
                nearby.put(String.valueOf(city.id), city.name);
            }
        }
        return object("nearbyCities", nearby.isEmpty() ? null : nearby);
    }

    private Object confirmLocation(Request r, String cityId) {
        Store.User me = me(r);
        Store.City city = store.cities.get((int) Store.num(cityId, -1));
        if (city == null) {
            throw new Refusal("Please choose your city from the list.");
        }
        me.city = city;
        me.updated = System.currentTimeMillis();
        return object("city", cityJson(city, "cityName"), "country", countryJson(city.country));
    }

    /** As ProfileLoader.loadQuestions reads them: {"<id>": {"questionId", "questionTitle", "answers": [{"answerId", "answerTitle"}]}}. */
    private Map<String, Object> questions() {
        Map<String, Object> all = new LinkedHashMap<>();
        for (Store.Question q : store.questions.values()) {
            List<Object> answers = new ArrayList<>();
            for (Map.Entry<Integer, String> a : q.answers.entrySet()) {
                answers.add(object("answerId", a.getKey(), "answerTitle", a.getValue()));
            }
            all.put(String.valueOf(q.id), object("questionId", q.id, "questionTitle", q.title, "answers", answers));
        }
        return all;
    }

    /**
     * countries [{"countryId", "name", "iso_alpha2"}] and flags {"<iso>": 1} (a number: the app reads
     * it as a long into the country's flag column) for CountryTable.saveCountries, userReportReasons {"<id>": text} for ProfileLoader.loadReportReasons,
     * userProfileQuestions for ProfileLoader.loadQuestions.
     */
    private Object clientVariables() {
        List<Object> countries = new ArrayList<>();
        Map<String, Object> flags = new LinkedHashMap<>();
        for (Store.Country c : store.countries.values()) {
            countries.add(countryJson(c));
            flags.put(c.iso, 1);
        }
        Map<String, Object> reasons = new LinkedHashMap<>();
        store.reportReasons.forEach((id, text) -> reasons.put(String.valueOf(id), text));
        return object("countries", countries, "flags", flags, "userReportReasons", reasons, "userProfileQuestions", questions());
    }

    // ---- messages ----

    /**
     * message/send: "toUserId", "messageType" ("text"), "content", "instanceId" (the app's local
     * id, digits). message/sendPhoto: the same in the query, the image's bytes as the body.
     * Answers {"messageId", "timestamp"} (+ "urls" for a photo) and sends "message" to the
     * recipient and "message-self" to the sender.
     */
    private Object sendMessage(Request r, byte[] photoBytes) {
        Store.User me = me(r);
        Store.User to = user(r.number("toUserId", -1));
        if (to.id == me.id) {
            throw new Refusal("You can't send a message to yourself.");
        }
        if (store.when("block", to.id, me.id) != 0) {
            throw new Refusal("You can't send messages to this user.");
        }
        String text = r.param("content");
        Store.Photo photo = null;
        if (photoBytes != null) {
            photo = store.storePhoto(me.id, photoBytes, "approved");
            if (photo == null) {
                throw new Refusal("Your photo could not be read, please try another one.");
            }
        } else if (text == null || text.trim().isEmpty()) {
            throw new Refusal("Your message is empty.");
        }
        Store.Message m = store.newMessage(me.id, to.id, photo == null ? "text" : "photo");
        m.text = photo == null ? text : "";
        m.photo = photo;
        String instanceId = r.param("instanceId");
        m.instanceId = instanceId != null && instanceId.matches("[0-9]{1,18}") ? instanceId : "0";
        server.events.publish(to.id, messageEvent(m, "message", me, to));
        server.events.publish(me.id, messageEvent(m, "message-self", to, me));
        Map<String, Object> answer = object("messageId", m.id, "timestamp", m.time);
        if (photo != null) {
            answer.put("urls", object("photoMedium", photoUrl(photo, "medium"), "photoLarge", photoUrl(photo, "large")));
        }
        return answer;
    }

    /** A message as the conversation lists carry it; "blur" is set while the reader has no membership. */
    private Map<String, Object> messageJson(Store.Message m, Store.User reader) {
        return object("messageId", m.id, "fromUserId", m.from, "toUserId", m.to, "timestamp", m.time,
                "messageType", m.type, "content", m.photo == null ? m.text
                        : object("photoMedium", photoUrl(m.photo, "medium"), "photoLarge", photoUrl(m.photo, "large")),
                "seen", m.seenAt, "blur", !store.isMember(reader));
    }

    /** The realtime "message"/"message-self" event: meta carries the other side's mini profile. */
    private Map<String, Object> messageEvent(Store.Message m, String type, Store.User peer, Store.User reader) {
        Map<String, Object> event = object("type", type);
        event.putAll(messageJson(m, reader));
        event.put("meta", object("instanceId", m.instanceId, "javaTimestamp", m.time, "miniProfile", mini(peer)));
        return event;
    }

    /** api/message/seen/{messageId}: the reader marks that message, and the sender's earlier ones, as seen. */
    private Object messageSeen(Request r, String messageId) {
        Store.User me = me(r);
        Store.Message seen = null;
        for (Store.Message m : store.messages) {
            if (String.valueOf(m.id).equals(messageId) && m.to == me.id) {
                seen = m;
            }
        }
        if (seen == null) {
            throw new Refusal("This message is no longer available.");
        }
        long now = System.currentTimeMillis();
        boolean changed = false;
        for (Store.Message m : store.messages) {
            if (m.from == seen.from && m.to == me.id && m.id <= seen.id && m.seenAt == 0) {
                m.seenAt = now;
                changed = true;
            }
        }
        if (changed) {
            server.events.publish(seen.from, object("type", "messageSeen", "messageId", seen.id, "toUserId", me.id, "timestamp", now));
        }
        return object("messageId", seen.id, "seen", seen.seenAt);
    }

    /** message/archive/{messageId} with "friendUserId": hides the message from the caller's conversation. */
    private Object archiveMessage(Request r, String messageId) {
        Store.User me = me(r);
        long friend = r.number("friendUserId", -1);
        for (Store.Message m : store.messages) {
            if (String.valueOf(m.id).equals(messageId)
                    && ((m.from == me.id && m.to == friend) || (m.to == me.id && m.from == friend))) {
                if (!m.archivedBy.contains(me.id)) {
                    m.archivedBy.add(me.id);
                }
                return object("messageId", m.id, "archived", true);
            }
        }
        throw new Refusal("This message is no longer available.");
    }

    /**
     * The caller's conversations, latest first: [{"userId", "miniProfile", "messages": [...]}],
     * with only the messages sent or seen after "since" (ms) when it is given; "timestamp" is the
     * next "since".
     */
    private Object loadConversations(Request r) {
        Store.User me = me(r);
        long since = r.number("since", 0);
        Map<Integer, List<Object>> byPeer = new LinkedHashMap<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Store.Message m = store.messages.get(i);
            if ((m.from == me.id || m.to == me.id) && !m.archivedBy.contains(me.id) && (m.time > since || m.seenAt > since)) {
                byPeer.computeIfAbsent(m.from == me.id ? m.to : m.from, k -> new ArrayList<>()).add(0, messageJson(m, me));
            }
        }
        List<Object> conversations = new ArrayList<>();
        byPeer.forEach((peer, list) -> conversations.add(
                object("userId", peer, "miniProfile", mini(store.users.get(peer)), "messages", list)));
        return object("conversations", conversations, "timestamp", System.currentTimeMillis());
    }
}
