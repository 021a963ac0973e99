package best.phone.cleaner.boost.junkwrap;

import best.phone.cleaner.boost.model.JunkInfo;

/**
 * Pairs an item with a status (1 scanned item, 2 scan finished); both are set only by the
 * constructor.
 */
public class JunkPosition {

    private JunkInfo junkInfo;
    private int status = 0;

    public JunkPosition(JunkInfo junkInfo, int status) {
        this.junkInfo = junkInfo;
        this.status = status;
    }
}
