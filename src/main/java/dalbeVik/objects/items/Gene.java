/*
 * Gene side of the graph; Item equality needs the same class.
 */
package dalbeVik.objects.items;

public class Gene extends Item {
	public Gene(String name) {
		super(name);
	}
}
