package fr.privinia.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Execution d'une commande par un processus surveillé, arrêté au bout du délai donné.
 */
public final class ProcessUtility {

    private static Logger logger = Logger.getLogger(ProcessUtility.class.getName());

    /**
     * Sortie d'erreur de la dernière commande lancée.
     */
    public static String errorOutput = "";

    private ProcessUtility() {
    }

    /**
     * @param command la commande
     * @param readOutput lire (et journaliser) la sortie standard, sinon elle est ignorée
     * @param readError lire la sortie d'erreur dans errorOutput, sinon elle est ignorée
     * @param timeout délai en millisecondes
     * @return le code retour, -1 si la commande n'a pas abouti
     */
    public static int executeCommandWithWorker(String[] command, boolean readOutput, boolean readError, long timeout) {
        errorOutput = "";
        File nul = new File("/dev/null");
        ProcessBuilder builder = new ProcessBuilder(command);
        if (!readOutput) {
            builder.redirectOutput(nul);
        }
        if (!readError) {
            builder.redirectError(nul);
        }
        try {
            Process process = builder.start();
            Worker output = new Worker(process.getInputStream());
            Worker error = new Worker(process.getErrorStream());
            boolean finished = process.waitFor(timeout, TimeUnit.MILLISECONDS);
            if (!finished) {
                process.destroyForcibly();
                logger.error("Délai dépassé pour la commande " + StringUtils.combine(command, " "));
            }
            output.join();
            error.join();
            logger.debug(output.text);
            errorOutput = error.text;
            return finished ? process.exitValue() : -1;
        } catch (IOException | InterruptedException e) {
            logger.error("Impossible de lancer la commande " + StringUtils.combine(command, " ") + "\n" + e.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * Lit un flux du processus jusqu'à sa fin.
     */
    private static class Worker extends Thread {
        private final InputStream in;
        private String text = "";

        Worker(InputStream in) {
            this.in = in;
            start();
        }

        @Override
        public void run() {
            try {
                text = ProcessHandler.read(in);
            } catch (IOException e) {
                text = e.getLocalizedMessage();
            }
        }
    }
}
