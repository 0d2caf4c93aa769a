package fr.privinia.format.validator.module;

import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Les modules, ne sont utilisés par les formats que dans une étape spécifique de
 * l'exécution même du validateur, il est donc bien de les considérer en
 * singleton. C'est donc le cas ici.
 *
 */
public class Mods {

    /**
     * Logger
     */
    protected Logger logger = Logger.getLogger(getClass().getName());
    
    /**
     * configuration du validateur
     */
    protected ValidatorConfiguration validatorConfiguration;


    /**
     * "DroidMod" unique pour l'application entière
     */
    private static DroidMod droidMod;

    /**
     * "H5checkMod" de cette instance
     */
    private H5checkMod h5checkMod;

    /**
     * "IMagickMod" unique pour l'application entière
     */
    private static IMagickMod iMagickMod;

    /**
     * "JhoveMod" unique pour l'application entière
     */
    private static JhoveMod jhoveMod;

    /**
     * "MediaInfoMod" unique pour l'application entière
     */
    private static MediaInfoMod mediaInfoMod;

    /**
     * "MPlayerMod" unique pour l'application entière
     */
    private static MPlayerMod mPlayerMod;

    /**
     * "OdfMod" unique pour l'application entière
     */
    private static OdfMod odfMod;

    /**
     * "PdfToolsDotComMod" unique pour l'application entière
     */
    private static PdfToolsDotComMod pdfToolsDotComMod;

    /**
     * "PosixFileMappingMod" unique pour l'application entière
     */
    private static PosixFileMappingMod posixFileMappingMod;

    /**
     * "RegExMappingMod" unique pour l'application entière
     */
    private static RegExMappingMod regExMappingMod;
    
    
    /**
     * "FfmpegMod" unique pour l'application entière
     */
    private static FfmpegMod ffmpegMod;

    
    /**
     * "JpylyzerMod" unique pour l'application entière
     */
    private static JpylyzerMod jpylyzerMod;
    
    
    /**
     * Result of loadAll. It is set to true at the start of each call.
     */
    private boolean _loadAllOk;

    
    /**
     * Constructeur
     *
     * @param conf : configuration du validateur
     */
    public Mods(ValidatorConfiguration conf){
    	validatorConfiguration = conf;
    }
    
    /**
     * Accesseur validatorConfiguration
     *
     * @return ValidatorConfiguration
     */
    protected ValidatorConfiguration getValidatorConfiguration() {
        return validatorConfiguration;
    }
	
	/**
	 * Builds every module up front, so configuration and binary problems show at startup instead
	 * of on first use.
	 */
	public boolean loadAll(){
        _loadAllOk = true;
		getDroidMod();
		getH5checkMod();
		getIMagickMod();
		getJhoveMod();
		getMediaInfoMod();
		getMPlayerMod();
		getOdfMod();
		getPdfToolsDotComMod();
		getPosixFileMappingMod();
		getRegExMappingMod();
        getFfmpegMod();
        getJpylyzerMod();
        return _loadAllOk;
	}

    /**
     * Methode getDroidMod
     *
     * @return DroidMod
     */
    public DroidMod getDroidMod() {
        // The field is static, so the configuration of the first Mods to call this getter is used
        // for the whole application.
        if (droidMod == null) {
            droidMod = new DroidMod(getValidatorConfiguration());
        }
        return droidMod;
    }

    /**
     * Methode getH5checkMod
     *
     * @return H5checkMod.
     */
    public H5checkMod getH5checkMod() {
        // Unlike the others, this field is per instance, so each Mods builds its own H5checkMod.
        if (h5checkMod == null) {
            h5checkMod = new H5checkMod(new File(getValidatorConfiguration().getModules().get("H5check").getBin()));
        }
        return h5checkMod;
    }

    /**
     * Methode getIMagickMod
     *
     * @return IMagickMod
     */
    public IMagickMod getIMagickMod() {
        if (iMagickMod == null) {
            // This constructor launches "identify -version" once, on the first call.
            iMagickMod = new IMagickMod(getValidatorConfiguration().getModules().get("IMagick").getBin());
        }
        return iMagickMod;
    }

    /**
     * Methode getJhoveMod
     *
     * @return JhoveMod
     */
    public JhoveMod getJhoveMod() {
        if (jhoveMod == null) {
            // JhoveMod ignores this configuration and reads its conf file from a fixed place next
            // to the jar.
            jhoveMod = new JhoveMod();
        }
        return jhoveMod;
    }

    /**
     * Methode getMediaInfoMod
     *
     * @return MediaInfoMod
     */
    public MediaInfoMod getMediaInfoMod() {
        if (mediaInfoMod == null) {
            // Here the configured bin is the executable itself, not a directory.
            mediaInfoMod = new MediaInfoMod(getValidatorConfiguration().getModules().get("MediaInfo").getBin(),getValidatorConfiguration());
        }
        return mediaInfoMod;
    }

    /**
     * Methode getMPlayerMod
     *
     * @return MPlayerMod
     */
    public MPlayerMod getMPlayerMod() {
        if (mPlayerMod == null) {
            // Here the configured bin is a directory that holds mplayer.
            mPlayerMod = new MPlayerMod(getValidatorConfiguration().getModules().get("Mplayer").getBin());
        }
        return mPlayerMod;
    }

    /**
     * Methode getOdfMod
     *
     * @return OdfMod
     */
    public OdfMod getOdfMod() {
        if (odfMod == null) {
            odfMod = new OdfMod();
        }
        return odfMod;
    }

    /**
     * Methode getPdfToolsDotComMod
     *
     * @return PdfToolsDotComMod
     */
    public PdfToolsDotComMod getPdfToolsDotComMod() {
        if (pdfToolsDotComMod == null) {

			String licenceKey = getValidatorConfiguration().getModules().get("PdfToolsDotCom").getLicenceKey();
            // The licence key from the configuration is handed to the module's constructor.
            pdfToolsDotComMod = new PdfToolsDotComMod(licenceKey);
        }
        return pdfToolsDotComMod;
    }

    /**
     * Methode getPosixFileMappingMod
     *
     * @return PosixFileMappingMod
     */
    public PosixFileMappingMod getPosixFileMappingMod() {
        if (posixFileMappingMod == null) {

            // The PosixFileMapping conf entry is used as a file path.
            posixFileMappingMod = new PosixFileMappingMod(new File(getValidatorConfiguration().getModules().get("PosixFileMapping").getConf()));
        }
        return posixFileMappingMod;
    }

    /**
     * Methode getRegExMappingMod
     *
     * @return RegExMappingMod
     */
    public RegExMappingMod getRegExMappingMod() {
        if (regExMappingMod == null) {

            // The RegExMapping conf entry is a file, and the configuration is also passed in.
            regExMappingMod = new RegExMappingMod(new File(getValidatorConfiguration().getModules().get("RegExMapping").getConf()),getValidatorConfiguration());

        }

        return regExMappingMod;
    }
    
    public FfmpegMod getFfmpegMod(){
        if (ffmpegMod == null) {
			// FfmpegMod reads its settings through a new ValidatorBean, not this instance's
			// configuration, and launches ffmpeg once here.
			ffmpegMod = new FfmpegMod();
		}
    	return ffmpegMod;
    	
    }
    
    public JpylyzerMod getJpylyzerMod(){
        if (jpylyzerMod == null) {
			// JpylyzerMod reads its settings through a new ValidatorBean, not this instance's
			// configuration.
			jpylyzerMod = new JpylyzerMod();
		}
    	return jpylyzerMod;
    	
    }


}
