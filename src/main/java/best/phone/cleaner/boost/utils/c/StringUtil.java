package best.phone.cleaner.boost.utils.c;

final class StringUtil {

    /**
     * <p>Replaces all of the spaces in the input string with underscores ("_"), but only if the input string
     * is non-null and contains a space.</p>
     * 
     * @param text A mutable string
     * 
     * @return A string whose content bases on the input argument but replaces its spaces with underscores
     */
    static String spacesToUnderscores(String text) {
        // replaceAll takes a regex, but a single space has no special meaning, so every space is
        // replaced, e.g. "Nexus One" becomes "Nexus_One".
        return ((text != null) && (text.contains(" ")) ? text.replaceAll(" ", "_") : text); 
    }

    /**
     * <p>Returns the given input string {@code str} if {@code str} is not {@code null} or empty; otherwise, return the value of
     * {@link DeviceInfo#notFoundText}.</p>
     */
    static String valueOrUnknown(String str) {
        // notFoundText stays null until the first DeviceInfo is constructed.
        return (str != null) && (str.length() != 0) ? str : DeviceInfo.notFoundText ;
    }
}
