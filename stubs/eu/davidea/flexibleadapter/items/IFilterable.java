// Stand-in for FlexibleAdapter's filterable item interface IFilterable (eu.davidea:flexible-adapter;
// the version served, 5.1.0, is built on androidx, not on this app's support library), written from
// its caller in this project: JunkInfo.
package eu.davidea.flexibleadapter.items;

/**
 * An item that can say whether it matches a filter text.
 */
public interface IFilterable {

    boolean filter(String constraint);
}
