package com.ralbera.m2crm.m2wservice;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneRequestBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Web service client for all the services offered by the Advisor Enterprise Web services.
 */
public class AdvisorServiceRPCClient extends ServiceClientAbstract {
	private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

	private final String libraryServiceUrl;

	private List<LibraryObjectBean> supervisorLibraryObjectsCache = null;


	@Deprecated
	public List<LibraryObjectBean> getLibraryObjects(int format, int status, int[] usageTypes, LibraryObjectTagBean[] tags) {

		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(format);
		request.setStatus(status);
		request.setTags(tags);
		request.setUsageTypes(usageTypes);

		return getLibraryObjects(request);

	}

	/**
	 * Searches the set of library objects based on the criteria defined in the {@link LibraryObjectRequest} parameter.
	 *
	 * @param request the request criteria bean.
	 * @return the List of {@link LibraryObjectBean} objects matching the request criteria.
	 */
	public List<LibraryObjectBean> getLibraryObjects(LibraryObjectRequest request) {
		Object[] args = {request};
		Object results[] = synchronousServiceCall("getLibraryObjects", args, new Class[]{LibraryObjectBean[].class}, true);

		List<LibraryObjectBean> libObjs = (List<LibraryObjectBean>) results[0];

		for (LibraryObjectBean bean : libObjs) {
			// Existing cache entries are kept rather than overwritten. This differs from the other
			// lookups, which replace the cached bean with the fresh one.
			if (!libraryObjectCache.containsKey(bean.getUid())) {
				libraryObjectCache.put(bean.getUid(), bean);
			}
		}

		return libObjs;
	}

	/**
	 * Builds the request for the current library objects of the supervisor usage types,
	 * tagged with the user's company code.
	 */
	private LibraryObjectRequest getSuperVisorLibraryRequest() {
		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(0);
		// These are the usage type codes that make up the supervisor set;
		// getComplianceProcManualFromCache relies on type 8 being among them.
		request.setUsageTypes(new int[]{6, 8, 2, 9, 10});
		LibraryObjectTagBean[] tags = new LibraryObjectTagBean[1];
		tags[0] = new LibraryObjectTagBean();
		tags[0].setTagType(5);
		// The company code is upper-cased so that it matches the tag data the service stores.
		tags[0].setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
		request.setTags(tags);
		request.setStatus(1);
		return request;
	}


	/**
	 * Get supervisor compliance objects
	 * @param forceRefresh reload the objects from the service even if they are cached
	 * @param documentType the format to match, or 0 for any format
	 * @param matchUsageTypes the usage types to match, or null for any usage type
	 * @return the matching library objects
	 */
	public List<LibraryObjectBean> getSupervisorComplianceObjects(boolean forceRefresh, int documentType, LibraryUsageType[] matchUsageTypes) {
		// The supervisor list is fetched once and then reused until forceRefresh is set. A null
		// result from the service is replaced by an empty list, so the filters below never see
		// null.
		if (supervisorLibraryObjectsCache == null || forceRefresh) {
			LibraryObjectRequest request = getSuperVisorLibraryRequest();
			Object[] args = {request};
			Object results[] = synchronousServiceCall("getLibraryObjects", args, new Class[]{LibraryObjectBean[].class}, true);
			System.out.println("results = " + results + results[0].getClass());
			supervisorLibraryObjectsCache = (List<LibraryObjectBean>) results[0];
			if (supervisorLibraryObjectsCache == null) {
				supervisorLibraryObjectsCache = new ArrayList<LibraryObjectBean>();
			}
			for (LibraryObjectBean bean : supervisorLibraryObjectsCache) {
				libraryObjectCache.put(bean.getUid(), bean);
			}
		}

		List<LibraryObjectBean> filteredList = new ArrayList<LibraryObjectBean>();

		for (LibraryObjectBean bean : supervisorLibraryObjectsCache) {
			// A documentType of 0 switches the format filter off.
			if (documentType != 0) {
				if (!(bean.getFormat() == documentType)) {
					continue;
				}
			}

			filteredList.add(bean);

		}

		if (matchUsageTypes != null) {
			// The loop walks backwards so that removing an entry at j does not shift the entries
			// still to be checked.
			for (int j = filteredList.size() - 1; j >= 0; j--) {
				LibraryObjectBean libraryObjectBean = filteredList.get(j);
				boolean found = false;
				for (int k = 0; k < matchUsageTypes.length; k++) {
					if (libraryObjectBean.getUsageType() == matchUsageTypes[k].value()) {
						found = true;
						break;
					}
				}
				if (!found) {
					filteredList.remove(j);
				}
			}

		}

		return filteredList;
	}

