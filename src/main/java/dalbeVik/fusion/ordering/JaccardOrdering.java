/*
 * Ranks candidate pairs by the share of genes and miRNAs the two co-clusters hold in common,
 * reusing JaccardQuality's value through one shared instance; the matrix is passed on but
 * JaccardQuality does not read it.
 */
package dalbeVik.fusion.ordering;

import dalbeVik.fusion.quality.JaccardQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

/**
 * Pairs that share the largest part of their objects first.
 */
public class JaccardOrdering implements FusionOrdering {
	private static final JaccardOrdering instance = new JaccardOrdering();

	private JaccardOrdering() {
	}

	public static JaccardOrdering getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return "Jaccard";
	}

	@Override
	public float getValue(CoCluster first, CoCluster second, AdjMatrix matrix) {
		return JaccardQuality.getInstance().getQuality(first, second, matrix);
	}
}
