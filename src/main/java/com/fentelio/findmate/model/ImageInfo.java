/*
 * Metadata for one stored image: id, variant, orientation, size, source, approval state and one
 * URL per ImageSize. urlForSize returns a stored URL. buildPath is static and builds a storage
 * path from user id, file id, source and size without any instance field.
 */
package com.fentelio.findmate.model;

public class ImageInfo {
    public long fileId;
    public int variant;
    public int orientation;
    public int width;
    public int height;
    public ImageSource source;

    public String smallUrl;
    public String mediumUrl;
    public String largeUrl;

    public long updatedAt;

    public ApprovalStatus approval;

    /**
     * Returns null for a size other than 1, 2 or 3, and also when the matching URL field was never
     * set.
     */
    public final String urlForSize(int size) {
        switch (size) {
            case ImageSize.SMALL:
                return smallUrl;
            case ImageSize.MEDIUM:
                return mediumUrl;
            case ImageSize.LARGE:
                return largeUrl;
        }
        return null;
    }

    /**
     * User id, source letter and file id with a size suffix: buildPath(42, 7, MAP,
     * ImageSize.SMALL) gives "42/m/7_s"; a size outside 1 to 3 returns null.
     */
    public static String buildPath(int userId, long fileId, ImageSource source, int size) {
        switch (size) {
            case ImageSize.SMALL:
                return buildOwnerPath(userId, source) + fileId + "_s";
            case ImageSize.MEDIUM:
                return buildOwnerPath(userId, source) + fileId + "_m";
            case ImageSize.LARGE:
                return buildOwnerPath(userId, source) + fileId + "_l";
        }
        return null;
    }

    private static String pathSegmentFor(int userId) {
        return userId + "/";
    }

    private static String buildOwnerPath(int userId, ImageSource source) {
        return pathSegmentFor(userId) + sourcePathSegment(source) + "/";
    }

    /**
     * Only PROFILE_PICTURE, MAP and MESSAGE have a letter; any other source returns null.
     */
    private static String sourcePathSegment(ImageSource source) {
        switch (source) {
            case PROFILE_PICTURE:
                return "u";
            case MAP:
                return "m";
            case MESSAGE:
                return "c";
        }
        return null;
    }

    public enum ApprovalStatus {
        APPROVED,
        REJECTED,
        PENDING,
        PRIVATE
    }

    public enum ImageSource {
        PROFILE_PICTURE,
        MESSAGE,
        MAP,
        FACEBOOK_PICTURE
    }

    /**
     * Codes run from LARGE = 1 to SMALL = 3, so a larger number means a smaller image; values()
     * returns a fresh copy.
     */
    public static final class ImageSize {
        public static final int LARGE = 1;
        public static final int MEDIUM = 2;
        public static final int SMALL = 3;
        private static final int[] VALUES = {LARGE, MEDIUM, SMALL};

        protected ImageSize() {
        }

        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Four slot numbers, 1 to 4, which values() returns in order as a fresh copy.
     */
    public static final class ImageKind {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;

        private static final int[] VALUES = {FIRST, SECOND, THIRD, FOURTH};

        protected ImageKind() {
        }

        public static int[] values() {
            return VALUES.clone();
        }
    }
}
