package dalbeVik.objects.clusters;

import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of genes and miRNAs. Co-clusters order by name only, so that a sorted set of them stays
 * valid while their members change.
 */
public class CoCluster implements Comparable<CoCluster> {
	private final String name;
	private final Set<Gene> genes = new LinkedHashSet<Gene>();
	private final Set<Mirna> mirnas = new LinkedHashSet<Mirna>();

	public CoCluster(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addGene(Gene gene) {
		genes.add(gene);
	}

	public void addMirna(Mirna mirna) {
		mirnas.add(mirna);
	}

	public Set<Gene> getGenes() {
		return genes;
	}

	public Set<Mirna> getMirnas() {
		return mirnas;
	}

	public int getNumGenes() {
		return genes.size();
	}

	public int getNumMirnas() {
		return mirnas.size();
	}

	/**
	 * Genes in both co-clusters plus miRNAs in both co-clusters.
	 */
	public int getNumCommonObjects(CoCluster other) {
		int res = 0;
		for (Gene gene : genes)
			if (other.genes.contains(gene)) res++;
		for (Mirna mirna : mirnas)
			if (other.mirnas.contains(mirna)) res++;
		return res;
	}

	@Override
	public int compareTo(CoCluster other) {
		return name.compareTo(other.name);
	}
}
