/*
 * Scores a fusion by the mean weight the merged co-cluster would have, counting every gene of
 * either side against every miRNA of either side, cross pairs included.
 */
package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.HashSet;
import java.util.Set;

/**
 * The compactness of the union of the two co-clusters.
 */
public class CompactnessQuality implements FusionQuality {
	private static final CompactnessQuality instance = new CompactnessQuality();

	private CompactnessQuality() {
	}

	public static CompactnessQuality getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return "Compactness";
	}

	@Override
	public float getQuality(CoCluster first, CoCluster second, AdjMatrix matrix) {
		// Fresh sets leave both co-clusters untouched and count a shared object once; {g0}x{m0}
		// with {g1}x{m1} at weights 1, 0.8, 0.8, 1 gives 3.6 / 4 = 0.9.
		Set<Gene> genes = new HashSet<Gene>(first.getGenes());
		genes.addAll(second.getGenes());
		Set<Mirna> mirnas = new HashSet<Mirna>(first.getMirnas());
		mirnas.addAll(second.getMirnas());
		return matrix.getMeanWeight(genes, mirnas);
	}
}
