package dalbeVik.start;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Item;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class compares two trees, that is, two lists of lists of co-clusters.
 */
class TreeComparator {
	/**
	 * Measures the goodness of the extracted hierarchy.
	 */
	private float[] tpHierarchy, fpHierarchy, tnHierarchy, fnHierarchy;

	/**
	 * Measures the goodness of each co-cluster on every level of the tree.
	 */
	private float[][] tp, fp, tn, fn;

	/**
	 * Map the item to the co-clusters in which it appears, in the extracted tree.
	 */
	private List<Map<Item, Set<CoCluster>>> itemToCocluster;
	
	/**
	 * Map the item to the co-clusters in which it appears, in the true tree.
	 */
	private List<Map<Item, Set<CoCluster>>> trueItemToCocluster;
	
	/**
	 * Extracted tree.
	 */
	List<List<CoCluster>> tree;

	/**
	 * Decimal precision: 3 means 3 decimal digits.
	 */
	private int decimalPrecision = 4;

	/**
	 * Main constructs. It populates all the data structures presented in the class to measure the goodness of the model.
	 * 
	 * @param trueTree
	 *            True tree hierarchy.
	 * @param tree
	 *            Extracted tree hierarchy.
	 * @param itemToCocluster
	 *            Mapping of the each item to the co-clusters in which it appears in the extracted tree.
	 * @param trueItemToCocluster
	 *            Mapping of the each item to the co-clusters in which it appears in the true tree.
	 */
	public TreeComparator(List<List<CoCluster>> trueTree, List<List<CoCluster>> tree, List<Map<Item, Set<CoCluster>>> itemToCocluster, List<Map<Item, Set<CoCluster>>> trueItemToCocluster) throws Exception {
		// The extracted tree must have at least as many levels as the true tree, because each true
		// level i reads tree.get(i). Hierarchy counts cover levels 0 to tree.size() - 2, one slot
		// per pair of adjacent levels.
		this.tree = tree;
		this.tpHierarchy = new float[tree.size() - 1];
		this.fpHierarchy = new float[tree.size() - 1];
		this.tnHierarchy = new float[tree.size() - 1];
		this.fnHierarchy = new float[tree.size() - 1];
		this.tp = new float[tree.size()][];
		this.fp = new float[tree.size()][];
		this.tn = new float[tree.size()][];
		this.fn = new float[tree.size()][];
		this.itemToCocluster = itemToCocluster;
		this.trueItemToCocluster = trueItemToCocluster;

		// The items of level 0 of the true tree form the universe used for true negatives. An item
		// found in several level-0 co-clusters is listed once.
		List<Gene> genes = new ArrayList<Gene>();
		List<Mirna> mirnas = new ArrayList<Mirna>();
		for (int i = 0; i < trueTree.get(0).size(); i++) {
			genes.addAll(trueTree.get(0).get(i).getGenes());
			mirnas.addAll(trueTree.get(0).get(i).getMirnas());
		}
		genes = new ArrayList<Gene>(new LinkedHashSet<Gene>(genes));
		mirnas = new ArrayList<Mirna>(new LinkedHashSet<Mirna>(mirnas));

		System.out.println("Genes: " + genes.size() + " - " + "Mirnas: " + mirnas.size());

		for (int i = 0; i < trueTree.size(); i++) {
			System.out.println("\tLevel: " + i);

			List<CoCluster> trueCoClusters = trueTree.get(i);
			List<CoCluster> foundCoClusters = tree.get(i);

			tp[i] = new float[foundCoClusters.size()];
			fp[i] = new float[foundCoClusters.size()];
			tn[i] = new float[foundCoClusters.size()];
			fn[i] = new float[foundCoClusters.size()];
			for (int j = 0; j < foundCoClusters.size(); j++) {
				CoCluster current = foundCoClusters.get(j);
				// The true level must not be empty; see getCorrespondingCoCluster.
				CoCluster corresponding = getCorrespondingCoCluster(current, trueCoClusters);

				// Compute tp, fp, tn and fn.
				for (Gene gene : current.getGenes()) {
					if (corresponding.getGenes().contains(gene)) {
						tp[i][j]++;
					} else {
						fp[i][j]++;
					}
				}
				for (Gene gene : corresponding.getGenes()) {
					if (!current.getGenes().contains(gene)) {
						fn[i][j]++;
					}
				}
				for (Mirna mirna : current.getMirnas()) {
					if (corresponding.getMirnas().contains(mirna)) {
						tp[i][j]++;
					} else {
						fp[i][j]++;
					}
				}
				for (Mirna mirna : corresponding.getMirnas()) {
					if (!current.getMirnas().contains(mirna)) {
						fn[i][j]++;
					}
				}
				// Example: current {g1, g2, m1}, corresponding {g2, g3, m1}, universe g1 to g4
				// plus m1, m2. This gives tp = 2, fp = 1, fn = 1 and tn = 2 (g4 and m2), six in
				// all.
				for (Gene gene : genes) {
					if (!current.getGenes().contains(gene) && !corresponding.getGenes().contains(gene)) {
						tn[i][j]++;
					}
				}
				for (Mirna mirna : mirnas) {
					if (!current.getMirnas().contains(mirna) && !corresponding.getMirnas().contains(mirna)) {
						tn[i][j]++;
					}
				}
			}

			// The last level has no next level to compare pairs against, so hierarchy counts stop
			// one level early.
			if (i < trueTree.size() - 1) {
				for (int j = 0; j < genes.size(); j++) {
					// Every universe item needs an entry at levels i and i + 1 in both maps. A
					// missing entry gives null, and updateValues then throws.
					Set<CoCluster> trueNext1 = getCoCluster(genes.get(j), i + 1, true);
					Set<CoCluster> truePrev1 = getCoCluster(genes.get(j), i, true);
					Set<CoCluster> foundNext1 = getCoCluster(genes.get(j), i + 1, false);
					Set<CoCluster> foundPrev1 = getCoCluster(genes.get(j), i, false);

					// Starting at j + 1 counts each unordered gene pair once and never pairs a
					// gene with itself.
					for (int k = j + 1; k < genes.size(); k++) {
						Set<CoCluster> trueNext2 = getCoCluster(genes.get(k), i + 1, true);
						Set<CoCluster> truePrev2 = getCoCluster(genes.get(k), i, true);
						Set<CoCluster> foundNext2 = getCoCluster(genes.get(k), i + 1, false);
						Set<CoCluster> foundPrev2 = getCoCluster(genes.get(k), i, false);

						updateValues(i, trueNext1, truePrev1, foundNext1, foundPrev1, trueNext2, truePrev2, foundNext2, foundPrev2);
					}

					for (int k = 0; k < mirnas.size(); k++) {
						Set<CoCluster> trueNext2 = getCoCluster(mirnas.get(k), i + 1, true);
						Set<CoCluster> truePrev2 = getCoCluster(mirnas.get(k), i, true);
						Set<CoCluster> foundNext2 = getCoCluster(mirnas.get(k), i + 1, false);
						Set<CoCluster> foundPrev2 = getCoCluster(mirnas.get(k), i, false);

						updateValues(i, trueNext1, truePrev1, foundNext1, foundPrev1, trueNext2, truePrev2, foundNext2, foundPrev2);
					}
				}

				// Each unordered miRNA pair once.
				for (int k = 0; k < mirnas.size(); k++) {
					Set<CoCluster> trueNext2 = getCoCluster(mirnas.get(k), i + 1, true);
					Set<CoCluster> truePrev2 = getCoCluster(mirnas.get(k), i, true);
					Set<CoCluster> foundNext2 = getCoCluster(mirnas.get(k), i + 1, false);
					Set<CoCluster> foundPrev2 = getCoCluster(mirnas.get(k), i, false);

					for (int w = k + 1; w < mirnas.size(); w++) {
						Set<CoCluster> trueNext3 = getCoCluster(mirnas.get(w), i + 1, true);
						Set<CoCluster> truePrev3 = getCoCluster(mirnas.get(w), i, true);
						Set<CoCluster> foundNext3 = getCoCluster(mirnas.get(w), i + 1, false);
						Set<CoCluster> foundPrev3 = getCoCluster(mirnas.get(w), i, false);
													
						updateValues(i, trueNext2, truePrev2, foundNext2, foundPrev2, trueNext3, truePrev3, foundNext3, foundPrev3);
					}
				}
			}
		}
	}

