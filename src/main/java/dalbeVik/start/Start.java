/*
 * Command-line entry point that runs the hierarchical co-clustering and can then score its output
 * against a reference file. main sets defaults through initSettings, overrides them from the
 * parsed options and validates each one, stopping with a message at the first invalid value, then
 * calls performCoClustering. That method loads the matrix with the chosen loader and gets the
 * initial co-clusters from MetisInterface. It then alternates overlapping and fusion steps until
 * an iteration changes nothing, writing hierarchy levels through OutputWriter. All configuration
 * passes through the static Settings, so Settings must be filled before performCoClustering runs,
 * and that method in turn sets the output path the statistics step reads.
 */
package dalbeVik.start;

import dalbeVik.datasetLoader.MiRNAMapLoader;
import dalbeVik.datasetLoader.SparseMatrixLoader;
import dalbeVik.fusion.FusionExecuter;
import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.ordering.JaccardOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.fusion.quality.JaccardQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.overlapping.OverlappingExecuter;
import dalbeVik.var.Settings;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import ml.options.OptionData;
import ml.options.Options;

public class Start {
	
	/**
	 * Defaults applied before the options are parsed. The criteria, criteria weights and software
	 * name are set only here, while main later replaces the input path, threshold, ordering and
	 * quality.
	 */
	public static void initSettings() {
		Settings.setInputPath("input/completo.txt");
		Settings.setThreshold(0.3f);
		Settings.setSoftwareName("TargetScan");
		Settings.setCriteria(new int[] {1,1,1});
		Settings.setCriteriaWeights(new float[] {1000.0f, 10.0f, 100.0f});
		Settings.setFusionOrdering(CompactnessOrdering.getInstance());
		Settings.setFusionQuality(CompactnessQuality.getInstance());
	}
	
	
	public static void main(String[] args) throws Exception {
		
		initSettings();

		//*************************
		//				Command line arguments
		//*************************
		/**
		 * Usage for command line execution:
		 * java -jar hocclus.jar [options] -alpha  <qualityThreshold>  <inputFile>
		 * 
		 * -q <compactness(default)|jaccard> = specify the quality function
		 * -d <mirnamap(default)|sparsematrix> = specify the format of the input dataset
		 * -stats <referenceResults> Calculate statistics. <referenceResults> is a file containing the ground truth..
		 */
		
		Options opt = new Options(args).setDefault(1);
		
		// alpha is declared ONCE, so check() fails when it is absent and the usage text is printed
		// instead.
		opt.getSet().addOption(OptionData.Type.SIMPLE, "h", Options.Multiplicity.ZERO_OR_ONCE); //help
		opt.getSet().addOption(OptionData.Type.VALUE, "q", Options.Multiplicity.ZERO_OR_ONCE); //quality
		opt.getSet().addOption(OptionData.Type.VALUE, "d", Options.Multiplicity.ZERO_OR_ONCE); //dataset
		opt.getSet().addOption(OptionData.Type.VALUE, "stats", Options.Multiplicity.ZERO_OR_ONCE); //path of the reference results
		opt.getSet().addOption(OptionData.Type.VALUE, "alpha", Options.Multiplicity.ONCE); //alpha
		

		if (!opt.check() || opt.getSet().isSet("h")) { // Check if errors occurred
			System.out.println("\nUsage:");
			System.out.println("java -jar hocclus.jar [options] -alpha <qualityThreshold> <inputFile>");

			System.out.println("\n\nOptions:");
			System.out.println("  -q <compactness(default)|jaccard>\tSpecify the quality function");	
			
			System.out.println("");
			System.out.println("  -d <mirnamap(default)|sparsematrix>\tSpecify the format of the input dataset");
			System.out.println("\tmirnamap: miRNAMap format");
			System.out.println("\tsparsematrix: sparse matrix format, that is each row consists of: \"row object id\" <TAB> \"column object id\" <TAB> \"value\"");	

			System.out.println("");
			System.out.println("  -stats <referenceResults>    Calculate results info (precision, recall, etc). <referenceResults> is a file containing the ground truth.");
			
			System.out.println("\n");
			return;
		}

		
		// The single non-option argument is the input file.
		String inputFile = opt.getSet().getData().get(0);
		if(!new File(inputFile).exists()) {
			System.out.println("ERROR: input file does not exists.\n");
			return;
		}
		Settings.setInputPath(inputFile);
		
		String qualityFunction;
		//quality function
		if(opt.getSet().isSet("q")) {
			qualityFunction = opt.getSet().getOption("q").getResultValue(0);
			if(qualityFunction.equals("compactness")) {
				Settings.setFusionOrdering(CompactnessOrdering.getInstance());
				Settings.setFusionQuality(CompactnessQuality.getInstance());
			}
			else if(qualityFunction.equals("jaccard")) {
				Settings.setFusionOrdering(JaccardOrdering.getInstance());
				Settings.setFusionQuality(JaccardQuality.getInstance());
			}
			else {
				System.out.println("ERROR: invalid quality function. Only \"compactness\" and \"jaccard\" can be used.\n");
				return;
			}				
			
		}
		else {
			//default
			Settings.setFusionOrdering(CompactnessOrdering.getInstance());
			Settings.setFusionQuality(CompactnessQuality.getInstance());
		}
		
		//			dataset type
		String datasetType;
		// The dataset format selects the loader singleton that performCoClustering uses.
		if(opt.getSet().isSet("d")) {
			datasetType = opt.getSet().getOption("d").getResultValue(0);
			if(datasetType.equals("mirnamap")) Settings.setLoader(MiRNAMapLoader.getInstance());
			else if(datasetType.equals("sparsematrix")) Settings.setLoader(SparseMatrixLoader.getInstance());
			else {
				System.out.println("ERROR: invalid dataset type. Only \"mirnamap\" and \"sparsematrix\" can be used.\n");
				return;
			}
		}
		else {
			//default
			Settings.setLoader(MiRNAMapLoader.getInstance());
		}
		
		//			reference results
		if(opt.getSet().isSet("stats")) {
			// The reference file is only recorded here; it is used after co-clustering finishes.
			String referenceFile = opt.getSet().getOption("stats").getResultValue(0);
			if(!new File(referenceFile).exists()) {
				System.out.println("ERROR: reference file "+referenceFile+" does not exists.\n");
				return;
			}
			Settings.setReferenceFile(referenceFile);
		}
		
		//			alpha
		try {
			// Parse failures and out-of-range values share one error path. The bounds are
			// exclusive, so 0.2 is accepted but 0 and 1.0 are rejected.
			Float alpha = Float.valueOf(opt.getSet().getOption("alpha").getResultValue(0));
			if(alpha <= 0.0f || alpha >= 1.0f) throw new NumberFormatException();
			Settings.setThreshold(alpha);
		}catch(NumberFormatException e) {
			System.out.println("ERROR: invalid quality threshold (alpha). It must be a real number between 0 and 1.");
			return;
		}
		
		
		Start.performCoClustering();
		
		//perform stats of the clustering results obtained
		if(Settings.getReferenceFile() != null && Settings.getOutputPath() != null) {
			String truth = Settings.getReferenceFile();
			String resultsFile = Settings.getOutputPath()+" - ResultsInfo";
			
			System.out.println("Computing results info...");
			ResultsComparator.printResults(Settings.getOutputPath(), truth, resultsFile);
			
			System.out.println("Results info saved into: "+resultsFile);
		}
		
	}
	
	
	private static void performCoClustering() throws IOException, InterruptedException{
		long before = System.currentTimeMillis();
		long beforeLevel = System.currentTimeMillis();
			
		AdjMatrix matrix;
		try{
			// Any exception while loading ends the run with a message, before anything is written.
			matrix = Settings.getLoader().loadDataset();
		}catch(Exception e){
			System.out.println("ERROR: invalid dataset.");
			return;
		}

		
		//call to METIS
		Set<CoCluster> coclusters = MetisInterface.getMetisCoClustering(matrix);
		
		// Normalized after the METIS call, so the initial partition sees the raw weights and the
		// later steps see the normalized ones.
		matrix.normalizeWeights();
		
		// OutputWriter gets the ".co" stem and writes to stem + "clus", the name that Settings
		// keeps for the statistics step.
		String outputPath = Settings.getOutputdirectory()+Settings.getInputFileName()+" - "+Settings.getThreshold()+" - "+Settings.getFusionQuality().getName()+".co";
		Settings.setOutputPath(outputPath+"clus");
		
		OutputWriter out = new OutputWriter(outputPath, matrix);
		
		// Level 0 is the METIS result, recorded with zero overlaps and zero fusions.
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		
		// The counters start at 1 so the loop body runs at least once.
		int numGeneOverlaps = 1;
		int numMirnaOverlaps = 1;
		int numFusions = 1;
		
		int totGeneOverlaps = 0;
		int totMirnaOverlaps = 0;
		
		int iter = 1;
		
		// Repeats until an iteration produces no gene overlap, no miRNA overlap and no fusion.
		while(numGeneOverlaps>0 || numMirnaOverlaps>0 || numFusions>0){
			System.out.println("\n	Iteration #"+iter);
			
			beforeLevel = System.currentTimeMillis();
			
			//overlapping step
			OverlappingExecuter overlappingExecuter = new OverlappingExecuter(coclusters, matrix);
			// At this point numFusions still holds the previous iteration's count. So the totals
			// restart after each written level, and otherwise accumulate across overlap-only
			// iterations.
			if(numFusions>0){
				totGeneOverlaps = 0;
				totMirnaOverlaps = 0;
			}
			numGeneOverlaps = overlappingExecuter.getNumGeneOverlaps();
			numMirnaOverlaps = overlappingExecuter.getNumMirnaOverlaps();
			totGeneOverlaps += numGeneOverlaps;
			totMirnaOverlaps += numMirnaOverlaps;
				
			//fusion step
			numFusions = 0;
			FusionExecuter fusionExecuter = new FusionExecuter(coclusters, matrix);
			numFusions = fusionExecuter.getNumFusions();
			
			// A level is written here only when fusions happened; overlap-only iterations add to the
			// totals instead, and those after the last fusion are written after the loop.
			if(numFusions > 0){
				out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
				System.out.println("	Hierarchy level "+(out.getCurrentLevel()-1)+" computed and written in "+((System.currentTimeMillis()-beforeLevel)/1000f)+"s");
			}
			iter++;
			
		}
		
		
		// Writes the overlaps accumulated since the last fusion level. Example: iteration 1 has 3
		// gene overlaps and 2 fusions, so a level is written with 3. Iteration 2 has 1 gene
		// overlap and no fusion, so the total becomes 1. Iteration 3 changes nothing and the loop
		// ends, so this writes a final level with 1 gene overlap and 0 fusions.
		if(totGeneOverlaps > 0 || totMirnaOverlaps > 0){
			out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
			System.out.println("	Hierarchy level "+(out.getCurrentLevel()-1)+" computed and written in "+((System.currentTimeMillis()-beforeLevel)/1000f)+"s");
		}
		
		out.close();
		out.writeTime((System.currentTimeMillis()-before)/1000f);
		// Elapsed milliseconds divided by 1000f give seconds, so 2500 ms prints 2.5s.
		System.out.println("Co-clustering completed in: "+((System.currentTimeMillis()-before)/1000f)+"s");
	}
}
