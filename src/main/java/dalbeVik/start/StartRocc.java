/*
 * Turns an externally computed co-clustering, read from input/outRocc2.txt, into CoCluster objects
 * over the loaded matrix and writes them as a single level. Indices in the file are mapped to
 * genes and miRNAs by their position in lists copied from the matrix. A union of all clusters is
 * built only to print how many genes and miRNAs are covered.
 */
package dalbeVik.start;

import dalbeVik.datasetLoader.MiRNAMapLoader;
import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StartRocc {

	public static void initSettings(){
		Settings.setInputPath("input/completo.txt");
		
		Settings.setThreshold(0.2f);
		
		Settings.setSoftwareName("TargetScan");
		
		Settings.setCriteria(new int[]{1, 1, 1});
		Settings.setCriteriaWeights(new float[]{1000f, 10f, 100f});
		
		Settings.setFusionOrdering(CompactnessOrdering.getInstance());
		
		Settings.setFusionQuality(CompactnessQuality.getInstance());
		
		Settings.setLoader(MiRNAMapLoader.getInstance());
	}
	
	public static void main(String[] args) throws IOException, InterruptedException  {
		
		initSettings();
		
		roccCoClustering();
	}
	
	private static void roccCoClustering() throws IOException, InterruptedException{
		
		AdjMatrix matrix = Settings.getLoader().loadDataset();
		// Positions in these lists are what the file's indices refer to, so the mapping depends on
		// the iteration order of getGenes() and getMirnas().
		List<Gene> genes = new ArrayList<Gene>(matrix.getGenes());
		List<Mirna> mirnas = new ArrayList<Mirna>(matrix.getMirnas());
		
		matrix.normalizeWeights();
		
		BufferedReader in = new BufferedReader(new FileReader("input/outRocc2.txt"));
		
		String line;
		Set<CoCluster> coclusters = new TreeSet<CoCluster>();
		Integer count = 0;
		CoCluster totDalbevik = new CoCluster("TOT");
		// Each line: 1-based gene indices, ';', 1-based miRNA indices (space separated)
		try {
			while ((line = in.readLine()) != null){
				// Clusters are named by their zero-based line number: "0", "1", and so on.
				CoCluster dalbevik = new CoCluster(count.toString());
				// For example, "1 4;2" puts the genes at list positions 0 and 3 and the miRNA at
				// position 1 into the cluster; a line without ";" fails on cluster[1], and an
				// index of 0 or above the list size fails in get.
				String[] cluster = line.split(";");
				String[] objects = cluster[0].split(" ");
				for(int i=0; i<objects.length; i++)
					dalbevik.addGene(genes.get(new Integer(objects[i])-1));
				objects = cluster[1].split(" ");
				for(int i=0; i<objects.length; i++)
					dalbevik.addMirna(mirnas.get(new Integer(objects[i])-1));
				coclusters.add(dalbevik);
				// The union is used only for the count printed below.
				totDalbevik.getGenes().addAll(dalbevik.getGenes());
				totDalbevik.getMirnas().addAll(dalbevik.getMirnas());
				count++;
			}
		} finally {
			in.close();
		}
		
		System.out.println("Geni: "+totDalbevik.getNumGenes()+" - Mirna: "+totDalbevik.getNumMirnas());
		
		OutputWriter out = new OutputWriter("output/RoccCoclustering.txt", matrix);
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		out.close();
		
		// No time is measured here, so 0 is recorded.
		out.writeTime(0);

	}

	
}
