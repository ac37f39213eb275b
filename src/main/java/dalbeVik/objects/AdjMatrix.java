package dalbeVik.objects;

import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Weighted bipartite graph of genes and miRNAs. Genes and miRNAs keep the order in which the
 * loader met them, and the i-th weight of a row or column follows that order.
 */
public class AdjMatrix {
	private final Map<Gene, Integer> geneIndexes = new LinkedHashMap<Gene, Integer>();
	private final Map<Mirna, Integer> mirnaIndexes = new LinkedHashMap<Mirna, Integer>();
	/**
	 * weights[gene][mirna]
	 */
	private final float[][] weights;

	public AdjMatrix(Map<Gene, Map<Mirna, Float>> edges) {
		for (Map.Entry<Gene, Map<Mirna, Float>> entry : edges.entrySet()) {
			geneIndexes.put(entry.getKey(), geneIndexes.size());
			for (Mirna mirna : entry.getValue().keySet())
				mirnaIndexes.putIfAbsent(mirna, mirnaIndexes.size());
		}
		weights = new float[geneIndexes.size()][mirnaIndexes.size()];
		for (Map.Entry<Gene, Map<Mirna, Float>> entry : edges.entrySet())
			for (Map.Entry<Mirna, Float> edge : entry.getValue().entrySet())
				weights[geneIndexes.get(entry.getKey())][mirnaIndexes.get(edge.getKey())] = edge.getValue();
	}

	public Set<Gene> getGenes() {
		return geneIndexes.keySet();
	}

	public Set<Mirna> getMirnas() {
		return mirnaIndexes.keySet();
	}

	public int getNumGenes() {
		return geneIndexes.size();
	}

	public int getNumMirnas() {
		return mirnaIndexes.size();
	}

	/**
	 * Pairs whose weight is above 0.
	 */
	public int getNumEdges() {
		int res = 0;
		for (float[] row : weights)
			for (float weight : row)
				if (weight > 0) res++;
		return res;
	}

	public float getWeight(Gene gene, Mirna mirna) {
		return weights[geneIndexes.get(gene)][mirnaIndexes.get(mirna)];
	}

	/**
	 * The weights to every miRNA, in the order of getMirnas().
	 */
	public float[] getWeights(Gene gene) {
		return weights[geneIndexes.get(gene)];
	}

	/**
	 * The weights to every gene, in the order of getGenes().
	 */
	public float[] getWeights(Mirna mirna) {
		int column = mirnaIndexes.get(mirna);
		float[] res = new float[weights.length];
		for (int i = 0; i < weights.length; i++)
			res[i] = weights[i][column];
		return res;
	}

	/**
	 * Mean weight over all the gene x miRNA pairs, 0 when either side is empty. The compactness of
	 * a co-cluster is the mean weight of its genes and miRNAs.
	 */
	public float getMeanWeight(Collection<Gene> genes, Collection<Mirna> mirnas) {
		if (genes.isEmpty() || mirnas.isEmpty()) return 0;
		int[] columns = new int[mirnas.size()];
		int i = 0;
		for (Mirna mirna : mirnas)
			columns[i++] = mirnaIndexes.get(mirna);
		double sum = 0;
		for (Gene gene : genes) {
			float[] row = weights[geneIndexes.get(gene)];
			for (int column : columns)
				sum += row[column];
		}
		return (float) (sum / ((double) genes.size() * mirnas.size()));
	}

	/**
	 * Divides every weight by the largest, so that they lie in [0, 1].
	 */
	public void normalizeWeights() {
		scaleWeights(1);
	}

	/**
	 * Scales the weights so that the largest becomes 10^digits, and rounds them: a weight that
	 * rounds to 0 is no longer an edge.
	 */
	public void intWeights(int digits) {
		scaleWeights((float) Math.pow(10, digits));
		for (float[] row : weights)
			for (int j = 0; j < row.length; j++)
				row[j] = Math.round(row[j]);
	}

	private void scaleWeights(float largest) {
		float max = 0;
		for (float[] row : weights)
			for (float weight : row)
				max = Math.max(max, weight);
		for (float[] row : weights)
			for (int j = 0; j < row.length; j++)
				row[j] = row[j] / max * largest;
	}
}
