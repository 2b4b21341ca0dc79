/*
 * A process-wide cache and façade for library-object tags, reached through the single instance
 * that _instance() returns. Company and user-level tag definitions are fetched from the advisor
 * service on first request and kept in maps keyed by uid. The save and delete methods update those
 * maps in place, so later reads need no round trip, and removeCompanyCache and removeUserCache
 * force a reload. System tags are built once in the constructor and never come from the server.
 * getObjectTagDefinitions merges all three sources and filters them by capability bits, taken from
 * the tag itself or from its tag group.
 */
package com.ralbera.m2crm.m2wservice;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handle all of the tag interactions in an object oriented manner.
 * <p>
 * <b>Intended Usage:</b>
 * <code>
 * ObjectTagModel._instance().doSomeOperation();
 * </code>
 */
public class ObjectTagModel {
    /**
     * Runs during class initialization, when the static instance is built. The list field below is
     * already initialized at this point, because instance field initializers run before the
     * constructor body whatever their position in the source.
     */
    private ObjectTagModel() {
        LibraryObjectTagBean tag = new LibraryObjectTagBean();
        tag.setTagType(6);
        tag.setTagData("Compliance");
        tag.setCapability(AdvisorLiterals.TagCapabilityDef.LibraryObject.value());
        systemLibraryTags.add(tag);

        tag = new LibraryObjectTagBean();
        tag.setTagType(8);
        tag.setTagData("Contact Event");
        tag.setCapability(AdvisorLiterals.TagCapabilityDef.LibraryObject.value());
        systemLibraryTags.add(tag);

        tag = new LibraryObjectTagBean();
        tag.setTagType(7);
        tag.setTagData("");
        tag.setCapability(AdvisorLiterals.TagCapabilityDef.LibraryObject.value());
        systemLibraryTags.add(tag);
    }

    /**
     * Built eagerly while the class initializes, so _instance() hands out the same object to every
     * caller without any lazy check.
     */
    private static final ObjectTagModel instance = new ObjectTagModel();
    private static final Logger logger = Logger.getLogger(ObjectTagModel.class);
    public static final ObjectTagModel _instance() { return instance; }
    /**
     * Filled only by the constructor. getSystemTags returns this same list, so any change a caller
     * makes to it is seen by every later caller.
     */
    private final List<LibraryObjectTagBean> systemLibraryTags = new ArrayList<LibraryObjectTagBean>();
    /**
     * Null means not loaded yet. getCompanyTagDefinitions fills it lazily, the save and delete
     * methods patch it only once it is loaded, and removeCompanyCache resets it to null.
     */
    private Map<Long, LibraryObjectTagBean> companyLibraryTagMap = null;
    /**
     * Has the same lifecycle as the company map, driven by getUserLevelTagDefinitions and
     * removeUserCache.
     */
    private Map<Long, LibraryObjectTagBean> userLevelLibraryTagMap = null;
    /**
     * Loaded once by getTagCapabilities. After that it is never null, because a failed or empty
     * load stores an empty list.
     */
    private List<TagCapabilityBean> tagCapabilities;

    /**
     * Looks the client up on every call instead of keeping it, so it follows whatever advisor
     * client WebServiceClientFactory.setConnectionDetails last installed. Before that method has
     * run, the factory's field is still null.
     */
    private AdvisorServiceRPCClient getServiceClient() {
        return WebServiceClientFactory.getAdvisorClient();
    }

    /**
     * Returns the system tags.
     * @return A list of system tags.
     * These are non-data driven System Level Tags
     */
    public List<LibraryObjectTagBean> getSystemTags(){
        return systemLibraryTags;
    }

    /**
     * asynchronousServiceCall throws a RuntimeException on failure, in which case the cache entry
     * below is left in place. The removal is skipped when the cache has not been loaded.
     */
    public void deleteCompanyLibraryObjectTag(LibraryObjectTagBean tag){
        Object[] args = new Object[]{tag};
        getServiceClient().asynchronousServiceCall("deleteCompanyLibraryObjectTag", args);
        if (companyLibraryTagMap != null){
            companyLibraryTagMap.remove(tag.getUid());
        }
    }

