package best.phone.cleaner.boost.junkwrap;

import best.phone.cleaner.boost.model.JunkInfo;

/**
 * Read-only triple of an item, the scan's progress and a status, all fixed at construction.
 */
public class JunkEntry {
    /**
     * 元素
     */
    private JunkInfo junkInfo;
    /**
     * Scan progress, 0 to 100
     */
    private int progress;
    /**
     * 1 for a scanned item, 2 when the scan has finished
     */
    private int status = 0;

    public JunkEntry(JunkInfo junkInfo, int progress, int status) {
        this.junkInfo = junkInfo;
        this.progress = progress;
        this.status = status;
    }

    public JunkInfo getJunkInfo() {
        return junkInfo;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }
}
