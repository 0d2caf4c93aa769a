package fr.privinia.format;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Un SIP : son bordereau DESC/sip.xml décrit, par un élément FichMeta, chaque fichier de son
 * dossier DEPOT/ (nomFichier) et son format (formatFichier).
 */
public class PacSip {

    private List<PacSipFichMeta> fichMetaList = new ArrayList<PacSipFichMeta>();

    /**
     * @param sipRoot le dossier du SIP
     * @throws Exception si le bordereau est absent ou illisible
     */
    public PacSip(File sipRoot) throws Exception {
        File desc = new File(sipRoot, "DESC/sip.xml");
        if (!desc.canRead()) {
            throw new Exception("le bordereau " + desc.getAbsolutePath() + " n'est pas accessible en lecture");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS; the "*" below matches any
        // namespace, so the bordereau may use a prefix or a default namespace.
        factory.setNamespaceAware(true);
        // With external entities off, the parser reads no file or URL that the bordereau names.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        NodeList fichMetas = factory.newDocumentBuilder().parse(desc).getElementsByTagNameNS("*", "FichMeta");
        for (int i = 0; i < fichMetas.getLength(); i++) {
            Element fichMeta = (Element) fichMetas.item(i);
            // Each FichMeta must contain nomFichier and formatFichier; when one is missing,
            // item(0) is null and the constructor stops with a NullPointerException. A nested
            // element is found too, the first in document order.
            String nomFichier = fichMeta.getElementsByTagNameNS("*", "nomFichier").item(0).getTextContent().trim();
            String formatFichier = fichMeta.getElementsByTagNameNS("*", "formatFichier").item(0).getTextContent().trim();
            // For example, nomFichier "a.pdf" gives the file sipRoot/DEPOT/a.pdf.
            fichMetaList.add(new PacSipFichMeta(new File(sipRoot, "DEPOT/" + nomFichier), formatFichier));
        }
    }

    public List<PacSipFichMeta> getFichMetaList() {
        return fichMetaList;
    }
}
