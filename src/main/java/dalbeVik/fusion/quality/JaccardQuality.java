/*
 * Scores a fusion by shared objects over all distinct objects of both co-clusters, genes and
 * miRNAs counted together; the matrix is not read.
 */
package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

/**
 * The objects the two co-clusters share over all their objects.
 */
public class JaccardQuality implements FusionQuality {
	private static final JaccardQuality instance = new JaccardQuality();

	private JaccardQuality() {
	}

	public static JaccardQuality getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return "Jaccard";
	}

	@Override
	public float getQuality(CoCluster first, CoCluster second, AdjMatrix matrix) {
		// Float, so the division is not integer: {g0, g1, m0} and {g1, m1, m0} share 2 of 3 + 3 -
		// 2 = 4 objects, giving 0.5.
		float common = first.getNumCommonObjects(second);
		return common / (first.getNumGenes() + first.getNumMirnas() + second.getNumGenes() + second.getNumMirnas() - common);
	}
}
