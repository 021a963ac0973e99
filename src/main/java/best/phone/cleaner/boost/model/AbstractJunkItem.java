package best.phone.cleaner.boost.model;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * This is the base implementation of an {@link AbstractFlexibleItem} which
 * can be used as a root for any Model implementation.
 */
public abstract class AbstractJunkItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> {

	/*--------------*/
	/* VARIABLES */
	/*--------------*/
	protected String id;
	protected String title;
	protected String subtitle = "";

	/*--------------*/
	/* OVERRIDES */
	/*--------------*/
	/**
	 * Two ContentItems are the same if they have the same id.
	 * <br/><b>N.B.</b> <i>Do not change this equals method otherwise the Adapter
	 * is not able to differentiate the items.</i>
	 */
	@Override
	public boolean equals(Object o) {
		// Items are equal when IDs are equals
		if (o instanceof AbstractJunkItem) {
			// Any subclass compares by id, so a JunkGroup and a JunkInfo with the same id count as
			// equal.
			AbstractJunkItem inItem = (AbstractJunkItem) o;
			// A null id on this item throws NullPointerException; a null id on the other item just
			// gives false.
			return this.id.equals(inItem.id);
		}
		return false;
	}

	/**
	 * You should generate a unique ID literal for this object.
	 * <br/><b>N.B.</b> <i>Do not change this method or the Adapter is not able to
	 * differentiate the items.</i>
	 */
	@Override
	public int hashCode() {
		// Generate ID literal paired to this object
		return id.hashCode();
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return "id=" + id + ", title=" + title;
	}
}
