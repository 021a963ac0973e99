/*
 * Holds a byte count as separate number text and unit text for display. toString joins them with
 * no space, so "1.5" and "MB" give "1.5MB".
 */
package best.phone.cleaner.boost.utils;

/**
 * A byte count split into its number text and its unit text, e.g. "1.5" and "MB".
 */
public class FormattedSize {
    public final String value;
    /** The same number text as value; CleanResultView reads it under this name. */
    public final String size;
    public final String unit;

    public FormattedSize(String value, String unit) {
        this.value = value;
        this.size = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return value + unit;
    }
}
