/*
 * Defines one information item attached to a milestone task definition, holding an item name, a
 * tag name, a controller interface id and an integer item type. Accessors store and return values
 * without validation, so the meaning of infoItemType values rests with whichever code reads it.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneInfoItemDefBean implements Serializable {

		private long uid;
		private String infoItemName;
		private String tagName;
		private long controllerInterfaceId;
		private int infoItemType;
		/**
		 * Links back to the owning task definition; nothing here checks that the id exists or is
		 * non-zero.
		 */
		private long milestoneDefTaskId;
		
		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getInfoItemName() {
			return infoItemName;
		}

		public void setInfoItemName(String infoItemName) {
			this.infoItemName = infoItemName;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public long getControllerInterfaceId() {
			return controllerInterfaceId;
		}

		public void setControllerInterfaceId(long controllerInterfaceId) {
			this.controllerInterfaceId = controllerInterfaceId;
		}

		public int getInfoItemType() {
			return infoItemType;
		}

		public void setInfoItemType(int infoItemType) {
			this.infoItemType = infoItemType;
		}

		public long getMilestoneDefTaskId() {
			return milestoneDefTaskId;
		}

		public void setMilestoneDefTaskId(long milestoneDefTaskId) {
			this.milestoneDefTaskId = milestoneDefTaskId;
		}
}
