package fr.privinia.format.validator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.privinia.format.TestFiles;
import fr.privinia.format.validator.ValidatorBean;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Contrôle strict d'une archive SIARD (J7), et son refus par SiardCtrl.
 */
public class SiardJackobsonCtrlTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checksAGoodArchive() throws Exception {
        SiardJackobsonCtrl ctrl = new SiardJackobsonCtrl(TestFiles.siard(folder.newFile("a.siard"), true, "1", "2"));
        assertTrue(ctrl.checkIsWellFormed());
        assertTrue(ctrl.checkIsValid());
        assertEquals("1.0", ctrl.checkVersion());
    }

    @Test
    public void refusesWrongRowsAndDuplicateKeys() throws Exception {
        SiardJackobsonCtrl missingRow = new SiardJackobsonCtrl(TestFiles.siard(folder.newFile("a.siard"), true, "1"));
        assertTrue(missingRow.checkIsWellFormed());
        assertFalse(missingRow.checkIsValid());
        assertFalse(new SiardJackobsonCtrl(TestFiles.siard(folder.newFile("b.siard"), true, "1", "1")).checkIsValid());
    }

    @Test
    public void anArchiveWithoutItsStylesheetIsNotWellFormed() throws Exception {
        File noXsl = TestFiles.siard(folder.newFile("a.siard"), false, "1", "2");
        assertFalse(new SiardJackobsonCtrl(noXsl).checkIsWellFormed());
        assertTrue(new ValidatorBean(noXsl).toString().contains("NOT_WELL_FORMED"));
    }
}
