// Part of the replacement of the app's API server: the state it keeps in memory, seeded from seed.json.
package apiserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Accounts, tokens, profiles, photos, interactions, messages, reports, push ids, analytics
 * stashes and memberships. Nothing is written to disk; every start begins again from the seed.
 * Callers hold the Store's lock while they read or change it.
 */
final class Store {
    static final class Country {
        int id;
        String name;
        String iso;
    }

    static final class City {
        int id;
        Country country;
        String name;
        double latitude;
        double longitude;
    }

    static final class Question {
        int id;
        String title;
        final Map<Integer, String> answers = new LinkedHashMap<>();
    }

    static final class Photo {
        long id;
        int ownerId;
        byte[] bytes;
        int width;
        int height;
        /** "approved", "pending" or "rejected"; message photos are "approved". */
        String status;
        String feedback;
    }

    static final class User {
        int id;
        String username;
        String email;
        String password;
        long facebookId;
        long phoneNumber;
        boolean phoneVerified;
        String slug = "";
        String headline = "";
        String description = "";
        /** Label codes as the app sends them: 1 male, 2 female, 3 ladyboy, -1 not set. */
        int gender = -1;
        int seeking = -1;
        int ageFrom;
        int ageTo;
        LocalDate birthDate;
        City city;
        boolean isPrivate;
        boolean deleted;
        long created;
        long updated;
        long lastActive;
        final List<Photo> photos = new ArrayList<>();
        final Map<Integer, Integer> answers = new LinkedHashMap<>();
        String pushUserId;
        String purchaseIdentifier;
        String orderId;
        long memberSince;

        int age() {
            return birthDate == null ? 0 : Period.between(birthDate, LocalDate.now()).getYears();
        }

        Photo primary() {
            for (Photo photo : photos) {
                if (photo.status.equals("approved")) {
                    return photo;
                }
            }
            return null;
        }
    }

    static final class Message {
        long id;
        int from;
        int to;
        /** "text" or "photo". */
        String type;
        String text;
        Photo photo;
        String instanceId;
        long time;
        long seenAt;
        final List<Integer> archivedBy = new ArrayList<>();
    }

    /** One interest, favorite, block or view of one user by another, with when it was made. */
    static final class Interaction {
        String kind;
        int from;
        int to;
        long time;
    }

    final Map<Integer, Country> countries = new LinkedHashMap<>();
    final Map<Integer, City> cities = new LinkedHashMap<>();
    final Map<Integer, Question> questions = new LinkedHashMap<>();
    final Map<Integer, String> reportReasons = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Long, Photo> photos = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final Map<String, Interaction> interactions = new LinkedHashMap<>();
    /** The time of the newest interaction: each later one gets a later time, so lists order them as they came. */
    private long lastInteraction;
    final List<Message> messages = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> stashes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private long nextPhotoId = 1;
    private long nextMessageId = 1;

