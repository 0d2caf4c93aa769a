package fr.privinia.format.validator.model;

import fr.privinia.Format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Classe Java pour validatorConfiguration complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="validatorConfiguration">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="formats" type="formats"/>
 *         <element name="modules" type="modules"/>
 *       </sequence>
 *       <attribute name="DTD_HOME" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="tmp" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="maxSizeLogMessage" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validatorConfiguration", propOrder = {
    "formats",
    "modules"
})
public class ValidatorConfiguration {



    // Held as a map keyed by id. FormatAdapter converts it to and from the list form used in XML.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(FormatAdapter.class)
    protected Map<String, ValidableFormat> formats = new HashMap<String, ValidableFormat>();
    // Held as a map keyed by module id. ModuleAdapter converts it to and from the XML list.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(ModuleAdapter.class)
    protected Map<String,Module> modules = new HashMap<String, Module>();
    @XmlAttribute(name = "DTD_HOME")
    protected String dtdhome;
    @XmlAttribute(name = "tmp")
    protected String tmp;
    // Stays null when the attribute is absent, because the type is Integer and not int.
    @XmlAttribute(name = "maxSizeLogMessage")
    protected Integer maxSizeLogMessage;

    /**
     * Obtient un format equivallent
     * 		on peut identifier par l'id ou le nom
     *
     * @param name the id or name of the format
     * @return the format
     */
    public List<ValidableFormat> getFormat(String name)
    {
    	// Upper-casing happens first, so the regexes and comparisons below see upper-case text. A
    	// null name throws NullPointerException.
    	name = name.toUpperCase();
    	// The regex matches a backslash with text on both sides. replaceFirst then drops
    	// everything from the first backslash onward, so "pdf\1.4" becomes "PDF".
    	if(name.matches(".+\\\\.+"))
    	{
    		//remove version (too specific)
    		name=name.replaceFirst("\\\\.+","");
    	}
    	if(name.matches(".+/.+\\\\.+"))
    	{
    		//remove version (too specific)
    		name=name.replaceFirst("/.+\\\\.+","");
    	}  	
    	
    	
    	// Returns an empty list, never null, when nothing matches.
    	List<ValidableFormat> listFormat = new ArrayList<ValidableFormat>();
    	// An exact id match wins alone: a list of one entry is returned at once.
    	for(ValidableFormat f : getFormats().values())
    	{
    		//on cherche d'abord l'id parfaitement
    		if(f.getId().equalsIgnoreCase(name))
    		{
    			listFormat.add(f);
    			return listFormat;
    		}
    	}
    	
    	// This runs only when no id matched. It gathers every format whose name matches, so
    	// several versions can be returned.
    	for(ValidableFormat f : getFormats().values())
    	{
    		
    		//on cherche le nom
    		if(f.getName().equalsIgnoreCase(name)||f.getId().equalsIgnoreCase(name))
    		{
    			listFormat.add(f);
    			
    		}
    		
    	}
    	
		return listFormat;
    }
	
    
    /**
     * Gets the format from puid.
     *
     * @param puid the puid
     * @return the format from puid
     */
    public ValidableFormat getFormatFromPuid(String puid)
    { 	
    	//on regarde si le puid est seul pour avoir le format unique 
    	for(ValidableFormat f : getFormats().values())
    	{
    		// A list that holds only puid prints as "[puid]". This pass therefore picks a format
    		// whose sole pronom id is puid, ahead of formats that share it.
    		if(f.getPronomIds().toString().equals("["+puid+"]"))
    		{
    			return f;
    		}
    	}
    	
    	
    	
    	// Fallback pass: the first format that lists puid among others. With a HashMap, which one
    	// comes first is not fixed.
    	for(ValidableFormat f : getFormats().values())
    	{
    		
    		//on cherche le id pronom
    		if(f.getPronomIds().contains(puid))
    		{   			
    			return f;

    			
    		}
    		
    	}
		// Null when no format carries this puid.
		return null;   	
    	
    	
    }   	
    /**
     * Obtient un format <strong> unique </strong> equivallent
     *
     * @param assertedFormat the asserted format
     * @return the format
     */
    public ValidableFormat getFormat(Format assertedFormat)
    {
		    	
    	// Builds the map key as NAME, then "/encoding" unless encoding is null or NA, then the
    	// backslash separator and the version unless it is NA. For example pdf, NA, 1.4 gives
    	// "PDF", the separator, then "1.4".
    	String id = assertedFormat.getName().toUpperCase();
    	if(assertedFormat.getEncoding() != null && !assertedFormat.getEncoding().equals("NA"))
    		id+= "/"+assertedFormat.getEncoding();
    	// Unlike encoding, version is not checked for null. A null version throws
    	// NullPointerException.
    	if(!assertedFormat.getVersion().equals("NA"))
    		id+= "\\\\"+assertedFormat.getVersion().toUpperCase();
    		
    	
    	ValidableFormat vf =  getFormats().get(id);	
    	// On a key miss, fall back to any format with the same name, ignoring case.
    	if(vf==null)
    	{
    		
    		for(ValidableFormat f : getFormats().values())
    		{
    			// The loop does not stop at the first hit, so the last match in map order is kept.
    			if(f.getName().equalsIgnoreCase(assertedFormat.getName()))
    				vf=f;
    		}
    		
    	}
    	
    	
    	// Null when neither the key nor the name matched.
    	return vf;
    }
    
    
    
