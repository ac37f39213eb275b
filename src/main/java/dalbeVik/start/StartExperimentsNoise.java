/*
 * Repeats the overlap–fusion co-clustering for a series of generated datasets, one per noise
 * value. All runs use compactness quality and ordering, threshold 0.2 and the sparse matrix
 * loader. Between runs main changes only the input path in Settings. Each run loads that file,
 * partitions it with MetisInterface and writes level 0. It then alternates overlapping and fusion
 * on the same co-cluster set, writing a level after each iteration that fuses.
 */
package dalbeVik.start;

import dalbeVik.datasetLoader.SparseMatrixLoader;
import dalbeVik.fusion.FusionExecuter;
import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.overlapping.OverlappingExecuter;
import dalbeVik.var.Settings;

import java.io.IOException;
import java.util.Set;

public class StartExperimentsNoise {

	/**
	 * Each value becomes a file name by float-to-string concatenation, e.g. 0.11f gives
	 * input/generatedDataset0.11.txt; multiples of 0.05 are absent from the list.
	 */
	static float noise[] = {0.11f, 0.12f, 0.13f, 0.14f, 0.16f, 0.17f, 0.18f, 0.19f,
		0.21f, 0.22f, 0.23f, 0.24f, 0.26f, 0.27f, 0.28f, 0.29f};
	
	public static void main(String[] args) throws IOException, InterruptedException  {

		initSettings();
		
		for(int i=0; i<noise.length; i++){
			Settings.setInputPath("input/generatedDataset" + noise[i] + ".txt");
			performCoClustering();
		}
	}
	
	public static void initSettings(){
		
		// This path is replaced before every run in main, so it only matters when initSettings is
		// used on its own.
		Settings.setInputPath("input/generatedDataset0.1.txt");
		
		Settings.setOutputDirectory("output/");
		
		Settings.setThreshold(0.2f);
		
		Settings.setSoftwareName("TargetScan");
		
		Settings.setCriteria(new int[]{1, 1, 1});
		Settings.setCriteriaWeights(new float[]{1000f, 10f, 100f});
		
		Settings.setFusionOrdering(CompactnessOrdering.getInstance());
		
		Settings.setFusionQuality(CompactnessQuality.getInstance());
		
		Settings.setLoader(SparseMatrixLoader.getInstance());
	}
	
	private static void performCoClustering() throws IOException, InterruptedException{
		
		long before=System.currentTimeMillis();
		long beforeLevel = System.currentTimeMillis();
		
		AdjMatrix matrix = Settings.getLoader().loadDataset();
		
		Set<CoCluster> coclusters = MetisInterface.getMetisCoClustering(matrix);
		
		matrix.normalizeWeights();
		
		String outputPath = Settings.getOutputdirectory() + Settings.getInputFileName() +" - "+Settings.getThreshold() + " - "+Settings.getFusionQuality().getName() + " - " + Settings.getFusionOrdering().getName() + ".co";
		
		OutputWriter out = new OutputWriter(outputPath, matrix);
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		
		int numGeneOverlaps=1, numMirnaOverlaps=1, numFusions=1;
		int totGeneOverlaps=0, totMirnaOverlaps=0;
		int iter=1;
		
		// Compute fusion and overlapping until are no more possible
		while (numGeneOverlaps>0 || numMirnaOverlaps>0 || numFusions>0){
			
			System.out.println("\n\tIteration #"+iter);
			beforeLevel = System.currentTimeMillis();
			
			// Overlapping first
			OverlappingExecuter overlappingExecuter = new OverlappingExecuter(coclusters, matrix);
			
			// Totals restart after an iteration that wrote a level, so each written level carries
			// the overlaps accumulated since the previous one.
			if (numFusions > 0){
				totGeneOverlaps = 0;
				totMirnaOverlaps = 0;
			}
				
			numGeneOverlaps = overlappingExecuter.getNumGeneOverlaps();
			numMirnaOverlaps = overlappingExecuter.getNumMirnaOverlaps();
			
			totGeneOverlaps += numGeneOverlaps;
			totMirnaOverlaps += numMirnaOverlaps;
			
			numFusions=0;
						
			// Unlike StartExperiments, fusion runs every iteration even with no new overlaps, so
			// the loop stops only when one iteration yields zero gene overlaps, zero miRNA
			// overlaps and zero fusions.
			FusionExecuter fusionExecuter = new FusionExecuter(coclusters, matrix);
			
			numFusions = fusionExecuter.getNumFusions();
			
			if (numFusions > 0){
				out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
				System.out.println("\tHierarchy level "+(out.getCurrentLevel()-1)+" computed and written in "+((System.currentTimeMillis() - beforeLevel) / 1000f)+"s");
			}
			
			iter++;
		}
		
		// The closing level is written only if overlaps are pending: e.g. iteration 1 fuses 2 and
		// writes, iteration 2 resets the totals and finds 0 overlaps and 0 fusions, so the totals
		// stay 0 and nothing more is written.
		if (totGeneOverlaps>0 || totMirnaOverlaps>0){
			out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
			System.out.println("\tHierarchy level "+(out.getCurrentLevel()-1)+" computed and written in "+((System.currentTimeMillis() - beforeLevel) / 1000f)+"s");
		}		
		
		out.close();
		
		out.writeTime((System.currentTimeMillis() - before) / 1000f);
		
		
		System.out.println("Co-clustering completed in: "+((System.currentTimeMillis() - before) / 1000f)+"s");
	}

}
