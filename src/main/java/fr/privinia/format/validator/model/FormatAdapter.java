/*
 * Converts between the JAXB Formats list and a map of formats keyed by id, for the configuration's
 * formats field.
 */
package fr.privinia.format.validator.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class allow to adapt a Map<String, ValidableFormat> to a Formats
 *
 */
public class FormatAdapter extends XmlAdapter<Formats, Map<String, ValidableFormat>> {
	
	@Override
	public Map<String, ValidableFormat> unmarshal(Formats format) throws Exception {
		Map<String, ValidableFormat> retVal = new HashMap<String, ValidableFormat>();
		for (ValidableFormat keyValue : format.getFormats()){
			// If two formats share an id, the later one in the list replaces the earlier one.
			retVal.put(keyValue.getId(), keyValue);
		}
		return retVal;
	}

	@Override
	public Formats marshal(Map<String, ValidableFormat> formats) throws Exception {
		Formats retVal = new Formats();
		for (String key : formats.keySet()){
			// Each entry is rebuilt from its map key and the stored format.
			retVal.getFormats().add(new ValidableFormat(key, formats.get(key)));}
		return retVal;
	}

}
