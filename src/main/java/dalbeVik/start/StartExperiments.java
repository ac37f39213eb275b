/*
 * Runs a grid of co-clustering experiments. Global Settings are first filled with defaults, then
 * main writes each combination of fusion quality, fusion ordering and overlap threshold from the
 * static arrays into Settings before one full run. Each run loads the matrix through the
 * configured loader, takes an initial partition from MetisInterface and normalizes the weights. It
 * writes that partition as level 0, then alternates overlapping and fusion on the same co-cluster
 * set, writing a new level after every iteration that fuses. Settings is the only channel between
 * main and a run, so each value must be set before performCoClustering reads it.
 */
package dalbeVik.start;

import dalbeVik.datasetLoader.MiRNAMapLoader;
import dalbeVik.fusion.FusionExecuter;
import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.ordering.FusionOrdering;
import dalbeVik.fusion.ordering.JaccardOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.fusion.quality.FusionQuality;
import dalbeVik.fusion.quality.JaccardQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.overlapping.OverlappingExecuter;
import dalbeVik.var.Settings;

import java.io.IOException;
import java.util.Set;

public class StartExperiments {
	
	/**
	 * The three arrays define the grid: one quality, one ordering and two thresholds give 2 runs,
	 * and each added entry multiplies the number of runs.
	 */
	private static FusionQuality qual[] = {JaccardQuality.getInstance()};
	private static FusionOrdering ordering[] = {JaccardOrdering.getInstance()};
	private static float thresholds[] = {0.4f, 0.5f};
	
	
	/**
	 * Quality, ordering and threshold set here are replaced by main before every run; the loader,
	 * criteria and weights set here stay in force for all runs.
	 */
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

	public static void main(String[] args) throws IOException, InterruptedException {
		
		initSettings();


		// Quality Measures for fusion
		for (int i=0; i<qual.length; i++){
			Settings.setFusionQuality(qual[i]);
			// Ordering strategy for fusion
			for (int j=0; j<ordering.length; j++){
				Settings.setFusionOrdering(ordering[j]);
				// Threshold for overlapping
				for (int k=0; k<thresholds.length; k++){
					Settings.setThreshold(thresholds[k]);
					performCoClustering();
				}
			}
		}
	}
	
	
	private static void chengCoClustering(int numClusters) throws IOException{
		
		long before=System.currentTimeMillis();
		
		AdjMatrix matrix = Settings.getLoader().loadDataset();
		
		String outputPath = Settings.getOutputdirectory()+Settings.getInputFileName() +" - Cheng - Clusters: "+numClusters+".co";
		
		ChengBiclustering biclus = new ChengBiclustering(matrix, numClusters);
		
		Set<CoCluster> res = biclus.getCoClustering();
		
		matrix.normalizeWeights();
		
		OutputWriter out = new OutputWriter(outputPath, matrix);
		out.writeClusteringLevel(res, 0, 0, 0);
		out.close();
		
		out.writeTime((System.currentTimeMillis() - before) / 1000f);
		
		
		System.out.println("Co-clustering completed in: "+((System.currentTimeMillis() - before) / 1000f)+"s");
	}
	
	private static void performCoClustering() throws IOException, InterruptedException{
		
		long before=System.currentTimeMillis();
		long beforeLevel = System.currentTimeMillis();
		
		// Each run loads its own matrix and builds its own co-cluster set, so runs share nothing
		// but Settings.
		AdjMatrix matrix = Settings.getLoader().loadDataset();

		Set<CoCluster> coclusters = MetisInterface.getMetisCoClustering(matrix);
		
		// Metis receives the matrix before normalizeWeights; the writer and both executers only
		// see it afterwards.
		matrix.normalizeWeights();
		
		// The file name carries the threshold, quality name and ordering name, e.g. threshold 0.4
		// gives "<input> - 0.4 - <quality> - <ordering>.co", so each grid cell writes its own
		// file.
		String outputPath = Settings.getOutputdirectory() + Settings.getInputFileName() +" - "+Settings.getThreshold() + " - "+Settings.getFusionQuality().getName() + " - " + Settings.getFusionOrdering().getName() + ".co";
		
		OutputWriter out = new OutputWriter(outputPath, matrix);
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		
		// All three counters start at 1 so the loop body runs at least once; the totals gather
		// overlaps since the last written level.
		int numGeneOverlaps=1, numMirnaOverlaps=1, numFusions=1;
		int totGeneOverlaps=0, totMirnaOverlaps=0;
		int iter=1;
		
		// Compute fusion and overlapping until are no more possible
		while (numGeneOverlaps>0 || numMirnaOverlaps>0 || numFusions>0){
			
			System.out.println("\n\tIteration #"+iter);
			beforeLevel = System.currentTimeMillis();
			
			// Overlapping first
			OverlappingExecuter overlappingExecuter = new OverlappingExecuter(coclusters, matrix);
			
			// Totals restart only after an iteration that fused and wrote a level; iterations
			// without fusion add their overlaps to the pending totals.
			if (numFusions > 0){
				totGeneOverlaps = 0;
				totMirnaOverlaps = 0;
			}
				
			numGeneOverlaps = overlappingExecuter.getNumGeneOverlaps();
			numMirnaOverlaps = overlappingExecuter.getNumMirnaOverlaps();
			
			totGeneOverlaps += numGeneOverlaps;
			totMirnaOverlaps += numMirnaOverlaps;
			
			numFusions=0;
			
			// Fusion is tried only when this iteration created overlaps; with none, numFusions
			// stays 0, and since both overlap counts are then 0 the loop ends.
			if (numGeneOverlaps > 0 || numMirnaOverlaps > 0){
				
				FusionExecuter fusionExecuter = new FusionExecuter(coclusters, matrix);
				
				numFusions = fusionExecuter.getNumFusions();
				
				if (numFusions > 0){
					out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
					// getCurrentLevel() minus one is printed as the number of the level just
					// written.
					System.out.println("\tHierarchy level "+(out.getCurrentLevel()-1)+" computed and written in "+((System.currentTimeMillis() - beforeLevel) / 1000f)+"s");
				}
					
			}

			iter++;
		}
		
		// The final state is written unconditionally: e.g. iteration 1 fuses 3 and writes,
		// iteration 2 resets the totals and finds 0 overlaps, so this writes the same set again
		// with counts 0, 0, 0.
		out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
		System.out.println("\tHierarchy level "+(out.getCurrentLevel()-1)+" computed and written in "+((System.currentTimeMillis() - beforeLevel) / 1000f)+"s");
		
		out.close();
		
		out.writeTime((System.currentTimeMillis() - before) / 1000f);
		
		
		System.out.println("Co-clustering completed in: "+((System.currentTimeMillis() - before) / 1000f)+"s");
	}
	
}
