package dalbeVik.fusion.ordering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

/**
 * The order in which candidate pairs are tried: the higher the value, the earlier.
 */
public interface FusionOrdering {
	String getName();

	float getValue(CoCluster first, CoCluster second, AdjMatrix matrix);
}
