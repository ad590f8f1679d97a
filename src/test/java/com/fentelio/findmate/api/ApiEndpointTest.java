/*
 * Checks ApiEndpoint.buildUrl on a fixed base. Some endpoints use the mobile-api prefix and others
 * the api prefix. The search endpoint appends its argument as a query. The unknown id 999 gives
 * the bare mobile-api prefix and ignores the argument.
 */
package com.fentelio.findmate.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiEndpointTest {
	@Test
	public void buildsEachPathOnItsOwnPrefix() {
		String base = "https://mobile-v14.app.example/";
		assertEquals(base + "mobile-api/profile/get/42/silent", ApiEndpoint.buildUrl(ApiEndpoint.profileSilentAlt, "42"));
		assertEquals(base + "api/message/seen/7", ApiEndpoint.buildUrl(ApiEndpoint.messageSeen, "7"));
		assertEquals(base + "api/onboarding/searchCityGlobal?search=Oslo", ApiEndpoint.buildUrl(ApiEndpoint.searchCityGlobal, "Oslo"));
		assertEquals(base + "mobile-api/", ApiEndpoint.buildUrl(999, "x"));
	}
}
