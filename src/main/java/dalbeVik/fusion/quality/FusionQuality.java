package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

/**
 * The quality of fusing two co-clusters; a pair fuses when it reaches the threshold.
 */
public interface FusionQuality {
	String getName();

	float getQuality(CoCluster first, CoCluster second, AdjMatrix matrix);
}