	/**
	 * Calculate the most similar true co-cluster respect to the parameter.
	 */
	private CoCluster getCorrespondingCoCluster(CoCluster cocluster, List<CoCluster> trueCoClusters) {
		CoCluster bestCoCluster = trueCoClusters.get(0);
		// Ties keep the earliest true co-cluster, since only a strictly larger overlap replaces
		// it.
		int maxCommonAmount = cocluster.getNumCommonObjects(bestCoCluster);
		for (int k = 1; k < trueCoClusters.size(); k++) {
			CoCluster current = trueCoClusters.get(k);
			int commons = cocluster.getNumCommonObjects(current);
			if (commons > maxCommonAmount) {
				maxCommonAmount = commons;
				bestCoCluster = current;
			}
		}
		return bestCoCluster;
	}
	
	/**
	 * Returns the co-clusters in which the parameter item is present at the corresponding level.
	 */
	private Set<CoCluster> getCoCluster(Item item, int level, boolean trueTree) throws Exception {
		if (trueTree) {
			// Returns null when the item has no entry at that level.
			return trueItemToCocluster.get(level).get(item);
		} else {
			return itemToCocluster.get(level).get(item);
		}
	}

	/**
	 * Update the values to measure goodness of the hierarchical structure.
	 */
	private void updateValues(int index, Set<CoCluster> trueNext1, Set<CoCluster> truePrev1, Set<CoCluster> foundNext1, Set<CoCluster> foundPrev1, Set<CoCluster> trueNext2, Set<CoCluster> truePrev2, Set<CoCluster> foundNext2, Set<CoCluster> foundPrev2) {
		// Intersect.
		Set<CoCluster> tempFoundNext = new HashSet<CoCluster>(foundNext1);
		tempFoundNext.retainAll(foundNext2);
		
		Set<CoCluster> tempFoundPrev = new HashSet<CoCluster>(foundPrev1);
		tempFoundPrev.retainAll(foundPrev2);
		
		Set<CoCluster> tempTrueNext = new HashSet<CoCluster>(trueNext1);
		tempTrueNext.retainAll(trueNext2);
		
		Set<CoCluster> tempTruePrev = new HashSet<CoCluster>(truePrev1);
		tempTruePrev.retainAll(truePrev2);
		
		// A pair is counted only when it shares no co-cluster at level index in either tree, and
		// it is positive when it shares one at index + 1. Pairs already together at level index,
		// or together there in just one tree, leave every counter unchanged.
		if (tempFoundNext.isEmpty() && tempFoundPrev.isEmpty()) {
			if (tempTrueNext.isEmpty() && tempTruePrev.isEmpty()) {
				tnHierarchy[index]++;
			} else if (!tempTrueNext.isEmpty() && tempTruePrev.isEmpty()) {
				fnHierarchy[index]++;
			}
		} else if (!tempFoundNext.isEmpty() && tempFoundPrev.isEmpty()) {
			if (!tempTrueNext.isEmpty() && tempTruePrev.isEmpty()) {
				tpHierarchy[index]++;
			} else if (tempTrueNext.isEmpty() && tempTruePrev.isEmpty()) {
				fpHierarchy[index]++;
			}
		}
	}

