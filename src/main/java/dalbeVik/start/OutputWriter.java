package dalbeVik.start;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Set;

/**
 * Writes the hierarchy to the given path + "clus" as XML: one LEVEL element per level, holding
 * one COCLUSTER element per co-cluster, which holds its GENE and MIRNA elements.
 */
public class OutputWriter {
	private final String path;
	private final AdjMatrix matrix;
	private final BufferedWriter out;
	private int currentLevel = 0;

	public OutputWriter(String path, AdjMatrix matrix) throws IOException {
		this.path = path + "clus";
		this.matrix = matrix;
		this.out = Files.newBufferedWriter(Paths.get(this.path));
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<HIERARCHY>\n");
	}

	public void writeClusteringLevel(Set<CoCluster> coclusters, int geneOverlaps, int mirnaOverlaps, int fusions) throws IOException {
		out.write("<LEVEL number=\"" + currentLevel + "\" geneOverlaps=\"" + geneOverlaps + "\" mirnaOverlaps=\"" + mirnaOverlaps + "\" fusions=\"" + fusions + "\">\n");
		for (CoCluster cocluster : coclusters) {
			out.write("\t<COCLUSTER name=\"" + escape(cocluster.getName()) + "\" compactness=\"" + matrix.getMeanWeight(cocluster.getGenes(), cocluster.getMirnas()) + "\">\n");
			for (Gene gene : cocluster.getGenes())
				out.write("\t\t<GENE name=\"" + escape(gene.getName()) + "\"/>\n");
			for (Mirna mirna : cocluster.getMirnas())
				out.write("\t\t<MIRNA name=\"" + escape(mirna.getName()) + "\"/>\n");
			out.write("\t</COCLUSTER>\n");
		}
		out.write("</LEVEL>\n");
		currentLevel++;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void close() throws IOException {
		out.write("</HIERARCHY>\n");
		out.close();
	}

	/**
	 * Appends the time as a comment after the root element, so that the file stays readable XML.
	 */
	public void writeTime(float seconds) throws IOException {
		Files.write(Paths.get(path), ("<!-- Time: " + seconds + "s -->\n").getBytes(), StandardOpenOption.APPEND);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
