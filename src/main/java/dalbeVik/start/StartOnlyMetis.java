/*
 * Runs only the Metis partitioning step, once for each requested co-cluster count, and writes each
 * result as a single level-0 file with no overlapping or fusion.
 */
package dalbeVik.start;

import dalbeVik.datasetLoader.MiRNAMapLoader;
import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.var.Settings;

import java.io.IOException;
import java.util.Set;

public class StartOnlyMetis {

	/**
	 * Each entry yields one run and one output file, in array order.
	 */
	private static int numCoclusters[] = {21, 52, 85, 98, 104, 32, 106, 113};
	
	public static void initSettings(){
		Settings.setInputPath("input/completo.txt");
		
		Settings.setThreshold(0.3f);
		
		Settings.setSoftwareName("TargetScan");
		
		Settings.setCriteria(new int[]{1, 1, 1});
		Settings.setCriteriaWeights(new float[]{1000f, 10f, 100f});
		
		Settings.setFusionOrdering(CompactnessOrdering.getInstance());
		
		Settings.setFusionQuality(CompactnessQuality.getInstance());
		
		Settings.setLoader(MiRNAMapLoader.getInstance());
	}
	
	public static void main(String[] args) throws IOException, InterruptedException  {
		
		initSettings();
		
		for(int i=0; i<numCoclusters.length; i++){
			metisCoClustering(numCoclusters[i]);
		}
	}
	
	private static void metisCoClustering(int numClusters) throws IOException, InterruptedException{
		long before=System.currentTimeMillis();
		
		// The dataset is loaded afresh for every count, so each partition and normalization starts
		// from the file as loaded.
		AdjMatrix matrix = Settings.getLoader().loadDataset();
		
		Set<CoCluster> coclusters = MetisInterface.getMetisCoClustering(matrix, numClusters);
		
		matrix.normalizeWeights();
		
		
		// For example, 21 clusters gives "<input> - METIS - 21.co" in the configured output
		// directory.
		String outputPath = Settings.getOutputdirectory() + Settings.getInputFileName() +" - METIS - "+numClusters +".co";
		
		OutputWriter out = new OutputWriter(outputPath, matrix);
		// Level 0 with zero overlap and fusion counts is the only level written.
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		out.close();
		
		out.writeTime((System.currentTimeMillis() - before) / 1000f);

	}

	
}
