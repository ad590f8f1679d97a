/*
 * Builds queries from a SearchState whose fields are set directly, then reads each query as JSON
 * to check what the server receives.
 */
package com.fentelio.findmate.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fentelio.findmate.model.Gender;
import org.json.JSONObject;
import org.junit.Test;

/** The search query that SearchState builds from the filters, as the server reads it. */
public class SearchStateTest {
	@Test
	public void ageIndexesGoAsLabelsAnUnsetSeekingIsLeftOutAndNoChoiceSendsNoPlace() throws Exception {
		SearchState filters = new SearchState(null, null);
		filters.seekingType = Gender.NOT_SET;
		// ageFrom and ageTo are indexes into SearchOptions.AGES: index 2 is sent as "20" and the
		// last index as "65+".
		filters.ageFrom = 2;
		filters.ageTo = SearchOptions.AGES.length - 1;
		filters.sortOrder = SearchOptions.LAST_SORT;
		JSONObject query = new JSONObject(filters.toQuery(3).build());
		assertFalse(query.has("seeking"));
		assertEquals("20", query.getString("ageFrom"));
		assertEquals("65+", query.getString("ageTo"));
		// With no country or city chosen, both are sent as empty strings.
		assertEquals("", query.getString("countryId"));
		assertEquals("", query.getString("locationId"));
		assertEquals("youngest", query.getString("sort"));
		// The page number is the one passed to toQuery.
		assertEquals("3", query.getString("page"));

		// The same filters are used again, now with seeking and a place set.
		filters.seekingType = Gender.MALE;
		filters.countryId = 1;
		filters.cityId = 104;
		query = new JSONObject(filters.toQuery(0).build());
		assertEquals("1", query.getString("seeking"));
		assertEquals("1", query.getString("countryId"));
		assertEquals("104", query.getString("locationId"));
	}
}
