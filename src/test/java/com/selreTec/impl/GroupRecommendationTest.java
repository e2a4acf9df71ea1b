/*
 * Loads ratings.csv once into an H2-backed model and builds one shared user-correlation estimator.
 * Each test then checks a scorer or recommender against figures worked by hand from those ratings.
 * Most recommender results go through assertItems, which ignores order. The merging recommender is
 * compared as a list because its turns fix the order.
 */
package com.selreTec.impl;

import com.selreTec.example.GroupRecommendationExample;
import com.selreTec.impl.aggregation.EnsuringFairness;
import com.selreTec.impl.aggregation.MaximizingAverageSatisfaction;
import com.selreTec.impl.aggregation.MinimizingMisery;
import com.selreTec.impl.aggregation.Multiplication;
import com.selreTec.impl.dataModel.DataModel;
import com.selreTec.impl.domain.Group;
import com.selreTec.impl.domain.preference.GenericPreference;
import com.selreTec.impl.domain.preference.Preference;
import com.selreTec.impl.estimator.Estimator;
import com.selreTec.impl.estimator.ItemCorrelationEstimator;
import com.selreTec.impl.estimator.UserCorrelationEstimator;
import com.selreTec.impl.merging.MergingGroupRecommender;
import com.selreTec.impl.similarity.CollaborativeUserCorrelation;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs over src/test/resources/ratings.csv (maximum rating 5) for the group of users 1 and 2.
 * Similarities: 1-2 0.6, 1-3 1.0, 1-4 1.0, 2-3 0.7; user 5 shares no item. Estimates (value,
 * confidence) of users 1 and 2: 101 (4, 1) (2, 1); 102 (2, 1) (2, 0.65); 103 (4.375, 0.8) (5, 1);
 * 104 (4, 1) (4, 0.7); 105 (2, 1) none; 106 none, none. Items 104 to 106 are unevaluated.
 */
public class GroupRecommendationTest {

	/**
	 * Set once in loadRatings and shared by every test; no test writes ratings to this model.
	 */
	private static DataModel dataModel;
	private static CollaborativeUserCorrelation similarity;
	private static Estimator estimator;
	private static final Group group = new Group(1, "group", new long[] {1, 2});

	@BeforeClass
	public static void loadRatings() throws IOException {
		// The in-memory database named ratings lasts as long as the JVM. Loading it again would
		// only overwrite rows, because setPreference updates an existing pair.
		dataModel = GroupRecommendationExample.load("src/test/resources/ratings.csv");
		similarity = new CollaborativeUserCorrelation(dataModel);
		estimator = new UserCorrelationEstimator(dataModel, similarity);
	}

	/**
	 * Sorts a copy, so the recommender's order is ignored and the expected IDs must be listed in
	 * ascending order.
	 */
	private static void assertItems(List<Long> items, Long... expected) {
		List<Long> sorted = new ArrayList<Long>(items);
		Collections.sort(sorted);
		assertEquals(Arrays.asList(expected), sorted);
	}

	private static void assertPreference(double value, double confidence, Preference preference) {
		assertEquals(value, preference.getValue(), 1e-9);
		assertEquals(confidence, preference.getConfidence(), 1e-9);
	}

	@Test
	public void userSimilarityFromSharedItems() {
		// 2 shared items: (10 - |2-4| - |5-4|) / 10
		assertEquals(0.7, similarity.calculateSimilarity(2, 3), 1e-9);
		// JUnit's double assertEquals counts NaN as equal to NaN, so a delta of 0 checks that no
		// similarity exists for users without shared items.
		assertEquals(Double.NaN, similarity.calculateSimilarity(1, 5), 0);
	}

	@Test
	public void userCorrelationEstimate() {
		// (5*0.6 + 4*1.0) / 1.6, confidence 1.6 / 2 neighbours
		assertEquals(4.375, estimator.estimatePreference(1, 103), 1e-9);
		assertPreference(4.375, 0.8, estimator.estimateConfidencePreference(1, 103));
		assertPreference(4, 1, estimator.estimateConfidencePreference(1, 101));
		assertEquals(Double.NaN, estimator.estimateConfidencePreference(2, 105).getValue(), 0);
		// With one neighbour allowed, only the most similar (user 3, rating 4) counts.
		assertPreference(4, 1, new UserCorrelationEstimator(dataModel, similarity, 1).estimateConfidencePreference(1, 103));
	}