	/**
	 * Returns a map of library objects keyed by the library object uids.
	 *
	 * @param uids A list of library object uids.
	 * @return the map of library objects.
	 */
	public Map<Long, LibraryObjectBean> getLibraryObjects(List<Long> uids) {

		Map<Long, LibraryObjectBean> resultMap = new HashMap<Long, LibraryObjectBean>();

		// A null or empty uid list returns an empty map without calling the service.
		if (uids == null || uids.size() == 0) {
			return resultMap;
		}

		Long[] uidArray = new Long[uids.size()];
		for (int i = 0; i < uids.size(); i++) {
			uidArray[i] = uids.get(i);
		}

		Object[] args = {uidArray};
		Object results[] = synchronousServiceCall("getLibraryObjectsByUids", args, new Class[]{LibraryObjectBean[].class}, true);
		System.out.println("results = " + results + results[0].getClass());
		List<LibraryObjectBean> resultList = (List<LibraryObjectBean>) results[0];
		for (LibraryObjectBean bean : resultList) {
			libraryObjectCache.put(bean.getUid(), bean);
			resultMap.put(bean.getUid(), bean);
		}

		return resultMap;
	}

	private void inflateLibraryObjectData(LibraryObjectDataBean dataBean) throws IOException {
		logger.info("Checking library object for compression....");
		if (dataBean == null) {
			return;  // trivial case
		}
		byte[] bytes = dataBean.getBinaryData();
		// Fewer than two bytes cannot hold the gzip header, so the data is left as it is.
		if (bytes == null || bytes.length < 2) {
			logger.info("No GZIP compression!");
			return;
		}

		if (isGzippedData(bytes)) {
			logger.info("GZIP compression - inflating.....");
			dataBean.setBinaryData(unzipIt(dataBean.getBinaryData()));
		} else {
			logger.info("No GZIP compression!");
		}
	}


