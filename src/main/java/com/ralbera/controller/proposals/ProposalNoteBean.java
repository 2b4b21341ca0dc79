/*
 * Carries one proposal note as a mutable serializable bean: a proposal id, a timestamp and the
 * note text. The timestamp is a plain string whose format nothing here parses or checks, and an
 * unset note reads 0 and null.
 */
package com.ralbera.controller.proposals;

import java.io.Serializable;

/**
 * A note written on a proposal.
 */
public class ProposalNoteBean implements Serializable {

	private long proposalUID;
	private String datetime;
	private String text;

	public ProposalNoteBean() {
	}

	public long getProposalUID() {
		return proposalUID;
	}
	public void setProposalUID(long proposalUID) {
		this.proposalUID = proposalUID;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
