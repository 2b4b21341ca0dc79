/*
 * Draws tags as a flowing row of dog-eared labels and turns mouse clicks on them into selection,
 * deletion, "add" requests and pop-up sub-tag choosers. addTag and addTagGroup append Tag objects
 * to one shared list. paintComponent lays that list out left to right, wrapping at the parent's
 * width, and writes each tag's hit box, which the mouse listeners then test, so clicks only land
 * correctly after a paint has run. Group and mandatory-tag choosers are WizardPanel pop-ups whose
 * handler classes update the clicked tag and notify every registered TagPanelListener when they
 * close.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

@SuppressWarnings({"serial"})
public class TagPanel extends ScrollingDetailPanel {

	
	// Fixed at construction. init() reads it to pick the selection or standard mouse listener,
	// addTag/addTagGroup read it to disable deletion, and drawTag reads it to dim unselected tags.
	private boolean selectionMode = false;
	// Only the three selection-mode constructors fill this. It stays null otherwise, and addTag
	// reads it only to decide whether the pink colouring is suppressed.
	private List<TagCapabilityBean> tagCapabilities;
	public static final Color COMPANY_TAG_COLOR = new Color(251, 214, 87);
	public static final Color M2_TAG_COLOR = 		new Color( 59, 184, 227);
	private static final Color DELETE_HIGHLIGTH =  	new Color(255,77,77);
	public static final Color CONFIRM_SELECTION_COLOR = new Color(51, 153, 102);

	// Each wrapped row moves down by lineHeight. Tags are drawn tagHeight tall starting 2 pixels
	// into the row, which leaves a 2-pixel gap below each tag.
	private final int lineHeight =22;
	private final int tagHeight = 18;
	// The group whose chooser was opened most recently; SubTagSelectionHandler reads it when that
	// chooser closes.
	private Tag selectedTagGroup = null;
	// The mandatory tag whose Yes/No chooser was opened most recently;
	// MandatorySubTagSelectionHandler updates it on close.
	private Tag selectedMandatoryTag = null;
	// When false, both listeners pass 0 as the maximum selection to showSubTagsDialog, whatever
	// the group allows.
	private boolean multiSelect = true;
	private boolean showConfirmDelete = true;
	// Starts at 0 and is only ever set to 12, by drawTag when it draws a deletable group. From
	// then on the delete cross on later tags shifts left by 12/8 = 1 pixel and the group arrow by
	// 12 pixels, and clickInDeleteBounds applies the same 1-pixel shift.
	int deletableTagGroupOffset =0;
	
	// Standard (non-selection) mode with tagCapabilities left null, so addTag's pink rule applies
	// to every tag.
	public TagPanel() {
		init();
	}
	
	public TagPanel(JLabel scrollUpLabel, JLabel scrollDownLabel) {
		super(scrollUpLabel, scrollDownLabel);
		init();
	}

	// Uses the LibraryObject capability, so in this panel addTag never recolours company-created
	// tags pink.
	public TagPanel(boolean selectionMode) {
		this.selectionMode = selectionMode;
		
		tagCapabilities = new ArrayList<>();
		tagCapabilities.add(ObjectTagModel._instance().getTagCapability(AdvisorLiterals.TagCapabilityDef.LibraryObject));
		
		init();
	}
	
	public TagPanel(boolean selectionMode, AdvisorLiterals.TagCapabilityDef tagCapability) {
		this.selectionMode = selectionMode;
		
		tagCapabilities = new ArrayList<>();
		tagCapabilities.add(ObjectTagModel._instance().getTagCapability(tagCapability));
		
		init();
	}
	
	// Same as the capability constructor, but also hands the scroll labels to ScrollingDetailPanel
	// so displayTagScrollIcons can show them.
	public TagPanel(boolean selectionMode, JLabel scrollUpLabel, JLabel scrollDownLabel, AdvisorLiterals.TagCapabilityDef tagCapability) {
		super(scrollUpLabel, scrollDownLabel);
		this.selectionMode = selectionMode;
	
		tagCapabilities = new ArrayList<>();
		tagCapabilities.add(ObjectTagModel._instance().getTagCapability(tagCapability));
		
		init();
	}
	// The font must be set before any paint because drawTag and Tag.getTagCalcWidth measure with
	// it. The "add" placeholder only exists outside selection mode. Each mode gets exactly one
	// click listener, while the motion listener is shared.
	private void init() {
		font = new Font("Tahoma", Font.PLAIN, 11);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if(selectionMode) {
			addMouseListener(selectionModeMouseListener);
			addMouseMotionListener(mouseMotionListener);
		} else {
			// An empty-text placeholder drawn before all other tags, with a plus sign. Its width
			// is stringWidth("") + 26 = 26, so its hit box is 22 pixels wide.
			addTag = new Tag();
			addTag.text = "";
			addTag.color = Color.lightGray;
			addMouseListener(standardMouseListener);
			addMouseMotionListener(mouseMotionListener);
		}
		
	}
	// With addTag null, drawTag skips it and clickInBounds returns false for it, so the add area
	// disappears both visually and for clicks.
	public void disableAddTagIcon(){
		//hides the 'add' tag
		addTag = null;
	}
	
	/**
	 * Default is to have multi selection enabled at each level, however this can be turned off. If can only select one object in a Tag group pass in FALSE.
	 * @param isMultiSelect
	 */
	public void isMultiSelect(boolean isMultiSelect){
		multiSelect = isMultiSelect;
	}
	/**
	 * By default a confirmation is shown before a tag is deleted. Pass in FALSE to delete without confirmation.
	 * @param showConfirmDelete
	 */
	public void showConfirmDelete(boolean showConfirmDelete){
		this.showConfirmDelete = showConfirmDelete;
	}
	// If the root pane's parent is neither a JFrame nor a JDialog, this returns false and the
	// delete click does nothing. With confirmation turned off it always returns true.
	private boolean confirmDelete(){
		if(showConfirmDelete){
			if(getRootPane().getParent() instanceof JFrame){
				return CRMControl.getM2UserInterface().confirmNew("Are you sure you want to delete tag?", "", (JFrame)getRootPane().getParent(), "No", "Yes");
			}else if(getRootPane().getParent() instanceof JDialog){
				return CRMControl.getM2UserInterface().confirmNew("Are you sure you want to delete tag?", "", (JDialog)getRootPane().getParent(), "No", "Yes");
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
private Tag addTag;
	
	// Both edges are inclusive. A null tag returns false, which lets callers pass addTag even
	// after disableAddTagIcon.
	private boolean clickInBounds(Tag tag, int x, int y) {

		if(tag==null){
			return false;
		}
		return  x >= tag.x &&
				x <= tag.x + tag.width &&
				y >= tag.y &&
				y <= tag.y + tag.height;
	}

	// Tests a 9-pixel-wide strip starting 13 + offset/8 pixels left of the right edge, from
	// tag.y+4 down to tag.y+4+height. For example, tag.x = 2, width = 60 and offset 0 accept x
	// from 49 to 58.
	private boolean clickInDeleteBounds(Tag tag, int x, int y) {
		if(!tag.canDelete){
			return false;
		}
		return  x >= tag.x + tag.width - 13 -  deletableTagGroupOffset/8 &&
				x <= tag.x + tag.width - 13 -  deletableTagGroupOffset/8 + 9 &&
				y >= tag.y + 4 &&
				y <= tag.y + 4 + tag.height;
	}
	
	// Only groups have an arrow; the accepted area is the rightmost 16 pixels of the tag's hit
	// box.
	private boolean clickInArrowDownBounds(Tag tag, int x, int y){
		if(!tag.isTagGroup){
			return false;
		}
		return  x >= tag.x + tag.width -16 &&
				x <= tag.x + tag.width &&
				y >= tag.y &&
				y <= tag.y + tag.height;
	}


	// Selection-mode clicks. A plain tag toggles its selection, a group opens its sub-tag chooser,
	// and a mandatory tag opens the Yes/No chooser.
	private final MouseListener selectionModeMouseListener = new MouseListener() {
		
		@Override
		public void mouseReleased(MouseEvent e) {/*NA*/}
		@Override
		public void mousePressed(MouseEvent e) {/*NA*/}
		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		@Override
		public void mouseEntered(MouseEvent e) {/*NA*/}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			
			int x = e.getX();
			int y = e.getY();
			Point tagPanelLoc;

			if (tags != null) {
				
				
				// The first tag hit handles the click and the loop breaks. A read-only group uses
				// continue instead, so tags after it are still tested.
				for (Tag tag : tags) {

					if (tag.isTagGroup && clickInBounds(tag, x, y)) {
						if(isReadOnlyGroup(tag.getSourceGroup())){
							//Dont/Shouldnt be able to select any items within the cannot edit group
							continue;
						}
						selectedTagGroup = tag;

						// Stays null when the group has no selection yet. Otherwise it copies the
						// selected sub-tags' source beans for the chooser.
						List<LibraryObjectTagBean> selectedSubTags = null;
						if (tag.getSelectedSubTags() != null) {
							selectedSubTags = new ArrayList<>();
							for (Tag subTag : tag.getSelectedSubTags()) {
								selectedSubTags.add(subTag.sourceTag);
							}
						}
						// Converts the tag's position to root-pane coordinates. Panel on screen at
						// (300,200), root at (100,50), tag at (40,24) with height 18 gives tagX =
						// 240 and tagY = 150 + 24 + 18 - 3 = 189.
						tagPanelLoc = getLocationOnScreen();
						int tagX = tagPanelLoc.x
								- getRootPane().getLocationOnScreen().x
								+ tag.x;
						int tagY = tagPanelLoc.y
								- getRootPane().getLocationOnScreen().y
								+ tag.y + tag.height - 3;
						// Mandatory groups need at least one choice (min 1). The maximum comes
						// from the group's multiples value, unless multiSelect is off, in which
						// case 0 is passed.
						if (multiSelect) {
							if (tag.isMandatory()) {
								// it is mandatory, so minimum of 1 and
								// possibly more
								showSubTagsDialog(tag.subTags,
										selectedSubTags, 1, tag.multiSelection,
										tag.color, tagX, tagY, tag.width);
							} else {
								showSubTagsDialog(tag.subTags,
										selectedSubTags, 0, tag.multiSelection,
										tag.color, tagX, tagY, tag.width);
							}

						} else {// Only want to be able to select one tag from the tag group so pass in '0' as max you can select
							showSubTagsDialog(tag.subTags, selectedSubTags, 0,
									0, tag.color, tagX, tagY, tag.width);
						}

						break;
					} else if (clickInBounds(tag, x, y)) {

						// A non-mandatory tag flips isSelected before listeners are told, so
						// listeners see the new state. A mandatory tag instead opens the Yes/No
						// chooser and notifies nobody yet.
						if (!tag.isMandatoryTag) {
							tag.isSelected = !tag.isSelected;
							for (TagPanelListener listener : listeners) {
								listener.notifyTagClicked(tag);
							}
						} else {
							selectedMandatoryTag = tag;
							showMandatorySubTagsDialog(tag);
						}
						break;
					}

				}
				// Repaints after every click, even when no tag was hit.
				repaint();
			}
			

		}
	};
	// Standard-mode clicks. The add placeholder notifies listeners; groups open their chooser; the
	// delete cross removes a tag; mandatory tags open Yes/No only when permitted. Other plain tags
	// ignore clicks.
	private final MouseListener standardMouseListener = new MouseListener() {
		
		@Override
		public void mouseReleased(MouseEvent e) {/*NA*/}
		@Override
		public void mousePressed(MouseEvent e) {/*NA*/}
		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Leaving the panel clears every hover highlight on the delete crosses.
			for (Tag tag : tags) {
				tag.isSelectedForDeletion = false;
			}
			repaint();
		}
		@Override
		public void mouseEntered(MouseEvent e) {/*NA*/}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			
			int x = e.getX();
			int y = e.getY();
			
			// A disabled panel ignores clicks, but mouseExited and setCursor still run.
			if(!isEnabled()){
				
				return;
			}
			
			Point tagPanelLoc;
			// The add placeholder is tested before any tag. clickInBounds returns false when it is
			// null.
			if(clickInBounds(addTag, x, y)){
				for (TagPanelListener listener : listeners) {
					listener.notifyTagAddClicked();
				}
			} else {

				if (tags != null) {
					
					// The deleted tag is removed only after the loop, because removing it while
					// iterating with for-each would throw ConcurrentModificationException. When
					// nothing was picked, removing null leaves the list as is, since null is never
					// added.
					Tag toBeDeleted = null;
					
					for (Tag tag : tags) {

						// A click on a group's delete cross is excluded here, so it falls through
						// to the delete branch below.
						if (tag.isTagGroup && clickInBounds(tag, x, y)
								&& !clickInDeleteBounds(tag, x, y)) {
							
							if(isReadOnlyGroup(tag.getSourceGroup())){
								//Dont/Shouldnt be able to select any items within the cannot edit group
								continue;
							}
							
							selectedTagGroup = tag;
							List<LibraryObjectTagBean> selectedSubTags = null;
							if (tag.getSelectedSubTags() != null) {
								selectedSubTags = new ArrayList<>();
								for (Tag subTag : tag.getSelectedSubTags()) {
									selectedSubTags.add(subTag.getSourceTag());
								}
							}
							tagPanelLoc = getLocationOnScreen();
							int tagX = tagPanelLoc.x
									- getRootPane().getLocationOnScreen().x
									+ tag.x;
							int tagY = tagPanelLoc.y
									- getRootPane().getLocationOnScreen().y
									+ tag.y + tag.height - 2;
							if (multiSelect) {
								if (tag.isMandatory()) {
									// it is mandatory, so minimum of 1 and possibly more
									showSubTagsDialog(tag.subTags,
											selectedSubTags, 1,
											tag.multiSelection, tag.color,tagX,
											tagY, tag.width);

								} else {
									showSubTagsDialog(tag.subTags,
											selectedSubTags, 0,
											tag.multiSelection, tag.color,tagX,
											tagY, tag.width);
								}

							} else {// Only want to be able to select one tag from the tag group so pass in '0' as max you can select
								showSubTagsDialog(tag.subTags, selectedSubTags,
										0, 0, tag.color,tagX,
										tagY, tag.width);
							}

							break;

						} else if (tag.canDelete
								&& clickInDeleteBounds(tag, x, y)) {
							if (confirmDelete()) {
								toBeDeleted = tag;
								for (TagPanelListener listener : listeners) {
									listener.notifyTagDeleted(tag.sourceTag);
								}
							}
							break;

						} else if (tag.isMandatoryTag
								&& clickInBounds(tag, x, y)
								) {
							
							if (hasPermission(tag)) {
							
								selectedMandatoryTag = tag;
								showMandatorySubTagsDialog(tag);
								break;
							}

						}

					}
					
					tags.remove(toBeDeleted);

					repaint();
				}
			}
		}

		// Allowed when the tag's company id is 0 or equals the current user's company id. For
		// example, with the user's company 7, a tag of company 7 is allowed and one of company 9
		// is denied.
		private boolean hasPermission(Tag tag) {
			
			long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
			
			if (tag.getSourceTag().getCompanyId() != 0
					&& tag.getSourceTag().getCompanyId() != myCompanyId) {
				return false; // access denied... M2 tag or tag of other company
			}
			
			return true;
		}
	};
	
	
	// Keeps the hand cursor and delete-cross highlights in step with the pointer in both modes.
	private final MouseMotionListener mouseMotionListener = new MouseMotionListener() {
		@Override
		public void mouseDragged(MouseEvent e) {/*NA*/}
		
		@Override
		public void mouseMoved(MouseEvent e) {
			
			if(!isEnabled()){
	
				return;
			}
			
			int x = e.getX();
			int y = e.getY();
			boolean withinTag = false;
			// Over the add placeholder the loop is skipped, so each tag's isSelectedForDeletion
			// keeps its previous value.
			if(addTag != null && clickInBounds(addTag, x, y)){
				withinTag = true;
			} else {
				// Every tag's highlight is recomputed on each move, so only a cross under the
				// pointer stays highlighted.
				for (Tag tag : tags) {
					
					if (clickInBounds(tag, x, y)
							|| ((addTag != null) && clickInBounds(addTag, x, y))) {
						withinTag = true;
					}
					
					if(tag.canDelete && clickInDeleteBounds(tag, x, y) && tag != addTag){
						tag.isSelectedForDeletion = true;
					} else {
						tag.isSelectedForDeletion = false;
					}
				}
			}
			
			if (withinTag) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			repaint();
		}
	};
	
	
	
	// Always true, so paintComponent always turns on antialiasing.
	private final boolean highQuality = true;
	
	// List order is both paint order and hit-test order. sortTags reorders it in place.
	private List<Tag> tags = new ArrayList<>();
	private Font font;
	

	// Layout cursor. It is reset at the start of each paint and advanced by drawTag; ypos jumps by
	// lineHeight on each wrap.
	private int xpos = 0;
	private int ypos = 0;
	
	private List<TagPanelListener> listeners = new ArrayList<>();
	
	// Non-null while a group chooser is open. showSubTagsDialog does nothing until
	// stopSubTagsDialog clears it.
	private WizardPanel subTagsDialog;
	private SubTagsSelectionPanel subTagsSelectionPanel;
	
	
	private WizardPanel mandatoryDialog;
	private MandatorySubTagsSelectionPanel mandatorySelectionPanel;
	
	
	// Runs per listener. A non-AddTagPanel listener gets a new group Tag carrying the chosen
	// sub-tags and source group. An AddTagPanel listener gets every sub-tag, chosen or not. Either
	// way the clicked group then stores the choices and is marked selected only if at least one
	// was chosen. With no listeners the group is left unchanged.
	private class SubTagSelectionHandler implements WizardPanelListener {
		
		
		@Override
		public void notifyPanelClosed() {
			stopSubTagsDialog();
		}
		
		@Override
		public void notifyPanelClosedWithObjectsAdded(List objects) {
			
			if (selectedTagGroup != null) {
				
				for (TagPanelListener listener : listeners) {
					if(listener instanceof AddTagPanel == false){
						List<Tag> selectedSubTags = subTagsSelectionPanel.getSelectedSubTags();
						Tag newSelectedTagGroup = new Tag();
						newSelectedTagGroup.setSelectedSubTags(subTagsSelectionPanel.getSelectedSubTags());
						newSelectedTagGroup.setTagGroup(true);
						newSelectedTagGroup.sourceGroup = selectedTagGroup.getSourceGroup();
						listener.notifyTagClicked(newSelectedTagGroup);
						if (selectedSubTags.size() > 0) {
							selectedTagGroup.setSelectedSubTags(selectedSubTags);
							selectedTagGroup.isSelected = true;
						} else {
							selectedTagGroup.setSelectedSubTags(selectedSubTags);
							selectedTagGroup.isSelected = false;
						}
					} else {
					
						// For AddTagPanel listeners the group is updated only when the chooser
						// actually offered sub-tags.
						if(subTagsSelectionPanel.getSubTags().size() > 0){
							List<Tag> selectedSubTags = subTagsSelectionPanel.getSelectedSubTags();
							for(Tag tag : subTagsSelectionPanel.getSubTags()) {
								listener.notifyTagClicked(tag);
							}
							if (selectedSubTags.size() > 0) {
								selectedTagGroup.setSelectedSubTags(selectedSubTags);
								selectedTagGroup.isSelected = true;
							} else {
								selectedTagGroup.setSelectedSubTags(selectedSubTags);
								selectedTagGroup.isSelected = false;
							}
						}
					}
				}

				// The chooser is closed here only when a group was recorded as clicked.
				stopSubTagsDialog();
			}
		}

	};
	public void addTagPanelListener(TagPanelListener listener) {
		
		listeners.add(listener);
	}
	
	// Builds a non-group tag and appends it. For a mandatory tag (tag feature 1), text "Label:Yes"
	// becomes "Label? Yes" with option true, while "Label:No" gives option false. Every colon is
	// replaced, and the option is read from the text after the first colon.
	public Tag addTag(Color color, String text, LibraryObjectTagBean sourceTag,
			boolean canDelete, boolean isSelected) {
		Tag tag = new Tag();
		
		boolean isLibraryObjectTagPanel = false;
		if(tagCapabilities != null){
			
			for(TagCapabilityBean tagCapability : tagCapabilities){
				if(tagCapability.getCapabilityType() == AdvisorLiterals.TagCapabilityDef.LibraryObject.value()){
					isLibraryObjectTagPanel = true;
					break;
				}
			}
			
		}
		
		// Company-created tags with companyId 0 are shown pink, except in a panel that has the
		// LibraryObject capability.
		if (sourceTag.getCompanyId() == 0
				&& sourceTag.getTagType() == LibraryObjectTagBean.TAG_TYPE_COMPANY_CREATED && !isLibraryObjectTagPanel) {
			
			tag.color = Color.pink;
		} else {
			tag.color = color;
		}
		// Tags are never deletable in selection mode, whatever the caller asks.
		if (selectionMode) {
		tag.canDelete = false;

		} else {
			tag.canDelete = canDelete;
		}
		
		tag.isSelected = isSelected;
		
		tag.sourceTag = sourceTag;
		tag.isTagGroup = false;
		tag.isMandatoryTag = sourceTag.getTagFeature() == 1;
		if(tag.isMandatoryTag){
			String substr = text;
			if(text.contains(":")){
				substr = text.replace(":", "? ");
				String substrOption = text.substring(text.indexOf(":") + 1,text.length());
				if(substrOption.equalsIgnoreCase("Yes")){
					tag.setSelectionOption(true);
				}else{
					tag.setSelectionOption(false);
				}
			}
			tag.text = substr;
		}else{
			tag.text = text;
		}
		// Plain tags carry no selection maximum.
		tag.multiSelection = 0;
		if(tags == null){
			tags = new ArrayList<>();
		}
		tags.add(tag);
		
		repaint();
		return tag;
	}

	// Builds a group tag. The pink rule looks only at the first sub-tag. The label is computed
	// once here, so later choices made in the chooser do not change it.
	public Tag addTagGroup(Color color, String text, TagGroupBean sourceTag,
			boolean canDelete, boolean isSelected, List<LibraryObjectTagBean> subTags,
			List<Tag> selectedSubTags) {
		Tag tag = new Tag();
		if (subTags != null && subTags.size() > 0
				&& subTags.get(0).getCompanyId() == 0
				&& subTags.get(0).getTagType() == LibraryObjectTagBean.TAG_TYPE_COMPANY_CREATED) {
			
			tag.color = Color.pink;
		} else {
			tag.color = color;
		}
		// One selected sub-tag adds up to 10 characters of its text. For example, "Region" with
		// "Northamerica" gives "Region: Northameric". Two or more give "Region: multi", and none
		// leaves "Region".
		String selectedTagTxt = "";
		if (selectedSubTags != null) {
			if (selectedSubTags.size() == 1) {
				String tagText = selectedSubTags.get(0).getText();
				if(tagText != null && !tagText.isEmpty()){
				if (tagText.length() > 10) {
					selectedTagTxt = tagText.substring(0, 10);
				} else {
					selectedTagTxt = tagText;
				}
				}
			} else if (selectedSubTags.size() > 1) {
				selectedTagTxt = "multi";
			}
		}
		
		if( ! selectedTagTxt.isEmpty()){
			tag.text = text+": " + selectedTagTxt;
		} else {
			tag.text = text;
		}
		if (selectionMode) {
			tag.canDelete = false;
		} else {
			tag.canDelete = canDelete;
		}
		tag.isSelected = isSelected;
		tag.sourceGroup = sourceTag;
		tag.isTagGroup = true;
		tag.subTags = subTags;
		// Mandatory when the group's mandatory flag is "Y" in any case. Its multiples value
		// becomes the chooser's maximum.
		tag.isMandatoryTag = sourceTag.getMandatory().equalsIgnoreCase("Y");
		tag.multiSelection = sourceTag.getMultiples();
		if(tags == null){
			tags = new ArrayList<>();
		}
		tags.add(tag);
		tag.setSelectedSubTags(selectedSubTags);
		
		
		repaint();
		return tag;
	}

	public void clear() {
		
		if(tags == null){
			tags = new ArrayList<>();
		}
		
		tags.clear();
		repaint();
		
	}
	
	/**
	 *  Get List of All Tags including from Groups NB. a view object so only changes to attributes will be retained back to the TagPanel, not new tags, or removed tags (etc.)
	 */
	public List<Tag> getTagsOnly() {
		List<Tag> allTags = new ArrayList<>();
		
		// Result order follows the panel's list, with each group's chosen sub-tags placed where
		// the group stands.
		for(Tag tag:tags){
			if(tag.isTagGroup){
				// a group without any selected sub tags contributes nothing
				if(tag.getSelectedSubTags() != null){
					allTags.addAll(tag.getSelectedSubTags());
				}
			}else{
				allTags.add(tag);
			}
		}
		return allTags;
	}
	
	/**
	 * 
	 * @return all the Tag beans loaded into the TagPanel, this contains the group Tag beans also. To get the single Tags, including those selected within Groups, use 'getTagsOnly()'
	 */
	public List<Tag> getTags() {
		
		
		
		// Returns the panel's own list, not a copy, so adding or removing through it changes what
		// is painted and hit-tested.
		return tags;
	}
	

	// Group tags have no sourceTag and are skipped. Any selected plain tag of that type counts.
	public boolean isM2TagSelected(int tagType) {
		
		
		
		for (Tag tag : tags) {
			
			if (tag.sourceTag != null && tag.sourceTag.getTagType() == tagType && tag.isSelected) {
				
				return true;
			}
		}
		return false;
	}
	
	// Selects only the first unselected tag of that type. Returns null when every such tag is
	// already selected or none exists.
	public Tag selectM2Tag(int tagType) {
		
		
		
		for (Tag tag : tags) {
			
			if (tag.sourceTag != null && tag.sourceTag.getTagType() == tagType && !tag.isSelected) {
				
				tag.isSelected = true;
				repaint();
				return tag;
			}
		}
		
		return null;
	}
	
	// Clears only the first selected tag of that type, then stops.
	public void unselectM2Tag(int tagType) {
		
		
		for (Tag tag : tags) {
			
			if (tag.sourceTag != null && tag.sourceTag.getTagType() == tagType && tag.isSelected) {
				
				tag.isSelected = false;
				repaint();
				return;
			}
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		
		
		List<Tag> tags;
		
		// Wraps at the parent's width, not the panel's own, so a parent is required before
		// painting.
		int width = getParent().getWidth();
		int height = getHeight();
		Graphics2D graphics = (Graphics2D) g;
		if(highQuality){
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		
		
		tags = this.tags;
		// With a null list, two sample tags are drawn from a local list only; this.tags is left
		// null.
		if(tags == null){
			tags = new ArrayList<>();
			Tag tag = new Tag();
			tag.color = COMPANY_TAG_COLOR;
			tag.text = "Company";
			tags.add(tag);
			tag = new Tag();
			tag.color = M2_TAG_COLOR;
			tag.text = "ID Info";
			tags.add(tag);
		}		
		
		xpos = 0;
		ypos = 0;
		
		graphics.setFont(font);
		// The add placeholder is laid out first, so it occupies the top-left slot.
		if(!selectionMode){
			drawTag(addTag, graphics, lineHeight, tagHeight, width, height);
		}
		for (Tag tag : tags) {

			drawTag(tag, graphics, lineHeight, tagHeight, width, height);
		}
		
		// drawTag updated the preferred size during this paint. revalidate lets an enclosing
		// scroll pane pick up the new height before the scroll icons are refreshed.
		revalidate();
		displayTagScrollIcons();
	}
	
	// Order: mandatory tags (feature 1) come first with weight 0. Next are tags without a source
	// tag (tag groups) and company and company-created tags, with weight 1, then user-created
	// tags with weight 2, then everything else with weight 3. Ties are ordered by their
	// upper-cased text.
	public void sortTags() {
		Collections.sort(tags, new Comparator<Tag>() {

			@Override
			public int compare(Tag o1, Tag o2) {

				Integer t1, t2;
				
				if (o1.sourceTag == null) {
					t1 = 1;
				} else {
					t1 = o1.sourceTag.getTagFeature() == 1 ? 0
							: getTagWeighting(o1.sourceTag.getTagType());
				}

				if (o2.sourceTag == null) {
					t2 = 1;
				} else {
					t2 = o2.sourceTag.getTagFeature() == 1 ? 0
							: getTagWeighting(o2.sourceTag.getTagType());
				}
				
				// Weights are boxed values 0 to 3, which Integer caches, so this reference
				// comparison behaves as value equality.
				if (t1 != t2) {
					return t1.compareTo(t2);
				} else {
					// sort by text, tags all same category
					String text1 = o1.text.toUpperCase();
					String text2 = o2.text.toUpperCase();

					return text1.compareTo(text2);
				}
			}

			private Integer getTagWeighting(int tagType) {
				if( tagType == LibraryObjectTagBean.TAG_TYPE_COMPANY ||
						tagType == LibraryObjectTagBean.TAG_TYPE_COMPANY_CREATED ) {
					return 1;

				} else if(tagType == LibraryObjectTagBean.TAG_TYPE_USER_CREATED ) {
					return 2;

				} else {
					return 3;
				}

			}

		});
	}
	
	// Width is text width plus 26 padding; mandatory tags measure an extra "?", and groups add 3,
	// plus 12 more if deletable. With text width 40 on a deletable group, 40 + 26 + 3 + 12 = 81.
	// At width 200 and xpos 150, 50 < 81, so the tag wraps to the next row at xpos 0.
	private void drawTag(Tag tag, Graphics2D graphics, int lineHeight, int tagHeight, int width, int height) {
		
		
		
		if (tag == null) {
			return;
		}
		int tagWidth =0;
		int textWidth = 0;
		int extraspace = 26;
		
		if (tag.isMandatoryTag) {
			tagWidth = graphics.getFontMetrics().stringWidth(
					tag.text+"?")+extraspace;
			textWidth = graphics.getFontMetrics().stringWidth(
					tag.text+"?");
		}else{
			tagWidth = graphics.getFontMetrics().stringWidth(
					tag.text)+extraspace;
			textWidth = graphics.getFontMetrics().stringWidth(
					tag.text);
		}
		
		
				if(tag.isTagGroup){
					
					tagWidth = tagWidth + 3;

						if (tag.canDelete) {
							deletableTagGroupOffset = 12;
							tagWidth = tagWidth + deletableTagGroupOffset;
						}
				}
				
				if (width - xpos < tagWidth) {
			ypos += lineHeight;
			xpos = 0;
		}
		// Each tag stretches the preferred height to the bottom of its row, so the last tag
		// decides the final height. A tag on the third row (ypos 44) sets height 66.
		int targetHeight = ypos+lineHeight; 
		setPreferredSize(new Dimension(width, targetHeight));
		
		// The hit box is inset 2 pixels on the left and top and is 4 pixels narrower than the
		// layout slot, matching the drawn shape.
		tag.x = xpos+2;
		tag.y = ypos+2;
		tag.width = tagWidth-4;
		tag.height = tagHeight;
		
		
		graphics.setColor(new Color(0,0,0));
		// Set per tag, so in selection mode each tag's own state decides its opacity: opaque when
		// selected, half transparent otherwise.
		if(selectionMode) {
			if(tag.isSelected) {
				graphics.setComposite(  AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));	
			} else {
				graphics.setComposite(  AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			}
		}
		
		
		// A rectangle whose top-left corner is cut by a 4-pixel diagonal.
		GeneralPath tagShape = new GeneralPath();
		
		tagShape.moveTo(6+xpos, 2+ypos);
		tagShape.lineTo(tagWidth-2+xpos, 2+ypos);
		tagShape.lineTo(tagWidth-2+xpos, tagHeight+2+ypos);
		tagShape.lineTo(2+xpos, tagHeight+2+ypos);
		tagShape.lineTo(2+xpos, 6+ypos);
		tagShape.lineTo(6+xpos, 2+ypos);
		tagShape.closePath();
		
		graphics.setColor(tag.color);
		graphics.fill(tagShape);
		// Mandatory tags get a red outline, and the stroke is then reset to the default.
		if (tag.isMandatoryTag) {
			
			BasicStroke dashed = new BasicStroke(1.0f);
			graphics.setStroke(dashed);
			graphics.setColor(new Color(255, 0, 0));
			graphics.draw(tagShape);
			dashed = new BasicStroke();
			graphics.setStroke(dashed);
		}
		Color tagFont;
		if(tag.isSelected  || !selectionMode) {
			tagFont = Color.black;
		} else {
			tagFont = Color.darkGray;
		}
		graphics.setColor(tagFont);
		

		graphics.setColor(tagFont);
		if (tag.isMandatoryTag) {

			graphics.drawString(tag.text, xpos + 8, ypos + 14);
		}else{
			graphics.drawString(tag.text, xpos + 8, ypos + 14);
		}
		
		
		// The placeholder gets a 6-pixel plus sign centred at (13,10) within its slot.
		if (tag == addTag) {
			GeneralPath addTagShape = new GeneralPath();
			BasicStroke dashed = new BasicStroke(1.0f);
			graphics.setStroke(dashed);
			
			addTagShape.moveTo(xpos + 13, ypos + 7);
			addTagShape.lineTo(xpos + 13, ypos + 13);
			
			addTagShape.moveTo(xpos + 10, ypos + 10);
			addTagShape.lineTo(xpos + 16, ypos + 10);
			
			graphics.draw(addTagShape);
			
		} else if (tag.canDelete) {
			// While hovered, a red disc is drawn under the cross and the cross turns white.
			// Otherwise the cross uses the text colour.
			if (tag.isSelectedForDeletion) {
				
				
				graphics.setColor(DELETE_HIGHLIGTH);
				graphics.fillOval(xpos + tagWidth - 13 - deletableTagGroupOffset/8, ypos + 4, 9, 9);
				graphics.setColor(Color.white); 
				
			}
			
			GeneralPath deleteTagShape = new GeneralPath();
			
			deleteTagShape.moveTo(xpos + tagWidth - 11.5-deletableTagGroupOffset/8, ypos + 5.99);
			deleteTagShape.lineTo(xpos + tagWidth - 5.5-deletableTagGroupOffset/8, ypos + 10.99);

			deleteTagShape.moveTo(xpos + tagWidth - 5.5-deletableTagGroupOffset/8, ypos + 5.99);
			deleteTagShape.lineTo(xpos + tagWidth - 11.5-deletableTagGroupOffset/8, ypos + 10.99);

			graphics.draw(deleteTagShape);
			
		}
		// editable tag groups get a drop-down arrow
		if(tag.isTagGroup && ! isReadOnlyGroup(tag.getSourceGroup())){
			graphics.setColor(Color.black);
			
			Stroke stroke = graphics.getStroke();
			GeneralPath arrowDownShape = new GeneralPath();
			
			arrowDownShape.moveTo(xpos + tagWidth  - 11-deletableTagGroupOffset, ypos + 13);
			arrowDownShape.lineTo(xpos + tagWidth  - 16-deletableTagGroupOffset, ypos + 8);
			
			arrowDownShape.moveTo(xpos + tagWidth  - 11-deletableTagGroupOffset, ypos + 13); 
			arrowDownShape.lineTo(xpos + tagWidth  - 6 -deletableTagGroupOffset, ypos + 8);

			graphics.draw(arrowDownShape);
			
			
			graphics.setStroke(stroke);
		}
		
		// Advances by the full slot width, including the 4 pixels outside the hit box.
		xpos += tagWidth;
	}
	
	// True only when the user's company is not the master company and the group's visibility usage
	// equals the VisibleToSubCompanies code. A null usage counts as editable.
	public static boolean isReadOnlyGroup(TagGroupBean sourceGroup){
		
		return ! CRMControl.getDataSource().getUser().getCompany().isMasterCompany() && 
				sourceGroup.getVisibilityUsage() != null && 
				AdvisorLiterals.TagGroupVisibilityUsage.VisibleToSubCompanies.code().equals( sourceGroup.getVisibilityUsage());
	}
	
	/**
	 * Displays the scroll up/down label icons as required when the TagPanel
	 * is inside a ScrollingDetailPanel
	 */
	public void displayTagScrollIcons()
	{
		// are we in a ScrollingDetailPanel? (if so there will be a parent JScrollPane)
		if (scrollUpLabel != null)
		{
			// The panel's parent is taken as a viewport and its grandparent as the scroll pane.
			// The arrows show only while the vertical scroll bar is visible, and the icons are
			// reloaded on every paint.
			if ((getParent().getParent() instanceof JScrollPane) && ((JScrollPane)getParent().getParent()).getVerticalScrollBar().isVisible()) // scrolling is active, so show the arrows
			{
				scrollUpLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
				
				scrollDownLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
				
			}
			else // not active, so clear the arrows
			{
				scrollUpLabel.setIcon(null);
				
				scrollDownLabel.setIcon(null);
			}
		}
	}
	
	
	// The chooser width is at least 125, otherwise the widest entry plus 10; for example, 90 gives
	// 125 and 200 gives 210. If it would pass the right edge, its right edge is aligned with the
	// tag's: x = 240, width 210, tag width 77, root width 400 gives x = 240 - 133 = 107.
	private void showSubTagsDialog(List<LibraryObjectTagBean> subTags, List<LibraryObjectTagBean> selectedSubTags, int minSelection, int maxSelection, Color color, int x, int y, int tagWidth) {
		
		
		
		if (subTagsDialog == null) {

			try {
				subTagsSelectionPanel = new SubTagsSelectionPanel(subTags, selectedSubTags, minSelection, maxSelection, color);
				subTagsSelectionPanel.setWizardPanelListener(new SubTagSelectionHandler());
				
				int width = Math.max(125, subTagsSelectionPanel.getMaxWidth()+10);
				
				int height=  subTagsSelectionPanel.getPreferredSize().height+42;
				
				//Work out if wizard off right side of window
				int excessX = 0;
				if(x+width>getRootPane().getWidth()){
					excessX=(x+width)-getRootPane().getWidth();
				}
				
				int excessY = 0;
				if(y+height>getRootPane().getHeight()){
					excessY=(y+height)-getRootPane().getHeight();
				}
				if(excessX>0){
					x -=(width-tagWidth);
				}
				// The chooser sits 26 pixels above the computed y, raised further by any overflow
				// past the bottom of the root pane.
				subTagsDialog = new WizardPanel(subTagsSelectionPanel, Color.white, x, y - 26 - excessY , width, height);
				
				subTagsDialog.setPadding(0);
				subTagsDialog.setArcWidth(0);
				subTagsDialog.setForceborder(true);
				
				CRMControl.getCRMFrame().addComponentListener(subTagsDialog);
				subTagsDialog.start((JComponent) getParent());
				
				
			} catch (Exception e) {
				
				// On failure the field is cleared so a later click can try to open the chooser
				// again.
				subTagsDialog = null;
				
				
			}
		}
		
		
		
	}
	
	// Does nothing when no chooser is open. Otherwise it stops and hides the chooser and clears
	// both fields so a new one can be opened.
	public void stopSubTagsDialog() {
		
		
		
		if (subTagsDialog != null) {
			subTagsDialog.stop(null);
			subTagsSelectionPanel.setVisible(false);
			
			subTagsDialog = null;
			subTagsSelectionPanel = null;
		}
	}
	
	// Marks the recorded mandatory tag selected and takes its Yes/No answer from the first chosen
	// option. Listeners are notified even when no tag was recorded, and the chooser is closed in
	// every case.
	private class MandatorySubTagSelectionHandler implements WizardPanelListener {
		
		
		@Override
		public void notifyPanelClosed() {
			stopMandatoryDialog();
		}
		
		@Override
		public void notifyPanelClosedWithObjectsAdded(List objects) {
			

			if (selectedMandatoryTag != null) {
				selectedMandatoryTag.isSelected = true;
				
				if (mandatorySelectionPanel.getSubTags().size() > 0) {
					
					for (Tag tag : mandatorySelectionPanel.getSubTags()) {
						if (tag.isSelected()) {
							if (tag.getSourceTag().getTagData()
									.equalsIgnoreCase("Yes")) {
								selectedMandatoryTag.setSelectionOption(true);
							}else{
								selectedMandatoryTag.setSelectionOption(false);
							}
							break;
						}
					}
				}
			}
			
			for (TagPanelListener listener : listeners) {
				
				listener.notifyTagClicked(selectedMandatoryTag);
			}
			
			stopMandatoryDialog();
			repaint();
		}
	};
	// Offers fresh "Yes" and "No" options with exactly one to be chosen. A pre-chosen option is
	// passed only when the tag is selected; if its answer is unknown, that option carries no tag
	// data. There is no bottom-overflow correction, and dragging is turned off.
	private void showMandatorySubTagsDialog(Tag tag) {
		
		if (mandatoryDialog == null) {
			Point location = getLocationOnScreen();

			
			int x = location.x
					- getRootPane().getLocationOnScreen().x + tag.x;
			int y = location.y
					- getRootPane().getLocationOnScreen().y + tag.y +tag.height-3;
			
			List<LibraryObjectTagBean> options = new ArrayList<>();
			LibraryObjectTagBean newTag = new LibraryObjectTagBean();
			newTag.setTagData("Yes");
			LibraryObjectTagBean newTag2 = new LibraryObjectTagBean();
			newTag2.setTagData("No");
			options.add(newTag);
			options.add(newTag2);

			List<LibraryObjectTagBean> selectedOptions = new ArrayList<>();
			LibraryObjectTagBean option = new LibraryObjectTagBean();
			if (tag.isSelected) {
				if ( tag.getSelectedOption() != null) {
					if (tag.getSelectedOption()) {
						option.setTagData("Yes");
					}else{
						option.setTagData("No");
					}
				}
				selectedOptions.add(option);
			}
			
			mandatorySelectionPanel = new MandatorySubTagsSelectionPanel(options, selectedOptions, 1, 1, tag.color);
			mandatorySelectionPanel.setWizardPanelListener(new MandatorySubTagSelectionHandler());
			
			// Sized to the panel's preferred size plus 2 pixels of width and 5 of height.
			int width = mandatorySelectionPanel.getPreferredSize().width+2;
			
			int height=  mandatorySelectionPanel.getPreferredSize().height+5;
			
			//Work out if wizard off right side of window
			int excessX = 0;
			if(x+width>getRootPane().getWidth()){
				excessX=(x+width)-getRootPane().getWidth();
			}
			if(excessX>0){
				x -=(width-tag.width);
			}
			
			mandatoryDialog = new WizardPanel(mandatorySelectionPanel, Color.white, x, y - 26 , width, height);
			
			mandatoryDialog.setPadding(0);
			mandatoryDialog.setArcWidth(0);
			mandatoryDialog.setAllowDragging(false);
			mandatoryDialog.setForceborder(true);
			mandatoryDialog.setBackPaneColour(CRMControl.getM2UserInterface().BACKPANE_COLOUR);
			
			
			CRMControl.getCRMFrame().addComponentListener(mandatoryDialog);
			mandatoryDialog.start((JComponent) getParent());
		}
	}
	
	// Mirrors stopSubTagsDialog: it does nothing when closed and otherwise clears both fields so
	// showMandatorySubTagsDialog can open again.
	public void stopMandatoryDialog() {
		
		
		
		if (mandatoryDialog != null) {
			mandatoryDialog.stop(null);
			mandatorySelectionPanel.setVisible(false);
			
			mandatoryDialog = null;
			mandatorySelectionPanel = null;
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {

		// Only delegates to the superclass. The listeners read isEnabled themselves to ignore
		// input.
		super.setEnabled(enabled);
	}

	// An inner class, not static, because getTagCalcWidth measures with the panel's font. drawTag
	// rewrites x, y, width and height on every paint.
	public class Tag {

		Color color;
		String text;
		LibraryObjectTagBean sourceTag;
		TagGroupBean sourceGroup;
		int x, y;
		int width, height;
		boolean canDelete;
		boolean isSelected;
		boolean isTagGroup = false;
		boolean isMandatoryTag=false;
		/**
		 * Null means no Yes/No answer has been recorded. addTag and the mandatory chooser handler
		 * set it.
		 */
		Boolean selectedOption = null;
		boolean isSelectedForDeletion = false;
		/**
		 * The source beans a group offers in its chooser; null for plain tags.
		 */
		List<LibraryObjectTagBean> subTags;
		private List<Tag> selectedSubTags;
		/**
		 * The maximum the group's chooser allows; always 0 for plain tags.
		 */
		int multiSelection;
		
		
		
		
		/**
		 * Measures only the text, without the 26 pixels of padding and extras that drawTag adds.
		 */
		int getTagCalcWidth() {
			
			return getFontMetrics(font).stringWidth(text);
		}

		public boolean isSelected() {
			return isSelected;
		}
		
		public void setSelected( boolean selected) {
			isSelected = selected;
		}
		
		public TagGroupBean getSourceGroup() {
			return sourceGroup;
		}
		
		public LibraryObjectTagBean getSourceTag() {
			return sourceTag;
		}
		
		public boolean isTagGroup() {
			return isTagGroup;
		}
		
		public boolean isMandatory(){
			return isMandatoryTag;
		}
		
		public void setTagGroup(boolean isTagGroup) {
			this.isTagGroup = isTagGroup;
		}

		public List<Tag> getSelectedSubTags() {
			return selectedSubTags;
		}

		public void setSelectedSubTags(List<Tag> selectedSubTags) {
			this.selectedSubTags = selectedSubTags;
		}

		public String getText() {
			return text;
		}
		public void setSourceTag(LibraryObjectTagBean sourceTag) {
			this.sourceTag = sourceTag;
		}
		
		public Boolean getSelectedOption() {
			
			return selectedOption;
		}
		
		public void setSelectionOption(boolean option) {
			
			selectedOption = option;
			
			
		}
	}

}
