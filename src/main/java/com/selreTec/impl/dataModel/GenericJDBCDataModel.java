/*
 * Maps each DataModel call onto SQL over the preferences table and opens a fresh connection from
 * the DataSource for every statement. Reads go through query, which runs a prepared statement and
 * turns each row into a value with a RowReader. Writes go through update. Besides the DataSource,
 * the only state is the pair of preference bounds: the constructor loads them, setPreference
 * widens them, and removePreference leaves them as they are, so only a new model over the same
 * table reads them again.
 */
package com.selreTec.impl.dataModel;

import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.GenericPreferenceArray;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.domain.preference.PreferenceArray;
import com.selreTec.impl.utils.iterator.LongPrimitiveArrayIterator;
import com.selreTec.impl.utils.iterator.LongPrimitiveIterator;
import com.selreTec.impl.utils.map.FastByIDMap;
import com.selreTec.impl.utils.map.FastIDSet;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A JDBCDataModel over the preferences table of schema.sql, reached through the DataSource that
 * the caller hands in. Every method runs its SQL on that table, so the model always shows what
 * the table holds; a SQLException is rethrown as an IllegalStateException.
 */
public class GenericJDBCDataModel extends AbstractDataModel implements JDBCDataModel {

	/**
	 * queryPreferences appends its WHERE or ORDER BY clause straight onto this, so each suffix
	 * must start with a space or be empty. PREFERENCE reads the columns by position, 1 to 3, in
	 * this order.
	 */
	private static final String SELECT_PREFERENCES = "SELECT user_id, item_id, preference FROM preferences";

	private final DataSource dataSource;

	/**
	 * Reads the bounds of the stored preferences once; setPreference widens them afterwards.
	 */
	public GenericJDBCDataModel(DataSource dataSource) {
		this.dataSource = dataSource;
		// MAX and MIN give NULL over an empty table, and NUMBER turns that into NaN, so a model
		// over a fresh database starts with both bounds NaN.
		setMaxPreference(queryNumber("SELECT MAX(preference) FROM preferences"));
		setMinPreference(queryNumber("SELECT MIN(preference) FROM preferences"));
	}

	@Override
	public DataSource getDataSource() {
		return dataSource;
	}

	@Override
	public LongPrimitiveIterator getUserIDs() {
		// DISTINCT collapses a user's many rows into one ID, and ORDER BY makes the IDs ascending.
		return queryIDs("SELECT DISTINCT user_id FROM preferences ORDER BY user_id");
	}

	@Override
	public LongPrimitiveIterator getItemIDs() {
		return queryIDs("SELECT DISTINCT item_id FROM preferences ORDER BY item_id");
	}

	@Override
	public PreferenceArray getPreferencesFromUser(long userID) {
		return new GenericPreferenceArray(queryPreferences(" WHERE user_id = ? ORDER BY item_id", userID));
	}

	@Override
	public PreferenceArray getPreferencesForItem(long itemID) {
		return new GenericPreferenceArray(queryPreferences(" WHERE item_id = ? ORDER BY user_id", itemID));
	}

	@Override
	public FastIDSet getItemIDsFromUser(long userID) {
		FastIDSet itemIDs = new FastIDSet();
		itemIDs.addAll(query("SELECT item_id FROM preferences WHERE user_id = ?", ID, userID));
		return itemIDs;
	}

	@Override
	public double getPreferenceValue(long userID, long itemID) {
		Preference preference = getPreference(userID, itemID);
		return preference == null ? Double.NaN : preference.getValue();
	}

	@Override
	public Preference getPreference(long userID, long itemID) {
		List<Preference> preferences = queryPreferences(" WHERE user_id = ? AND item_id = ?", userID, itemID);
		// Returns null when the pair has no row. setPreference updates an existing pair instead of
		// adding another row, so get(0) takes that pair's row.
		return preferences.isEmpty() ? null : preferences.get(0);
	}

	@Override
	public int getNumItems() {
		// COUNT comes back through NUMBER as a double and is cast back to int.
		return (int) queryNumber("SELECT COUNT(DISTINCT item_id) FROM preferences");
	}

	@Override
	public int getNumUsers() {
		return (int) queryNumber("SELECT COUNT(DISTINCT user_id) FROM preferences");
	}

	/**
	 * Counts the users who rated every one of the given items.
	 */
	@Override
	public int getNumUsersWithPreferenceFor(long... itemIDs) {
		// The parameters are the item IDs followed by their count. For items 10 and 20 they are
		// [10, 20, 2], the SQL gets IN (?, ?) and HAVING COUNT(*) = ?, and only users with a row
		// for both items are counted.
		Object[] parameters = new Object[itemIDs.length + 1];
		for (int i = 0; i < itemIDs.length; i++) {
			parameters[i] = itemIDs[i];
		}
		parameters[itemIDs.length] = itemIDs.length;
		return (int) queryNumber("SELECT COUNT(*) FROM (SELECT user_id FROM preferences WHERE item_id IN ("
				+ String.join(", ", Collections.nCopies(itemIDs.length, "?"))
				+ ") GROUP BY user_id HAVING COUNT(*) = ?) rated_all", parameters);
	}

