package dalbeVik.datasetLoader;

import dalbeVik.var.Settings;

/**
 * Each line is one predicted target site: miRNA TAB gene TAB software TAB one score per
 * criterion. Only the lines of Settings.getSoftwareName() count, each adding the sum of
 * criteria[i] x criteriaWeights[i] x score[i].
 */
public class MiRNAMapLoader extends Loader {
	private static final MiRNAMapLoader instance = new MiRNAMapLoader();

	private MiRNAMapLoader() {
	}

	public static MiRNAMapLoader getInstance() {
		return instance;
	}

	@Override
	protected Float getWeight(String[] fields) {
		int[] criteria = Settings.getCriteria();
		float[] criteriaWeights = Settings.getCriteriaWeights();
		if (fields.length != 3 + criteria.length) throw new IllegalArgumentException("Invalid line: " + String.join("\t", fields));
		if (!fields[2].equals(Settings.getSoftwareName())) return null;
		float weight = 0;
		for (int i = 0; i < criteria.length; i++)
			weight += criteria[i] * criteriaWeights[i] * Float.parseFloat(fields[3 + i]);
		return weight;
	}
}
