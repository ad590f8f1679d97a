/*
 * Builds category and report-reason lookups from the local store and keeps each one after it first
 * loads. getCategories reads the countries query once and fills categoryMap, keyed by each row's
 * count. It groups the labels by first letter and writes the groups into the categoryNames,
 * categoryTitles, categoryIds and idIndex of the CategoryIndex reached through the country table's
 * screen. The report-reason getters fill their objects through the settings and question DAOs of
 * the owning SyncManager's database, so owner.database must exist before any getter runs.
 */
package com.fentelio.findmate.sync;

import com.badlogic.gdx.g.b;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.l;
import com.badlogic.gdx.utils.t;
import com.badlogic.gdx.utils.v;
import com.fentelio.findmate.model.LabelCount;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.cache.store.CountryTable;
import com.fentelio.findmate.cache.store.Database;

import java.util.Iterator;

public final class CategoryIndex {
    /**
     * Filled by getCategories: for each category id, an int pair {row in categoryNames, position
     * in that row}.
     */
    public final l<int[]> idIndex;
    public final l<String> defaultDescriptions;
    public String[] categoryNames;
    /**
     * Row i holds the labels of group categoryNames[i] in query order; every row is as wide as the
     * largest group, so shorter rows end in nulls, and categoryIds rows pad with 0 the same way.
     */
    public String[][] categoryTitles;
    public int[][] categoryIds;
    private final SyncManager owner;
    private v<Integer, LabelCount> categoryMap = null;
    private a_2<OptionSet> reportReasons = null;
    private OptionSet otherReportReason = null;

    CategoryIndex(SyncManager owner) {
        idIndex = new l(256);

        defaultDescriptions = new l(8);
        defaultDescriptions.a(0, "Rarely responds to messages.");
        defaultDescriptions.a(10, "Responds very selectively.");
        defaultDescriptions.a(20, "Responds selectively.");
        defaultDescriptions.a(30, "Responds to messages often.");
        defaultDescriptions.a(50, "Responds to most messages.");

        this.owner = owner;
    }

    /**
     * Forces the reasons to load, then scans them in order and returns the first whose id equals
     * answerId, or null when none matches.
     */
    public final OptionSet findReportReason(int answerId) {
        getReportReasons(true);

        if (reportReasons == null) {
            return null;
        } else {
            OptionSet[] reasons = this.reportReasons.a;

            for (int index = 0, reportReasonsLength = reportReasons.b; index < reportReasonsLength; ++index) {
                OptionSet option = reasons[index];
                if (option.id == answerId) {
                    return option;
                }
            }

            return null;
        }
    }

    /**
     * Built once, on the first call with getFromDb true; a call with false before that returns
     * null, and every later call returns the same object whatever the flag.
     */
    public final OptionSet getOtherReportReason(boolean getFromDb) {
        if (otherReportReason == null && getFromDb) {
            otherReportReason = new OptionSet(10101, "Reason For Reporting User");
            owner.database.analyticsStore.settingsDao.fillReportReasons(otherReportReason);
        }

        return otherReportReason;
    }

    /**
     * Same lazy rule as getOtherReportReason: with getFromDb false and nothing loaded yet it
     * returns null instead of querying.
     */
    public final a_2<OptionSet> getReportReasons(boolean getFromDb) {
        if (reportReasons == null && getFromDb) {
            reportReasons = new a_2<>(OptionSet.class);
            owner.database.analyticsStore.questionDao.fillQuestions(reportReasons);
        }

        return reportReasons;
    }

    public final v<Integer, LabelCount> getCategories() {
        // Runs the query only on the first call; later calls return the cached map, and the group
        // arrays are not rebuilt even if the store changes.
        if (categoryMap == null) {
            categoryMap = new v<>(owner.database.analyticsStore.settingsDao.countCountries());
            CountryTable countryTable = owner.database.analyticsStore.settingsDao;
            v<Integer, LabelCount> categoryMap = this.categoryMap;
            categoryMap.a();
            v<String, a_2<LabelCount>> letterGroups = new v<>(32);
            String previousLetter = "top";
            int currentCount = 0;
            int maxPerLetter = 0;
            b cursor = Database.rawQuery(countryTable.countriesStatement, null);
            a_2<LabelCount> currentGroup = null;

            // 按首字母分组；出现 "A" 之前的条目归入 "top" 组
            while (cursor.a()) {
                LabelCount label = new LabelCount();
                label.count = cursor.b(0);
                label.label = cursor.d(1);
                categoryMap.a(label.count, label);
                // An empty label makes charAt(0) throw StringIndexOutOfBoundsException.
                String currentLetter = String.valueOf(label.label.charAt(0));
                if (!currentLetter.equals(previousLetter)) {
                    // Until a label starting with "A" arrives, labels keep landing in "top"
                    // without resetting the run count; afterwards each change of first letter
                    // switches to that letter's group. Example: Zed, Aland, Albania, Brazil gives
                    // top=[Zed], A=[Aland, Albania], B=[Brazil].
                    if (!previousLetter.equals("top") || currentLetter.equals("A")) {
                        currentCount = 0;
                        previousLetter = currentLetter;
                    }

                    boolean hasGroup = letterGroups.c(previousLetter);
                    if (hasGroup) {
                        currentGroup = letterGroups.a(previousLetter);
                    } else {
                        currentGroup = new a_2<>();
                    }

                    if (!hasGroup) {
                        letterGroups.a(previousLetter, currentGroup);
                    }
                }

                currentGroup.a(label);
                ++currentCount;
                // maxPerLetter ends as the longest run counted this way and sets the width of
                // every title and id row below, 2 in the example above.
                maxPerLetter = Math.max(maxPerLetter, currentCount);
            }

            cursor.c();
            // These arrays go to the CategoryIndex reached through
            // countryTable.screen.serviceLocator.categories, whose idIndex is refilled too, so
            // getCategories must run before those arrays or idIndex are read.
            countryTable.screen.serviceLocator.categories.categoryNames = new String[letterGroups.a];
            String[] letters = countryTable.screen.serviceLocator.categories.categoryNames;
            countryTable.screen.serviceLocator.categories.categoryTitles = new String[letterGroups.a][maxPerLetter];
            String[][] titles = countryTable.screen.serviceLocator.categories.categoryTitles;
            countryTable.screen.serviceLocator.categories.categoryIds = new int[letterGroups.a][maxPerLetter];
            int[][] ids = countryTable.screen.serviceLocator.categories.categoryIds;
            countryTable.screen.serviceLocator.categories.idIndex.a();
            Iterator iterator = letterGroups.c();
            int index = 0;

            // Row order is whatever letterGroups' iterator yields; categoryNames[i] names row i.
            while (iterator.hasNext()) {
                t.b entry = (t.b) iterator.next();
                letters[index] = (String) entry.a;
                String[] currentTitles = titles[index];
                int[] currentIds = ids[index];
                currentCount = 0;
                for (LabelCount label : (a_2<LabelCount>) entry.b) {
                    currentTitles[currentCount] = label.label;
                    currentIds[currentCount] = label.count;
                    countryTable.screen.serviceLocator.categories.idIndex.a(label.count, new int[]{index, currentCount});
                    ++currentCount;
                }

                ++index;
            }

            letterGroups.a();
        }

        return categoryMap;
    }

    /**
     * Loads the categories first if needed, so the first call pays for the full query.
     */
    public final String getCategoryName(int categoryCode) {
        return getCategories().a(categoryCode).label;
    }
}
