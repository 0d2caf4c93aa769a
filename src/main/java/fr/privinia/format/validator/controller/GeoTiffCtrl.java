package fr.privinia.format.validator.controller;

import edu.harvard.hul.ois.jhove.Message;
import edu.harvard.hul.ois.jhove.RepInfo;
import edu.harvard.hul.ois.jhove.module.TiffModule;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.JhoveMod;
import fr.privinia.format.validator.tool.JhoveGeoTiffTool;

public class GeoTiffCtrl extends FormatCtrl {
	
	private JhoveGeoTiffTool jhoveGeoTiffTool;
	
	private JhoveMod jhoveMod;
	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		// Jhove TiffModule is used to verify well-formedness
		jhoveMod = new JhoveMod();

		// RepInfo is keyed by the absolute path and is filled in by processFile.
		RepInfo repInfo = new RepInfo(getFile().getAbsolutePath());

		jhoveMod.processFile(new TiffModule(), false, getFile(), repInfo);

		// Anything but a well-formed verdict counts as failure; the Jhove messages are joined with
		// no separator into the exception text.
		if (repInfo.getWellFormed() != RepInfo.TRUE) {
			// WellFormed() fail
			String message = "";
			if (!repInfo.getMessage().isEmpty()) {
				for (Message msg : repInfo.getMessage()) {
					message += msg.getMessage();
				}
			}
			throw new FormatErrorException(message);
		}
		
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		// Created once and reused on later calls; getToolVersion reads it, so checkIsValid must
		// have run first.
		if(jhoveGeoTiffTool==null){
			jhoveGeoTiffTool = new JhoveGeoTiffTool(getFile(), new JhoveMod());
		}
		return jhoveGeoTiffTool.checkIsValid();
	}

	@Override
	public String getToolName() {
		return "Jhove";
	}

	@Override
	public String getToolVersion() {
		return jhoveGeoTiffTool.getJhoveVersion();
	}
}
