package fr.privinia.format.validator;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Outils sur les fichiers du validateur.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @return le dossier du jar qui contient la classe, ou le dossier des classes lui-même
     */
    public static String getJarFolder(Class<?> c) {
        try {
            File location = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
            // Run from a jar, the location is the jar file itself, so its parent folder is
            // returned; run from a classes folder, that folder is returned.
            return location.isDirectory() ? location.getAbsolutePath() : location.getParentFile().getAbsolutePath();
        } catch (URISyntaxException e) {
            // A location that is not a valid URI becomes an unchecked exception, so callers need
            // no catch.
            throw new IllegalStateException("Emplacement de la classe " + c.getName() + " illisible", e);
        }
    }
}
