package adv;

/**
 * The web ad block whose markup LinkCheckCallback checks.
 */
public class AdvHolderRef {

	public final Object advHolder;

	public AdvHolderRef(Object advHolder) {
		this.advHolder = advHolder;
	}
}
