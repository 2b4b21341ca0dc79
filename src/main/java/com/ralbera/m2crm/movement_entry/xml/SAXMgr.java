package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.m2crm.xml.M2CentralEntityResolver;

import org.jdom.input.SAXBuilder;

public class SAXMgr
{
    private SAXMgr()
    {
    };

    /**
     * A new builder is built on every call, so callers never share one.
     */
    public static SAXBuilder getBuilder()
    {
        boolean bValidating = false;
        // Create a builder
        SAXBuilder oBuilder =
            new SAXBuilder("org.apache.xerces.parsers.SAXParser", bValidating);
        // optimization that has nothing to do with validation, per se.
        oBuilder.setFeature(
            "http://apache.org/xml/features/nonvalidating/load-external-dtd",
            false);
        // Do not resolve external entities declared in the document.
        oBuilder.setFeature(
            "http://xml.org/sax/features/external-general-entities",
            false);
        // Parameter entities are switched off too, so external DTD parts are not fetched either.
        oBuilder.setFeature(
            "http://xml.org/sax/features/external-parameter-entities",
            false);
        // Any entity lookup that still happens goes through this resolver.
        oBuilder.setEntityResolver(
            new M2CentralEntityResolver(true));
        return oBuilder;
    }

}
