package fr.privinia.format.validator.controller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.XMLUnit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Classe principale de validation de fichier SIARD
 */
public class SiardJackobsonCtrl {

	private boolean isWellFormed;
	private boolean isValid;
	private String version;
	private String fichier_siard;

	final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	final String SIARD_NAMESPACE = "http://www.bar.admin.ch/xmlns/siard/1.0/metadata.xsd";

	protected Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Constructeur de la classe SiardJackobsonCtrl
	 */
	public SiardJackobsonCtrl(File file) {

		// All checks run in the constructor; the getters only report the stored flags.
		fichier_siard = file.getAbsolutePath();
		this.isWellFormed = false;
		this.isValid = false;
		this.version = "";

		logger.debug(fichier_siard + ": Debut du constructeur SiardValidator");

		try (ZipFile myZipFile = new ZipFile(fichier_siard)) {

			// Validity is only attempted once the layout scan passes, so isValid implies
			// isWellFormed.
			if (scan(myZipFile)) {
				this.isWellFormed = true;
				// Short-circuit: table files are not opened when metadata validation fails.
				if (metadataValidation(myZipFile) && tablesValidation(myZipFile)) {
					this.isValid = true;
				}
			}
		} catch (IOException e) {
			logger.error(fichier_siard + ": Erreur de lecture dans l'archive SIARD", e);
		}

		logger.debug(fichier_siard + ": Fin du constructeur SiardValidator");

	}

	/**
	 * Fonction de verification de l'aarborescence standard
	 * 
	 * @param myZipFile
	 *            L'archive SIARD a verifier
	 * @return true si l'arborescence est correcte
	 */
	private boolean scan(ZipFile myZipFile) {

		logger.debug(fichier_siard + ": Debut de scan de l'archive");
		boolean isHeader = false;
		boolean isContent = false;
		boolean isMetadataXML = false;
		boolean isMetadataXSD = false;
		boolean isMetadataXSL = false;

		// Any entry stored with a compression method other than 0 fails the whole scan
		// immediately.
		Enumeration<? extends ZipEntry> enumeration = myZipFile.entries();
		while (enumeration.hasMoreElements()) {
			ZipEntry zipEntry = enumeration.nextElement();
			String entry = zipEntry.getName();

			// Si la methode de compression est autre que 0 (aucune compression)
			if (zipEntry.getMethod() != ZipEntry.STORED) {
				logger.error(
						fichier_siard + ": Methode de compression [" + zipEntry.getMethod() + "] du Fichier [" + entry + "] inattendue");
				return false;
			}

			// Si le nom du fichier commence par 'header/'
			else if (entry.startsWith("header/")) {
				// Directory entries must be present explicitly; an archive holding only files
				// under header/ fails the isHeader check.
				if (entry.equals("header/")) {
					isHeader = true;
				}
				else if (entry.equals("header/metadata.xml")) {
					isMetadataXML = true;
				}
				else if (entry.equals("header/metadata.xsd")) {
					isMetadataXSD = true;
				}
				else if (entry.equals("header/metadata.xsl")) {
					isMetadataXSL = true;
				}
				else {
					// Unknown names only produce a warning and never fail the scan.
					logger.warn(fichier_siard + ": Fichier [" + entry + "] inattendu");
				}
			}

			// Si le nom du fichier commence par 'content/'
			else if (entry.startsWith("content/")) {
				// Each accepted pattern is an empty branch: matching only suppresses the warning.
				if (entry.equals("content/")) {
					isContent = true;
				}
				else if (entry.matches("content/schema[0-9]+/")) {
                    /* Fichiers autorisés pour une ligne de l'expression régulière précédente:
						content/schema0/
						content/schema6/table6/
						content/schema53/table10/table10.xml
						content/schema53/table10/table10.xsd
						content/schema54/table37/lob27/
						content/schema54/table37/lob27/record10.bin
						content/schema54/table37/lob27/record10.txt
					*/

				}
				else if (entry.matches("content/schema[0-9]+/table[0-9]+/")) {
				}
				else if (entry.matches("content/schema[0-9]+/table([0-9]+)/table\\1\\.xml")) {
				}
				else if (entry.matches("content/schema[0-9]+/table([0-9]+)/table\\1\\.xsd")) {
				}
				else if (entry.matches("content/schema[0-9]+/table[0-9]+/lob[0-9]+/")) {
				}
				else if (entry.matches("content/schema[0-9]+/table[0-9]+/lob[0-9]+/record[0-9]+\\.bin")) {
				}
				else if (entry.matches("content/schema[0-9]+/table[0-9]+/lob[0-9]+/record[0-9]+\\.txt")) {
				}
				else {
					logger.warn(fichier_siard + ": Fichier [" + entry + "] inattendu");
				}
			}
			else {
				logger.warn(fichier_siard + ": Fichier [" + entry + "] inattendu");
			}
		}

		// Required: the header/ and content/ directory entries and all three metadata files.
		if (isHeader == false) {
			logger.error(fichier_siard + ": L'archive ne contient pas de dossier header/");
			return false;
		}

		if (isContent == false) {
			logger.error(fichier_siard + ": L'archive ne contient pas de dossier content/");
			return false;
		}

		if ((isMetadataXML == false) || (isMetadataXSD == false) || (isMetadataXSL == false)) {
			logger.error(fichier_siard + ": Le dossier /header ne content pas les 3 fichiers metadata.xml, metadata.xsd et metadata.xsl");
			return false;
		}

		logger.debug(fichier_siard + ": Fin de scan de l'archive");

		return true;

	}

