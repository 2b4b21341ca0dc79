/*
 * Coordinates tag reads and writes for one client record between a TagPanel and the advisor web
 * service from WebServiceClientFactory, and reports errors to a TagPanelView. setClientID must be
 * called first. getTags needs a positive id, saveTags skips when the id is 0, and the id becomes
 * the object item id on tags saved by saveTags and deleted by editTags. editTags compares the
 * panel's current tags with an edited list by uid, deletes dropped tags and passes new ones to
 * saveTags. populateTags and populateMandatoryTagDefinitions rebuild a panel and fold tags that
 * share a tag group into one group entry. checkEntityTags decides whether to ask the view for
 * missing mandatory tags.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.M2Table;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagCapabilityDef;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagFeatureType;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TagPanelPresenter {

  private static final Logger logger = Logger.getLogger(TagPanelPresenter.class);

  /**
   * Client whose tags are read and written; 0 means none is selected, which makes saveTags a no-op
   * and getTags return an empty list.
   */
  private long clientID;
  private final TagPanelView view;
  /**
   * When true, populateTags passes true as the first flag for every tag and group. When false,
   * groups and tags whose feature is 1 get false instead.
   */
  private boolean tagDeletable = false;

  public TagPanelPresenter(TagPanelView view) {
    this.view = view;
  }


  /**
   * Asks the service to delete the given tag; any exception is logged and reported through the
   * view instead of being thrown to the caller.
   */
  public void deleteTag(ObjectTagBean tag) {

    try {
      WebServiceClientFactory.getAdvisorClient().deleteObjectTag(tag);

    } catch (Exception e) {

      logger.error(e.getMessage(), e);
      view.displayMessage("Error in deleting tab");
      return;

    }
  }

  /**
   * Fetches the client's tags for the table and fills each tag's feature, company and tag group
   * from the cached definition whose id matches its document tag id. Tags with no cached
   * definition come back unchanged. Returns an empty list when no client is set or the service
   * call throws; otherwise returns whatever the service gave, which may be null.
   */
  public List<ObjectTagBean> getTags(int tableID) {

    List<ObjectTagBean> tagNames = new ArrayList<ObjectTagBean>();

    if (clientID > 0)
      try {

        tagNames = WebServiceClientFactory.getAdvisorClient().getObjectTags(tableID, clientID);

        if (tagNames != null) {

          for (ObjectTagBean objectTagBean : tagNames) {

            LibraryObjectTagBean tagBeanDefinition =
                ObjectTagModel._instance().getTagById(objectTagBean.getDocumentTagId());
            if (tagBeanDefinition != null) {

              objectTagBean.setTagFeature(tagBeanDefinition.getTagFeature());
              objectTagBean.setCompanyId(tagBeanDefinition.getCompanyId());
              objectTagBean.setTagGroupId(tagBeanDefinition.getTagGroupId());

            }
          }
        }

      } catch (Exception e) {

        logger.error(e.getMessage(), e);
        view.displayMessage("Error in getting tags:" + e.getMessage());

      }
    return tagNames;
  }

  /**
   * Writes each tag to the service for the current client and table, expanding a group tag into
   * its selected sub-tags, so the group itself is not sent. An exception stops the loop: tags
   * before the failing one stay saved, later ones are not sent, and the error is logged and shown,
   * not thrown.
   */
  public void saveTags(java.util.List<Tag> tags, int tableID) {
    if (clientID == 0) {
      logger.info("No client specified, skipping save()");
      return;
    }
    try {

      // If we have a tag group, save all selected sub-tags.
      // if we have a non-group tag, save the tag itself/

      List<Tag> tagsAll = new ArrayList<Tag>();
      for (Tag tag : tags) {

        if (tag.isTagGroup()) {
          tagsAll.addAll(tag.getSelectedSubTags());
        } else {
          tagsAll.add(tag);
        }
      }

      for (Tag tag : tagsAll) {

        ObjectTagBean tagObject = new ObjectTagBean();

        // A source that is an ObjectTagBean, such as one stored at the end of this loop by an
        // earlier save, keeps its document tag id and uid. Any other source is a library
        // definition whose uid becomes the document tag id, and the new bean gets no uid here.
        if (tag.getSourceTag() instanceof ObjectTagBean) {
          tagObject.setDocumentTagId(((ObjectTagBean) tag.getSourceTag()).getDocumentTagId());
          tagObject.setUid(tag.getSourceTag().getUid());
        } else {
          tagObject.setDocumentTagId(tag.getSourceTag().getUid());
        }

        tagObject.setObjectItemId(clientID);
        tagObject.setObjectTableId(tableID);
        tagObject.setTagType(tag.getSourceTag().getTagType());
        tagObject.setUserId(tag.getSourceTag().getUserId());
        tagObject.setTagGroupId(tag.getSourceTag().getTagGroupId());
        tagObject.setCompanyId(tag.getSourceTag().getCompanyId());

        // Mandatory yes/no tags store their text as the question, a colon and the chosen answer.
        // For example, 'Active? Yes' with No selected becomes 'Active:' and then 'Active:No', and
        // plain 'Active' with Yes selected becomes 'Active:Yes'.
        if (tag.isMandatoryTag) {

          String selectedOption;

          if (tag.getSelectedOption())
            selectedOption = "Yes";
          else
            selectedOption = "No";

          String tagText = tag.text;
          if (!(tagText.endsWith("? Yes") || tagText.endsWith("? No")))
            tagText = tagText + ":"
                + selectedOption;
          else {
            if (tagText.endsWith("? Yes")) {

              tagText = tagText.replace("? Yes", ":");
            } else if (tagText.endsWith("? No")) {

              tagText = tagText.replace("? No", ":");
            }

            tagText = tagText + selectedOption;
          }

          tagObject.setTagData(tagText);
          // The panel text goes back to the '? ' form, so 'Active:No' shows as 'Active? No' and
          // the next save recognises the suffix again.
          tag.text = tagText.replace(":", "? ");
        } else {
          tagObject.setTagData(tag.text);
        }

        tagObject.setTagFeature(tag.getSourceTag().getTagFeature());

        WebServiceClientFactory.getAdvisorClient().saveObjectTag(tagObject);

        // Replacing the source with the saved bean makes a later save of the same Tag take the
        // ObjectTagBean branch above and reuse its ids.
        tag.sourceTag = tagObject;
      }
    } catch (Exception e) {

      logger.error(e.getMessage(), e);
      view.displayMessage("Error in saving contact tags");
      return;

    }
  }

  public void setClientID(long itemid) {
    this.clientID = itemid;
  }

  public long getClientId() {

    return clientID;

  }

  /**
   * Brings the panel's current tags in line with the edited list, matching by source uid. Every
   * panel tag missing from addedTags is deleted on the service and removed from the view. Then
   * every added tag missing from the panel is saved through saveTags in one batch. Nothing happens
   * when the panel reports null; a null addedTags deletes all panel tags and saves none.
   */
  public void editTags(List<Tag> addedTags, TagPanel tagPanel, int tableID) {

    // We can only remove/add tags..not TagGroup

    if (tagPanel.getTagsOnly() != null) {

      List<Tag> selectedTags = tagPanel.getTagsOnly();

      // remove any tags that have been deleted.
      boolean removed = true;
      for (Tag selectedTag : selectedTags) {

        // Reset for each panel tag so that a match found for one tag does not carry over to the
        // next.
        removed = true;
        if (addedTags != null) {

          for (Tag tag : addedTags) {

            if (tag.getSourceTag().getUid() == selectedTag.getSourceTag().getUid()) {

              removed = false;
              break;

            }

          }
        }

        if (removed) {

          // A fresh bean is sent rather than the source, carrying only the uid, tag text, current
          // client and table.
          ObjectTagBean tagToBeDeleted = new ObjectTagBean();
          tagToBeDeleted.setUid(selectedTag.getSourceTag().getUid());
          tagToBeDeleted.setTagData(selectedTag.getSourceTag().getTagData());
          tagToBeDeleted.setObjectItemId(this.getClientId());
          tagToBeDeleted.setObjectTableId(tableID);
          deleteTag(tagToBeDeleted);
          view.removeTag(selectedTag.getSourceTag());

        }
      }

      // save any new tags that haven't been saved.
      List<Tag> tagsToBeSaved = new ArrayList<Tag>();
      if (addedTags != null) {
        for (Tag addedTag : addedTags) {

          boolean toBeSaved = true;
          for (Tag selectedTag : selectedTags) {

            if (selectedTag.getSourceTag().getUid() == addedTag.getSourceTag().getUid()) {
              toBeSaved = false;
              break;
            }
          }

          if (toBeSaved) {
            tagsToBeSaved.add(addedTag);
          }
        }

        // The batch goes to saveTags, which expands any group tags into their selected sub-tags.
        if (tagsToBeSaved.size() > 0)
          saveTags(tagsToBeSaved, tableID);
      }
    }
  }


  /**
   * Rebuilds the panel from addedTags. Ungrouped tags are shown one by one. Tags sharing a
   * positive tag group id are folded into one group entry, which lists every library definition of
   * that group as sub-tags and the added tags as selected. Definitions are loaded for contacts
   * when the table is the contact entity table and for entities otherwise. If that load throws,
   * the error goes to handleMessageLater and the panel is left as it was.
   */
  public void populateTags(final List<Tag> addedTags, final TagPanel tagPanel, 
    int tableID) {

    final List<LibraryObjectTagBean> tagDefinitions = new ArrayList<LibraryObjectTagBean>();
    
    try {

      TagCapabilityDef tagCapability;
      if (tableID == M2Table.EntityContact.value()) {
         tagCapability = TagCapabilityDef.Contacts;
      } else {
         tagCapability= TagCapabilityDef.Entities;
      }

      ObjectTagModel._instance().getObjectTagDefinitions(tagCapability, tagDefinitions);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      CRMControl.getM2UserInterface().handleMessageLater(
          "An error occurred while retrieving object tags.\n\n" +e.getMessage());
      return;
    }

    // Holds the source beans of single tags and TagGroupBean entries for groups, in first-seen
    // order; the render loop below tells them apart with instanceof.
    final List<Object> filteredTags = new ArrayList<Object>();
    // Keyed by tag group id: every loaded definition belonging to that group.
    final Map<Long, List<LibraryObjectTagBean>> tagGroupSubLists = 
      new HashMap<Long, List<LibraryObjectTagBean>>();
    // Keyed by tag group id: the added tags that belong to that group, shown as its selected
    // sub-tags.
    final Map<Long, List<Tag>> tagGroupSelectedSubLists = new HashMap<Long, List<Tag>>();
    
    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    
    if (addedTags != null) {
  
      for (Tag addedTag : addedTags) {
        long tagGroupId = addedTag.getSourceTag().getTagGroupId();
  
        if (tagGroupId > 0) {
          
          List<LibraryObjectTagBean> subList = tagGroupSubLists.get(tagGroupId);
          
          // The first tag of a group fills the group's definition list and fetches the group bean
          // once. A null group bean means no group entry is shown, although its tags are still
          // collected.
          if (subList == null) {
            
            subList = new ArrayList<LibraryObjectTagBean>();
            tagGroupSubLists.put(tagGroupId, subList);
            
            for (LibraryObjectTagBean tagDefinition : tagDefinitions) {
              if (tagDefinition.getTagGroupId() == addedTag.getSourceTag().getTagGroupId()) {
                subList.add(tagDefinition);
              }
            }
  
            TagGroupBean tagGroupBean = rpcClient.getTagGroup(tagGroupId);
            
            if (tagGroupBean != null) {
              filteredTags.add(tagGroupBean);
            }
          }
          
          List<Tag> selectedSubList = tagGroupSelectedSubLists.get(tagGroupId);
          if (selectedSubList == null) {
            selectedSubList = new ArrayList<Tag>();
            tagGroupSelectedSubLists.put(tagGroupId, selectedSubList);
          }
          
          selectedSubList.add(addedTag);
          
        } else {
          
          filteredTags.add(addedTag.getSourceTag());
          
        }
      }
    }
    
    // Now populate the tag panel with all the tags/tag groups, including all the items
    // in a group.
    
    tagPanel.clear();
   
    for (int i = 0; i < filteredTags.size(); i++) {
      // Single tags with an unknown tag type are skipped. Otherwise the colour comes from the
      // type, and the first flag is false only when deletion is off and the tag feature is 1.
      if (filteredTags.get(i) instanceof LibraryObjectTagBean) {

        LibraryObjectTagBean tag = (LibraryObjectTagBean) filteredTags.get(i);

        LibraryTagType tagType = LibraryTagType.getByIntValue(tag.getTagType());
        if (tagType != null) {

            if (tagDeletable) {

              tagPanel.addTag(tagType.color(), tag.getTagData(), tag, true, true);

            } else {

              if (tag.getTagFeature() == 1)
                tagPanel.addTag(tagType.color(), tag.getTagData(), tag, false, true);
              else
                tagPanel.addTag(tagType.color(), tag.getTagData(), tag, true, true);
            }
        }
      } else {
        
        // A group takes the colour of its first sub-tag definition's type; a group with no
        // matching definitions is not shown.
        TagGroupBean tagGroup = (TagGroupBean) filteredTags.get(i);
        
        List<LibraryObjectTagBean> subTags = tagGroupSubLists.get(tagGroup.getUid());
        List<Tag> selectedSubTags = tagGroupSelectedSubLists.get(tagGroup.getUid());
        
        if (subTags.size() > 0) {
          
          LibraryTagType tagType = LibraryTagType.getByIntValue(subTags.get(0).getTagType());
          
          if (tagDeletable) {
            tagPanel.addTagGroup(tagType.color(), tagGroup.getShortname(), tagGroup, 
               true, true, subTags, selectedSubTags);
         
          } else {
            tagPanel.addTagGroup(tagType.color(), tagGroup.getShortname(), tagGroup, 
                false, true, subTags, selectedSubTags);
          }
        }        
      }
    }  
    
    // Sorting runs once all entries are added, so the displayed order does not depend on the order
    // of addedTags.
    tagPanel.sortTags();
    tagPanel.repaint();
    tagPanel.revalidate();
  }
  
  /**
   * Shows mandatory tag definitions in the panel. Definitions with a positive tag group id go
   * under one group entry, fetched from the service when the group first appears. Unlike
   * populateTags, both flags are false and groups get no selected sub-tags. Single tags with an
   * unknown type are skipped.
   */
  public void populateMandatoryTagDefinitions(
      final List<LibraryObjectTagBean> mandatoryTagDefinitions, final TagPanel paMandatoryTags, 
      int value) {

    final List<Object> filteredTags = new ArrayList<Object>();
    final Map<Long, List<LibraryObjectTagBean>> tagGroupSubLists = 
      new HashMap<Long, List<LibraryObjectTagBean>>();
    
    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    
    // Separating groups and singular tags
    for (LibraryObjectTagBean mandatoryTag : mandatoryTagDefinitions) {
      
      long tagGroupId = mandatoryTag.getTagGroupId();
      
      if (tagGroupId > 0) {
        
        List<LibraryObjectTagBean> subList = tagGroupSubLists.get(tagGroupId);
        
        if (subList == null) {
          
          subList = new ArrayList<LibraryObjectTagBean>();
          tagGroupSubLists.put(tagGroupId, subList);
          filteredTags.add(rpcClient.getTagGroup(tagGroupId));
        }
        
        subList.add(mandatoryTag);
        
      } else {
        filteredTags.add(mandatoryTag);
      }
    }
     
    // Now populate the tag panel with all the tags/tag groups, including all the items
    // in a group.
    
    paMandatoryTags.clear();
    
    for (int i = 0; i < filteredTags.size(); i++) {
      if (filteredTags.get(i) instanceof LibraryObjectTagBean) {
        
        LibraryObjectTagBean tag = (LibraryObjectTagBean) filteredTags.get(i);
        
        LibraryTagType tagType = LibraryTagType.getByIntValue(tag.getTagType());
        if (tagType != null) {
          paMandatoryTags.addTag(tagType.color(), tag.getTagData(), tag, false, false);
        }
     
      } else {
        
        TagGroupBean tagGroup = (TagGroupBean) filteredTags.get(i);
        List<LibraryObjectTagBean> subTags = tagGroupSubLists.get(tagGroup.getUid());
        // The group's colour comes from its first definition, which always exists because the
        // group's list is created in the same pass that adds the group.
        LibraryTagType tagType = LibraryTagType.getByIntValue(subTags.get(0).getTagType());
        paMandatoryTags.addTagGroup(tagType.color(), tagGroup.getShortname(), tagGroup, 
          false, false, subTags, null);
      }
    }  
    
    paMandatoryTags.sortTags();
    paMandatoryTags.repaint();
    paMandatoryTags.revalidate();
  }
  
  /**
   * Sets the flag read by populateTags; it must be set before populating to take effect.
   */
  public void tagDeletable(boolean b) {
    this.tagDeletable = b;
  }
  

  /**
   * Checks whether the entity already carries every mandatory tag that applies to it and, if not,
   * asks the view once per client to add them. A definition is mandatory when its feature is
   * MandatoryYesNo or its tag group's mandatory value is 'Y' in any case. Yes/no tags must appear
   * among entityTags by document tag id, and each mandatory group needs at least one entity tag
   * with that group id. If definitions can't be loaded, the error is shown and no check is made.
   */
  public void checkEntityTags(List<ObjectTagBean> entityTags, Client client) {

    List<LibraryObjectTagBean> tagDefinitions = new ArrayList<LibraryObjectTagBean>();

    try {
      ObjectTagModel._instance()
          .getObjectTagDefinitions(AdvisorLiterals.TagCapabilityDef.Entities, tagDefinitions);

    } catch (Exception e) {
      view.displayMessage("Error in getting entity tag defintion" + e.getMessage());
      return;
    }
    
    // The current user's company, compared with each definition's company to decide whether the
    // definition applies.
    long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
    boolean includeMandatoryTag = true;
    boolean includeMandatoryTagGroup = true;
    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists = new HashMap<Long, List<LibraryObjectTagBean>>();
    long clientCompany = (client != null ? client.getClientProxy().getCompanyId() : 0);

    for (LibraryObjectTagBean tagDefinition : tagDefinitions) {
      long tagGroupId = tagDefinition.getTagGroupId();
     
      // The group lookup runs only for definitions that are not MandatoryYesNo and have a positive
      // group id, with one service call for each such definition.
      if ((tagDefinition.getTagFeature() == TagFeatureType.MandatoryYesNo.value()) ||
          ((tagGroupId > 0) && rpcClient.getTagGroup(tagGroupId).getMandatory().equalsIgnoreCase("Y"))) {

        if ((tagDefinition.getCompanyId() == 0) || 
             // Global 
            ((client == null) && (tagDefinition.getCompanyId() == myCompanyId)) || 
            // No client, mandatory tag defined at the user's company
            ((client != null) && 
             // Mandatory tag defined at client company
            ((tagDefinition.getCompanyId() == clientCompany) 
            && (tagDefinition.getCompanyId() == myCompanyId)) 
            || (clientCompany == 0))) {
    
          {
            // The tag is treated as missing until it is found; a null entityTags ends the scan at
            // once and leaves it missing.
            includeMandatoryTag = false;
            
            if (entityTags == null) {
              break;
            }
            
            if (tagDefinition.getTagFeature() == TagFeatureType.MandatoryYesNo.value()) {
            
              // Yes/no tags match the definition uid against each entity tag's document tag id;
              // the first missing one ends the scan, because one gap is enough to prompt.
              for (ObjectTagBean entityTag : entityTags) {
                if (tagDefinition.getUid() == entityTag.getDocumentTagId()) {
                  includeMandatoryTag = true;
                  break;
                }
              }
              
              if (!includeMandatoryTag) {
                break;
              }
              
            } else {
              // Group definitions are only collected here; whether each group is covered is
              // decided after the loop.
              List<LibraryObjectTagBean> subList = mandatoryTagGroupLists.get(tagGroupId);
              
              if (subList == null) {
                subList = new ArrayList<LibraryObjectTagBean>();
                mandatoryTagGroupLists.put(tagGroupId, subList);
              }
              
              subList.add(tagDefinition);
              includeMandatoryTag = true;
            }
          }
        }
      }
    }
    
    // Runs only when every mandatory yes/no tag was found. For example, if groups 5 and 9 are
    // mandatory and the entity's tags carry group ids 5 and 3, group 9 has no tag and the flag
    // ends false.
    if (includeMandatoryTag) {
   
      // Do we have atleast one entity tag in each group?    
      for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
        Long key = entry.getKey();
        includeMandatoryTagGroup = false;
        
        if (entityTags != null) {
          for (ObjectTagBean contactTag : entityTags) {
            if (contactTag.getTagGroupId() == key.longValue()) {
              includeMandatoryTagGroup = true;
              break;
            }
          }
          
          if (!includeMandatoryTagGroup) {
            break;
          }
        }
      }
    }
    
    // The prompt appears only for a non-null client that the CRM frame has not yet marked as
    // accessed. The client is marked first, so later checks for the same client id do not prompt
    // again.
    if ((!includeMandatoryTag) || (!includeMandatoryTagGroup)) {
      if (client != null) {
        long clientId = client.getCRMUIDAsLong();
        if (!CRMControl.getCRMFrame().isClientAccesed(clientId)) {
           CRMControl.getCRMFrame().addClientAccessed(clientId);
           view.addMandatoryTags(entityTags, client,AdvisorLiterals.M2Table.Owner);
        }
      }
    }
  }
}
