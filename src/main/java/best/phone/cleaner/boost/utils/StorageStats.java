/*
 * Takes a one-time snapshot of block size, total blocks and available blocks for the partition
 * from Environment.getRootDirectory() and, when it is mounted, for primary external storage. It
 * then turns these counts into byte totals. The values are fixed at construction, so fresh numbers
 * need a new instance.
 */
package best.phone.cleaner.boost.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageStats {
    private long rootBlockSize; 	//BLOCK容量
    private long rootBlockCount; //block 总数量
    private long rootAvailableBlocks; //block 可用的

    private long externalBlockSize; 	//存储卡BLOCK容量
    private long externalBlockCount; //block 总数量
    private long externalAvailableBlocks; //block 可用的

    public StorageStats() {
        initRootStorage();
        initExternalStorage();
    }

    /**
     * Sums bytes from both volumes; an unmounted external volume leaves its fields at 0 and adds
     * nothing. For example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
     */
    public long getTotalSize() {
        return rootBlockCount * rootBlockSize + externalBlockCount * externalBlockSize;
    }

    // bytes in blocks that are not available (total minus available)
    public long getAvailableSize() {
        // With root blocks of 4096 bytes, 1000 in total and 400 available, the root part is 4096 *
        // 600 = 2,457,600.
        return rootBlockSize * (rootBlockCount - rootAvailableBlocks) + externalBlockSize * (externalBlockCount - externalAvailableBlocks);
    }

    @SuppressWarnings("deprecation")
    private void initExternalStorage() {
        String status = Environment.getExternalStorageState();
        // Any state other than mounted skips the read, so the external fields stay 0.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // The long getters exist from API 18. Older releases use the int versions, widened to
            // long on assignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                externalBlockSize = stat.getBlockSizeLong();
                externalBlockCount = stat.getBlockCountLong();
                externalAvailableBlocks = stat.getAvailableBlocksLong();
            } else {
                externalBlockSize = stat.getBlockSize();
                externalBlockCount = stat.getBlockCount();
                externalAvailableBlocks = stat.getAvailableBlocks();
            }
        }
    } // end initExternalStorage method


    @SuppressWarnings("deprecation")
    private void initRootStorage() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rootBlockSize = stat.getBlockSizeLong();
            rootBlockCount = stat.getBlockCountLong();
            rootAvailableBlocks = stat.getAvailableBlocksLong();
        } else {
            rootBlockSize = stat.getBlockSize();
            rootBlockCount = stat.getBlockCount();
            rootAvailableBlocks = stat.getAvailableBlocks();
        }
    } // end initRootStorage method

}
