package fr.privinia.format.validator.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour controllerClass complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="controllerClass">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <attribute name="className" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="controlledFormats" use="required" type="formatVersions" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "controllerClass")
public class ControllerClass {

    /**
     * Fully qualified name of the controller class that handles the formats listed below.
     */
    @XmlAttribute(name = "className")
    protected String className;
    /**
     * JAXB maps a List on an attribute to a whitespace-separated list. For example "A B" yields
     * two entries.
     */
    @XmlAttribute(name = "controlledFormats")
    protected List<String> controlledFormats;

    /**
     * Obtient la valeur de la propriété className.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClassName() {
        return className;
    }

    /**
     * Définit la valeur de la propriété className.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClassName(String value) {
        this.className = value;
    }

    /**
     * Obtient la valeur de la propriété controlledFormats.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public List<String> getControlledFormats() {
        // Returns the list itself, not a copy. It is null when the attribute was absent.
        return controlledFormats;
    }

    /**
     * Définit la valeur de la propriété controlledFormats.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
 
	    public void setControlledFormats(List<String> value) {
	    this.controlledFormats = value;
	}

}
