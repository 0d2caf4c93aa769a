/*
 * Converts between the JAXB Modules list and a map of modules keyed by id, for the configuration's
 * modules field.
 */
package fr.privinia.format.validator.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class allow to adapt a Map<String, Module> to a Modules
 *
 */
public class ModuleAdapter extends XmlAdapter<Modules, Map<String, Module>> {
	
	@Override
	public Map<String, Module> unmarshal(Modules modules) throws Exception {
		Map<String, Module> retVal = new HashMap<String, Module>();
		for (Module keyValue : modules.getModule()){
			// A repeated id overwrites the earlier module.
			retVal.put(keyValue.getId(), keyValue);
		}
		return retVal;
	}

	@Override
	public Modules marshal(Map<String, Module> modules) throws Exception {
		Modules retVal = new Modules();
		for (String key : modules.keySet()){
			// Each module is copied with the map key as its id, so the key wins over any differing
			// stored id.
			retVal.getModule().add(new Module(key, modules.get(key)));}
		return retVal;
	}

}
