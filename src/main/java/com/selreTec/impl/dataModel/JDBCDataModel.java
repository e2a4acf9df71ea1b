/*
 * Data model backed by a JDBC DataSource that can export its contents into ID-keyed maps holding
 * either preference arrays or bare ID sets.
 */
package com.selreTec.impl.dataModel;

import com.selreTec.impl.domain.preference.PreferenceArray;
import com.selreTec.impl.utils.map.FastByIDMap;
import com.selreTec.impl.utils.map.FastIDSet;

import javax.sql.DataSource;

public interface JDBCDataModel extends DataModel {

  DataSource getDataSource();
  
  FastByIDMap<PreferenceArray> exportWithPrefs();
  
  FastByIDMap<FastIDSet> exportWithIDsOnly();
  
}
