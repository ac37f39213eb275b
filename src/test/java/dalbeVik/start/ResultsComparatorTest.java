package dalbeVik.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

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
}
