package dalbeVik.start;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dalbeVik.objects.clusters.CoCluster;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: data sets with a known hierarchy, and mains run in a child JVM.
 */
class Jobs {

	/**
	 * Lines "miRNA TAB gene TAB weight" of blocks x blocks groups: weight 1 inside a block, 0.25
	 * less for each level of the binary hierarchy that separates two blocks.
	 */
	static List<String> blocks(int blocks, int genes, int mirnas) {
		List<String> res = new ArrayList<>();
		for (int m = 0; m < blocks * mirnas; m++)
			for (int g = 0; g < blocks * genes; g++) {
				int level = 32 - Integer.numberOfLeadingZeros((m / mirnas) ^ (g / genes));
				res.add("m" + (m + 1) + "\tg" + (g + 1) + "\t" + (1 - 0.25f * level));
			}
		return res;
	}

	/**
	 * The same lines in miRNAMap format, with three equal scores.
	 */
	static List<String> mirnaMap(List<String> sparse) {
		List<String> res = new ArrayList<>();
		for (String line : sparse) {
			String[] fields = line.split("\t");
			res.add(fields[0] + "\t" + fields[1] + "\tTargetScan\t" + fields[2] + "\t" + fields[2] + "\t" + fields[2]);
		}
		return res;
	}

	/**
	 * Sparse matrix lines whose last pass at alpha 0.2 only adds g10 to co-cluster 2: level 2.
	 */
	static List<String> overlapsAfterTheLastFusion() {
		return List.of("m1\tg11\t0.1", "m2\tg1\t0.1", "m2\tg9\t0.2", "m2\tg10\t1.0", "m2\tg11\t0.3", "m3\tg7\t0.8", "m3\tg10\t0.7", "m4\tg5\t0.2", "m4\tg9\t0.8");
	}

	static final String LAST_OVERLAPS_LEVEL = "<LEVEL number=\"2\" geneOverlaps=\"1\" mirnaOverlaps=\"0\" fusions=\"0\">";

	/**
	 * The designed hierarchy of blocks(blocks, genes, mirnas) as a hierarchy file.
	 */
	static void writeDesignedTree(Path file, int blocks, int genes, int mirnas) throws IOException {
		StringBuilder xml = new StringBuilder("<HIERARCHY>");
		for (int size = 1; size <= blocks; size *= 2) {
			xml.append("<LEVEL>");
			for (int first = 0; first < blocks; first += size) {
				xml.append("<COCLUSTER name=\"" + first + "\">");
				for (int g = first * genes; g < (first + size) * genes; g++)
					xml.append("<GENE name=\"g" + (g + 1) + "\"/>");
				for (int m = first * mirnas; m < (first + size) * mirnas; m++)
					xml.append("<MIRNA name=\"m" + (m + 1) + "\"/>");
				xml.append("</COCLUSTER>");
			}
			xml.append("</LEVEL>");
		}
		Files.writeString(file, xml.append("</HIERARCHY>"));
	}

	static List<List<CoCluster>> readTree(Path file) throws Exception {
		ResultsComparatorExperiments.itemToCocluster = new ArrayList<>();
		return ResultsComparatorExperiments.getCoClusters(file.toString(), false);
	}

	/**
	 * Runs the main class in dir and returns what it printed; it must exit with 0.
	 */
	static String run(Path dir, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"), "dalbeVik.start." + mainClass));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
		return output;
	}
}
