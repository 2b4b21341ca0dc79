package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AuthoriseTaskModel;

/**
 * Task model of an authorise milestone task: the same summary, status, usage note, text entered
 * by the user and kind of result as a manual task.
 */
public class AuthoriseTaskModelImpl extends ManualTaskModelImpl implements AuthoriseTaskModel {
}
