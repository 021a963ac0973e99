package best.phone.cleaner.boost.junkwrap;

import best.phone.cleaner.boost.model.JunkInfo;

/**
 * Pairs an item with its position; both are set only by the constructor.
 */
public class JunkPosition {

    private JunkInfo junkInfo;
    private int position = 0;

    public JunkPosition(JunkInfo junkInfo, int position) {
        this.junkInfo = junkInfo;
        this.position = position;
    }
}
