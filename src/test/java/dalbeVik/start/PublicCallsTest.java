/*
 * Loads generated block data through whichever loader Settings holds, then runs METIS partitioning
 * and Cheng biclustering on the resulting matrix directly, without the command line. Settings is
 * static state shared by both tests, so each test first sets its loader and options and only then
 * calls load, which reads them.
 */
package dalbeVik.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalbeVik.datasetLoader.MiRNAMapLoader;
import dalbeVik.datasetLoader.SparseMatrixLoader;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MetisInterface and ChengBiclustering, called as a library.
 */
class PublicCallsTest {

	@TempDir
	Path dir;

	/**
	 * Writes the lines to data.txt in the temporary directory, points Settings at that file, then
	 * asks the loader already set in Settings to read it. Calling this before setLoader would use
	 * whatever loader an earlier test left behind.
	 */
	private AdjMatrix load(List<String> lines) throws Exception {
		Settings.setInputPath(Files.write(dir.resolve("data.txt"), lines).toString());
		return Settings.getLoader().loadDataset();
	}

	@Test
	void metisPartitionsEveryGeneAndMirna() throws Exception {
		Settings.setLoader(SparseMatrixLoader.getInstance());
		Settings.setTempDirectory(dir + "/");
		// Eight blocks of 6 genes and 2 miRNAs give 48 genes and 16 miRNAs.
		AdjMatrix matrix = load(Jobs.blocks(8, 6, 2));

		Set<CoCluster> coclusters = MetisInterface.getMetisCoClustering(matrix);

		// 64 vertices make 8 parts, one per designed block, on weights scaled to 1000.
		assertEquals(8, coclusters.size());
		// A mean weight of 1000 holds only if a part pairs genes and miRNAs of one block, since
		// pairs across blocks weigh at most 0.75 before scaling.
		for (CoCluster cocluster : coclusters)
			assertEquals(1000f, matrix.getMeanWeight(cocluster.getGenes(), cocluster.getMirnas()));
		// Together with the miRNA sum below, this matches the totals of 8 × 6 genes and 8 × 2
		// miRNAs.
		assertEquals(48, coclusters.stream().mapToInt(CoCluster::getNumGenes).sum());
		assertEquals(16, coclusters.stream().mapToInt(CoCluster::getNumMirnas).sum());
		// The temporary directory is also dir, so this checks that only data.txt remains after the
		// METIS call.
		try (var files = Files.list(dir)) {
			assertEquals(1, files.count());
		}
	}

	@Test
	void chengFindsBiclustersOfLowResidue() throws Exception {
		Settings.setLoader(MiRNAMapLoader.getInstance());
		Settings.setSoftwareName("TargetScan");
		Settings.setCriteria(new int[] {1, 1, 1});
		Settings.setCriteriaWeights(new float[] {1000f, 10f, 100f});
		AdjMatrix matrix = load(Jobs.mirnaMap(Jobs.blocks(8, 6, 2)));

		// The second argument asks for three biclusters, which the next line checks.
		Set<CoCluster> coclusters = new ChengBiclustering(matrix, 3).getCoClustering();

		assertEquals(3, coclusters.size());
		for (CoCluster cocluster : coclusters) {
			// The mean squared residue of the truncated weights is at most maxScore.
			List<Gene> genes = List.copyOf(cocluster.getGenes());
			List<Mirna> mirnas = List.copyOf(cocluster.getMirnas());
			double[][] cells = new double[genes.size()][mirnas.size()];
			double[] rowMeans = new double[genes.size()];
			double[] columnMeans = new double[mirnas.size()];
			double mean = 0;
			for (int i = 0; i < genes.size(); i++)
				for (int j = 0; j < mirnas.size(); j++) {
					cells[i][j] = (int) matrix.getWeight(genes.get(i), mirnas.get(j));
					// Each cell is divided by its count as it is added, so one pass yields the
					// row, column and overall means.
					rowMeans[i] += cells[i][j] / mirnas.size();
					columnMeans[j] += cells[i][j] / genes.size();
					mean += cells[i][j] / (genes.size() * mirnas.size());
				}
			double score = 0;
			for (int i = 0; i < genes.size(); i++)
				for (int j = 0; j < mirnas.size(); j++)
					score += Math.pow(cells[i][j] - rowMeans[i] - columnMeans[j] + mean, 2) / (genes.size() * mirnas.size());
			assertTrue(score <= 1200 && genes.size() >= 5 && mirnas.size() >= 10, cocluster.getName() + ": " + score);
		}
	}
}