    @SuppressWarnings("unchecked")
    Store(Path seedDir) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(seedDir.resolve("seed.json")), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        for (Object o : (List<Object>) seed.get("countries")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Country country = new Country();
            country.id = (int) num(m.get("countryId"), 0);
            country.name = (String) m.get("name");
            country.iso = (String) m.get("iso_alpha2");
            countries.put(country.id, country);
        }
        for (Object o : (List<Object>) seed.get("cities")) {
            Map<String, Object> m = (Map<String, Object>) o;
            City city = new City();
            city.id = (int) num(m.get("cityId"), 0);
            city.country = countries.get((int) num(m.get("countryId"), 0));
            city.name = (String) m.get("name");
            city.latitude = ((Number) m.get("latitude")).doubleValue();
            city.longitude = ((Number) m.get("longitude")).doubleValue();
            cities.put(city.id, city);
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("reportReasons")).entrySet()) {
            reportReasons.put(Integer.parseInt(e.getKey()), (String) e.getValue());
        }
        for (Object o : (List<Object>) seed.get("questions")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Question question = new Question();
            question.id = (int) num(m.get("questionId"), 0);
            question.title = (String) m.get("title");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("answers")).entrySet()) {
                question.answers.put(Integer.parseInt(e.getKey()), (String) e.getValue());
            }
            questions.put(question.id, question);
        }
        for (Object o : (List<Object>) seed.get("users")) {
            Map<String, Object> m = (Map<String, Object>) o;
            User user = new User();
            user.id = (int) num(m.get("userId"), 0);
            nextUserId = Math.max(nextUserId, user.id + 1);
            user.username = (String) m.get("username");
            user.email = (String) m.get("email");
            user.password = (String) m.get("password");
            user.phoneNumber = num(m.get("phoneNumber"), 0);
            user.phoneVerified = user.phoneNumber != 0;
            user.slug = (String) m.get("slug");
            user.headline = (String) m.get("headline");
            user.description = (String) m.get("description");
            user.gender = (int) num(m.get("gender"), -1);
            user.seeking = (int) num(m.get("seeking"), -1);
            user.ageFrom = (int) num(m.get("ageFrom"), 0);
            user.ageTo = (int) num(m.get("ageTo"), 0);
            // "age" with a "MM-DD" birthday gives the birth date that makes the user that age today.
            String[] birthday = ((String) m.get("birthday")).split("-");
            LocalDate today = LocalDate.now();
            LocalDate birth = LocalDate.of(today.getYear() - (int) num(m.get("age"), 0),
                    Integer.parseInt(birthday[0]), Integer.parseInt(birthday[1]));
            user.birthDate = birth.plusYears((int) num(m.get("age"), 0)).isAfter(today) ? birth.minusYears(1) : birth;
            user.city = cities.get((int) num(m.get("cityId"), 0));
            user.lastActive = now - num(m.get("lastActiveMinutesAgo"), 0) * 60000L;
            user.created = now - num(m.get("createdDaysAgo"), 0) * 86400000L;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("answers")).entrySet()) {
                user.answers.put(Integer.parseInt(e.getKey()), (int) num(e.getValue(), 0));
            }
            users.put(user.id, user);
            addPhoto(user, Files.readAllBytes(seedDir.resolve((String) m.get("photo"))), "approved");
            user.updated = user.created;
        }
    }

    /** Reads numbers sent as numbers or as numeric strings (the app quotes every number); "" or null give the default. */
    static long num(Object value, long otherwise) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            String s = ((String) value).trim();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return otherwise;
                }
            }
        }
        return otherwise;
    }

    User newUser() {
        User user = new User();
        user.id = nextUserId++;
        user.created = user.updated = user.lastActive = System.currentTimeMillis();
        users.put(user.id, user);
        return user;
    }

    String newToken(User user) {
        String token = String.format("%032x", new java.math.BigInteger(128, random));
        tokens.put(token, user.id);
        return token;
    }

    /** Stores image bytes as a photo; null when they are not a PNG or JPEG image. */
    Photo storePhoto(int ownerId, byte[] bytes, String status) {
        java.awt.image.BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        Photo photo = new Photo();
        photo.id = nextPhotoId++;
        photo.ownerId = ownerId;
        photo.bytes = bytes;
        photo.width = image.getWidth();
        photo.height = image.getHeight();
        photo.status = status;
        photos.put(photo.id, photo);
        return photo;
    }

    Photo addPhoto(User user, byte[] bytes, String status) {
        Photo photo = storePhoto(user.id, bytes, status);
        if (photo != null) {
            user.photos.add(photo);
            user.updated = System.currentTimeMillis();
        }
        return photo;
    }

    Message newMessage(int from, int to, String type) {
        Message message = new Message();
        message.id = nextMessageId++;
        message.from = from;
        message.to = to;
        message.type = type;
        message.time = System.currentTimeMillis();
        messages.add(message);
        return message;
    }

    /** When the interaction was made, or 0 when there is none. */
    long when(String kind, int from, int to) {
        Interaction interaction = interactions.get(kind + ":" + from + ":" + to);
        return interaction == null ? 0 : interaction.time;
    }

    /** Records the interaction (a repeated view moves its time); returns false if it already existed. */
    boolean record(String kind, int from, int to) {
        String key = kind + ":" + from + ":" + to;
        Interaction interaction = interactions.remove(key);
        boolean added = interaction == null;
        if (added) {
            interaction = new Interaction();
            interaction.kind = kind;
            interaction.from = from;
            interaction.to = to;
        }
        interaction.time = lastInteraction = Math.max(System.currentTimeMillis(), lastInteraction + 1);
        interactions.put(key, interaction);
        return added;
    }

    void remove(String kind, int from, int to) {
        interactions.remove(kind + ":" + from + ":" + to);
    }

    boolean blockedEitherWay(int a, int b) {
        return when("block", a, b) != 0 || when("block", b, a) != 0;
    }

    boolean isMember(User user) {
        return user != null && user.memberSince != 0;
    }

    /** Great-circle distance in kilometres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
