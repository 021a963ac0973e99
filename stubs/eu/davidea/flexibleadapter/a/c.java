// Stand-in for FlexibleAdapter's filterable item interface (IFilterable; eu.davidea:flexible-adapter,
// not served), written from its caller in this project: JunkInfo.
package eu.davidea.flexibleadapter.a;

/**
 * An item that can say whether it matches a filter text.
 */
public interface c {

    boolean a(String constraint);
}