	/**
	 * Fonction de verification des metadonnees (metadata.xml)
	 * 
	 * @param myZipFile
	 *            L'archive SIARD a verifier
	 * @return true si le fichier metadata.xml est correct
	 */
	// Verifie si le fichier metadata.xml est conforme au XSD Siard
	private boolean metadataValidation(ZipFile myZipFile) {

		logger.debug(fichier_siard + ": Debut de validation des metadadonnees");

		boolean resultat = false;
		InputStream xml = null;
		InputStream schema = null;

		// Verifier que le fichier metadata.xsd est identique au XSD fourni avec
		// SIARD
		try {
			// Whitespace, comments and CDATA-versus-text differences are ignored, so only
			// structural changes count as different.
			XMLUnit.setIgnoreWhitespace(true);
			XMLUnit.setNormalizeWhitespace(true);
			XMLUnit.setIgnoreComments(true);
			XMLUnit.setIgnoreDiffBetweenTextAndCDATA(true);

			Diff d = XMLUnit.compareXML(
					new InputSource(this.getClass().getResourceAsStream("/resources/metadata.xsd")),
					new InputSource(myZipFile.getInputStream(myZipFile.getEntry("header/metadata.xsd"))));

			// Message d'erreur s'il y a une difference
			if (d.identical() == false) {
				// A differing metadata.xsd is only logged; validation continues against the
				// archive's own schema.
				logger.error(fichier_siard + ": le fichier [header/metadata.xsd] n'est pas identique a celui attendu");
			}

		} catch (Exception e) {
			logger.error(fichier_siard + ": Probleme a la lecture du fichier [header/metadata.xsd]", e);
			return false;
		}

		// Utilisation du parsing pour valider le fichier metadata.xml avec le
		// metadata.xsd
		try {
			xml = myZipFile.getInputStream(myZipFile.getEntry("header/metadata.xml"));
			// A second stream is opened because the one used by the comparison may already be
			// consumed.
			schema = myZipFile.getInputStream(myZipFile.getEntry("header/metadata.xsd"));

			logger.debug(fichier_siard + ": Validation du fichier header/metadata.xml avec le schema header/metadata.xsd...");

			resultat = validationXmlMetadata(xml, schema);
		} catch (IOException e) {
			logger.error(fichier_siard + ": Probleme a la lecture du fichier [header/metadata.xml]", e);
			return false;
		}

		logger.debug(fichier_siard + ": Fin de validation des metadadonnees");

		return resultat;

	}

