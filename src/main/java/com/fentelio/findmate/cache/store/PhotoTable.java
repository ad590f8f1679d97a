/*
 * Caches image metadata in table 4000, one row per pair of file id (3999) and source (4002),
 * covering profile pictures, map images and message photos. Writes insert that key pair if missing
 * and then update the row by the pair, relying on the unique index from createTable; saveProfile
 * replaces an owner's profile pictures this way. Reads turn rows back into ImageInfo values or
 * hand them to the message cache to rebuild a profile's photos, reading columns by their index in
 * COLUMNS. The transaction flag on savePhoto lets callers batch several writes in one transaction.
 */
package com.fentelio.findmate.cache.store;

import static com.fentelio.findmate.cache.store.ArgArrays.argsOf11;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf2;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf5;

import com.badlogic.gdx.g.b;
import com.badlogic.gdx.g.e;
import com.badlogic.gdx.utils.q;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;

public final class PhotoTable {

    /**
     * Cursor reads depend on this order: index 1 is the file id, 4 to 6 the urls, 7 and 8 the
     * size, 9 the update time and 10 the approval.
     */
    private static final int[] COLUMNS = {
        1999, // 0: owner id
        3999, // 1: file id
        4002, // 2: source
        4003, // 3: position
        4004, // 4: large url
        4005, // 5: medium url
        4006, // 6: small url
        4007, // 7: width
        4008, // 8: height
        4009, // 9: updated at
        4010  // 10: approval status
    };

    private final SqlBuilder builder = Database.builder;
    private final GameScreen screen;
    private final q scratchList = new q();
    public final Database database;
    public final e insertKeyStatement;
    private final e upsertPhotoStatement;
    private final e approvalStatement;
    public final e updateSourceStatement;
    private final e messageStatement;
    public final e updateCountStatement;
    private final e deleteByOwnerStatement;
    private final e selectMainPhotoStatement;
    private final e selectPhotosStatement;
    private final e selectByKeyStatement;

    PhotoTable(GameScreen gameScreen, Database dbHelper) {
        screen = gameScreen;
        database = dbHelper;
        // Key half of every upsert: insert-or-ignore of (file id, source), a no-op when the unique
        // index already holds that pair.
        insertKeyStatement = database.prepare(
            builder.reset()
                .insertOrIgnoreInto(4000)
                .insertColumns(
                    3999, // 0
                    4002 // 1
                )
                .build(), 2);
        // 9 SET values plus the 2 key values in the WHERE clause give the 11 arguments savePhoto
        // binds.
        upsertPhotoStatement = database.prepare(
            builder.reset()
                .updateTable(4000)
                .setColumns(
                    1999, // 0
                    4004, // 1
                    4005, // 2
                    4006, // 3
                    4007, // 4
                    4008, // 5
                    4009, // 6
                    4003, // 7
                    4010 // 8
                )
                .whereEqualsPair(3999, 4002)
                .build(), 11);
        // Writes owner 1999, medium url 4005 and approval 4010 for one key; saveApprovedPhoto puts
        // its url into 4005.
        approvalStatement = database.prepare(
            builder.reset()
                .updateTable(4000)
                .setColumns(
                    1999, // 0
                    4005, // 1
                    4010 // 2
                )
                .whereEqualsPair(3999, 4002)
                .build(), 5);
        updateSourceStatement = database.prepare(
            builder.reset()
                .updateTable(4000)
                .setColumns(
                    4006, // 0
                    4005, // 1
                    4004 // 2
                )
                .whereEqualsPair(3999, 4002)
                .build(), 5);
        // Overwrites the file id column 3999 itself, so after it runs the row is found under the
        // new id bound first.
        messageStatement = database.prepare(
            builder.reset()
                .updateTable(4000)
                .setColumns(
                    3999, // 0
                    4004, // 1
                    4005 // 2
                )
                .whereEqualsPair(3999, 4002)
                .build(), 5);
        updateCountStatement = database.prepare(
            builder.reset()
                .updateTable(4000)
                .setColumns(4009)
                .whereEqualsPair(3999, 4002)
                .build(), 3);
        // Deletes every row of one owner for one source; saveProfile uses it with PROFILE_PICTURE.
        deleteByOwnerStatement = database.prepare(
            builder.reset()
                .deleteFrom(4000)
                .whereEqualsPair(1999, 4002)
                .build(), 2);
        // Selects approved rows of one owner and source, sorted by position 4003 and limited to
        // one, which yields the approved photo with the lowest position.
        SqlBuilder mainPhotoQuery = builder.reset()
            .selectFrom(4000, COLUMNS)
            .whereCompareValue(
                4010,     // approval status
                " = ",
                ImageInfo.ApprovalStatus.APPROVED)
            .whereEqualsPair(
                1999,             // 0
                4002);            // 1
        mainPhotoQuery.orderColumns = new int[]{4003};
        selectMainPhotoStatement = database.prepare(mainPhotoQuery
            .orderBy(false)
            .limitOne()
            .build(), 2);
        SqlBuilder photosQuery = builder.reset()
            .selectFrom(4000, COLUMNS)
            .whereEqualsPair(
                1999,
                4002);
        photosQuery.orderColumns = new int[]{4003};
        selectPhotosStatement = database.prepare(photosQuery
            .orderBy(false)
            .build(), 2);
        // Exact lookup by (file id, source); restoreAll also uses it with a city id as the file id
        // for MAP images.
        selectByKeyStatement = database.prepare(
            builder.reset()
                .selectFrom(4000, COLUMNS)
                .whereEqualsPair(3999, 4002)
                .build(), 2);
    }

