/*
 * Runs each main program through Jobs.run inside a fresh temporary directory, then reads back the
 * files it writes and checks their levels, co-cluster contents, counts or text. Jobs.run returns
 * text that some tests search.
 */
package dalbeVik.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalbeVik.objects.clusters.CoCluster;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The experiment mains, each run in a working directory of its own.
 */
class ExperimentJobsTest {

	@TempDir
	Path dir;

	/**
	 * Each test gets its own TempDir, so both directories are created again every time; the
	 * returned path is not used.
	 */
	private Path prepare(String inputFile, List<String> lines) throws Exception {
		Files.createDirectories(dir.resolve("input"));
		Files.createDirectories(dir.resolve("output"));
		return Files.write(dir.resolve("input").resolve(inputFile), lines);
	}

	@Test
	void startManualBuildsTheGeneratedHierarchy() throws Exception {
		prepare("generatedDataset0.005.txt", Jobs.blocks(8, 6, 2));
		Jobs.writeDesignedTree(dir.resolve("truth.xml"), 8, 6, 2);

		Jobs.run(dir, "StartManual");

		List<List<CoCluster>> tree = Jobs.readTree(dir.resolve("output/generatedDataset0.005.txt - 0.2 - Compactness - Compactness.coclus"));
		List<List<CoCluster>> truth = Jobs.readTree(dir.resolve("truth.xml"));
		assertEquals(truth.size(), tree.size());
		// A match must contain all of a designed co-cluster's objects and have as many genes, so
		// its genes equal the designed ones while it may carry extra miRNAs.
		for (int i = 0; i < tree.size(); i++)
			for (CoCluster cocluster : tree.get(i))
				assertTrue(truth.get(i).stream().anyMatch(designed -> designed.getNumCommonObjects(cocluster) == designed.getNumGenes() + designed.getNumMirnas() && cocluster.getNumGenes() == designed.getNumGenes()), "level " + i + ": " + cocluster.getName());
	}

	@Test
	void startManualWritesTheOverlapsAfterTheLastFusion() throws Exception {
		prepare("generatedDataset0.005.txt", Jobs.overlapsAfterTheLastFusion());

		Jobs.run(dir, "StartManual");

		// Only checks that the text appears somewhere in the written hierarchy.
		assertTrue(Files.readString(dir.resolve("output/generatedDataset0.005.txt - 0.2 - Compactness - Compactness.coclus")).contains(Jobs.LAST_OVERLAPS_LEVEL));
	}

	@Test
	void startExperimentsNoiseRunsEveryNoiseLevel() throws Exception {
		String[] noise = {"0.11", "0.12", "0.13", "0.14", "0.16", "0.17", "0.18", "0.19", "0.21", "0.22", "0.23", "0.24", "0.26", "0.27", "0.28", "0.29"};
		// The 0.29 dataset gets the other input, which the last check reads back.
		for (String level : noise)
			prepare("generatedDataset" + level + ".txt", level.equals("0.29") ? Jobs.overlapsAfterTheLastFusion() : Jobs.blocks(4, 3, 1));

		Jobs.run(dir, "StartExperimentsNoise");

		for (String level : noise)
			assertEquals(3, Jobs.readTree(dir.resolve("output/generatedDataset" + level + ".txt - 0.2 - Compactness - Compactness.coclus")).size());
		assertTrue(Files.readString(dir.resolve("output/generatedDataset0.29.txt - 0.2 - Compactness - Compactness.coclus")).contains(Jobs.LAST_OVERLAPS_LEVEL));
	}

	@Test
	void startExperimentsRunsEveryThreshold() throws Exception {
		prepare("completo.txt", Jobs.mirnaMap(Jobs.blocks(4, 3, 1)));

		Jobs.run(dir, "StartExperiments");

		// These outputs land in the directory itself, not under output; only the gene total of
		// level 0 is checked.
		for (String threshold : new String[] {"0.4", "0.5"})
			assertEquals(12, Jobs.readTree(dir.resolve("completo.txt - " + threshold + " - Jaccard - Jaccard.coclus")).get(0).stream().mapToInt(CoCluster::getNumGenes).sum());
	}

