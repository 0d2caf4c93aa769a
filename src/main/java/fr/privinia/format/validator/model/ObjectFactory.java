package fr.privinia.format.validator.model;

import fr.privinia.Format;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the fr.privinia.format.validator.model package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name lives in the validator namespace, which matches the package-level
     * XmlSchema.
     */
    private final static QName _Link_QNAME = new QName("http://www.privinia.fr/validator", "link");
    private final static QName _Description_QNAME = new QName("http://www.privinia.fr/validator", "description");
    private final static QName _Module_QNAME = new QName("http://www.privinia.fr/validator", "module");
    private final static QName _Extension_QNAME = new QName("http://www.privinia.fr/validator", "extension");
    private final static QName _Formats_QNAME = new QName("http://www.privinia.fr/validator", "formats");
    private final static QName _ValidatorConfiguration_QNAME = new QName("http://www.privinia.fr/validator", "validatorConfiguration");
    private final static QName _ControllerClass_QNAME = new QName("http://www.privinia.fr/validator", "controllerClass");
    private final static QName _Modules_QNAME = new QName("http://www.privinia.fr/validator", "modules");
    private final static QName _Format_QNAME = new QName("http://www.privinia.fr/validator", "format");
    private final static QName _LongName_QNAME = new QName("http://www.privinia.fr/validator", "longName");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: fr.privinia.format.validator.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Module }
     * 
     */
    public Module createModule() {
        return new Module();
    }

    /**
     * Create an instance of {@link Link }
     * 
     */
    public Link createLink() {
        return new Link();
    }

    /**
     * Create an instance of {@link Format }
     * 
     */
    public Format createFormat() {
        // This returns fr.privinia.Format, which is declared outside this package but is still
        // registered for the format element.
        return new Format();
    }

    /**
     * Create an instance of {@link Modules }
     * 
     */
    public Modules createModules() {
        return new Modules();
    }

    /**
     * Plain factory for ControllerClass, like the other create methods.
     */
    public ControllerClass createControllerClass() {
		return new ControllerClass();
    }

    /**
     * Create an instance of {@link ValidatorConfiguration }
     * 
     */
    public ValidatorConfiguration createValidatorConfiguration() {
        return new ValidatorConfiguration();
    }

    /**
     * Create an instance of {@link Formats }
     * 
     */
    public Formats createFormats() {
        return new Formats();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Link }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "link")
    public JAXBElement<Link> createLink(Link value) {
        // A null scope makes JAXBElement treat the element as global, so it can be a document
        // root.
        return new JAXBElement<Link>(_Link_QNAME, Link.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "description")
    public JAXBElement<String> createDescription(String value) {
        // description, extension and longName are simple string elements with no class of their
        // own.
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Module }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "module")
    public JAXBElement<Module> createModule(Module value) {
        return new JAXBElement<Module>(_Module_QNAME, Module.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "extension")
    public JAXBElement<String> createExtension(String value) {
        return new JAXBElement<String>(_Extension_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Formats }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "formats")
    public JAXBElement<Formats> createFormats(Formats value) {
        return new JAXBElement<Formats>(_Formats_QNAME, Formats.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ValidatorConfiguration }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "validatorConfiguration")
    public JAXBElement<ValidatorConfiguration> createValidatorConfiguration(ValidatorConfiguration value) {
        return new JAXBElement<ValidatorConfiguration>(_ValidatorConfiguration_QNAME, ValidatorConfiguration.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ControllerClass }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "controllerClass")
    public JAXBElement<ControllerClass> createControllerClass(ControllerClass value) {
        return new JAXBElement<ControllerClass>(_ControllerClass_QNAME, ControllerClass.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Modules }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "modules")
    public JAXBElement<Modules> createModules(Modules value) {
        return new JAXBElement<Modules>(_Modules_QNAME, Modules.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Format }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "format")
    public JAXBElement<Format> createFormat(Format value) {
        // Wraps fr.privinia.Format in the validator namespace's format element.
        return new JAXBElement<Format>(_Format_QNAME, Format.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.privinia.fr/validator", name = "longName")
    public JAXBElement<String> createLongName(String value) {
        return new JAXBElement<String>(_LongName_QNAME, String.class, null, value);
    }

}
