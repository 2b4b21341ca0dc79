package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.MultiDocCheckItemTaskModel;

/**
 * Task model of a document check item milestone task: the same summary, status and usage note as
 * a document receipt task.
 */
public class MultiDocCheckItemTaskModelImpl extends MultiDocReceiptTaskModelImpl implements MultiDocCheckItemTaskModel {
}
