package dalbeVik.datasetLoader;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the dataset at Settings.getInputPath(). Every line holds tab-separated fields, the miRNA
 * first and the gene second; the weights of a pair's lines are summed, and a pair whose weight is
 * not above 0 is no edge. A malformed line throws.
 */
public abstract class Loader {

	public AdjMatrix loadDataset() throws IOException {
		Map<Gene, Map<Mirna, Float>> edges = new LinkedHashMap<Gene, Map<Mirna, Float>>();
		try (BufferedReader in = new BufferedReader(new FileReader(Settings.getInputPath()))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split("\t");
				Float weight = getWeight(fields);
				if (weight != null)
					edges.computeIfAbsent(new Gene(fields[1]), gene -> new LinkedHashMap<Mirna, Float>()).merge(new Mirna(fields[0]), weight, Float::sum);
			}
		}
		edges.values().forEach(weights -> weights.values().removeIf(weight -> weight <= 0));
		edges.values().removeIf(Map::isEmpty);
		return new AdjMatrix(edges);
	}

	/**
	 * The weight that the line adds to its pair, or null when the line does not count.
	 */
	protected abstract Float getWeight(String[] fields);
}
