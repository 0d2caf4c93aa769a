/*
 * Tests SiardJackobsonCtrl, which checks a SIARD archive's structure, rows and primary keys. It
 * also tests how ValidatorBean accepts or refuses whole archives. Archives are built by TestFiles
 * from a list of {entry name, content} pairs. The change helper rewrites chosen entries in that
 * list before it is written. A boolean flag controls whether the stylesheet is included, and the
 * trailing strings are the rows' key values.
 */
package fr.privinia.format.validator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.privinia.format.TestFiles;
import fr.privinia.format.validator.ValidatorBean;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Contrôle strict d'une archive SIARD, et son refus par SiardCtrl.
 */
public class SiardJackobsonCtrlTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checksAGoodArchive() throws Exception {
        // Two rows with distinct keys 1 and 2 form the accepted baseline. The other tests derive
        // from it.
        SiardJackobsonCtrl ctrl = new SiardJackobsonCtrl(TestFiles.siard(folder.newFile("a.siard"), true, "1", "2"));
        assertTrue(ctrl.checkIsWellFormed());
        assertTrue(ctrl.checkIsValid());
        assertEquals("1.0", ctrl.checkVersion());
    }

    @Test
    public void refusesWrongRowsAndDuplicateKeys() throws Exception {
        // A single row leaves the archive well formed but not valid, so row content is checked
        // only by checkIsValid.
        SiardJackobsonCtrl missingRow = new SiardJackobsonCtrl(TestFiles.siard(folder.newFile("a.siard"), true, "1"));
        assertTrue(missingRow.checkIsWellFormed());
        assertFalse(missingRow.checkIsValid());
        // The keys "1" and "1" collide under the table's primary key.
        assertFalse(new SiardJackobsonCtrl(TestFiles.siard(folder.newFile("b.siard"), true, "1", "1")).checkIsValid());
    }

    @Test
    public void anArchiveWithoutItsStylesheetIsNotWellFormed() throws Exception {
        File noXsl = TestFiles.siard(folder.newFile("a.siard"), false, "1", "2");
        assertFalse(new SiardJackobsonCtrl(noXsl).checkIsWellFormed());
        // The same archive run through ValidatorBean shows the status NOT_WELL_FORMED in its text.
        assertTrue(new ValidatorBean(noXsl).toString().contains("NOT_WELL_FORMED"));
    }

    private static final String TABLE = "content/schema0/table0/table0.xml";
    private static final String METADATA = "header/metadata.xml";

    /**
     * Every entry whose name equals the given one is rewritten in place, and the same list is
     * returned so that calls can be chained. A name that matches nothing leaves the list unchanged
     * without any error.
     */
    private static List<String[]> change(List<String[]> entries, String name, UnaryOperator<String> change) {
        for (String[] entry : entries) {
            if (entry[0].equals(name)) {
                entry[1] = change.apply(entry[1]);
            }
        }
        return entries;
    }

    private SiardJackobsonCtrl check(List<String[]> entries) throws Exception {
        // newFile() with no argument picks a fresh name, so several archives can be checked in one
        // test.
        return new SiardJackobsonCtrl(TestFiles.siard(folder.newFile(), entries));
    }

    @Test
    public void checksPrimaryKeysColumnByColumn() throws Exception {
        List<String[]> composite = change(TestFiles.siardEntries(true, "1", "11"), METADATA,
                t -> t.replace("<column>id</column></primaryKey>", "<column>id</column><column>label</column></primaryKey>"));
        change(composite, TABLE, t -> t.replace("<c1>1</c1><c2>v", "<c1>1</c1><c2>12").replace("<c1>11</c1><c2>v", "<c1>11</c1><c2>2"));
        assertTrue("(1, 12) et (11, 2) sont deux clés", check(composite).checkIsValid());
        assertTrue("sans clé primaire, pas de doublon", check(change(TestFiles.siardEntries(true, "1", "1"), METADATA,
                t -> t.replace("<primaryKey><column>id</column></primaryKey>", ""))).checkIsValid());
    }

    @Test
    public void checksTablesOfPrefixedMetadataAndRefusesAMissingTableSchema() throws Exception {
        SiardJackobsonCtrl prefixed = check(change(TestFiles.siardEntries(true, "1", "1"), METADATA,
                t -> t.replace("xmlns=", "xmlns:s=").replaceAll("<(/?)(\\w)", "<$1s:$2")));
        assertTrue(prefixed.checkIsWellFormed());
        assertFalse("la clé en double est vue", prefixed.checkIsValid());
        List<String[]> noXsd = TestFiles.siardEntries(true, "1", "2");
        // Dropping the table's XSD entry keeps the data but removes its schema, and the archive is
        // then not valid.
        noXsd.removeIf(entry -> entry[0].endsWith("table0.xsd"));
        assertFalse(check(noXsd).checkIsValid());
    }

    @Test
    public void siardCtrlChecksTheLayoutAndTheMetadata() throws Exception {
        List<String[]> headerFirst = TestFiles.siardEntries(true, "1", "2");
        // Rotating by 4 moves the last four entries to the front. The layout check must therefore
        // accept entries in any order.
        Collections.rotate(headerFirst, 4);
        assertTrue("la table peut finir l'archive", new ValidatorBean(TestFiles.siard(folder.newFile("a.siard"), headerFirst)).isValid());
        List<String[]> extraFolder = TestFiles.siardEntries(true, "1", "2");
        // An added top-level folder breaks the expected layout, so the archive fails as not well
        // formed.
        extraFolder.add(new String[]{"annexes/", ""});
        assertFalse(new ValidatorBean(TestFiles.siard(folder.newFile("b.siard"), extraFolder)).isWellFormed());
        ValidatorBean badMetadata = new ValidatorBean(TestFiles.siard(folder.newFile("c.siard"),
                change(TestFiles.siardEntries(true, "1", "2"), METADATA, t -> t.replace("<dbname>essai</dbname>", ""))));
        assertTrue(badMetadata.isWellFormed());
        assertFalse(badMetadata.isValid());
    }
}
