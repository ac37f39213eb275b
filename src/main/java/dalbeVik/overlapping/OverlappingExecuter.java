package dalbeVik.overlapping;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * One overlapping pass, in place. A gene outside a co-cluster joins it when its mean weight to
 * the co-cluster's miRNAs is at least both the threshold and the co-cluster's compactness, both
 * as they stood at the start of the pass; a miRNA likewise with the co-cluster's genes.
 */
public class OverlappingExecuter {
	private int numGeneOverlaps = 0;
	private int numMirnaOverlaps = 0;

	public OverlappingExecuter(Set<CoCluster> coclusters, AdjMatrix matrix) {
		for (CoCluster cocluster : coclusters) {
			float level = Math.max(Settings.getThreshold(), matrix.getMeanWeight(cocluster.getGenes(), cocluster.getMirnas()));
			List<Gene> genes = new ArrayList<Gene>();
			for (Gene gene : matrix.getGenes())
				if (!cocluster.getGenes().contains(gene) && matrix.getMeanWeight(Collections.singleton(gene), cocluster.getMirnas()) >= level)
					genes.add(gene);
			List<Mirna> mirnas = new ArrayList<Mirna>();
			for (Mirna mirna : matrix.getMirnas())
				if (!cocluster.getMirnas().contains(mirna) && matrix.getMeanWeight(cocluster.getGenes(), Collections.singleton(mirna)) >= level)
					mirnas.add(mirna);
			cocluster.getGenes().addAll(genes);
			cocluster.getMirnas().addAll(mirnas);
			numGeneOverlaps += genes.size();
			numMirnaOverlaps += mirnas.size();
		}
	}

	public int getNumGeneOverlaps() {
		return numGeneOverlaps;
	}

	public int getNumMirnaOverlaps() {
		return numMirnaOverlaps;
	}
}
