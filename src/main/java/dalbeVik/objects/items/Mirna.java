/*
 * miRNA side of the graph; never equal to a same-named Gene.
 */
package dalbeVik.objects.items;

public class Mirna extends Item {
	public Mirna(String name) {
		super(name);
	}
}
