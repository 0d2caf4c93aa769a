package fr.privinia.format.validator.module;

import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Identification par le nom du fichier, pour les formats sans signature : chaque ligne du fichier
 * de correspondance donne une expression régulière et l'id du format qu'elle désigne.
 */
public class RegExMappingMod extends IdentificationModule {

    /**
     * Expressions régulières des noms de fichier, dans l'ordre du fichier, et id de leur format
     */
    private Map<Pattern, String> mapping = new LinkedHashMap<Pattern, String>();

    public RegExMappingMod(File conf, ValidatorConfiguration configuration) {
        super(configuration);
        try {
            // A file that cannot be read leaves the mapping empty, so this module then recognises
            // no file.
            for (String line : Files.readAllLines(conf.toPath(), StandardCharsets.UTF_8)) {
                // Only lines with exactly two whitespace-separated fields that do not start with
                // "#" count; blank lines, comments and expressions containing spaces are skipped.
                // An invalid expression throws PatternSyntaxException out of the constructor.
                String[] entry = line.trim().split("\\s+");
                if (entry.length == 2 && !entry[0].startsWith("#")) {
                    // Pattern does not override equals, so the same expression written on two
                    // lines makes two separate entries.
                    mapping.put(Pattern.compile(entry[0]), entry[1]);
                }
            }
        } catch (IOException e) {
            logger.error("Impossible de lire le fichier de correspondance " + conf.getAbsolutePath() + "\n" + e.getLocalizedMessage());
        }
    }

    @Override
    protected ValidableFormat performIdentification(File file) {
        for (Map.Entry<Pattern, String> entry : mapping.entrySet()) {
            // matches() requires the whole file name to match, not just a part of it; the first
            // matching line in file order wins.
            if (entry.getKey().matcher(file.getName()).matches()) {
                ValidableFormat vf = validatorConfiguration.getFormats().get(entry.getValue());
                if (vf != null) {
                    setModuleUsed(this);
                    return vf;
                }
                // A match with an unknown id only records a message and the search goes on, so a
                // later line can still identify the file.
                setMessage("Format : " + entry.getValue() + " absent de la liste des formats validables.");
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "RegExMapping";
    }
}
