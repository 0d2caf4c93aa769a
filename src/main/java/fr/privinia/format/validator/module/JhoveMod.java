package fr.privinia.format.validator.module;

import edu.harvard.hul.ois.jhove.App;
import edu.harvard.hul.ois.jhove.JhoveBase;
import edu.harvard.hul.ois.jhove.ModuleBase;
import edu.harvard.hul.ois.jhove.RepInfo;

import fr.privinia.format.validator.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Module JHOVE
 * <br/>Assemblage d'un objet JhoveBase et App
 */
public class JhoveMod {

    /**
     * JhoveBase
     */
    private JhoveBase _jhoveBase;

    /**
     * Date
     */
    private int[] _DATE = {2011, 12, 5};

    /**
     * App
     */
    private App _app;

    /**
     * Instantiation de Logger
     */
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Constructeur par defaut
     */
    public JhoveMod() {
        /**
         * initialisation de l'attribut jhoveBase en appelant le constructeur par defaut
         */
        try {
            // JhoveBase reads conf/jhove.conf from the jar folder. If any step fails, the fields
            // can stay null, and processFile then catches the resulting exception and returns
            // false.
            _jhoveBase = new JhoveBase();
            PrintStream p = System.out; // on memorise la sortie en cours
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            PrintStream jhoveConsole = new PrintStream(stream);
            // Jhove prints to the console during init. Standard output is sent to a buffer that is
            // logged afterwards.
            System.setOut(jhoveConsole); // on reinitialise la sortie
            _jhoveBase.init(FileUtils.getJarFolder(this.getClass())+ "/conf/jhove.conf", JhoveBase.getSaxClassFromProperties());
            System.out.flush();
            System.setOut(p); // on remet la sortie normal
            logger.info(stream.toString());
            _app = new App("JHOVE", "TEST", _DATE, "USAGE", "RIGHTS");

        } catch (Exception e) {
            logger.fatal(e.getLocalizedMessage());
        }

    }

    /**
     * Initialisation d'un module
     *
     * @param module : module Jhove à initialiser
     */
    private void initModule(ModuleBase module) {
        /**
         * initialisation des parametres du module
         */
        module.setDefaultParams(new ArrayList<String>());
        try {
            // A failure here is only logged, and the module is still bound and used.
            module.applyDefaultParams();
        } catch (Exception e) {
            logger.error("initialisation du module jhove", e);
        }

        /**
         * parametrage du module
         */
        module.setApp(_app);
        module.setBase(_jhoveBase);
    }

    /**
     * Traitement d'un fichier par un module Jhove
     *
     * @return resultat du traitement, false en cas d'erreur
     */
    public boolean processFile(ModuleBase module, boolean force, File file, RepInfo info) {
        // On every call the module gets empty default parameters and is bound to this app and
        // base, so a shared module takes this instance's settings.
        initModule(module);

        try {
            // Any exception from Jhove is logged and reported as false.
            return _jhoveBase.processFile(null, module, force, file, info);
        } catch (Exception e) {
            logger.error("impossible de lancer le process jhove", e);
        }

        return false;
    }
}
