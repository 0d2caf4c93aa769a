package fr.privinia.format.validator.tool;

import fr.privinia.util.ProcessHandler;

import java.io.File;

/**
 * Décodage d'un flux du fichier par FFmpeg, sans fichier de sortie.
 */
public class FfmpegTool {

    private ProcessHandler processHandler;

    /**
     * @param type "audio" décode le son, tout autre type décode l'image
     */
    public FfmpegTool(File file, String binaryPath, String type) {
        // "-f null -" decodes with no output file; -xerror stops at the first error; -vn drops
        // video so only sound is decoded, and -an does the reverse. A null type throws a
        // NullPointerException here.
        processHandler = new ProcessHandler(new String[]{binaryPath, "-v", "error", "-xerror", "-i", file.getAbsolutePath(),
                type.equals("audio") ? "-vn" : "-an", "-f", "null", "-"});
    }

    /**
     * @return la commande de décodage : code retour 0 si le décodage a réussi, ses messages dans getInput()
     */
    public ProcessHandler getProcessHandler() {
        return processHandler;
    }
}
