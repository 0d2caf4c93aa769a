package fr.privinia.format.validator.tool;

import edu.harvard.hul.ois.jhove.Message;
import edu.harvard.hul.ois.jhove.ModuleBase;
import edu.harvard.hul.ois.jhove.RepInfo;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.JhoveMod;

import java.io.File;

/**
 * Analyse d'un fichier par un module Jhove ; le fichier n'est analysé qu'une fois.
 */
public class JhoveTool {

    private File _file;

    private JhoveMod _jhoveMod;

    private ModuleBase _module;

    private RepInfo _repInfo;

    public JhoveTool(File file, JhoveMod jhoveMod, ModuleBase module) {
        _file = file;
        _jhoveMod = jhoveMod;
        _module = module;
    }

    /**
     * @return le résultat de l'analyse Jhove du fichier
     * @throws FormatErrorException si Jhove n'a pas pu analyser le fichier
     */
    protected RepInfo getRepInfo() throws FormatErrorException {
        // The result is stored only after a successful analysis, so after a failure the next call
        // runs Jhove again.
        if (_repInfo == null) {
            RepInfo repInfo = new RepInfo(_file.getAbsolutePath());
            if (!_jhoveMod.processFile(_module, false, _file, repInfo)) {
                throw new FormatErrorException("Jhove n'a pas pu analyser le fichier " + _file.getAbsolutePath());
            }
            _repInfo = repInfo;
        }
        return _repInfo;
    }

    private String getMessages() throws FormatErrorException {
        String message = "";
        for (Message msg : getRepInfo().getMessage()) {
            // One line per message, with the sub-message after " : " when there is one.
            message += msg.getMessage() + (msg.getSubMessage() == null ? "" : " : " + msg.getSubMessage()) + "\n";
        }
        return message;
    }

    /**
     * @throws FormatErrorException avec les messages de Jhove si le fichier n'est pas bien formé
     */
    public void checkIsWellFormed() throws FormatErrorException {
        // Any state other than TRUE, including one that is not determined, counts as not well
        // formed.
        if (getRepInfo().getWellFormed() != RepInfo.TRUE) {
            throw new FormatErrorException("Jhove : fichier mal formé\n" + getMessages());
        }
    }

    /**
     * @return 1 si Jhove déclare le fichier valide, 0 si sa validité n'est pas déterminée
     * @throws FormatErrorException avec les messages de Jhove si le fichier est mal formé ou invalide
     */
    public int checkIsValid() throws FormatErrorException {
        // Well-formedness is checked first, so a malformed file is reported as malformed, not as
        // invalid.
        checkIsWellFormed();
        // Only FALSE fails here; a validity that is not determined passes and gives 0.
        if (getRepInfo().getValid() == RepInfo.FALSE) {
            throw new FormatErrorException("Jhove : fichier non valide\n" + getMessages());
        }
        return getRepInfo().getValid() == RepInfo.TRUE ? 1 : 0;
    }

    /**
     * @throws FormatErrorException si Jhove ne reconnaît pas le profil au fichier
     */
    public void checkProfil(String profil) throws FormatErrorException {
        // The profile must equal one of the names Jhove reports exactly; a part of a name does not
        // match.
        if (!getRepInfo().getProfile().contains(profil)) {
            throw new FormatErrorException("Jhove : le fichier n'a pas le profil " + profil + " (profils reconnus : " + getRepInfo().getProfile() + ")");
        }
    }

    /**
     * Read from the module, so it is available without analysing the file.
     */
    public String getJhoveVersion() {
        return _module.getRelease();
    }
}