	/**
	 * Fonction de validation de toutes les tables de la base de donnees
	 * 
	 * @param myZipFile
	 *            L'archive SIARD a verifier
	 * @return true si toutes les tables de la base de donnees sont conformes
	 *         (nom des colonnes et nombre de lignes)
	 */
	private boolean tablesValidation(ZipFile myZipFile) {

		logger.debug(fichier_siard + ": Debut de validation des tables");

		boolean resultat = true;
		String sSchema = "", sTable = "";

		// Utilisation du parsing pour parcourir le fichier metadata.xml et
		// recuperer les fichiers à valider
		try {
			InputStream metadata = myZipFile.getInputStream(myZipFile.getEntry("header/metadata.xml"));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);

			try {
				// Pas de resolution d'entites externes
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// Entity references stay unexpanded so metadata.xml cannot pull in external
				// content.
				factory.setExpandEntityReferences(false);

				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(metadata);

				// Création du NamespaceContext Pour que xpath fonctionne dans
				// le
				// document xml
				XPathFactory fabriqueXpath = XPathFactory.newInstance();
				XPath environnement = fabriqueXpath.newXPath();
				environnement.setNamespaceContext(new MyNamespaceContextImpl());

				Element racine = doc.getDocumentElement();
				this.version = racine.getAttribute("version");

				// Every folder element is visited in document order; a schema folder sets sSchema
				// for the table folders that follow it.
				NodeList nl = doc.getElementsByTagNameNS(SIARD_NAMESPACE, "folder");

				for (int i = 0; i < nl.getLength(); i++) {
					Element elt = (Element) nl.item(i);
					// Parent name is compared by its local name, so a prefixed parent such as
					// siard:table matches too.
					String nodeName = elt.getParentNode().getLocalName();

					if (nodeName.equals("schema")) {
						sSchema = elt.getTextContent();
					}
					else if (nodeName.equals("table")) {
						// Colonnes de la cléf primaire
						ArrayList<String> primaryKey_columns = new ArrayList<String>();

						NodeList colones = (NodeList) this.xpath_search(environnement, elt, "../siard:primaryKey/siard:column",
								XPathConstants.NODESET);

						// Trouve la colonne de la table portant ce nom et
						// ajoute son numero (ci) aux colonnes de la cle
						// primaire
						for (int y = 0; y < colones.getLength(); y++) {
							String colName = ((Element) colones.item(y)).getTextContent();

							Element col_elt = (Element) this.xpath_search(environnement, elt,
									"../siard:columns/siard:column[siard:name=" + xpath_literal(colName) + "]", XPathConstants.NODE);
							// Column position is 1-based: a column with two preceding siblings
							// becomes c3, matching the cX tags in table files.
							Double column_num = 1 + (Double) this.xpath_search(environnement, col_elt,
									"count(preceding-sibling::siard:column)", XPathConstants.NUMBER);

							primaryKey_columns.add("c" + column_num.intValue());
						}

						sTable = elt.getTextContent();
						// Evaluates to an empty string when rows is absent, never to null here.
						String rows = this.xpath_search_string(environnement, elt, "../siard:rows");

						// Path built from folder names, e.g. schema folder s1 and table folder t2
						// give content/s1/t2/t2.xml.
						ZipEntry xmlEntry = myZipFile.getEntry("content/" + sSchema + "/" + sTable + "/" + sTable + ".xml");
						ZipEntry xsdEntry = myZipFile.getEntry("content/" + sSchema + "/" + sTable + "/" + sTable + ".xsd");
						if (xmlEntry == null || xsdEntry == null) {
							logger.error(fichier_siard + ": Le fichier [content/" + sSchema + "/" + sTable + "/" + sTable + ".xml] ou son schema est absent de l'archive");
							resultat = false;
							continue;
						}
						InputStream xml = myZipFile.getInputStream(xmlEntry);
						InputStream xsd = myZipFile.getInputStream(xsdEntry);

						logger.debug(fichier_siard + ": Validation du fichier [content/" + sSchema + "/" + sTable + "/" + sTable + ".xml] avec le schema [content/" + sSchema + "/" + sTable + "/" + sTable + ".xsd]");

						if (validationXmlTable(xml, xsd, rows, primaryKey_columns) == false) {
							// One failing table does not stop the loop, so every table gets
							// validated and logged.
							resultat = false;
						}

					}
				}
			} catch (ParserConfigurationException e) {
				logger.error(fichier_siard, e);
				return false;
			} catch (SAXException e) {
				logger.error(fichier_siard + ": Erreur de parsing du fichier [header/metadata.xml]", e);
				return false;
			}
		} catch (IOException e) {
			logger.error(fichier_siard + ": Probleme a la lecture du fichier [header/metadata.xml]", e);
			return false;
		}

