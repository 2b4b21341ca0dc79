/*
 * Produces a client list grouped by a chosen grouping type, with rows read cell by cell by the
 * report framework. search() fills a request, calls the advisor web service, and expandResults
 * flattens the returned groups into one list of ClientDetailBean rows. Row kind is encoded in the
 * beans themselves. Company headings carry "CompanyHeading" in addressLine1 and the name in
 * addressLine2, group headings set the heading flag with the group name in accountName, and all
 * other rows are clients. Rows advance through the inherited lineCursor and endOfLine on the call
 * after the final column, and finishContent() rewinds them.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.client.ClientDetailBean;
import com.ralbera.controller.client.ClientGroupingBean;
import com.ralbera.controller.client.ClientGroupingRequest;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientListByGroupDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
    
    
    private static final Logger logger = Logger.getLogger(ClientListByGroupDataProvider.class);
    
    
    
    private com.ralbera.controller.client.ClientGroupingRequest clientGroupingRequest;
    private java.util.List<ClientGroupingBean> results;
    private final int groupingType;
    private List<ClientDetailBean> expandResults;
    private ClientDetailBean currentObject;
    private final long externalInterfaceId;
    private final int clientStatus;
    private final int clientType;
    private final long companyId;
    private final long executiveId;
    private final boolean allCompanies;
    /**
     * Company id to name, filled while expanding so generateCompanyHeadLine can label each company
     * heading.
     */
    private final Map<Long, String> companies = new HashMap<Long, String>();
    private String companyName ="";

    public ClientListByGroupDataProvider(int groupingType, long externalInterfaceId, int clientStatus,
            int clientType, long companyId, long executiveId, boolean allCompanies) {
        this.groupingType = groupingType;
        this.externalInterfaceId = externalInterfaceId;
        this.clientStatus = clientStatus;
        this.clientType = clientType;
        this.companyId = companyId;
        this.executiveId = executiveId;
        this.allCompanies = allCompanies;
        
        // The company name is resolved once here for a positive id and later shown in the left
        // zone of the page sub-header.
        if(companyId > 0) {
            this.companyName = getCompanyName(companyId);
        }
        
    }

    private ClientDetailBean getCurrentLine() {
        if (currentObject == null) {
            // Expects search() to have filled expandResults. Returns null once the cursor passes
            // the last row.
            if (lineCursor >= expandResults.size()) {
                return null;
            }
            currentObject = expandResults.get(lineCursor);
        }
        return currentObject;
    }

    @Override
    public String getFormattedCellValue(int column) {
        // The cursor moves to the next row only on the call after the final column of the current
        // row was read.
        if (endOfLine) {
            endOfLine = false;
            currentObject = null;
            lineCursor++;
            
        }

        currentObject = getCurrentLine();
        if (currentObject == null) {
            return "";
        }
        return getValueInternal(column);
    }

    private java.lang.String getValueInternal(int arg) {
        if (arg == finalColumnIndex) {
            endOfLine = true;
        }
        final ClientDetailBean bean = currentObject;

        try {
            // The company marker is checked before the heading flag, so a company row prints its
            // name in column 0 and nothing else.
            if ((bean.getAddressLine1() != null) && (bean.getAddressLine1().equals("CompanyHeading"))) {
                switch (arg) {
                    case 0:
                        return bean.getAddressLine2();
                    default:
                        return "";
                }
            } else if (bean.isHeading()) {
                switch (arg) {
                    case 0:
                        return bean.getAccountName();
                    default:
                        return "";
                }
            } else {
                
                // Client rows leave column 0 empty and fill columns 1 to 11. Nullable fields pass
                // through getStringValue.
                switch (arg) {
                    case 0:
                        return "";
                    case 1:
                        return bean.getClientId();
                    case 2:
                        return bean.getAccountName(); // accountname
                    case 3:
                        return getStringValue(bean.getAccountNumber()); // reference
                    case 4:
                        return bean.getAdvisor(); // advisor ref
                    case 5:
                        return bean.getStatus(); // clientstatus
                    case 6:
                        return bean.getCreateDate(); // clientcreatedate
                    case 7:
                        return getStringValue(bean.getEmail()); // client primary email
                    case 8:
                        return getStringValue(bean.getFirstTransactionDate()); // client investdate
                    case 9:
                       return getStringValue(bean.getComplianceClass());  // current compliance class
                    case 10:
                       return getStringValue(bean.getLastComplianceClass()); // last compliance class
                    case 11:
                       return getStringValue(bean.getLastChangeDate()); // last compliance change date
                    default:
                        return "";
                }
            }
        }
        finally {
            if(arg == finalColumnIndex) {
                endOfLine = true;
            }
        }
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    @Override
    public int getTotalLineDepth() {
        return 0;
    }

    /**
     * Expansion runs only while expandResults is null, so a later search() keeps the rows built
     * from the first result.
     */
    private void expandResults() {
        String company ="";
        
        if (results == null) {
            return;
        }
        if (expandResults == null) {
            expandResults = new ArrayList<ClientDetailBean>();
            for (int i = 0; i < results.size(); i++) {
                final ClientGroupingBean bean = results.get(i);
                if (bean.getCompanyName() != null) {
                    
                    // New company while reporting across all companies
                    if (!company.equals(bean.getCompanyName()) && allCompanies) {
                        // The name is stored before the heading is generated because
                        // generateCompanyHeadLine reads it back from this map.
                        companies.put(bean.getCompanyId(), bean.getCompanyName());
                        //create a company heading line
                        generateCompanyHeadLine(bean);
                        company = bean.getCompanyName();
                           
                    }

                }

                // Every group gets a heading row, even when it has no clients.
                final ClientDetailBean headingLine = new ClientDetailBean();
                headingLine.setHeading(true);
                headingLine.setAccountName(bean.getGroupingName());
                expandResults.add(headingLine);

                if ((bean.getClients() != null) && (bean.getClients().length > 0)) {
                    for (int j = 0; j < bean.getClients().length; j++) {
                        expandResults.add(bean.getClients()[j]);
                    }
                }
                
                
            }
        }
    }

    private void generateCompanyHeadLine(ClientGroupingBean clientGrouping) {
        
          final ClientDetailBean companyLine = new ClientDetailBean();
          companyLine.setAddressLine1("CompanyHeading");
          if(companies.containsKey(clientGrouping.getCompanyId())) {
              companyLine.setAddressLine2(companies.get(clientGrouping.getCompanyId()));
          }
          expandResults.add(companyLine);
         
    }


    /**
     * Group headings report depth 2 and company headings depth 1, so company sections wrap the
     * groups inside them.
     */
    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 2;
        }
        
        if ((getCurrentLine() != null) && (getCurrentLine().getAddressLine1() != null) 
                && (getCurrentLine().getAddressLine1().equals("CompanyHeading"))) {
            return 1;
        }
        
        return 0;
    }

   
    public int getRowCount() {
        
        // The count includes company and group heading rows. It is 0 before search() has run.
        return expandResults == null ? 0 : expandResults.size();
    }
        
        
    public void search() throws java.lang.Exception {
      
        clientGroupingRequest = createSearchParams();
        results = WebServiceClientFactory.getAdvisorClient().getClientByGroupReportData(clientGroupingRequest);
        expandResults();
              
    }

  
    public boolean isReportCompleted() {
      // A report with no search yet is treated as already complete.
      if (expandResults == null) {
            return true;
        } else {
            return lineCursor >= expandResults.size();
        }
    }

   
    public void finishContent() {
        lineCursor = 0;
        currentObject = null;
        endOfLine = false;
    }

    public String getValuationCcyCode() {
        
        return"";
    }

    

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        
        if(zone == M2ReportUtils.PdfAlignment.LEFT.value())
        {    
            return companyName;
            
        } else {
            return "";
        }
        
    }

    
    /**
     * The request object is reused across searches, and every field is overwritten from the
     * constructor values each time.
     */
    private ClientGroupingRequest createSearchParams() {
        
        if(clientGroupingRequest == null) {
            clientGroupingRequest = new ClientGroupingRequest();
            
            
        }
        
        clientGroupingRequest.setGroupingType(groupingType);
        clientGroupingRequest.setExternalInterfaceId(externalInterfaceId);
        clientGroupingRequest.setStatus(clientStatus);
        clientGroupingRequest.setType(clientType);
        clientGroupingRequest.setCompany(companyId);
        clientGroupingRequest.setExecutive(executiveId);
        return clientGroupingRequest;
    }

    
}
