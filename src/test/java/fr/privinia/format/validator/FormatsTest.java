package fr.privinia.format.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.privinia.format.TestFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Chaque format de validator.xml est validé par son contrôleur, identifié seul puis déclaré.
 */
@RunWith(Parameterized.class)
public class FormatsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    interface Maker {
        File make(File file) throws Exception;
    }

    private static Maker image() {
        return TestFiles::image;
    }

    private static Maker ffmpeg(final String... options) {
        return file -> TestFiles.ffmpeg(file, options);
    }

    @Parameters(name = "{0}")
    public static Collection<Object[]> formats() {
        return Arrays.asList(new Object[][]{
            {"PDF\\1.4", "a.pdf", (Maker) file -> TestFiles.pdf(file, null)},
            {"PDF", "b.pdf", (Maker) file -> {
                byte[] pdf = Files.readAllBytes(TestFiles.pdf(file, null).toPath());
                pdf[7] = '5';
                Files.write(file.toPath(), pdf);
                return file;
            }},
            {"PDFA\\1a", "a1a.pdf", (Maker) file -> TestFiles.pdf(file, "1A")},
            {"PDFA\\1b", "a1b.pdf", (Maker) file -> TestFiles.pdf(file, "1B")},
            {"JPEG", "a.jpg", image()},
            {"PNG", "a.png", image()},
            {"GIF", "a.gif", image()},
            {"TIFF\\5.0", "a.tif", image()},
            {"GEOTIFF", "geo.tif", (Maker) TestFiles::geoTiff},
            {"JP2", "a.jp2", image()},
            {"XML\\1.0", "a.xml", (Maker) file -> {
                TestFiles.write(new File(file.getParentFile(), "note.dtd"), "<!ELEMENT note (#PCDATA)>");
                return TestFiles.write(file, "<?xml version=\"1.0\"?>\n<!DOCTYPE note SYSTEM \"note.dtd\">\n<note>x</note>\n");
            }},
            {"XSD", "a.xsd", (Maker) file -> TestFiles.write(file, "<?xml version=\"1.0\"?>\n"
                    + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"a\"/></xs:schema>\n")},
            {"TXT/UTF-8", "a.txt", (Maker) file -> TestFiles.write(file, "Texte accentué\n")},
            {"ODT", "a.odt", (Maker) file -> {
                org.odftoolkit.odfdom.doc.OdfTextDocument.newTextDocument().save(file);
                return file;
            }},
            {"HDF5", "a.h5", (Maker) file -> {
                Files.write(new File(file.getParentFile(), "h5.txt").toPath(), "1 2 3 4".getBytes(StandardCharsets.UTF_8));
                return TestFiles.run(file, "h5import", "h5.txt", "-d", "2,2", "-t", "TEXTIN", "-s", "32", "-o", file.getName());
            }},
            {"SIARD\\1.0", "a.siard", (Maker) file -> TestFiles.siard(file, true, "1", "2")},
            {"WAV/PCM", "a.wav", ffmpeg("-map", "1", "-c:a", "pcm_s16le")},
            {"AIFF/PCM", "a.aiff", ffmpeg("-map", "1")},
            {"FLAC", "a.flac", ffmpeg("-map", "1")},
            {"AAC/AAC", "a.m4a", ffmpeg("-map", "1", "-c:a", "aac")},
            {"ADTS/AAC", "a.aac", ffmpeg("-map", "1")},
            {"MKV/AVC/FLAC", "a.mkv", ffmpeg("-c:v", "libx264", "-c:a", "flac")},
            {"MPEG-4/AVC/AAC", "a.mp4", ffmpeg("-c:v", "libx264", "-c:a", "aac")},
            {"MPEG-4/AVC", "na.mp4", ffmpeg("-map", "0", "-c:v", "libx264")},
            {"OGG/Theora/Vorbis", "a.ogg", ffmpeg("-c:v", "libtheora", "-c:a", "libvorbis")},
        });
    }

    private final String statement;

    private final File file;

    public FormatsTest(String statement, String name, Maker maker) throws Exception {
        this.statement = statement;
        File file = new File(folder.getRoot(), name);
        this.file = file.exists() ? file : maker.make(file);
    }

    @Test
    public void isIdentifiedAndValid() throws Exception {
        ValidatorBean alone = new ValidatorBean(file);
        assertEquals(statement, alone.getIdentifiedFormat().toString());
        assertTrue(alone.toString(), alone.isValid());
        ValidatorBean asserted = new ValidatorBean(file, statement);
        assertTrue(asserted.toString(), asserted.isValid());
    }
}
