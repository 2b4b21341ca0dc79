package com.ralbera.m2crm.compliance.mandate.presenters;

public interface MandatePresenter  {
}