	/**
	 * Calculate the precision value at the level given as a parameter.
	 */
	public float getHierarchyPrecision(int level) {
		// Level runs from 0 to tree.size() - 2. With no positive pairs the quotient is 0/0, which
		// is NaN in float arithmetic.
		return Utility.approx(tpHierarchy[level] / (tpHierarchy[level] + fpHierarchy[level]), decimalPrecision);
	}
	
	/**
	 * Calculate the recall value at the level given as a parameter.
	 */
	public float getHierarchyRecall(int level) {
		return Utility.approx(tpHierarchy[level] / (tpHierarchy[level] + fnHierarchy[level]), decimalPrecision);
	}
	
	/**
	 * Calculate the accuracy value at the level given as a parameter.
	 */
	public float getHierarchyAccuracy(int level) {
		return Utility.approx((tpHierarchy[level] + tnHierarchy[level]) / (tpHierarchy[level] + fnHierarchy[level] + tnHierarchy[level] + fpHierarchy[level]), decimalPrecision);
	}
	
	/**
	 * Calculate the macro-average precision value at the level given as a parameter.
	 */
	public float getPrecision(int level) {
		float[] tp = this.tp[level];
		float[] fp = this.fp[level];
		float res = 0;

		for (int i = 0; i < tp.length; i++) {
			// A co-cluster with no objects gives 0/0, which is NaN and makes the whole average
			// NaN. An empty level also divides 0 by 0.
			res = res + (tp[i] / (tp[i] + fp[i]));
		}

		// Each co-cluster weighs equally. For example, tp 1, fp 0 and tp 1, fp 3 give (1 + 0.25) /
		// 2 = 0.625.
		return Utility.approx(res / tp.length, decimalPrecision);
	}
	
	/**
	 * Calculate the macro-average recall value at the level given as a parameter.
	 */
	public float getRecall(int level) {
		float[] tp = this.tp[level];
		float[] fn = this.fn[level];
		float res = 0;

		for (int i = 0; i < tp.length; i++) {
			res = res + (tp[i] / (tp[i] + fn[i]));
		}

		return Utility.approx(res / tp.length, decimalPrecision);
	}
	
	/**
	 * Calculate the micro-average precision value at the level given as a parameter.
	 */
	public float getMicroPrecision(int level) {
		float[] tp = this.tp[level];
		float[] fp = this.fp[level];
		float num = 0;
		float denom = 0;

		for (int i = 0; i < tp.length; i++) {
			num = num + tp[i];
			denom = denom + tp[i] + fp[i];
		}

		// Counts are pooled before dividing, so larger co-clusters weigh more: the same two
		// co-clusters give 2 / 5 = 0.4.
		return Utility.approx(num / denom, decimalPrecision);
	}

	/**
	 * Calculate the micro-average recall value at the level given as a parameter.
	 */
	public float getMicroRecall(int level) {
		float[] tp = this.tp[level];
		float[] fn = this.fn[level];
		float num = 0;
		float denom = 0;

		for (int i = 0; i < tp.length; i++) {
			num = num + tp[i];
			denom = denom + tp[i] + fn[i];
		}

		return Utility.approx(num / denom, decimalPrecision);
	}
	
	/**
	 * Calculate the macro-average accuracy value at the level given as a parameter.
	 */
	public float getAccuracy(int level) {
		float[] tp = this.tp[level];
		float[] fn = this.fn[level];
		float[] tn = this.tn[level];
		float[] fp = this.fp[level];
		float res = 0;

		for (int i = 0; i < tp.length; i++) {
			res += (tp[i] + tn[i]) / (tp[i] + tn[i] + fp[i] + fn[i]);
		}

		return Utility.approx(res / tp.length, decimalPrecision);
	}
}