    /**
     * Removes the owner's stored profile pictures, then writes photos, recentPhotos and mainPhoto
     * with their list index as position. mainPhoto is written last at position 0, so if it shares
     * a key with an earlier entry its values win. Each call passes transaction true, so savePhoto
     * opens no transaction per photo.
     */
    final void saveProfile(UserProfile profile) {
        int profileId = profile.id;
        database.executeInsert(deleteByOwnerStatement, argsOf2(
            profileId,
            ImageInfo.ImageSource.PROFILE_PICTURE));
        for (int index = 0; index < profile.photos.b; index++) {
            ImageInfo photo = profile.photos.a(index);
            savePhoto(photo, profile.id, index, true);
        }
        for (int index = 0; index < profile.recentPhotos.b; index++) {
            ImageInfo photo = profile.recentPhotos.a(index);
            savePhoto(photo, profile.id, index, true);
        }
        if (profile.mainPhoto != null) {
            savePhoto(profile.mainPhoto, profile.id, 0, true);
        }
    }

    public final void restorePhoto(UserProfile profile) {
        final e getMainPhotoStatement = selectMainPhotoStatement;
        // Reads this owner's lowest-positioned approved profile picture; with no row the profile
        // is left unchanged.
        b cursor = Database.rawQuery(
            getMainPhotoStatement,
            argsOf2(
                profile.id, // 0
                ImageInfo.ImageSource.PROFILE_PICTURE)); // 1
        if (cursor.a()) {
            final long fileId = cursor.c(1);    // 1
            final int width = cursor.b(7);       // 7
            final int height = cursor.b(8);      // 8
            final String largeUrl = cursor.d(4); // 4
            final String mediumUrl = cursor.d(5); // 5
            final String smallUrl = cursor.d(6); // 6
            final long updatedAt = cursor.c(9);
            // The stored integer indexes ApprovalStatus.values(), so a value outside 0 to
            // values().length - 1 throws ArrayIndexOutOfBoundsException.
            final ImageInfo.ApprovalStatus approval = ImageInfo.ApprovalStatus.values()[cursor.b(10)];
            // Passes true for both flags here, whereas restoreAll passes true only for its first
            // row and always false for the second flag.
            screen.serviceLocator.messageCache.updateProfilePhoto(profile, true, true, fileId, smallUrl, mediumUrl, largeUrl, width, height, approval);
        }
        cursor.c();
    }

