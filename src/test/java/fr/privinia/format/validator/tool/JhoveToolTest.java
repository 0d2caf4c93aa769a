/*
 * Tests JhoveTool, which runs a Jhove module through JhoveMod on a file. Its checks either return
 * a score or throw FormatErrorException carrying Jhove's message. A profile check passes silently
 * when Jhove lists the profile and throws when it does not.
 */
package fr.privinia.format.validator.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.harvard.hul.ois.jhove.module.PdfModule;
import edu.harvard.hul.ois.jhove.module.WaveModule;

import fr.privinia.format.TestFiles;
import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.JhoveMod;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Les outils Jhove.
 */
public class JhoveToolTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pdfIsValidUntilTruncated() throws Exception {
        File pdf = TestFiles.pdf(folder.newFile("a.pdf"), null);
        // An intact PDF scores 1 when checked for validity with PdfModule.
        assertEquals(1, new JhoveTool(pdf, new JhoveMod(), new PdfModule()).checkIsValid());
        // Only the first 400 bytes are kept, so the file loses its trailer. The structure check
        // then throws instead of returning.
        JhoveTool truncated = new JhoveTool(TestFiles.truncate(pdf, folder.newFile("b.pdf"), 400), new JhoveMod(), new PdfModule());
        try {
            truncated.checkIsWellFormed();
            fail();
        } catch (FormatErrorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No PDF trailer"));
        }
    }

    @Test
    public void refusesAProfileThatJhoveDoesNotList() throws Exception {
        File wav = TestFiles.ffmpeg(folder.newFile("a.wav"), "-map", "1", "-c:a", "pcm_s16le");
        JhoveTool tool = new JhoveTool(wav, new JhoveMod(), new WaveModule());
        // The WAV written by ffmpeg with pcm_s16le is reported with this profile, so the call must
        // return without throwing.
        tool.checkProfil("PCMWAVEFORMAT");
        try {
            // AIFF is not among the profiles Jhove lists for this file. The refusal names the
            // missing profile.
            tool.checkProfil("AIFF");
            fail();
        } catch (FormatErrorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("n'a pas le profil AIFF"));
        }
    }
}
