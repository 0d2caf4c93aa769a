/*
 * Per-file cache of analysis tools. Each getter builds its tool on the first call, from the module
 * settings found in _modules under ids such as "IMagick", "Ffmpeg", "MediaInfo", "Mplayer",
 * "H5check" or "PdfToolsDotCom", and returns the same instance on later calls, so a tool that
 * caches its results analyses the file once. All Jhove tools share one lazily built JhoveMod. The
 * PDF Tools tool is the exception: setPdfToolsDotComTool must be called first to choose the
 * compliance level.
 */
package fr.privinia.format.validator.tool;

import edu.harvard.hul.ois.jhove.ModuleBase;
import edu.harvard.hul.ois.jhove.module.AiffModule;
import edu.harvard.hul.ois.jhove.module.GifModule;
import edu.harvard.hul.ois.jhove.module.JpegModule;
import edu.harvard.hul.ois.jhove.module.PdfModule;
import edu.harvard.hul.ois.jhove.module.Utf8Module;
import edu.harvard.hul.ois.jhove.module.WaveModule;

import fr.privinia.format.validator.ValidatorBean;
import fr.privinia.format.validator.model.Module;
import fr.privinia.format.validator.module.H5checkMod;
import fr.privinia.format.validator.module.IMagickMod;
import fr.privinia.format.validator.module.JhoveMod;
import fr.privinia.format.validator.module.MPlayerMod;
import fr.privinia.format.validator.module.OdfMod;
import fr.privinia.format.validator.module.PdfToolsDotComMod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Les outils d'analyse d'un fichier, construits à la première demande depuis les réglages de
 * leur module, puis gardés pour ce fichier.
 */
public class Tools {

    private File _file;

    private Map<String, Module> _modules;

    private JhoveMod jhoveMod;

    /**
     * Keyed by the Jhove module class, so the tools for PDF, JPEG, GIF, WAV, AIFF and UTF-8 each
     * get their own entry and keep their own analysis result.
     */
    private Map<Class<?>, JhoveTool> jhoveTools = new HashMap<Class<?>, JhoveTool>();
    private JhoveTiffTool jhoveTiffTool;
    private IMagickTool iMagickTool;
    /**
     * Keyed by the type string, so "audio" and each other type string get separate FFmpeg tools
     * with their own command lines.
     */
    private Map<String, FfmpegTool> ffmpegTools = new HashMap<String, FfmpegTool>();
    private MediaInfoTool mediaInfoTool;
    private MPlayerAudioTool mPlayerAudioTool;
    private MEncoder mEncoder;
    private XmlTool xmlTool;
    private XsdlTool xsdlTool;
    private OdfTool odfTool;
    private H5checkTool h5checkTool;
    private SiardTool siardTool;
    private PdfToolsDotComTool pdfToolsDotComTool;

    /**
     * @param file le fichier analysé
     * @param modules les modules de la configuration, par id
     */
    public Tools(File file, Map<String, Module> modules) {
        _file = file;
        _modules = modules;
    }

    private JhoveMod getJhoveMod() {
        if (jhoveMod == null) {
            jhoveMod = new JhoveMod();
        }
        return jhoveMod;
    }

    /**
     * The configuration must hold a module under moduleId, since the result of the map lookup is
     * dereferenced directly.
     */
    private String getBin(String moduleId) {
        return _modules.get(moduleId).getBin();
    }

    /**
     * @return l'outil Jhove du fichier pour ce module, le premier construit pour sa classe
     */
    private JhoveTool getJhoveTool(ModuleBase module) {
        // Each caller passes a fresh module instance; on later calls the instance is discarded and
        // the first tool for that class, with its cached RepInfo, is returned.
        if (!jhoveTools.containsKey(module.getClass())) {
            jhoveTools.put(module.getClass(), new JhoveTool(_file, getJhoveMod(), module));
        }
        return jhoveTools.get(module.getClass());
    }

    public JhoveTool getJhovePdfTool() {
        return getJhoveTool(new PdfModule());
    }