		logger.debug(fichier_siard + ": Fin de validation des tables");

		return resultat;

	}

	///////////////////////// GETTERS ///////////////////////////
	/**
	 * Fonction de determination de la version
	 * 
	 * @return version du fichier SIARD
	 */
	public String checkVersion() {
		logger.debug(fichier_siard + ": checkVersion() " + this.version);

		return this.version;
	}

	/**
	 * Fonction de verification de construction d'un fichier SIARD
	 * 
	 * @return true si le fichier est bien construit
	 */
	public boolean checkIsWellFormed() {
		logger.debug(fichier_siard + ": checkIsWellFormed() " + this.isWellFormed);

		return this.isWellFormed;
	}

	/**
	 * Fonction de verification de la validité d'un fichier
	 * 
	 * @return true si le fichier est valide
	 */
	public boolean checkIsValid() {
		logger.debug(fichier_siard + ": checkIsValid() " + this.isValid);

		return this.isValid;
	}

	///////////////////////// XML SPECIFIC FUNCTIONS /////////////////////////
	/**
	 * Fonction de validation des metadonnees du fichier metadata.xml
	 * 
	 * @param xml
	 *            Le fichier xml metadata.xml
	 * @param schema
	 *            Le fichier XSD metadata.xsd
	 * @return true si le fichier est valide
	 */
	// XML metadata validation function
	private boolean validationXmlMetadata(InputStream xml, InputStream schema) {

		try {
			// Creation du mécanisme de parsing
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// Validation plus the schema properties below makes the parser check against the given
			// XSD, not a DTD.
			factory.setValidating(true);

			try {
				// Pas de resolution d'entites externes
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				SAXParser parser = factory.newSAXParser();

				// La propriété Schema Source est positionnée au fichier XSD
				try {
					parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
					parser.setProperty(JAXP_SCHEMA_SOURCE, schema);
				} catch (SAXNotRecognizedException e) {
					// A rejected property is only logged; parsing then continues without the
					// schema.
					logger.warn(fichier_siard + ": Propriete non reconnue par le parser", e);
				} catch (SAXNotSupportedException e) {
					logger.warn(fichier_siard + ": Propriete non supportee par le parser", e);
				}

				XMLReader reader = parser.getXMLReader();
				MyErrorHandler errorHandler = new MyErrorHandler();
				reader.setErrorHandler(errorHandler);

				try {
					reader.parse(new InputSource(xml));
					// Si errorHandler.hadError() est vrai on retourne faux à
					// la validation
					if (errorHandler.hadError()) {
						return false;
					}
				} catch (IOException e) {
					logger.error(fichier_siard + ": Erreur de lecture du fichier", e);
					return false;
				}
			} catch (ParserConfigurationException e) {
				logger.error(fichier_siard + ": Probleme de configuration du parser", e);
				return false;
			} catch (SAXException e) {
				logger.error(fichier_siard + ": Erreur de parsing du fichier", e);
				return false;
			}
		} catch (FactoryConfigurationError e) {
			logger.error(fichier_siard + ": Erreur de configuration de la fabrique de parsers", e);
			return false;
		}

		return true;

	}

	/**
	 * Fonction de validation du fichier des donnees XML d'une table
	 * 
	 * @param xml
	 *            Les donnees de la table sous format XML (table`i`.xml)
	 * @param schema
	 *            Le fichier XSD de la table (table`i`.xsd)
	 * @param expectedRows
	 *            Nombre de lignes prevu par les metadonnees
	 * @param primaryKey_columns
	 *            Nom des colonnes formant la cle primaire
	 * @return true si le fichier est valide ( nombre de lignes et pas de cle
	 *         primaire en double)
	 */
	// XML table validation function
	private boolean validationXmlTable(InputStream xml, InputStream schema, String expectedRows, ArrayList<String> primaryKey_columns) {

		try {
			// Creation du mécanisme de parsing
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(true);

			try {
				// Pas de resolution d'entites externes
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				SAXParser parser = factory.newSAXParser();

				// La propriété Schema Source est positionnée au fichier XSD
				try {
					parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
					parser.setProperty(JAXP_SCHEMA_SOURCE, schema);
				} catch (SAXNotRecognizedException e) {
					logger.warn(fichier_siard + ": Propriete non reconnue par le parser", e);
				} catch (SAXNotSupportedException e) {
					logger.warn(fichier_siard + ": Propriete non supportee par le parser", e);
				}

				XMLReader reader = parser.getXMLReader();
				MyErrorHandler errorHandler = new MyErrorHandler();
				MyContentHandler contentHandler = new MyContentHandler(primaryKey_columns);

				reader.setErrorHandler(errorHandler);
				reader.setContentHandler(contentHandler);

				try {
					reader.parse(new InputSource(xml));
					// Si errorHandler.hadError() est vrai on retourne faux à
					// la validation
					if (errorHandler.hadError()) {
						return false;
					}
					// With no expected row count, tag, key and row checks are skipped and the
					// table passes.
					if (expectedRows == null || expectedRows.isEmpty()) {
						return true;
					}

					if (contentHandler.isUnexpectedTagName()) {
						logger.error(fichier_siard + ": Nom de balise non autorisee. Seules les balises table, row et cX [avec X = 0 a n] sont autorisees");
						return false;
					}

					if (contentHandler.isDuplicatePrimaryKey()) {
						logger.error(fichier_siard + ": Clef primaire en double.");
						return false;
					}

					int rows_xml = contentHandler.countRows();
					int rows_meta;
					try {
						rows_meta = Integer.parseInt(expectedRows);
					} catch (NumberFormatException e) {
						logger.error(fichier_siard + ": Nombre de lignes declare dans les metadonnees [" + expectedRows + "] non numerique");
						return false;
					}

					if (rows_xml == rows_meta) {
						return true;
					} else {
						logger.error(fichier_siard + ": Nombre de lignes de la table " + rows_xml + " different de celui declare dans les metadonnees " + rows_meta);
						return false;
					}

				} catch (IOException e) {
					logger.error(fichier_siard + ": Erreur de lecture du fichier", e);
					return false;
				}
			} catch (ParserConfigurationException e) {
				logger.error(fichier_siard + ": Probleme de configuration du parser", e);
				return false;
			} catch (SAXException e) {
				logger.error(fichier_siard + ": Erreur de parsing du fichier", e);
				return false;
			}
		} catch (FactoryConfigurationError e) {
			logger.error(fichier_siard + ": Erreur de configuration de la fabrique de parsers", e);
			return false;
		}

	}

	/**
	 * Construit un litteral XPath pour une valeur pouvant contenir des
	 * apostrophes ou des guillemets
	 * 
	 * @param value
	 *            La valeur a encadrer
	 * @return le litteral XPath correspondant
	 */
	private String xpath_literal(String value) {
		// Single quotes wrap the value when it has no apostrophe, e.g. abc becomes 'abc'.
		if (!value.contains("'")) {
			return "'" + value + "'";
		}
		if (!value.contains("\"")) {
			return "\"" + value + "\"";
		}
		// With both quote kinds, apostrophes are split out, e.g. a'b"c becomes
		// concat('a',"'",'b"c').
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}

	/**
	 * Fonction de recherche dans le document DOM avec xpath
	 * 
	 * @param environnement
	 *            L'environnement XPath
	 * @param inside
	 *            Le point de depart de la recherche
	 * @param xpath
	 *            Le chemin de la recherche
	 * @return le resultat sous forme de chaine
	 */
	private String xpath_search_string(XPath environnement, Element inside, String xpath) {
		return (String) this.xpath_search(environnement, inside, xpath, XPathConstants.STRING);
	}

	/**
	 * Fonction de recherche dans le document DOM avec xpath
	 * 
	 * @param environnement
	 *            L'environnement XPath
	 * @param inside
	 *            Le point de depart de la recherche
	 * @param xpath
	 *            Le chemin de la recherche
	 * @param returnType
	 *            Le format du resultat de retour (objet defini dans l'API XPath
	 *            de Java)
	 * @return le type varie selon l'argument returnType
	 */
	private Object xpath_search(XPath environnement, Element inside, String xpath, QName returnType) {

		try {
			XPathExpression expression = environnement.compile(xpath);

			// Returns an object of the kind named by returnType: NodeList, Node, Double or String.
			return expression.evaluate(inside, returnType);

		} catch (XPathExpressionException e) {
			logger.error(fichier_siard + ": Erreur lors de la requete xpath: " + xpath, e);
		} catch (NullPointerException e) {
			logger.error(fichier_siard + ": Erreur lors de la requete xpath: " + xpath, e);
		}

		return null;
	}

	// Class qui gere les erreurs lancees par le parser XML
	private class MyErrorHandler extends DefaultHandler {
		/**
		 * Set by both error and fatalError; warnings leave it false.
		 */
		private boolean hadError = false;

		public MyErrorHandler() {

		}

		public boolean hadError() {
			return this.hadError;
		}

		@Override
		public void warning(SAXParseException e) throws SAXException {
			logger.warn(fichier_siard + ": Warning lors de la validation XSD", e);
		}

		@Override
		public void error(SAXParseException e) throws SAXException {
			this.hadError = true;
			logger.error(fichier_siard + ": Erreur lors de la validation XSD", e);
		}

		@Override
		public void fatalError(SAXParseException e) throws SAXException {
			this.hadError = true;
			logger.error(fichier_siard + ": Erreur fatale lors de la validation XSD", e);
		}
	}

	// Class qui compte le nombre de lignes
	private class MyContentHandler extends DefaultHandler {
		private int rows;
		private boolean unexpectedTagName;

		private boolean isPartOfPrimaryKey;
		private ArrayList<String> primaryKey_columns;
		private String primaryKey;
		private HashSet<String> primaryKeyValues;
		private boolean duplicatePrimaryKey;

		public MyContentHandler(ArrayList<String> primaryKey_columns) {
			this.rows = 0;

			this.primaryKey_columns = primaryKey_columns;
			this.isPartOfPrimaryKey = false;

			this.primaryKey = "";
			this.primaryKeyValues = new HashSet<String>();
			this.duplicatePrimaryKey = false;

			this.unexpectedTagName = false;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes){
			// Reset at every start tag so text only counts toward the key inside a key column.
			isPartOfPrimaryKey = false;

			if (localName.equals("table")) {
				// on ne fait rien
			}
			else if (localName.equals("row")) { // encore une nouvelle ligne !
				rows++;
			}
			else if (localName.matches("c[0-9]+")) { // c0, c1, c2, etc...

				// Column names come from metadata as c1, c2 and so on; a null list disables key
				// tracking.
				if (primaryKey_columns != null && primaryKey_columns.contains(localName)) {
					isPartOfPrimaryKey = true;
					// A separator that XML text cannot hold keeps (1, 12) and (11, 2) apart.
					primaryKey += '\u001F';
				}

			}
			else {
				unexpectedTagName = true;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {

			// Quand la balise se ferme, on vérifie qu'elle est pas en double
			if (localName.equals("row")) {
				// The key is all key-column text of the row in document order, each column
				// introduced by a separator; a table without primary key is not checked.
				if (primaryKey_columns != null && !primaryKey_columns.isEmpty() && primaryKeyValues.add(primaryKey) == false) {
					duplicatePrimaryKey = true;
					logger.warn(fichier_siard + ": Clef primaire en double [" + primaryKey + "]");
				}
				primaryKey = "";
			}

		}

		@Override
		public void characters(char[] ch, int start, int length){

			if (isPartOfPrimaryKey) {
				// TODO il y a parfois des espaces entre les tag et cela fausse
				// le comptage
				primaryKey += new String(ch, start, length);
			}
		}

		public int countRows() {
			return this.rows;
		}

		public boolean isUnexpectedTagName() {
			return this.unexpectedTagName;
		}

		public boolean isDuplicatePrimaryKey() {
			return this.duplicatePrimaryKey;
		}
	}

	// Class qui permet d'utiliser XPath dans le document XML
	public class MyNamespaceContextImpl implements NamespaceContext {
		@Override
		public String getNamespaceURI(String prefix) {
			// Only the siard prefix is bound; any other prefix resolves to null.
			if (prefix.equals("siard")) {
				return SIARD_NAMESPACE;
			}

			return null;
		}

		@Override
		public String getPrefix(String namespaceURI) {
			if (namespaceURI.equals(SIARD_NAMESPACE)) {
				return "siard";
			}

			return null;
		}

		@Override
		public Iterator getPrefixes(String namespaceURI) {
			ArrayList<String> prefixes = new ArrayList<String>();
			prefixes.add("siard");

			return prefixes.iterator();
		}
	}
}
