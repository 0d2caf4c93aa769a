package fr.privinia.util;

/**
 * Outils sur les chaînes de caractères.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joint les éléments du tableau avec le séparateur donné.
     */
    public static String combine(String[] elements, String separator) {
        return String.join(separator, elements);
    }
}
