package dalbeVik.datasetLoader;

/**
 * Each line: miRNA (row object id) TAB gene (column object id) TAB weight.
 */
public class SparseMatrixLoader extends Loader {
	private static final SparseMatrixLoader instance = new SparseMatrixLoader();

	private SparseMatrixLoader() {
	}

	public static SparseMatrixLoader getInstance() {
		return instance;
	}

	@Override
	protected Float getWeight(String[] fields) {
		return Float.valueOf(fields[2]);
	}
}
