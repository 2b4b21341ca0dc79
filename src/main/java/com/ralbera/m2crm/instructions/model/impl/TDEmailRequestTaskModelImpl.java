package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.TDEmailRequestTaskModel;

/**
 * Task model of a term deposit e-mail request milestone task: the same summary, status and usage
 * note as a document receipt task.
 */
public class TDEmailRequestTaskModelImpl extends MultiDocReceiptTaskModelImpl implements TDEmailRequestTaskModel {
}