    /**
     * Return the list of formats without version.
     *
     * @return the format list group ny name
     */
    public List<ValidableFormat> getFormatListGroupNyName()
    {
    	
    	List<ValidableFormat> list = new ArrayList<ValidableFormat>();
    	for(ValidableFormat f : getFormats().values())
    	{	
    		
    		// Each copy uses the name as its id, so versions of one format look alike.
    		ValidableFormat formatToAdd = new ValidableFormat();
    		formatToAdd.setName(f.getName());
    		formatToAdd.setDescription(f.getDescription());
    		formatToAdd.setLongName(f.getLongName());
    		formatToAdd.setId(f.getName());
    		formatToAdd.getLink().addAll(f.getLink());
    		// Duplicates are dropped only as far as ValidableFormat.equals treats these copies as
    		// equal. The check is linear, so the whole method is quadratic in the number of
    		// formats.
    		if(!list.contains(formatToAdd))
    		{
    			list.add(formatToAdd);
    			
    		}
    	}
    	
    	
		return list;
    	
    	
    	
    }

    /**
     * Gets the formats, indexed by id.
     * 
     * @return the live map of formats
     */
    public Map<String, ValidableFormat> getFormats() {
        // Returns the map itself, not a copy. Changes show up in this configuration.
        return formats;
    }

    // Replaces the map that all lookups above iterate.
    public void setFormats(Map<String, ValidableFormat> value) {
		this.formats = value;
	}

    /**
     * Gets the modules, indexed by id.
     * 
     * @return the live map of modules
     */
    public Map<String, Module> getModules() {
        return modules;
    }

    public void setModules(Map<String, Module> value) {
		this.modules = value;
	}

    /**
     * Obtient la valeur de la propriété dtdhome.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTDHOME() {
        return dtdhome;
    }

    /**
     * Définit la valeur de la propriété dtdhome.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTDHOME(String value) {
        this.dtdhome = value;
    }

    /**
     * Obtient la valeur de la propriété tmp.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTmp() {
        return tmp;
    }

    /**
     * Définit la valeur de la propriété tmp.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTmp(String value) {
        this.tmp = value;
    }

    /**
     * Obtient la valeur de la propriété maxSizeLogMessage.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxSizeLogMessage() {
        return maxSizeLogMessage;
    }

    /**
     * Définit la valeur de la propriété maxSizeLogMessage.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxSizeLogMessage(Integer value) {
        this.maxSizeLogMessage = value;
    }



}
