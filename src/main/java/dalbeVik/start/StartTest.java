/*
 * Compares the full sum 36469+...+1 with a quarter of the pair count for 36470 co-clusters,
 * printing 665012215 and 166253053.
 */
package dalbeVik.start;

public class StartTest {

	public static void main(String[] args) {
		
		int coclusters = 36470;
		long numElementsThread = coclusters * (coclusters-1) / 2 / 4;
		long sum = 0;
		long numRows = coclusters - 1;
		
		while (numRows > 0){
			sum += numRows;
			numRows--;
		}
		
		System.out.println("Sum: "+sum);
		System.out.println("numElementsThread: "+numElementsThread);
	}
	
	
}
