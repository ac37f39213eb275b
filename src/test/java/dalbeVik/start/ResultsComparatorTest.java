package dalbeVik.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultsComparatorTest {

	@TempDir
	Path dir;

	@Test
	void figuresComeFromMatchingCoClustersAndTheShorterTreeIsPadded() throws Exception {
		// Found {g1, g2, m1} matches true {g2, g3, m1}: tp 2, fp 1, fn 1, tn 2 (g4, m2); the other
		// found co-cluster likewise.
		Files.writeString(dir.resolve("truth"), "<HIERARCHY><LEVEL>"
				+ "<COCLUSTER name=\"a\"><GENE name=\"g2\"/><GENE name=\"g3\"/><MIRNA name=\"m1\"/></COCLUSTER>"
				+ "<COCLUSTER name=\"b\"><GENE name=\"g1\"/><GENE name=\"g4\"/><MIRNA name=\"m2\"/></COCLUSTER>"
				+ "</LEVEL></HIERARCHY>");
		Files.writeString(dir.resolve("found"), "<HIERARCHY><LEVEL>"
				+ "<COCLUSTER name=\"0\"><GENE name=\"g1\"/><GENE name=\"g2\"/><MIRNA name=\"m1\"/></COCLUSTER>"
				+ "<COCLUSTER name=\"1\"><GENE name=\"g3\"/><GENE name=\"g4\"/><MIRNA name=\"m2\"/></COCLUSTER>"
				+ "</LEVEL><LEVEL>"
				+ "<COCLUSTER name=\"0-1\"><GENE name=\"g1\"/><GENE name=\"g2\"/><GENE name=\"g3\"/><GENE name=\"g4\"/><MIRNA name=\"m1\"/><MIRNA name=\"m2\"/></COCLUSTER>"
				+ "</LEVEL></HIERARCHY>");

		ResultsComparator.printResults(dir.resolve("found").toString(), dir.resolve("truth").toString(), dir.resolve("info").toString());

		String info = Files.readString(dir.resolve("info"));
		assertTrue(info.startsWith("Single Level Quality\n-------------------------------------------\n\tLevel 0\n"
				+ "\t\tMacro Pre:\t0.6667\n\t\tMacro Rec:\t0.6667\n\t\tMicro Pre:\t0.6667\n\t\tMicro Rec:\t0.6667\n\t\tAcc:\t0.6667\n\tLevel 1\n"), info);
		assertTrue(info.contains("\tLevel: 0 - 1\n"), info);
	}

	@Test
	void eachItemAndEachPairCountsOnce() throws Exception {
		// The truth joins all three co-clusters at level 1, the found tree only the first two: 4
		// of the 16 pairs that the truth joins, 1 of them the pair m1, m2.
		ResultsComparator.printResults(tree("found", "g1 m1|g2 m2|g3 g4 m3", "g1 m1 g2 m2|g3 g4 m3"), tree("truth", "g1 m1|g2 m2|g3 g4 m3", "g1 m1 g2 m2 g3 g4 m3"), dir.resolve("info").toString());
		String info = Files.readString(dir.resolve("info"));
		assertTrue(info.contains("\tLevel: 0 - 1\n\t\tPre:\t1.0\n\t\tRec:\t0.25\n"), info);

		// g2 lies in two true co-clusters. Found {g4} matches {g4, m3}: tp 1, fn 1 and tn 5 (g1,
		// g2, g3, m1, m2); the other two match exactly.
		ResultsComparator.printResults(tree("found", "g1 g2 m1|g2 g3 m2|g4"), tree("truth", "g1 g2 m1|g2 g3 m2|g4 m3"), dir.resolve("info").toString());
		info = Files.readString(dir.resolve("info"));
		assertTrue(info.contains("\t\tAcc:\t0.9524\n"), info);
		ResultsComparatorExperiments.trueItemToCocluster = new ArrayList<>();
		assertEquals(0.9524f, new TreeComparator2(ResultsComparatorExperiments.getCoClusters(dir.resolve("truth").toString(), true), Jobs.readTree(dir.resolve("found")), null, null).getAccuracy(0));
	}

	/**
	 * Writes a hierarchy file of one string per level, its co-clusters split by "|" and their
	 * items by " ".
	 */
	private String tree(String file, String... levels) throws Exception {
		StringBuilder xml = new StringBuilder("<HIERARCHY>");
		for (String level : levels) {
			xml.append("<LEVEL>");
			for (String cocluster : level.split("\\|")) {
				xml.append("<COCLUSTER name=\"" + cocluster + "\">");
				for (String item : cocluster.split(" "))
					xml.append("<" + (item.startsWith("g") ? "GENE" : "MIRNA") + " name=\"" + item + "\"/>");
				xml.append("</COCLUSTER>");
			}
			xml.append("</LEVEL>");
		}
		return Files.writeString(dir.resolve(file), xml.append("</HIERARCHY>")).toString();
	}
}
