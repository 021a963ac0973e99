/*
 * Formats a byte count as text with a KB, MB or GB unit, deriving each unit's value by dividing by
 * 1024 again.
 */
package best.phone.cleaner.boost.utils.memory;

public final class SizeFormat {

    /**
     * 对大小进行格式化
     */
    public static String formatBytes(long number){
        // KB and MB use one decimal and GB two. Values under 1 KB or at 1024 GB and above match no
        // branch and give "0MB", so 1536 gives "1.5KB" and 500 gives "0MB".
        float kb = (float)number * 1 / 1024;
        float mb = kb/1024;
        float gb = mb/1024;
        String numberString = "0";
        String unitString = "MB";

        if (kb < 0)
        {
            numberString = "0";
            unitString = "KB";
        }
        else if ( kb < 1024 && kb >= 1)
        {
            numberString = String.format("%.1f",kb);
            unitString = "KB";
        } else if ( mb < 1024 && mb >= 1)
        {
            numberString = String.format("%.1f",mb);
            unitString = "MB";
        }else if ( gb < 1024 && gb >= 1)
        {
            numberString = String.format("%.2f",gb);
            unitString = "GB";
        }


        return numberString + unitString;
    }

    /**
     * 对大小进行格式化
     */
    public static String formatBytesCompact(long number){
        // There are no lower bounds, so any size under 1 KB shows in KB: 500 gives "0.5KB".
        // Negative sizes give "0KB".
        float kb = (float)number * 1 / 1024;
        float mb = kb/1024;
        float gb = mb/1024;
        String numberString = "0";
        String unitString = "MB";

        if (kb < 0)
        {
            numberString = "0";
            unitString = "KB";
        }
        else if ( kb < 1024)
        {
            numberString = String.format("%.1f",kb);
            unitString = "KB";
        } else if ( mb < 1024 )
        {
            numberString = String.format("%.1f",mb);
            unitString = "MB";
        }else if ( gb < 1024)
        {
            numberString = String.format("%.1f",gb);
            unitString = "GB";
        }

        // A value ending in 0 has ".0" removed, so 1024 bytes gives "1KB" and 10.0 MB gives
        // "10MB", while "10.5" stays.
        if (numberString.endsWith("0")){
            numberString = numberString.replace(".0","");
        }
        return numberString + unitString;
    }


}
