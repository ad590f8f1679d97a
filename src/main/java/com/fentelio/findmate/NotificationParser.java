/*
 * Turns the extra JSON of a push payload into a QueryBuilder. The "type" string is mapped to a
 * NotificationType constant, and that type decides which fields are read from the JSON. The get
 * helpers let a null JSON object or a missing key fall back to a default instead of throwing, so
 * parseNotification also works on partial or absent data.
 */
package com.fentelio.findmate;

import com.fentelio.findmate.model.QueryBuilder;
import com.fentelio.findmate.model.QueryBuilder.NotificationType;

import org.json.JSONObject;

/**
 * Static class
 */

public final class NotificationParser {

  /**
   * A null object gives def. Otherwise optLong also returns def when the key is absent or its
   * value cannot be read as a number.
   */
  static long getLong (JSONObject jsonObject, String name, long def) {
    if (jsonObject == null) {
      return def;
    } else {
      return jsonObject.optLong (name, def);
    }
  }

  /**
   * Same null rule as getLong, but with a fixed fallback of 0, so a payload without fromUserId
   * yields user 0.
   */
  private static int getInt (JSONObject jsonObject, String name) {
    if (jsonObject == null) {
      return 0;
    } else {
      return jsonObject.optInt (name, 0);
    }
  }

  /**
   * Gives null both for a null object and for a missing key; typeFromName then maps that null to
   * CUSTOM.
   */
  static String getString (JSONObject jsonObject, String name) {
    if (jsonObject == null) {
      return null;
    } else {
      return jsonObject.optString (name, null);
    }
  }

  /**
   * Null and unrecognised names both fall to CUSTOM, while "message" and "photo" share MESSAGE.
   */
  static int typeFromName (String typeName) {
    int type;
    if (typeName == null) {
      return NotificationType.CUSTOM;
    } else {
      switch (typeName) {
        case "custom": {
          type = NotificationType.CUSTOM;
          break;
        }
        case "image-approved": {
          type = NotificationType.IMAGE_APPROVED;
          break;
        }
        case "image-rejected": {
          type = NotificationType.IMAGE_REJECTED;
          break;
        }
        case "online-now": {
          type = NotificationType.ONLINE_NOW;
          break;
        }
        case "interest": {
          type = NotificationType.INTEREST;
          break;
        }
        case "message":
        case "photo": {
          type = NotificationType.MESSAGE;
          break;
        }
        default: {
          type = NotificationType.CUSTOM;
          break;
        }
      }
    }
    return type;
  }

  /**
   * Sender types read fromUserId, thumb and imageId. Image approval results read only imageId and
   * thumb, with user 0. CUSTOM, and so any null or unknown type, yields null. Example:
   * {"type":"photo","fromUserId":7} gives MESSAGE with user 7, imageId 0 and thumb null.
   */
  static QueryBuilder parseNotification (JSONObject additionalData) {
    String typeName = getString (additionalData, "type");
    int type = typeFromName (typeName);
    QueryBuilder notification;
    if (type == NotificationType.MESSAGE
        || type == NotificationType.INTEREST
        || type == NotificationType.ONLINE_NOW) {
      int userId = getInt (additionalData, "fromUserId");
      String key = getString (additionalData, "thumb");
      long imageId = getLong (additionalData, "imageId", 0L);
      notification = new QueryBuilder (type, userId, imageId, key);
    } else if (type == NotificationType.IMAGE_APPROVED
        || type == NotificationType.IMAGE_REJECTED) {
      long imageId = getLong (additionalData, "imageId", 0L);
      String key = getString (additionalData, "thumb");
      notification = new QueryBuilder (type, 0, imageId, key);
    } else {
      notification = null;
    }
    return notification;
  }
}
