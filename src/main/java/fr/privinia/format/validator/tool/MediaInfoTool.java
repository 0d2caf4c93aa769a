package fr.privinia.format.validator.tool;

import fr.privinia.util.ProcessHandler;
import fr.privinia.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lecture des paramètres d'un fichier audio ou vidéo par MediaInfo.
 */
public class MediaInfoTool extends Tool {

    private String binaryPath;

    private Reader reader;

    public MediaInfoTool(File file, String binaryPath) {
        super(file);
        this.binaryPath = binaryPath;
    }

    /**
     * @param kind la section de MediaInfo : General, Video ou Audio
     * @param param le paramètre, par exemple Format
     * @return la valeur de chaque flux de la section, séparées par "/", "NA" si elle est vide
     */
    private String inform(String kind, String param) {
        // In Java the template ends with a backslash and n, the newline escape of the Inform
        // template, so MediaInfo prints one line per stream of the section.
        ProcessHandler p = new ProcessHandler(new String[]{binaryPath, "--Inform=" + kind + ";%" + param + "%\\n", getFile().getAbsolutePath()});
        p.run();
        List<String> values = new ArrayList<String>();
        // Blank lines are dropped, so a file with no stream in the section gives "NA", and two
        // audio streams give their values joined as "A/B". Each call runs MediaInfo again.
        for (String line : p.getInput().split("\n")) {
            if (!line.trim().isEmpty()) {
                values.add(line.trim());
            }
        }
        return values.isEmpty() ? "NA" : StringUtils.combine(values.toArray(new String[0]), "/");
    }

    public String getGeneral(String param) {
        return inform("General", param);
    }

    public String getAudio(String param) {
        return inform("Audio", param);
    }

    public String getVideo(String param) {
        return inform("Video", param);
    }

    public String getVideoFormat() {
        return getVideo("Format");
    }

    /**
     * @return le rapport complet de MediaInfo, lu une fois
     */
    public Reader getReader() {
        // Unlike inform, the full report is run once and reused for this file.
        if (reader == null) {
            ProcessHandler p = new ProcessHandler(new String[]{binaryPath, "--Full", getFile().getAbsolutePath()});
            p.run();
            reader = new Reader(p.getInput());
        }
        return reader;
    }

    /**
     * Rapport complet de MediaInfo.
     */
    public static class Reader {

        private Map<String, String> general = new HashMap<String, String>();

        Reader(String report) {
            for (String line : report.split("\n")) {
                // Blank lines before the first entry are skipped, because general is still empty;
                // the first blank line after an entry ends the reading.
                if (line.trim().isEmpty()) {
                    // la section General est la première du rapport
                    if (!general.isEmpty()) {
                        break;
                    }
                } else if (line.contains(" : ")) {
                    int i = line.indexOf(" : ");
                    String key = line.substring(0, i).trim();
                    // When a label appears twice in General, only its first value is kept.
                    if (!general.containsKey(key)) {
                        // The 3 skips " : "; "Format      : Matroska" gives the key "Format" and
                        // the value "Matroska".
                        general.put(key, line.substring(i + 3).trim());
                    }
                }
            }
        }

        /**
         * @return la section General, par libellé de MediaInfo
         */
        public Map<String, String> getGeneral() {
            return general;
        }
    }
}