	@Test
	public void itemCorrelationEstimate() {
		// User 1 rated 101 (4) and 102 (2): (1.5*4 + 0.5*2) / 2, confidence 2 / 2 ratings
		Estimator itemEstimator = new ItemCorrelationEstimator(dataModel, (item, rated) -> rated == 101 ? 0.5 : -0.5);
		assertEquals(3.5, itemEstimator.estimatePreference(1, 104), 1e-9);
		assertPreference(3.5, 1, itemEstimator.estimateConfidencePreference(1, 104));
		assertEquals(4, itemEstimator.estimatePreference(1, 101), 0);
		Estimator uncorrelated = new ItemCorrelationEstimator(dataModel, (item, rated) -> Double.NaN);
		assertEquals(Double.NaN, uncorrelated.estimateConfidencePreference(1, 104).getValue(), 0);
	}

	@Test
	public void maximizingAverageSatisfaction() {
		MaximizingAverageSatisfaction recommender = new MaximizingAverageSatisfaction(dataModel, group, estimator, 3);
		// The averages of the two estimates are 101 3, 102 2, 103 4.6875, 104 4 and 105 2 (user 1
		// only), so the top three are 103, 104 and 101.
		assertItems(recommender.recommend(), 101L, 103L, 104L);
		// Among the unevaluated items, 106 has no estimate, so only two of the three slots fill.
		assertItems(recommender.recommendUnevaluatedItems(), 104L, 105L);
		// (4.375 + 5) / 2 = 4.6875, and the confidence is (0.8 + 1) / 2 = 0.9.
		assertPreference(4.6875, 0.9, recommender.calculateConfidenceAggregation(103));
		// User 2 has no estimate for 105 and is left out.
		assertPreference(2, 1, recommender.calculateConfidenceAggregation(105));
	}

	@Test
	public void minimizingMisery() {
		// The minima are 101 2, 102 2, 103 4.375, 104 4 and 105 2, so the top two are 103 and 104.
		MinimizingMisery recommender = new MinimizingMisery(dataModel, group, estimator, 2);
		// 106, which nobody can be given an estimate for, fills no slot.
		assertItems(recommender.recommend(), 103L, 104L);
		assertItems(recommender.recommendUnevaluatedItems(), 104L, 105L);
		// The minimum is user 2's 2, with its own confidence.
		assertPreference(2, 1, recommender.calculateConfidenceAggregation(101));
		// No member has an estimate for 106, so the minimum is NaN.
		assertEquals(Double.NaN, recommender.calculateConfidenceAggregation(106).getValue(), 0);
	}

	@Test
	public void ensuringFairness() {
		EnsuringFairness recommender = new EnsuringFairness(dataModel, group, estimator, 3);
		assertItems(recommender.recommend(), 101L, 103L, 104L);
		assertItems(recommender.recommendUnevaluatedItems(), 104L, 105L);
		// 101: average 3, standard deviation 1
		assertPreference(2.9, 1, recommender.calculateConfidenceAggregation(101));
		// With w at 1.5, the expected 1.5 equals the average 3 less 1.5 times the deviation 1,
		// just as the earlier 2.9 equals 3 less 0.1 times 1.
		recommender.setw(1.5);
		assertPreference(1.5, 1, recommender.calculateConfidenceAggregation(101));
	}

	@Test
	public void multiplication() {
		Multiplication recommender = new Multiplication(dataModel, group, estimator, 2);
		// The products of the two estimates are 103 21.875, 104 16, 101 8 and 102 4, so 103 and
		// 104 lead.
		assertItems(recommender.recommend(), 103L, 104L);
		assertItems(recommender.recommendUnevaluatedItems(), 104L, 105L);
		// 0.9 equals the mean of the confidences 0.8 and 1.
		assertPreference(4.375 * 5, 0.9, recommender.calculateConfidenceAggregation(103));
	}

	@Test
	public void mergingTakesTurns() {
		// One item a member: user 1 takes 103, so user 2, whose best is 103 too, takes 104.
		MergingGroupRecommender recommender = new MergingGroupRecommender(dataModel, group, estimator, 2);
		// Compared without sorting, because the turn order puts user 1's pick first.
		assertEquals(Arrays.asList(103L, 104L), recommender.recommend());
		// User 2 has no estimate for 105 or 106 and adds nothing.
		assertEquals(Arrays.asList(104L), recommender.recommendUnevaluatedItems());
	}

	@Test
	public void equalPreferencesCompareEqual() {
		// Preferences with different users and items but equal value and confidence compare as 0,
		// so IDs break no tie.
		assertEquals(0, new GenericPreference(1, 101, 4, 1).compareTo(new GenericPreference(2, 102, 4, 1)));
	}

	@Test
	public void groupMembership() {
		// The group starts from a two-slot array of zeros before 7 and 8 are added.
		Group built = new Group(2, "built", new long[2]);
		built.addUser(7);
		built.addUser(8);
		assertTrue(built.isUserOfGroup(8));
		assertFalse(built.isUserOfGroup(9));
	}
}
