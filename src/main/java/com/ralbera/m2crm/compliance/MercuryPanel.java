package com.ralbera.m2crm.compliance;

/**
 * The Mercury Compliance tab of the compliance screen: opens the company's Mercury compliance
 * portal, whose address the supervisor keeps in the company setting MERCURY.
 */
public class MercuryPanel extends ComplyAdvantagePanel
{
    public MercuryPanel()
    {
        // Reuses the parent panel with the MERCURY setting and its own title and explanation keys.
        super("MERCURY", "LAB2631", "LAB2632");
    }
}
