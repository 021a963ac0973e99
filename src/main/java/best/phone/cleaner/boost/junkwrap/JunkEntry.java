package best.phone.cleaner.boost.junkwrap;

import best.phone.cleaner.boost.model.JunkInfo;

/**
 * Read-only triple of an item, its index and a count, all fixed at construction.
 */
public class JunkEntry {
    /**
     * 元素
     */
    private JunkInfo junkInfo;
    /**
     * 当前元素索引
     */
    private int index;
    private int count = 0;

    public JunkEntry(JunkInfo junkInfo, int index, int count) {
        this.junkInfo = junkInfo;
        this.index = index;
        this.count = count;
    }

    public JunkInfo getJunkInfo() {
        return junkInfo;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }
}
