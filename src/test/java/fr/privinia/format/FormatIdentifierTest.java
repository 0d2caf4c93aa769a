package fr.privinia.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.privinia.format.validator.UnknownFormatException;
import fr.privinia.format.validator.ValidatorBean;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;
import fr.privinia.format.validator.module.IdentificationModule;
import fr.privinia.format.validator.module.Mods;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * La chaîne d'identification et le chargement des modules.
 */
public class FormatIdentifierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String identify(File file) throws Exception {
        ValidatorBean validator = new ValidatorBean(file);
        assertTrue(file.getName(), validator.isValid());
        return validator.identify().toString();
    }

    @Test
    public void eachModuleOfTheChainIdentifiesItsFiles() throws Exception {
        File png = TestFiles.image(folder.newFile("a.png"));
        assertEquals("PNG", identify(png));
        assertEquals("TXT/UTF-8", identify(TestFiles.write(folder.newFile("a.txt"), "texte")));
        assertEquals("MKV/AVC/FLAC", identify(TestFiles.ffmpeg(folder.newFile("a.mkv"), "-c:v", "libx264", "-c:a", "flac")));
    }

    @Test
    public void aPdfaWithSingleQuotedAttributesIsIdentified() throws Exception {
        String xmp = "<x:xmpmeta xmlns:x='adobe:ns:meta/'><rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>"
            + "<rdf:Description rdf:about='' xmlns:pdfaid='http://www.aiim.org/pdfa/ns/id/' pdfaid:part='2' pdfaid:conformance='B'/>"
            + "</rdf:RDF></x:xmpmeta>";
        File pdfa = TestFiles.pdfWithXmp(folder.newFile("a2b.pdf"), xmp.getBytes(StandardCharsets.UTF_8));
        assertEquals("PDFA\\2b", new ValidatorBean(pdfa).identify().toString());
    }

    @Test
    public void anUnknownFileGivesTheChainMessage() throws Exception {
        try {
            new ValidatorBean(TestFiles.write(folder.newFile("a.bin"), "\u0001\u0002 rien"));
            fail();
        } catch (UnknownFormatException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Aucun module d'identification n'a reconnu le fichier a.bin"));
        }
    }

    @Test
    public void aTiffTakesTheVersionThatJhoveGivesIt() throws Exception {
        final ValidatorConfiguration conf = new ValidatorBean().getValidatorConfiguration();
        File tiff = TestFiles.image(folder.newFile("a.tif"));
        IdentificationModule tiff6 = new IdentificationModule(conf) {
            @Override
            protected ValidableFormat performIdentification(File file) {
                return conf.getFormats().get("TIFF\\\\6.0");
            }

            @Override
            public String getName() {
                return "TIFF 6.0";
            }
        };
        assertEquals("TIFF\\\\5.0", tiff6.identify(tiff).getId());
    }

    @Test
    public void loadsEveryModule() {
        assertTrue(new Mods(new ValidatorBean().getValidatorConfiguration()).loadAll());
    }
}
