/*
 * Runs the command line Start in a child JVM inside the JUnit temporary directory, then checks
 * what it prints and the files it leaves. Each test writes its input first, then runs Start. Where
 * a run succeeds, the test reads the output named "input - alpha - measure.coclus" with
 * Jobs.readTree or as raw text. Jobs.run requires exit code 0, so error cases must also exit with
 * 0.
 */
package dalbeVik.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalbeVik.objects.clusters.CoCluster;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line Start, run as the runnable jar runs it.
 */
class StartJobsTest {

	@TempDir
	Path dir;

	@Test
	void mirnaMapFileGivesTheDesignedHierarchy() throws Exception {
		List<String> lines = Jobs.mirnaMap(Jobs.blocks(8, 6, 2));
		// Another software's predictions do not count: counted, they would crush every weight.
		lines.add("m1\tg48\tmiRanda\t1000\t1000\t1000");
		Files.write(dir.resolve("data.txt"), lines);

		// Without -d, the file is read as miRNAMap data, which is why the lines carry a software
		// name.
		Jobs.run(dir, "Start", "-alpha", "0.3", "data.txt");

		Path output = dir.resolve("data.txt - 0.3 - Compactness.coclus");
		List<List<CoCluster>> tree = Jobs.readTree(output);
		// The weights fall by 0.25 per level of the binary hierarchy, so the eight blocks are
		// expected to merge pairwise: 8, then 4, 2 and 1.
		assertEquals(List.of(8, 4, 2, 1), List.of(tree.get(0).size(), tree.get(1).size(), tree.get(2).size(), tree.get(3).size()));
		assertEquals(4, tree.size());
		assertEquals(48, tree.get(3).get(0).getNumGenes());
		assertEquals(16, tree.get(3).get(0).getNumMirnas());
		assertTrue(Files.readString(output).contains("compactness=\"1.0\""));
	}

	@Test
	void jaccardFusesTheCoClustersThatOverlappingMadeAlike() throws Exception {
		// A full 8 × 8 matrix of equal weights has no block structure to find.
		List<String> lines = new ArrayList<>();
		for (int m = 1; m <= 8; m++)
			for (int g = 1; g <= 8; g++)
				lines.add("m" + m + "\tg" + g + "\t0.9");
		Files.write(dir.resolve("data.txt"), lines);

		// With -q jaccard, the output name ends in Jaccard instead of Compactness.
		Jobs.run(dir, "Start", "-q", "jaccard", "-d", "sparsematrix", "-alpha", "0.5", "data.txt");

		Path output = dir.resolve("data.txt - 0.5 - Jaccard.coclus");
		List<List<CoCluster>> tree = Jobs.readTree(output);
		assertEquals(4, tree.get(0).size());
		// Overlapping makes the four parts alike before the first fusion.
		Matcher level = Pattern.compile("<LEVEL number=\"1\" geneOverlaps=\"(\\d+)\" mirnaOverlaps=\"(\\d+)\" fusions=\"(\\d+)\"").matcher(Files.readString(output));
		assertTrue(level.find());
		// Level 1 must record at least one gene or miRNA overlap and at least one fusion.
		assertTrue(Integer.parseInt(level.group(1)) + Integer.parseInt(level.group(2)) > 0 && Integer.parseInt(level.group(3)) > 0);
		List<CoCluster> last = tree.get(tree.size() - 1);
		assertEquals(1, last.size());
		assertEquals(8, last.get(0).getNumGenes());
		assertEquals(8, last.get(0).getNumMirnas());
	}

	@Test
	void overlapsAfterTheLastFusionMakeTheLastLevel() throws Exception {
		Files.write(dir.resolve("data.txt"), Jobs.overlapsAfterTheLastFusion());

		// The expected LEVEL tag in Jobs holds level 2 with one gene overlap and no fusions.
		Jobs.run(dir, "Start", "-d", "sparsematrix", "-alpha", "0.2", "data.txt");

		assertTrue(Files.readString(dir.resolve("data.txt - 0.2 - Compactness.coclus")).contains(Jobs.LAST_OVERLAPS_LEVEL));
	}

	@Test
	void statsCompareTheHierarchyWithTheReference() throws Exception {
		Files.write(dir.resolve("data.txt"), Jobs.blocks(8, 6, 2));
		Jobs.writeDesignedTree(dir.resolve("truth.xml"), 8, 6, 2);

		// With -stats, the hierarchy found is compared with the designed tree in truth.xml, and
		// the report goes to the output name plus " - ResultsInfo".
		String output = Jobs.run(dir, "Start", "-d", "sparsematrix", "-stats", "truth.xml", "-alpha", "0.3", "data.txt");

		assertTrue(output.contains("Results info saved into: data.txt - 0.3 - Compactness.coclus - ResultsInfo"), output);
		String info = Files.readString(dir.resolve("data.txt - 0.3 - Compactness.coclus - ResultsInfo"));
		assertTrue(info.contains("\tLevel: 2 - 3\n"), info);
		// Averages of 1.0 mean every level found matches the designed hierarchy.
		assertTrue(info.contains("Avg Macro Pre:\t1.0\n") && info.contains("Avg Acc:\t1.0\n"), info);
	}

	@Test
	void invalidInputsPrintTheirErrors() throws Exception {
		Files.write(dir.resolve("sparse.txt"), Jobs.blocks(2, 2, 1));

		// -h prints the usage line.
		assertTrue(Jobs.run(dir, "Start", "-h").contains("java -jar hocclus.jar [options] -alpha <qualityThreshold> <inputFile>"));
		assertTrue(Jobs.run(dir, "Start", "-alpha", "0.3", "missing.txt").contains("ERROR: input file does not exists."));
		assertTrue(Jobs.run(dir, "Start", "-alpha", "1", "sparse.txt").contains("ERROR: invalid quality threshold (alpha)."));
		assertTrue(Jobs.run(dir, "Start", "-d", "csv", "-alpha", "0.3", "sparse.txt").contains("ERROR: invalid dataset type."));
		assertTrue(Jobs.run(dir, "Start", "-stats", "missing.xml", "-alpha", "0.3", "sparse.txt").contains("ERROR: reference file missing.xml does not exists."));
		// A sparse matrix read as miRNAMap lacks the software and scores of each line; the run ends
		// there, with no statistics step.
		assertTrue(Jobs.run(dir, "Start", "-stats", "sparse.txt", "-alpha", "0.3", "sparse.txt").endsWith("ERROR: invalid dataset.\n"));
		// Only sparse.txt remains, so none of the failed runs leaves an output file.
		try (var files = Files.list(dir)) {
			assertEquals(1, files.count());
		}
	}
}