	/**
	 * Unzip the compressed content!
	 * @param data the gzip compressed data
	 * @return the inflated data
	 * @throws IOException if the data cannot be inflated
	 */
	private byte[] unzipIt(byte[] data) throws IOException {
		GZIPInputStream zipStream = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			// The data is read in 8 KB chunks until the end of the stream.
			byte[] bytes = new byte[1024 * 8];
			int read = 0;
			while ((read = zipStream.read(bytes)) != -1) {
				output.write(bytes, 0, read);
			}
			return output.toByteArray();
		}
		finally {
			output.close();
			zipStream.close();
		}

	}

	public byte[] zipIt(byte[] binaryData) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			// The original length is used as the deflater buffer size.
			GZIPOutputStream zipStream = new GZIPOutputStream(byteStream, binaryData.length);
			try {
				zipStream.write(binaryData, 0, binaryData.length);
			}
			finally {
				// Closing the gzip stream writes the gzip trailer, so the byte array must be read
				// only after close.
				zipStream.flush();
				zipStream.close();
			}
			return byteStream.toByteArray();
		} finally {
			byteStream.close();
		}
	}

	private boolean isGzippedData(byte[] bytes) {
		// GZIP files begin with the two bytes 0x1f 0x8b; they are read little-endian into one int
		// so the value can be compared with GZIP_MAGIC (0x8b1f). Callers must supply at least two
		// bytes, or the array access throws.
		int gzipMarker = (bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);
		return (gzipMarker == GZIPInputStream.GZIP_MAGIC);
	}

	public void saveLibraryObjectData(LibraryObjectDataBean bean, File localFile) throws Exception {
		saveLibraryObjectData(bean, localFile, "");
	}

	/**
	 * Saves library data to the remote service using a direct HTTP POST transaction as opposed to the web service API.
	 * The upload is tried up to 3 times when it fails with an exception.
	 *
	 * @param bean      the data bean.
	 * @param localFile the local file data to retrieve binary data (optional if binary data has been set on the data bean).
	 * @param securitySpec the security specification sent with the upload.
	 * @throws Exception any exception of a fatal errornature. Retry is defined in the above description.
	 */
	public void saveLibraryObjectData(LibraryObjectDataBean bean, File localFile, String securitySpec) throws Exception {

		if (bean.getBinaryData() == null) {
			// set the binary data
			bean.setBinaryData(FileUtils.readFileToByteArray(localFile));
		}

		// Data that is not yet gzipped is compressed here, so the service always receives gzip
		// data. The checksum must be taken over the compressed bytes, because those are the bytes
		// that get uploaded.
		if (!isGzippedData(bean.getBinaryData())) {
			// Set the gzip compression here and set the crc64 checksum to the correct thing !
			// Set the data to be compressed
			logger.info("saveLibraryObjectData: compressing data....pre-size = " + bean.getBinaryData().length);
			bean.setBinaryData(zipIt(bean.getBinaryData()));
			logger.info("saveLibraryObjectData: compressed size = " + bean.getBinaryData().length);

			// calculate checksum on the compressed file data
			File tempFile = File.createTempFile("libobj", "data");
			FileUtils.writeByteArrayToFile(tempFile, bean.getBinaryData());
			long crc64 = Crc64Generator.generate(tempFile);
			logger.info("saveLibraryObjectData: crc-64 checksum = " + crc64);
			bean.setChecksum(crc64);
			tempFile.delete();

		} else {
			// Data that was already gzipped on the bean has its checksum taken from localFile, so
			// the checksum only matches the upload when localFile holds those same bytes.
			bean.setChecksum(Crc64Generator.generate(localFile));
			logger.info("saveLibraryObjectData: no zipping required, crc-64 checksum = " + bean.getChecksum());
		}

		HttpClient httpClient = this.getHttpClient();

		PostMethod post = new PostMethod(libraryServiceUrl);
		ByteArrayPartSource targetFile = new ByteArrayPartSource("data", bean.getBinaryData());

		Part[] parts = {new StringPart("checksum", "" + bean.getChecksum()),
				new FilePart("data", targetFile),
				new StringPart("security_spec", securitySpec)};

		boolean success = false;
		int tries = 0;
		// Only an exception from executeMethod or from parsing the response counts as a retryable
		// failure. Any HTTP reply, even one that is not 200, ends the loop at once with no retry.
		while (!success && tries != 3) {
			try {
				// The multipart entity is rebuilt on every attempt so that each try sends the full
				// part list again.
				post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
				// The connection timeout is 480000 ms, which is 8 minutes, to allow for large
				// uploads.
				httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(480000);
				int status;
				try {
					status = httpClient.executeMethod(post);
					if (status == HttpStatus.SC_OK) {
						// The response body is expected to be the new uid as a decimal number. A
						// body that does not parse as a long throws, and that counts as a failed
						// attempt.
						long uid = Long.parseLong(post.getResponseBodyAsString());
						// A uid of zero or less means the server refused the upload. The bean's
						// uid is left unchanged, and the method still returns without retrying.
						if (uid > 0) {
							logger.info("Upload success: " + uid);
							bean.setUid(uid);
							success = true;
						} else {
							logger.info("Upload failed: " + uid);
							success = true;
						}
						return;
					}
					logger.info("Upload failed: " + HttpStatus.getStatusText(status));
					// no retry!
					success = true;
				}
				catch (Exception e) {
					tries++;
					// After the third exception the last cause is rethrown, wrapped in a
					// RuntimeException.
					if (tries == 3) {
						throw new RuntimeException(e.getMessage(), e);
					}
				}
			}
			finally {
				// The request objects are released only when the loop is about to end, so a retry
				// can still reuse parts and targetFile.
				if (success || tries == 3) {
					post = null;
					targetFile = null;
					parts = null;
					System.gc();
				}
			}
		}
	}


	public LibraryObjectDataBean getLibraryObjectData(long libObjectUid) throws IOException {
		Object results[] = synchronousServiceCall("getLibraryObjectData", new Object[]{new Long(libObjectUid)}, new Class[]{LibraryObjectDataBean.class}, false);
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) results[0];
		inflateLibraryObjectData(dataBean);
		return dataBean;
	}

	public LibraryObjectDataBean getLibraryObjectEncryptedData(long libObjectUid, String securitySpec) throws IOException {
		Object results[] = synchronousServiceCall("getLibraryObjectEncryptedData", new Object[]{new Long(libObjectUid), securitySpec}, new Class[]{LibraryObjectDataBean.class}, false);
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) results[0];
		inflateLibraryObjectData(dataBean);
		return dataBean;
	}

	public LibraryObjectDataBean getSecuredLibraryObjectData(long libObjectUid, String key) throws IOException {
		Object results[] = synchronousServiceCall("getSecuredLibraryObjectData", new Object[]{new Long(libObjectUid), key}, new Class[]{LibraryObjectDataBean.class}, false);
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) results[0];
		inflateLibraryObjectData(dataBean);
		return dataBean;
	}


	private Map<Long, LibraryObjectBean> libraryObjectCache = new HashMap<Long, LibraryObjectBean>();

	public LibraryObjectBean getLibraryObject(long uid) {
		// A uid of 0 means "no object" and never reaches the service.
		if (uid == 0) {
			return null;
		}

		LibraryObjectBean result = libraryObjectCache.get(uid);

		if (result == null) {
			Object[] args = {uid};
			Object results[] = synchronousServiceCall("getLibraryObject", args, new Class[]{LibraryObjectBean.class}, false);
			System.out.println("results = " + results + results[0].getClass());
			result = (LibraryObjectBean) results[0];
			libraryObjectCache.put(result.getUid(), result);
		}

		return result;
	}


	public LibraryObjectBean saveLibraryObject(LibraryObjectBean bean, boolean isMergeDoc, LibraryObjectTagBean[] tags, boolean isReplacement) {
		// strip characters that are not valid in XML from the text fields
		bean.setResourceName(StringUtils.stripInvalidXmlChars(bean.getResourceName()));
		bean.setObjectName(StringUtils.stripInvalidXmlChars(bean.getObjectName()));
		bean.setNotes(StringUtils.stripInvalidXmlChars(bean.getNotes()));

		Object[] args = {bean, tags, isReplacement};
		Object results[] = synchronousServiceCall("saveLibraryObject", args, new Class[]{LibraryObjectBean.class}, false);

		LibraryObjectBean result = (LibraryObjectBean) results[0];
		bean.setUid(result.getUid());
		libraryObjectCache.put(result.getUid(), result);

		// A merge document is also put into the supervisor cache, so later supervisor lookups see
		// it without a refresh.
		if (isMergeDoc) {
			// When the cache has never been loaded, it starts with only this result, and later
			// calls of getSupervisorComplianceObjects without forceRefresh will see only this
			// entry.
			if (supervisorLibraryObjectsCache == null) {
				supervisorLibraryObjectsCache = new ArrayList<LibraryObjectBean>();
				supervisorLibraryObjectsCache.add(result);
			} else {
				if (isReplacement) {
					// A replacement removes every cached version that shares the document uuid,
					// including the saved object's own uid. The update-in-place loop below then
					// finds nothing, and the result is appended.
					for (int i = supervisorLibraryObjectsCache.size() - 1; i >= 0; i--) {
						LibraryObjectBean libObject = supervisorLibraryObjectsCache.get(i);
						if (libObject.getDocumentUuid().equals(result.getDocumentUuid())) {
							supervisorLibraryObjectsCache.remove(i);
						}
					}
				}
				for (int i = 0; i < supervisorLibraryObjectsCache.size(); i++) {
					LibraryObjectBean libObject = supervisorLibraryObjectsCache.get(i);
					if (libObject.getUid() == result.getUid()) {
						supervisorLibraryObjectsCache.set(i, result);
						// An object updated in place keeps its position, so the list is not
						// re-sorted.
						return result;
					}
				}
				supervisorLibraryObjectsCache.add(result);
				// New entries are sorted in to keep the cache in the order set by
				// LibraryObjectBean's natural ordering.
				Collections.sort(supervisorLibraryObjectsCache);
			}
		}
		return result;
	}

	public void deleteLibraryObject(LibraryObjectBean bean) {
		Object[] args = {bean};
		// The delete request is sent asynchronously, and the local caches are cleared straight
		// away, without waiting for the server.
		this.asynchronousServiceCall("deleteLibraryObject", args);

		if (supervisorLibraryObjectsCache != null) {
			for (int i = 0; i < supervisorLibraryObjectsCache.size(); i++) {
				LibraryObjectBean libObject = supervisorLibraryObjectsCache.get(i);
				if (libObject.getUid() == bean.getUid()) {
					supervisorLibraryObjectsCache.remove(i);
					break;
				}
			}
		}

		if (libraryObjectCache.get(bean.getUid()) != null) {
			libraryObjectCache.remove(bean.getUid());
		}
	}


	public List<LibraryObjectBean> getLibraryObjects(int format, int status, int usageType, LibraryObjectTagBean[] tags, String uuid) {
		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(format);
		request.setUsageType(usageType);
		request.setStatus(status);
		request.setUuid(uuid);
		request.setTags(tags);
		Object[] args = {request};
		Object results[] = synchronousServiceCall("getLibraryObjects", args, new Class[]{LibraryObjectBean[].class}, true);
		System.out.println("results = " + results + results[0].getClass());
		List<LibraryObjectBean> documents = (List<LibraryObjectBean>) results[0];
		if (documents == null) {
			documents = new ArrayList<LibraryObjectBean>();
		}
		return documents;
	}

	private LibraryObjectBean getComplianceProcManualFromCache() {
		if (supervisorLibraryObjectsCache == null) {
			return null;
		}
		for (LibraryObjectBean document : supervisorLibraryObjectsCache) {
			// Usage type 8, status 1 and format 6 mark the active compliance procedures manual;
			// the first match in the cache is returned.
			if (document.getUsageType() == 8 &&
					document.getStatus() == 1 &&
					document.getFormat() == 6) {
				return document;
			}
		}
		return null;
	}

	/**
	 * Returns the compliance procedures file store in the local cache.
	 *
	 * @return File the local compliance procedures file.
	 */
	public File getComplianceProceduresFile() {
		LibraryObjectBean procLibObj = getComplianceProcManualFromCache();
		if (procLibObj == null) {
			// On a cache miss the supervisor list is reloaded from the service before the cache is
			// searched again. The usage-type filter only affects the returned list, which is
			// ignored here.
			getSupervisorComplianceObjects(true, 0, new LibraryUsageType[]{LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ComplianceProceduresManual.value())});
			procLibObj = getComplianceProcManualFromCache();
		}

		if (procLibObj != null) {
			LibraryDataManager dm = new LibraryDataManager();
			dm.loadRemoteLibraryResource(procLibObj, true);
			return new File(procLibObj.getLocalFileName());
		}
		else return null;
	}

	public MilestoneDefBean internalSaveMilestoneDefinition(MilestoneDefBean milestoneDef) {
		Object[] args = {milestoneDef};
		Object results[] = synchronousServiceCall("saveMilestoneDefinition", args, new Class[]{MilestoneDefBean.class}, false);
		return (MilestoneDefBean) results[0];
	}

	public MilestoneTaskDefBean internalSaveMilestoneTaskDefinition(MilestoneTaskDefBean milestoneTaskDef) {
		Object[] args = {milestoneTaskDef};
		Object results[] = synchronousServiceCall("saveMilestoneTaskDefinition", args, new Class[]{MilestoneTaskDefBean.class}, false);
		return (MilestoneTaskDefBean) results[0];
	}

	public void saveLibrarySpecifiedDocument(LibrarySpecifiedDocumentBean libSpecDoc) {
		Object[] args = {libSpecDoc};
		Object results[] = synchronousServiceCall("saveLibrarySpecifiedDocument", args, new Class[]{LibrarySpecifiedDocumentBean.class}, false);
		LibrarySpecifiedDocumentBean result = (LibrarySpecifiedDocumentBean) results[0];
		// Only a new document, one with uid 0, is added to the local list and index, using the uid
		// the server assigned. For an existing document the cached copy is not refreshed.
		if (libSpecDoc.getUid() == 0) {
			libSpecDocs.add(libSpecDoc);
			libSpecDoc.setUid(result.getUid());
			libSpecDocsIndex.put(libSpecDoc.getUid(), libSpecDoc);
		}
		result = null;
	}

	private List<LibrarySpecifiedDocumentBean> libSpecDocs = null;
	private Map<Long, LibrarySpecifiedDocumentBean> libSpecDocsIndex = new HashMap<Long, LibrarySpecifiedDocumentBean>();

	public LibrarySpecifiedDocumentBean getLibrarySpecifiedDocumentByUid(long uid) {
		// This call loads the index on first use, so a lookup by uid works even before the list
		// has been requested.
		this.getLibrarySpecifiedDocuments();
		return libSpecDocsIndex.get(uid);
	}

	public List<LibrarySpecifiedDocumentBean> getLibrarySpecifiedDocuments() {
		if (libSpecDocs == null) {
			try {
				Object[] args = {};
				Object results[] = synchronousServiceCall("getLibrarySpecifiedDocuments", args, new Class[]{LibrarySpecifiedDocumentBean[].class}, true);
				if (results != null && results.length > 0) {
					libSpecDocs = (List<LibrarySpecifiedDocumentBean>) results[0];
					for (LibrarySpecifiedDocumentBean libSpecDoc : libSpecDocs) {
						libSpecDocsIndex.put(libSpecDoc.getUid(), libSpecDoc);
					}
				} else {
					libSpecDocs = new ArrayList<LibrarySpecifiedDocumentBean>();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				libSpecDocs = new ArrayList<LibrarySpecifiedDocumentBean>(0);
			}
		}
		// Callers get a sorted copy, so sorting or changing the returned list leaves the cache
		// untouched.
		List<LibrarySpecifiedDocumentBean> resultList = new ArrayList<LibrarySpecifiedDocumentBean>(libSpecDocs);
		Collections.sort(resultList);
		return resultList;
	}

	public long[] internalCreateClientMilestone(ClientProxy selectedClientProxy, MilestoneDefBean milestoneDef) {
		String timestamp = DateUtils.formatDateTime(new Date());
		// without a selected client proxy the milestone is created for crm uid "0"
		String crmUID = "0";
		if (selectedClientProxy != null) {
			crmUID = selectedClientProxy.getCRMUID();
		}

		Object[] args = {milestoneDef, crmUID, timestamp};
		Object results[] = synchronousServiceCall("createClientMilestone", args, new Class[]{long[].class}, false);
		if (results.length > 0) {
			System.out.println("results = " + results[0].getClass());
			return (long[]) ((long[]) results[0]);
		} else {
			return new long[0];
		}
	}

	public List<MilestoneBean> internalGetClientMilestones(MilestoneRequestBean request) {
		Object[] args = {request};
		Object results[] = synchronousServiceCall("searchForClientMilestones", args, new Class[]{MilestoneBean[].class}, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneBean>) results[0];
		}
		return new ArrayList<MilestoneBean>();
	}

	public List<MilestoneBean> getMilestones(MilestoneRequestBean request) {
		Object[] args = {request};
		Object results[] = synchronousServiceCall("getMilestones", args, new Class[]{MilestoneBean[].class}, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneBean>) results[0];
		}
		return new ArrayList<MilestoneBean>();
	}
	public List<MilestoneBean> internalGetClientMilestones(long ownerUid, int status) {
		Object[] args = {ownerUid, status};
		Object results[] = synchronousServiceCall("getClientMilestones", args, new Class[]{MilestoneBean[].class}, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneBean>) results[0];
		}
		return new ArrayList<MilestoneBean>();
	}
}
