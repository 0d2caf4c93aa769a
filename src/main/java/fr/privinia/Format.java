package fr.privinia;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Format d'un fichier : nom, encodage et version ("NA" quand ils ne s'appliquent pas).
 * Les champs sont des attributs dans validator.xml, ils n'ont donc pas d'espace de noms.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Format {

    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "encoding")
    protected String encoding;

    @XmlAttribute(name = "version")
    protected String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Forme de la déclaration de format : nom, "/encodage" et "\version" quand ils sont donnés,
     * par exemple "PDF\1.4" ou "MKV/AVC/FLAC".
     */
    @Override
    public String toString() {
        // When name is null the result starts with the text "null", because string concatenation
        // writes a null that way.
        String statement = name;
        // A null encoding or version and the value "NA" are both left out, so name "PDF", encoding
        // "NA" and version "1.4" give "PDF\1.4".
        if (encoding != null && !encoding.equals("NA")) {
            statement += "/" + encoding;
        }
        // The version always comes after the encoding, so when both are given the form is
        // "name/encoding\version".
        if (version != null && !version.equals("NA")) {
            statement += "\\" + version;
        }
        return statement;
    }
}
