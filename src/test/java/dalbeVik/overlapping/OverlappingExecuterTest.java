/*
 * Runs single overlapping passes on one co-cluster {g1, g2} x {m1} and checks which outside genes
 * and miRNAs join it.
 */
package dalbeVik.overlapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

class OverlappingExecuterTest {

	/**
	 * The co-cluster {g1, g2} x {m1} has compactness 0.75.
	 */
	private static AdjMatrix matrix() {
		// Zero weights are handed to AdjMatrix as entries, so all four genes and both miRNAs
		// exist; the co-cluster's mean is (1 + 0.5) / 2 = 0.75.
		float[][] weights = {{1f, 0.875f}, {0.5f, 0.625f}, {0.75f, 0f}, {0.7f, 0f}};
		Map<Gene, Map<Mirna, Float>> edges = new LinkedHashMap<>();
		for (int g = 0; g < weights.length; g++) {
			edges.put(new Gene("g" + (g + 1)), new LinkedHashMap<>());
			for (int m = 0; m < weights[g].length; m++)
				edges.get(new Gene("g" + (g + 1))).put(new Mirna("m" + (m + 1)), weights[g][m]);
		}
		return new AdjMatrix(edges);
	}

	private static Set<CoCluster> coclusters() {
		CoCluster cocluster = new CoCluster("0");
		cocluster.addGene(new Gene("g1"));
		cocluster.addGene(new Gene("g2"));
		cocluster.addMirna(new Mirna("m1"));
		return new TreeSet<>(List.of(cocluster));
	}

	@Test
	void objectsJoinAtTheCompactnessTheCoClusterHadBeforeThePass() {
		Settings.setThreshold(0.2f);
		Set<CoCluster> coclusters = coclusters();
		// Level is max(0.2, 0.75) = 0.75; g3 scores 0.75 on m1 and g4 0.7, while m2 scores (0.875
		// + 0.625) / 2 = 0.75 over g1 and g2 but would score 1.5 / 3 = 0.5 with g3's 0.
		OverlappingExecuter executer = new OverlappingExecuter(coclusters, matrix());
		// g3 reaches 0.75 and g4 does not; m2 reaches 0.75 with g1 and g2, not with g3 as well.
		assertEquals(1, executer.getNumGeneOverlaps());
		assertEquals(1, executer.getNumMirnaOverlaps());
		CoCluster cocluster = coclusters.iterator().next();
		// New members follow the old ones, in the order of matrix.getGenes().
		assertEquals(List.of(new Gene("g1"), new Gene("g2"), new Gene("g3")), List.copyOf(cocluster.getGenes()));
		assertEquals(List.of(new Mirna("m1"), new Mirna("m2")), List.copyOf(cocluster.getMirnas()));
	}

	@Test
	void nothingJoinsBelowTheThreshold() {
		// Level rises to 0.8, above the 0.75 of both g3 and m2.
		Settings.setThreshold(0.8f);
		OverlappingExecuter executer = new OverlappingExecuter(coclusters(), matrix());
		assertEquals(0, executer.getNumGeneOverlaps() + executer.getNumMirnaOverlaps());
	}
}
