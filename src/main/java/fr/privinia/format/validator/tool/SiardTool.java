/*
 * Checks a zip archive laid out as a SIARD export and records the outcome in two flags,
 * isWellFormed and isValid, plus an accumulated error message. The expected layout is a header/
 * folder holding metadata.xml, metadata.xsd and metadata.xsl, and a content/ folder holding
 * schemaX/tableX/ folders with table XML/XSD pairs. The constructor runs every step in turn:
 * structure checks on the zip listing, extraction into a tmp folder, schema validation of
 * metadata.xml and of each table XML, and reading the version attribute of metadata.xml. Steps
 * share state through fields: lister fills counters that the next two checks read, and failures
 * are appended to sMessageErreur rather than thrown. Several steps read entries in listing order
 * and treat the entry after a folder as that folder's content. checkIsWellFormed and checkIsValid
 * later turn the flags into a FormatErrorException.
 */
package fr.privinia.format.validator.tool;

import fr.privinia.format.validator.FormatErrorException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SiardTool extends Tool {

    /**
     * Un drapeau indiquant que l'archive est bien formee
     */
    public boolean                 isWellFormed           = true;
    /**
     * Un drapeau indiquant que l'archive est valide
     */
    public boolean                 isValid                = true;

    /**
     * Counters filled by lister and read by verifierRepContentHeader and verifierFichiersMetadata,
     * so they only mean something after lister has run; nothing resets them, so a second lister
     * call would add to them.
     */
    public int                     iCptDossiersRacine     = 0;
    public int                     iCptFichiersMetadata   = 0;

    ArrayList<String>              SchemasContent         =
                                                                  new ArrayList<String>();
    ArrayList<String>              SchemasXml             =
                                                                  new ArrayList<String>();
    /**
     * Static, so shared by every instance: each call to obtenirVersionFormatSiard replaces the
     * document seen by all of them.
     */
    public static Document         document               = null;
    /**
     * Root element of the parsed metadata.xml, set by obtenirVersionFormatSiard once parsing
     * succeeds.
     */
    public Element                 racine                 = null;
    /**
     * Raw text of the version attribute: empty when the root element has no such attribute, null
     * when metadata.xml was never read.
     */
    public String                  sVersionSiard          = null;
    /**
     * Counts directories removed by supprimerRepTemp, recursive calls included; debug lines are
     * printed only while it is below 2.
     */
    public int                     iCptAfficherLogger     = 0;
    /**
     * JAXP property names passed to DocumentBuilderFactory.setAttribute in validerFichierXml,
     * choosing W3C XML Schema as the language and an XSD file as the schema source.
     */
    final String                   JAXP_SCHEMA_LANGUAGE   =
                                                                  "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    final String                   W3C_XML_SCHEMA         =
                                                                  "http://www.w3.org/2001/XMLSchema";

    final String                   JAXP_SCHEMA_SOURCE     =
                                                                  "http://java.sun.com/xml/jaxp/properties/schemaSource";
    /**
     * Result of the latest validating parse. The anonymous error handler in validerFichierXml
     * clears it, and it has to be a field because an inner class cannot assign a local variable of
     * the enclosing method.
     */
    boolean                        isXmlValid             = false;
    /**
     * Absolute archive path, its parent folder with trailing separator, and the bare file name,
     * all set by the constructor; sCheminDossier only appears in messages.
     */
    public String                  sCheminArchive;
    public String                  sCheminDossier;
    public String                  sNomArchive;
    /** Le chemin du répertoire temporaire */
    File                           _tmp;
    /** Le message d'erreur généré lors de la validation */
    public String                  sMessageErreur         = "";
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    protected Logger               logger                 =
                                                                  Logger.getLogger(getClass()
                                                                          .getName());
    protected boolean              alreadyRun             = false;

    /**
     * The archive given to the constructor, returned by getFile.
     */
    private File                   _file                  = null;

    /** La version du format SIARD de l'archive */
    private String                 version;

    /**
     * Constructeur
     * 
     * @param file
     *            Le fichier à récupérer pour le valider
     */
    public SiardTool(File file) {

        // Set only once extraction has returned, so the finally block removes temporary folders
        // only when extraction was attempted; a failure in an earlier step leaves nothing to
        // remove.
        boolean supprimerRepTemp = false;

        try {
            // Relative path, resolved against the process working directory; the tmp folder itself
            // is kept, and only its header and content subfolders are removed at the end.
            _tmp = new File("tmp/");
            logger.debug("Debut de la methode iniAdded() ...");
            _file = file;
            sCheminArchive = getFile().getAbsolutePath();
            // For /data/a.siard, sCheminDossier is /data/ and sNomArchive is a.siard; the +1 keeps
            // the trailing separator in the first and drops it from the second.
            sCheminDossier =
                    sCheminArchive
                            .substring(0, sCheminArchive.lastIndexOf(File.separator) + 1);
            sNomArchive =
                    sCheminArchive.substring(sCheminArchive.lastIndexOf(File.separator) + 1,
                            sCheminArchive.length());

            // Order matters: the two counter checks read what lister counted, and the XML steps
            // need the files extracted under _tmp. The checks record failures in the flags and the
            // message rather than throwing, so later steps still run after one fails.
            estCorrompue(sCheminArchive);
            lister(sCheminArchive);
            verifierRepContentHeader();
            verifierFichiersMetadata();
            verifierRepContent(sCheminArchive);
            verifierRepTable(sCheminArchive);
            extraire(sCheminArchive, _tmp);
            supprimerRepTemp = true;
            // metadata.xml is validated against the metadata.xsd shipped inside the archive; a
            // metadata.xml that breaks it makes the archive invalid.
            if (!validerFichierXml(_tmp + File.separator + "header" + File.separator
                    + "metadata.xml", _tmp + File.separator + "header" + File.separator
                    + "metadata.xsd")) {
                isValid = false;
            }
            // Each table XML is validated against the XSD beside it; this stops at the first
            // invalid table.
            validerFichiersTableXml(sCheminArchive);
            // The returned string is dropped; the version is kept through setVersion and read back
            // with getVersion.
            obtenirVersionFormatSiard(_tmp + File.separator + "header" + File.separator
                    + "metadata.xml");
        } catch (Exception e) {
            // Reached only when an exception escapes a step: the remaining steps are skipped, this
            // catch leaves both flags as they are, and the finally block still runs before the
            // return.
            sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
            logger.error("", e);
            return;
        } finally {
            // Deletes tmp/header and tmp/content recursively; a folder that does not exist only
            // adds an error message and clears no flag.
            if (supprimerRepTemp == true) {
                supprimerRepTemp(new File(_tmp + File.separator + "header"));
                supprimerRepTemp(new File(_tmp + File.separator + "content"));
            }
        }

        logger.debug("Fin de la methode iniAdded() ...");
    }

    /**
     * Verifier que l'archive n'est pas corrompue
     * 
     * @param sCheminArchive
     *            Le chemin de l'archive
     */
    public void estCorrompue(String sCheminArchive) {
        logger.debug("Verification de la validite de l'archive [" + sCheminArchive
                + "] en cours...");
        try {
            // Opening the archive is the whole check; the ZipFile is closed at once. It opens
            // the path held in the field, while the messages use the parameter. The constructor
            // passes the same value to both.
            ZipFile myZipFile = new ZipFile(this.sCheminArchive);
            myZipFile.close();
        } catch (FileNotFoundException ex) {
            sMessageErreur = sMessageErreur + "L'archive " + sCheminArchive
                    + " est corrompue ; ";
            logger.error("L'archive [" + sCheminArchive + "] est corrompue", ex);
            isWellFormed = false;
            return;
        } catch (IOException ex) {
            sMessageErreur = sMessageErreur + "L'archive " + sCheminArchive
                    + " est corrompue ; ";
            logger.error("L'archive [" + sCheminArchive + "] est corrompue", ex);
            isWellFormed = false;
            return;
        }

        logger.debug("Verification de la validite de l'archive [" + sCheminArchive
                + "] terminee");
    }

    /**
     * Lister le contenu de l'archive
     * 
     * @param sCheminArchive
     *            le chemin de l'archive
     */
    public void lister(String sCheminArchive) {

        logger.debug("Listage du contenu de l'archive [" + sCheminArchive + "] en cours...");

        // Try-with-resources closes the ZipFile whatever happens in the loop, early returns
        // included.
        try (ZipFile myZipFile = new ZipFile(sCheminArchive)) {
            // Entries are copied into a list in the zip's own order; ZipEntry.toString gives the
            // entry name used in every test below.
            List fileEntryList = Collections.list(myZipFile.entries());
            Iterator i = fileEntryList.iterator();

            while (i.hasNext()) {
                String entry = i.next().toString();

                try {
                    // An entry name without a slash lies at the archive root, which may hold only
                    // folders.
                    if (entry.contains("/") == false) {
                        sMessageErreur =
                                sMessageErreur + "Le fichier [" + entry
                                        + "] à la racine de l'archive [" + sCheminArchive
                                        + "] est superflu ; ";
                        logger.error("Le fichier [" + entry
                                + "] à la racine de l'archive [" + sCheminArchive
                                + "] est superflu");
                        isWellFormed = false;
                    } else if (!(entry.substring(0, 7).equals("header/") || entry.substring(
                            0, 8).equals("content/"))) {
                        sMessageErreur =
                                sMessageErreur + "La racine de l'archive "
                                        + sCheminArchive
                                        + " ne contient pas uniquement les dossiers herder/ et content/ ; ";
                        logger.error("Dossier superflu à la racine de l'archive ["
                                + sCheminArchive + "]");
                        isWellFormed = false;
                    }

                    // Runs for root files too, so a root file with a short name such as a.txt
                    // first gets its superfluous message and then throws here, ending the listing.
                    if (entry.substring(0, 7).equals("header/")) {
                        // Counts every header/ entry, the header/ directory entry itself included,
                        // so a complete header gives exactly 4.
                        iCptFichiersMetadata = iCptFichiersMetadata + 1;
                        // An extra file only adds a message here; clearing the flag is left to
                        // verifierFichiersMetadata, which checks the count.
                        if (!(entry.equals("header/") || entry.equals("header/metadata.xml")
                                || entry.equals("header/metadata.xsd") || entry
                                    .equals("header/metadata.xsl"))) {
                            sMessageErreur =
                                    sMessageErreur + "Le fichier " + entry
                                            + " contenu dans l'archive est superflu ; ";
                            logger.error("Fichier superflu dans le dossier ["
                                    + sCheminDossier + "] /header/");
                        }
                    }

                    // Only the exact directory entries count, so an archive with files under
                    // header/ or content/ but no directory entry of their own fails
                    // verifierRepContentHeader.
                    if (entry.equals("header/") || entry.equals("content/")) {
                        iCptDossiersRacine = iCptDossiersRacine + 1;
                    }
                } catch (Exception e) {
                    sMessageErreur =
                            sMessageErreur + "L'archive " + sCheminArchive
                                    + " ne peut pas etre parcourue ; ";
                    logger.error("Problème lors du listage de l'archive", e);
                    isWellFormed = false;
                    return;
                }
            }

        } catch (Exception e) {
            sMessageErreur =
                    sMessageErreur + "L'archive " + sCheminArchive + " est corrompue ; ";
            logger.error("Impossible d'instancier l'archive [" + sCheminArchive + "] ", e);
            isWellFormed = false;
            return;
        }
        logger.debug("Listage du contenu de l'archive [" + sCheminArchive + "] terminee");
    }

    /**
     * Verifier que le contenu du répertoire de l'archive
     */
    public void verifierRepContentHeader() {
        logger.debug("Verification des dossiers présents à la racine de l'archive ["
                + sCheminArchive + "] en cours...");
        // Needs exactly the two directory entries counted by lister; if lister has not run, the
        // count is 0 and this check fails.
        if (iCptDossiersRacine != 2) {
            sMessageErreur =
                    sMessageErreur
                            + "L'archive "
                            + sCheminArchive
                            + " ne contient pas uniquement les dossiers header/ et content/ ; ";
            logger.error("L'archive ["
                    + sCheminArchive
                    + "] ne contient pas uniquement les dossiers header/ et content/");
            isWellFormed = false;
            return;
        }
        logger.debug("Verification des dossiers présents à la racine de l'archive ["
                + sCheminArchive + "] terminee");
    }

    /**
     * Verifier que le contenu du répertoire de metadatas de l'archive
     */
    public void verifierFichiersMetadata() {
        logger.debug("Verification du contenu du dossier [" + sCheminDossier
                + "/header/] en cours...");
        // 4 is the header/ directory entry plus metadata.xml, metadata.xsd and metadata.xsl, as
        // counted by lister.
        if (iCptFichiersMetadata != 4) {
            sMessageErreur =
                    sMessageErreur
                            + "Le dossier /header contenu dans l'archive [" + sCheminArchive
                            + "] ne content pas uniquement les fichiers metadata.xml, metadata.xsd et metadata.xsl ; ";
            logger.error("Le dossier /header contenu dans l'archive [" + sCheminArchive
                    + "] ne content pas uniquement les fichiers metadata.xml, metadata.xsd et metadata.xsl");
            isWellFormed = false;
            return;
        }
        logger.debug("Verification du contenu du dossier [" + sCheminDossier
                + "/header/] terminee");
    }

    /**
     * Verifier que le contenu du répertoire de tables de l'archive
     * 
     * @param sCheminArchive
     *            le chemin de l'archive
     */
    public void verifierRepContent(String sCheminArchive) {
        logger.debug("Verification du contenu du dossier [" + sCheminDossier
                + "/content/] en cours...");
        String sNomSchema = "";
        try (ZipFile myZipFile = new ZipFile(sCheminArchive)) {
            List fileEntryList = Collections.list(myZipFile.entries());
            Iterator i = fileEntryList.iterator();

            while (i.hasNext()) {
                String entry = i.next().toString();

                try {
                    // Any entry whose path contains content/ matches, not only the folder itself;
                    // the entry after it is then read as the schema folder.
                    if (entry.contains("content/")) {
                        // Relies on the listing placing a folder right before its contents; if
                        // content/ is the last entry, next() throws NoSuchElementException, caught
                        // below as an invalid archive.
                        entry = i.next().toString();
                        if (entry.contains("schema") == false) {
                            isValid = false;
                            sMessageErreur =
                                    sMessageErreur
                                            + "Le dossier content/ contenu dans l'archive "
                                            + sCheminArchive
                                            + " ne contient pas uniquement des dossiers de type schemaX/ ; ";
                            logger.error("Le dossier content/ contenu dans l'archive ["
                                    + sCheminArchive
                                    + "] ne contient pas uniquement des dossiers de type schemaX/");
                            return;
                        } else {
                            try {
                                // The entry after the schema folder gives the schema name:
                                // content/schema0/table0/ yields schema0/table0/ and then schema0.
                                entry = i.next().toString();
                                String sCheminSansPrefix =
                                        entry.substring(entry.indexOf("schema"), entry
                                                .length());
                                sNomSchema =
                                        sCheminSansPrefix.substring(0, sCheminSansPrefix
                                                .indexOf("/"));

                                // Walks each following entry whose path contains the schema name,
                                // and each must contain table. Trace: after
                                // content/schema0/table0/ come table0.xml and table0.xsd, both
                                // pass, and with no entry left the loop breaks.
                                while (entry.contains(sNomSchema)) {
                                    if (entry.contains("table") == false) {
                                        sMessageErreur =
                                                sMessageErreur
                                                        + "Le dossier "
                                                        + sCheminDossier
                                                        + File.separator
                                                        + sNomSchema
                                                        + " contenu dans l'archive "
                                                        + sCheminArchive
                                                        + " ne contient contient pas uniquement des dossiers de type tableX/ ; ";
                                        isValid = false;
                                        logger.error("Le dossier ["
                                                + sCheminDossier
                                                + File.separator
                                                + sNomSchema
                                                + "] contenu dans l'archive ["
                                                + sCheminArchive
                                                + "] ne contient contient pas uniquement des dossiers de type tableX/");
                                        return;
                                    }
                                    // The last schema may end the listing.
                                    if (!i.hasNext()) {
                                        break;
                                    }
                                    entry = i.next().toString();
                                }
                            } catch (Exception e) {
                                sMessageErreur =
                                        sMessageErreur
                                                + "Tentative d'acces à un fichier en dehors de l'archive "
                                                + sCheminArchive + " ; ";
                                logger.error("Tentative d'acces à un fichier en dehors de l'archive ["
                                        + sCheminArchive + "]", e);

                            }
                        }
                    }
                } catch (Exception e) {
                    isValid = false;
                    sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                    logger.error("Probleme lors du listage des éléments de l'archive ["
                            + sCheminArchive + "]", e);
                    return;
                }
            }
        } catch (Exception e) {
            isValid = false;
            sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
            logger.error("", e);
            return;
        }
        logger.debug("Verification du contenu du dossier [" + sCheminDossier
                + "/content/] terminee");
    }

    /**
     * Verifier que le contenu du répertoire table de l'archive est valide
     * 
     * @param sCheminArchive
     *            le chemin de l'archive
     */
    public void verifierRepTable(String sCheminArchive) {
        logger.debug("Verification du contenu des dossiers [" + sCheminDossier
                + "/content/schemaX/tableX/] en cours...");
        try (ZipFile myZipFile = new ZipFile(sCheminArchive)) {

            List fileEntryList = Collections.list(myZipFile.entries());
            Iterator i = fileEntryList.iterator();

            while (i.hasNext()) {
                String entry = i.next().toString();
                try {

                    // Directory entries end with a slash and are passed over; only file entries
                    // are checked.
                    if (entry.lastIndexOf("/") != (entry.length() - 1)) {
                        // Files whose path contains lob are left out of the pairing rule.
                        if (entry.contains("table") == true && entry.contains("lob") == false) {

                            String sSauvegardeChemin = entry;
                            // For content/schema0/table0/table0.xml the first table starts at
                            // index 16 and the last slash is at 22, giving table0, which is used
                            // only in messages; if table occurs only after the last slash,
                            // substring throws and the catch below stops the scan.
                            int iIndexDebutTable = entry.indexOf("table", 0);
                            int iIndexFinTable = entry.lastIndexOf("/", entry.length());
                            String sNomTable = entry.substring(iIndexDebutTable, iIndexFinTable);
                            if (entry.contains(".xml") == true) {
                                entry = i.next().toString();
                                // The partner must be the very next entry: table0.xml must be
                                // followed by table0.xsd. replace swaps every xml in the path,
                                // folder names included; with no next entry, next() throws and the
                                // catch below handles it.
                                if (entry.equals(sSauvegardeChemin.replace("xml", "xsd")) == false) {
                                    isWellFormed = false;
                                    sMessageErreur = sMessageErreur + "Le dossier " + sSauvegardeChemin
                                            + " contenu dans l'archive " + sCheminArchive
                                            + " ne contient pas le fichier " + sNomTable + ".xsd ; ";
                                    logger.error("Le dossier [" + sSauvegardeChemin
                                            + "] ne contient pas le fichier [" + sNomTable + ".xsd]");
                                    return;
                                }
                            } else if (entry.contains(".xsd") == true) {
                                entry = i.next().toString();
                                if (entry.equals(sSauvegardeChemin.replace("xsd", "xml")) == false) {
                                    isWellFormed = false;
                                    sMessageErreur = sMessageErreur + "Le dossier " + sSauvegardeChemin
                                            + " contenu dans l'archive " + sCheminArchive
                                            + " ne contient pas le fichier " + sNomTable + ".xml ; ";
                                    logger.error("Le dossier [" + sSauvegardeChemin
                                            + "] ne contient pas le fichier ["
                                            + sNomTable + ".xml]");
                                    return;
                                }
                            } else {
                                isWellFormed = false;
                                sMessageErreur = sMessageErreur + "Le fichier " + entry
                                        + " contenu dans l'archive " + sCheminArchive + " est superflu ; ";
                                logger.error("Le fichier [" + entry + "] contenu dans le dossier ["
                                        + _tmp + "] est superflu");
                                return;
                            }
                            // The entry after the pair must be a directory, so a third file inside
                            // a table folder is reported as superfluous. The pair may end the listing.
                            if (!i.hasNext()) {
                                break;
                            }
                            try {
                                entry = i.next().toString();
                            } catch (Exception e) {
                                isWellFormed = false;
                                sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                                logger.error("Tentative d'extraction d'un fichier en "
                                        + "dehors de la liste", e);
                            }
                            if (entry.lastIndexOf("/") != (entry.length() - 1)) {
                                isWellFormed = false;
                                sMessageErreur = sMessageErreur + "Le fichier " + entry + "contenu dans l'archive "
                                        + sCheminArchive + " est superflu ; ";
                                logger.error("Le fichier " + entry + "est superflu");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    isWellFormed = false;
                    sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                    logger.error("Probleme lors du listage des éléments de l'archive", e);
                    return;
                }
            }

        } catch (Exception e) {
            isWellFormed = false;
            sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
            logger.error("Impossible d'instancier l'archive ["
                    + sCheminArchive + "]", e);
            return;
        }
        logger.debug("Verification du contenu des dossiers [" + sCheminDossier
                + "/content/schemaX/tableX/] terminee");
    }

    /**
     * Extraire le contenu de l'archive
     * 
     * @param sCheminArchive
     *            le chemin de l'archive
     * @param tmp
     *            le repertoire temporaire de destination
     */
    public void extraire(String sCheminArchive, File tmp) {
        logger.debug("Extraction de l'archive [" + sCheminArchive + "] en cours...");
        try (ZipFile myZipFile = new ZipFile(sCheminArchive)) {
            List fileEntryList = Collections.list(myZipFile.entries());
            // size() matches the length of the copied list, so pos indexes both.
            int numberOfFileEntries = myZipFile.size();

            for (int pos = 0; numberOfFileEntries > pos; pos++) {

                String fname = fileEntryList.get(pos).toString();
                // Looks the entry up again by name to get the ZipEntry used for isDirectory and
                // getInputStream.
                ZipEntry fileEntry = myZipFile.getEntry(fname);
                // Target path under tmp, built from the raw entry name and checked just below
                // before anything is written.
                File cible = new File(tmp, fname);

                // Les entrees qui sortiraient du repertoire temporaire sont ignorees
                if (!cible.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) {
                    logger.error("L'entree [" + fname + "] sort du repertoire temporaire, elle est ignoree");
                    continue;
                }

                // Parent folders are not created for files, so a file is written only when a
                // directory entry earlier in the listing made its folder, or when the folder
                // already exists. Otherwise FileOutputStream throws FileNotFoundException, and
                // extraction stops.
                if (fileEntry.isDirectory() == false) {
                    byte[] buffer = new byte[8192];
                    try (InputStream eis = myZipFile.getInputStream(fileEntry);
                            FileOutputStream fos = new FileOutputStream(cible)) {
                        // read returns -1 at end of stream, and each chunk of up to 8192 bytes is
                        // written as soon as it is read.
                        for (int iRead = eis.read(buffer); iRead >= 0; iRead = eis.read(buffer)) {
                            fos.write(buffer, 0, iRead);
                        }
                    }
                } else {
                    // mkdirs also creates tmp itself and any missing parent folders.
                    cible.mkdirs();
                }
            }
        } catch (FileNotFoundException ex) {
            isValid = false;
            sMessageErreur = sMessageErreur + ex.getMessage() + " ; ";
            logger.error("Fichier introuvable", ex);
            return;
        } catch (IOException ex) {
            isValid = false;
            sMessageErreur = sMessageErreur + ex.getMessage() + " ; ";
            logger.error("Impossible d'instancier le fichier", ex);
            return;
        }
        logger.debug("Extraction de l'archive [" + sCheminArchive + "] terminee");
    }

    /**
     * Valider un fichier XML de l'archive par rapport a son schema XSD
     * 
     * @param sFichierXml
     *            le chemin du fichier XML
     * @param sFichierXsd
     *            le chemin du fichier XSD associe
     * @return valide true si le fichier est valide
     */
    public boolean validerFichierXml(String sFichierXml, String sFichierXsd) {
        // isXmlValid is reset on every call because the error handler only ever clears it. The value
        // from a previous file must not carry over.
        isXmlValid = true;
        // This factory does the schema validation: namespace-aware and validating, with the two
        // JAXP properties pointing it to W3C XML Schema and to the given XSD file.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringComments(true); // this should ignore comments
        dbf.setNamespaceAware(true);
        dbf.setValidating(true);
        dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
        dbf.setAttribute(JAXP_SCHEMA_SOURCE, new File(sFichierXsd));

        try {
            // External general and parameter entities are switched off for both parses; setFeature
            // can throw ParserConfigurationException, handled by the catch at the end of the
            // method.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try {
                // A first, non-validating parse with a separate factory checks that the file
                // exists and is well formed; its document is discarded, and the local name hides
                // the static field.
                DocumentBuilderFactory fabriqueAnalyseur = DocumentBuilderFactory.newInstance();
                fabriqueAnalyseur.setFeature("http://xml.org/sax/features/external-general-entities", false);
                fabriqueAnalyseur.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder analyseur = fabriqueAnalyseur.newDocumentBuilder();
                Document document = analyseur.parse(new File(sFichierXml));
                document.normalizeDocument();
            } catch (Exception e) {
                // isValid is cleared here directly, so callers see this failure both through the
                // flag and through the false result.
                isValid = false;
                sMessageErreur = sMessageErreur + "Impossible d'instancier le fichier " + sFichierXml
                        + " pour la validation ; ";
                logger.error("Impossible d'insctancier le fichier [" + sFichierXml
                        + "] pour la validation", e);
                return false;
            }

            // Analyse validante par rapport au schema XSD
            final DocumentBuilder db = dbf.newDocumentBuilder();

            // The handler never throws: it appends each warning, error and fatal error to the
            // message and clears isXmlValid, so a warning alone makes the file fail.
            db.setErrorHandler(new ErrorHandler() {
                @Override
                public void fatalError(SAXParseException e) {
                    sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                    logger.error("Erreur de validation XSD - Erreur fatale", e);
                    isXmlValid = false;
                }

                @Override
                public void error(SAXParseException e) {
                    sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                    logger.error("Erreur de validation XSD - Erreur", e);
                    isXmlValid = false;
                }

                @Override
                public void warning(SAXParseException e) {
                    sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                    logger.error("Erreur de validation XSD - Warning", e);
                    isXmlValid = false;
                }
            });
            // The built document is not kept; the outcome comes only through isXmlValid, set by
            // the handler.
            db.parse(sFichierXml);

        } catch (ParserConfigurationException pcee) {
            isValid = false;
            sMessageErreur = sMessageErreur + pcee.getMessage() + " ; ";
            logger.error("", pcee);
            return false;
        } catch (IOException ioe) {
            isValid = false;
            sMessageErreur = sMessageErreur + ioe.getMessage() + " ; ";
            logger.error("", ioe);
            return false;
        } catch (SAXException saxe) {
            isValid = false;
            sMessageErreur = sMessageErreur + saxe.getMessage() + " ; ";
            logger.error("", saxe);
            return false;
        }
        // True only when no problem was reported; in that case the caller decides whether to clear
        // isValid.
        return isXmlValid;
    }

    /**
     * Verifier que le contenu du fichier table.xml est valide
     * 
     * @param sCheminArchive
     *            le chemin de l'archive
     */
    public void validerFichiersTableXml(String sCheminArchive) {
        logger.debug("Validation des fichiers [" + sCheminDossier
                + "/content/schemaX/tableX.xml] en cours...");
        try (ZipFile myZipFile = new ZipFile(sCheminArchive)) {
            List fileEntryList = Collections.list(myZipFile.entries());
            Iterator i = fileEntryList.iterator();

            while (i.hasNext()) {
                String entry = i.next().toString();
                try {
                    // Selects XML files by name; each is read from the copy that extraire wrote
                    // under _tmp.
                    if ((entry.contains("table") == true) && entry.contains(".xml") == true) {
                        // content/schema0/table0/table0.xml becomes
                        // tmp/content/schema0/table0/table0.xml with the platform separator, since
                        // File.toString drops the trailing slash of tmp/. Its XSD is the same path
                        // with every xml replaced by xsd.
                        String sCheminTableXml =
                                        _tmp + File.separator +
                                                entry.replace("/", File.separator);
                        if (validerFichierXml(sCheminTableXml, sCheminTableXml.replace("xml", "xsd")) == false) {
                            isValid = false;
                            sMessageErreur = sMessageErreur + "Le fichier " + sCheminTableXml
                                    + " contenu dans l'archive " + sCheminArchive + " n'est pas valide ; ";
                            logger.error("Le fichier [" + sCheminTableXml + "] contenu dans l'archive ["
                                    + sCheminArchive + "] n'est pas valide");
                            // The first invalid table ends the loop, so later tables are not
                            // validated.
                            return;
                        }
                    }
                } catch (Exception e) {
                    isValid = false;
                    sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
                    logger.error("Probleme lors du listage des"
                            + " éléments de l'archive", e);
                    return;
                }
            }
        } catch (Exception e) {
            isValid = false;
            sMessageErreur = sMessageErreur + e.getMessage() + " ; ";
            logger.error("", e);
            return;
        }
        logger.debug("Validation des fichiers [" + sCheminDossier
                + "/content/schemaX/tableX.xml] terminee");
    }

    /**
     * Obtenir la version de la norme SIARD respectee par l'archive
     * 
     * @param sCheminMetadataXml
     *            le chemin du fichier metadata.xml
     * @return la version du fichier SIARD (chaine vide si inconnue)
     */
    public String obtenirVersionFormatSiard(String sCheminMetadataXml) {
        logger.debug("Extraction de la version du format SIARD de l'archive ["
                + sCheminArchive + "] en cours...");
        // Try-with-resources closes the stream once parsing is done or has failed.
        try (InputStream is = new FileInputStream(sCheminMetadataXml)) {
            DocumentBuilderFactory dbFactory =
                    DocumentBuilderFactory.newInstance();
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Stored in the static field, so it replaces the document for every instance.
            document = dBuilder.parse(is);
        } catch (Exception e) {
            isValid = false;
            sMessageErreur = sMessageErreur + "Impossible d'instancier le parseur pour "
                    + "valider le fichier " + sCheminMetadataXml
                    + " contenu dans l'archive " + sCheminArchive + " ; ";
            logger.error("Impossible d'instancier le parseur pour le fichier ["
                    + sCheminMetadataXml + " metadata.xml]", e);
            // On failure the version field is not updated, so getVersion keeps its earlier value,
            // null after a single run.
            return "";
        }

        racine = document.getDocumentElement();

        try {
            // getAttribute returns an empty string rather than null when the root has no version
            // attribute, so such an archive gets an empty version and no error.
            sVersionSiard = racine.getAttribute("version");
        } catch (Exception e) {
            isValid = false;
            sMessageErreur = sMessageErreur + "Impossible d'obtenir la "
                    + "version du format SIARD contenu dans le dossier "
                    + sCheminMetadataXml + " de l'archive " + sCheminArchive
                    + " ; ";
            logger.warn("Impossible d'obtenir la version du format "
                    + "SIARD de l'archive [" + sCheminArchive + "]", e);
            return "";
        }

        setVersion(sVersionSiard);
        logger.debug("Extraction de la version du format SIARD de l'archive "
                + "[" + sCheminArchive + "] terminee. " + "Version : ["
                + sVersionSiard + "]");
        return sVersionSiard;
    }

    /**
     * Supprimer le contenu du dossier temporaire
     * 
     * @param path
     *            le chemin du dossier
     */
    public boolean supprimerRepTemp(File path) {
        // Only the first two finished directories get these debug lines.
        if (iCptAfficherLogger < 2) {
            logger.debug("Suppression du contenu du repertoire temporaire ["
                    + path.getAbsolutePath() + "]en cours...");
        }

        // AND of every delete result, so one failure anywhere makes the result false while
        // deletion of the rest goes on.
        boolean resultat = true;
        if (path.exists()) {
            File[] files = path.listFiles();
            // Contents are removed before the folder, since File.delete cannot remove a non-empty
            // directory.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    resultat &= supprimerRepTemp(files[i]);
                } else {
                    resultat &= files[i].delete();
                }
            }
            resultat &= path.delete();

            if (iCptAfficherLogger < 2) {
                logger.debug("Suppression du contenu du repertoire temporaire ["
                        + path.getAbsolutePath() + "] terminee");
            }
            // Incremented once per removed directory, nested ones included, after its last debug
            // line.
            iCptAfficherLogger = iCptAfficherLogger + 1;
            return resultat;
        } else {
            // A missing folder is reported in the message and the log but clears no flag.
            sMessageErreur = sMessageErreur + "Le répertoire temporaire ["
                    + path.toString()
                    + "] ne peut pas être "
                    + "supprimé car il n'existe pas ; ";
            logger.error("Le répertoire temporaire [" + path.toString()
                    + "] ne peut pas être "
                    + "supprimé car il n'existe pas");
            return false;
        }
    }

    @Override
    public File getFile() {
        return _file;
    }

    /**
     * Null until obtenirVersionFormatSiard has read metadata.xml successfully.
     */
    @Override
    public String getVersion() {
        return version;
    }

    private void setVersion(String version) {
        this.version = version;
    }

    /**
     * Throws with an empty message; the details are only in sMessageErreur and in the log.
     */
    @Override
    public void checkIsWellFormed() throws FormatErrorException {
        logger.debug("Debut de la methode checkIsWellFormed() ...");
        if (!this.isWellFormed) {
            throw new FormatErrorException(this, "");
        }
        logger.debug("Fin de la methode checkIsWellFormed() ...");
    }

    /**
     * Like checkIsWellFormed, it throws with an empty message, and the reasons are only in
     * sMessageErreur.
     */
    @Override
    public void checkIsValid() throws FormatErrorException {
        logger.debug("Debut de la methode checkIsValid() ...");
        // isValid is cleared by extraction, parse, metadata and table-validation failures.
        if (!this.isValid) {
            throw new FormatErrorException(this, "");
        }
        logger.debug("Fin de la methode checkIsValid() ...");
    }

}
