package fr.privinia.format.validator.tool;

import fr.privinia.format.validator.module.JhoveMod;

import java.io.File;

/**
 * Analyse Jhove d'un fichier GeoTIFF, par le module TIFF de Jhove.
 */
public class JhoveGeoTiffTool extends JhoveTiffTool {

    /**
     * No GeoTIFF check is added; the file is analysed exactly as a TIFF.
     */
    public JhoveGeoTiffTool(File file, JhoveMod jhoveMod) {
        super(file, jhoveMod);
    }
}
