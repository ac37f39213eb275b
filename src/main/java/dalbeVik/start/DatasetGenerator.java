/*
 * Builds a synthetic weighted row-by-column dataset with a hierarchy of co-clusters and writes it
 * as a tab-separated edge list, one file per standard deviation in stdDevArray. Diagonal blocks
 * get edgeWeight. At each hierarchy level, the bands beside and below those blocks get edgeWeight
 * minus (level+1) times a step t, and later levels overwrite earlier ones where they overlap. t is
 * chosen first, by lowering it until the expected purity of the last level lies strictly between
 * threshold and four times threshold. Gaussian noise is added last, and values are clamped to
 * [0,1].
 */
package dalbeVik.start;

import dalbeVik.var.Utility;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.random.RandomDataImpl;

public class DatasetGenerator {
	public static void main(String[] args) throws IOException {
        int numRows=256;
        int numColumns=16128;
        int numCoclusters=128;
        int numHierLevels=8;
        int decimalPrecision=3;
        float edgeWeight=1;
        float stdDev = 0.005f;
        float threshold = 0.2f;
        
        // Our Synthetic Dataset: varying different levels variability by using 
        //    different standard deviations
        float[] stdDevArray =  {0.005f};
        
        System.out.println("Generating Dataset:");
		System.out.println("\t#Row Objects: " + numRows);
		System.out.println("\t#Column Objects: " + numColumns);
		System.out.println("\t#Starting Co-clusters: " + numCoclusters);
		System.out.println("\t#Hierarchy levels: " + numHierLevels);
		System.out.println("\tNoise Standard Deviation: " + stdDev*100f + "%");
		System.out.println("");

        for (int di=0; di< stdDevArray.length; di++)
        {
        	stdDev = stdDevArray[di];

	        
	        // Decreasing the edge weights difference until the purity of the last level
	        //     is above the threshold while a quarter of it is below the threshold
	        int genesPerCC = numColumns/numCoclusters;
	        // With the defaults, each co-cluster spans 256/128 = 2 rows and 16128/128 = 126
	        // columns.
	        int mirnasPerCC = numRows/numCoclusters;
	        
	        float t = 1; // edge weights difference
	        float maxPurity = 1;
	        float minPurity = 1;
	        float incr = 0.01f;
	        
	        // Runs at least once because both purities start at 1; t falls by 0.01 per pass,
	        // accumulating float rounding, until purity is above threshold and purity/4 is below
	        // it.
	        while ( minPurity >= threshold || maxPurity <= threshold ){
	        	t = t - incr;
	        	
	        	float n = genesPerCC * mirnasPerCC;
	        	float s = genesPerCC * mirnasPerCC;
	        	float purity = n/s;
	        
	        	for(int i=0; i<	numHierLevels; i++)	{
	        		float currEW = edgeWeight - (i+1) * t;
		            
	        		// Each level doubles the covered weight and adds the new bands, while the area
	        		// quadruples: with currEW 1 and n = s = 252, level 0 gives n = 504+504 = 1008
	        		// and s = 1008, so purity stays 1 and only lower weights reduce it.
	        		n = (float)(2*n + 2*Math.pow(2,2*i)*genesPerCC*mirnasPerCC*currEW);
		            s = s * 4;
		            purity = n/s;
	        	}
	        	
	        	maxPurity = purity;
	        	minPurity = purity / 4;
	        	}
	        
	        // Display the expected purity of each level
        	System.out.println("\tAverage expected levels purity: ");
            float n = 1*genesPerCC*mirnasPerCC;
            float s = 1*genesPerCC*mirnasPerCC;
            float purity = n/s;
        	
	        for (int i=0;i<numHierLevels;i++){
	        	// Purity is printed before it is updated, so level 0 always shows 1.
	        	System.out.println("\t\t#"+ i +":" + " " + Utility.approx(purity,2));
	            float currEW = edgeWeight - (i+1)*t;
	            
	            n = (float) (2*n + 2*Math.pow(2,2*i)*genesPerCC*mirnasPerCC*currEW);	            
	            s=s*4;
	            purity = n/s;
		        }
	        
	        // Rounding to two decimals happens after the display loop, so the printed purities use
	        // the unrounded t.
	        t = Utility.approx(t,2);
	        
	        System.out.println("\n\tCalculated edge weight difference: " + t +"\n");
	        

	        float[][] matrix = new float[numRows][numColumns];
	      
	        // The name embeds the float, e.g. input/generatedDataset0.005.txt; FileWriter throws
	        // an IOException if the input directory does not exist.
	        String outputFileName = "input/" + "generatedDataset"+stdDev+".txt"; 
	        	        
	        BufferedWriter out =new BufferedWriter(new FileWriter(outputFileName));
	        
	        List<String> rowNamesArray = new ArrayList<String>();
	        for (int i=0;i<numRows;i++) rowNamesArray.add("m"+(i+1));
	        
	        List<String> columnNamesArray = new ArrayList<String>();
	        for (int i=0;i<numColumns;i++) columnNamesArray.add("g"+(i+1));
	
	        // create co-clusters
	        for (int i=0;i<numCoclusters;i++)
			{				
				for (int j=i*mirnasPerCC;j<i*mirnasPerCC+mirnasPerCC;j++)
				{
					for (int k=i*genesPerCC;k<i*genesPerCC+genesPerCC;k++)
					{
						matrix[j][k]=edgeWeight;
					}
				}				
			}
		
		// fill the co-blocks
	    for (int l=0;l<numHierLevels-1;l++)
	    {				
	        // At level l a block covers 2^l co-clusters: for l = 0 and i = 0, rows 0-1 and columns
	        // 126-251 are set to edgeWeight - t, the band right of the first diagonal block. The
	        // bound check skips cells past the matrix.
	        for (int i=0;i<numCoclusters;i++) 
	        {
			
	        	for (int j=i*(int)Math.pow(2,l)*mirnasPerCC;j<i*(int)Math.pow(2,l)*mirnasPerCC+(int)Math.pow(2,l)*mirnasPerCC;j++)
	        	{
	        		for (int k=i*(int)Math.pow(2,l)*genesPerCC+(int)Math.pow(2,l)*genesPerCC;k<i*(int)Math.pow(2,l)*genesPerCC+(int)Math.pow(2,l+1)*genesPerCC;k++)
	        		{
	        			if (j<numRows && k<numColumns)
	        			matrix[j][k]= Utility.approx(edgeWeight - (l+1)*t,decimalPrecision);
	        		}	
	        	}
	        }
	    }	        
	        
	        // fill the co-blocks
	    for (int l=0;l<numHierLevels-1;l++)
	    {				
	        // Mirrors the loop above, with j running over columns and k over the rows below the
	        // block; l = 0, i = 0 sets rows 2-3 of columns 0-125.
	        for (int i=0;i<numCoclusters;i++) 
	        {				
	        	for (int j=i*(int)Math.pow(2,l)*genesPerCC;j<i*(int)Math.pow(2,l)*genesPerCC+(int)Math.pow(2,l)*genesPerCC;j++)
	        	{
	        		for (int k=i*(int)Math.pow(2,l)*mirnasPerCC+(int)Math.pow(2,l)*mirnasPerCC;k<i*(int)Math.pow(2,l)*mirnasPerCC+(int)Math.pow(2,l+1)*mirnasPerCC;k++)
	        		{
	        			if (j<numColumns && k <numRows)
	        			matrix[k][j]= Utility.approx(edgeWeight - (l+1)*t,decimalPrecision);	
	        		}	
	        	}
	        }
	    }	    
	        
	 
	    
	    // Visits only the top level, and writes 0 instead of a weight into its band below the
	    // diagonal.
	    for (int l=numHierLevels-1;l<numHierLevels;l++)
	    {				
	    	for (int i=0;i<numCoclusters;i++) 
	        {				
	        	for (int j=i*(int)Math.pow(2,l)*genesPerCC;j<i*(int)Math.pow(2,l)*genesPerCC+(int)Math.pow(2,l)*genesPerCC;j++)
	        	{
	        		for (int k=i*(int)Math.pow(2,l)*mirnasPerCC+(int)Math.pow(2,l)*mirnasPerCC;k<i*(int)Math.pow(2,l)*mirnasPerCC+(int)Math.pow(2,l+1)*mirnasPerCC;k++)
	        		{
	        			if (j<numColumns && k <numRows)
	        				matrix[k][j]= 0;
	        		}	
	        	}
	        }
	    }	    
	        
	    
	    // Noise also reaches zero cells, so 0 plus a draw of 0.004 becomes a written edge, while a
	    // negative draw is clamped back to 0.
	    if (stdDev > 0){	        
			RandomDataImpl nd = new RandomDataImpl();
			
			for (int i=0;i<numRows;i++)
			{
				for (int j=0;j<numColumns;j++)
				{
					matrix[i][j]= (float) Utility.approx((matrix[i][j] + nd.nextGaussian(0,stdDev)),decimalPrecision);
					if (matrix[i][j]<0) matrix[i][j]=0;
					else if (matrix[i][j]>1) matrix[i][j]=1;
				}
			}
	        	     	
	    }
			
	        
	    for (int i=0;i<numRows;i++)
		{
			for (int j=0;j<numColumns;j++)
			{
				// Only positive cells are written, as row name, column name and weight separated
				// by tabs.
				if (matrix[i][j]>0)
					out.write(rowNamesArray.get(i)+"\t"+columnNamesArray.get(j)+"\t"+matrix[i][j]+"\n");
			}
		}
	        
	     
        out.close();

	    System.out.println("Dataset Generated succesfully");
        }
	}
}
