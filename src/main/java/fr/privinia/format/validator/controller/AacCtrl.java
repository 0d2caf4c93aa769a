/*
 * Audio controller keeping the inherited audio checks, reporting no tool name or version.
 */
package fr.privinia.format.validator.controller;

public class AacCtrl extends AudioCtrl {

	@Override
	public String getToolVersion() {
		return null;
	}

	@Override
	public String getToolName() {
		return null;
	}
	
}
