/*
 * Extracts biclusters from an integer gene-by-miRNA weight matrix. It starts from the whole matrix
 * and deletes rows and columns until the mean squared residue falls to maxScore or nothing more
 * can be removed. getCoClustering repeats getBicluster and then appendRecord, and these share the
 * remainingR and remainingC masks and the smHeight and smWidth counters. scoring recomputes means
 * and residues over the current masks and must run after every mask change. Each bicluster found
 * has its cells overwritten with random values, so matrix changes from one round to the next.
 */
package dalbeVik.start;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class ChengBiclustering {
	String[] columnName 				= null;
	int numberOfColumns					= 0;
	
	String[] rowName 					= null;
	int numberOfRows					= 0;
	
	int[][] matrix						= null;	
	
	Random rand 						= new Random();	
	
	/**
	 * Target mean squared residue: shrinking a bicluster stops as soon as HScore is at or below
	 * this value.
	 */
	int maxScore						=1200;
	int minHeight						= 5;
	int minWidth						= 10;
	/**
	 * While more rows than this remain, every row whose score exceeds HScore is dropped in one
	 * pass instead of one at a time.
	 */
	int batchThreshold					= 100;
	
	/**
	 * A true entry marks a row or column still inside the current submatrix; smHeight and smWidth
	 * must equal the counts of true entries, since scoring divides by them.
	 */
	boolean[] remainingR				= null;
	boolean[] remainingC				= null;
	
	double[] rowMean					= null;
	double[] columnMean					= null;
	
	double[] rowScore					= null;
	double[] columnScore				= null;
	
	double mean							= 0; // all sub-matrix
	

	
	int smWidth							= 0; // sub-matrix of width
	int smHeight						= 0; // sub-matrix of height
	
	double HScore						= 0;
	private Set<CoCluster> res;
	private List<Gene> genes;
	private List<Mirna> mirnas;
	private int numClusters;
	
	
	public ChengBiclustering(AdjMatrix adjMatrix, int numClusters) {
		this.genes = new ArrayList<Gene>(adjMatrix.getGenes());
		this.mirnas = new ArrayList<Mirna>(adjMatrix.getMirnas());
		this.numberOfRows = genes.size();
		this.numberOfColumns = mirnas.size();
		this.matrix = new int[numberOfRows][numberOfColumns];
		this.loadMatrix(adjMatrix);
		this.numClusters = numClusters;
		this.res = new TreeSet<>();
	}
	
	public Set<CoCluster> getCoClustering() {
		for(int i = 0; i < numClusters; i++) {
			System.out.println("Getting co-cluster " + i + "...");
			this.getBicluster();
			this.appendRecord();
		}
		return res;
	}
	
	void loadMatrix(AdjMatrix adjMatrix) {
		// The cast truncates each weight to an int, so 2.9 becomes 2 and any positive weight below
		// 1 becomes 0.
		for(int i = 0; i < genes.size(); i++)
			for(int j = 0; j < mirnas.size(); j++)
				matrix[i][j] = (int)adjMatrix.getWeight(genes.get(i), mirnas.get(j));
		
		this.remainingR = new boolean[numberOfRows];
		this.remainingC = new boolean[numberOfColumns];		
		this.rowMean = new double[numberOfRows];
		this.columnMean = new double[numberOfColumns];
		this.rowScore = new double[numberOfRows];
		this.columnScore = new double[numberOfColumns];
	}
	
	/**
	 * Worked case: the submatrix [[1,3],[5,7]] has row means 2 and 6, column means 3 and 5 and
	 * overall mean 4; cell (0,0) gives residue 1-2-3+4 = 0, as does every other cell, so HScore is
	 * 0 for this additive pattern. A width or height of zero would divide by zero.
	 */
	public void scoring() {
		mean = 0;
		
		for(int j=0; j<numberOfColumns; j++) {
			if (remainingC[j])
			{
				columnMean[j]=0;
			}			
		}
		
		for(int i=0; i< numberOfRows; i++){
			
			if (remainingR[i])
			{
				rowMean[i] = 0;
				for(int j=0; j<numberOfColumns; j++)
				{	
					if (remainingC[j])
					{
						rowMean[i]+= matrix[i][j];
						columnMean[j]+=matrix[i][j];
					}					
				}
				
				// The raw row sum is added before the row is divided, so mean first holds the
				// total of all remaining cells.
				mean += rowMean[i];
				rowMean[i] /= smWidth;				
			}
		}
			
		for(int j=0; j< numberOfColumns; j++){
			if (remainingC[j])
			{
				columnMean[j]/=smHeight;
			}			
		}
		
		mean /= smWidth * smHeight;
		
		// Calculating row score, column score and sub-matrix score
		HScore = 0;
		
		for(int j=0; j<numberOfColumns; j++) {
			if (remainingC[j])
			{
				columnScore[j]=0;
			}			
		}
		
		for(int i=0; i< numberOfRows; i++){
	
			if (remainingR[i])
			{
				rowScore[i] = 0;
				for(int j=0; j<numberOfColumns; j++)
				{	
					if (remainingC[j])
					{
						double r = matrix[i][j] - rowMean[i] - columnMean[j] + mean;
						r*=r;
						rowScore[i]+=r;
						columnScore[j]+=r;
					}					
				}
				
				HScore += rowScore[i];
				rowScore[i] /= smWidth;				
			}
		}	
		
		HScore /= smWidth * smHeight;
		
		for(int j=0; j<numberOfColumns; j++) {
			if (remainingC[j])
			{
				columnScore[j]/=smHeight;
			}			
		}
	}
	
	public void getBicluster() {
		
		
		for(int i=0; i<numberOfRows; i++)remainingR[i]=true;
		for(int j=0; j<numberOfColumns; j++)remainingC[j]=true;
		smWidth  = numberOfColumns;
		smHeight = numberOfRows;
		
		scoring();
		int index=0;
		// index starts at 0, so the batch branch never ends the loop; only a single-node pass that
		// finds no row or column with a positive score sets it to -1 and stops.
		while (HScore > maxScore && index>-1){
			if(smHeight > batchThreshold){
				for(int i=0; i<numberOfRows; i++)
				if ( (remainingR[i]) && (rowScore[i] > HScore) ){
					remainingR[i]=false;
					smHeight--;
				}
			}
			else{
				double ms = 0; //maxScore
				index = -1;	  //index of the row or column with the highest mean squared residue, -1 if none is found
				boolean row= true; //true if it is a row, false if a column
				
				if (smHeight > minHeight){
					for(int i=0; i < numberOfRows; i++)
						if ( remainingR[i] && (rowScore[i] > ms) )	{
						ms = rowScore[i];
						index=i;
					}
				}
				
				// Columns are checked after rows with a strict comparison, so a tie removes the
				// row: with a best row of 5.0 and a best column of 5.0, the row goes.
				if (smWidth > minWidth)
					for(int i=0; i<numberOfColumns; i++){
						if ( remainingC[i] && (columnScore[i] > ms) ){
							ms     = columnScore[i];
							index  = i;
							row    = false;
						}
					}
				
				if (index>-1)
				{
					if(row){
						remainingR[index] = false;
						smHeight--;
					}
					else {
						remainingC[index] = false;
						smWidth--;			
					}
				}
			}		
			scoring();
		}
		
		
		// to make sure that the already extracted bicluster cannot be found again
		for(int i=0;i<numberOfRows;i++){
			// Every cell of the found bicluster gets a random integer from 0 to 799, which changes
			// matrix for all later rounds.
			if (remainingR[i])
			{
				for (int j=0;j<numberOfColumns;j++){
					if (remainingC[j])
					{
						matrix[i][j]=rand.nextInt(800);	
					}
				}
			}
		}		
		
		
	}	
	
	/**
	 * Reads the masks left by getBicluster, so it must follow that call; the cluster id is the
	 * size of res at that moment, e.g. "0" for the first.
	 */
	public void appendRecord(){

	    CoCluster dalbeVik1 = new CoCluster(String.valueOf(res.size()));
	    for (int i=0; i<numberOfRows;i++){
			if (remainingR[i]) {
				dalbeVik1.addGene(genes.get(i));
			}
		}
	    
	    for (int j=0;j<numberOfColumns;j++){
			if (remainingC[j]){
				dalbeVik1.addMirna(mirnas.get(j));
			}
		}	 

	    res.add(dalbeVik1);
	}

	
	 

	
}
