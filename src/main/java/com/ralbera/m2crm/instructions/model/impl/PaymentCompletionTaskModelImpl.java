package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.PaymentCompletionTaskModel;

/**
 * Task model of a payment completion milestone task: the same summary, status, usage note, text
 * entered by the user and kind of result as a manual task.
 */
public class PaymentCompletionTaskModelImpl extends ManualTaskModelImpl implements PaymentCompletionTaskModel {
}
