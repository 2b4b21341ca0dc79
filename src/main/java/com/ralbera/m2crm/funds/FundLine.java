package com.ralbera.m2crm.funds;

/**
 * Contains all the data in one line of the NAV items table within funds panel
 */

public class FundLine
    {
    private String msAmount = "";
    private String msItem = "";

    public FundLine(String sItem, String sAmount)
        {
        msItem = sItem;
        msAmount = sAmount;
        }

    public String getAmount()
        {
        return msAmount;
        }

    public String getItem()
        {
        return msItem;
        }

    public void setAmount(String Amount)
        {
        msAmount = Amount;
        }

    public void setItem(String Item)
        {
        msItem = Item;
        }

    }
