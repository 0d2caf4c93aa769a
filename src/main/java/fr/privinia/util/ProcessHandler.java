package fr.privinia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Lance une commande et attend sa fin ; les sorties standard et d'erreur sont lues ensemble.
 */
public class ProcessHandler {

    private Logger logger = Logger.getLogger(getClass().getName());

    private ProcessBuilder processBuilder;

    private String input = "";

    private int exitValue = -1;

    public ProcessHandler(String[] command) {
        processBuilder = new ProcessBuilder(command);
        processBuilder.redirectErrorStream(true);
    }

    /**
     * Execute la commande et attend sa fin.
     */
    public void run() {
        try {
            Process process = processBuilder.start();
            input = read(process.getInputStream());
            exitValue = process.waitFor();
        } catch (IOException | InterruptedException e) {
            input = e.getLocalizedMessage();
            logger.error("Impossible de lancer la commande " + StringUtils.combine(processBuilder.command().toArray(new String[0]), " ") + "\n" + input);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public ProcessBuilder getProcessBuilder() {
        return processBuilder;
    }

    /**
     * @return les sorties standard et d'erreur de la commande
     */
    public String getInput() {
        return input;
    }

    public int getExitValue() {
        return exitValue;
    }
}
