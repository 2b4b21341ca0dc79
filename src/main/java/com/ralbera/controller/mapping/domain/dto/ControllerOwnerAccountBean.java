/*
 * Serializable record of a client account, annotated as a JAXB root element. It holds ids, short
 * and full names, an external reference, a sequence suffix, a sub account, and further String
 * fields allocPct, model, capability, custodian, assetRestr and aliasSuffix. Apart from accessors
 * it defines two behaviours built from these fields. toString joins the short name with the
 * external reference. compareTo sorts by a key made from the short name, the sequence suffix and
 * the sub account.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ControllerOwnerAccountBean implements Serializable, Comparable<ControllerOwnerAccountBean>
{
	private String extRef;
	private long uid;
	private long m2id;
	private long controllerAccountM2Id;
	private String shortName;
	private String name;
	private long subAccountM2Id;
	private String seqSuffix;
	private long agentBankId;
	private String allocPct;
	private String subAccount;
	private String model;
	private String capability;
	private String custodian;
	private String assetRestr;
	private String aliasSuffix;
	
	public String getExtRef()
	{
		return extRef;
	}
		
	public void setExtRef(String extRef)
	{
		this.extRef = extRef;
	}		
	
	public long getUid()
	{
		return uid;
	}
	
	public void setUid(long uid)
	{
		this.uid = uid;
	}
	
	public long getM2id()
	{
		return m2id;
	}
	
	public void setM2id(long m2id)
	{
		this.m2id = m2id;
	}
	
	public long getControllerAccountM2Id()
	{
		return controllerAccountM2Id;
	}
	
	public void setControllerAccountM2Id(long controllerAccountM2Id)
	{
		this.controllerAccountM2Id = controllerAccountM2Id;
	}
	
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	public String getName()
	{
		return name;
	}

    public long getSubAccountM2Id()
    {
        return subAccountM2Id;
    }

    public void setSubAccountM2Id(long subAccountM2Id)
    {
        this.subAccountM2Id = subAccountM2Id;
    }

    public void setName(String name)
	{
		this.name = name;
	}		
	
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		
		// A null short name is written as the text "null".
		result.append(shortName);

		// An extRef that is null, empty or only whitespace is left out. Otherwise it is appended
		// untrimmed, so shortName "ABC" with extRef " X1" gives "ABC- X1".
		if (extRef != null && extRef.trim().length() > 0)
		{
			result.append("-").append(extRef);
		}
		
		return result.toString();
	}

	public String getSeqSuffix()
	{
		return seqSuffix;
	}

	public void setSeqSuffix(String seqSuffix)
	{
		this.seqSuffix = seqSuffix;
	}

	public long getAgentBankId()
	{
		return agentBankId;
	}

	public void setAgentBankId(long agentBankId)
	{
		this.agentBankId = agentBankId;
	}

	public String getAllocPct()
	{
		return allocPct;
	}

	public void setAllocPct(String allocPct)
	{
		this.allocPct = allocPct;
	}

	public String getSubAccount()
	{
		return subAccount;
	}

	public void setSubAccount(String subAccount)
	{
		this.subAccount = subAccount;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getCapability()
	{
		return capability;
	}

	public void setCapability(String capability)
	{
		this.capability = capability;
	}

	public String getCustodian()
	{
		return custodian;
	}

	public void setCustodian(String custodian)
	{
		this.custodian = custodian;
	}

	public String getAssetRestr()
	{
		return assetRestr;
	}

	public void setAssetRestr(String assetRestr)
	{
		this.assetRestr = assetRestr;
	}

	public String getAliasSuffix()
	{
		return aliasSuffix;
	}

	public void setAliasSuffix(String aliasSuffix)
	{
		this.aliasSuffix = aliasSuffix;
	}
	
	/**
	 * Orders accounts by short name, sequence suffix and sub account.
	 * Parent accounts will be in order, with all sub accounts appearing beneath their parents in the correct order.
	 */
	@Override
	public int compareTo(ControllerOwnerAccountBean o)
	{
		StringBuilder mine = new StringBuilder();
		// Each key is the short name followed by "-seqSuffix" and then "-subAccount", skipping any
		// part that is null. For example, "SMITH" with "01" and no sub account gives "SMITH-01".
		// Adding sub account "A" gives "SMITH-01-A", which sorts after "SMITH-01" because a string
		// sorts after its own prefix.
		mine.append(this.getShortName()).append(norm(this.getSeqSuffix())).append(norm(this.getSubAccount()));
		
		StringBuilder other = new StringBuilder();
		other.append(o.getShortName()).append(norm(o.getSeqSuffix())).append(norm(o.getSubAccount()));
		
		// A null seqSuffix with subAccount "A" yields the same key as seqSuffix "A" with no
		// subAccount, so those two accounts compare as 0.
		return mine.toString().compareTo(other.toString());
	}
	
	private String norm(String param)
	{
		// Null adds nothing to the key, while an empty string still adds a lone "-".
		if (param == null)
		{
			return "";
		}
		return "-" + param;
	}
}
