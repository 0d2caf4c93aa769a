package fr.privinia.format.validator.module;

import java.io.File;

/**
 * Tient le fichier de correspondance entre les descriptions de la commande POSIX file et les
 * formats du validateur. Rien n'est lu ni lancé par cette classe.
 */
public class PosixFileMappingMod {

    /**
     * fichier de correspondance
     */
    private File mappingFile;

    /**
     * Constructeur
     *
     * @param file : fichier de correspondance
     */
    public PosixFileMappingMod(File file) {
        // The file is only stored; whether it exists is not checked here.
        mappingFile = file;
    }
}