    /**
     * A separate field keeps the JhoveTiffTool type, which adds getVersionFormat. This tool is not
     * stored in the jhoveTools map.
     */
    public JhoveTiffTool getJhoveTiffTool() {
        if (jhoveTiffTool == null) {
            jhoveTiffTool = new JhoveTiffTool(_file, getJhoveMod());
        }
        return jhoveTiffTool;
    }

    public JhoveTool getJhoveJpegTool() {
        return getJhoveTool(new JpegModule());
    }

    public JhoveTool getJhoveGifTool() {
        return getJhoveTool(new GifModule());
    }

    public JhoveTool getJhoveWavTool() {
        return getJhoveTool(new WaveModule());
    }

    public JhoveTool getJhoveAiffTool() {
        return getJhoveTool(new AiffModule());
    }

    public JhoveTool getJhoveUtf8Tool() {
        return getJhoveTool(new Utf8Module());
    }

    public IMagickTool getIMagickTool() {
        if (iMagickTool == null) {
            iMagickTool = new IMagickTool(_file, new IMagickMod(getBin("IMagick")));
        }
        return iMagickTool;
    }

    /**
     * @param type "audio" pour décoder le son du fichier
     */
    public FfmpegTool getFfmpegTool(String type) {
        if (!ffmpegTools.containsKey(type)) {
            ffmpegTools.put(type, new FfmpegTool(_file, getBin("Ffmpeg"), type));
        }
        return ffmpegTools.get(type);
    }

    public MediaInfoTool getMediaInfoTool() {
        if (mediaInfoTool == null) {
            mediaInfoTool = new MediaInfoTool(_file, getBin("MediaInfo"));
        }
        return mediaInfoTool;
    }

    public MPlayerAudioTool getMPlayerAudioTool() {
        if (mPlayerAudioTool == null) {
            mPlayerAudioTool = new MPlayerAudioTool(_file, new MPlayerMod(getBin("Mplayer")).getMplayerBinary());
        }
        return mPlayerAudioTool;
    }

    public MEncoder getMEncoder() {
        if (mEncoder == null) {
            // The Mplayer module's bin is used as a directory, and the binary is the file named
            // "mencoder" inside it.
            mEncoder = new MEncoder(_file, new File(getBin("Mplayer"), "mencoder"));
        }
        return mEncoder;
    }

    public XmlTool getXmlTool() {
        if (xmlTool == null) {
            // The DTD home comes from the configuration of a new ValidatorBean, not from _modules.
            xmlTool = new XmlTool(_file, new ValidatorBean().getValidatorConfiguration().getDTDHOME());
        }
        return xmlTool;
    }

    public XsdlTool getXsdlTool() {
        if (xsdlTool == null) {
            xsdlTool = new XsdlTool();
        }
        return xsdlTool;
    }

    public OdfTool getOdfTool() {
        if (odfTool == null) {
            // Each OdfTool gets its own OdfMod, and so its own ODF validator instance.
            odfTool = new OdfTool(_file, new OdfMod());
        }
        return odfTool;
    }

    public H5checkTool getH5checkTool() {
        if (h5checkTool == null) {
            h5checkTool = new H5checkTool(_file, new H5checkMod(new File(getBin("H5check"))));
        }
        return h5checkTool;
    }

    public SiardTool getSiardTool() {
        if (siardTool == null) {
            siardTool = new SiardTool(_file);
        }
        return siardTool;
    }

    /**
     * Prépare la vérification PDF Tools du fichier pour un niveau de conformité.
     *
     * @param compliance code de conformité PDF Tools, par exemple 0x1701 pour PDF/A-2b
     */
    public void setPdfToolsDotComTool(int compliance) {
        // Each call replaces the previous tool and builds a new PdfToolsDotComMod, which sets the
        // licence key from the "PdfToolsDotCom" module again.
        pdfToolsDotComTool = new PdfToolsDotComTool(_file, new PdfToolsDotComMod(_modules.get("PdfToolsDotCom").getLicenceKey()), compliance);
    }

    /**
     * Returns null until setPdfToolsDotComTool has been called for this file.
     */
    public PdfToolsDotComTool getPdfToolsDotComTool() {
        return pdfToolsDotComTool;
    }
}
