package dalbeVik.fusion;

import dalbeVik.fusion.quality.FusionQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.var.Settings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One fusion pass over the co-clusters, in place. Pairs are tried in the order of
 * Settings.getFusionOrdering(); a pair fuses when its Settings.getFusionQuality() reaches the
 * threshold and neither co-cluster has fused yet in this pass. The two are replaced by one
 * co-cluster named after both, holding the union of their genes and miRNAs.
 */
public class FusionExecuter {
	private int numFusions = 0;

	public FusionExecuter(Set<CoCluster> coclusters, AdjMatrix matrix) {
		List<CoCluster> list = new ArrayList<CoCluster>(coclusters);
		List<Pair> pairs = new ArrayList<Pair>();
		for (int i = 0; i < list.size(); i++)
			for (int j = i + 1; j < list.size(); j++)
				pairs.add(new Pair(list.get(i), list.get(j), Settings.getFusionOrdering().getValue(list.get(i), list.get(j), matrix)));
		pairs.sort(Comparator.comparingDouble(Pair::value).reversed());

		FusionQuality quality = Settings.getFusionQuality();
		Set<CoCluster> fused = new HashSet<CoCluster>();
		List<CoCluster> fusions = new ArrayList<CoCluster>();
		for (Pair pair : pairs) {
			if (fused.contains(pair.first()) || fused.contains(pair.second()) || quality.getQuality(pair.first(), pair.second(), matrix) < Settings.getThreshold())
				continue;
			CoCluster fusion = new CoCluster(pair.first().getName() + "-" + pair.second().getName());
			for (CoCluster cocluster : new CoCluster[] {pair.first(), pair.second()}) {
				fusion.getGenes().addAll(cocluster.getGenes());
				fusion.getMirnas().addAll(cocluster.getMirnas());
				fused.add(cocluster);
			}
			fusions.add(fusion);
		}
		coclusters.removeAll(fused);
		coclusters.addAll(fusions);
		numFusions = fusions.size();
	}

	private record Pair(CoCluster first, CoCluster second, float value) {
	}

	public int getNumFusions() {
		return numFusions;
	}
}
