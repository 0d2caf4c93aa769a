package fr.privinia.format.validator.model;

import fr.privinia.Format;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour validableFormat complex type : un format de validator.xml, avec la classe
 * contrôleur qui le valide.
 *
 * <pre>{@code
 * <complexType name="validableFormat">
 *   <sequence>
 *     <element name="description" type="string" minOccurs="0"/>
 *     <element name="longName" type="string" minOccurs="0"/>
 *     <element name="extension" type="string" maxOccurs="unbounded" minOccurs="0"/>
 *     <element name="link" type="link" maxOccurs="unbounded" minOccurs="0"/>
 *     <element name="controllerClass" type="controllerClass"/>
 *   </sequence>
 *   <attribute name="id" use="required" type="string" />
 *   <attribute name="name" use="required" type="string" />
 *   <attribute name="encoding" use="required" type="string" />
 *   <attribute name="version" use="required" type="string" />
 *   <attribute name="pronomIds" type="formatVersions" />
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validableFormat", propOrder = {
    "description",
    "longName",
    "extension",
    "link",
    "controllerClass"
})
public class ValidableFormat extends Format {

    /**
     * Clé du format dans la configuration, construite comme dans ValidatorConfiguration.getFormat(Format).
     */
    @XmlAttribute(name = "id")
    protected String id;
    // These fields carry no annotation: with FIELD access they are child elements named after the
    // field, written in the propOrder order.
    protected String description;
    protected String longName;
    protected List<String> extension;
    protected List<Link> link;
    /**
     * Identifiants PRONOM, séparés par des espaces dans l'attribut.
     */
    @XmlAttribute(name = "pronomIds")
    protected List<String> pronomIds;
    protected ControllerClass controllerClass;

    public ValidableFormat() {
    }

    /**
     * Copie d'un format sous un nouvel id.
     *
     * @param key l'id de la copie
     * @param format le format à copier
     */
    public ValidableFormat(String key, ValidableFormat format) {
        // Only references are copied, so the copy and the source share their extension, link and
        // pronomIds lists and their controller class; a change to one list shows in both formats.
        this.id = key;
        this.name = format.name;
        this.encoding = format.encoding;
        this.version = format.version;
        this.description = format.description;
        this.longName = format.longName;
        this.extension = format.extension;
        this.link = format.link;
        this.pronomIds = format.pronomIds;
        this.controllerClass = format.controllerClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String value) {
        this.longName = value;
    }

    // The list is created on the first call, so this never returns null; entries are added to the
    // returned list itself.
    public List<Link> getLink() {
        if (link == null) {
            link = new ArrayList<Link>();
        }
        return this.link;
    }

    // Same rule as getLink: never null, and the returned list is the one that is stored.
    public List<String> getPronomIds() {
        if (pronomIds == null) {
            pronomIds = new ArrayList<String>();
        }
        return this.pronomIds;
    }

    public ControllerClass getControllerClass() {
        return controllerClass;
    }

    /**
     * Deux formats sont égaux quand ils ont le même id.
     */
    @Override
    public boolean equals(Object o) {
        // Only the id counts, so two formats with different names but the same id are equal; a
        // format without an id equals no format at all.
        return o instanceof ValidableFormat && id != null && id.equals(((ValidableFormat) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; this agrees with equals because equal formats always share a
        // non-null id.
        return id == null ? 0 : id.hashCode();
    }
}
