/*
 * Loads a computed and a reference hierarchy through ResultsComparatorExperiments, pads the
 * shorter so both have as many levels, and hands both with their item maps to TreeComparator. It
 * then writes the measures of each level, then those of each pair of consecutive levels, each
 * block followed by its averages. The item-to-co-cluster lists are static fields of
 * ResultsComparatorExperiments, so they are given new empty lists at the start of every call.
 */
package dalbeVik.start;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Item;
import dalbeVik.var.Utility;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares a computed hierarchy with a reference one and writes the figures as text.
 */
public class ResultsComparator {

	private static final String[] levelMeasures = {"Macro Pre", "Macro Rec", "Micro Pre", "Micro Rec", "Acc"};
	private static final String[] hierarchyMeasures = {"Pre", "Rec", "Acc"};
	/**
	 * Digits passed to Utility.approx for the averages only; the per-level values are written as
	 * TreeComparator returns them.
	 */
	private static int decimalPrecision = 4;

	public static void printResults(String resultsPath, String truthPath, String infoPath) throws Exception {
		ResultsComparatorExperiments.itemToCocluster = new ArrayList<>();
		ResultsComparatorExperiments.trueItemToCocluster = new ArrayList<>();
		List<List<CoCluster>> tree = ResultsComparatorExperiments.getCoClusters(resultsPath, false);
		List<List<CoCluster>> trueTree = ResultsComparatorExperiments.getCoClusters(truthPath, true);
		
		// The shorter hierarchy is padded with its own last level, and its maps likewise.
		extend(tree, ResultsComparatorExperiments.itemToCocluster, trueTree.size());
		// Runs after tree was padded, so both end at the larger size: with 3 computed and 5
		// reference levels, the first call repeats computed level 2 twice and this one adds
		// nothing.
		extend(trueTree, ResultsComparatorExperiments.trueItemToCocluster, tree.size());
		TreeComparator tc = new TreeComparator(trueTree, tree, ResultsComparatorExperiments.itemToCocluster, ResultsComparatorExperiments.trueItemToCocluster);
		
		try (BufferedWriter out = Files.newBufferedWriter(Paths.get(infoPath))) {
			out.write("Single Level Quality\n-------------------------------------------\n");
			float[] sums = new float[levelMeasures.length];
			for (int j = 0; j < tree.size(); j++) {
				out.write("\tLevel " + j + "\n");
				writeMeasures(out, "\t\t", levelMeasures, add(sums, new float[] {tc.getPrecision(j), tc.getRecall(j), tc.getMicroPrecision(j), tc.getMicroRecall(j), tc.getAccuracy(j)}));
			}
			writeMeasures(out, "Avg ", levelMeasures, averages(sums, tree.size()));
			
			out.write("\n\nHierarchy Level Quality\n-------------------------------------------\n");
			sums = new float[hierarchyMeasures.length];
			// Compares level j with level j + 1, so n levels give n - 1 pairs; with a single level
			// the average divides 0 by 0, which is NaN in float arithmetic.
			for (int j = 0; j < tree.size() - 1; j++) {
				out.write("\tLevel: " + j + " - " + (j + 1) + "\n");
				writeMeasures(out, "\t\t", hierarchyMeasures, add(sums, new float[] {tc.getHierarchyPrecision(j), tc.getHierarchyRecall(j), tc.getHierarchyAccuracy(j)}));
			}
			writeMeasures(out, "Avg ", hierarchyMeasures, averages(sums, tree.size() - 1));
		}
	}
	
	/**
	 * Appends the same list objects, not copies; an empty hierarchy makes get(-1) throw.
	 */
	private static void extend(List<List<CoCluster>> tree, List<Map<Item, Set<CoCluster>>> maps, int size) {
		while (tree.size() < size) {
			tree.add(tree.get(tree.size() - 1));
			maps.add(maps.get(maps.size() - 1));
		}
	}
	
	private static float[] averages(float[] sums, int count) {
		float[] res = new float[sums.length];
		for (int i = 0; i < sums.length; i++)
			res[i] = Utility.approx(sums[i] / count, decimalPrecision);
		return res;
	}
	
	/**
	 * Adds the values to the sums and returns the values.
	 */
	private static float[] add(float[] sums, float[] values) {
		for (int i = 0; i < values.length; i++)
			sums[i] += values[i];
		return values;
	}
	
	private static void writeMeasures(BufferedWriter out, String prefix, String[] names, float[] values) throws IOException {
		for (int i = 0; i < names.length; i++)
			out.write(prefix + names[i] + ":\t" + values[i] + "\n");
	}
}
