package com.ralbera.m2crm.m2wservice;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.AuditObjectBean;
import com.ralbera.controller.instructions.MessageBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentRequest;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.intercompany.ServiceDataBean;
import com.ralbera.controller.intercompany.ServiceDataResponseBean;
import com.ralbera.controller.mapping.domain.dto.M2OutputMessageBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ToDoCount;
import com.ralbera.m2web.holdings.CashBalanceBean;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class AdvisorServiceRPCClient extends ServiceClientAbstract
{
    private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

    private HttpClient reusableHttpClient;
    private String ipUrl;
    private String todoServiceUrl;

    @Override
    public List<MilestoneTaskDefBean> internalGetMilestoneTaskDefinitions()
    {
        Object[] args = new Object[0];
        Object[] results = synchronousServiceCall("getMilestoneTaskDefinitions", args, new Class[]
        {
            MilestoneTaskDefBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneTaskDefBean>) results[0];
        }

        return new ArrayList<MilestoneTaskDefBean>();
    }

    @Override
    public List<MilestoneDefBean> internalGetMilestoneDefinitions()
    {
        Object[] args = new Object[0];
        Object[] results = synchronousServiceCall("getMilestoneDefinitions", args, new Class[]
        {
            MilestoneDefBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneDefBean>) results[0];
        }

        return new ArrayList<MilestoneDefBean>();
    }

    @Override
    public List<MilestoneDefBean> internalGetMilestoneDefinitionsByCompany(long companyId)
    {
        Object[] args = new Object[]
        {
            companyId
        };
        Object[] results = synchronousServiceCall("getMilestoneDefinitionsByCompany", args, new Class[]
        {
            MilestoneDefBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneDefBean>) results[0];
        }

        return new ArrayList<MilestoneDefBean>();
    }

    @Override
    public List<MilestoneBean> internalGetMilestones(Long[] uids)
    {
        Object[] args = new Object[]
        {
            uids
        };
        Object[] results = synchronousServiceCall("getClientMilestonesByUids", args, new Class[]
        {
            MilestoneBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneBean>) results[0];
        }

        return new ArrayList<MilestoneBean>();
    }

    @Override
    public ServiceDataResponseBean sendInterCompanyMessageLocal(ServiceDataBean serviceData)
    {
        Object[] args = new Object[]
        {
            serviceData
        };
        Object[] results = synchronousServiceCall("sendInterCompanyMessageLocal", args,
                                                  new Class[]
                {
                    ServiceDataResponseBean.class
                }, false);

        if (results != null && results.length > 0)
        {
            return (ServiceDataResponseBean) results[0];
        }

        return null;
    }

    public void loadToDoDetail(ToDoBean toDo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public MessageBean todoExpansion(long uid)
    {

        Object[] args = new Object[]
        {
            uid
        };
        Object[] results = synchronousServiceCall("todoExpansion", args, new Class[]
        {
            MessageBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            return (MessageBean) results[0];
        }

        return null;
    }

    public ServiceDataBean getServiceDataBeanForItem(long itemUid, int tableId)
    {
        Object[] args = new Object[]
        {
            itemUid, tableId
        };
        Object[] results = synchronousServiceCall("getServiceDataBeanForItem", args, new Class[]
        {
            ServiceDataBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            return (ServiceDataBean) results[0];
        }

        return null;
    }

    public ServiceDataBean getServiceDataBeanForMilestone(long milestoneUid)
    {
        Object[] args = new Object[]
        {
            milestoneUid
        };
        Object[] results = synchronousServiceCall("getServiceDataBeanForMilestone", args, new Class[]
        {
            ServiceDataBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            return (ServiceDataBean) results[0];
        }

        return null;
    }

    private HttpClient getHttpClient()
    {
        if (this.reusableHttpClient == null)
        {
            MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
            this.reusableHttpClient = new HttpClient(connectionManager);
            String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");

            if (sUSE_PROXY_SERVER != null && sUSE_PROXY_SERVER.equalsIgnoreCase("true"))
            {
                String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
                int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));
                this.reusableHttpClient.getHostConfiguration().setProxy(sProxyServerName,
                                                                        iProxyServerPort);
                String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");

                if (sPROXY_SERVER_AUTHENTICATION != null
                        && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true"))
                {
                    String sRealm = System.getProperty("PROXY_SERVER_REALM");
                    String sUserName = System.getProperty("PROXY_SERVER_USER");
                    String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");
                    Credentials oProxyCredentials = new UsernamePasswordCredentials(sUserName,
                                                                                    sPassword);
                    this.reusableHttpClient.getState().setProxyCredentials(sRealm, sUserName, oProxyCredentials);

                }
            }
        }

        return this.reusableHttpClient;

    }

    private boolean ignoreToDos = false;

    public long getPaymentsChecksum(int paymentStatus)
    {
        if (this.ignoreToDos || CRMControl.getDataSource().isSupportUser())
        {
            return -1;
        }

        try
        {
            HttpClient httpClient = getHttpClient();
            PostMethod post = new PostMethod(this.todoServiceUrl);
            User user = CRMControl.getDataSource().getUser();

            try
            {
                post.addParameter(new NameValuePair("tp", "PYCHK"));
                post.addParameter(new NameValuePair("id", paymentStatus + ""));
                post.addParameter(new NameValuePair("cp", user.getCompany().getUID()));

                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    return Long.parseLong(post.getResponseBodyAsString());
                }
                else
                {
                    logger.info("Payment checksum failed: " + HttpStatus.getStatusText(status));
                }
            }
            finally
            {
                post = null;
                System.gc();
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);

        }

        return -1;
    }

    public ToDoCount getToDoCount()
    {
        if (this.ignoreToDos || CRMControl.getDataSource().isSupportUser())
        {
            return null;
        }

        try
        {
            HttpClient httpClient = getHttpClient();
            logger.debug("posting to servlet " + this.todoServiceUrl);
            PostMethod post = new PostMethod(this.todoServiceUrl);
            User user = CRMControl.getDataSource().getUser();

            try
            {
                String requestType = "TDCNT";

                if (user.hasPaymentsPrivilege())
                {
                    requestType = "TDCNTP";
                }

                post.addParameter(new NameValuePair("tp", requestType));
                post.addParameter(new NameValuePair("id", user.getUID()));
                post.addParameter(new NameValuePair("cp", user.getCompany().getUID()));

                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    String[] fields = post.getResponseBodyAsString().split(",");
                    ToDoCount result = new ToDoCount();
                    result.setUrgentCount(Integer.parseInt(fields[0]));
                    result.setSoonCount(Integer.parseInt(fields[1]));

                    if (fields.length == 3)
                    {
                        result.setPaymentCount(Integer.parseInt(fields[2]));
                    }

                    return result;
                }
                else
                {
                    logger.info("ToDo count failed: " + HttpStatus.getStatusText(status));

                    if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR)
                    {
                        this.ignoreToDos = true;
                    }
                }
            }
            finally
            {
                post = null;
                System.gc();
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);

        }

        return null;
    }

    public boolean verifyAccessLocation(boolean isLogin)
    {
        if (CRMControl.getDataSource().isSupportUser())
        {
            return true;
        }

        try
        {
            HttpClient httpClient = getHttpClient();
            PostMethod post = new PostMethod(this.ipUrl);
            User user = CRMControl.getDataSource().getUser();

            try
            {
                post.addParameter(new NameValuePair("tp", isLogin ? "new" : "exist"));
                post.addParameter(new NameValuePair("us", user.getUserID()));

                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    String response = post.getResponseBodyAsString();

                    if ("1".equals(response.trim()))
                    {
                        logger.info("White listing check succeeded");
                        return true;
                    }
                    logger.error("White listing check failure!");

                    return false;
                }
                else
                {
                    logger.error("White listing check not possible - is servlet running?");

                    return true;
                }
            }
            finally
            {
                post = null;
                System.gc();
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
            return false;
        }

    }

    public void saveToDo(ToDoBean toDo) throws Exception
    {

        try
        {
            Object[] args = new Object[]
            {
                toDo
            };
            Object[] results = synchronousServiceCall("saveToDo", args, new Class[]
            {
                ToDoBean.class
            }, false);

            if (results != null && results.length > 0)
            {
                ToDoBean result = (ToDoBean) results[0];
                toDo.setUid(result.getUid());
                toDo.getDetail().setTodoUuid(result.getDetail().getTodoUuid());
            }
        }
        catch (Exception ex)
        {
            throw new Exception(filterAxisFault(ex.getMessage()), ex);
        }
    }

    public List<ToDoBean> saveToDos(List<ToDoBean> toDoList) throws Exception
    {
        try
        {
            Object[] args = new Object[]
            {
                toDoList.toArray(new ToDoBean[0])
            };
            Object[] results = synchronousServiceCall("saveToDos", args, new Class[]
            {
                ToDoBean[].class
            }, true);

            if (results.length > 0)
            {
                return (List<ToDoBean>) results[0];
            }

            return new ArrayList<ToDoBean>(0);
        }
        catch (Exception ex)
        {
            throw new Exception(filterAxisFault(ex.getMessage()), ex);
        }
    }

    private Map<Long, AdvisorBean> advisorIndex = new HashMap<Long, AdvisorBean>();
    private Map<Long, Map<Long, AdvisorBean>> companyAdvisorsIndex = new HashMap<Long, Map<Long, AdvisorBean>>();

    public AdvisorBean getAdvisorByUid(long uid)
    {
        if (this.advisorIndex.size() == 0)
        {
            try
            {
                getAdvisors();
            }
            catch (Exception ex)
            {
                logger.error(ex.getMessage(), ex);
            }
        }

        return this.advisorIndex.get(uid);
    }

    public AdvisorBean getAdvisorByCompanyUid(long advisorUid, long companyUid)
    {
        try
        {
            Map<Long, AdvisorBean> advisors = getAdvisorsByCompanyUid(companyUid);

            if (!advisors.containsKey(advisorUid))
            {
                return null;
            }

            return advisors.get(advisorUid);
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return null;
    }

    public List<AdvisorBean> getAdvisors() throws Exception
    {
        if (this.advisorIndex.size() > 0)
        {
            return new ArrayList<AdvisorBean>(this.advisorIndex.values());
        }

        Object[] args = new Object[]
        {
            CRMControl.getDataSource().getUser().getCompany().getUIDAsLong()
        };
        Object[] results = synchronousServiceCall("getAdvisors", args, new Class[]
        {
            AdvisorBean[].class
        }, true);

        if (results != null && results.length > 0)
        {
            List<AdvisorBean> resultList = (List<AdvisorBean>) results[0];

            for (AdvisorBean advisorBean : resultList)
            {
                this.advisorIndex.put(advisorBean.getUid(), advisorBean);
            }

            return resultList;
        }

        return new ArrayList<AdvisorBean>();
    }

    public Map<Long, AdvisorBean> getAdvisorsByCompanyUid(long companyUid) throws Exception
    {
        if (this.companyAdvisorsIndex.containsKey(companyUid))
        {
            return this.companyAdvisorsIndex.get(companyUid);
        }

        Object[] args = new Object[]
        {
            companyUid
        };
        Object[] results = synchronousServiceCall("getAdvisors", args, new Class[]
        {
            AdvisorBean[].class
        }, true);

        if (results != null && results.length > 0)
        {
            List<AdvisorBean> resultList = (List<AdvisorBean>) results[0];
            Map<Long, AdvisorBean> advisors = new HashMap<Long, AdvisorBean>();

            for (AdvisorBean advisor : resultList)
            {
                advisors.put(advisor.getUid(), advisor);
            }

            this.companyAdvisorsIndex.put(companyUid, advisors);

            return advisors;
        }

        return new HashMap<Long, AdvisorBean>();
    }

    public void saveAdvisor(AdvisorBean advisor) throws Exception
    {
        Object[] args = new Object[]
        {
            advisor
        };
        Object[] results = synchronousServiceCall("saveAdvisor", args, new Class[]
        {
            AdvisorBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            advisor.setUid(((AdvisorBean) results[0]).getUid());
        }

        this.advisorIndex.put(advisor.getUid(), advisor);
    }

    public AdvisorBean getAdvisorDetail(long advisorUid)
    {
        Object[] args = new Object[]
        {
            advisorUid
        };
        Object[] results = synchronousServiceCall("getAdvisorDetail", args, new Class[]
        {
            AdvisorBean.class
        }, false);

        return (AdvisorBean) results[0];
    }

    public List<AuditLogBean> getAuditLogsByObject(AdvisorLiterals.M2Table auditedTableId,
                                                   long auditedItemId)
    {
        try
        {
            Object[] args = new Object[]
            {
                auditedTableId.value(), auditedItemId
            };
            Object[] results = synchronousServiceCall("getAuditLogsByObject", args, new Class[]
            {
                AuditLogBean[].class
            }, true);

            if (results != null && results.length > 0)
            {
                return (List<AuditLogBean>) results[0];
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return new ArrayList<AuditLogBean>();
    }

    public List<AuditLogBean> getAuditLogsByObjects(AdvisorLiterals.M2Table auditedTableId,
                                                    List<Long> auditedItemIds)
    {
        try
        {
            Object[] args = new Object[]
            {
                auditedTableId.value(), auditedItemIds.toArray(new Long[0])
            };
            Object[] results = synchronousServiceCall("getAuditLogsByObjects", args, new Class[]
            {
                AuditLogBean[].class
            }, true);

            if (results != null && results.length > 0)
            {
                return (List<AuditLogBean>) results[0];
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return new ArrayList<AuditLogBean>();
    }

    public void createAuditLog(AuditLogBean auditLog)
    {

        Object[] args = new Object[]
        {
            auditLog
        };
        asynchronousServiceCall("createAuditLog", args);

    }

    public void createAuditObject(AuditObjectBean auditObject)
    {
        Object[] args = new Object[]
        {
            auditObject
        };
        asynchronousServiceCall("createAuditObject", args);

    }

    public AuditLogBean saveAuditLog(AuditLogBean auditLog, AuditObjectBean auditObject)
    {
        Object[] args = new Object[]
        {
            auditLog, auditObject
        };
        Object[] results = synchronousServiceCall("saveAuditLog", args, new Class[]
        {
            AuditLogBean.class
        }, false);
        return (AuditLogBean) results[0];
    }

    public void createAuditLogs(AuditLogBean[] auditLogs)
    {
        Object[] args = new Object[]
        {
            auditLogs
        };
        asynchronousServiceCall("createAuditLogs", args);

    }

    public void createAndCopyAuditLogs(AuditLogBean auditLog, long existingAuditedItemId)
    {

        if (auditLog == null || existingAuditedItemId == 0)
        {
            return;
        }
        logger.info("Entering create and copy Audit logs ");
        Object[] args = new Object[]
        {
            auditLog, existingAuditedItemId
        };

        asynchronousServiceCall("createAndCopyAuditLogs", args);
        logger.info("Exiting create and copy audit logs ");
    }

    public long getLatestAuditLogId(AdvisorLiterals.M2Table auditedTableId, long auditedItemId)
    {
        try
        {
            HttpClient httpClient = getHttpClient();
            PostMethod post = new PostMethod(this.todoServiceUrl);

            try
            {
                post.addParameter(new NameValuePair("tp", "ADLOG"));
                post.addParameter(new NameValuePair("tb", Integer.toString(auditedTableId.value())));
                post.addParameter(new NameValuePair("id", Long.toString(auditedItemId)));
                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    return (Long.parseLong(post.getResponseBodyAsString()));
                }
                else
                {
                    logger.info("Audit Log last message id retrival failed: " + HttpStatus.getStatusText(status));
                }

            }
            finally
            {
                post = null;
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return -1;

    }

    public List<PaymentBean> getPayments(PaymentRequest request) throws Exception
    {
        Object[] results;
        Object[] args = new Object[]
        {
            request
        };
        results = synchronousServiceCall("getPayments", args, new Class[]
        {
            PaymentBean[].class
        }, true);

        if (results != null && results.length > 0)
        {
            List<PaymentBean> payments = (List<PaymentBean>) results[0];

            if (((request.getStatus() == AdvisorLiterals.PaymentStatusType.New.value())
                    || (request.getStatuses() != null
                    && request.getStatuses()[0] == AdvisorLiterals.PaymentStatusType.New.value()))
                    && payments.size() > 0)
            {
                //get cash balance per owner account
                List<Long> accountIds = new ArrayList<Long>();
                Map<Long, List<PaymentBean>> checkAvailableFunds = new HashMap<Long, List<PaymentBean>>();

                for (PaymentBean payment : payments)
                {
                    long currentOwnerAccM2Id = payment.getFromOwnerAccountM2id();

                    if (accountIds.contains(currentOwnerAccM2Id))
                    {
                        checkAvailableFunds.put(currentOwnerAccM2Id, new ArrayList<PaymentBean>());
                    }

                    accountIds.add(currentOwnerAccM2Id);
                }

                CashBalanceBean[] balances = WebServiceClientFactory.getM2WebClient().getAccountCashBalances(accountIds.toArray(new Long[0]));
                //index by account
                Map<Long, CashBalanceBean> cashBalanceIndex = new HashMap<Long, CashBalanceBean>();

                for (CashBalanceBean cashBalanceBean : balances)
                {
                    cashBalanceIndex.put(cashBalanceBean.getOwnerAccountM2Id(), cashBalanceBean);
                }

                for (PaymentBean payment : payments)
                {
                    CashBalanceBean balance = cashBalanceIndex.get(payment.getFromOwnerAccountM2id());

                    if (balance != null)
                    {
                        payment.setCashBalance(balance.getCashBalance());

                        if (checkAvailableFunds.containsKey(payment.getFromOwnerAccountM2id()))
                        {
                            checkAvailableFunds.get(payment.getFromOwnerAccountM2id()).add(payment);
                        }
                    }
                }

                for (Long ownerAccountId : checkAvailableFunds.keySet())
                {
                    checkSufficientBalance(checkAvailableFunds.get(ownerAccountId));
                }
            }

            return payments;
        }

        return new ArrayList<PaymentBean>();
    }

    // Flags every payment of one account when their combined amount exceeds its cash balance
    private void checkSufficientBalance(List<PaymentBean> paymentsToCheck)
    {
        if (paymentsToCheck == null || paymentsToCheck.size() <= 1)
        {
            return;
        }

        double totalAmount = 0;
        double avaliableFunds = 0;
        List<Long> instructionUsed = new ArrayList<Long>();

        for (PaymentBean payment : paymentsToCheck)
        {
            if (avaliableFunds == 0)
            {
                avaliableFunds = payment.getCashBalance();
            }

            if (payment.getPaymentProcessLegId() > 0 && payment.getInstruction() != null)
            {
                if (instructionUsed.contains(payment.getInstruction().getUid()))
                {
                    continue;
                }

                instructionUsed.add(payment.getInstruction().getUid());
            }

            totalAmount += payment.getAmount();
        }

        if (totalAmount > avaliableFunds)
        {
            for (PaymentBean payment : paymentsToCheck)
            {
                payment.setMultiCashOverflow(true);
            }
        }
    }

    public void savePayment(PaymentBean payment) throws Exception
    {
        Object[] args = new Object[]
        {
            payment
        };
        Object[] results = synchronousServiceCall("savePayment", args, new Class[]
        {
            PaymentBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            PaymentBean result = (PaymentBean) results[0];
            payment.setUid(result.getUid());
            payment.setCompanyId(result.getCompanyId());
            payment.setCompletedByUser(result.getCompletedByUser());
            payment.setCompletedByUserName(result.getCompletedByUserName());
            payment.setCompletedDatetime(result.getCompletedDatetime());
            payment.setCreatedByUser(result.getCreatedByUser());
            payment.setCreatedByUserName(result.getCreatedByUserName());
            payment.setCreatedDatetime(result.getCreatedDatetime());
        }
    }

    public void savePayments(PaymentBean[] payments) throws Exception
    {
        Object[] args = new Object[]
        {
            payments
        };
        asynchronousServiceCall("savePayments", args);
    }

    public void saveM2OutputMessage(M2OutputMessageBean bean) throws Exception
    {
        Object[] args = new Object[]
        {
            bean
        };
        asynchronousServiceCall("saveM2OutputMessage", args);
    }
    private static final DateFormat localFormat = new SimpleDateFormat("dd/MM/yyyy");
}
