package fr.privinia.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Liste des SIP d'un dossier et format de chaque fichier.
 */
public class PacSipListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void sip(String name, String... files) throws Exception {
        String desc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ArchiveTransfer>";
        for (int i = 0; i < files.length; i += 2) {
            desc += "<FichMeta><nomFichier>" + files[i] + "</nomFichier><formatFichier>" + files[i + 1] + "</formatFichier></FichMeta>";
        }
        new File(folder.getRoot(), name + "/DESC").mkdirs();
        TestFiles.write(new File(folder.getRoot(), name + "/DESC/sip.xml"), desc + "</ArchiveTransfer>");
    }

    @Test
    public void logsTheFormatOfEachFileAndWarnsOfWhatIsNoSip() throws Exception {
        sip("sip1", "a.pdf", "PDF\\1.4", "b/c.png", "PNG");
        sip("sip2", "d.txt", "TXT/UTF-8");
        folder.newFile("lisezmoi.txt");
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);
        Logger.getRootLogger().addAppender(appender);
        try {
            PacSipList list = new PacSipList(folder.getRoot().getPath());
            assertEquals(2, list.getPacSipList().size());
            list.infoFormat();
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        String root = folder.getRoot().getAbsolutePath();
        assertTrue(log.toString(), log.toString().contains("INFO PDF\\1.4 : " + root + "/sip1/DEPOT/a.pdf\n"
                + "INFO PNG : " + root + "/sip1/DEPOT/b/c.png\nINFO TXT/UTF-8 : " + root + "/sip2/DEPOT/d.txt\n"));
        assertEquals(1, log.toString().split("WARN sip not well formed").length - 1);
    }
}
