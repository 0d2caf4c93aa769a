/*
 * Tests the refusals of individual format controllers and of whole ValidatorBean runs on damaged
 * or deliberately inconsistent files, and checks the message each refusal carries. A controller is
 * built directly and initialised from the configuration loaded by a new ValidatorBean. One of its
 * checks is then called. That check either returns 0 or 1 with a message, or throws
 * FormatErrorException. The sample files are produced at run time by TestFiles helpers and by
 * external tools (ffmpeg, h5import) in a temporary folder.
 */
package fr.privinia.format.validator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.privinia.format.TestFiles;
import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.ValidatorBean;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Les refus des contrôleurs, avec leur message.
 */
public class ControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test, so this configuration is loaded again before
     * every test method.
     */
    private final ValidatorConfiguration conf = new ValidatorBean().getValidatorConfiguration();

    /**
     * The format string must be an exact key of getFormats(), including its escaping. That is why
     * the PDF/A key below is written "PDFA\\\\1B" in source.
     */
    private FormatCtrl controller(FormatCtrl controller, File file, String format) {
        controller.init(file, conf.getFormats().get(format), conf.getModules());
        return controller;
    }

    private static void assertRefused(String message, ValidatorBean validator) {
        // Both conditions are required: a valid result, or a refusal for another reason, fails.
        // The bean's toString becomes the failure text.
        assertTrue(validator.toString(), !validator.isValid() && validator.getMessage().contains(message));
    }

    /**
     * Only FormatErrorException counts as the expected refusal. Any other exception propagates and
     * fails the test, as does the AssertionError from fail.
     */
    private static void assertThrows(String message, Check check) throws Exception {
        try {
            check.run();
            fail(message);
        } catch (FormatErrorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /**
     * Runnable cannot throw checked exceptions, so this interface lets checkIsValid and
     * checkIsWellFormed be passed as method references.
     */
    interface Check {
        void run() throws Exception;
    }

    private File ffmpeg(String name, String... options) throws Exception {
        return TestFiles.ffmpeg(folder.newFile(name), options);
    }

    @Test
    public void imageMagickRefusesATruncatedImage() throws Exception {
        File png = TestFiles.image(folder.newFile("a.png"));
        // The intact image scores 1. Cut to its first 60 bytes, the same check throws instead of
        // returning 0.
        assertEquals(1, controller(new PngCtrl(), png, "PNG").checkIsValid());
        final FormatCtrl truncated = controller(new PngCtrl(), TestFiles.truncate(png, folder.newFile("b.png"), 60), "PNG");
        assertThrows("Conversion avec erreur", truncated::checkIsValid);
    }

    @Test
    public void jpylyzerRefusesACutCodestream() throws Exception {
        File jp2 = TestFiles.image(folder.newFile("a.jp2"));
        assertEquals(1, controller(new Jpeg2000Ctrl(), jp2, "JP2").checkIsValid());
        // The cast binds before the arithmetic, so a 3000-byte file is cut to 3000 * 2 / 3 = 2000
        // bytes. That removes the end of the codestream.
        File cut = TestFiles.truncate(jp2, folder.newFile("b.jp2"), (int) jp2.length() * 2 / 3);
        FormatCtrl controller = controller(new Jpeg2000Ctrl(), cut, "JP2");
        assertEquals(0, controller.checkIsValid());
        // jpylyzer reports its findings as XML, and the refusal message carries that element
        // verbatim.
        assertTrue(controller.getMessage(), controller.getMessage().contains("<foundEOCMarker>False</foundEOCMarker>"));
    }

    @Test
    public void audioMustHoldOneSoundStreamAndNoVideo() throws Exception {
        // This file has a libx264 video stream next to the FLAC audio, so the FLAC controller must
        // refuse its structure.
        final FormatCtrl withVideo = controller(new FlacCtrl(), ffmpeg("v.mkv", "-map", "0", "-map", "1", "-c:v", "libx264", "-c:a", "flac"), "FLAC");
        assertThrows("ne doit pas contenir le flux video", withVideo::checkIsWellFormed);
        final FormatCtrl twoSounds = controller(new FlacCtrl(), ffmpeg("s.mkv", "-map", "1", "-map", "2", "-c:a", "flac"), "FLAC");
        // The expected text contains two spaces before the count. contains matches it exactly, so
        // the spacing must match the controller's message.
        assertThrows("plus d'un flux audio. nombre de flux trouvé :  2", twoSounds::checkIsWellFormed);
        File wav = ffmpeg("a.wav", "-map", "1", "-c:a", "pcm_s16le");
        // Cut to 30 bytes, the WAV is refused through the full bean, and the message names Jhove.
        assertRefused("Jhove", new ValidatorBean(TestFiles.truncate(wav, folder.newFile("cut.wav"), 30), "WAV/PCM"));
    }

    @Test
    public void ffmpegRefusesAVideoWithoutItsMoovAtom() throws Exception {
        byte[] mp4 = Files.readAllBytes(ffmpeg("a.mp4", "-c:v", "libx264", "-c:a", "aac").toPath());
        // ISO-8859-1 maps each byte to one char, so the string index of "moov" is its byte index.
        // Stepping back 4 reaches the box's size field; the first occurrence is taken as the box.
        int moov = new String(mp4, "ISO-8859-1").indexOf("moov") - 4;
        // The size is read as a big-endian 32-bit value. For example, bytes 00 00 01 2C give 300,
        // which counts the whole box including its 8-byte header.
        int size = (mp4[moov] & 0xff) << 24 | (mp4[moov + 1] & 0xff) << 16 | (mp4[moov + 2] & 0xff) << 8 | (mp4[moov + 3] & 0xff);
        byte[] cut = new byte[mp4.length - size];
        // The bytes before the box are kept, then everything after it is shifted left. With a
        // 5000-byte file, the box at 40 and a size of 300, the result is 4700 bytes.
        System.arraycopy(mp4, 0, cut, 0, moov);
        System.arraycopy(mp4, moov + size, cut, moov, mp4.length - moov - size);
        File file = folder.newFile("b.mp4");
        Files.write(file.toPath(), cut);
        FormatCtrl controller = controller(new Mpeg4AvcAacCtrl(), file, "MPEG-4/AVC/AAC");
        // Without its moov box, ffmpeg's own error text is returned as the refusal message instead
        // of an exception.
        assertEquals(0, controller.checkIsValid());
        assertTrue(controller.getMessage(), controller.getMessage().contains("moov atom not found"));
    }

    @Test
    public void preflightListsItsErrorCodes() throws Exception {
        // A plain PDF with no PDF/A metadata is checked against PDF/A-1B. Preflight refuses it by
        // throwing, and the message lists its error code.
        final FormatCtrl plain = controller(new PdfA1bCtrl(), TestFiles.pdf(folder.newFile("a.pdf"), null), "PDFA\\\\1B");
        assertThrows("7.1 Error on MetaData", plain::checkIsValid);
    }

    @Test
    public void pdfToolsRefusesItsLicence() throws Exception {
        assertRefused("Licence PDF Tools refusée", new ValidatorBean(TestFiles.pdf(folder.newFile("a2b.pdf"), "2B"), "PDFA\\2b"));
    }

    @Test
    public void xmlDocumentsAreRefusedWithTheParserMessage() throws Exception {
        // The DTD is written into the same temporary folder as the documents whose DOCTYPE refers
        // to it by relative name.
        TestFiles.write(folder.newFile("note.dtd"), "<!ELEMENT note (to)>\n<!ELEMENT to (#PCDATA)>");
        String head = "<?xml version=\"1.0\"?>\n<!DOCTYPE note SYSTEM \"note.dtd\">\n";
        assertRefused("XML mal formé, ligne 3", new ValidatorBean(TestFiles.write(folder.newFile("a.xml"), head + "<note><to></note>")));
        // <from/> is well formed but is not declared by the DTD, so this is a validity refusal
        // reported on the same line.
        assertRefused("ligne 3", new ValidatorBean(TestFiles.write(folder.newFile("b.xml"), head + "<note><from/></note>")));
        assertRefused("must be terminated", new ValidatorBean(TestFiles.write(folder.newFile("a.xsd"),
                "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"a\"></xs:schema>")));
    }

    @Test
    public void odfValidatorRefusesABrokenContent() throws Exception {
        File odt = folder.newFile("a.odt");
        org.odftoolkit.odfdom.doc.OdfTextDocument document = org.odftoolkit.odfdom.doc.OdfTextDocument.newTextDocument();
        // An element in an undeclared namespace is appended to the content, so the saved package
        // opens but does not validate.
        document.getContentRoot().appendChild(document.getContentDom().createElementNS("urn:inconnu", "x:inconnu"));
        document.save(odt);
        assertRefused("ODF Validator : document non valide", new ValidatorBean(odt, "ODT"));
    }

    @Test
    public void h5checkRefusesATruncatedFile() throws Exception {
        TestFiles.write(folder.newFile("h5.txt"), "1 2 3 4");
        // h5import turns the four numbers into a 2 by 2 dataset of 32-bit values in a.h5. The file
        // is then cut to 1000 bytes and identified without a declared format.
        File h5 = TestFiles.run(folder.newFile("a.h5"), "h5import", "h5.txt", "-d", "2,2", "-t", "TEXTIN", "-s", "32", "-o", "a.h5");
        assertRefused("h5check", new ValidatorBean(TestFiles.truncate(h5, folder.newFile("b.h5"), 1000)));
    }
}