    public final boolean restoreAll(UserProfile profile) {
        // The static counter is reset before rows are replayed through updateProfilePhoto, so it
        // starts from 0 for this profile.
        UserProfile.approvedCounter = 0;

        b profilePhotoCursor = Database.rawQuery(selectPhotosStatement, argsOf2(
            profile.id,
            ImageInfo.ImageSource.PROFILE_PICTURE));
        // Each return path calls c() on the cursor before leaving, and any new exit must do the
        // same.
        if (profilePhotoCursor.b() == 0) {
            profilePhotoCursor.c();
            return false;
        }
        // Only the first row, which has the lowest position, is passed as the main picture.
        boolean isMainPicture = true;
        while (profilePhotoCursor.a()) {
            final long fileId = profilePhotoCursor.c(1);
            final int width = profilePhotoCursor.b(7);
            final int height = profilePhotoCursor.b(8);
            final String largeUrl = profilePhotoCursor.d(4);
            final String mediumUrl = profilePhotoCursor.d(5);
            final String smallUrl = profilePhotoCursor.d(6);
            final long updatedAt = profilePhotoCursor.c(9);
            final ImageInfo.ApprovalStatus approval = ImageInfo.ApprovalStatus.values()[profilePhotoCursor.b(10)];

            // check if profile picture is corrupted
            if (largeUrl == null) {
                // Rows before this one were already passed to updateProfilePhoto, so the profile
                // may be partly filled when false is returned.
                profilePhotoCursor.c();
                return false;
            }

            screen.serviceLocator.messageCache.updateProfilePhoto(profile, isMainPicture, false, fileId,
                smallUrl, mediumUrl, largeUrl, width, height, approval);
            isMainPicture = false;
        }
        profilePhotoCursor.c();

        screen.serviceLocator.messageCache.loadMap(profile);

        // restore map photo
        if (profile.mainPhoto.largeUrl == null) {
            // Runs after loadMap. When mainPhoto still has no large url, it is filled from the MAP
            // row whose file id equals the profile's cityId. mainPhoto is dereferenced without a
            // null check, so it must be set by this point; with no map row the url stays null and
            // true is still returned.
            b mapPicCursor = Database.rawQuery(selectByKeyStatement, argsOf2(
                profile.cityId, // 0
                ImageInfo.ImageSource.MAP)); // 1
            if (mapPicCursor.a()) {
                profile.mainPhoto.largeUrl = mapPicCursor.d(4);
                profile.mainPhoto.updatedAt = mapPicCursor.c(9);
            }
            mapPicCursor.c();
        }

        return true;
    }

    /**
     * Returns a filled ImageInfo for the key, or null when no row matches; c() is called on the
     * cursor on both paths.
     */
    final ImageInfo loadPhoto(long fileId, ImageInfo.ImageSource source) {
        final b cursor = Database.rawQuery(selectByKeyStatement, argsOf2(fileId, source));
        if (cursor.a()) {
            final ImageInfo info = new ImageInfo();
            readPhoto(cursor, fileId, source, info);
            cursor.c();
            return info;
        }
        cursor.c();
        return null;
    }

    /**
     * fileId and source come from the arguments rather than from columns 1 and 2; the approval
     * column goes through values() as in restorePhoto.
     */
    private static void readPhoto(b cursor, long fileId, ImageInfo.ImageSource source, ImageInfo imageInfo) {
        imageInfo.fileId = fileId;            // 1
        imageInfo.orientation = cursor.b(0);   // 0
        imageInfo.width = cursor.b(7);         // 7
        imageInfo.height = cursor.b(8);        // 8
        imageInfo.source = source;            // 2
        imageInfo.largeUrl = cursor.d(4);   // 4
        imageInfo.mediumUrl = cursor.d(5);   // 5
        imageInfo.smallUrl = cursor.d(6);   // 6
        imageInfo.updatedAt = cursor.c(9); // 9
        imageInfo.approval = ImageInfo.ApprovalStatus.values()[cursor.b(10)]; // 10
    }

