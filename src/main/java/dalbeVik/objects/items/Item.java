package dalbeVik.objects.items;

/**
 * A named object of the bipartite graph. Two items are equal when they are of the same kind and
 * have the same name.
 */
public abstract class Item {
	private final String name;

	protected Item(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((Item) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return 31 * getClass().hashCode() + name.hashCode();
	}
}
