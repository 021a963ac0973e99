package best.phone.cleaner.boost.utils.memory;

import java.util.ArrayList;

/**
 * if the new member for the List exist, just add the memory to the item
 */
public class ProcessInfoList extends ArrayList {
    /**
     * Every add(Object) merges. Any object that is not an AppProcessInfo throws
     * ClassCastException.
     */
    @Override
    public boolean add(Object object) {
        return addOrMerge((AppProcessInfo) object);
    }

    public boolean addOrMerge(AppProcessInfo obj) {
        for (int i = 0; i < super.size(); i++) {
            AppProcessInfo item = (AppProcessInfo) super.get(i);
            // Matching uses AppProcessInfo.equals. The earlier entry keeps its fields and only
            // gains memory.
            if (obj.equals(item)) {
                item.memorySize += obj.memorySize;
                return true;
            }
        }
        return super.add(obj);
    }
}
