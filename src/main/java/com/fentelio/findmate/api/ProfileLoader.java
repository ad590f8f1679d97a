/*
 * Turns server JSON about users, their photos, profile questions and report reasons into cached
 * UserProfile objects, database rows and screen updates. Each parsing method points the static
 * currentJson at a node and then reads fields through the static getters, which fall back to a
 * default for missing or JSON-null values, re-pointing it as it descends into nested objects.
 * updateProfile compares each incoming value with the profile's current one before overwriting it.
 * For three endpoints it then reports the differences, as message-cache reset actions for
 * myProfile or as change events on the profile plus favorites, interests and block-list updates
 * for the others. loadImages merges one approval-state array into the profile's photos and returns
 * its change flags in a reused result object.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.LongArray;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.imageutil.DateUtils;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.model.PresenceStatus;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.cache.store.UserTable;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.settings.model.UserProfileSettings;
import com.fentelio.findmate.event.action.ActionListener.Action;
import com.fentelio.findmate.screens2.FavoritesScreen;
import com.fentelio.findmate.settings.page.BlockListPage;
import com.fentelio.text.wrap.TextWrapper;

public final class ProfileLoader {
	/**
	 * Ids read by the current loadImages call; the removal pass keeps only existing photos whose
	 * id is in here, and it is emptied before and after each use.
	 */
	private final LongArray imageIdSet = new LongArray();
	/**
	 * Copy of the profile's existing photos taken before any updateProfilePhoto call, so the
	 * per-index comparisons in loadImages see the order as it was before this call.
	 */
	private final Array<ImageInfo> imageBuffer = new Array<>(ImageInfo.class);
	/**
	 * The same instance is returned by every loadImages call, so a caller must copy its flags
	 * before calling again.
	 */
	private final ImageResult imageResult = new ImageResult();
	// JSON node the static readers below take their values from
	static n currentJson;
	/**
	 * Every service, store and screen this class touches is reached through owner.app.
	 */
	final ApiClient owner;

	ProfileLoader(ApiClient owner) { this.owner = owner; }

	/**
	 * Gets or creates the cached profile, sets its photo to an approved main image that has only a
	 * medium URL and zero size, and saves it through the user table.
	 */
	public final UserProfile storeProfile(int userId, long fileId, String mediumUrl) {
		UserProfile profile = this.owner.app.serviceLocator.messageCache.getOrCreateProfile(userId, true, true, true);
		this.owner.app.serviceLocator.messageCache.updateProfilePhoto(profile, true, true, fileId, null, mediumUrl, null, 0, 0, ImageInfo.ApprovalStatus.APPROVED);
		UserTable userTable = this.owner.app.serviceLocator.database.analyticsStore.userDao;
		userTable.saveUser(profile);
		return profile;
	}

	/**
	 * Fields land under their existing names, e.g. "slug" goes to firstName and "cityName" to
	 * cityName. The image step runs before the cache write, which reads the newest photo from it.
	 */
	public final UserProfile parseProfile(n json, boolean saveCache, boolean hasImage) {
		// currentJson is left on this node after return, unlike parseProfileDetails, which clears
		// it.
		currentJson = json;
		int id = getInt("userId", 0);
		UserProfile profile = this.owner.app.serviceLocator.messageCache.getOrCreateProfile(id, true, true, true);
		profile.firstName = getString("slug", "");
		profile.city = getString("pusherChannel", "");
		profile.cityName = getString("cityName", "");
		profile.countryName = getString("countryName", "");
		profile.age = getInt("age", 0);
		// hasPhoto is only assigned on the cache-writing path; otherwise the cached profile keeps
		// its previous value.
		if (saveCache) {
			profile.hasPhoto = hasImage;
		}
		String lastActiveStr = getString("lastActive", "");
		// A purely numeric string is taken as the timestamp itself; any other text, which makes
		// parseLong throw, goes to DateUtils.parseDate instead.
		try {
			profile.lastActive = Long.parseLong(lastActiveStr);
		} catch (NumberFormatException nfe) {
			profile.lastActive = DateUtils.parseDate(lastActiveStr);
		}
		long imageId = readLong("primaryImageId");
		String thumbUrl = getString("thumbUrl", "");
		// Must run before the cache branch below, which reads the latest photo's file id and
		// medium URL back from profile.photos.
		this.owner.app.serviceLocator.messageCache.updateProfilePhoto(profile, true, true, imageId, null, thumbUrl, null, 0, 0, ImageInfo.ApprovalStatus.APPROVED);
		if (saveCache) {
			UserTable userTable = this.owner.app.serviceLocator.database.analyticsStore.userDao;
			ImageInfo latest = profile.photos.c();
			long latestFileId = latest.fileId;
			String latestUrl = latest.mediumUrl;
			int userId = profile.id;
			String slug = profile.firstName;
			String cityName = profile.cityName;
			String countryName = profile.countryName;
			String channel = profile.city;
			int age = profile.age;
			boolean photo = profile.hasPhoto;
			// Runs the delete statement for this user id, then the seven-value insert in the order
			// slug, cityName, countryName, channel, age, photo, userId, then stores the latest
			// photo as approved; the else branch writes through saveUser instead.
			userTable.database.executeStatement(userTable.deleteUserStatement, ArgArrays.argsOf1(userId));
			userTable.database.executeInsert(userTable.insertStatement, ArgArrays.argsOf7(slug, cityName, countryName, channel, age, photo, userId));
			userTable.database.userAnswerDao.saveApprovedPhoto(userId, latestFileId, latestUrl);
		} else {
			this.owner.app.serviceLocator.database.analyticsStore.userDao.saveUser(profile);
		}
		return profile;
	}

	/**
	 * The onlineState and images children are read straight from json, and libGDX JsonValue.get
	 * returns null for a missing child, so both must be present; JsonValue.getInt also throws when
	 * stateId itself is absent.
	 */
	public final UserProfile parseProfileDetails(JsonValue json) {
		currentJson = json;
		int userId = getInt("userId", 0);
		JsonValue onlineState = json.get("onlineState");
		int presenceCode = onlineState.getInt("stateId");
		UserProfile profile = this.owner.app.serviceLocator.messageCache.getOrCreateProfile(userId, false, false, true);
		profile.id = userId;
		profile.age = getInt("age", 0);
		profile.firstName = getString("slug", "");
		profile.occupation = getString("headline", "");
		profile.cityName = getString("city", "");
		profile.countryName = getString("country", "");
		profile.presence = PresenceStatus.fromCode(presenceCode);
		profile.gender = Gender.fromCode(getInt("genderId", 0));
		profile.photoCount = getInt("imageCount", 0);
		long imageId = readLong("primaryImageId");
		JsonValue images = json.get("images");
		String mediumUrl = images.getString("medium");
		this.owner.app.serviceLocator.messageCache.updateProfilePhoto(profile, true, true, imageId, null, mediumUrl, null, 0, 0, ImageInfo.ApprovalStatus.APPROVED);
		// Cleared so the static getters no longer read this node; getInt then returns its default.
		currentJson = null;
		return profile;
	}

	/**
	 * Expects json to carry the user, meta, city, country and settings objects, and meta to carry
	 * dateOfBirth, javaTimestamp, verifications, onlineState and responsiveness. Each step
	 * re-points currentJson, so a read moved to another step would pull from the wrong node.
	 */
	public final void updateProfile(int userId, n json, UserProfile userProfile, int api) {
		boolean imagesChanged;
		boolean primaryChanged;
		// Only these three endpoints send notifications; for example api equal to profileSilentAlt
		// takes the per-profile event path at the end, while myProfile takes the message-cache
		// path.
		boolean updated = (api == ApiEndpoint.profileByIdAlt) || (api == ApiEndpoint.profileSilentAlt) || (api == ApiEndpoint.myProfile);
		currentJson = json.get("user");
		String slug = getString("slug", "");
		String headline = getString("headline", "");
		String bio = TextWrapper.insertNewlines(getString("description", ""));
		// Change flags are computed before the fields are overwritten, since after assignment
		// every comparison would be equal.
		boolean slugChanged = !slug.equals(userProfile.firstName);
		boolean headlineChanged = !headline.equals(userProfile.occupation);
		boolean bioChanged = !bio.equals(userProfile.bio);
		userProfile.id = userId;
		userProfile.firstName = slug;
		userProfile.occupation = headline;
		userProfile.bio = bio;
		int gender = Gender.fromCode(getInt("gender", Gender.toLabelCode(Gender.NOT_SET)));
		int seekingCode = Gender.fromCode(getInt("seeking", Gender.toLabelCode(Gender.NOT_SET)));
		int ageFromCode = getInt("ageFrom", 0);
		int ageToCode = getInt("ageTo", 0);
		userProfile.interestCount = getInt("interestCount", 0);
		userProfile.photoCount = getInt("imageCount", 0);
		int storedUserId = this.owner.app.serviceLocator.preferences.settings.userAccount.getInt(PrivateAccountSettings.AccountIntKey.USER_ID);
		UserAccountSettings account = this.owner.app.serviceLocator.preferences.session.userAccount;
		UserProfileSettings profileSettings = this.owner.app.serviceLocator.preferences.session.userProfile;
		// Account, phone, birth-date and membership data is written to settings only when the
		// profile is the stored account's own.
		boolean isMe = userId == storedUserId;
		if (isMe) {
			boolean accountPrivate = getInt("private", 0) == 1;
			long phoneNumber = readLong("phoneNumber");
			boolean phoneVerified = getInt("phoneNumberVerified", 0) == 1;
			boolean facebookAccount = readLong("facebookId") != 0;
			account.setBoolean(UserAccountSettings.AccountKey.ACCOUNT_IS_FACEBOOK, facebookAccount);
			account.setBoolean(UserAccountSettings.AccountKey.ACCOUNT_PRIVATE, accountPrivate);
			profileSettings.setPhoneNumber(phoneNumber);
			profileSettings.setPhoneNumberVerified(phoneVerified);
			// Reads membership while currentJson is still the user node; after the switch to meta
			// below it would read from the wrong object.
			this.owner.app.serviceLocator.membershipService.update(currentJson.get("membership"));
		}
		JsonValue metaJson = json.get("meta");
		currentJson = metaJson;
		// Age comes from the meta node, not from the user node read above.
		int age = getInt("age", 0);
		userProfile.country = getString("pusherChannel", "");
		userProfile.city = getString("pusherChannelPublic", "");
		userProfile.distance = getString("distance", "");
		String mapUrl = getString("mapUrl", "");
		currentJson = metaJson.get("dateOfBirth");
		boolean dobChanged = false;
		if (isMe) {
			// A JSON-null dateOfBirth leaves the stored birth date untouched and dobChanged false
			// for the own profile.
			if (currentJson.type() != JsonValue.ValueType.nullValue) {
				int birthYear = profileSettings.getInt(UserProfileSettings.BirthKey.BIRTH_YEAR);
				// The stored year, month and day are read before setBirthDate overwrites them, so
				// the comparison is against the previous date.
				int birthMonth = profileSettings.loadValues().ordinal();
				int birthDay = profileSettings.getInt(UserProfileSettings.BirthKey.BIRTH_DAY);
				int dobYear = getInt("year", 0);
				int dobMonth = getInt("month", 0);
				int dobDay = getInt("day", 0);
				profileSettings.setBirthDate(dobYear, dobMonth, dobDay);
				dobChanged = (birthYear != dobYear) || (birthMonth != dobMonth) || (birthDay != dobDay);
			}
		} else if (age != userProfile.age) {
			dobChanged = true;
		}
		if ((gender != userProfile.gender) || (seekingCode != userProfile.seeking) ||
				(ageFromCode != userProfile.ageFrom) || (ageToCode != userProfile.ageTo)) {
			dobChanged = true;
		}
		userProfile.gender = gender;
		userProfile.seeking = seekingCode;
		userProfile.ageFrom = ageFromCode;
		userProfile.ageTo = ageToCode;
		userProfile.age = age;
		// lastActive, created and updated are read as longs from this node; any that is missing or
		// null becomes 0.
		currentJson = metaJson.get("javaTimestamp");
		long lastActive = readLong("lastActive");
		boolean lastActiveChanged = lastActive != userProfile.lastActive;
		userProfile.lastActive = lastActive;
		userProfile.created = readLong("created");
		userProfile.lastOnlineTime = readLong("updated");
		currentJson = metaJson.get("verifications");
		boolean emailVerified = getBoolean("email");
		boolean facebookVerified = getBoolean("facebook");
		boolean verificationsChanged = (emailVerified != userProfile.emailVerified) || (facebookVerified != userProfile.facebookVerified);
		userProfile.emailVerified = emailVerified;
		userProfile.facebookVerified = facebookVerified;
		currentJson = metaJson.get("onlineState");
		userProfile.presence = PresenceStatus.fromCode(getInt("stateId", 0));
		currentJson = metaJson.get("responsiveness");
		int responsiveness = getInt("percent", 0);
		boolean responsivenessChanged = responsiveness != userProfile.responsiveness;
		userProfile.responsiveness = responsiveness;
		// cityChanged compares only the id; the city name, latitude and longitude are overwritten
		// without a change flag, and the country step below keeps no flag at all.
		currentJson = json.get("city");
		int cityId = getInt("cityId", 0);
		boolean cityChanged = cityId != userProfile.cityId;
		userProfile.cityId = cityId;
		String cityName = getString("cityName", "");
		userProfile.cityName = cityName;
		float latitude = readFloat("latitude");
		float longitude = readFloat("longitude");
		userProfile.latitude = latitude;
		userProfile.longitude = longitude;
		currentJson = json.get("country");
		int countryId = getInt("countryId", 0);
		userProfile.countryId = countryId;
		String countryName = getString("name", "");
		userProfile.countryName = countryName;
		currentJson = json.get("settings");
		boolean disableInteraction = getBoolean("disableInteraction");
		boolean youInterested = getBoolean("youAreInterested");
		boolean theyInterested = getBoolean("theyAreInterested");
		boolean matchFlag = getBoolean("match");
		boolean favoriteFlag = getBoolean("favorite");
		boolean blockedFlag = getBoolean("isBlocked");
		// Compares each settings flag against the profile field it is stored in.
		boolean interactionChanged = disableInteraction != userProfile.interactionDisabled;
		boolean youInterestedChanged = youInterested != userProfile.youInterested;
		boolean theyInterestedChanged = theyInterested != userProfile.theyInterested;
		boolean matchChanged = matchFlag != userProfile.match;
		boolean favoriteChanged = favoriteFlag != userProfile.favorite;
		boolean blockedChanged = blockedFlag != userProfile.blocked;
		userProfile.interactionDisabled = disableInteraction;
		userProfile.youInterested = youInterested;
		userProfile.theyInterested = theyInterested;
		userProfile.match = matchFlag;
		userProfile.favorite = favoriteFlag;
		userProfile.blocked = blockedFlag;
		boolean answersChanged = false;
		// Any value other than an array skips the loop, leaving answersChanged false and interests
		// as they were.
		currentJson = json.get("answers");
		if ((currentJson.type() == JsonValue.ValueType.array)) {
			int size = currentJson.g;
			for (int i = 0; i < size; i++) {
				JsonValue entry = currentJson.get(i);
				int questionId = entry.getInt("questionId");
				int answerId = entry.getInt("answerId");
				// For example, with question 3 stored as answer 7 and the server sending 8, the
				// flag is set; entries after the first difference are still stored but no longer
				// compared.
				if (!answersChanged && userProfile.interests.get(questionId, -1) != answerId) {
					answersChanged = true;
				}
				userProfile.interests.put(questionId, answerId);
			}
		}
		this.owner.app.serviceLocator.messageCache.loadMap(userProfile);
		userProfile.mainPhoto.largeUrl = mapUrl;
		currentJson = null;
		JsonValue imagesJson = json.get("images");
		// Without an images object both flags stay false and the photo lists are left as they are.
		if ((imagesJson == null) || (imagesJson.type() != JsonValue.ValueType.object)) {
			primaryChanged = false;
			imagesChanged = false;
		} else {
			// The flags are copied out now because the PENDING and REJECTED calls below reuse the
			// same result object and overwrite them.
			ImageResult approved = loadImages(imagesJson, userProfile, ImageInfo.ApprovalStatus.APPROVED);
			imagesChanged = approved.imagesChanged;
			primaryChanged = approved.primaryChanged;
			// Pending and rejected images are loaded only for the own profile, and their change
			// flags are not used.
			if (isMe) {
				loadImages(imagesJson, userProfile, ImageInfo.ApprovalStatus.PENDING);
				loadImages(imagesJson, userProfile, ImageInfo.ApprovalStatus.REJECTED);
			}
		}
		// The remaining endpoints stop here: the profile fields are updated, but no listener or
		// screen is told.
		if (!updated) {
			return;
		}
		if (api == ApiEndpoint.myProfile) {
			if (imagesChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.IMAGES_CHANGED);
			}
			if (primaryChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.PRIMARY_CHANGED);
			}
			if (slugChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.SLUG_CHANGED);
			}
			if (headlineChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.HEADLINE_CHANGED);
			}
			if (bioChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.DESCRIPTION_CHANGED);
			}
			if (dobChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.BIRTH_CHANGED);
			}
			if (cityChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.CITY_CHANGED);
			}
			if (answersChanged) {
				this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.ANSWERS_CHANGED);
			}
			// PROFILE_REFRESHED is sent on every myProfile update, even when no field changed.
			this.owner.app.serviceLocator.messageCache.notifyListenersOfReset(Action.PROFILE_REFRESHED);
			return;
		}
		// From here on, events go to the profile's own listeners, one per changed field.
		if (imagesChanged) {
			userProfile.notifyListeners(CardKind.Change.IMAGE_APPROVED);
		}
		if (primaryChanged) {
			userProfile.notifyListeners(CardKind.Change.PRIMARY_IMAGE);
		}
		if (slugChanged) {
			userProfile.notifyListeners(CardKind.Change.SLUG);
		}
		if (headlineChanged) {
			userProfile.notifyListeners(CardKind.Change.HEADLINE);
		}
		if (bioChanged) {
			userProfile.notifyListeners(CardKind.Change.PROFILE_TEXT);
		}
		if (dobChanged) {
			userProfile.notifyListeners(CardKind.Change.BIRTH_DATE);
		}
		if (cityChanged) {
			userProfile.notifyListeners(CardKind.Change.CITY);
		}
		if (lastActiveChanged) {
			userProfile.notifyListeners(CardKind.Change.PROFILE_TEXT);
		}
		if (interactionChanged) {
			userProfile.notifyListeners(CardKind.Change.DISABLE_INTERACTION);
		}
		if (youInterestedChanged) {
			userProfile.notifyListeners(CardKind.Change.YOU_INTERESTED);
		}
		if (theyInterestedChanged) {
			userProfile.notifyListeners(CardKind.Change.THEY_INTERESTED);
		}
		if (matchChanged) {
			userProfile.notifyListeners(CardKind.Change.MATCH);
		}
		if (favoriteChanged) {
			userProfile.notifyListeners(CardKind.Change.FAVORITE);
		}
		if (blockedChanged) {
			userProfile.notifyListeners(CardKind.Change.BLOCKED);
		}
		if (answersChanged) {
			userProfile.notifyListeners(CardKind.Change.ANSWERS);
		}
		if (verificationsChanged) {
			userProfile.notifyListeners(CardKind.Change.VERIFIED);
		}
		if (responsivenessChanged) {
			userProfile.notifyListeners(CardKind.Change.RESPONSIVENESS);
		}
		// A profile that has just become a favorite is added at the front of the favorites list,
		// but only if that screen is initialized and does not already hold this exact object.
		if (favoriteChanged && userProfile.favorite) {
			FavoritesScreen favorites = this.owner.app.navigator.favoritesScreen;
			if (favorites.initialized && !favorites.items.contains(userProfile, true)) {
				favorites.addProfile(userProfile, false);
				favorites.items.insert(0, userProfile);
			}
		}
		// The interest and match panels are redrawn only when the flag has turned true, not when
		// it was cleared.
		if (youInterestedChanged && userProfile.youInterested) {
			this.owner.app.navigator.interestsScreen.drawPanels(userProfile, PageType.YOU_INTERESTED);
		}
		if (theyInterestedChanged && userProfile.theyInterested) {
			this.owner.app.navigator.interestsScreen.drawPanels(userProfile, PageType.THEY_INTERESTED);
		}
		if (matchChanged && userProfile.match) {
			this.owner.app.navigator.interestsScreen.drawPanels(userProfile, PageType.MATCHES);
		}
		// Only a newly blocked profile gets a card, and only when the block-list page is
		// initialized.
		if (blockedChanged && userProfile.blocked) {
			BlockListPage blockListPage = this.owner.app.navigator.blockListPage;
			int pageType = PageType.BLOCKED;
			if (blockListPage.initialized) {
				blockListPage.blockList.addCard(userProfile, pageType);
			}
		}
	}

	/**
	 * Reads the array for one approval state, updates each image through the message cache, and
	 * for APPROVED or PRIVATE drops existing photos the server no longer lists. For PENDING and
	 * REJECTED there is no existing list, so any non-empty array sets both flags unless its first
	 * id reads as 0.
	 */
	private ImageResult loadImages(JsonValue imagesJson, UserProfile user, ImageInfo.ApprovalStatus approvalStatus) {
		JsonValue arr;
		this.imageResult.primaryChanged = false;
		this.imageResult.imagesChanged = false;
		switch (approvalStatus) {
			case APPROVED:
				arr = imagesJson.has("approved") ? imagesJson.get("approved") : null;
				break;
			case REJECTED:
				arr = imagesJson.has("rejected") ? imagesJson.get("rejected") : null;
				break;
			case PENDING:
				arr = imagesJson.has("pending") ? imagesJson.get("pending") : null;
				break;
			case PRIVATE:
				arr = imagesJson.has("private") ? imagesJson.get("private") : null;
				break;
			default:
				arr = null;
				break;
		}
		// A missing key returns the result with both flags false and changes nothing.
		if (arr == null) {
			return this.imageResult;
		}
		this.imageIdSet.b = 0;
		com.badlogic.gdx.utils.a_2<ImageInfo> existingArray;
		// APPROVED compares against photos and PRIVATE against recentPhotos; the other states have
		// no list to compare or prune.
		if (approvalStatus == ImageInfo.ApprovalStatus.APPROVED) {
			existingArray = user.photos;
		} else {
			existingArray = approvalStatus == ImageInfo.ApprovalStatus.PRIVATE ? user.recentPhotos : null;
		}
		ImageInfo[] existingItems = existingArray != null ? existingArray.a : null;
		int existingCount = existingArray != null ? existingArray.b : 0;
		this.imageBuffer.clear();
		this.imageBuffer.d(existingCount);
		if (existingItems != null) {
			System.arraycopy(existingItems, 0, this.imageBuffer.a, 0, existingCount);
		}
		ImageInfo[] existingBuffer = this.imageBuffer.a;
		int arrSize = arr.g;
		// A different count alone sets primaryChanged, even if every id that is present matches.
		if (arrSize != existingCount) {
			this.imageResult.primaryChanged = true;
		}
		for (int i = 0; i < arrSize; i++) {
			currentJson = arr.get(i);
			long fileId = readLong("imageId");
			long firstExisting = 0;
			if (existingCount > i) {
				ImageInfo existing = existingBuffer[i];
				firstExisting = existing.fileId;
			}
			// Worked example: existing ids [5, 7] and server ids [5, 9]; counts match and index 0
			// matches, but at index 1, 9 differs from 7, so only primaryChanged is set.
			// imagesChanged is set only when the first id differs.
			if ((i == 0) && (fileId != firstExisting)) {
				this.imageResult.imagesChanged = true;
				this.imageResult.primaryChanged = true;
			}
			if (!this.imageResult.primaryChanged && fileId != firstExisting) {
				this.imageResult.primaryChanged = true;
			}
			String smallUrl = getString("small", "");
			String mediumUrl = getString("medium", "");
			String largeUrl = getString("large", "");
			int width = getInt("width", 0);
			int height = getInt("height", 0);
			// Only the first approved image is passed as the main photo.
			boolean isMain = (approvalStatus == ImageInfo.ApprovalStatus.APPROVED) && (i == 0);
			this.owner.app.serviceLocator.messageCache.updateProfilePhoto(user, isMain, false, fileId, smallUrl, mediumUrl, largeUrl, width, height, approvalStatus);
			currentJson = null;
			this.imageIdSet.add(fileId);
		}
		// Pruning happens only when a list exists and primaryChanged is set; for the example above
		// it drops any entry whose id is neither 5 nor 9, such as 7.
		if (existingArray != null) {
			ImageInfo[] allItems = existingArray.a;
			int allSize = existingArray.b;
			if (this.imageResult.primaryChanged) {
				// drop images the server no longer lists
				for (int j = allSize - 1; j >= 0; j--) {
					ImageInfo item = allItems[j];
					if (!this.imageIdSet.contains(item.fileId)) {
						existingArray.removeValue(item, true);
					}
				}
			}
		}
		// Emptied again so the next call starts with no ids and no copied photos.
		this.imageIdSet.b = 0;
		this.imageBuffer.clear();
		return this.imageResult;
	}

	/**
	 * Stores each question and its answers in the question store, then reloads the store's copy;
	 * that reload runs even when json is not an object.
	 */
	public final void loadQuestions(JsonValue json) {
		JsonValue.PrettyPrintSettings filter = new JsonValue.PrettyPrintSettings();
		filter.outputType = JsonWriter.OutputType.a;
		filter.singleLineColumns = 1000;
		if ((json.type() == JsonValue.ValueType.object)) {
			// endTransaction is called only when beginTransaction returned true.
			boolean saveToCache = this.owner.app.serviceLocator.database.analyticsStore.beginTransaction("userProfileQuestions");
			int childCount = json.g;
			for (int i = 0; i < childCount; i++) {
				JsonValue question = json.get(i);
				currentJson = question;
				// Entries without questionId are skipped; entries that have one must also have an
				// answers child, which is read without a null check.
				if (question.has("questionId")) {
					int questionId = getInt("questionId", 0);
					String questionText = getString("questionTitle", "");
					this.owner.app.serviceLocator.database.analyticsStore.questionDao.saveQuestion(questionId, questionText);
					new OptionSet(questionId, getString("questionTitle", ""));
					JsonValue answersJson = currentJson.get("answers");
					if (answersJson.type() == JsonValue.ValueType.array) {
						for (int j = 0; j < answersJson.g; j++) {
							currentJson = answersJson.get(j);
							int answerId = getInt("answerId", 0);
							String answerText = getString("answerTitle", "");
							this.owner.app.serviceLocator.database.analyticsStore.questionDao.saveAnswer(questionId, answerId, answerText);
						}
					}
				}
			}
			if (saveToCache) {
				this.owner.app.serviceLocator.database.analyticsStore.endTransaction();
			}
		}
		// Runs whether or not anything was saved, so the in-memory questions always reflect what
		// the store holds.
		this.owner.app.serviceLocator.database.analyticsStore.questionDao.loadQuestions();
	}

	/**
	 * Saves each child of an object as a report reason, then reloads the stored reasons; a
	 * non-object input only triggers the reload.
	 */
	public final void loadReportReasons(JsonValue json) {
		if (json.type() == JsonValue.ValueType.object) {
			boolean saveToCache = this.owner.app.serviceLocator.database.analyticsStore.beginTransaction("userReportReasons");
			int childCount = json.g;
			for (int i = 0; i < childCount; i++) {
				JsonValue reason = json.get(i);
				currentJson = reason;
				// Integer.parseInt throws NumberFormatException if the child's b_3 value is not
				// numeric, which ends the loop before endTransaction.
				int reasonId = Integer.parseInt(reason.b_3);
				String reasonText = currentJson.asString();
				// The transaction result is also passed to saveReportReason.
				this.owner.app.serviceLocator.database.analyticsStore.settingsDao.saveReportReason(reasonId, reasonText, saveToCache);
			}
			if (saveToCache) {
				this.owner.app.serviceLocator.database.analyticsStore.endTransaction();
			}
		}
		this.owner.app.serviceLocator.database.analyticsStore.settingsDao.loadReportReasons();
	}

	/**
	 * Returns false for a missing or JSON-null value; currentJson must be non-null, as it is read
	 * without a check.
	 */
	public static boolean getBoolean(String key) {
		JsonValue value = currentJson.get(key);
		if (value == null) {
			return false;
		}
		JsonValue.ValueType type = value.type();
		if ((type == JsonValue.ValueType.nullValue)) {
			return false;
		}
		return value.asBoolean();
	}

	/**
	 * The only getter that also accepts a null currentJson, returning defaultValue in that case as
	 * well as for missing or JSON-null values.
	 */
	public static int getInt(String key, int defaultValue) {
		if ((currentJson == null)) {
			return defaultValue;
		}
		JsonValue value = currentJson.get(key);
		if (value == null) {
			return defaultValue;
		}
		JsonValue.ValueType type = value.type();
		if ((type == JsonValue.ValueType.nullValue)) {
			return defaultValue;
		}
		return value.asInt();
	}

	/**
	 * Public entry to readLong for callers outside this class, with the same 0 default.
	 */
	public static long getLong(String key) {
		return readLong(key);
	}

	/**
	 * A missing or JSON-null value reads as 0, which is also the value loadImages compares against
	 * when there is no existing photo.
	 */
	private static long readLong(String key) {
		JsonValue value = currentJson.get(key);
		if (value == null) {
			return 0;
		}
		JsonValue.ValueType type = value.type();
		if ((type == JsonValue.ValueType.nullValue)) {
			return 0;
		}
		return value.asLong();
	}

	/**
	 * A missing or JSON-null value reads as 0.0f; like readLong, it needs a non-null currentJson.
	 */
	private static float readFloat(String key) {
		JsonValue value = currentJson.get(key);
		if (value == null) {
			return 0.0f;
		}
		JsonValue.ValueType type = value.type();
		if ((type == JsonValue.ValueType.nullValue)) {
			return 0.0f;
		}
		return value.asFloat();
	}

	/**
	 * Returns defaultValue for a missing or JSON-null value; currentJson must be non-null.
	 */
	private static String getString(String key, String defaultValue) {
		JsonValue value = currentJson.get(key);
		if (value == null) {
			return defaultValue;
		}
		JsonValue.ValueType type = value.type();
		if ((type == JsonValue.ValueType.nullValue)) {
			return defaultValue;
		}
		return value.asString();
	}

	/**
	 * Change flags from one loadImages call, held in the single reused instance imageResult.
	 */
	private final class ImageResult {
		public boolean imagesChanged = false;
		public boolean primaryChanged = false;
	}
}