    final void savePhoto(ImageInfo imageInfo, int ownerId, int pos, boolean transaction) {
        // When transaction is false and beginTransaction succeeds, both statements run in their
        // own transaction; when it is true they run in whatever context the caller set up.
        final boolean shouldEndTransaction = !transaction && database.beginTransaction("execSavePhotoMeta");
        database.executeStatement(insertKeyStatement, argsOf2(
            imageInfo.fileId,            // 0
            imageInfo.source));          // 1
        // MAP images are stored with owner 0, so they are not tied to any one profile.
        int remoteOwnerId = imageInfo.source == ImageInfo.ImageSource.MAP ? 0 : ownerId;
        // Position pos goes to 4003, which the SELECTs sort by; the last two values repeat the key
        // for the WHERE clause.
        database.executeInsert(upsertPhotoStatement,
            argsOf11(
                remoteOwnerId,            // 0
                imageInfo.largeUrl,    // 1
                imageInfo.mediumUrl,    // 2
                imageInfo.smallUrl,    // 3
                imageInfo.width,         // 4
                imageInfo.height,        // 5
                imageInfo.updatedAt,   // 6
                pos,                     // 7
                imageInfo.approval,      // 8
                imageInfo.fileId,        // 9
                imageInfo.source));     // 10

        if (shouldEndTransaction) {
            database.endTransaction();
        }
    }

    /**
     * Inserts the key if missing, then marks it approved with the given owner and url, with no
     * transaction handling of its own.
     */
    public final void saveApprovedPhoto(int profileId, long fileId, String fileUrl) {
        database.executeStatement(insertKeyStatement,
            argsOf2(fileId, ImageInfo.ImageSource.PROFILE_PICTURE));
        database.executeInsert(approvalStatement,
            argsOf5(
                profileId,
                fileUrl,
                ImageInfo.ApprovalStatus.APPROVED,
                fileId,
                ImageInfo.ImageSource.PROFILE_PICTURE));
    }

    /**
     * Updates only an existing MESSAGE row: no key row is inserted first, so with no matching
     * (fileId, MESSAGE) row nothing is written. Afterwards the row's file id becomes messageId,
     * localPath sits in 4004 and url in 4005.
     */
    public final void saveMessagePhoto(long fileId, long messageId, String url, String localPath) {
        database.executeInsert(messageStatement,
            argsOf5(
                messageId,        // 0
                localPath,     // 1
                url,           // 2
                fileId,          // 3
                ImageInfo.ImageSource.MESSAGE));     // 4
    }

    static void migrate(int fromVersion, SqlBuilder builder) {
        // Databases at version 2 or lower get every row's approval set to APPROVED, since the
        // statement has no WHERE clause.
        if (fromVersion <= 2) {
            builder
                .updateTable(4000)
                .setValue(4010, ImageInfo.ApprovalStatus.APPROVED, false)
                .appendText(";");
        }
    }

    static void createTable(SqlBuilder builder) {
        builder
            .appendText("CREATE TABLE IF NOT EXISTS ").quoteName(4000).appendText("(")
            .quoteName(4001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ") // primary key
            .quoteName(3999).appendText(" BIGINT, ") // file id
            .quoteName(1999).appendText(" INTEGER, ") // owner id
            .quoteName(4002).appendText(" TINYINT, ") // source
            .quoteName(4003).appendText(" TINYINT, ") // position
            .quoteName(4004).appendText(" TEXT, ") // large url
            .quoteName(4005).appendText(" TEXT, ") // medium url
            .quoteName(4006).appendText(" TEXT, ") // small url
            .quoteName(4007).appendText(" SMALLINT, ") // width
            .quoteName(4008).appendText(" SMALLINT, ") // height
            .quoteName(4009).appendText(" BIGINT DEFAULT 0, ") // updated at
            .quoteName(4010).appendText(" TINYINT"); // approval status
        builder.appendText(");");
        // The owner index serves the deletes and selects that filter by owner and source.
        builder.appendText("CREATE INDEX IF NOT EXISTS imagesUserIdIndex ON ")
            .quoteName(4000).appendText(" (").quoteName(1999).appendText(");");
        // The unique (file id, source) index makes insertKeyStatement skip existing pairs, so
        // every UPDATE by that pair reaches at most one row.
        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS imageIdTypeUniqueIndex ON ")
            .quoteName(4000).appendText(" (").quoteName(3999).appendText(", ")
            .quoteName(4002).appendText(");");
    }

}
