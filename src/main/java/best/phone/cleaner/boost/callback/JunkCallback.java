package best.phone.cleaner.boost.callback;

import best.phone.cleaner.boost.model.JunkInfo;

import java.util.ArrayList;

/**
 * Progress and result of a junk scan task (JunkScanTask, CacheJunkScanTask).
 */
public interface JunkCallback {
    /**
     * One junk item found; progress is 0-100, or 0 where the scan cannot tell.
     */
    void onItemScanned(JunkInfo item, int progress);

    /**
     * The scan is done; items are what it found.
     */
    void onScanFinished(ArrayList<JunkInfo> items);
}
