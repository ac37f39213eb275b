/*
 * Checks the row and column order of AdjMatrix, the integer scaling and normalising of weights,
 * and that common objects count only items of the same kind.
 */
package dalbeVik.objects;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdjMatrixTest {

	private static AdjMatrix matrix() {
		Map<Gene, Map<Mirna, Float>> edges = new LinkedHashMap<>();
		// m1 is met first, under g1, so it becomes column 0 and m2 column 1.
		edges.put(new Gene("g1"), new LinkedHashMap<>(Map.of(new Mirna("m1"), 2000f)));
		edges.get(new Gene("g1")).put(new Mirna("m2"), 0.8f);
		edges.put(new Gene("g2"), new LinkedHashMap<>(Map.of(new Mirna("m2"), 500f)));
		return new AdjMatrix(edges);
	}

	@Test
	void rowsAndColumnsFollowTheOrderOfGenesAndMirnas() {
		AdjMatrix matrix = matrix();
		assertEquals(List.of(new Mirna("m1"), new Mirna("m2")), List.copyOf(matrix.getMirnas()));
		assertArrayEquals(new float[] {2000f, 0.8f}, matrix.getWeights(new Gene("g1")));
		assertArrayEquals(new float[] {0.8f, 500f}, matrix.getWeights(new Mirna("m2")));
		// A pair never loaded keeps the array default of 0.
		assertEquals(0f, matrix.getWeight(new Gene("g2"), new Mirna("m1")));
	}

	@Test
	void intWeightsDropsTheEdgesThatRoundToZero() {
		AdjMatrix matrix = matrix();
		assertEquals(3, matrix.getNumEdges());
		// Largest 2000 maps to 1000, so 0.8 becomes 0.4 and rounds to 0, dropping that edge, while
		// 500 becomes 250.
		matrix.intWeights(3);
		assertArrayEquals(new float[] {1000f, 0f}, matrix.getWeights(new Gene("g1")));
		assertEquals(250f, matrix.getWeight(new Gene("g2"), new Mirna("m2")));
		assertEquals(2, matrix.getNumEdges());
		// The largest is now 1000, so 250 gives 0.25.
		matrix.normalizeWeights();
		assertArrayEquals(new float[] {1f, 0f}, matrix.getWeights(new Gene("g1")));
		assertEquals(0.25f, matrix.getWeight(new Gene("g2"), new Mirna("m2")));
	}

	@Test
	void commonObjectsGoByKindAndName() {
		CoCluster first = new CoCluster("a");
		first.addGene(new Gene("x"));
		first.addMirna(new Mirna("y"));
		CoCluster second = new CoCluster("b");
		second.addGene(new Gene("x"));
		second.addGene(new Gene("y"));
		second.addMirna(new Mirna("x"));
		// Only gene x counts: miRNA y has no match, and gene y differs from miRNA y by class.
		assertEquals(1, first.getNumCommonObjects(second));
	}
}