	@Test
	void startOnlyMetisWritesOnePartitionPerCount() throws Exception {
		prepare("completo.txt", Jobs.mirnaMap(Jobs.blocks(16, 14, 2)));

		Jobs.run(dir, "StartOnlyMetis");

		// Counts are tried in the listed order; a partition may hold fewer parts than asked, but
		// its gene and miRNA totals must stay 224 and 32 for every count.
		for (int count : new int[] {21, 52, 85, 98, 104, 32, 106, 113}) {
			List<CoCluster> partition = Jobs.readTree(dir.resolve("completo.txt - METIS - " + count + ".coclus")).get(0);
			assertTrue(partition.size() <= count);
			assertEquals(224, partition.stream().mapToInt(CoCluster::getNumGenes).sum());
			assertEquals(32, partition.stream().mapToInt(CoCluster::getNumMirnas).sum());
		}
	}

	@Test
	void startRoccReadsTheExternalCoClusters() throws Exception {
		prepare("completo.txt", Jobs.mirnaMap(Jobs.blocks(2, 2, 1)));
		// Each line is one co-cluster: numbers before the semicolon are genes and after it miRNAs,
		// named g or m plus the number, as the checks on the second line show.
		Files.writeString(dir.resolve("input/outRocc2.txt"), "1 2;1\n3 4;1 2\n");

		// The printed text must report four genes and two miRNAs.
		assertTrue(Jobs.run(dir, "StartRocc").contains("Geni: 4 - Mirna: 2"));

		List<CoCluster> coclusters = Jobs.readTree(dir.resolve("output/RoccCoclustering.txtclus")).get(0);
		assertEquals(2, coclusters.size());
		assertEquals(List.of("g3", "g4"), coclusters.get(1).getGenes().stream().map(gene -> gene.getName()).toList());
		assertEquals(List.of("m1", "m2"), coclusters.get(1).getMirnas().stream().map(mirna -> mirna.getName()).toList());
	}

	@Test
	void datasetGeneratorWritesTheHierarchicalDataset() throws Exception {
		Files.createDirectories(dir.resolve("input"));

		Jobs.run(dir, "DatasetGenerator");

		// Only the first 16128 lines are read, each split on tabs into miRNA, gene and weight.
		try (BufferedReader in = Files.newBufferedReader(dir.resolve("input/generatedDataset0.005.txt"))) {
			// Rows m1 and m2 hold block 0 (g1 to g126) at weight near 1 and its sibling block at
			// weight near 1 - 0.11.
			List<String[]> row = in.lines().limit(16128).map(line -> line.split("\t")).toList();
			assertEquals("m1", row.get(0)[0]);
			assertEquals("g16128", row.get(16127)[1]);
			assertEquals(1, Float.parseFloat(row.get(0)[2]), 0.03);
			assertEquals(0.89, Float.parseFloat(row.get(126)[2]), 0.03);
		}
	}

	@Test
	void resultsComparatorExperimentsComparesEveryNoiseLevel() throws Exception {
		Files.createDirectories(dir.resolve("output"));
		for (String noise : new String[] {"0.0", "0.005", "0.01", "0.02", "0.03", "0.04", "0.05", "0.06", "0.07", "0.08", "0.09", "0.1", "0.11", "0.12", "0.13", "0.14", "0.15", "0.16", "0.17", "0.18", "0.19", "0.2", "0.21", "0.22", "0.23", "0.24", "0.25", "0.26", "0.27", "0.28", "0.29", "0.3"})
			Jobs.writeDesignedTree(dir.resolve("output/generatedDataset" + noise + ".txt - 0.2 - Compactness - Compactness.coclus"), 4, 3, 1);

		Jobs.run(dir, "ResultsComparatorExperiments");

		String results = Files.readString(dir.resolve("output/results.txt"));
		assertTrue(results.contains("Noise: 0.3\n\tAvg Macro Pre:\t1.0\n"), results);
		List<String> csv = Files.readAllLines(dir.resolve("output/csvResults.csv"));
		// csvResults must have 32 lines, as many as the noise values written.
		assertEquals(32, csv.size());
		assertEquals("Noise STD Dev,0,1,2", Files.readAllLines(dir.resolve("output/csvPre.csv")).get(0));
	}

	@Test
	void startTestPrintsTheSums() throws Exception {
		// Only the printed sums are checked; nothing is prepared in the directory.
		assertTrue(Jobs.run(dir, "StartTest").contains("Sum: 665012215\nnumElementsThread: 166253053"));
	}
}
