/*
 * Ranks candidate pairs by the compactness their union would have, using one shared instance;
 * getValue returns exactly CompactnessQuality's value, so pairing the two tries pairs from the
 * best quality down.
 */
package dalbeVik.fusion.ordering;

import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

/**
 * Pairs whose union is most compact first.
 */
public class CompactnessOrdering implements FusionOrdering {
	private static final CompactnessOrdering instance = new CompactnessOrdering();

	private CompactnessOrdering() {
	}

	public static CompactnessOrdering getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return "Compactness";
	}

	@Override
	public float getValue(CoCluster first, CoCluster second, AdjMatrix matrix) {
		return CompactnessQuality.getInstance().getQuality(first, second, matrix);
	}
}
