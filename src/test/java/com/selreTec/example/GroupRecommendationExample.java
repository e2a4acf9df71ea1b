package com.selreTec.example;

import com.selreTec.impl.GroupRecommender;
import com.selreTec.impl.aggregation.EnsuringFairness;
import com.selreTec.impl.aggregation.MaximizingAverageSatisfaction;
import com.selreTec.impl.aggregation.MinimizingMisery;
import com.selreTec.impl.aggregation.Multiplication;
import com.selreTec.impl.dataModel.GenericJDBCDataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.estimator.Estimator;
import com.selreTec.impl.estimator.UserCorrelationEstimator;
import com.selreTec.impl.merging.MergingGroupRecommender;
import com.selreTec.impl.similarity.CollaborativeUserCorrelation;
import org.h2.jdbcx.JdbcDataSource;

import javax.sql.DataSource;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a ratings CSV (user,item,rating a line), named by the first argument, into an in-memory
 * H2 database, makes a group of the user IDs given as the other arguments and prints, for each of
 * the five group recommenders, its top-3 list and its top-3 of the items that no member has rated.
 */
public class GroupRecommendationExample {

	public static void main(String[] args) throws IOException {
		GenericJDBCDataModel dataModel = load(args[0]);
		// Every argument after the file is a member ID.
		long[] users = new long[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			users[i - 1] = Long.parseLong(args[i]);
		}
		Group group = new Group(1, "example", users);
		Estimator estimator = new UserCorrelationEstimator(dataModel, new CollaborativeUserCorrelation(dataModel));
		int howMany = 3;
		GroupRecommender[] recommenders = {new MaximizingAverageSatisfaction(dataModel, group, estimator, howMany),
				new MinimizingMisery(dataModel, group, estimator, howMany),
				new EnsuringFairness(dataModel, group, estimator, howMany),
				new Multiplication(dataModel, group, estimator, howMany),
				new MergingGroupRecommender(dataModel, group, estimator, howMany)};
		for (GroupRecommender recommender : recommenders) {
			System.out.println(recommender.getClass().getSimpleName() + ": recommend " + recommender.recommend()
					+ ", unevaluated items only " + recommender.recommendUnevaluatedItems());
		}
	}

	/**
	 * @return a GenericJDBCDataModel holding the ratings of the CSV file, put in through setPreference
	 */
	public static GenericJDBCDataModel load(String csvFile) throws IOException {
		GenericJDBCDataModel dataModel = new GenericJDBCDataModel(h2("ratings"));
		for (String line : Files.readAllLines(Paths.get(csvFile))) {
			// This is a plain split, with no quoting and no header; a blank or short line throws.
			String[] fields = line.split(",");
			// Through setPreference, a repeated user and item keeps its last rating.
			dataModel.setPreference(Long.parseLong(fields[0].trim()), Long.parseLong(fields[1].trim()),
					Double.parseDouble(fields[2].trim()));
		}
		return dataModel;
	}

	/**
	 * @return a DataSource of an in-memory H2 database made from schema.sql, which outlives each
	 * connection
	 */
	public static DataSource h2(String database) {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database while the JVM runs. Each model call opens
		// and closes its own connection, so without it the data would go with each call. INIT runs
		// at every connection, so schema.sql must bear being run again.
		dataSource.setURL("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		return dataSource;
	}
}
