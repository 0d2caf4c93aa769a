package fr.privinia.format.validator.tool;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.H5checkMod;
import fr.privinia.util.ProcessHandler;

import java.io.File;

/**
 * Vérification d'un fichier HDF5 par h5check.
 */
public class H5checkTool {

    private File _file;

    private H5checkMod _h5checkMod;

    public H5checkTool(File file, H5checkMod h5checkMod) {
        _file = file;
        _h5checkMod = h5checkMod;
    }

    /**
     * @throws FormatErrorException avec la sortie de h5check s'il ne finit pas par 0
     */
    public void check() throws FormatErrorException {
        // The command is given as an array, so a path containing spaces needs no quoting.
        ProcessHandler p = new ProcessHandler(new String[]{_h5checkMod.getBinary().getPath(), _file.getAbsolutePath()});
        p.run();
        // Only the exit code decides the result; the output of h5check goes into the message.
        if (p.getExitValue() != 0) {
            throw new FormatErrorException("h5check : " + p.getInput());
        }
    }
}
