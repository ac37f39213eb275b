/*
 * Checks both loaders against small files written to a temporary directory, whose path is stored
 * in the static Settings before each load.
 */
package dalbeVik.datasetLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoaderTest {

	@TempDir
	Path dir;

	/**
	 * Settings is static, so software, criteria and weights are set again before each test; the
	 * middle criterion is 0, so its scores never count.
	 */
	@BeforeEach
	void settings() {
		Settings.setSoftwareName("TargetScan");
		Settings.setCriteria(new int[] {1, 0, 1});
		Settings.setCriteriaWeights(new float[] {1000f, 10f, 100f});
	}

	private AdjMatrix load(Loader loader, String... lines) throws Exception {
		Settings.setInputPath(Files.write(dir.resolve("data.txt"), List.of(lines)).toString());
		return loader.loadDataset();
	}

	@Test
	void mirnaMapSumsTheWeightedScoresOfTheSoftwareSites() throws Exception {
		// For m1-g1, 1000 x 0.5 + 100 x 0.2 = 520 plus 1000 x 0.1 = 100 gives 620; the m2-g2 line
		// sums to -500, so g2 keeps no miRNA and drops out, taking m2 with it.
		AdjMatrix matrix = load(MiRNAMapLoader.getInstance(),
				"m1\tg1\tTargetScan\t0.5\t7\t0.2",
				"m1\tg1\tTargetScan\t0.1\t7\t0",
				"m2\tg1\tmiRanda\t1\t1\t1",
				"m2\tg2\tTargetScan\t-0.5\t0\t0");
		assertEquals(620f, matrix.getWeight(new Gene("g1"), new Mirna("m1")), 0.01f);
		// Other software's sites do not count, and a pair whose weight is not above 0 is no edge.
		assertEquals(List.of(new Gene("g1")), List.copyOf(matrix.getGenes()));
		assertEquals(List.of(new Mirna("m1")), List.copyOf(matrix.getMirnas()));
	}

	@Test
	void sparseMatrixRowsAreMirnasAndColumnsGenes() throws Exception {
		AdjMatrix matrix = load(SparseMatrixLoader.getInstance(), "m1\tg1\t0.5", "m1\tg2\t0.25");
		assertEquals(2, matrix.getNumGenes());
		assertEquals(0.25f, matrix.getWeight(new Gene("g2"), new Mirna("m1")));
	}

	@Test
	void malformedLinesThrow() {
		// Spaces give one field, so fields[2] is out of range; "much" fails float parsing; five
		// fields against three criteria fail the length check.
		assertThrows(Exception.class, () -> load(SparseMatrixLoader.getInstance(), "m1\tg1\t0.5", "m1 g2 0.5"));
		assertThrows(Exception.class, () -> load(SparseMatrixLoader.getInstance(), "m1\tg1\tmuch"));
		assertThrows(Exception.class, () -> load(MiRNAMapLoader.getInstance(), "m1\tg1\tTargetScan\t0.5\t0.5"));
	}
}
