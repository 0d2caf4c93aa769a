/*
 * Tests how ValidatorBean handles a declared format statement: parsing it, rejecting it, and
 * matching it against the file's content, plus lookups in the configuration the bean loads. A
 * statement either fails in the constructor with UnknownFormatException, or it is parsed and
 * compared with what the file holds. A contradiction does not throw. It makes the bean not well
 * formed and not valid, and the reason goes in its message. One bean can be pointed at several
 * files in turn.
 */
package fr.privinia.format.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.privinia.Format;
import fr.privinia.format.TestFiles;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Déclarations de format, réutilisation du validateur et recherches dans la configuration.
 */
public class ValidatorBeanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void validatesAgainstItsStatement() throws Exception {
        ValidatorBean validator = new ValidatorBean(TestFiles.pdf(folder.newFile("a.pdf"), null), "PDF\\1.4");
        assertTrue(validator.isWellFormed());
        assertTrue(validator.isValid());
        assertTrue(validator.toString().contains("VALIDE"));
    }

    @Test
    public void refusesBadStatements() throws Exception {
        File pdf = TestFiles.pdf(folder.newFile("a.pdf"), null);
        // "/PDF" cannot be parsed and "DOCX" parses but has no entry. Both are rejected in the
        // constructor, before the file is examined.
        assertUnknown(pdf, "/PDF", "Impossible d'analyser la chaîne format");
        assertUnknown(pdf, "DOCX", "n'est pas pris en charge");
    }

    private void assertUnknown(File file, String statement, String message) throws Exception {
        try {
            new ValidatorBean(file, statement);
            // This is reached only if the constructor returns. The AssertionError from fail is not
            // an UnknownFormatException, so it is not caught below.
            fail(statement);
        } catch (UnknownFormatException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void checksConcordance() throws Exception {
        File pdfa = TestFiles.pdf(folder.newFile("a1b.pdf"), "1B");
        // Declaring plain PDF for a PDF/A-1B file is not a contradiction; only the concordance
        // check is asserted here.
        assertTrue("PDF déclaré pour un PDFA", new ValidatorBean(pdfa, "PDF\\1.4").isWellFormed());
        assertContradiction(pdfa, "PNG", "Le format annoncé PNG");
        assertContradiction(TestFiles.pdf(folder.newFile("b.pdf"), null), "PDF\\1.5", "La version annoncée 1.5");
        // The text "texte" is written by TestFiles.write, so declaring UTF-16 for it contradicts
        // the detected encoding.
        assertContradiction(TestFiles.write(folder.newFile("t.txt"), "texte"), "TXT/UTF-16", "L'encodage UTF-16");
    }

    private void assertContradiction(File file, String statement, String message) throws Exception {
        ValidatorBean validator = new ValidatorBean(file, statement);
        assertFalse(validator.isWellFormed());
        assertFalse(validator.isValid());
        // startsWith is stricter than contains: the contradiction must lead the message.
        assertTrue(validator.getMessage(), validator.getMessage().startsWith(message));
    }

    @Test
    public void reusesOneValidatorForSeveralFiles() throws Exception {
        ValidatorBean validator = new ValidatorBean();
        // No statement is given, so the format comes from the content alone; "été" has non-ASCII
        // characters and is identified as UTF-8.
        validator.setFile(TestFiles.write(folder.newFile("t.txt"), "été"));
        assertEquals("TXT/UTF-8", validator.getIdentifiedFormat().toString());
        assertTrue(validator.isValid());
        // The two-argument setFile must replace the format identified for the previous file, or
        // the next assertion would still see TXT/UTF-8.
        validator.setFile(TestFiles.pdf(folder.newFile("a.pdf"), null), "PDF\\1.4");
        assertEquals("PDF\\1.4", validator.getIdentifiedFormat().toString());
        assertTrue(validator.isValid());
    }

    @Test
    public void findsFormatsInTheConfiguration() {
        ValidatorConfiguration conf = new ValidatorBean().getValidatorConfiguration();
        // A lowercase, versioned query still returns five formats. The lookup therefore does not
        // match the version "1b" literally.
        assertEquals("la version est ôtée, toutes les versions PDFA viennent", 5, conf.getFormat("pdfa\\1b").size());
        List<ValidableFormat> byId = conf.getFormat("mkv/avc/flac");
        assertEquals(1, byId.size());
        Format asserted = new Format();
        asserted.setName("mkv");
        asserted.setEncoding("AVC/FLAC");
        asserted.setVersion("NA");
        assertEquals("MkvAvcFlacCtrl", conf.getFormat(asserted).getControllerClass().getClassName());
        // The PUID fmt/18 maps to a versioned id, and fmt/19 maps to the bare PDF id.
        assertEquals("PDF\\\\1.4", conf.getFormatFromPuid("fmt/18").getId());
        assertEquals("PDF", conf.getFormatFromPuid("fmt/19").getId());
        int pdf = 0;
        // Exactly one grouped entry is named PDF, so the grouping merges PDF's versioned entries
        // into one.
        for (ValidableFormat f : conf.getFormatListGroupNyName()) {
            pdf += f.getName().equals("PDF") ? 1 : 0;
        }
        assertEquals(1, pdf);
    }
}
