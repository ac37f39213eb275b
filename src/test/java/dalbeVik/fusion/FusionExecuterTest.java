/*
 * Drives single fusion passes on a symmetric 3 x 3 matrix, checking that pairs are tried by
 * ordering value rather than by name, that a co-cluster fuses at most once per pass, and that a
 * pair fuses exactly when its quality reaches the threshold.
 */
package dalbeVik.fusion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.ordering.JaccardOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.fusion.quality.JaccardQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class FusionExecuterTest {

	/**
	 * Gene i and miRNA i lie in co-cluster i. The union of 0 and 1 has compactness 0.9, that of
	 * 1 and 2 has 0.8, and that of 0 and 2 has 0.5.
	 */
	private static AdjMatrix matrix() {
		// Union of 0 and 1 covers 1, 0.8, 0.8, 1, mean 0.9; 1 and 2 cover 1, 0.6, 0.6, 1, mean
		// 0.8; 0 and 2 cover 1, 0, 0, 1, mean 0.5.
		float[][] weights = {{1f, 0.8f, 0f}, {0.8f, 1f, 0.6f}, {0f, 0.6f, 1f}};
		Map<Gene, Map<Mirna, Float>> edges = new LinkedHashMap<>();
		for (int g = 0; g < 3; g++) {
			edges.put(new Gene("g" + g), new LinkedHashMap<>());
			for (int m = 0; m < 3; m++)
				edges.get(new Gene("g" + g)).put(new Mirna("m" + m), weights[g][m]);
		}
		return new AdjMatrix(edges);
	}

	private static CoCluster cocluster(String name, int... objects) {
		CoCluster cocluster = new CoCluster(name);
		for (int object : objects) {
			cocluster.addGene(new Gene("g" + object));
			cocluster.addMirna(new Mirna("m" + object));
		}
		return cocluster;
	}

	private static List<String> names(Set<CoCluster> coclusters) {
		return coclusters.stream().map(CoCluster::getName).toList();
	}

	@Test
	void bestPairsFuseFirstAndEachCoClusterOncePerPass() {
		Settings.setFusionOrdering(CompactnessOrdering.getInstance());
		Settings.setFusionQuality(CompactnessQuality.getInstance());
		Settings.setThreshold(0.3f);
		// By name, 1 and 2 ("a", "b") come first; by compactness, 0 and 1 ("c", "a").
		Set<CoCluster> coclusters = new TreeSet<>(List.of(cocluster("c", 0), cocluster("a", 1), cocluster("b", 2)));
		// Sorted pairs are (a, c) 0.9, (a, b) 0.8, (b, c) 0.5; (a, c) fuses and the other two are
		// skipped since a and c are spent. The name is a-c because the TreeSet lists a before c.
		assertEquals(1, new FusionExecuter(coclusters, matrix()).getNumFusions());
		assertEquals(List.of("a-c", "b"), names(coclusters));
		assertEquals(2, coclusters.iterator().next().getNumGenes());

		Settings.setThreshold(0.95f);
		// The one pair left covers g0 to g2 by m0 to m2, mean 5.8 / 9, about 0.64, below 0.95.
		assertEquals(0, new FusionExecuter(coclusters, matrix()).getNumFusions());
		assertEquals(List.of("a-c", "b"), names(coclusters));
	}

	@Test
	void jaccardFusesWhenSharedObjectsReachTheThreshold() {
		Settings.setFusionOrdering(JaccardOrdering.getInstance());
		Settings.setFusionQuality(JaccardQuality.getInstance());
		// Three objects each, two of them shared: 2 / 4.
		CoCluster first = cocluster("0", 0, 1);
		first.getMirnas().remove(new Mirna("m1"));
		CoCluster second = cocluster("1", 1);
		second.addMirna(new Mirna("m0"));
		// Quality is exactly 0.5, so 0.51 rejects it and 0.5 accepts it, since only a value below
		// the threshold is rejected.
		Settings.setThreshold(0.51f);
		assertEquals(0, new FusionExecuter(new TreeSet<>(List.of(first, second)), matrix()).getNumFusions());
		Settings.setThreshold(0.5f);
		assertEquals(1, new FusionExecuter(new TreeSet<>(List.of(first, second)), matrix()).getNumFusions());
	}
}
