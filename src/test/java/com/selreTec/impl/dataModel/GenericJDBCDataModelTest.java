/*
 * Drives GenericJDBCDataModel against fresh in-memory H2 databases, each test under its own
 * database name so their rows never mix. One test writes, overwrites, reads back and removes
 * ratings and checks the cached bounds. The other checks both export forms.
 */
package com.selreTec.impl.dataModel;

import com.selreTec.example.GroupRecommendationExample;
import com.selreTec.impl.domain.preference.PreferenceArray;
import com.selreTec.impl.utils.map.FastByIDMap;
import com.selreTec.impl.utils.map.FastIDSet;
import org.junit.Test;

import javax.sql.DataSource;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GenericJDBCDataModelTest {

	@Test
	public void writesAndReadsRatings() {
		DataSource dataSource = GroupRecommendationExample.h2("readWrite");
		GenericJDBCDataModel dataModel = new GenericJDBCDataModel(dataSource);
		// MAX over the empty table gives NULL, which is read as NaN.
		assertEquals(Double.NaN, dataModel.getMaxPreference(), 0);
		dataModel.setPreference(2, 20, 3);
		dataModel.setPreference(1, 20, 4);
		dataModel.setPreference(1, 10, 2);
		// Overwrites the 2 for user 1 and item 10, leaving one row for the pair, so the counts
		// below see no duplicate.
		dataModel.setPreference(1, 10, 5);
		dataModel.setPreference(3, 30, 1);

		// The IDs were inserted out of order and come back ascending through ORDER BY.
		assertArrayEquals(new long[] {1, 2, 3}, dataModel.getUserIDs().getArray());
		assertArrayEquals(new long[] {10, 20, 30}, dataModel.getItemIDs().getArray());
		assertEquals(5, dataModel.getPreferenceValue(1, 10), 0);
		assertEquals(4, dataModel.getPreference(1, 20).getValue(), 0);
		assertEquals(Double.NaN, dataModel.getPreferenceValue(2, 10), 0);
		assertNull(dataModel.getPreference(2, 10));
		PreferenceArray forItem = dataModel.getPreferencesForItem(20);
		assertEquals(2, forItem.length());
		// The rows for item 20 come ordered by user: user 1 with 4, then user 2 with 3.
		assertEquals(1, forItem.get(0).getUserID());
		assertEquals(3, forItem.get(1).getValue(), 0);
		assertEquals(0, dataModel.getPreferencesFromUser(9).length());
		assertEquals(new HashSet<Long>(Arrays.asList(10L, 20L)), dataModel.getItemIDsFromUser(1));
		assertEquals(3, dataModel.getNumUsers());
		assertEquals(3, dataModel.getNumItems());
		assertEquals(2, dataModel.getNumUsersWithPreferenceFor(20));
		// Only user 1 rated both 10 and 20.
		assertEquals(1, dataModel.getNumUsersWithPreferenceFor(10, 20));
		assertEquals(5, dataModel.getMaxPreference(), 0);
		assertEquals(1, dataModel.getMinPreference(), 0);

		// This model's own bounds keep the removed 1. A second model over the same database reads
		// MIN again and gets 3 from the rows left (3, 4 and 5).
		dataModel.removePreference(3, 30);
		assertEquals(Double.NaN, dataModel.getPreferenceValue(3, 30), 0);
		assertEquals(0, dataModel.getPreferencesForItem(30).length());
		GenericJDBCDataModel reopened = new GenericJDBCDataModel(dataSource);
		assertEquals(5, reopened.getMaxPreference(), 0);
		assertEquals(3, reopened.getMinPreference(), 0);
	}

	@Test
	public void exportsAllRatings() {
		GenericJDBCDataModel dataModel = new GenericJDBCDataModel(GroupRecommendationExample.h2("export"));
		dataModel.setPreference(1, 10, 5);
		dataModel.setPreference(1, 20, 4);
		dataModel.setPreference(2, 20, 3);

		FastByIDMap<PreferenceArray> withPrefs = dataModel.exportWithPrefs();
		assertEquals(2, withPrefs.size());
		assertEquals(2, withPrefs.get(1L).length());
		// User 1's array is in item order, so index 1 is item 20 with value 4.
		assertEquals(4, withPrefs.get(1L).get(1).getValue(), 0);
		assertEquals(20, withPrefs.get(2L).get(0).getItemID());
		FastByIDMap<FastIDSet> idsOnly = dataModel.exportWithIDsOnly();
		assertEquals(2, idsOnly.size());
		assertEquals(new HashSet<Long>(Arrays.asList(10L, 20L)), idsOnly.get(1L));
		assertEquals(new HashSet<Long>(Arrays.asList(20L)), idsOnly.get(2L));
	}
}