    /**
     * Blocks until the server returns the stored tag, and the uid on that returned tag becomes the
     * cache key.
     */
    public LibraryObjectTagBean saveCompanyLibraryObjectTag(String tagData){
        Object[] args = new Object[]{tagData};
        Object[] results = getServiceClient().synchronousServiceCall("saveCompanyLibraryObjectTag", args, new Class[]{LibraryObjectTagBean.class}, false);
        LibraryObjectTagBean tag = (LibraryObjectTagBean) results[0];
        // A cache that is still null is not created here, so the tag appears on the next full
        // load.
        if (companyLibraryTagMap != null){
            companyLibraryTagMap.put(tag.getUid(), tag);
        }
        return tag;
    }

    /**
     * This returns a list of all of the company tags.  These are the tags that are shared between all users of the system.
     * @return
     */
    public List<LibraryObjectTagBean> getCompanyTagDefinitions(){
        // The first call loads from the server and later calls are served from the map. The map is
        // assigned only after the service call returns, so a failed call leaves it null and the
        // next call tries again.
        if (companyLibraryTagMap == null){
            try {
                Object[] args = new Object[0];
                Object[] results = getServiceClient().synchronousServiceCall("getCompanyLevelTagData", args, new Class[]{LibraryObjectTagBean[].class}, false);
                LibraryObjectTagBean[] tags = (LibraryObjectTagBean[])results[0];
                companyLibraryTagMap = new HashMap<Long, LibraryObjectTagBean>();

                // A null array from the server still yields an empty, loaded cache, so no reload
                // is attempted later.
                if (tags != null){
                    for (LibraryObjectTagBean tag : tags){
                        companyLibraryTagMap.put(tag.getUid(), tag);
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                return new ArrayList<LibraryObjectTagBean>(0);
            }
        }

        // A new list is built on every call, so sorting it here or changing it in a caller leaves
        // the cache untouched. Collections.sort uses the tags' natural ordering.
        List<LibraryObjectTagBean> results = new ArrayList<LibraryObjectTagBean>(companyLibraryTagMap.values());
        Collections.sort(results);
        return results;
    }

    /**
     * Any failure, including the RuntimeException from asynchronousServiceCall, is only logged, so
     * callers cannot tell whether the update reached the server.
     */
    public void updateLibraryObjectTags(LibraryObjectTagBean[] tags, long libraryObjectUid, boolean isAdd) {
        try {
            logger.info("entering updateLibraryObjectTags");
            Object[] args = new Object[]{tags, libraryObjectUid, isAdd};
            getServiceClient().asynchronousServiceCall("updateLibraryObjectTags", args);
        }catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This returns the tag capability bean for the supplied enum.
     * @param capability
     * @return
     */
    public TagCapabilityBean getTagCapability(AdvisorLiterals.TagCapabilityDef capability){
        // getTagCapabilities always leaves the field non-null, so the loop can run even after a
        // failed load. The first bean whose capability type equals the enum's value is returned,
        // and null is returned when none matches.
        if (tagCapabilities == null){
            getTagCapabilities();
        }
        for (TagCapabilityBean tagCapabilityBean : tagCapabilities){
            if (tagCapabilityBean.getCapabilityType() == capability.value()){
                return tagCapabilityBean;
            }
        }

        return null;
    }

    /**
     * This returns a list of all the tag capabilities defined on the system.
     * @return
     */
    public List<TagCapabilityBean> getTagCapabilities(){
        // The load happens once. A failure stores an empty, non-null list, so later calls do not
        // retry.
        if (this.tagCapabilities == null) {
            try {
                // returnList is true, so synchronousServiceCall has already turned the returned
                // array into a List held in results[0]. That is why the cast below is to List.
                Object[] results = getServiceClient().synchronousServiceCall("getTagCapabilities", new Object[0], new Class[]{TagCapabilityBean[].class}, true);
                if (results.length > 0 && results[0] != null) {
                    this.tagCapabilities = (List<TagCapabilityBean>) results[0];
                } else {
                    this.tagCapabilities = new ArrayList<TagCapabilityBean>();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                this.tagCapabilities = new ArrayList<TagCapabilityBean>();
            }
        }

        return this.tagCapabilities;
    }

    /**
     * This saves a tag definition to the server.
     * on a new tag (tag.getUid() == 0) then the returned tag will have the server set uid passed into the tag.
     * @param tag
     * @throws Exception
     */
    public void saveTagDefinition(LibraryObjectTagBean tag) throws Exception {
        Object[] results = getServiceClient().synchronousServiceCall("saveObjectTagDefinition", new Object[]{tag}, new Class[]{LibraryObjectTagBean.class}, false);
        LibraryObjectTagBean result = (LibraryObjectTagBean) results[0];
        // Only a new tag (uid 0) takes the server's uid and is added to the loaded cache for its
        // type. Tags of other types are not cached, and for an existing tag the caches are not
        // touched here.
        if (tag.getUid() == 0){
            tag.setUid(result.getUid());
            if (tag.getTagType() == AdvisorLiterals.LibraryTagType.CompanyCreated.value()){
                if (companyLibraryTagMap != null){
                    companyLibraryTagMap.put(tag.getUid(), tag);
                }
            }else if (tag.getTagType() == AdvisorLiterals.LibraryTagType.UserCreated.value()){
                if (userLevelLibraryTagMap != null){
                    userLevelLibraryTagMap.put(tag.getUid(), tag);
                }
            }
        }
    }

    /**
     * Every tag type other than CompanyCreated is removed from the user-level map. The cache is
     * changed only if the service call did not throw.
     */
    public void deleteTagDefinition(LibraryObjectTagBean tag) throws Exception {
        getServiceClient().asynchronousServiceCall("deleteTagDefinition", new Object[]{tag});
        if (tag.getTagType() == AdvisorLiterals.LibraryTagType.CompanyCreated.value()){
            if (companyLibraryTagMap != null){
                companyLibraryTagMap.remove(tag.getUid());
            }
        }else{
            if (userLevelLibraryTagMap != null){
                userLevelLibraryTagMap.remove(tag.getUid());
            }
        }
    }

    /**
     * This will count the number objects that use a particular tag.
     * @param tag
     * @return
     * @throws Exception
     */
    public int countObjectsWithTag(LibraryObjectTagBean tag) throws Exception {
        // Blocks until the server returns its count, which is read as an Integer from the single
        // result slot.
        Object[] results = getServiceClient().synchronousServiceCall("countObjectsWithTag", new Object[]{tag}, new Class[]{Integer.class}, false);
        Integer result = (Integer) results[0];
        return result.intValue();
    }

    /**
     * Returns the tags that are created by users at the user level.
     * @return A list of user level tags.
     * @throws Exception
     */
    public List<LibraryObjectTagBean> getUserLevelTagDefinitions() throws Exception {
        // A failed load is caught here rather than thrown. It is logged, an empty list is
        // returned, and the map stays null so the next call retries.
        if (userLevelLibraryTagMap == null){
            try {
                Object[] args = new Object[0];
                Object[] results = getServiceClient().synchronousServiceCall("getUserLevelTagData", args, new Class[]{LibraryObjectTagBean[].class}, false);
                LibraryObjectTagBean[] tags = (LibraryObjectTagBean[])results[0];
                userLevelLibraryTagMap = new HashMap<Long, LibraryObjectTagBean>();

                if (tags != null){
                    for (LibraryObjectTagBean tag : tags){
                        userLevelLibraryTagMap.put(tag.getUid(), tag);
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                return new ArrayList<LibraryObjectTagBean>(0);
            }
        }

        List<LibraryObjectTagBean> results = new ArrayList<LibraryObjectTagBean>(userLevelLibraryTagMap.values());
        Collections.sort(results);
        return results;
    }
    /**
     * This loads all tags for a given capability.  It loads based on Company, User, and System tags.
     * @param tagCapability
     * @param libraryObjectTags
     * @throws Exception
     */
    public void getObjectTagDefinitions(AdvisorLiterals.TagCapabilityDef tagCapability, List<LibraryObjectTagBean> libraryObjectTags) throws Exception {
        // The three sources are appended in the order company, system, user. The loop below then
        // runs over the whole list, so entries the caller put in the list beforehand are filtered
        // as well.
        libraryObjectTags.addAll(this.getCompanyTagDefinitions());
        libraryObjectTags.addAll(this.getSystemTags());
        libraryObjectTags.addAll(this.getUserLevelTagDefinitions());

        // The groups are fetched from the service on every call and are not cached.
        List<TagGroupBean> tagGroupList = WebServiceClientFactory.getAdvisorClient().getTagGroups();

        // Walking from the end means remove(i) shifts only entries that were already checked, so
        // no entry is skipped.
        for (int i = libraryObjectTags.size()-1; i >= 0; i--){
            LibraryObjectTagBean tag = libraryObjectTags.get(i);

            if (tag.getTagGroupId() == 0){
                // A tag is kept only if it has every bit of the requested value. For example, a
                // requested value of 4 against tag capability 6 gives 6 & 4 = 4, so the tag is
                // kept; tag capability 2 gives 0, so it is removed. A requested value of 0 keeps
                // every tag.
                if ((tag.getCapability() & tagCapability.value()) != tagCapability.value()){
                    libraryObjectTags.remove(i);
                }
            }else{
                long groupId = tag.getTagGroupId();
                long groupCapability = 0;
                // The loop does not stop at the first match, so when several groups share the uid
                // the last one wins. With no matching group the capability stays 0, and the tag is
                // removed unless the requested value is 0.
                for (TagGroupBean tagGroup : tagGroupList){
                    if (tagGroup.getUid() == groupId){
                        groupCapability = tagGroup.getCapability();
                    }
                }

                if ((groupCapability & tagCapability.value()) != tagCapability.value()){
                    libraryObjectTags.remove(i);
                }
            }
        }
    }

    /**
     * Combines capability types into one bit mask with OR. For example, types 1 and 4 give 5, and
     * an empty list gives 0.
     */
    public long getTagCapability(List<TagCapabilityBean> tagCapabilities){
        long capability = 0;

        for (int i = 0; i < tagCapabilities.size(); i++){
            capability |= tagCapabilities.get(i).getCapabilityType();
        }

        return capability;
    }

    /**
     * Forces the next getUserLevelTagDefinitions or getTagById call to reload the user tags from
     * the server.
     */
    public void removeUserCache(){
        userLevelLibraryTagMap = null;
    }

    /**
     * Forces the next getCompanyTagDefinitions or getTagById call to reload the company tags from
     * the server.
     */
    public void removeCompanyCache(){
        companyLibraryTagMap = null;
    }

    public LibraryObjectTagBean getTagById(long id){
        if (companyLibraryTagMap == null){
            // getCompanyTagDefinitions leaves the map null when the load fails, so the lookup
            // below then finds no company tag.
            this.getCompanyTagDefinitions(); //load the cache.
        }

        if (userLevelLibraryTagMap == null){
            try {
                this.getUserLevelTagDefinitions();
            } catch (Exception e) {
                //Ok, we tried.
            }
        }

        // Company tags are checked first, so when a uid exists in both maps the company tag is
        // returned. System tags sit in neither map, so they are never found here.
        LibraryObjectTagBean result = companyLibraryTagMap != null ? companyLibraryTagMap.get(id) : null;
        if (result == null && userLevelLibraryTagMap != null){
            result = userLevelLibraryTagMap.get(id);
        }
        return result;
    }

}