	/**
	 * Updates the stored value, or inserts it when there is none, and widens the bounds to it.
	 */
	@Override
	public void setPreference(long userID, long itemID, double value) {
		// executeUpdate returns 0 when no row matches the pair, and only then is a row inserted.
		if (update("UPDATE preferences SET preference = ? WHERE user_id = ? AND item_id = ?", value, userID, itemID) == 0) {
			update("INSERT INTO preferences (user_id, item_id, preference) VALUES (?, ?, ?)", userID, itemID, value);
		}
		// The negated comparisons also hold while a bound is still NaN (an empty table).
		if (!(value <= getMaxPreference())) {
			// Example: on an empty table the max is NaN and value <= NaN is false, so the first
			// value stored becomes both bounds.
			setMaxPreference(value);
		}
		if (!(value >= getMinPreference())) {
			setMinPreference(value);
		}
	}

	@Override
	public void removePreference(long userID, long itemID) {
		// The bounds stay as they were, even when the removed value was one of them.
		update("DELETE FROM preferences WHERE user_id = ? AND item_id = ?", userID, itemID);
	}

	@Override
	public boolean hasPreferenceValues() {
		return true;
	}

	@Override
	public FastByIDMap<PreferenceArray> exportWithPrefs() {
		FastByIDMap<List<Preference>> preferencesOfUsers = new FastByIDMap<List<Preference>>();
		// Sorting by user and then item puts each user's array in ascending item order.
		for (Preference preference : queryPreferences(" ORDER BY user_id, item_id")) {
			if (!preferencesOfUsers.containsKey(preference.getUserID())) {
				preferencesOfUsers.put(preference.getUserID(), new ArrayList<Preference>());
			}
			preferencesOfUsers.get(preference.getUserID()).add(preference);
		}
		FastByIDMap<PreferenceArray> export = new FastByIDMap<PreferenceArray>();
		for (long userID : preferencesOfUsers.keySet()) {
			export.put(userID, new GenericPreferenceArray(preferencesOfUsers.get(userID)));
		}
		return export;
	}

	@Override
	public FastByIDMap<FastIDSet> exportWithIDsOnly() {
		FastByIDMap<FastIDSet> export = new FastByIDMap<FastIDSet>();
		// No ORDER BY is needed, since each user's items go into an unordered set.
		for (Preference preference : queryPreferences("")) {
			if (!export.containsKey(preference.getUserID())) {
				export.put(preference.getUserID(), new FastIDSet());
			}
			export.get(preference.getUserID()).add(preference.getItemID());
		}
		return export;
	}

	/**
	 * Reads one row of a query's result.
	 */
	private interface RowReader<T> {
		T read(ResultSet resultSet) throws SQLException;
	}

	private static final RowReader<Preference> PREFERENCE = resultSet -> new GenericPreference(resultSet.getLong(1),
			resultSet.getLong(2), resultSet.getDouble(3));

	private static final RowReader<Long> ID = resultSet -> resultSet.getLong(1);

	/**
	 * NaN for NULL, as MAX and MIN give over an empty table.
	 */
	private static final RowReader<Double> NUMBER = resultSet -> resultSet.getObject(1) == null ? Double.NaN
			: resultSet.getDouble(1);

	/**
	 * Each call borrows its own connection and closes it, together with the statement and result
	 * set, on leaving the try. That is why the rows are copied into a list first. Any SQLException
	 * from connecting, preparing or reading becomes an IllegalStateException.
	 */
	private <T> List<T> query(String sql, RowReader<T> reader, Object... parameters) {
		List<T> rows = new ArrayList<T>();
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = prepare(connection, sql, parameters);
				ResultSet resultSet = statement.executeQuery()) {
			while (resultSet.next()) {
				rows.add(reader.read(resultSet));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}

	private List<Preference> queryPreferences(String sql, Object... parameters) {
		return query(SELECT_PREFERENCES + sql, PREFERENCE, parameters);
	}

	private LongPrimitiveIterator queryIDs(String sql) {
		// Unboxes the IDs into a long[], which LongPrimitiveArrayIterator walks in order.
		List<Long> ids = query(sql, ID);
		long[] array = new long[ids.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = ids.get(i);
		}
		return new LongPrimitiveArrayIterator(array);
	}

	private double queryNumber(String sql, Object... parameters) {
		// Every query passed here is an aggregate without GROUP BY, so it returns exactly one row
		// for get(0).
		return query(sql, NUMBER, parameters).get(0);
	}

	/**
	 * @return the number of rows changed
	 */
	private int update(String sql, Object... parameters) {
		// setPreference uses this count of changed rows to choose between update and insert.
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = prepare(connection, sql, parameters)) {
			return statement.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * JDBC numbers parameters from 1, hence i + 1. setObject lets the driver pick the SQL type
	 * from each boxed long, int or double.
	 */
	private static PreparedStatement prepare(Connection connection, String sql, Object... parameters) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < parameters.length; i++) {
			statement.setObject(i + 1, parameters[i]);
		}
		return statement;
	}
}
