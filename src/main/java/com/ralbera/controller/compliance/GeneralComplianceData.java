/*
 * Serializable bundle of company-wide compliance reference data, held as seven arrays. They hold
 * specified library documents, instruction definitions, milestone and milestone task definitions,
 * supervisor library objects, active mandate product schemes and mandate advice groups. Each array
 * is stored and returned by reference, with no copying, filtering or cross-checking between the
 * arrays. Any array stays null until its setter is called, so readers must check for null before
 * iterating.
 */
package com.ralbera.controller.compliance;

import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;

import java.io.Serializable;

/**
 * 
 * items in this section include:
 * 
 * 1. library specified documents
 * 2. company instruction definitions
 * 3. milestone and milestone task definitions
 * 4. supervisor library objects
 * 5. company mandate productschemes
 * 6. company mandate advicegroups
 * 
 */
public class GeneralComplianceData implements Serializable {
	
	/**
	 * The element types come from other packages, so this bean serializes only if those types do
	 * too; otherwise writing it fails with NotSerializableException.
	 */
	private LibrarySpecifiedDocumentBean[] librarySpecifiedDocuments;
	private InstructionDefBean[] instructionDefinitions;
	private MilestoneDefBean[] milestoneDefinitions;
	/**
	 * Task definitions are held apart from milestoneDefinitions, and nothing in this class links a
	 * task to its milestone.
	 */
	private MilestoneTaskDefBean [] milestoneTaskDefinitions;
	private LibraryObjectBean[] supervisorLibraryObjects;
	/**
	 * Holds whatever array is passed in, exactly as given; despite the name, no filtering for
	 * active schemes happens here.
	 */
	private MandateProductSchemeBean[] activeProductSchemes;
	private MandateAdviceGroupBean[] mandateAdviceGroups;

	public LibrarySpecifiedDocumentBean[] getLibrarySpecifiedDocuments() {
		return librarySpecifiedDocuments;
	}

	public void setLibrarySpecifiedDocuments(
			LibrarySpecifiedDocumentBean[] librarySpecifiedDocuments) {
		// Stores the caller's array itself, so any later change the caller makes to its elements
		// shows through this bean.
		this.librarySpecifiedDocuments = librarySpecifiedDocuments;
	}

	public InstructionDefBean[] getInstructionDefinitions() {
		return instructionDefinitions;
	}

	public void setInstructionDefinitions(
			InstructionDefBean[] instructionDefinitions) {
		this.instructionDefinitions = instructionDefinitions;
	}

	public MilestoneDefBean[] getMilestoneDefinitions() {
		return milestoneDefinitions;
	}

	public void setMilestoneDefinitions(MilestoneDefBean[] milestoneDefinitions) {
		this.milestoneDefinitions = milestoneDefinitions;
	}

	public MilestoneTaskDefBean[] getMilestoneTaskDefinitions() {
		return milestoneTaskDefinitions;
	}

	public void setMilestoneTaskDefinitions(
			MilestoneTaskDefBean[] milestoneTaskDefinitions) {
		this.milestoneTaskDefinitions = milestoneTaskDefinitions;
	}

	public LibraryObjectBean[] getSupervisorLibraryObjects() {
		return supervisorLibraryObjects;
	}

	public void setSupervisorLibraryObjects(
			LibraryObjectBean[] supervisorLibraryObjects) {
		this.supervisorLibraryObjects = supervisorLibraryObjects;
	}

	public MandateProductSchemeBean[] getActiveProductSchemes() {
		return activeProductSchemes;
	}

	public void setActiveProductSchemes(
			MandateProductSchemeBean[] activeProductSchemes) {
		this.activeProductSchemes = activeProductSchemes;
	}

	public MandateAdviceGroupBean[] getMandateAdviceGroups() {
		return mandateAdviceGroups;
	}

	public void setMandateAdviceGroups(
			MandateAdviceGroupBean[] mandateAdviceGroups) {
		this.mandateAdviceGroups = mandateAdviceGroups;
	}

}
