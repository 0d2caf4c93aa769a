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
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < elements.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(elements[i]);
        }
        return result.toString();
    }
}
