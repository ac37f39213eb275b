/*
 * Partitions the gene-miRNA graph of an AdjMatrix with the external gpmetis program and turns the
 * parts into co-clusters. The graph is written to a temporary file, gpmetis is run and awaited,
 * and its part file is read back line by line; then both files are deleted. Genes are numbered 1
 * to G and miRNAs from G+1 onward. Reading back relies on getGenes and getMirnas iterating in the
 * same order as when the file was written.
 */
package dalbeVik.start;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MetisInterface {

	private static String metisInputPath;
	private static String metisOutputPath;
	
	public static Set<CoCluster> getMetisCoClustering(AdjMatrix matrix) throws IOException, InterruptedException {
		int numVertices = matrix.getNumGenes() + matrix.getNumMirnas();
		// Example: 100 genes and 44 miRNAs give 144 vertices and 12 clusters.
		int numClusters = (int) Math.round(Math.sqrt(numVertices));
		matrix.intWeights(3);		
		return getMetisCoClustering(matrix, numClusters);
	}

	public static Set<CoCluster> getMetisCoClustering(AdjMatrix matrix, int numClusters) throws IOException, InterruptedException {
		
		System.out.println("Writing METIS input file ... ");
		
		MetisInterface.metisInputPath = Settings.getTempdirectory() + Settings.getInputFileName().replace(" ", "_") + "-" + Settings.getThreshold() + ".metis";
		MetisInterface.metisOutputPath = metisInputPath + ".part";
		
		BufferedWriter out =new BufferedWriter(new FileWriter(metisInputPath));

		int numVertices = matrix.getNumGenes() + matrix.getNumMirnas();
		int numEdges = matrix.getNumEdges();
		// Format 011 declares vertex and edge weights, and 2 declares two vertex weights per line;
		// genes weigh 0 1 and miRNAs 1 0, so each constraint counts one kind of vertex.
		out.write(numVertices + " " + numEdges + " 011 2" + "\n");
		
		// each vertex line: two vertex weights, then pairs of adjacent vertex and edge weight
		
		String line = "";
		
		Set<Gene> genes = matrix.getGenes();
		for(Gene tempGene : genes) {
			line = "0 1";
			float[] weights = matrix.getWeights(tempGene);
			// The int cast truncates each edge weight, so 2.7 is written as 2.
			for(int i = 0; i < weights.length; i++)
				if (weights[i] > 0)			
					line += " " + (i + matrix.getNumGenes() + 1) + " " + (int)weights[i];
			line += "\n"; 
			out.write(line);
		}
		
		Set<Mirna> mirnas = matrix.getMirnas();
		for(Mirna tempMirna : mirnas) {
			line = "1 0";
			float[] weights = matrix.getWeights(tempMirna);
			for(int i = 0; i < weights.length; i++)
				if (weights[i] > 0)			
					line += " " + (i + 1) + " " + (int)weights[i];
			line += "\n"; 
			out.write(line);
		}
		
		out.close();

		System.out.println("Executing METIS algorithm ... ");		
		
		Process p = Runtime.getRuntime().exec(new String[] {"gpmetis", metisInputPath, String.valueOf(numClusters)});		
		p.waitFor();
		
		System.out.println("Reading output co-clusters...");
		
		// gpmetis names its output after the input file, with .part and the part count appended.
		metisOutputPath = metisOutputPath + "." + numClusters;
				
		BufferedReader in = new BufferedReader(new FileReader(metisOutputPath));
		
		List<CoCluster> tempRes = new ArrayList<CoCluster>();
		for(Integer i = 0; i < numClusters; i++) {
			tempRes.add(new CoCluster(i.toString()));
		}
		
		for(Gene tempGene : genes) {
			int assignedClusterNumber = Integer.valueOf(in.readLine());
			tempRes.get(assignedClusterNumber).addGene(tempGene);
		}		

		for(Mirna tempMirna : mirnas) {
			int assignedClusterNumber = Integer.valueOf(in.readLine());
			tempRes.get(assignedClusterNumber).addMirna(tempMirna);
		}
		
		in.close();
		
		// i is decremented after a removal so that the element shifted into slot i is checked too.
		for(int i = 0; i < tempRes.size(); i++) 
			if(tempRes.get(i).getNumGenes() == 0 && tempRes.get(i).getNumMirnas() == 0) {
				tempRes.remove(i);
				i--;
			}
		
		Set<CoCluster> res = new TreeSet<>(tempRes);
		
		// Remove temporary METIS files
		new File(metisInputPath).delete();
		new File(metisOutputPath).delete();
		
		return res;
	}
}
