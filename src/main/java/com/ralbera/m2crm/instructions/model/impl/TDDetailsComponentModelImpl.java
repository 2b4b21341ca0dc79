/*
 * Holds the term-deposit details of an instruction: issuer id, name and reference, term count and
 * type, interest rate, start and maturity dates, interest payment frequency and date, calculation
 * method, deposit account id, our reference and a reply-to email, all as strings. getXML writes
 * most of them as children of a paymentDetails root. Several accessors use names different from
 * their backing fields, and the XML element names follow neither consistently, so for example
 * termSelector appears as term. Summary and status are not stored.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class TDDetailsComponentModelImpl implements TDDetailsComponentModel {

    private String issuerUid;
    private String issuerName;
    private String issuerRef;
    private String numberOfTerms;
    /**
     * Backs getTermType and setTermType and is written to the XML as the term element.
     */
    private String termSelector;
    private String interestRate;
    private String startDate;
    private String maturityDate;
    /**
     * Interest payment frequency, reached through getIntPayFrequency and setIntPayFrequency.
     */
    private String frequency;
    /**
     * Interest payment date, reached through getInterestPayDate and setInterestPayDate.
     */
    private String interestDate;
    /**
     * Kept with its own getter and setter but not written by getXML, so it is absent from the XML
     * output.
     */
    private String interestCalcMethod;
    private String tdAccountUid;
    private String ourRef;
    private String tdReplyToEmail;

    @Override
    public String getXmlParserClassName() {
        // Parser class name as a string literal; the compiler does not check that the class
        // exists.
        return "com.ralbera.m2crm.instructions.parser.TDDetailsXmlParser";
    }

    public String getIssuerUID() {
        return issuerUid;
    }

    /**
     * Stores into issuerUid; getXML writes it under the element name issuerUID.
     */
    public void setIssuerUID(String issuer) {
        this.issuerUid = issuer;
    }

    public String getIssuerRef() {
        return issuerRef;
    }

    public void setIssuerRef(String issuerRef) {
        this.issuerRef = issuerRef;
    }

    public String getNumberOfTerms() {
        return numberOfTerms;
    }

    public void setNumberOfTerms(String numberOfTerms) {
        this.numberOfTerms = numberOfTerms;
    }

    public String getTermType() {
        return termSelector;
    }

    public void setTermType(String termSelector) {
        this.termSelector = termSelector;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getIntPayFrequency() {
        return frequency;
    }

    public void setIntPayFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getInterestPayDate() {
        return interestDate;
    }

    public void setInterestPayDate(String interestDate) {
        this.interestDate = interestDate;
    }

    public String getInterestCalcMethod() {
        return interestCalcMethod;
    }

    public void setInterestCalcMethod(String interestCalcMethod) {
        this.interestCalcMethod = interestCalcMethod;
    }

    /**
     * getSummary and getStatus always return null and the matching setters discard their input.
     */
    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void setSummary(String summary) {

    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {

    }

    @Override
    public String getTdAccountUid() {
        return tdAccountUid;
    }

    @Override
    public void setTdAccountUid(String uid) {
        this.tdAccountUid = uid;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TDDetailsComponentModel#getIssuerName()
     */
    @Override
    public String getIssuerName() {
        return issuerName;
    }
    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TDDetailsComponentModel#setIssuerName(java.lang.String)
     */
    @Override
    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TDDetailsComponentModel#getOurRef()
     */
    @Override
    public String getOurRef() {
        return ourRef;
    }
    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TDDetailsComponentModel#setOurRef(java.lang.String)
     */
    @Override
    public void setOurRef(String ourRef) {
        this.ourRef = ourRef;
    }
    /**
     * The accessors use upper-case TD while the field is tdReplyToEmail; the XML element name
     * follows the field.
     */
    @Override
    public void setTDReplyToEmail(String value) {
        tdReplyToEmail = value;
    }
    @Override
    public String getTDReplyToEmail() {
        return tdReplyToEmail;
    }
    
    public String getXML(){

    	// Thirteen children in fixed order, each taken from its getter without null substitution,
    	// with tdReplyToEmail written last.
    	Element paymentDetails = new Element("paymentDetails");
    	Document doc = new Document(paymentDetails);
        doc.setRootElement(paymentDetails);
        
        paymentDetails.addContent(new Element("issuerUID").setText(getIssuerUID()));
        paymentDetails.addContent(new Element("issuerRef").setText(getIssuerRef()));
        paymentDetails.addContent(new Element("issuerName").setText(getIssuerName()));
        paymentDetails.addContent(new Element("numberOfTerms").setText(getNumberOfTerms()));
        paymentDetails.addContent(new Element("term").setText(getTermType()));
        paymentDetails.addContent(new Element("interestRate").setText(getInterestRate()));
        paymentDetails.addContent(new Element("startDate").setText(getStartDate()));
        paymentDetails.addContent(new Element("maturityDate").setText(getMaturityDate()));
        paymentDetails.addContent(new Element("intPayFrequency").setText(getIntPayFrequency()));
        paymentDetails.addContent(new Element("interestPayDate").setText(getInterestPayDate()));
        paymentDetails.addContent(new Element("tdAccountUid").setText(getTdAccountUid()));
        paymentDetails.addContent(new Element("ourRef").setText(getOurRef()));
        paymentDetails.addContent(new Element("tdReplyToEmail").setText(getTDReplyToEmail()));
        
        XMLOutputter xmlOutput = new XMLOutputter();
        // Default outputter: one unindented string with an XML declaration.
        return xmlOutput.outputString(doc);
    }

}
