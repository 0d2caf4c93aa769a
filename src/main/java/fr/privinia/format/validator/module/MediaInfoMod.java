/*
 * Identifies audio and video files by running MediaInfo on the file. It builds a composite name
 * from the container, the video codec and the audio codec, and looks that name up in the
 * configuration. If the container is not in the switch, or the name has no configured format, it
 * returns null so the next module in the chain is tried. In the second case it also stores a
 * message.
 */
package fr.privinia.format.validator.module;

import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;
import fr.privinia.format.validator.tool.MediaInfoTool;
import fr.privinia.util.ProcessHandler;

import java.io.File;
import java.util.List;

public class MediaInfoMod extends IdentificationModule{
    
    public String binaryPath;

    public MediaInfoMod(String binaryPath,ValidatorConfiguration conf) {
        super(conf);
        this.binaryPath = binaryPath;
    }

    
    @Override
    public ValidableFormat performIdentification(File file){
        MediaInfoTool mediaInfoTool = new MediaInfoTool(file,binaryPath);
        String formatName = mediaInfoTool.getGeneral("Format");
        String audioEncoding = mediaInfoTool.getAudio("Format");
        String videoEncoding = mediaInfoTool.getVideo("Format");
        String validatorFormatName ="";
        
        // Maps MediaInfo container names to the validator's names. QuickTime and MPEG-4 both
        // become MPEG-4, and any other container ends identification here.
        switch(formatName){
            case "Matroska" :  validatorFormatName = "MKV"; break;                   
            case "Ogg" :
            case "OGG" : validatorFormatName = "OGG";                    
                break;
            case "Wave" : validatorFormatName="WAV";
                break;  
            case "ADTS" : validatorFormatName="ADTS";
                break;  
            case "QuickTime" : validatorFormatName="MPEG-4";   
              break;
            case "MPEG-4" : validatorFormatName="MPEG-4";   
              break;   
            case "AIFF" : validatorFormatName="AIFF";   
              break;              
            default : return null;                                       
        }
        
        // An MPEG-4 file with AAC audio and no video is named AAC instead.
        if( validatorFormatName.equals("MPEG-4") && audioEncoding.equals("AAC") && "NA".equals(videoEncoding) ){            
            validatorFormatName = "AAC";
        }
       
        // Codecs are appended video first, then audio, and null or NA values are skipped. For
        // example, Matroska with AVC video and AAC audio gives MKV/AVC/AAC, and the audio-only AAC
        // case above gives AAC/AAC.
        if(videoEncoding != null && !"NA".equals(videoEncoding)){
            validatorFormatName = validatorFormatName + "/" +videoEncoding;
        }
        if(audioEncoding != null && !"NA".equals(audioEncoding)){
            validatorFormatName = validatorFormatName + "/" +audioEncoding;
        }
        List<ValidableFormat> listformat = validatorConfiguration.getFormat(validatorFormatName);
        // When several formats match, only the first is returned.
        if(!listformat.isEmpty()){
        	setModuleUsed(this);
            return listformat.get(0);
        }
        setMessage("Format : "+ validatorFormatName + " absent de la liste des formats validables.");
        return null;
    }
    
    
    @Override
    public String getName(){
    	// The name is the version text the binary prints, so each call starts a new process.
    	ProcessHandler p = new ProcessHandler(new String[]{binaryPath, "--Version"});
    	p.run();
    	return p.getInput();
    }
    
}
