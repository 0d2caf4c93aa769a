/**
 * Places the model in the validator namespace, with qualified element names.
 */
@XmlSchema(namespace = "http://www.privinia.fr/validator", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.privinia.format.validator.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
