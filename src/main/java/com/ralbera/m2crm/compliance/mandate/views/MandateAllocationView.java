package com.ralbera.m2crm.compliance.mandate.views;

public interface MandateAllocationView  {
}
