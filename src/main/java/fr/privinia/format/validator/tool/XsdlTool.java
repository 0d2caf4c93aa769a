package fr.privinia.format.validator.tool;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Analyse d'un schéma XML (XSD).
 */
public class XsdlTool {

    /**
     * @return un analyseur XML qui lève une exception au premier défaut de forme
     */
    public DocumentBuilder getParser() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        DocumentBuilder parser = factory.newDocumentBuilder();
        // sans gestionnaire, l'analyseur écrit ses erreurs sur la sortie d'erreur
        parser.setErrorHandler(new DefaultHandler());
        return parser;
    }
}
