package fr.privinia.format.validator.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour module complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="module">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="conf" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="licenceKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="bin" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "module")
public class Module {

    /**
     * Key under which ModuleAdapter stores this module in the configuration map.
     */
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "conf")
    protected String conf;
    @XmlAttribute(name = "licenceKey")
    protected String licenceKey;
    @XmlAttribute(name = "bin")
    protected String bin;

    /**
     * Instantiates a new module as a copy of another one with a new id.
     *
     * @param key the id of the new module
     * @param module the module to copy
     */
    public Module(String key, Module module) {
    	this.id=key;
    	this.name=module.getName();
    	// Strings are shared with the source module. They are immutable, so the copy stays
    	// independent.
    	this.conf=module.conf;
    	this.licenceKey=module.licenceKey;
    	this.bin=module.bin;
    }

    /**
     * Instantiates a new module.
     */
    public Module() {
    }

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Obtient la valeur de la propriété name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Définit la valeur de la propriété name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propriété conf.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConf() {
        return conf;
    }

    /**
     * Définit la valeur de la propriété conf.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConf(String value) {
        this.conf = value;
    }

    /**
     * Obtient la valeur de la propriété licenceKey.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenceKey() {
        return licenceKey;
    }

    /**
     * Définit la valeur de la propriété licenceKey.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenceKey(String value) {
        this.licenceKey = value;
    }

    /**
     * Obtient la valeur de la propriété bin.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBin() {
        return bin;
    }

    /**
     * Définit la valeur de la propriété bin.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBin(String value) {
        this.bin = value;
    }



}
