package dalbeVik.start;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Item;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Utility;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class compares two trees, that is, two lists of lists of co-clusters.
 */
class TreeComparator2 {
	
	/**
	 * Measures the goodness of each co-cluster on every level of the tree.
	 */
	private float[][] tp, fp, tn, fn;

	/**
	 * Extracted tree.
	 */
	List<List<CoCluster>> tree;

	/**
	 * Decimal precision: 3 means 3 decimal digits.
	 */
	private int decimalPrecision = 4;

	/**
	 * Main constructs. It populates all the data structures presented in the
	 * class to measure the goodness of the model.
	 * 
	 * @param trueTree
	 *            True tree hierarchy.
	 * @param tree
	 *            Extracted tree hierarchy.
	 * @param itemToCocluster
	 *            Mapping of the each item to the co-clusters in which it appears
	 *            in the extracted tree.
	 * @param trueItemToCocluster
	 *            Mapping of the each item to the co-clusters in which it appears
	 *            in the true tree.
	 */
	public TreeComparator2(List<List<CoCluster>> trueTree, List<List<CoCluster>> tree,
						   List<Map<Item, Set<CoCluster>>> itemToCocluster,
						   List<Map<Item, Set<CoCluster>>> trueItemToCocluster) throws Exception {
		// The extracted tree must have at least as many levels as the true tree, because each true
		// level i reads tree.get(i).
		this.tree = tree;
		this.tp = new float[tree.size()][];
		this.fp = new float[tree.size()][];
		this.tn = new float[tree.size()][];
		this.fn = new float[tree.size()][];

		// Level 0 of the true tree defines the item universe for true negatives. An item in
		// several of its co-clusters is listed once.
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
				// plus m1, m2. This gives tp 2, fp 1, fn 1 and tn 2.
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
		}
	}

	/**
	 * Calculate the most similar true co-cluster respect to the parameter.
	 */
	private CoCluster getCorrespondingCoCluster(CoCluster cocluster, List<CoCluster> trueCoClusters) {
		// The list must not be empty. Ties keep the earliest true co-cluster, since only a
		// strictly larger overlap replaces it.
		CoCluster bestCoCluster = trueCoClusters.get(0);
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
	 * Calculate the macro-average precision value at the level given as a parameter.
	 */
	public float getPrecision(int level) {
		float[] tp = this.tp[level];
		float[] fp = this.fp[level];
		float res = 0;

		for (int i = 0; i < tp.length; i++) {
			// A co-cluster with no objects gives 0/0, which is NaN in float arithmetic and makes
			// the average NaN. An empty level does the same.
			res = res + (tp[i] / (tp[i] + fp[i]));
		}

		// This is a macro average, so each co-cluster weighs equally: tp 1, fp 0 and tp 1, fp 3
		// give 0.625.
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

		// This is a micro average that pools counts before dividing: the same two co-clusters give
		// 2 / 5 = 0.4.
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
